/*
 * Shows a buy button and a back button. The buy button requests "crasyfish_yugan" through
 * miUniPayOffline, with this activity as the listener. finishPayProcess maps SDK results to
 * handler codes 10000–40000, which show a toast and may hide the buy button. Once the buy button
 * is hidden, the back key finishes the screen with RESULT_OK. The codes here differ in meaning
 * from those in OfflineFirstActivity.
 */
package com.dradavia.migameba5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

import java.util.UUID;

public class OfflineSecActivity extends Activity implements OnPayProcessListener {

	private Button buyButton, backButton;
	/**
	 * onCreate reads only from1 from the intent, so from keeps this default value.
	 */
	private String from="repeatpay",from1="";
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:
				// On success, the buy button is hidden only in one-time-purchase mode.
				if (from.equals("unrepeatpay")) {
					buyButton.setVisibility(View.GONE);
				}

				Toast.makeText(OfflineSecActivity.this, "购买成功",  Toast.LENGTH_LONG).show();
				break;
			case 20000:
				Toast.makeText(OfflineSecActivity.this, "取消购买",  Toast.LENGTH_LONG).show();
				break;
			case 30000:
				Toast.makeText(OfflineSecActivity.this, "购买失败",  Toast.LENGTH_LONG).show();
				break;
			case 40000:
				// A repeat-purchase result hides the buy button in either mode. After that, the
				// back key finishes with RESULT_OK.
				buyButton.setVisibility(View.GONE);
				Toast.makeText(OfflineSecActivity.this, "您已经购买过，无需购买",  Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		// The comparisons at 633 use "4".equals(from1), so a missing extra (null) does not throw.
		// It just leaves the count unset.
		from1 = intent.getStringExtra("from1");

		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Both buttons share this single wrap-content params object.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		buyButton = new Button(this);
		buyButton.setLayoutParams(params);
		if(from.equals("unrepeatpay")){
			buyButton.setText("购买关卡");
		}else
			buyButton.setText("购买道具");
		
		backButton = new Button(this);
		backButton.setLayoutParams(params);
		backButton.setText("返回游戏");
		layout.addView(buyButton);
		layout.addView(backButton);

		buyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				MiBuyInfoOffline offlineBuyInfo = new MiBuyInfoOffline();
				if (from.equals("unrepeatpay")) {
					offlineBuyInfo.setCpOrderId(""+UUID.randomUUID());
					offlineBuyInfo.setProductCode("crasyfish_yugan");
					offlineBuyInfo.setCount(1);
				} else {
					offlineBuyInfo.setCpOrderId(""+UUID.randomUUID());
					offlineBuyInfo.setProductCode("crasyfish_yugan");
					// The count equals from1's number; for example, "12" gives setCount(12). Any
					// other value, or null, skips setCount.
					if("4".equals(from1)){
					offlineBuyInfo.setCount(4);
					}else if("12".equals(from1)){
						offlineBuyInfo.setCount(12);
					}else if("30".equals(from1)){
						offlineBuyInfo.setCount(30);
					}
				}
				// Unlike OfflineFirstActivity, the payment starts directly from the click and not
				// through a handler message.
				MiCommplatform.getInstance().miUniPayOffline(OfflineSecActivity.this, offlineBuyInfo, OfflineSecActivity.this);
			}
		});

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OfflineSecActivity.this.finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only when the buy button is no longer shown does the back key set RESULT_OK and finish.
		// The super call still runs afterwards in every case.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(!buyButton.isShown()){
				this.setResult(RESULT_OK);
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finishPayProcess(int arg0) {
		System.out.println("------finishPayProcess------"+arg0);
		switch (arg0) {
		case MiErrorCode.MI_XIAOMI_GAMECENTER_SUCCESS:
			// Unity is told of success on the GameObject "Camera", with the same method name and
			// argument as in OfflineFirstActivity.
			UnityPlayer.UnitySendMessage("Camera", "messgae", "isPayTure");
			handler.sendEmptyMessage(10000);
			break;
		case MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL:
			handler.sendEmptyMessage(20000);
			break;
		case MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_REPEAT:
			handler.sendEmptyMessage(40000);
			break;
		default:
			handler.sendEmptyMessage(30000);
			break;
		}
	}
}
