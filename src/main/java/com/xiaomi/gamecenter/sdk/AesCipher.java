package com.xiaomi.gamecenter.sdk;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a random IV written before the cipher text. A key of any length is turned into a
 * 128-bit AES key by SHA-256.
 */
public class AesCipher {
	private static final int IV_SIZE = 16;

	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		byte[] iv = new byte[IV_SIZE];
		// A fresh IV on each call, so the same data and key encrypt differently every time.
		new SecureRandom().nextBytes(iv);
		byte[] encrypted = createCipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
		byte[] result = new byte[IV_SIZE + encrypted.length];
		System.arraycopy(iv, 0, result, 0, IV_SIZE);
		System.arraycopy(encrypted, 0, result, IV_SIZE, encrypted.length);
		return result;
	}

	public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		byte[] iv = new byte[IV_SIZE];
		System.arraycopy(data, 0, iv, 0, IV_SIZE);
		// Input shorter than 16 bytes fails in arraycopy. The rest must be whole AES blocks with
		// valid padding, or doFinal throws.
		return createCipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data, IV_SIZE, data.length - IV_SIZE);
	}

	private static Cipher createCipher(int mode, byte[] key, byte[] iv) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key);
		// Only the first 16 of the 32 digest bytes are used, giving AES-128. Both directions must
		// derive the key the same way.
		SecretKeySpec keySpec = new SecretKeySpec(digest, 0, 16, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, keySpec, new IvParameterSpec(iv));
		return cipher;
	}
}
