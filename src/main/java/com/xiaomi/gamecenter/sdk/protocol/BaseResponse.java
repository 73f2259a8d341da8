/*
 * Base for parsed server replies: handleResponse pulls errcode and errorMsg out of the JSON, logs
 * them in debug mode, then hands the rest of the object to the subclass's parseBody.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import cn.com.evteria.basetool.log.Logger;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;

abstract class BaseResponse {
	protected int errcode;
	protected String errorMessage;
	
	private JSONObject jsonResponse;
	
	public BaseResponse(JSONObject jsonResponse) {
		this.jsonResponse = jsonResponse;
	}	
	
	protected abstract void parseBody(JSONObject response);
	
	void handleResponse() {
		try {
			if (jsonResponse.has("errorMsg")) {
				errorMessage = jsonResponse.getString("errorMsg");
			}
			errcode = jsonResponse.getInt("errcode");
			// Both fields are removed so that parseBody sees only body data.
			jsonResponse.remove("errcode");
			jsonResponse.remove("errorMsg");
		} catch (Exception e) {
			errcode = -1;
			errorMessage = "";
			return;
		}

		if (MiCommplatform.getInstance().isDebugMode()) {
			Logger.debug("MiGameSDK", "errcode[" + errcode + "] errmsg=[" + errorMessage + "]");
		}
		
		try {
			parseBody(jsonResponse);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
