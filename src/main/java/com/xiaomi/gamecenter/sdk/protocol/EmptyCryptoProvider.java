package com.xiaomi.gamecenter.sdk.protocol;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.ResourceManager;

/**
 * A provider whose sign always returns an empty signature; content passes through unchanged.
 */
public class EmptyCryptoProvider  implements CryptoProvider {
	private static String cachedKey = null;
	
	@Override
	public String getKey() {
		if (TextUtils.isEmpty(cachedKey)) {
			// The key is still loaded and cached the same way as in the HMAC provider.
			cachedKey = ResourceManager.getInstance().getString(-1778983753);
		}
		return cachedKey;
	}

	@Override
	public String sign(byte[] data, String key) {
		return "";
	}

	@Override
	public byte[] passThrough(byte[] content) {
		return content;
	}
}
