package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

/**
 * A signed request to the payment server. With a cached session it carries the user id and the
 * session, so the server knows whose request it is.
 */
abstract class ApiRequest extends BaseRequest {
	protected MiAppInfo appInfo;

	public ApiRequest(Context context, CryptoProvider signer, MessageMethod method) {
		// Every API request is signed; setSigned can still turn this off later.
		super(context, signer, method, true);
		this.appInfo = MiCommplatform.getInstance().getAppInfo();

		// Without a cached session, no user id or session parameters are added.
		SessionCache session = SessionCache.getCached();
		if (session != null) {
			addParam(ProtocolKeys.uidKey, session.getUserId());
			addParam(ProtocolKeys.sessionKey, session.session);
		}
	}

	/**
	 * The endpoint text as a path below the server address.
	 */
	@Override
	protected String getPath() {
		return "/" + getUrl();
	}
}
