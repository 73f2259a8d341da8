package com.xiaomi.gamecenter.sdk;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

/**
 * Sets the SDK up from the game's SDK_Init() when the application starts.
 */
public abstract class MiGameSDKApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity, so the SDK is set up before the game's
		// first screen opens.
		MiCommplatform.getInstance().init(this, SDK_Init());
	}

	public abstract MiAppInfo SDK_Init();
}
