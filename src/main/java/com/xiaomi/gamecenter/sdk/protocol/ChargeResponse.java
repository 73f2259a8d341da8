package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

/**
 * Reads the order that the charge request made. status is 0 for a new unpaid order; for a
 * one-time product the user already owns, no order is charged: paid is true, status 2 and the
 * order is the earlier paid one.
 */
final class ChargeResponse extends BaseResponse {
	private ChargeOrder chargeOrder;

	public ChargeResponse(JSONObject json) {
		super(json);
	}

	public ChargeOrder getChargeOrder() {
		return chargeOrder;
	}

	@Override
	protected void parseBody(JSONObject json) {
		// A missing order id, amount, quantity, status or confirmed field leaves chargeOrder null
		// rather than half-filled.
		try {
			ChargeOrder order = new ChargeOrder();
			order.orderId = json.getString(ProtocolKeys.orderIdKey);
			order.price = json.getDouble(ProtocolKeys.amountKey);
			order.quantity = json.getInt(ProtocolKeys.quantityKey);
			order.status = json.getInt(ProtocolKeys.statusKey);
			order.paid = json.getInt(ProtocolKeys.confirmedKey) == 1;
			// payUrl is null when the server sends none.
			order.payUrl = json.optString(ProtocolKeys.payUrlKey, null);
			chargeOrder = order;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
