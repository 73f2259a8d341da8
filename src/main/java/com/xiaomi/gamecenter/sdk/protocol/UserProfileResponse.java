/*
 * Reads the profile from the reply's nested data object into a UserProfile.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

final class UserProfileResponse extends BaseResponse {
	private UserProfile profile;

	public UserProfileResponse(JSONObject json) {
		super(json);
	}

	public UserProfile getProfile() {
		return profile;
	}

	@Override
	protected void parseBody(JSONObject json) {
		try {
			json = json.getJSONObject(ProtocolKeys.dataKey);
			// The profile is made only after the data object is found, so a missing userId still
			// leaves a profile with a null userId; nickName falls back to empty.
			profile = new UserProfile();
			
			profile.userId = json.getString(ProtocolKeys.userIdKey);
			profile.nickName = json.optString("nickName", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
}
