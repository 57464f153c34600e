package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ sign-in SDK (a sign-in service that cannot be reached here):
 * only the members the app calls; no session is ever valid and a login reports an error.
 */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
