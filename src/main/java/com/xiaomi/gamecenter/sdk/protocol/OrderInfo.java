package com.xiaomi.gamecenter.sdk.protocol;

/**
 * A product's info for the signed-in user, filled by OrderQueryResponse. resultCode is 0 when the
 * product exists; only then are the other fields set.
 */
public final class OrderInfo {
	/**
	 * Only this package sets these fields; callers read them through the getters.
	 */
	int resultCode;
	String uid;
	/** The user's latest order for this product, or "" when there is none. */
	String orderId;
	String description;
	/** Status of that order (see ChargeResponse), -1 without one. */
	int status;
	/** Unit price. */
	double amount;
	String note;
	double balance;
	/** True when a one-time product is already owned. */
	boolean confirmed;

	public int getResultCode() {
		return resultCode;
	}
	public String getUid() {
		return uid;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getDescription() {
		return description;
	}
	public int getStatus() {
		return status;
	}
	public double getAmount() {
		return amount;
	}
	public String getNote() {
		return note;
	}
	public double getBalance() {
		return balance;
	}
	public boolean getConfirmed() {
		return confirmed;
	}
}
