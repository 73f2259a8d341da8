/*
 * By overriding SDK_Init from MiGameSDKApplication, returns a MiAppInfo carrying the app id, the
 * key and the offline game type; onCreate only delegates to the base class.
 */
package com.dradavia.migameba5;

import com.xiaomi.gamecenter.sdk.MiGameSDKApplication;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;

public class MiGameCenterSdkDemoApplication extends MiGameSDKApplication {
	
	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public MiAppInfo SDK_Init() {
		MiAppInfo miAppInfo=new MiAppInfo();
		miAppInfo.setAppId(0);
		miAppInfo.setAppKey("YOUR_APP_KEY");
		miAppInfo.setAppType(MiGameType.offline);
		return miAppInfo;
	}
}
