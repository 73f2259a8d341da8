package com.xiaomi.gamecenter.sdk;

/**
 * Keeps the exception of a failed attempt so that the caller can tell its kind.
 */
public class ExceptionHolder {
	private Exception exception;

	public ExceptionHolder(Exception exception) {
		// The exception may be replaced later through setException, so read it once the attempt
		// has ended.
		this.exception = exception;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}
}
