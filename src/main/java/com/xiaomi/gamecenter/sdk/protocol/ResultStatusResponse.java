/*
 * Copies the base class's errcode and error message into a ResultStatus. handleResponse sets both
 * before it calls parseBody, and it skips parseBody when errcode is missing, which leaves the
 * status null.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

final class ResultStatusResponse extends BaseResponse {
	private ResultStatus resultStatus;

	public ResultStatusResponse(JSONObject json) {
		super(json);
	}

	public ResultStatus getResultStatus() {
		return resultStatus;
	}

	@Override
	protected void parseBody(JSONObject json) {
		try {
			resultStatus = new ResultStatus();

			resultStatus.errcode = this.errcode;
			resultStatus.errorMessage = this.errorMessage;
		} catch (Exception e) {
		}
	}

}
