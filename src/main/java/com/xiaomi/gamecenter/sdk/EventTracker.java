package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import cn.com.evteria.basetool.log.Logger;

/**
 * Analytics: writes each event to the SDK log.
 */
public class EventTracker {
	private static final String TAG = "EventTracker";

	public static void init(Context context) {
		Logger.log(TAG, "init " + context.getPackageName());
	}

	public static void track(Context context, String event, int step, Object data) {
		// Only event and step are logged; context and data are not.
		Logger.log(TAG, event + " " + step);
	}
}
