package com.xiaomi.gamecenter.sdk;

/**
 * A sign-in the server accepted: its token and the session JSON text.
 */
public class LoginResult {
	private final String token;
	/**
	 * Raw JSON text, not parsed here; both fields are fixed at construction.
	 */
	private final String sessionData;

	public LoginResult(String token, String sessionData) {
		this.token = token;
		this.sessionData = sessionData;
	}

	public String getToken() {
		return token;
	}

	public String getSessionData() {
		return sessionData;
	}
}
