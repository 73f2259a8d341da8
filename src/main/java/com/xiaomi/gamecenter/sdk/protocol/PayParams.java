/*
 * Immutable payment parameters: create turns a price in currency units into cents and builds the
 * subject and description text through ChargeTextHelper.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.ChargeTextHelper;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.ChargeSubjectType;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;

public final class PayParams {
	private ChargeTypeManager.ChargeType type;
	private int amountCents;
	private String subject;
	private String description;

	/**
	 * The description argument comes before the subject.
	 */
	public PayParams(ChargeTypeManager.ChargeType type, int amountCents, String description, String subject) {
		this.type = type;
		this.amountCents = amountCents;
		this.subject = subject;
		this.description = description;
	}

	public static PayParams create(Context context, ChargeTypeManager.ChargeType type, ChargeSubjectType subjectType, String product,
			double amount, String description) {
		// amount + "" uses Double's text form, so an amount of 6 becomes "6.0".
		String priceDescription = ChargeTextHelper.getDescription(context, amount + "");
		// Offline games get a description that also includes the caller's text; all other game
		// types get the text with the price only.
		String finalDescription = MiCommplatform.getInstance().getAppInfo().getAppType() == MiGameType.offline ? ChargeTextHelper.getDescription(context, description, amount + "") : priceDescription;
		String subject = ChargeTextHelper.getSubject(context, subjectType, product);
		
		// Charge-only payments carry no description.
		if(subjectType == ChargeSubjectType.CHARGE_ONLY) {
			// The cast truncates toward zero rather than rounding; an amount of 12.5 gives 1250
			// cents.
			return new PayParams(type, (int)(amount * 100), null, subject);
		}
		
		return new PayParams(type, (int)(amount * 100), finalDescription, subject);
	}

	public ChargeTypeManager.ChargeType getType() {
		return type;
	}

	public int getAmountCents() {
		return amountCents;
	}

	public String getSubject() {
		return subject;
	}
	
	public String getDescription() {
		return description;
	}
}
