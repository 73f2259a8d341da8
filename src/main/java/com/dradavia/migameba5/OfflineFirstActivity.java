/*
 * Runs the purchase screen opened by MainActivity. The "from" extra selects the repeat-pay or the
 * one-time-purchase layout. The "from1" extra ("4", "12" or "30") selects the background and which
 * single repeat-pay button is added. Each click builds a MiBuyInfoOffline with a random order id
 * and posts it as message 10000. The handler passes it to miUniPayOffline with this activity as
 * the listener. The SDK reports back through finishPayProcess, which maps result codes to messages
 * 30000–60000 that show a toast and re-arm the buttons.
 */
package com.dradavia.migameba5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

import java.util.UUID;

public class OfflineFirstActivity extends Activity implements OnPayProcessListener {

	private String from,from1;
	private LinearLayout rootlayout;
	private int screenWidth, screenHeight;
	private ViewGroup.LayoutParams defaultParams;
	/**
	 * Each flag is true while its repeat-pay button may start a purchase. A click clears it, and
	 * any result message sets all three back to true.
	 */
	private boolean isbutton1=true;
	private boolean isbutton2=true;
	private boolean isbutton3=true;
	public static boolean isBuy;

	/**
	 * Code 10000 starts a payment. The other four codes are results, and each of them resets all
	 * three flags, not only the flag of the button that was used.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			MiBuyInfoOffline offlineBuyInfo;
			switch (msg.what) {
			case 10000:
				offlineBuyInfo =(MiBuyInfoOffline)msg.obj;
				// The activity is passed both as context and as the OnPayProcessListener, so the
				// result arrives in finishPayProcess below.
				MiCommplatform.getInstance().miUniPayOffline(OfflineFirstActivity.this, offlineBuyInfo, OfflineFirstActivity.this);
				break;
			case 30000:
				Toast.makeText(OfflineFirstActivity.this, "购买成功",  Toast.LENGTH_LONG).show();
				isbutton1=true;
				isbutton2=true;
				isbutton3=true;
				break;
			case 40000:
				Toast.makeText(OfflineFirstActivity.this, "取消购买",  Toast.LENGTH_LONG).show();
				isbutton1=true;
				isbutton2=true;
				isbutton3=true;
				break;
			case 50000:
				Toast.makeText(OfflineFirstActivity.this, "购买失败",  Toast.LENGTH_LONG).show();
				isbutton1=true;
				isbutton2=true;
				isbutton3=true;
				break;
			case 60000:
				Toast.makeText(OfflineFirstActivity.this, "您已经购买过，无需购买",  Toast.LENGTH_LONG).show();
				isbutton1=true;
				isbutton2=true;
				isbutton3=true;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView at 354, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		from1 = intent.getStringExtra("from1");
		rootlayout=new LinearLayout(this);
		rootlayout.setOrientation(LinearLayout.VERTICAL);
		rootlayout.setGravity(Gravity.CENTER);
		// A from1 value other than "4", "12" or "30" sets no background. In repeat-pay mode it
		// also means no buy button is added.
		if(from1.equals("4")){
			rootlayout.setBackgroundResource(R.drawable.lj5mibi02);
		}else if(from1.equals("12")){
			rootlayout.setBackgroundResource(R.drawable.lj5mibi04);
		}else if(from1.equals("30")){
			rootlayout.setBackgroundResource(R.drawable.lj5mibi06);
		}

		// The screen size is read before the views are built, because showRepeatPayView sizes its
		// margins from screenWidth and screenHeight.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		defaultParams=new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		setContentView(rootlayout, new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// Any value other than "unrepeatpay", including "repeatpay", gets the repeat-pay view.
		if(from.equals("unrepeatpay")){
			showUnRepeatPayView();
		}else
			showRepeatPayView();

		LinearLayout.LayoutParams tvParam =new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tvParam.leftMargin=30;
		tvParam.topMargin=50;
		TextView msgTextView=new TextView(this);
		msgTextView.setTextColor(0xff000000);
		msgTextView.setTextSize(18f);
		LinearLayout.LayoutParams msgParam =new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		msgParam.leftMargin=30;
		msgParam.rightMargin=30;
		// The message view is added after the buy views, so it appears below them. It gets text
		// only in one-time-purchase mode and is empty otherwise.
		rootlayout.addView(msgTextView, msgParam);

		if(from.equals("unrepeatpay")){
			msgTextView.setText("此类商品一个用户只能购买一次");
		}
	}
	/**
	 * All three buttons are created and given listeners, but only the one whose from1 value
	 * matches is added to rootlayout.
	 */
	private void showRepeatPayView(){
		LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		mlp.setMargins(0, 15, 0, 15 );
		Button button1=new Button(this);
		button1.setBackgroundResource(R.drawable.ok);
		LinearLayout.LayoutParams reulp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Margins use integer arithmetic. For example, a 1080×1920 screen gives 1080*24/60 = 432
		// px on each side, which leaves 216 px of width. It gives a top margin of 1920/6 = 320 and
		// a bottom margin of 1920/224 = 8. Multiplying before dividing keeps 24/60 from becoming
		// 0.
		reulp.leftMargin=screenWidth*24/60;
		reulp.topMargin=screenHeight/6;
		reulp.bottomMargin=screenHeight/224;
		reulp.rightMargin=screenWidth*24/60;
		if(from1.equals("4")){
			rootlayout.addView(button1, reulp);
		}
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MiBuyInfoOffline offlineBuyInfo = new MiBuyInfoOffline();
				// Concatenating with "" calls UUID.toString, which gives a fresh random order id
				// for each click.
				offlineBuyInfo.setCpOrderId(""+UUID.randomUUID());
				offlineBuyInfo.setProductCode("bomb1");
				offlineBuyInfo.setCount(1);
				// The buy info is built on every tap but sent only while the flag is set. Extra
				// taps before a result arrives therefore start no second payment.
				if (isbutton1) {
					handler.sendMessage(handler.obtainMessage(10000, offlineBuyInfo));
					isbutton1=false;
				}
			}
		});

		Button button2=new Button(this);
		button2.setBackgroundResource(R.drawable.ok);
		LinearLayout.LayoutParams reulp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		reulp2.leftMargin=screenWidth*24/60;
		reulp2.topMargin=screenHeight/6;
		reulp2.bottomMargin=screenHeight/224;
		reulp2.rightMargin=screenWidth*24/60;
		if(from1.equals("12")){
			rootlayout.addView(button2, reulp2);
		}
		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MiBuyInfoOffline offlineBuyInfo = new MiBuyInfoOffline();
				offlineBuyInfo.setCpOrderId(""+UUID.randomUUID());
				offlineBuyInfo.setProductCode("bomb2");
				offlineBuyInfo.setCount(1);
				if (isbutton2) {
					handler.sendMessage(handler.obtainMessage(10000, offlineBuyInfo));
					isbutton2=false;
				}
			}
		});

		Button button3=new Button(this);
		button3.setBackgroundResource(R.drawable.ok);
		LinearLayout.LayoutParams reulp3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		reulp3.leftMargin=screenWidth*24/60;
		reulp3.topMargin=screenHeight/6;
		reulp3.bottomMargin=screenHeight/224;
		reulp3.rightMargin=screenWidth*24/60;
		if(from1.equals("30")){
			rootlayout.addView(button3, reulp3);
		}
		button3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MiBuyInfoOffline offlineBuyInfo = new MiBuyInfoOffline();
				offlineBuyInfo.setCpOrderId(""+UUID.randomUUID());
				offlineBuyInfo.setProductCode("bomb3");
				offlineBuyInfo.setCount(1);
				if (isbutton3) {
					handler.sendMessage(handler.obtainMessage(10000, offlineBuyInfo));
					isbutton3=false;
				}
			}
		});
	}

	/**
	 * Both buttons are always added and have no flag guard, so every tap sends a new payment
	 * request.
	 */
	private void showUnRepeatPayView(){
		TextView textView=new TextView(this);
		textView.setText("购买不可消耗商品");
		textView.setTextColor(0xff000000);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setTextSize(20);
		LinearLayout.LayoutParams tvParam=new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		tvParam.setMargins(0, 8, 0, 8);
		rootlayout.addView(textView, tvParam);

		Button button1=new Button(this);
		button1.setText("开通所有关卡(1米币)");
		LinearLayout.LayoutParams reulp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		rootlayout.addView(button1, reulp);
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MiBuyInfoOffline offlineBuyInfo = new MiBuyInfoOffline();
				offlineBuyInfo.setCpOrderId(""+UUID.randomUUID());
				offlineBuyInfo.setProductCode("com.demo_4");
				offlineBuyInfo.setCount(1);
				handler.sendMessage(handler.obtainMessage(10000, offlineBuyInfo));
			}
		});

		Button button2=new Button(this);
		button2.setText("购买装备(0.5米币)");
		LinearLayout.LayoutParams reulp2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		rootlayout.addView(button2, reulp2);
		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MiBuyInfoOffline offlineBuyInfo = new MiBuyInfoOffline();
				offlineBuyInfo.setCpOrderId(""+UUID.randomUUID());
				offlineBuyInfo.setProductCode("com.demo_5");
				offlineBuyInfo.setCount(1);
				handler.sendMessage(handler.obtainMessage(10000, offlineBuyInfo));
			}
		});
	}

	/**
	 * The result is posted to the handler instead of updating the UI here, so toasts and flag
	 * resets run on the handler's thread whatever thread calls back. Only success also notifies
	 * Unity, and any code not listed counts as a failure (50000).
	 */
	@Override
	public void finishPayProcess(int arg0) {
		switch (arg0) {
		case MiErrorCode.MI_XIAOMI_GAMECENTER_SUCCESS:
			// Sends the string "isPayTure" to the method "messgae" on the Unity GameObject "Main
			// Camera".
			UnityPlayer.UnitySendMessage("Main Camera", "messgae","isPayTure");
			handler.sendEmptyMessage(30000);
			break;
		case MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL:
			handler.sendEmptyMessage(40000);
			break;
		case MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_REPEAT:
			handler.sendEmptyMessage(60000);
			break;
		default:
			handler.sendEmptyMessage(50000);
			break;
		}
	}



}
