/*
 * Loads the current user's profile from the server when the screen opens and fills the form. On
 * the save button it posts the edited fields back and closes on success. Both requests run on
 * AsyncTasks, and the user ID comes from AppShareData.
 */
package tsou.lib.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;

/**
 * 我的资料：读取用户资料(User_Json)，修改后保存(User_Edit)
 */
public class EditUserInfoActivity extends TsouProtocolActivity implements View.OnClickListener {
	private TextView mUserNameView;
	private EditText mRealnameEdit, mTelEdit, mEmailEdit, mAddressEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_xml);
		mUserNameView = (TextView) findViewById(R.id.userName_e);
		mRealnameEdit = (EditText) findViewById(R.id.realname);
		mTelEdit = (EditText) findViewById(R.id.phone_e);
		mEmailEdit = (EditText) findViewById(R.id.email_e);
		mAddressEdit = (EditText) findViewById(R.id.address_e);
		findViewById(R.id.btn_save).setOnClickListener(this);
		// Loading starts only after the views are bound, because onPostExecute writes into them.
		new UserAsync().execute();
	}

	@Override
	public void onClick(View v) {
		// Sends the id plus four trimmed fields as obj.* form pairs. The username is shown but not
		// sent, so it cannot be changed here.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("obj.id", AppShareData.userId));
		params.add(new BasicNameValuePair("obj.realname", mRealnameEdit.getText().toString().trim()));
		params.add(new BasicNameValuePair("obj.tel", mTelEdit.getText().toString().trim()));
		params.add(new BasicNameValuePair("obj.email", mEmailEdit.getText().toString().trim()));
		params.add(new BasicNameValuePair("obj.address", mAddressEdit.getText().toString().trim()));
		new SaveAsync().execute(params);
	}

	/**
	 * 读取用户资料
	 */
	class UserAsync extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... unused) {
			try {
				// Any network or JSON parse error returns null, which onPostExecute reports with
				// the default toast.
				return new JSONObject(mProtocol.getJsonData(mServersPort.User_Json()));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject user) {
			if (user == null) {
				mToastShow.show();
				return;
			}
			// optString gives "" for missing keys, so absent fields clear the inputs instead of
			// failing.
			mUserNameView.setText(user.optString("username"));
			mRealnameEdit.setText(user.optString("realname"));
			mTelEdit.setText(user.optString("tel"));
			mEmailEdit.setText(user.optString("email"));
			mAddressEdit.setText(user.optString("address"));
		}
	}

	/**
	 * 保存用户资料
	 */
	class SaveAsync extends AsyncTask<List<NameValuePair>, Void, String> {
		@Override
		protected String doInBackground(List<NameValuePair>... params) {
			try {
				// Posts the single parameter list to User_Edit and returns null on any exception.
				return mProtocol.postRequestJsonData("User_Edit", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Success requires the trimmed reply to be exactly "1". null and every other reply
			// show the failure toast and keep the screen open.
			if (result != null && "1".equals(result.trim())) {
				mToastShow.show(R.string.modify_success);
				finish();
			} else {
				mToastShow.show(R.string.modify_failed);
			}
		}
	}
}
