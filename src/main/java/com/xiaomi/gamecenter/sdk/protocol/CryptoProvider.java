package com.xiaomi.gamecenter.sdk.protocol;

/**
 * Signs request bytes with a key and may transform the content that is sent.
 */
interface CryptoProvider {
	String getKey();

	String sign(byte[] data, String key);

	/**
	 * This applies only to POST bodies, because GET requests send no body.
	 */
	byte[] passThrough(byte[] content);
}
