/*
 * Turns the pay-URL reply into a PayUrl object.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

final class PayUrlResponse extends BaseResponse {
	private PayUrl payUrl;
	
	public PayUrlResponse(JSONObject json) {
		super(json);
	}

	public PayUrl getPayUrl() {
		return payUrl;
	}

	@Override
	protected void parseBody(JSONObject json) {
		try {
			// The object is made before any field is read, so it is non-null once parsing has run.
			// A missing pay-URL field leaves both strings null, and a missing "url" leaves only
			// the fallback null.
			this.payUrl = new PayUrl();
			
			this.payUrl.payUrl = json.getString(ProtocolKeys.payUrlKey);
			this.payUrl.fallbackUrl = json.getString("url");
		} catch (Exception e) {
		}

	}

}
