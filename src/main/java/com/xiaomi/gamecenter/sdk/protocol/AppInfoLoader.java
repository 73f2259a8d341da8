/*
 * Reads the running package's name, first signing certificate, label, icon and version code from
 * PackageManager into a new AppInfo, and returns null when PackageManager can't find the package.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

class AppInfoLoader {
	private AppInfoLoader() {
	}

	public static AppInfo load(Context context) {
		AppInfo appInfo = null;
		try {
			final PackageManager pm = context.getPackageManager();
			String curPackageName = context.getPackageName();
			final PackageInfo packageInfo = pm.getPackageInfo(curPackageName, PackageManager.GET_SIGNATURES);
			appInfo = new AppInfo();
			appInfo.setPackageName(packageInfo.packageName);
			// toHex gives two hex digits per byte, so the 40 characters that AppInfo keeps cover
			// the first 20 bytes of the certificate's encoding.
			appInfo.setAppSign(CryptoUtils.toHex(packageInfo.signatures[0].toByteArray()).toString());
			appInfo.setAppName(pm.getApplicationLabel(packageInfo.applicationInfo));
			appInfo.setIcon(pm.getApplicationIcon(packageInfo.packageName));
			appInfo.setVersionCode(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			appInfo = null;
		}
		return appInfo;
	}
}
