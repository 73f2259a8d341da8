package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.ResourceManager;

/**
 * Asks for an order's state; the server settles an unpaid order from the balance first.
 */
final class ChargeOrderRequest extends ApiRequest {

	public ChargeOrderRequest(Context context, CryptoProvider signer, MessageMethod method, String orderId) {
		super(context, signer, method);

		// The order id is the only parameter besides the session ones that ApiRequest adds.
		addParam(ProtocolKeys.orderIdKey, orderId);
	}

	@Override
	protected String getUrl() {
		return ResourceManager.getInstance().getString(-1120971113);
	}
}
