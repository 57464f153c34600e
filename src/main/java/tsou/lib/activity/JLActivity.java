/*
 * Edits the logged-in user's job résumé. On creation it shows a progress dialog and wires the
 * form, then a background task loads the user's profile and résumé and fills the form. Spinner
 * choices are built from shared lists in AppShareData, and each selection listener stores the
 * chosen id or text in a String field. Text fields are copied into their String fields only when
 * checkSubmit passes. Submitting posts the profile first and the résumé second from a background
 * task, and closes the screen only when both replies carry an empty value.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tsou.lib.R;
import tsou.lib.adapter.ZpAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.DemandBean;
import tsou.lib.bean.EducationBean;
import tsou.lib.bean.ZPBean;
import tsou.lib.bean.ZPJlBean;
import tsou.lib.bean.ZPUserBean;
import tsou.lib.bean.ZpItemBean;
import tsou.lib.protocol.Protocol;

/**
 * 编辑简历
 */
public class JLActivity extends Activity implements CompoundButton.OnCheckedChangeListener{

	/**
	 * Obtained in onCreate before DataTask starts, since both the load task and the submit task
	 * post through it.
	 */
	protected Protocol mProtocol;

	private Spinner typelist,wagelow,wagehigh,eduid;
	private EditText realname,experience,demand,phone,email,tags;
	private RadioButton man,woman;

	/**
	 * Values sent on submit: the spinner fields are set by their selection listeners, the rest by
	 * checkSubmit after validation.
	 */
	private String typelistStr,wagelowStr,wagehighStr,eduidStr,realnameStr,experienceStr,demandStr,phoneStr,emailStr,tagsStr;
	/**
	 * Set only by onCheckedChanged, so it stays null until a radio button is checked;
	 * onPostExecute always checks one after loading.
	 */
	private String sex;

	private Gson gson = new Gson();
	private ProgressDialog progressDialog = null;

	/**
	 * Written by getUserData on the background thread and read in DataTask.onPostExecute on the UI
	 * thread; it stays null if its request failed.
	 */
	private ZPJlBean jlBean;
	private ZPUserBean userBean;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jl);
		initProgress();
		// Dismissed in DataTask.onPostExecute, so it covers the whole load.
		progressDialog.show();
		mProtocol = Protocol.getInstance(JLActivity.this);
		// Views and spinner adapters must exist before DataTask runs, because onPostExecute writes
		// into them and selects spinner positions.
		initView();
		new DataTask().execute();

		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * 提交资料
	 */
	public void submit() {
		if(checkSubmit()){
			// 请求在后台进行，结果回到界面线程
			new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... params) {
					try {

						// An empty value in the profile reply counts as success, and only then is
						// the résumé posted. Any other value, or an IOException, makes the task
						// return false.
						String result = mProtocol.postRequestJsonDataZP("HiringUserInfo.json", getReportParams());
						Type type = new TypeToken<ZPBean>() {}.getType();
						ZPBean bean = gson.fromJson(result, type);
						if (bean.getValue().equals("")) {
							String resumeResult = mProtocol.postRequestJsonDataZP("HiringUserResume.json", getResumeParams());
							Type resumeType = new TypeToken<ZPBean>() {}.getType();
							ZPBean resumeBean = gson.fromJson(resumeResult, resumeType);
							return resumeBean.getValue().equals("");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					return false;
				}

				@Override
				protected void onPostExecute(Boolean ok) {
					if (ok) {
						finish();
						Toast.makeText(JLActivity.this,"发布成功",Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(JLActivity.this,"发布失败",Toast.LENGTH_SHORT).show();
					}
				}
			}.execute();
		}
	}

	/**
	 * Profile fields for the update call. It relies on checkSubmit having filled the String fields
	 * and on a radio button having set sex.
	 */
	private List<NameValuePair> getReportParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "update"));
		params.add(new BasicNameValuePair("logkey", AppShareData.loginBean.getLogkey()));
		params.add(new BasicNameValuePair("obj.realname", realnameStr));
		params.add(new BasicNameValuePair("obj.phone", phoneStr));
		params.add(new BasicNameValuePair("obj.sex", sex));
		params.add(new BasicNameValuePair("obj.email", emailStr));
		return params;
	}

	/**
	 * Résumé fields for the update call; the spinner values are the last selection each listener
	 * received.
	 */
	private List<NameValuePair> getResumeParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "update"));
		params.add(new BasicNameValuePair("logkey", AppShareData.loginBean.getLogkey()));
		params.add(new BasicNameValuePair("obj.typelist", typelistStr));
		params.add(new BasicNameValuePair("obj.tags", tagsStr));
		params.add(new BasicNameValuePair("obj.wagelow", wagelowStr));
		params.add(new BasicNameValuePair("obj.wagehigh", wagehighStr));
		params.add(new BasicNameValuePair("obj.eduid", eduidStr));
		params.add(new BasicNameValuePair("obj.experience", experienceStr));
		params.add(new BasicNameValuePair("obj.demand", demandStr));
		return params;
	}

	/**
	 * Checks run in order and stop at the first failure with a toast, so only one message shows. A
	 * 5-character description passes the empty check but fails the ten-character check. The phone
	 * is optional: an empty value passes, but a non-empty value shorter than 11 characters fails.
	 * Text is copied into the String fields only after every check passes, so a failed check keeps
	 * the previous values.
	 */
	public boolean checkSubmit(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		if (realname.getText().toString().length()<1) {
			Toast.makeText(JLActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (experience.getText().toString().length()<1) {
			Toast.makeText(JLActivity.this, "工作经验不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (demand.getText().toString().length()<1) {
			Toast.makeText(JLActivity.this, "自我描述不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (demand.getText().toString().length()<10) {
			Toast.makeText(JLActivity.this, "自我描述不能少于十个字", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (email.getText().toString().equals("")) {
			Toast.makeText(JLActivity.this, getString(R.string.promptemail), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!isEmail(email.getText().toString())) {
			Toast.makeText(JLActivity.this,"邮箱格式不正确", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!phone.getText().toString().equals("")) {
			if(phone.getText().toString().length()<11){
				Toast.makeText(JLActivity.this,"手机号码长度不正确", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		realnameStr = realname.getText().toString();
		experienceStr = experience.getText().toString();
		demandStr = demand.getText().toString();
		phoneStr = phone.getText().toString();
		emailStr = email.getText().toString();
		tagsStr = tags.getText().toString();
		return true;
	}

	public boolean isEmail(String email){   
		String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";   
		Pattern p = Pattern.compile(str);   
		Matcher m = p.matcher(email);   
		return m.matches();   
	}

	public void initView(){
		findViewById(R.id.btn_news_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		typelist = (Spinner)findViewById(R.id.typelist);
		wagelow = (Spinner)findViewById(R.id.wagelow);
		wagehigh = (Spinner)findViewById(R.id.wagehigh);
		eduid = (Spinner)findViewById(R.id.eduid);

		realname = (EditText)findViewById(R.id.realname);
		experience = (EditText)findViewById(R.id.experience);
		demand = (EditText)findViewById(R.id.demand);

		phone = (EditText)findViewById(R.id.phone);
		email = (EditText)findViewById(R.id.emall);
		tags = (EditText)findViewById(R.id.tags);
		man = (RadioButton)findViewById(R.id.man);
		woman = (RadioButton)findViewById(R.id.woman);

		// Items keep the order of AppShareData.demandBeanList, so a spinner position equals an
		// index in that list; onPostExecute relies on this when it selects the saved type.
		final List<ZpItemBean> typeItems = new ArrayList<ZpItemBean>();
		for(DemandBean mBean:AppShareData.demandBeanList){
			ZpItemBean bean = new ZpItemBean(mBean.getTypeid(), mBean.getTitle());
			typeItems.add(bean);
		}

		if (typeItems!=null) {
			typelist.setAdapter(new ZpAdapter(this, typeItems));
			typelist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					typelistStr = typeItems.get(position).id;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		}

		// 薪资选项：1000 到 9000 每步 1000，之后每步 10000
		final List<ZpItemBean> wageItems = new ArrayList<ZpItemBean>();
		// Produces 18 values: 1000 to 9000 (9 items), then 10000 to 90000 (9 items). The loop ends
		// when i reaches 100000.
		for(int i = 1000;i<100000;){
			wageItems.add(new ZpItemBean("", i+""));
			if (i<10000) {
				i+=1000;
			}else{
				i+=10000;
			}
		}

		wagelow.setAdapter(new ZpAdapter(this, wageItems));
		wagelow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each low choice rebuilds the high list with the same step rule, starting at the
				// low value, so the high spinner never offers less than the low one. A low of 5000
				// gives 5000 to 9000 and 10000 to 90000, which is 14 items.
				wagelowStr = wageItems.get(position).str;
				int minWage = Integer.parseInt(wageItems.get(position).str);
				final List<ZpItemBean> itemList = new ArrayList<ZpItemBean>();
				for(int i = minWage;i<100000;){
					itemList.add(new ZpItemBean("", i+""));
					if (i<10000) {
						i+=1000;
					}else{
						i+=10000;
					}
				}

				// A new adapter and listener replace the old ones each time the low value changes.
				wagehigh.setAdapter(new ZpAdapter(JLActivity.this, itemList));
				wagehigh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						wagehighStr = itemList.get(position).str;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
				// Restores the earlier high choice when it is still in the new range.
				// onPostExecute sets wagehighStr first so that the saved high value is restored
				// here.
				for (int i = 0; i < itemList.size(); i++) {
					if (itemList.get(i).str.equals(wagehighStr)) {
						wagehigh.setSelection(i);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Same order rule as typeItems: a position equals an index in
		// AppShareData.educationBeanList.
		final List<ZpItemBean> eduItems = new ArrayList<ZpItemBean>();
		for(EducationBean mBean:AppShareData.educationBeanList){
			ZpItemBean bean = new ZpItemBean(mBean.getEduid(), mBean.getTitle());
			eduItems.add(bean);
		}

		eduid.setAdapter(new ZpAdapter(this, eduItems));
		eduid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				eduidStr = eduItems.get(position).id;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Both buttons share onCheckedChanged, which keeps them exclusive and records sex.
		man.setOnCheckedChangeListener(this);
		woman.setOnCheckedChangeListener(this);
	}

	/**
	 * 初始化progress
	 */
	private void initProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("请稍等");
		progressDialog.setMessage("正在加载数据...");
	}

	/**
	 * Runs getUserData off the UI thread, then fills the form with whatever was loaded.
	 */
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
			// A missing user or a missing field shows as empty text.
			realname.setText(userBean!=null?userBean.getRealname()!=null?userBean.getRealname():"":"");
			phone.setText(userBean!=null?userBean.getPhone()!=null?userBean.getPhone():"":"");
			email.setText(userBean!=null?userBean.getEmail()!=null?userBean.getEmail():"":"");
			// Any value other than "男", including no data, checks woman; the checked-change
			// listener then sets sex.
			if ((userBean!=null?userBean.getSex()!=null?userBean.getSex():"":"").equals("男")) {
				man.setChecked(true);
			}else{
				woman.setChecked(true);
			}

			if (jlBean!=null) {
				if (jlBean.getTypelist()!=null) {
					for(int i = 0;i<AppShareData.demandBeanList.size();i++){
						if (AppShareData.demandBeanList.get(i).getTypeid().equals(jlBean.getTypelist())) {
							typelist.setSelection(i);
							break;
						}
					}
				}
			}
			if (jlBean!=null) {
				if (jlBean.getTags()!=null) {
					tags.setText(jlBean.getTags());
				}
			}
			if (jlBean!=null) {
				if (jlBean.getDemand()!=null) {
					demand.setText(jlBean.getDemand());
				}
			}
			if (jlBean!=null) {
				if (jlBean.getWagelow()!=null) {
					// Stored before the low wage is selected, so that the low spinner's listener
					// can find and select this saved high value when it rebuilds the high list.
					wagehighStr = jlBean.getWagehigh();
					// Walks the wage steps and counts positions until the saved low value matches.
					// For "20000", positions 0 to 8 are 1000 to 9000, 9 is 10000 and 10 is 20000.
					// A value that is not a step selects nothing.
					for(int i = 1000,position = 0;i<100000;){
						if (jlBean.getWagelow().equals(i+"")) {
							wagelow.setSelection(position);
							break;
						}
						if (i<10000) {
							i+=1000;
						}else{
							i+=10000;
						}
						position++;
					}
				}
			}
			if (jlBean!=null) {
				if (jlBean.getWagehigh()!=null) {
					// Positions are counted from the saved low value because the high list starts
					// there. With a low of 5000 and a high of 20000, the match is at position 6.
					for(int i = Integer.parseInt(jlBean.getWagelow()),position = 0;i<100000;){
						if (jlBean.getWagehigh().equals(i+"")) {
							wagehigh.setSelection(position);
							break;
						}
						if (i<10000) {
							i+=1000;
						}else{
							i+=10000;
						}
						position++;
					}
				}
			}
			if (jlBean!=null) {
				if (jlBean.getExperience()!=null) {
					experience.setText(jlBean.getExperience());
				}
			}
			if (jlBean!=null) {
				if (jlBean.getEduid()!=null) {
					for(int i = 0;i<AppShareData.educationBeanList.size();i++){
						if(AppShareData.educationBeanList.get(i).getEduid().equals(jlBean.getEduid())){
							eduid.setSelection(i);
							break;
						}
					}
				}
			}

		}
	}

	/**
	 * 获取用户资料
	 */
	private void getUserData() {
		// The same parameter list, with this user's id and login key, is sent to both endpoints.
		// Each reply is a wrapper whose value is itself a JSON string, which is parsed a second
		// time into the user or résumé bean. An IOException skips the remaining steps and leaves
		// any bean not yet parsed null.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "view"));
		params.add(new BasicNameValuePair("userid", AppShareData.loginBean.getUserid()));
		params.add(new BasicNameValuePair("logkey", AppShareData.loginBean.getLogkey()));
		try {
			String result = mProtocol.postRequestJsonDataZP("HiringUserInfo.json", params);
			Type type = new TypeToken<ZPBean>() {}.getType();
			ZPBean bean = gson.fromJson(result, type);
			type = new TypeToken<ZPUserBean>() {}.getType();
			userBean = gson.fromJson(bean.getValue(), type);

			String resumeResult = mProtocol.postRequestJsonDataZP("HiringUserResume.json", params);
			Type resumeType = new TypeToken<ZPBean>() {}.getType();
			ZPBean resumeBean = gson.fromJson(resumeResult, resumeType);
			resumeType = new TypeToken<ZPJlBean>() {}.getType();
			jlBean = gson.fromJson(resumeBean.getValue(), resumeType);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the check event matters. The unchecking done here fires this method again with
		// isChecked false, and that call does nothing.
		if (isChecked) {
			if (buttonView.getId()==man.getId()) {
				woman.setChecked(false);
				sex = "男";
			}else{
				man.setChecked(false);
				sex = "女";
			}

		}
	}
}
