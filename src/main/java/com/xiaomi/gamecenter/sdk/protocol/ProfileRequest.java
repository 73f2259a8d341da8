package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.ResourceManager;

/**
 * The signed-in user's profile; the user comes from the cached session.
 */
final class ProfileRequest extends ApiRequest {

	public ProfileRequest(Context context, CryptoProvider signer, MessageMethod method) {
		super(context, signer, method);

		// There is no user parameter: the server gets the user from the session parameters that
		// ApiRequest added.
		addParam(ProtocolKeys.appIdKey, String.valueOf(appInfo.getAppId()));
		addParam(ProtocolKeys.channelKey, "0");
		addParam(ProtocolKeys.sourceKey, ProtocolKeys.sourceValue);
	}

	@Override
	protected String getUrl() {
		return ResourceManager.getInstance().getString(-1455353789);
	}
}
