package com.xiaomi.gamecenter.sdk.entry;

/**
 * Constant names are lower case, and name() and valueOf() use them exactly as written.
 */
public enum ScreenOrientation {
	vertical, horizontal
}
