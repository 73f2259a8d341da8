/*
 * Builds a white screen in code that shows the current pay mode and two buttons: one opens
 * OfflineFirstActivity, the other switches the SDK's pay mode. onCreate reads the "paytype" and
 * "from1" extras. A click on the shop button posts 10000 or 20000 to the handler, chosen by
 * paytype, and the handler forwards a matching "from" value together with from1. The pay mode is
 * held in MiCommplatform's app info, not in this activity. setPayTypeText and setPayTypeText_ read
 * it on every call, so both labels follow each switch.
 */
package com.dradavia.migameba5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.PayMode;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

public class MainActivity extends Activity {
	//计费点显示
	private TextView typeTextView,typeTextView1;
	private Button repeatPayBtn,changePayTypeBtn;

	private ScreenOrientation orientation;

	private String paytype;
	private String from1;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity. It
	 * turns code 10000 into "from"="repeatpay" and 20000 into "unrepeatpay", and passes from1
	 * through unchanged. Any other code is ignored.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 10000:
				Intent intent1=new Intent(MainActivity.this,OfflineFirstActivity.class);
				intent1.putExtra("from", "repeatpay");
				intent1.putExtra("from1",from1);
				startActivity(intent1);
				break;
			case 20000:
				Intent intent2=new Intent(MainActivity.this,OfflineFirstActivity.class);
				intent2.putExtra("from", "unrepeatpay");
				intent2.putExtra("from1",from1);
				startActivity(intent2);
				break;
			}
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent=getIntent();
		// paytype is read once here and only compared in the shop button's listener. A value other
		// than "repeatpay" or "unrepeatpay" makes that button do nothing.
		paytype=intent.getStringExtra("paytype");
		from1 = intent.getStringExtra("from1");
		RelativeLayout rLayout=new RelativeLayout(this);
		rLayout.setBackgroundColor(Color.WHITE);

		setContentView(rLayout, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

		LinearLayout btnLayout=new LinearLayout(this);
		btnLayout.setOrientation(LinearLayout.VERTICAL);
		// No RelativeLayout rule is added, so the button column sits at the top of rLayout.
		// botLayout is pinned to the bottom instead.
		android.widget.RelativeLayout.LayoutParams btnLayParam=new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		rLayout.addView(btnLayout, btnLayParam);

		LinearLayout.LayoutParams lParam=new 
				LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		lParam.setMargins(0, 15, 0, 15);

		View horizonline0=new View(this);
		horizonline0.setBackgroundColor(0xff000000);
		// This is a 2-pixel black divider, inset 15 pixels on the left and right.
		LinearLayout.LayoutParams vlp=new LayoutParams(LayoutParams.MATCH_PARENT,2);
		vlp.setMargins(15, 0, 15, 0);
		btnLayout.addView(horizonline0,vlp);

		typeTextView=new TextView(this);
		// The formatted string is parsed as HTML, so any markup in the demo_tip resource is
		// rendered rather than shown as text.
		typeTextView.setText(Html.fromHtml(setPayTypeText()));
		typeTextView.setTextColor(0xff000000);
		typeTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		typeTextView.setTextSize(18);
		LinearLayout.LayoutParams tvParam=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tvParam.setMargins(0, 20, 0, 8);
		btnLayout.addView(typeTextView, tvParam);
		repeatPayBtn=new Button(this);
		repeatPayBtn.setText("进入商店购买");
		LinearLayout.LayoutParams btnLayoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		btnLayout.addView(repeatPayBtn,btnLayoutParams);
		repeatPayBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message is posted instead of starting the activity here, so the handler
				// builds the Intent for both cases in one place.
				if(paytype.equals("repeatpay")){
					handler.sendEmptyMessage(10000);
				}else if(paytype.equals("unrepeatpay")){
					handler.sendEmptyMessage(20000);
				}
			}
		});

		//setting button
		LinearLayout.LayoutParams rParams=new LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

		LinearLayout botLayout=new LinearLayout(this);
		botLayout.setOrientation(LinearLayout.VERTICAL);
		// The id is set from hashCode so that the ABOVE rule at 133 can name this layout by the
		// same value. The id has to be set before that rule resolves.
		botLayout.setId(botLayout.hashCode());
		android.widget.RelativeLayout.LayoutParams botLparam=new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		botLparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rLayout.addView(botLayout, botLparam);

		View horizontal_line1=new View(this);
		// The divider also gets a hashCode id, because the settings label is placed ABOVE it at
		// 143. The stack from the bottom is botLayout, then the divider, then the label.
		horizontal_line1.setId(horizontal_line1.hashCode());
		horizontal_line1.setBackgroundColor(0xff000000);
		android.widget.RelativeLayout.LayoutParams lParam1=new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,2);
		lParam1.setMargins(15, 0, 15, 15);
		lParam1.addRule(RelativeLayout.ABOVE,botLayout.hashCode());
		rLayout.addView(horizontal_line1,lParam1);


		TextView settingTextView = new TextView(this);
		settingTextView.setTextSize(16);
		settingTextView.setTextColor(0xff000000);
		settingTextView.setText("设置");
		android.widget.RelativeLayout.LayoutParams sttParam=new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		sttParam.leftMargin=20;
		sttParam.addRule(RelativeLayout.ABOVE,horizontal_line1.hashCode());
		rLayout.addView(settingTextView, sttParam);


		RelativeLayout row1=new RelativeLayout(this);
		LinearLayout.LayoutParams row1lp=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		botLayout.addView(row1,row1lp);

		orientation = MiCommplatform.getInstance().getAppInfo().getOrientation();

		RelativeLayout.LayoutParams orTextLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		orTextLp.addRule(RelativeLayout.CENTER_VERTICAL);
		orTextLp.leftMargin = 20;
		android.widget.RelativeLayout.LayoutParams btParam=new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		btParam.rightMargin = 20;
		btParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		RelativeLayout row2=new RelativeLayout(this);
		LinearLayout.LayoutParams row2lp=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		botLayout.addView(row2,row2lp);

		// This label uses demo_tip1 through setPayTypeText_, while the top label uses demo_tip.
		typeTextView1=new TextView(this);
		typeTextView1.setTextColor(0xff000000);
		typeTextView1.setTextSize(18);
		typeTextView1.setText(Html.fromHtml(setPayTypeText_()));
		android.widget.RelativeLayout.LayoutParams t1Param=new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		t1Param.leftMargin=20;
		t1Param.addRule(RelativeLayout.CENTER_VERTICAL);
		row2.addView(typeTextView1, t1Param);

		changePayTypeBtn=new Button(this);
		changePayTypeBtn.setText("选择您将要使用的支付方式");
		android.widget.RelativeLayout.LayoutParams b2Param=new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		b2Param.rightMargin=20;
		b2Param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		row2.addView(changePayTypeBtn,b2Param);
		changePayTypeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode flips between simple and common. Any mode other than simple becomes
				// simple. Both labels are then rebuilt, because the text helpers read the mode
				// only when called.
				PayMode payMode = MiCommplatform.getInstance().getAppInfo().getPayMode();
				if(payMode == PayMode.simple){
					MiCommplatform.getInstance().getAppInfo().setPayMode(PayMode.common);
				}else{
					MiCommplatform.getInstance().getAppInfo().setPayMode(PayMode.simple);
				}
				typeTextView1.setText(Html.fromHtml(setPayTypeText_()));
				typeTextView.setText(Html.fromHtml(setPayTypeText()));
			}
		});

	}

	/**
	 * 生成当前计费方式的提示文字
	 */
	private String setPayTypeText() {

		// "大众支付" is the default name. It is replaced by "快捷支付" only when the SDK reports
		// PayMode.simple. The chosen name fills the format placeholder in demo_tip.
		String payTypeString = String.format(getString(R.string.demo_tip), "大众支付");
		PayMode payMode = MiCommplatform.getInstance().getAppInfo().getPayMode();
		if (payMode == PayMode.simple) {
			payTypeString = String.format(getString(R.string.demo_tip), "快捷支付");
		}
		return payTypeString;
	}
	/**
	 * 生成当前计费方式的提示文字
	 */
	private String setPayTypeText_() {

		// This uses the same mode test as setPayTypeText but fills demo_tip1, so the two labels
		// always name the same mode.
		String payTypeString = String.format(getString(R.string.demo_tip1), "大众支付");
		PayMode payMode = MiCommplatform.getInstance().getAppInfo().getPayMode();
		if (payMode == PayMode.simple) {
			payTypeString = String.format(getString(R.string.demo_tip1), "快捷支付");
		}
		return payTypeString;
	}
}
