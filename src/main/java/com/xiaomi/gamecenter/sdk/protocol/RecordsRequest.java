package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.ResourceManager;

/**
 * Spending records query of the signed-in user, with app id, channel "0" and the source parameters.
 */
final class RecordsRequest extends ApiRequest {

	public RecordsRequest(Context context, CryptoProvider signer, MessageMethod method) {
		super(context, signer, method);

		// The user is not named here; the session parameters that ApiRequest adds identify the
		// user.
		addParam(ProtocolKeys.appIdKey, String.valueOf(appInfo.getAppId()));
		addParam(ProtocolKeys.channelKey, "0");
		addParam(ProtocolKeys.sourceKey, ProtocolKeys.sourceValue);
	}

	@Override
	protected String getUrl() {
		return ResourceManager.getInstance().getString(1463201776);
	}
}
