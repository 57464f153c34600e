package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Tencent QQ sign-in SDK (a sign-in service that cannot be reached here):
 * only the members the app calls; no session is ever valid and a login reports an error.
 */
public class Tencent {
	public boolean isSessionValid() {
		return false;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		// Fails at once, where the SDK opens its login screen.
		listener.onError(new UiError("QQ login is not available"));
		return -1;
	}

	public void logout(Context context) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
