/*
 * Order data whose package-private fields are set inside this package and read through public
 * getters; payload has no getter, so only code in this package can read it.
 */
package com.xiaomi.gamecenter.sdk.protocol;

public final class ChargeOrder {
	String orderId;
	double price;
	boolean paid;
	int quantity;
	String payUrl;
	int status;
	String currency;
	String payload;
	
	public String getOrderId() {
		return orderId;
	}
	public double getPrice() {
		return price;
	}
	public boolean getPaid() {
		return paid;
	}
	public int getQuantity() {
		return quantity;
	}
	public String getPayUrl() {
		return payUrl;
	}
	public int getStatus() {
		return status;
	}
	public String getCurrency() {
		return currency;
	}
}
