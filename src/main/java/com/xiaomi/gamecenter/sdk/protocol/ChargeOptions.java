/*
 * Read-only view of charge options: the fields are package-private, so only this package fills
 * them, and getItems hands back the stored array itself.
 */
package com.xiaomi.gamecenter.sdk.protocol;

public class ChargeOptions {
	String title;
	String description;
	ChargeTypeManager.ChargeType type;
	ItemIdList[] items;
	int count;

	public String getTitle() {
		return title;
	}
	public String getDescription() {
		return description;
	}
	public ChargeTypeManager.ChargeType getType() {
		return type;
	}
	public ItemIdList[] getItems() {
		return items;
	}
	public int getCount() {
		return count;
	}		
}
