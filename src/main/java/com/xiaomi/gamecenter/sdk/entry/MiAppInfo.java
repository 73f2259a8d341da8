package com.xiaomi.gamecenter.sdk.entry;

/**
 * The game's settings for the SDK, made by SDK_Init().
 */
public class MiAppInfo {
	private int appId;
	private String appKey;
	/**
	 * These defaults apply when SDK_Init() leaves the fields unset.
	 */
	private MiGameType appType = MiGameType.offline;
	private ScreenOrientation orientation = ScreenOrientation.vertical;
	private PayMode payMode = PayMode.common;
	private boolean weakAccount;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public MiGameType getAppType() {
		return appType;
	}

	public void setAppType(MiGameType appType) {
		this.appType = appType;
	}

	/**
	 * Orientation and weakAccount have no setter, so they keep their defaults: vertical and false.
	 */
	public ScreenOrientation getOrientation() {
		return orientation;
	}

	public PayMode getPayMode() {
		return payMode;
	}

	public void setPayMode(PayMode payMode) {
		this.payMode = payMode;
	}

	public boolean isWeakAccount() {
		return weakAccount;
	}
}
