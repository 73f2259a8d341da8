/*
 * Reads the balance from the reply body; a missing or non-numeric field is swallowed, which leaves
 * the balance at 0.0.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

final class BalanceResponse extends BaseResponse {
	private double balance;

	public BalanceResponse(JSONObject json) {
		super(json);
	}
	
	public double getBalance() {
		return balance;
	}

	@Override
	protected void parseBody(JSONObject json) {
		try {
			balance = json.getDouble(ProtocolKeys.balanceKey);
		} catch (Exception e) {
		}
	}
}
