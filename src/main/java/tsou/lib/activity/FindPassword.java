/*
 * Checks that a user name and an email were entered and that the device is connected. It then asks
 * the server to recover the password and closes on a "1" reply.
 */
package tsou.lib.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.net.URLEncoder;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.util.Utils;

/**
 * 找回密码：用户名和注册邮箱交给服务器，由服务器把密码发到邮箱
 */
public class FindPassword extends TsouProtocolActivity implements View.OnClickListener {
	private EditText mUserNameEdit, mEmailEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword);
		mMainTitleView.setText("找回密码");
		mUserNameEdit = (EditText) findViewById(R.id.load_userName_edit);
		mEmailEdit = (EditText) findViewById(R.id.load_useremail_edit);
		findViewById(R.id.userload_find).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String userName = mUserNameEdit.getText().toString().trim();
		String email = mEmailEdit.getText().toString().trim();
		// The checks run in order, so only the first problem is reported. With no connection the
		// default toast is shown and no request is sent.
		if (userName.equals("")) {
			mToastShow.show(R.string.promptUsername);
		} else if (email.equals("")) {
			mToastShow.show(R.string.promptemail);
		} else if (!Utils.isConnect(this)) {
			mToastShow.show();
		} else {
			new FindAsync().execute(userName, email);
		}
	}

	class FindAsync extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// Both values are URL-encoded as UTF-8 before the query is built.
				return mProtocol.getJsonData("User_FindPass?username=" + URLEncoder.encode(params[0], "UTF-8") + "&email="
						+ URLEncoder.encode(params[1], "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// null means the request threw. Any reply other than "1" is reported as a name and
			// email mismatch.
			if (result == null) {
				mToastShow.show();
			} else if ("1".equals(result.trim())) {
				mToastShow.show("密码已发送到您的邮箱");
				finish();
			} else {
				mToastShow.show("用户名和邮箱不匹配");
			}
		}
	}
}
