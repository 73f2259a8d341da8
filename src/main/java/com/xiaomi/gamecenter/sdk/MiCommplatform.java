package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import cn.com.evteria.basetool.io.HttpClientFactory;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.actlayout.ViewPayWaitPageProps;

/**
 * The SDK's facade: set up once by the application, then runs purchases.
 */
public class MiCommplatform {
	/** The one setting that gives the payment server's address. */
	public static final String SERVER_PROPERTY = "migamesdk.server";
	private static MiCommplatform instance;
	private Context ctx;
	private MiAppInfo appInfo;

	public static synchronized MiCommplatform getInstance() {
		if (instance == null) {
			instance = new MiCommplatform();
		}
		return instance;
	}

	public void init(Context context, MiAppInfo info) {
		// The application context is kept, so holding it in this singleton does not keep an
		// activity alive.
		ctx = context.getApplicationContext();
		appInfo = info;
		HttpClientFactory.init(null);
	}

	public MiAppInfo getAppInfo() {
		return appInfo;
	}

	public Context getCtx() {
		return ctx;
	}

	public boolean isDebugMode() {
		// False before init, since there is no context to ask.
		return ctx != null && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/** Base address of the payment and sign-in server, without a trailing slash. */
	public String getServerUrl() {
		// The property is read on every call, so setting it at any time changes the address. When
		// it is unset, a local server on port 18080 is used.
		return System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:18080");
	}

	/**
	 * Runs an offline purchase in the SDK's wait page and tells the listener how it ended: the
	 * page's code (0 done, -18005 already bought, -18003 failed), or a cancel when it was left.
	 */
	public void miUniPayOffline(Activity activity, MiBuyInfoOffline buyInfo, final OnPayProcessListener listener) {
		Bundle extras = new Bundle();
		// The key must match the one the wait page reads the purchase from.
		extras.putParcelable("BuyInfo", buyInfo);
		ActionTransfor.startAction(activity, ViewPayWaitPageProps.class, extras, new ActionTransfor.Callback() {
			@Override
			public void onActionResult(ActionResult result, int code, Bundle resultExtras) {
				// Leaving the page is reported as a cancel, whatever code came with it. Any other
				// result passes the page's code through unchanged.
				listener.finishPayProcess(result == ActionResult.ACTION_CANCEL
						? MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL : code);
			}
		});
	}
}
