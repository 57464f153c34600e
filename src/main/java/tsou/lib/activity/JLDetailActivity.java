/*
 * Shows a résumé read-only. If the intent carries a résumé bean under "msg", only its owner's
 * profile is fetched and the passed bean is shown; otherwise the profile and the résumé of the
 * logged-in user are both fetched. A background task loads the data while a progress dialog shows.
 * onPostExecute then writes each available field into its TextView and turns the type and
 * education ids into titles from the shared lists in AppShareData.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.DemandBean;
import tsou.lib.bean.EducationBean;
import tsou.lib.bean.ZPBean;
import tsou.lib.bean.ZPJlBean;
import tsou.lib.bean.ZPUserBean;
import tsou.lib.protocol.Protocol;

public class JLDetailActivity extends Activity{

	protected Protocol mProtocol;

	private TextView type,yx,name,sex,xl,jy,pj,phone,email,title;

	private Gson gson = new Gson();
	private ProgressDialog progressDialog = null;

	/**
	 * Either passed in through the intent or, when absent, loaded by getUserData.
	 */
	private ZPJlBean jlBean;
	private ZPUserBean userBean;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jl_detail_activity);
		initView();
		// Must be read before DataTask starts, because getUserData uses it to choose the user id
		// and to decide whether to fetch the résumé.
		jlBean = (ZPJlBean) getIntent().getSerializableExtra("msg");
		mProtocol = new Protocol(JLDetailActivity.this);
		initProgress();
		progressDialog.show();
		new DataTask().execute();
	}

	private void initView(){
		type = (TextView)findViewById(R.id.type);
		yx = (TextView)findViewById(R.id.yx);
		name = (TextView)findViewById(R.id.name);
		sex = (TextView)findViewById(R.id.sex);
		xl = (TextView)findViewById(R.id.xl);
		jy = (TextView)findViewById(R.id.jy);
		pj = (TextView)findViewById(R.id.pj);
		phone = (TextView)findViewById(R.id.phone);
		email = (TextView)findViewById(R.id.email);
		title = (TextView)findViewById(R.id.title);

		findViewById(R.id.btn_news_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化progress
	 */
	private void initProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("请稍等");
		progressDialog.setMessage("正在加载数据...");
	}

	public class DataTask extends AsyncTask<Void, Void, Void> {

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			// 获取数据
			getUserData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// A field whose value is null keeps its text from the layout.
			if (userBean!=null) {
				if (userBean.getRealname()!=null) {
					name.setText(userBean.getRealname());
				}
			}
			if (userBean!=null) {
				if (userBean.getPhone()!=null) {
					phone.setText(userBean.getPhone());
				}
			}
			if (userBean!=null) {
				if (userBean.getEmail()!=null) {
					email.setText(userBean.getEmail());
				}
			}
			if (userBean!=null) {
				if (userBean.getSex()!=null) {
					sex.setText(userBean.getSex());
				}
			}

			if (jlBean!=null) {
				if (jlBean.getTypelist()!=null) {
					// Maps the stored type id to its title; if nothing matches, the text stays
					// unchanged.
					for(DemandBean mBean:AppShareData.demandBeanList){
						if (jlBean.getTypelist().equals(mBean.getTypeid())) {
							type.setText(mBean.getTitle());
						}
					}
				}
			}
			if (jlBean!=null) {
				if (jlBean.getWagelow()!=null) {
					// Shown as a range, for example 3000 and 5000 give "3000-5000元".
					yx.setText(jlBean.getWagelow()+"-"+jlBean.getWagehigh()+"元");
				}
			}

			if (jlBean!=null) {
				if (jlBean.getEduid()!=null) {
					for(EducationBean mBean:AppShareData.educationBeanList){

						if (jlBean.getEduid().equals(mBean.getEduid())) {
							xl.setText(mBean.getTitle());
						}
					}
				}
			}
			if (jlBean!=null) {
				if (jlBean.getExperience()!=null) {
					// "0" and an empty string both show "无"; any other value gets the year suffix,
					// so "3" shows "3年".
					if(!jlBean.getExperience().equals("0")){
						if (jlBean.getExperience().length()>=1) {
							jy.setText(jlBean.getExperience()+"年");
						}else{
							jy.setText("无");
						}
					}else{
						jy.setText("无");
					}
				}
			}
			if (jlBean!=null) {
				if (jlBean.getDemand()!=null) {
					pj.setText(jlBean.getDemand());
				}
			}
			if (jlBean!=null) {
				if (jlBean.getTags()!=null) {
					title.setText(jlBean.getTags());
				}
			}

		}
	}

	/**
	 * 获取用户资料
	 */
	private void getUserData() {
		// With a passed-in résumé, the user id comes from that résumé and the résumé request is
		// skipped; the login key is always the current user's.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "view"));
		if (jlBean==null) {
			params.add(new BasicNameValuePair("userid", AppShareData.loginBean.getUserid()));
		}else{
			params.add(new BasicNameValuePair("userid", jlBean.getUserid()));
		}
		params.add(new BasicNameValuePair("logkey", AppShareData.loginBean.getLogkey()));
		try {
			String result = mProtocol.postRequestJsonDataZP("HiringUserInfo.json", params);
			Type type = new TypeToken<ZPBean>() {}.getType();
			ZPBean bean = gson.fromJson(result, type);
			type = new TypeToken<ZPUserBean>() {}.getType();
			// The reply's value is a JSON string, parsed a second time into the profile bean.
			userBean = gson.fromJson(bean.getValue(), type);
			if (jlBean!=null) {
				return;
			}else{
				String resumeResult = mProtocol.postRequestJsonDataZP("HiringUserResume.json", params);
				Type resumeType = new TypeToken<ZPBean>() {}.getType();
				ZPBean resumeBean = gson.fromJson(resumeResult, resumeType);
				resumeType = new TypeToken<ZPJlBean>() {}.getType();
				jlBean = gson.fromJson(resumeBean.getValue(), resumeType);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
