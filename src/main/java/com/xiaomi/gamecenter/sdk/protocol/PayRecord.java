package com.xiaomi.gamecenter.sdk.protocol;

/**
 * One spending record as the server lists it: a paid purchase (kind 0, named by its product code)
 * or a recharge (kind 1), as the records screen's kinds, with its time in milliseconds and its
 * amount.
 */
public final class PayRecord {
	/**
	 * 0 for a purchase and 1 for a recharge; other values pass through unchecked.
	 */
	int kind;
	String name;
	long time;
	double amount;

	public int getKind() {
		return kind;
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	public double getAmount() {
		return amount;
	}
}
