/*
 * Collects a name, phone, postcode and address. When the title bar's right button is tapped, it
 * posts them with the current user ID as a new address. A "1" reply sets RESULT_OK and closes;
 * anything else shows the failure toast and keeps the form open.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;

/**
 * 新增收货地址：保存后返回RESULT_OK，地址列表随即刷新
 */
public class TsouAddressActivity extends TsouProtocolActivity implements View.OnClickListener {
	private EditText mRealnameView, mTelView, mPostcodeView, mAddressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_info);

		mRealnameView = (EditText) findViewById(R.id.realname);
		mTelView = (EditText) findViewById(R.id.tel);
		mPostcodeView = (EditText) findViewById(R.id.postcode);
		mAddressView = (EditText) findViewById(R.id.address);

		// 标题栏右按钮：保存
		mMainRightView.setText("保存");
		// This activity is the click listener, so onClick checks the view ID and acts only on the
		// right button.
		mMainRightView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.main_right_btn) {
			// Values are passed in a fixed order (name, phone, postcode, address), which
			// doInBackground maps by index.
			new AddAddressTask().execute(mRealnameView.getText().toString().trim(), mTelView.getText().toString().trim(),
					mPostcodeView.getText().toString().trim(), mAddressView.getText().toString().trim());
		}
	}

	class AddAddressTask extends AsyncTask<String, Void, String> {

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... params) {
			// Starts as "", so a failed request returns "" rather than null, and onPostExecute
			// treats that as a failure.
			String result = "";
			try {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("obj.uid", AppShareData.userId));
				pairs.add(new BasicNameValuePair("obj.realname", params[0]));
				pairs.add(new BasicNameValuePair("obj.tel", params[1]));
				pairs.add(new BasicNameValuePair("obj.postcode", params[2]));
				pairs.add(new BasicNameValuePair("obj.address", params[3]));
				result = mProtocol.postRequestJsonData("Address_Add", pairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The reply is compared without trimming, so only an exact "1" counts as success.
			if ("1".equals(result)) {
				mToastShow.show(R.string.add_address_success);
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				mToastShow.show(R.string.add_address_failed);
			}
		}
	}
}
