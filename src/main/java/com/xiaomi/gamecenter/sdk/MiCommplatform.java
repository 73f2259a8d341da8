package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.com.evteria.basetool.io.HttpClientFactory;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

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
		return ctx != null && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/** Base address of the payment and sign-in server, without a trailing slash. */
	public String getServerUrl() {
		return System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:18080");
	}

	public void miUniPayOffline(Activity activity, MiBuyInfoOffline buyInfo, OnPayProcessListener listener) {
		// TODO issue 7: start ViewPayWaitPageProps through ActionTransfor
	}
}
