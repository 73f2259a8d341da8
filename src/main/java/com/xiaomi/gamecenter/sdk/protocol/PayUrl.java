/*
 * Holds the pay URL and the fallback URL, which PayUrlResponse fills within this package.
 */
package com.xiaomi.gamecenter.sdk.protocol;

public class PayUrl {
	String payUrl;
	String fallbackUrl;

	public String getPayUrl() {
		return payUrl;
	}

	public String getFallbackUrl() {
		return fallbackUrl;
	}
}
