/*
 * Builds the session request with the app id, channel "0", uid, source and, when present, the
 * session token; the token also decides which resource URL is used.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.ResourceManager;

final class SessionRequest extends ApiRequest {
	private String sessionToken;

	public SessionRequest(Context context, CryptoProvider signer, MessageMethod method, String uid, String sessionToken) {
		super(context, signer, method);
		
		addParam(ProtocolKeys.appIdKey, String.valueOf(appInfo.getAppId()));
		addParam(ProtocolKeys.channelKey, "0");
		addParam(ProtocolKeys.uidKey, uid);
		addParam(ProtocolKeys.sourceKey, ProtocolKeys.sourceValue);
		if(!TextUtils.isEmpty(sessionToken)) {
			addParam(ProtocolKeys.sessionKey, sessionToken);
		}
		
		this.sessionToken = sessionToken;
	}

	@Override
	protected String getUrl() {		
		// A null or empty token selects the first URL and sends no session parameter; any other
		// token selects the second URL and is sent.
		if(TextUtils.isEmpty(sessionToken)) {
			return ResourceManager.getInstance().getString(1257467678);
		} else {
			return ResourceManager.getInstance().getString(2081238156);
		}		
	}
}
