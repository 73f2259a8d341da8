package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells from the active network's access point name whether requests go through an operator's
 * wap gateway.
 */
public class ApnHelper {
	public static boolean isWapNetwork(Context context) {
		return isCmwap(context) || isUniwap(context) || isCtwap(context);
	}

	public static boolean isCmwap(Context context) {
		return "cmwap".equals(getApn(context));
	}

	public static boolean isUniwap(Context context) {
		String apn = getApn(context);
		// Either name counts as the uniwap gateway.
		return "uniwap".equals(apn) || "3gwap".equals(apn);
	}

	public static boolean isCtwap(Context context) {
		return "ctwap".equals(getApn(context));
	}

	// Lower-case access point name of the active mobile network, or null on wifi or with no network.
	private static String getApn(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Wifi never counts as wap, and a network with no extra info counts the same.
		if (info == null || info.getType() == ConnectivityManager.TYPE_WIFI || info.getExtraInfo() == null) {
			return null;
		}
		// Lower-cased so that names in any case match the constants above.
		return info.getExtraInfo().toLowerCase();
	}
}
