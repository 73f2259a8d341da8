package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.provider.Settings;

/**
 * This device's id: the platform's ANDROID_ID.
 */
public class DeviceIdHelper {
	public static String getDeviceId(Context context) {
		// Settings.Secure.getString returns null when the setting is absent.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
