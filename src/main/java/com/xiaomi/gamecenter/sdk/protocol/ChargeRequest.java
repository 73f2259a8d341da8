/*
 * Builds the order-creation request with the app id, channel "0", product id, source, quantity and
 * an optional description.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.ResourceManager;

final class ChargeRequest extends ApiRequest {

	public ChargeRequest(Context context, CryptoProvider signer, MessageMethod method, String productId,
			String description, int count) {
		super(context, signer, method);
		
		addParam(ProtocolKeys.appIdKey, String.valueOf(appInfo.getAppId()));
		addParam(ProtocolKeys.channelKey, "0");
		addParam(ProtocolKeys.productKey, productId);
		addParam(ProtocolKeys.sourceKey, ProtocolKeys.sourceValue);
		addParam(ProtocolKeys.quantityKey, String.valueOf(count));
		
		String desc = description;
		// A description longer than 128 characters is cut to its first 128; a null one is added as
		// null, which the JSON and query serialisers leave out.
		if(desc != null && desc.length() > 128) {
			desc = description.substring(0, 128);
		}
		
		addParam(ProtocolKeys.descriptionKey, desc);
	}

	@Override
	protected String getUrl() {		
		return ResourceManager.getInstance().getString(-1691957795);
	}
}
