/*
 * Runs a job-posting form: a user fills text boxes and picks from spinners, and the form is posted
 * to the server as an "insert" request. Each spinner listener writes its choice into a string
 * field. checkSubmit validates the text boxes and copies them into more fields. getReportParams
 * packs all the fields, and submit sends them on a background thread. Provinces come from shared
 * app data; cities and districts are fetched in a cascade, province then city then district. Both
 * area tasks refill the shared listBean and read the parent id from areaId.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tsou.lib.R;
import tsou.lib.adapter.ZpAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.AreaBean;
import tsou.lib.bean.DemandBean;
import tsou.lib.bean.EducationBean;
import tsou.lib.bean.ZPBean;
import tsou.lib.bean.ZpItemBean;
import tsou.lib.protocol.Protocol;
import tsou.lib.view.DateTimePickDialogUtil;

public class ZpFbActivity extends Activity {

	/**
	 * Obtained in onCreate after initView; used by the submit task and by getShiData.
	 */
	protected Protocol mProtocol;
	/**
	 * Holds the last area list fetched by getShiData; DataTask and DistrictTask both read it in
	 * onPostExecute, so each fetch replaces the previous level.
	 */
	private List<AreaBean> listBean = new ArrayList<AreaBean>();
	private Gson gson = new Gson();
	private ProgressDialog progressDialog = null;
	private Spinner lb, yxw, yxh, workmodel, sheng, shi, qu, xl,type;
	/**
	 * These labels are sent verbatim as obj.workmode, not as ids.
	 */
	private static String workmodelStr[] = { "全职", "临时", "兼职", "实习" };
	private EditText title, num, jy, language, content,stopdate;
	/**
	 * Values sent by getReportParams. Spinner listeners set the ids and choices, and checkSubmit
	 * sets the text values; any field not yet set is still null when posted.
	 */
	private String typeid, titlestr, wagelow, wagehigh, workmode, nums, fresh,areaId,years,eduid,languagestr,contentstr,stoptime,space;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fb);
		initProgress();
		initView();
		mProtocol = Protocol.getInstance(this);

		findViewById(R.id.submit).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						submit();
					}
				});
	}

	/**
	 * Nothing is sent unless checkSubmit passes, because that call also fills the text fields that
	 * getReportParams reads.
	 */
	public void submit() {
		if (checkSubmit()) {
			// 请求在后台进行，结果回到界面线程
			new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... params) {
					try {
						String result = mProtocol.postRequestJsonDataZP(
								"HiringDemandInfo.json", getReportParams());
						Type type = new TypeToken<ZPBean>() {
						}.getType();
						ZPBean bean = gson.fromJson(result, type);

						// The server signals success by returning an empty value string; any other
						// value, or an IOException, reports failure.
						return bean.getValue().equals("");

					} catch (IOException e) {
						e.printStackTrace();
					}
					return false;
				}

				@Override
				protected void onPostExecute(Boolean ok) {
					if (ok) {
						Toast.makeText(ZpFbActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
						// The activity closes only after a successful post; on failure the form
						// stays open for another attempt.
						finish();
					} else {
						Toast.makeText(ZpFbActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
					}
				}
			}.execute();
		}
	}

	/**
	 * Builds the insert form for HiringDemandInfo.json. Location is sent only as obj.space, the
	 * district id chosen in the last cascade step. areaId is not sent.
	 */
	private List<NameValuePair> getReportParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "insert"));
		params.add(new BasicNameValuePair("logkey", AppShareData.loginBean
				.getLogkey()));
		params.add(new BasicNameValuePair("obj.typeid", typeid));
		params.add(new BasicNameValuePair("obj.title", titlestr));
		params.add(new BasicNameValuePair("obj.wagelow", wagelow));
		params.add(new BasicNameValuePair("obj.wagehigh", wagehigh));
		params.add(new BasicNameValuePair("obj.years", years));
		params.add(new BasicNameValuePair("obj.nums", nums));
		params.add(new BasicNameValuePair("obj.space", space));
		params.add(new BasicNameValuePair("obj.fresh", fresh));
		params.add(new BasicNameValuePair("obj.workmode", workmode));
		
		
		params.add(new BasicNameValuePair("obj.eduid", eduid));
		params.add(new BasicNameValuePair("obj.language", languagestr));
		params.add(new BasicNameValuePair("obj.content", contentstr));
		params.add(new BasicNameValuePair("obj.stoptime",stoptime));
		
		return params;
	}

	/**
	 * Checks run in order, and only the first failure shows its toast. For example, a
	 * five-character title fails before the count is even checked. Fields are copied only when
	 * every check passes.
	 */
	public boolean checkSubmit() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		if (title.getText().toString().length() < 6) {
			Toast.makeText(this, "标题不能少于6个字", Toast.LENGTH_SHORT).show();
		} else if (num.getText().toString().length() < 1) {
			Toast.makeText(this, "招聘人数不能为空", Toast.LENGTH_SHORT).show();
		} else if (content.getText().toString().length() < 10) {
			Toast.makeText(this, "描述不能少于十个字", Toast.LENGTH_SHORT).show();
		} else if (jy.getText().toString().length()<1&&fresh.equals("已工作")) {
			Toast.makeText(this, "工作经验不能为空", Toast.LENGTH_SHORT).show();
		} else if (stopdate.getText().toString().length()<1) {
			Toast.makeText(this, "截止时间不能为空", Toast.LENGTH_SHORT).show();
		} else {
			
			try {
				// The date is parsed at midnight with "yyyy-MM-dd" and must be strictly after the
				// current time. So a deadline of today's date is rejected, and tomorrow's is
				// accepted.
				Date deadline = sdf.parse(stopdate.getText().toString());
				if(!deadline.after(new Date())){
					Toast.makeText(this, "截止时间错误", Toast.LENGTH_SHORT).show();
					return false;
				}
			       
	          } catch (ParseException e) {
	              // A date that does not parse is only logged, and validation continues to the
	              // field copy below.
	              e.printStackTrace();
	         }
			titlestr = title.getText().toString();
			nums = num.getText().toString();
			// The language value is fixed; the language text box is never read.
			languagestr="chinese";
			contentstr=content.getText().toString();
			years=jy.getText().toString();
			stoptime=stopdate.getText().toString();
			return true;
		}
		return false;
	}

	/**
	 * Binds every view and fills each spinner. Each listener captures its own item list, so
	 * positions map back to the ids or labels it was built from.
	 */
	public void initView() {
		findViewById(R.id.btn_news_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		lb = (Spinner) findViewById(R.id.lb);
		yxw = (Spinner) findViewById(R.id.yxw);
		yxh = (Spinner) findViewById(R.id.yxh);
		workmodel = (Spinner) findViewById(R.id.workmodel);
		sheng = (Spinner) findViewById(R.id.sheng);
		shi = (Spinner) findViewById(R.id.shi);
		qu = (Spinner) findViewById(R.id.qu);
		xl = (Spinner) findViewById(R.id.xl);
		type=(Spinner) findViewById(R.id.type);
		
		title = (EditText) findViewById(R.id.title);
		num = (EditText) findViewById(R.id.num);
		jy = (EditText) findViewById(R.id.jy);
		language = (EditText) findViewById(R.id.language);
		content = (EditText) findViewById(R.id.content);
		stopdate = (EditText) findViewById(R.id.stopdate);
		stopdate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil picker = new DateTimePickDialogUtil(
						ZpFbActivity.this, "");
				picker.dateTimePicKDialog(stopdate);
			}
		});
		// Job types come from AppShareData.demandBeanList, and the selected item's typeid is what
		// gets posted.
		final List<ZpItemBean> typeItems = new ArrayList<ZpItemBean>();
		for (DemandBean temp : AppShareData.demandBeanList) {
			typeItems.add(new ZpItemBean(temp.getTypeid(), temp.getTitle()));
		}
		lb.setAdapter(new ZpAdapter(this, typeItems));
		lb.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapterView,
					View view, int position, long id) {

				typeid = typeItems.get(position).id;
			}

			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		// Wage steps: by 1000 below 10000, then by 10000 below 100000
		final List<ZpItemBean> wageItems = new ArrayList<ZpItemBean>();
		// The step changes after 9000: 9000 plus 1000 gives 10000, then 20000 follows, up to
		// 90000. That gives 9 plus 9, or 18 choices.
		for (int u = 1000; u < 100000; u = (u < 10000 ? u + 1000 : u + 10000)) {
			wageItems.add(new ZpItemBean("", "" + u));
		}
		yxw.setAdapter(new ZpAdapter(this, wageItems));
		yxw.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapterView,
					View view, int position, long id) {

				// The chosen low wage is sent as text; the parse below only seeds the high-wage
				// list.
				wagelow = wageItems.get(position).str;
				int minWage = Integer.parseInt(wageItems.get(position).str);

				final List<ZpItemBean> itemList = new ArrayList<ZpItemBean>();
				// The high list starts at the chosen low, so the high wage can never be lower. For
				// example, picking 8000 offers 8000, 9000, 10000, 20000 and so on up to 90000.
				for (int u = minWage; u < 100000; u = (u < 10000 ? u + 1000
						: u + 10000)) {
					itemList.add(new ZpItemBean("", "" + u));
				}
				// A new adapter and listener replace the old ones each time the low wage changes,
				// and wagehigh is set again from the new list.
				yxh.setAdapter(new ZpAdapter(ZpFbActivity.this, itemList));
				yxh.setOnItemSelectedListener(new OnItemSelectedListener() {

					public void onItemSelected(
							AdapterView<?> adapterView, View view,
							int position, long id) {
						wagehigh = itemList.get(position).str;
					}

					public void onNothingSelected(
							AdapterView<?> adapterView) {

					}
				});
			}

			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		final List<ZpItemBean> workModeItems = new ArrayList<ZpItemBean>();
		for (String temp : workmodelStr) {
			workModeItems.add(new ZpItemBean("", temp));
		}
		workmodel.setAdapter(new ZpAdapter(this, workModeItems));
		workmodel.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapterView,
					View view, int position, long id) {

				workmode = workModeItems.get(position).str;
			}

			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		final List<ZpItemBean> provinceItems = new ArrayList<ZpItemBean>();
		for (AreaBean temp : AppShareData.areaBeanList) {
			provinceItems.add(new ZpItemBean(temp.getAreaid(), temp.getTitle()));
		}
		sheng.setAdapter(new ZpAdapter(this, provinceItems));
		sheng.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapterView,
					View view, int position, long id) {

				// The province id becomes the parent for the city fetch, and it is later
				// overwritten by the selected city id.
				areaId = provinceItems.get(position).id;
				new DataTask().execute();
				// The dialog is dismissed in DataTask.onPostExecute.
				ZpFbActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						progressDialog.show();
					}
				});
			}

			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		final List<ZpItemBean> eduItems = new ArrayList<ZpItemBean>();
		
		
		// Education choices come from AppShareData.educationBeanList; the eduid is posted.
		for (EducationBean temp : AppShareData.educationBeanList) {
			eduItems.add(new ZpItemBean(temp.getEduid(), temp.getTitle()));
		}
		
		xl.setAdapter(new ZpAdapter(this, eduItems));
		xl.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				
				eduid=eduItems.get(position).id;
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				
			}

		});
		
		final List<ZpItemBean> freshItems = new ArrayList<ZpItemBean>();
		freshItems.add(new ZpItemBean("", "应届"));
		freshItems.add(new ZpItemBean("", "已工作"));
		type.setAdapter(new ZpAdapter(this, freshItems));
		type.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				
				fresh=freshItems.get(position).str;
				// Position 1 is "已工作"; only then is the year row visible.
				if(position==1){
					findViewById(R.id.year).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.year).setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				
			}

		});
		
	}

	private void initProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("请稍等");
		progressDialog.setMessage("正在加载数据...");
	}

	/**
	 * Runs on a task's background thread. The ZPBean value is itself a JSON string, parsed a
	 * second time into area beans. If the request throws, the exception comes before
	 * listBean.clear, so the previous list is kept.
	 */
	private void getShiData() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "list"));
		params.add(new BasicNameValuePair("parent", areaId));
		try {
			String result = mProtocol.postRequestJsonDataZP("Area.json",
					params);
			Type type = new TypeToken<ZPBean>() {
			}.getType();
			ZPBean bean = gson.fromJson(result, type);
			type = new TypeToken<ArrayList<AreaBean>>() {
			}.getType();
			listBean.clear();
			listBean.addAll(gson.fromJson(bean.getValue(), type));

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the cities of the selected province. Only entries whose step is "2" are kept as
	 * cities.
	 */
	public class DataTask extends AsyncTask<Void, Void, Void> {

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			getShiData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			final List<ZpItemBean> cityItems = new ArrayList<ZpItemBean>();
			for (AreaBean temp : listBean) {
				if(temp.getStep().equals("2")){
					cityItems.add(new ZpItemBean(temp.getAreaid(), temp.getTitle()));
				}
			}
			// Replacing the city adapter makes the spinner report a selection again, which in turn
			// starts a district fetch.
			shi.setAdapter(new ZpAdapter(ZpFbActivity.this, cityItems));
			shi.setOnItemSelectedListener(new OnItemSelectedListener() {

	           public void onItemSelected(AdapterView<?> adapterView,
						View view, int position, long id) {
					// Each city pick shows the dialog, sets areaId to the city, and fetches its
					// districts.
					progressDialog.show();
					areaId = cityItems.get(position).id;
					new DistrictTask().execute();
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}

			});
		}
	}
	/**
	 * Loads districts for the selected city; unlike DataTask, it keeps every returned entry
	 * without a step filter.
	 */
	public class DistrictTask extends AsyncTask<Void, Void, Void> {

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			getShiData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			final List<ZpItemBean> districtItems = new ArrayList<ZpItemBean>();
			for (AreaBean temp : listBean) {
				districtItems.add(new ZpItemBean(temp.getAreaid(), temp.getTitle()));
			}
			qu.setAdapter(new ZpAdapter(ZpFbActivity.this, districtItems));
			qu.setOnItemSelectedListener(new OnItemSelectedListener() {

	           public void onItemSelected(AdapterView<?> adapterView,
						View view, int position, long id) {
					// The district id becomes obj.space, the only location value in the posted
					// form.
					space = districtItems.get(position).id;
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}

			});
		}
	}
}
