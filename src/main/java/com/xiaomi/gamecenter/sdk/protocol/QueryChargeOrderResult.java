package com.xiaomi.gamecenter.sdk.protocol;

/**
 * State of an order after the server tried to settle it from the user's balance. status is 0
 * unpaid, 1 paid, 2 one-time product already owned (paid, nothing charged).
 */
public final class QueryChargeOrderResult {
	/**
	 * ChargeOrderResponse fills this and hands out null rather than a partly filled result.
	 */
	String orderId;
	boolean paid;
	int status;
	double balance;

	public String getOrderId() {
		return orderId;
	}
	public boolean getPaid() {
		return paid;
	}
	public int getStatus() {
		return status;
	}
	/** The user's balance after the query. */
	public double getBalance() {
		return balance;
	}
}
