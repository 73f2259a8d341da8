package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.ResourceManager;

/**
 * Asks for the pay page of a recharge; the amount is sent in cents. The session (the cached one
 * the caller passes) is added by ApiRequest.
 */
final class PayUrlRequest extends ApiRequest {

	public PayUrlRequest(Context context, CryptoProvider signer, MessageMethod method, SessionCache session, PayParams pp) {
		super(context, signer, method);

		addParam(ProtocolKeys.appIdKey, String.valueOf(appInfo.getAppId()));
		// The channel is always "0" here, unlike QueryRequest, where the caller gives it.
		addParam(ProtocolKeys.channelKey, "0");
		addParam(ProtocolKeys.sourceKey, ProtocolKeys.sourceValue);
		// The amount goes as whole cents in decimal text, for example "600" for 6.00.
		addParam(ProtocolKeys.amountKey, String.valueOf(pp.getAmountCents()));
		addParam(ProtocolKeys.productKey, pp.getSubject());
		addParam(ProtocolKeys.descriptionKey, pp.getDescription());
		// The note parameter is sent only when a type is set, as the type's enum name.
		if (pp.getType() != null) {
			addParam(ProtocolKeys.noteKey, pp.getType().name());
		}
	}

	@Override
	protected String getUrl() {
		return ResourceManager.getInstance().getString(-1030366632);
	}
}
