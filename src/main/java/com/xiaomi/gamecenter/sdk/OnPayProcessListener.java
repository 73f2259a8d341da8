package com.xiaomi.gamecenter.sdk;

/**
 * Told once how a purchase ended, with a MiErrorCode value.
 */
public interface OnPayProcessListener {
	/**
	 * Any int the pay page returns can arrive here, not only the MiErrorCode constants.
	 */
	void finishPayProcess(int code);
}
