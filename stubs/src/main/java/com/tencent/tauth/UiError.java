package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ sign-in SDK (a sign-in service that cannot be reached here):
 * only the members the app calls; no session is ever valid and a login reports an error.
 */
public class UiError {
	public final String errorMessage;

	public UiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
