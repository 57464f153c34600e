/*
 * Reads userName, passWord and userId once, at construction, from the private "user" preferences;
 * a key with no stored value gives null. Changes go through the public editor and are written only
 * when saveToPref commits them, and the loaded fields are not refreshed afterwards.
 */
package tsou.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存的登录信息
 */
public class MyPreference {
	public String userName;
	public String passWord;
	public String userId;
	public SharedPreferences.Editor editor;

	public MyPreference(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		userName = preferences.getString("userName", null);
		passWord = preferences.getString("passWord", null);
		userId = preferences.getString("userId", null);
		editor = preferences.edit();
	}

	public void saveToPref() {
		editor.commit();
	}
}
