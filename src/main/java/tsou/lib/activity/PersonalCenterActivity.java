/*
 * Shows the personal-center screen, whose menu rows open other activities or log the user out.
 * Which layout and rows appear depends on TsouConfig.APP_CID, APP_CATEGORY and HAS_BOOK. For app
 * id "2108", onCreate shows a progress dialog and starts two background tasks. UserAsync fetches
 * user info, logs in to the score service and copies its cookies into the WebView cookie store
 * before loading a page. NetZPLogin logs in with the stored credentials, fills
 * AppShareData.loginBean and the shared lookup lists, and then builds the menu through initView.
 * Logout and onActivityResult clear shared login state and pick an exit route by app id.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import luki.base.AppException;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AreaBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.DemandBean;
import tsou.lib.bean.EducationBean;
import tsou.lib.bean.IndustryBean;
import tsou.lib.bean.NatureBean;
import tsou.lib.bean.UserInfoBean;
import tsou.lib.bean.ZPBean;
import tsou.lib.bean.ZPLoginBean;
import tsou.lib.common.CallClient;
import tsou.lib.config.EffectConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;

/**
 * 个人中心
 */
@SuppressLint("NewApi")
public class PersonalCenterActivity extends TsouProtocolActivity implements
		View.OnClickListener{
	/**
	 * Menu rows, assigned only in initView; on the "2108" path they stay null until
	 * NetZPLogin.onPostExecute calls initView.
	 */
	private RelativeLayout mBookLayout,mMaterialLayout, mShoppingLayout, mOrderLayout,
			mCommentLayout, mCollectLayout, mChangePasswordLayout,mLogoutLayout;
	/**
	 * Shared by several onClick branches; the cart and order branches use a local Intent instead.
	 */
	private Intent intent;	
	private WebView mWebView;
	/**
	 * Created only by initProgress, which only the "2108" path of onCreate calls.
	 */
	private ProgressDialog progressDialog=null;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView is deferred on this path because the menu reads
		// AppShareData.loginBean.getType(), which only exists after NetZPLogin's login. NetZPLogin
		// builds the menu and then dismisses the dialog.
		if(HelpClass.isEqual(TsouConfig.APP_CID, "2108")){
			setContentView(R.layout.personal_center_new);
			initProgress();
			progressDialog.show();
			new UserAsync().execute();
			new NetZPLogin().execute();
			// The tasks start before the WebView is set up, but their onPostExecute runs on the UI
			// thread after onCreate returns, so mWebView is assigned by the time UserAsync loads
			// into it.
			mWebView = (WebView) findViewById(R.id.jf_webview);
			// Colour 0 makes the WebView background fully transparent.
			mWebView.setBackgroundColor(0);
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSavePassword(false);
			webSettings.setAllowFileAccess(true);
			// 关闭WebView的缩放功能
			webSettings.setBuiltInZoomControls(false);
			mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			// Page loading is handed to CallClient, which is given the layout's ViewSwitcher.
			mWebView.setWebViewClient(new CallClient(PersonalCenterActivity.this, 
					(ViewSwitcher) findViewById(R.id.viewSwitcherWebLayout)));
			mWebView.requestFocus();
		}else{
			setContentView(R.layout.personal_center);
			initView();	
		}		
	}

	private void initView() {
		mMainTitleView.setText(R.string.personal_center);	
		// The back button shows only when the caller passes ExtraHasBack as true; app ids "1262"
		// and "1285" force it visible either way.
		if (getIntent().getBooleanExtra("ExtraHasBack", false))
			mMainLeftView.setVisibility(View.VISIBLE);
		else
			mMainLeftView.setVisibility(View.GONE);
		if (TsouConfig.APP_CID.equals("1262")||TsouConfig.APP_CID.equals("1285")) {
			mMainLeftView.setVisibility(View.VISIBLE);
		}
		
		//我的订阅
		mBookLayout = (RelativeLayout) findViewById(R.id.my_book);
		// A hidden subscription row also gets no click listener.
		if (TsouConfig.HAS_BOOK) {
			mBookLayout.setVisibility(View.VISIBLE);
			mBookLayout.setOnClickListener(this);
		}else {
			mBookLayout.setVisibility(View.GONE);
		}//我的资料
		mMaterialLayout = (RelativeLayout) findViewById(R.id.my_material);
		//购物车
		mShoppingLayout=(RelativeLayout) findViewById(R.id.my_shopping);
		//我的订单
		mOrderLayout=(RelativeLayout) findViewById(R.id.my_order);
		//我的评论
		mCommentLayout = (RelativeLayout) findViewById(R.id.my_message_comment);
		//我的收藏
		mCollectLayout = (RelativeLayout) findViewById(R.id.my_collect);
		//修改密码
		mChangePasswordLayout = (RelativeLayout) findViewById(R.id.change_password);
		//退出登录 
		mLogoutLayout = (RelativeLayout) findViewById(R.id.my_logout);
		
		mMaterialLayout.setOnClickListener(this);		
		mCommentLayout.setOnClickListener(this);		
		mCollectLayout.setOnClickListener(this);		
		mChangePasswordLayout.setOnClickListener(this);		
		mLogoutLayout.setOnClickListener(this);
		
		// The cart and order rows appear and respond to clicks only in the SHOPPING category, or
		// for app id "1248" in any other category.
		if(TsouConfig.APP_CATEGORY==TsouConfig.Category.SHOPPING){
			//显示购物车
			mShoppingLayout.setVisibility(View.VISIBLE);
			mShoppingLayout.setOnClickListener(this);	
			//显示我的订单
			mOrderLayout.setVisibility(View.VISIBLE);
			mOrderLayout.setOnClickListener(this);
		}else{
			//隐藏购物车
			mShoppingLayout.setVisibility(View.GONE);
			//隐藏我的订单
			mOrderLayout.setVisibility(View.GONE);
			if (TsouConfig.APP_CID.equals("1248")) {
				//显示购物车
				mShoppingLayout.setVisibility(View.VISIBLE);
				mShoppingLayout.setOnClickListener(this);	
				//显示我的订单
				mOrderLayout.setVisibility(View.VISIBLE);
				mOrderLayout.setOnClickListener(this);
			}
		}
	
		
		//分享
		findViewById(R.id.my_share).setOnClickListener(this);
		
		//积分
		if(HelpClass.isEqual(TsouConfig.APP_CID, "2108")){
			// For "2108" these lines override the visibility chosen above: the order row is shown
			// and the cart row is hidden.
			mOrderLayout.setVisibility(View.VISIBLE);
			mShoppingLayout.setVisibility(View.GONE);
			findViewById(R.id.jfmx).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(PersonalCenterActivity.this, JFActivity.class);
					startActivity(intent);
				}
			});
			
			//简历
			if (AppShareData.loginBean != null && AppShareData.loginBean.getType() != null &&AppShareData.loginBean.getType().equals("personal")) {
				findViewById(R.id.myjl).setVisibility(View.VISIBLE);
				findViewById(R.id.myjl).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(PersonalCenterActivity.this, JLDetailActivity.class);
						startActivity(intent);
					}
				});
				((TextView)findViewById(R.id.fb_text)).setText("  简历发布 ");
				findViewById(R.id.fb).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(PersonalCenterActivity.this, JLActivity.class);
						startActivity(intent);
					}
				});				
			}else{
				((TextView)findViewById(R.id.fb_text)).setText("  发布职位");
				findViewById(R.id.fb).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(PersonalCenterActivity.this, ZpFbActivity.class);
						startActivity(intent);
					}
				});
			}
		}
	}

	//招聘登录
		private List<NameValuePair> getReportParams() {
			// Form fields for the login POST are fixed Action, Softver and Softid values, plus the
			// username and password held in AppShareData.
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("Action", "login"));
			params.add(new BasicNameValuePair("Softver", "vone"));
			params.add(new BasicNameValuePair("Softid", "2108"));

			params.add(new BasicNameValuePair("username", AppShareData.userName));
			params.add(new BasicNameValuePair("password", AppShareData.passWord));
			return params;
		}
	/**
	 * Runs on NetZPLogin's background thread. Each response is a ZPBean envelope whose value is
	 * itself JSON text, so it is decoded twice. The logkey from the login is then sent with five
	 * lookup requests. Any exception stops the sequence and is only printed, so lists not yet
	 * reached keep their previous contents.
	 */
	private void zpLogin() {
		try {
			// 登陆
			String result = mProtocol.postRequestJsonDataZP("HiringLogin.json", getReportParams());
			Type zpBeanType = new TypeToken<ZPBean>() {
			}.getType();
			Type valueType = new TypeToken<ZPLoginBean>() {
			}.getType();
			Gson gson = new Gson();
			ZPBean zpBean = gson.fromJson(result, zpBeanType);
			// Second decode: the envelope's value string is parsed into the login details that
			// later requests and initView depend on.
			AppShareData.loginBean = gson.fromJson(zpBean.getValue(), valueType);
			
			// This one params list, carrying the logkey, is reused for all five lookup requests.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Action", "list"));
			params.add(new BasicNameValuePair("logkey", AppShareData.loginBean.getLogkey()));
			// 工作类型
			result = mProtocol.postRequestJsonDataZP("HiringTypeDemand.json", params);
			zpBean = gson.fromJson(result, zpBeanType);
			valueType = new TypeToken<ArrayList<DemandBean>>() {
			}.getType();
			// Clearing and refilling keeps the same shared list objects, so anything already
			// holding them sees the new entries. If the value fails to parse after clear(), the
			// list is left empty.
			AppShareData.demandBeanList.clear();
			AppShareData.demandBeanList.addAll((ArrayList<DemandBean>) gson.fromJson(zpBean.getValue(), valueType));

			// 学历
			result = mProtocol.postRequestJsonDataZP("HiringTypeEducation.json", params);
			zpBean = gson.fromJson(result, zpBeanType);
			valueType = new TypeToken<ArrayList<EducationBean>>() {
			}.getType();
			AppShareData.educationBeanList.clear();
			AppShareData.educationBeanList.addAll((ArrayList<EducationBean>) gson.fromJson(zpBean.getValue(), valueType));

			// 单位性质
			result = mProtocol.postRequestJsonDataZP("HiringTypeNature.json", params);
			zpBean = gson.fromJson(result, zpBeanType);
			valueType = new TypeToken<ArrayList<NatureBean>>() {
			}.getType();
			AppShareData.natureBeanList.clear();
			AppShareData.natureBeanList.addAll((ArrayList<NatureBean>) gson.fromJson(zpBean.getValue(), valueType));

			// 行业
			result = mProtocol.postRequestJsonDataZP("HiringTypeIndustry.json", params);
			zpBean = gson.fromJson(result, zpBeanType);
			valueType = new TypeToken<ArrayList<IndustryBean>>() {
			}.getType();
			AppShareData.industryBeanList.clear();
			AppShareData.industryBeanList.addAll((ArrayList<IndustryBean>) gson.fromJson(zpBean.getValue(), valueType));

			// 地区接口
			result = mProtocol.postRequestJsonDataZP("Area.json", params);
			zpBean = gson.fromJson(result, zpBeanType);
			valueType = new TypeToken<ArrayList<AreaBean>>() {
			}.getType();
			AppShareData.areaBeanList.clear();
			AppShareData.areaBeanList.addAll((ArrayList<AreaBean>) gson.fromJson(zpBean.getValue(), valueType));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * onPostExecute runs whether zpLogin succeeded or not, so initView must cope with a null or
	 * partial loginBean.
	 */
	public class NetZPLogin extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... unused) {
			zpLogin();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			initView();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Only configures the dialog; onCreate shows it.
	 */
	private void initProgress() {

		progressDialog = new ProgressDialog(this);    
		progressDialog.setTitle("请稍等");    
		progressDialog.setMessage("正在加载数据...");   
   

	}
	/**
	 * Both the connect and socket timeouts use EffectConstant.OVERTIME. A new DefaultHttpClient
	 * starts with an empty cookie store, so the cookies read after execute come only from this
	 * login.
	 */
	private HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, EffectConstant.OVERTIME);//设置连接超时和 Socket 超时
		HttpConnectionParams.setSoTimeout(httpParams, EffectConstant.OVERTIME);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		return httpClient;
	}
	/**
	 * In the background, loads user info into result.t and then posts the stored credentials to
	 * the score login. The session cookies are carried into the WebView cookie store for the page
	 * loaded in onPostExecute.
	 */
	class UserAsync extends AsyncTask<Integer, Void, AsyncResult<UserInfoBean>> {

		private Integer mTask;

		@Override
		protected AsyncResult<UserInfoBean> doInBackground(Integer... params) {
			AsyncResult<UserInfoBean> result = new AsyncResult<UserInfoBean>();
 		try {
			// 用户资料
			{
				String jsonString = mProtocol.getJsonData(mServersPort.User_Json());
				// An empty response or "[]" leaves result.t null.
				if (!jsonString.isEmpty() && !jsonString.equals("[]")) {
					Type listType = new TypeToken<UserInfoBean>() {
					}.getType();
					Gson gson = new Gson();
					result.t = gson.fromJson(jsonString, listType);					
				}
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
			// Cookies are registered against this URL; the POST goes to the same path without the
			// query.
			String url = "http://modules.appserver.example/Score/Home.do?Action=login";
			HttpPost httpPost = new HttpPost("http://modules.appserver.example/Score/Home.do");
			List<NameValuePair> httpparams = new ArrayList<NameValuePair>();
			httpparams.add(new BasicNameValuePair("username", AppShareData.userName));
			httpparams.add(new BasicNameValuePair("password", AppShareData.passWord));
			httpparams.add(new BasicNameValuePair("softid", TsouConfig.APP_CID));
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(httpparams, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				
				e.printStackTrace();
			}
			DefaultHttpClient httpClient = (DefaultHttpClient) getHttpClient();
			try {
				httpClient.execute(httpPost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Cookies are read even if execute threw, in which case the list is usually empty. The
			// connection manager is shut down only after they have been copied out.
			List<Cookie> cookies = httpClient.getCookieStore().getCookies();
			httpClient.getConnectionManager().shutdown();
			// Existing WebView cookies are wiped and replaced only when the login returned
			// cookies. Each is written as "name=value; domain=…". Both branches return the same
			// result.
			if (!cookies.isEmpty()) {
				// createInstance has to come before the CookieSyncManager.getInstance().sync()
				// call in onPostExecute.
				CookieSyncManager.createInstance(PersonalCenterActivity.this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
				for (Cookie cookie : cookies) {
					String cookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
					cookieManager.setCookie(url, cookieString);
				}
				return result;
			} else {
				return result;
			}
		}

		@Override
		protected void onPostExecute(AsyncResult<UserInfoBean> result) {
			if (HelpClass.isEqual(TsouConfig.APP_CID, "2147")) {
				progressDialog.dismiss();
			}
			// sync flushes the cookies written in the background so the WebView request for the
			// view page carries the login session.
			if (HelpClass.isEqual(TsouConfig.APP_CID, "2108")) {
				String url = "http://modules.appserver.example/Score/Home.do?Action=view";
				CookieSyncManager.getInstance().sync();
				mWebView.loadUrl(url);
			}
			 
		}
	}

	@Override
	public void onClick(View view) {
		// Used only by the share branch.
		Skip skip=new Skip(this);
		if (view.getId() == R.id.my_material) {
			intent = new Intent(this, EditUserInfoActivity.class);
			intent.putExtra("ExtraTitle",
					getString(R.string.my_material));
			startActivity(intent);
		}
		else if(view.getId() == R.id.my_shopping){
			Intent intent = new Intent(mContext,MainShopcartActivity.class);
			intent.putExtra("ExtraHasBack", true);
			startActivity(intent);
		}
		else if(view.getId() == R.id.my_order){
			Intent intent = new Intent(mContext,MainOrderActivity.class);
			intent.putExtra("ExtraHasBack", true);
			startActivity(intent);
		}
		else if (view.getId() == R.id.my_message_comment) {
			intent = new Intent(this, MainCommentActivity.class);
			intent.putExtra("ExtraTitle", "我的评论");
			intent.putExtra("Extra", "person");
			startActivity(intent);
		} else if (view.getId() == R.id.change_password) {
			intent = new Intent(this, EditPasswordActivity.class);
			startActivity(intent);
		} else if (view.getId() == R.id.my_logout) {
			// Logout clears userId only; onActivityResult also clears the password. For the listed
			// app ids, the shared avatar and user label are reset to the logged-out state.
			AppShareData.userId = "";
			if (HelpClass.isEqual(TsouConfig.APP_CID,"1537","1723","1678"
					,"1777","1839","1843","1868","1891","1897","1972","2092","2123","2108","2151","2158","2215")) {
				StaticConstant.currentImageLogo.setImageResource(R.drawable.default_icon2);
				StaticConstant.currentUser.setText("登录/注册");
			}
			// Exit route by app id. "1329" just closes the screen, and "205" calls logout on
			// StaticConstant.mTencent. A tabbed home opened without ExtraHasBack replaces the
			// current tab with LoadOrRegister; anything else opens LoadOrRegister with a back
			// button and finishes.
			if(TsouConfig.APP_CID.equals("1329")){
				finish();
			}else if(TsouConfig.APP_CID.equals("205")){
				StaticConstant.mTencent.logout(this);
			}else if(TsouConfig.HOME_HAS_BOTTOM_TAB&&!getIntent().getBooleanExtra("ExtraHasBack", false)){
				TabManager tm=TabManager.instance();		
				Intent intent=new Intent(this, LoadOrRegister.class).putExtra(
						"Extra",LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS).putExtra("DATA", PersonalCenterActivity.class);				
				// The current tab's spec is swapped for LoadOrRegister, carrying
				// TASK_CHANGE_MAIN_TAB_BY_CLASS and this class as DATA, and that tab is restarted.
				tm.setTabSpac(tm.getCurPosition(),tm.new TabSpac("item",intent));
				tm.startTabActivity(tm.getCurPosition());
			}else{
				Intent intent = new Intent(this, LoadOrRegister.class).putExtra(
						"ExtraHasBack", true);
				startActivity(intent);
				finish();
                    
			}
	} else if (view.getId() == R.id.my_collect) {
		intent = new Intent(this, MainCollectionActivity.class);
		intent.putExtra("ExtraTitle",
				getString(R.string.my_collect));
		startActivity(intent);
	} else if (view.getId() == R.id.my_share) {
		skip.skipToListActivity(TypeConstant.SHARE, TypeConstant.ID_0, "", getString(R.string.my_share));
	}
		else if (view.getId() == R.id.my_book) {
		intent = new Intent(this, MainBookActivity.class);
		intent.putExtra("ExtraTitle",
				getString(R.string.my_book));
		startActivity(intent);
	}
}
	
	/**
	 * Any returned result, whatever its request or result code, clears userId and password. It
	 * then follows the logout routing, except that the last branch sends TASK_SPECIAL_PERSONAL and
	 * sets changePassword.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
			super.onActivityResult(requestCode, resultCode, data);
				AppShareData.userId = "";
				AppShareData.passWord = "";
				if(TsouConfig.APP_CID.equals("1329")){
					finish();
				}else if(TsouConfig.APP_CID.equals("205")){
					StaticConstant.mTencent.logout(this);
				}else if(TsouConfig.HOME_HAS_BOTTOM_TAB&&!getIntent().getBooleanExtra("ExtraHasBack", false)){
					TabManager tm=TabManager.instance();		
					Intent intent=new Intent(this, LoadOrRegister.class).putExtra(
							"Extra",LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS).putExtra("DATA", PersonalCenterActivity.class);				
					tm.setTabSpac(tm.getCurPosition(),tm.new TabSpac("item",intent));
					tm.startTabActivity(tm.getCurPosition());
				}else{
					Intent intent = new Intent(mContext, LoadOrRegister.class).putExtra(
							"Extra", LoadOrRegister.TASK_SPECIAL_PERSONAL).putExtra(
									"ExtraHasBack", true);
					
					intent.putExtra("changePassword", true);
					startActivity(intent);
					finish();
				}	
	}

}
