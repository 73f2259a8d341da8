package com.xiaomi.gamecenter.sdk.entry;

public enum ChargeSubjectType {
	/**
	 * The only type; getSubject gives the same text whatever the type is.
	 */
	CHARGE_ONLY
}
