package com.xiaomi.gamecenter.sdk.protocol;

/**
 * The key is fixed, and the value can change so that addParam can replace it in place.
 */
class KeyValuePair {
	private String key;
	private String value;

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
