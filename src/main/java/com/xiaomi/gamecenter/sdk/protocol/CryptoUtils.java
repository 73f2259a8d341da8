/*
 * Computes HMAC-SHA1 over bytes with a UTF-8 key and returns it as lowercase hex, plus the hex
 * helper that signature code uses.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {
	public static String hmacSha1(byte[] data, String key) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException {

		byte[] bytes = key.getBytes("UTF-8");
		SecretKeySpec signingKey = new SecretKeySpec(bytes, "HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);

		// A SHA-1 MAC is 20 bytes, so the hex result is 40 characters long.
		bytes = mac.doFinal(data);

		return toHex(bytes).toString();
	}
	
	/**
	 * Writes two digits per byte and renders negative bytes as unsigned, so {0x0f, (byte)0xab}
	 * gives "0fab"; null input yields null.
	 */
	public static StringBuilder toHex(byte[] hashBytes) {
		StringBuilder stringBuilder = null;
		if (hashBytes != null) {
			stringBuilder = new StringBuilder();
			for (byte hash : hashBytes) {
				stringBuilder.append(String.format("%02x", hash));
			}
		}
		return stringBuilder;
	}
}
