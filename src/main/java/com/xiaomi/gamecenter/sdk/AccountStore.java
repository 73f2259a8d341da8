package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in account (and what a register page leaves) in the application's preferences.
 */
public class AccountStore {
	private static final String PREFS_NAME = "sdk_account";
	private static AccountStore instance;
	/**
	 * Pending edits: one editor collects every put() until commit() writes them together.
	 */
	private SharedPreferences.Editor editor;

	public static synchronized AccountStore getInstance() {
		if (instance == null) {
			instance = new AccountStore();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		// Needs MiCommplatform.init first, since before that getCtx() is null.
		return MiCommplatform.getInstance().getCtx().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String get(String key) {
		return prefs().getString(key, null);
	}

	/** Kept once commit() runs. */
	public synchronized void put(String key, String value) {
		if (editor == null) {
			editor = prefs().edit();
		}
		editor.putString(key, value);
	}

	public synchronized boolean commit() {
		// Nothing pending counts as success.
		if (editor == null) {
			return true;
		}
		boolean ok = editor.commit();
		editor = null;
		return ok;
	}
}
