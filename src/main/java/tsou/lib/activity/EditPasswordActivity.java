/*
 * Validates the old and new password input and sends both to the server on a background task. On a
 * "1" reply it stores the new password in AppShareData and, if one was already saved, in
 * preferences, then closes.
 */
package tsou.lib.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.net.URLEncoder;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.NetworkConstant;
import tsou.lib.util.MyPreference;

/**
 * 修改密码：原密码和新密码交给服务器(User_Pass)
 */
public class EditPasswordActivity extends TsouProtocolActivity implements View.OnClickListener {
	private EditText mOldEdit, mNewEdit;
	/**
	 * Kept in a field because onPostExecute needs it to update the saved password after the
	 * request.
	 */
	private String mNewPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);
		mMainTitleView.setText(R.string.change_password);
		mOldEdit = (EditText) findViewById(R.id.old_password);
		mNewEdit = (EditText) findViewById(R.id.new_password);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String oldPassword = mOldEdit.getText().toString().trim();
		mNewPassword = mNewEdit.getText().toString().trim();
		// The old password must be non-empty and the new one must be 6 to 12 characters after
		// trimming. For example "abc12" (5 characters) is rejected before any request is sent.
		if (oldPassword.equals("")) {
			mToastShow.show(R.string.oldpromptPassword);
		} else if (mNewPassword.length() < 6 || mNewPassword.length() > 12) {
			mToastShow.show("新密码应为6-12位");
		} else {
			new PasswordAsync().execute(oldPassword, mNewPassword);
		}
	}

	class PasswordAsync extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// Both passwords are URL-encoded as UTF-8, so characters such as & or spaces
				// cannot break the query. Any failure yields null.
				return mProtocol.getJsonData(NetworkConstant.PasswordSettings + "id=" + AppShareData.userId + "&oldpass="
						+ URLEncoder.encode(params[0], "UTF-8") + "&newpass=" + URLEncoder.encode(params[1], "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// null means the request threw, and the default toast is shown. Any reply other than
			// "1" is reported as a wrong old password.
			if (result == null) {
				mToastShow.show();
			} else if ("1".equals(result.trim())) {
				// 记住的密码换成新密码
				AppShareData.passWord = mNewPassword;
				MyPreference preference = new MyPreference(EditPasswordActivity.this);
				// Only overwrites the stored password when one is already present in preferences.
				if (preference.passWord != null) {
					preference.editor.putString("passWord", mNewPassword);
					preference.saveToPref();
				}
				mToastShow.show(R.string.modify_success);
				finish();
			} else {
				mToastShow.show(R.string.old_password_error);
			}
		}
	}
}
