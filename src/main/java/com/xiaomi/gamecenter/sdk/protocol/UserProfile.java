/*
 * Holds the user id and nickname that UserProfileResponse fills; nickName starts non-null.
 */
package com.xiaomi.gamecenter.sdk.protocol;

public final class UserProfile {
	String userId;
	String nickName = "";
}
