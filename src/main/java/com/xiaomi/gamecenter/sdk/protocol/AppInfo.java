/*
 * Holds identity data for the running app, filled by AppInfoLoader through package-private setters
 * and shown as text for logging by toString.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.graphics.drawable.Drawable;

class AppInfo {	
	private String packageName;
	private String appSign;
	private CharSequence appName;
	private Drawable icon = null;
	private int versionCode;
	
	/**
	 * 空签名的默认转换值
	 */
	private String emptySign = "";

	void setVersionCode(int vc) {
		this.versionCode = vc;
	}

	void setIcon(Drawable dw) {
		icon = dw;
	}

	void setAppName(CharSequence appName) {
		this.appName = appName;
	}

	void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Keeps only the first 40 characters of the given signature text; null or empty input leaves
	 * the field null.
	 */
	void setAppSign(String appSign) {
		/* 空签名 -> null */
		if(appSign == null || appSign.equals(emptySign)) {
			this.appSign = null;
		}
		
		try {
			// 取前40位作签名
			this.appSign = appSign.substring(0, 40);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The icon is left out of the text form.
	 */
	@Override
	public String toString() {
		return "appName = " + appName + ", packageName = " + packageName + ", appSign = " + appSign + ",versionCode = "
				+ this.versionCode;
	}
}
