package com.xiaomi.gamecenter.sdk;

/**
 * Codes handed to OnPayProcessListener.finishPayProcess: the pay screen's own codes, and a cancel
 * for a purchase that was left.
 */
public class MiErrorCode {
	public static final int MI_XIAOMI_GAMECENTER_SUCCESS = 0;
	/**
	 * MiCommplatform reports this when the wait page is left rather than finished.
	 */
	public static final int MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL = -18004;
	public static final int MI_XIAOMI_PAYMENT_ERROR_PAY_REPEAT = -18005;
}
