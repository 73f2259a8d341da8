package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

final class ChargeOrderResponse extends BaseResponse {
	private QueryChargeOrderResult result;

	public ChargeOrderResponse(JSONObject json) {
		super(json);
	}

	public QueryChargeOrderResult getResult() {
		return result;
	}

	@Override
	protected void parseBody(JSONObject json) {
		// A missing order id, status or confirmed field leaves result null. A missing balance
		// reads as 0.
		try {
			QueryChargeOrderResult parsed = new QueryChargeOrderResult();
			parsed.orderId = json.getString(ProtocolKeys.orderIdKey);
			parsed.status = json.getInt(ProtocolKeys.statusKey);
			// paid is true only when confirmed is exactly 1.
			parsed.paid = json.getInt(ProtocolKeys.confirmedKey) == 1;
			parsed.balance = json.optDouble(ProtocolKeys.balanceKey, 0);
			result = parsed;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
