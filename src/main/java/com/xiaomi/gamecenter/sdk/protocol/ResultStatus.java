/*
 * Copy of a reply's errcode and error message; only errcode has a public getter.
 */
package com.xiaomi.gamecenter.sdk.protocol;

public final class ResultStatus {
	int errcode;
	String errorMessage;
	
	public int getErrcode() {
		return errcode;
	}
}
