package com.xiaomi.gamecenter.sdk.protocol;

/**
 * The ways a balance can be recharged.
 */
public final class ChargeTypeManager {
	/**
	 * Values are compared by identity, and name() gives the text form.
	 */
	public enum ChargeType {
		/** The pay page (ViewAliPayWeb). */
		ALIPAY,
		/** A prepaid phone card (submitCardInfo). */
		CARD
	}
}
