package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.ResourceManager;

/**
 * Product info query: the product's number in the catalogue is sent under the product key.
 */
final class QueryRequest extends ApiRequest {

	public QueryRequest(Context context, CryptoProvider signer, MessageMethod method, String appId, String channel, int id) {
		super(context, signer, method);

		// The caller passes the app id and channel as text, instead of taking them from appInfo
		// and "0".
		addParam(ProtocolKeys.appIdKey, appId);
		addParam(ProtocolKeys.channelKey, channel);
		// The product number is sent in decimal text.
		addParam(ProtocolKeys.productKey, String.valueOf(id));
		addParam(ProtocolKeys.sourceKey, ProtocolKeys.sourceValue);
	}

	@Override
	protected String getUrl() {
		return ResourceManager.getInstance().getString(-2095014851);
	}
}
