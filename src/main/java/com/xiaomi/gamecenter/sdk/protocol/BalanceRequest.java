/*
 * Builds the balance query from the app id in the inherited appInfo, a channel fixed at "0" and
 * the source value, and sends it to a URL read from the resource table.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.ResourceManager;

final class BalanceRequest extends ApiRequest {

	public BalanceRequest(Context context, CryptoProvider signer, MessageMethod method) {
		super(context, signer, method);
		
		addParam(ProtocolKeys.appIdKey, String.valueOf(appInfo.getAppId()));
		addParam(ProtocolKeys.channelKey, "0");
		addParam(ProtocolKeys.sourceKey, ProtocolKeys.sourceValue);
	}

	@Override
	protected String getUrl() {		
		return ResourceManager.getInstance().getString(1850497164);
	}
}
