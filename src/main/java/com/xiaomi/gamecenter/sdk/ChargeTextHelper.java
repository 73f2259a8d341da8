package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.ChargeSubjectType;

/**
 * Builds the description and subject texts of a payment from its parts.
 */
public class ChargeTextHelper {
	public static String getDescription(Context context, String price) {
		return price;
	}

	public static String getDescription(Context context, String description, String price) {
		// For example, "Gold" and "6.00" give "Gold (6.00)".
		return description + " (" + price + ")";
	}

	public static String getSubject(Context context, ChargeSubjectType type, String product) {
		// The subject is the product alone, whatever the type.
		return product;
	}
}
