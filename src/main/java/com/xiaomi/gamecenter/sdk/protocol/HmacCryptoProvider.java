/*
 * Signs with HMAC-SHA1 and passes content through unchanged; the key comes from the resource table
 * and is cached in a static field that every instance shares.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.ResourceManager;

public class HmacCryptoProvider implements CryptoProvider {
	private static String cachedKey = null;
	
	@Override
	public String getKey() {
		if (TextUtils.isEmpty(cachedKey)) {
			cachedKey = ResourceManager.getInstance().getString(975721298);
		}
		return cachedKey;
	}

	@Override
	public String sign(byte[] data, String key) {
		// Any failure while hashing is printed, and sign then returns null.
		String result = null;
		try {
			if (key == null) {
				key = "";
			}
			
			result = CryptoUtils.hmacSha1(data, key);
		} catch (Exception e) {
			e.printStackTrace();			
		}
		
		return result;
	}
	
	@Override
	public byte[] passThrough(byte[] content) {
		return content;
	}
}
