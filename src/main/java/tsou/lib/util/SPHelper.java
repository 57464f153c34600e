/*
 * Writes QQ login values into the private "qq" preferences through
 * TsouApplication.sTsouApplication, which must be set before any call.
 */
package tsou.lib.util;

import android.content.Context;

import tsou.lib.base.TsouApplication;

/**
 * QQ登录的openid和access_token
 */
public class SPHelper {

	private static void put(String key, String value) {
		// Every put commits synchronously on the calling thread.
		TsouApplication.sTsouApplication.getSharedPreferences("qq", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void setOpenId(String openId) {
		put("openid", openId);
	}

	public static void setAccessToken(String accessToken) {
		put("access_token", accessToken);
	}
}
