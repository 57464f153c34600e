/*
 * Runs a combined login and registration screen whose two forms sit in a ViewSwitcher, swapped by
 * the title bar's right button. A password login builds a query from the typed name and password
 * and sends it on a background AsyncTask. The reply is read as an integer: -2 for a failed request
 * or parse, 0 and -1 as rejections, and any other value as the user id, which is saved to
 * MyPreference and AppShareData. After a successful login, mTask (from the "Extra" intent extra)
 * picks the next screen. Registration checks the form with one of three validators chosen by
 * APP_CID, sends it, and on success returns to the login page with fields prefilled. A third-party
 * login, offered for one APP_CID, turns the returned openid and access token into a second request
 * that leads into similar routing.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AreaBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.DemandBean;
import tsou.lib.bean.EducationBean;
import tsou.lib.bean.UserInfoBean;
import tsou.lib.bean.UserInfor;
import tsou.lib.bean.ZPBean;
import tsou.lib.bean.ZPLoginBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.MyDialog;
import tsou.lib.util.MyPreference;
import tsou.lib.util.SPHelper;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;
import tsou.lib.util.ToastShow;
import tsou.lib.util.Utils;

/**
 * 登录和注册
 */
public class LoadOrRegister extends TsouProtocolActivity implements
		View.OnClickListener {

	private Button btnLogin;
	private EditText userNameEdit, passWordEdit;
	public String  mExtraTitle;
	private TextView userNameView, passWordView;
	private CheckBox savePassWord;
	/**
	 * Result of the last login request. It is written in doInBackground and read in onPostExecute:
	 * -2 when the request or the integer parse throws, 0 and -1 for rejections, and anything else
	 * is taken as the user id.
	 */
	private int loginCode;

	/**
	 * Child 0 is the login page and child 1 the registration page; onClick and NetUse both move
	 * between them with showNext.
	 */
	private ViewSwitcher mViewSwitcher;
	private EditText userNameReg, passWordReg, passWordAgain, userEmail,
			phoneNum;
	private TextView userNameRegView, userEmailView, passWordRegView, passWordAgainView, phoneNumView;
	private Button btnRegisterReg;
	/**
	 * userName and passWord hold the login form values captured on the last login click; both
	 * NetUseLoad and NetQQLogin persist them on success.
	 */
	private String userName = "", newPassword, passWord = "";
	/**
	 * Post-login destination taken from the "Extra" intent extra, defaulting to 0, which equals
	 * TASK_FINISH; it is compared against the TASK_ constants below.
	 */
	private int mTask;
	/**
	 * Registration result: the parsed server reply, or 0 when the request or parse throws; only a
	 * value above 0 is treated as success.
	 */
	private int errCode;
	/**
	 * Rebuilt by whichever check method runs on the register click, then read by that click
	 * handler to build the query and by NetUse to prefill the login form.
	 */
	private UserInfor uInfor;
	/**
	 * Activity class passed in the "DATA" extra; it is only used when mTask is
	 * TASK_CHANGE_MAIN_TAB_BY_CLASS.
	 */
	private Class<? extends Activity> clazz;
	/**
	 * Query strings filled on the UI thread before their task starts: sBuilder for login,
	 * sBuilderRegister for registration; each task reads them in doInBackground.
	 */
	private StringBuilder sBuilder,sBuilderRegister;
	/**
	 * Terms checkbox; every registration check method refuses the form while it is unchecked.
	 */
	private CheckBox auto_agree;
	private TextView load_findPw;
	private LinearLayout layout_qqLogin;
	private RadioGroup rgPC;
	private TextView load_privacy;
	/**
	 * Values accepted in the "Extra" extra. Each one selects a single branch of the post-login
	 * routing in NetUseLoad and NetQQLogin.
	 */
	public static int TASK_FINISH =0;
	public static int TASK_TO_PERSONAL_CENTER = 1;
	public static int TASK_CHANGE_MAIN_TAB_BY_CLASS = 2;
	public static int TASK_CHANGE_MAIN_BY_TYPE = 3;
	public static int TASK_SPECIAL_PERSONAL = 4;
	public static int TASK_COMMENT = 5;
	public static  int TASK_OTHER = 6;
	public static  int TASK_HOME =7;
	public static  int TASK_COLLECT =8;
	public static  int TASK_FEEDBACK =9;

	/**
	 * Static, and replaced in every onCreate. It supplies the saved name and password to loadInit;
	 * writes are staged on its editor and committed by saveToPref.
	 */
	public static MyPreference mPreference;
	/**
	 * The "ExtraType" extra; for TASK_CHANGE_MAIN_BY_TYPE it picks both the title and the list
	 * intent that replaces the current tab.
	 */
	private String mType;
	private ImageView img_qqLogin;
	
	/**
	 * Comma-separated permission list handed to mTencent.login in onClickLogin.
	 */
	private static final String SCOPE = "get_user_info,"+
			"get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,"+
			"upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,"+
			"match_nick_tips_weibo";

	
	/**
	 * The order matters. MyPreference must exist before loadInit reads saved credentials. Each
	 * SetOnClick method needs the button found by the matching Init method, or it would
	 * dereference a null field.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadorregister);
		mPreference = new MyPreference(LoadOrRegister.this);
		mTask = getIntent().getIntExtra("Extra", 0);
		clazz = (Class<? extends Activity>) getIntent().getSerializableExtra("DATA");
		mType = getIntent().getStringExtra("ExtraType");
		initView();
		loadInit();
		loadSetOnClick();
		registerInit();
		registerSetOnClick();
	}

	/**
	 * Back button visibility comes from the "ExtraHasBack" extra, but two APP_CID values force it
	 * visible whatever the extra says.
	 */
	private void initView(){
		this.mViewSwitcher = (ViewSwitcher)findViewById(R.id.viewSwitcher);
		
		this.mMainRightView.setOnClickListener(this);
		this.mMainRightView.setText(R.string.register);
		this.mMainTitleView.setText(R.string.login);
		boolean isVisible = getIntent().getBooleanExtra("ExtraHasBack", false);
		if(isVisible){
			this.mMainLeftView.setVisibility(View.VISIBLE);
		}else{
			this.mMainLeftView.setVisibility(View.INVISIBLE);
		}
		if(TsouConfig.APP_CID.equals("1262")||TsouConfig.APP_CID.equals("1023")){
			mMainLeftView.setVisibility(View.VISIBLE);
		}
		this.mMainRightView.setVisibility(View.VISIBLE);
		img_qqLogin = (ImageView)findViewById(R.id.img_qqLogin);
		layout_qqLogin = (LinearLayout)findViewById(R.id.layout_qqLogin);
		// Only this APP_CID shows the third-party login row and routes its clicks to onClick. For
		// every other value the row is GONE, so it takes no space and cannot be tapped.
		if(TsouConfig.APP_CID.equals("205")){
			layout_qqLogin.setVisibility(View.VISIBLE);
			updateLoginButton();
			layout_qqLogin.setOnClickListener(this);
		}else{
			layout_qqLogin.setVisibility(View.GONE);
		}
		load_findPw = (TextView)findViewById(R.id.load_findPw);
		load_findPw.setOnClickListener(this);
		auto_agree = (CheckBox)findViewById(R.id.auto_agree);
		load_privacy = (TextView)findViewById(R.id.load_privacy);
		load_privacy.setOnClickListener(this);
	}
	/**
	 * Refreshes the login row image from mTencent's session state; it is called at setup, after a
	 * completed login and after logout.
	 */
	private void updateLoginButton() {
		img_qqLogin.setImageResource(StaticConstant.mTencent.isSessionValid() ? R.drawable.com_tencent_open_login : R.drawable.com_tencent_open_login);
		
	}

	/**
	 * Acts as a toggle. With no valid session it starts a login with SCOPE and a listener whose
	 * doComplete refreshes the image and passes the response to parseJson. With a valid session it
	 * logs out instead and sends nothing to the server.
	 */
	private void onClickLogin() {
		if (!StaticConstant.mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					updateLoginButton();
					parseJson(values);
				}
			};
			StaticConstant.mTencent.login(this, SCOPE, listener);
		} else {
			StaticConstant.mTencent.logout(this);
			updateLoginButton();
		}
	}
	/**
	 * Every activity result is handed to mTencent, which is how a login started in onClickLogin
	 * reports back to its listener.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		StaticConstant.mTencent.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Prefills the login form from saved preferences and sets the remember-password box; a null
	 * saved value leaves that field empty.
	 */
	private void loadInit() {
		this.userNameView = (TextView) findViewById(R.id.load_userName);
		this.userNameView.setText(R.string.userName);

		this.passWordView = (TextView) findViewById(R.id.load_userPw);
		this.passWordView.setText(R.string.passWord);

		this.userNameEdit = (EditText) findViewById(R.id.load_userName_edit);
		this.passWordEdit = (EditText) findViewById(R.id.load_userPw_edit);
		this.btnLogin = (Button) findViewById(R.id.userload_login);
		this.btnLogin.setText(R.string.login);
		if(mPreference.userName != null){
			userNameEdit.setText(mPreference.userName);
		}
		
		if(mPreference.passWord != null){
			passWordEdit.setText(mPreference.passWord);
		}
		// When the "changePassword" extra is true, the password restored just above is cleared, so
		// the user has to type it again.
		if(getIntent().getBooleanExtra("changePassword", false)){
			passWordEdit.setText("");
		}
		
		this.savePassWord = (CheckBox) findViewById(R.id.auto_save_password);
		savePassWord.setText(R.string.rememberPassword);
		// Checked by default, so a successful login stores the password unless the user unticks it
		// first.
		savePassWord.setChecked(true);
	}

	/**
	 * Labels and hints for the registration form. APP_CID "2100" gets a different name hint and,
	 * in registerSetOnClick, the phone-required checker.
	 */
	private void registerInit() {

		this.btnRegisterReg = (Button) findViewById(R.id.register_btn);
		this.btnRegisterReg.setText(R.string.register);

		this.userNameRegView = (TextView) findViewById(R.id.register_userName);
		this.userNameRegView.setText(R.string.userName);

		this.userEmailView = (TextView) findViewById(R.id.register_email);
		this.userEmailView.setText(R.string.email);

		this.passWordRegView = (TextView) findViewById(R.id.register_pw);
		this.passWordRegView.setText(R.string.passWord);

		this.passWordAgainView = (TextView) findViewById(R.id.register_pwAgain);
		this.passWordAgainView.setText(R.string.AgainPw);

		this.phoneNumView = (TextView) findViewById(R.id.register_phoneNum);
		this.phoneNumView.setText(R.string.PhoneNum);

		this.userNameReg = (EditText) findViewById(R.id.register_userName_edit);
		if(HelpClass.isEqual(TsouConfig.APP_CID, "2100")){
			this.userNameReg.setHint(R.string.hintUserName1);
		}
		this.userEmail = (EditText) findViewById(R.id.register_userEmail_edit);
		this.userEmail.setHint(R.string.hintemail);
		
		this.passWordReg = (EditText) findViewById(R.id.register_pw_edit);
		this.passWordAgain = (EditText) findViewById(R.id.register_pwAgain_edit);
		this.passWordAgain.setHint(R.string.hintpwagain);
		this.phoneNum = (EditText) findViewById(R.id.register_phoneNum_edit);
		this.phoneNum.setHint(R.string.hintPhoneNum);
		rgPC =(RadioGroup) findViewById(R.id.rgPC);
		// The RadioGroup is shown only for these two APP_CID values and stays in its layout
		// default otherwise.
		if(HelpClass.isEqual(TsouConfig.APP_CID, "685","2147")){
			rgPC.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 登录监听
	 */
	private void loadSetOnClick() {
		// The login click checks connectivity first, then reads both fields, builds the query, and
		// only starts NetUseLoad when neither field is empty.
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi") @Override
			public void onClick(View v) {

				ConnectivityManager connectivityManager = (ConnectivityManager) 
						mContext.getSystemService(Context.CONNECTIVITY_SERVICE);  
				
				// When getSystemService returns null, the click does nothing at all: no toast and
				// no request.
				if( connectivityManager != null){
				    boolean connected = false;  
				    // Any network in the CONNECTED state is enough; the loop stops at the first
				    // one it finds.
				    for (NetworkInfo ni : connectivityManager.getAllNetworkInfo()) {  
				    	if (NetworkInfo.State.CONNECTED == ni.getState()) {  
				    		connected = true;  
				    		break;  
				        }  
				    }
				    if (!connected) {
						ToastShow.getInstance(mContext).show("当前网络不可用，请检查网络设置。");
						return;
					} 
					userName = userNameEdit.getText().toString();
					passWord = passWordEdit.getText().toString();
					sBuilder = new StringBuilder();

					// Values are passed through Uri.encode. For example, name "a b" and password
					// "x&y" give "?username=a%20b&password=x%26y", so an "&" in a password cannot
					// split the query. The query is built before the empty checks and is rebuilt
					// on the next click.
					sBuilder = new StringBuilder();
					sBuilder.append("?username=");
					sBuilder.append(Uri.encode(userName));
					sBuilder.append("&password=");
					sBuilder.append(Uri.encode(passWord));
					// These checks use the untrimmed text, so a name made only of spaces gets past
					// this check, unlike the registration checks, which trim.
					if (userName.equals("")) {
						
						userNameEdit.requestFocus();
						userNameEdit.setFocusable(true);
						String tag = "dialog";
						DialogFragment myFragment = MyDialog.newInstance("提示！",
								getString(R.string.promptUsername));
						myFragment.show(getFragmentManager(), tag);

					} else if (passWord.equals("")) {
						passWordEdit.requestFocus();
						passWordEdit.setFocusable(true);
						String tag = "dialog";
						DialogFragment myFragment = MyDialog.newInstance("提示！",
								getString(R.string.promptPassword));
						myFragment.show(getFragmentManager(), tag);
					} else {
						// The progress dialog opened here is closed in NetUseLoad.onPostExecute.
						Utils.onCreateDialog(LoadOrRegister.this);
						new NetUseLoad().execute();
					}
				}

			}

		});

	}
	
	/**
	 * Runs zpLogin off the UI thread and ignores its outcome; the results land only in
	 * AppShareData fields.
	 */
	public class NetZPLogin extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... unused) {
			zpLogin();
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
		}
	}
	/**
	 * 用户名密码登录
	 */
	public class NetUseLoad extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... unused) {
			try {
				String returns = Protocol.getInstance(LoadOrRegister.this)
						.getJsonData(
								"User_Log"
										+ String.valueOf(sBuilder));
				loginCode = Integer.parseInt(returns);
			} catch (Exception e) {
				e.printStackTrace();
				loginCode = -2;// 网络或服务器出错
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Utils.onfinishDialog();
			// NetZPLogin starts whatever loginCode turned out to be; its parameters come straight
			// from the edit fields through getReportParams.
			new NetZPLogin().execute();
			// -2 shows mToastShow's default message, 0 reports an unknown user, and -1 puts an
			// error on the password field without leaving the page.
			if (loginCode == -2) {
				mToastShow.show();
			} else if (loginCode == 0) {
				mToastShow.show("用户名不存在");
			} else if (loginCode == -1) {
				passWordEdit.requestFocus();
				passWordEdit.setFocusable(true);
				passWordEdit.setError(getString(R.string.promptPwState));
			} else {
				// On success the name, the password (or null when remember is unchecked) and the
				// user id are staged, mirrored into AppShareData for other screens, then committed
				// together by saveToPref.
				mPreference.editor.putString("userName", userName);
				
				if (savePassWord.isChecked()) {
					mPreference.editor.putString("passWord", passWord);
				}else{
					mPreference.editor.putString("passWord", null);
				}
				mPreference.editor.putString("userId", String.valueOf(loginCode));
				AppShareData.userId = String.valueOf(loginCode);
				AppShareData.userName = userName;
				AppShareData.passWord = passWord;
				mPreference.saveToPref();
				// Hides the soft keyboard before navigating away.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(passWordEdit.getWindowToken(), 0);
				TabManager tm = TabManager.instance();
				// Replaces the current tab's spec with an intent for clazz and restarts that tab,
				// so the target appears in the place the login screen occupied.
				if (mTask == TASK_CHANGE_MAIN_TAB_BY_CLASS) {
					tm.setTabSpac(tm.getCurPosition(),
							tm.new TabSpac("act", new Intent(
									LoadOrRegister.this, clazz)));
					tm.startTabActivity(tm.getCurPosition());
				} else if (mTask == TASK_FINISH ) {
					// For the listed APP_CID values, UserInfo also loads the avatar and real name
					// into StaticConstant's views. It keeps running after finish because it never
					// touches this activity's own views.
					if(HelpClass.isEqual(TsouConfig.APP_CID, "1537","1723","1678","1777","1839","1843","1868","1891","1897","1972","2092","2123","2108","2151","2158","2215")){		 
						new UserInfo(AppShareData.userId).execute(); }
					finish();
				}else if (mTask == TASK_TO_PERSONAL_CENTER) {
					Intent intent = new Intent(LoadOrRegister.this,PersonalCenterActivity.class);
					if(TsouConfig.APP_CID.equals("1329")||TsouConfig.APP_CID.equals("1281")||TsouConfig.APP_CID.equals("1155") || TsouConfig.APP_CID.equals("1227")){
						intent.putExtra("ExtraHasBack", true);
					}
					startActivity(intent);
					finish();
				} else if (mTask == TASK_CHANGE_MAIN_BY_TYPE) {
					String title = "";
					if (TypeConstant.COMMENT.equals(mType)) {
						title = getString(R.string.my_comment);
					} else if (TypeConstant.SHARE.equals(mType)) {
						title = getString(R.string.my_share);
					} else if (TypeConstant.SHOPPING.equals(mType)) {
						title = getString(R.string.shopping_cart);
					}
					if(TypeConstant.SEARCH.equals(mType)){
						Intent intent = new Intent(mContext,EditNeedsFbActivity.class);
						String Title ="";
						// The posting screen's title depends on NEEDS_SEPARATE; type, type id and
						// channel id are passed as fixed strings.
						if(TsouConfig.NEEDS_SEPARATE){
							Title = "发布爆料";
						}
						else {
							Title = "发布信息"; 
						}
						intent.putExtra("ExtraTitle", Title);
						intent.putExtra("ExtraType","needs");
						intent.putExtra("ExtraTypeID", "2");
						intent.putExtra("ExtraChid","95919"); 
						startActivity(intent);
						finish();
					}else{
					// Any non-SEARCH type gets a list intent from Skip placed in the current tab,
					// which is then restarted.
					tm.setTabSpac(
							tm.getCurPosition(),
							tm.new TabSpac("activity", new Skip(tm.getTabHost())
									.getListIntent(mType, TypeConstant.ID_0, "",
											title)));
									tm.startTabActivity(tm.getCurPosition());}
				} else if (mTask == TASK_SPECIAL_PERSONAL) {
					if(HelpClass.isEqual(TsouConfig.APP_CID, "1537","1723","1678","1777","1839","1843","1868","1891","1897","1972","2092","2123","2108","2151","2158","2215")){		 
						new UserInfo(AppShareData.userId).execute(); }
					Intent intent = new Intent(LoadOrRegister.this,PersonalCenterActivity.class);
					intent.putExtra("ExtraHasBack", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if(!TsouConfig.SPECIAL_INSIDE){
						intent.putExtra("ExtraHasBack", true);
					}
					if(TsouConfig.APP_CID.equals("1329")){
						intent.putExtra("ExtraHasBack", true);
					}
					startActivity(intent);
					finish();
				} else if (mTask == TASK_COMMENT) {
					Intent intent = new Intent(LoadOrRegister.this,MainCommentActivity.class);
					intent.putExtra("ExtraTitle", getString(R.string.my_comment));

					intent.putExtra("ExtraHasBack", true);
					startActivity(intent);
					finish();
				}else if (mTask==TASK_OTHER) {

					Intent intent = new Intent(LoadOrRegister.this,TsouConfig.TAB_OTHER_CLASS);
					
					tm.setTabSpac(tm.getCurPosition(),tm.getTabSpac("item", TsouConfig.TAB_OTHER_CLASS));
					tm.startTabActivity(tm.getCurPosition());

				} else if (mTask == TASK_HOME) {
					new UserInfo(AppShareData.userId).execute();                  
					finish();
				} else if (mTask == TASK_COLLECT) {
					String title = "";
					title = getString(R.string.my_collect);

					Intent intent = new Intent(LoadOrRegister.this,MainCollectionActivity.class);

					intent.putExtra("ExtraHasBack", true);
					startActivity(intent);
					finish();

				} else if (mTask == TASK_FEEDBACK) {
					Intent intent = new Intent(LoadOrRegister.this,EditBBSReport.class);
					intent.putExtra("Extra",EditBBSReport.TASK_FEEDBACK);
					intent.putExtra("ExtraHasBack", true);
					startActivity(intent);
					finish();

				}
				// Without a bottom tab bar, every successful login ends this activity, including
				// the tab-switching branches that do not call finish themselves.
				if(!TsouConfig.HOME_HAS_BOTTOM_TAB){
					finish();
				}
			}
		}
	}

	/**
	 * Picks a checker by APP_CID. "2158" uses checkPhoneInformation and sends the phone number as
	 * both username and tel. "2100" uses checkInformationWithPhone. All others use
	 * checkInformation. A passing form is URI-encoded into obj.* parameters and NetUse starts;
	 * with no connection, only the default toast is shown.
	 */
	private void registerSetOnClick() {
		this.btnRegisterReg.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// For this APP_CID the account name sent to the server is the phone number, not
				// the username field.
				if(HelpClass.isEqual(TsouConfig.APP_CID, "2158")){
					if (checkPhoneInformation()) {
						if (Utils.isConnect(LoadOrRegister.this)) {
							sBuilderRegister = new StringBuilder();
							sBuilderRegister.append("?obj.username=");
							sBuilderRegister.append(Uri.encode(uInfor.getPhone()));
							sBuilderRegister.append("&obj.password=");
							sBuilderRegister.append(Uri.encode(uInfor.getPw()));
							sBuilderRegister.append("&obj.tel=");
							sBuilderRegister.append(Uri.encode(uInfor.getPhone()));
							sBuilderRegister.append("&obj.email=");
							sBuilderRegister.append(Uri.encode(uInfor.getEmail()));
							new NetUse().execute();
						} else {
							mToastShow.show();
						}
					}
				}else if(HelpClass.isEqual(TsouConfig.APP_CID, "2100")){
					if (checkInformationWithPhone()) {
						if (Utils.isConnect(LoadOrRegister.this)) {
							sBuilderRegister = new StringBuilder();
							sBuilderRegister.append("?obj.username=");
							sBuilderRegister.append(Uri.encode(uInfor.getName()));
							sBuilderRegister.append("&obj.password=");
							sBuilderRegister.append(Uri.encode(uInfor.getPw()));
							sBuilderRegister.append("&obj.tel=");
							sBuilderRegister.append(Uri.encode(uInfor.getPhone()));
							sBuilderRegister.append("&obj.email=");
							sBuilderRegister.append(Uri.encode(uInfor.getEmail()));
							new NetUse().execute();
						} else {
							mToastShow.show();
						}
					}
				}else{
				// The default path, where the phone number is optional.
				if (checkInformation()) {
					if (Utils.isConnect(LoadOrRegister.this)) {
						sBuilderRegister = new StringBuilder();
						sBuilderRegister.append("?obj.username=");
						sBuilderRegister.append(Uri.encode(uInfor.getName()));
						sBuilderRegister.append("&obj.password=");
						sBuilderRegister.append(Uri.encode(uInfor.getPw()));
						sBuilderRegister.append("&obj.tel=");
						sBuilderRegister.append(Uri.encode(uInfor.getPhone()));
						sBuilderRegister.append("&obj.email=");
						sBuilderRegister.append(Uri.encode(uInfor.getEmail()));
						new NetUse().execute();
					} else {
						mToastShow.show();
					}
				}
				}

			}

		});
	}

	public boolean isEmail(String email) {
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/***
	 * * @category 检查用户注册信息是否完整。 * * @return 是否完成信息的注册！！
	 */
	@SuppressLint("NewApi") private boolean checkInformation() {
		boolean complete = true;
		uInfor = new UserInfor();
		uInfor.setName(userNameReg.getText().toString().trim());
		uInfor.setEmail(userEmail.getText().toString().trim());
		uInfor.setPw(passWordReg.getText().toString().trim());
		uInfor.setPwAgain(passWordAgain.getText().toString().trim());
		uInfor.setPhone(phoneNum.getText().toString().trim());
		if (uInfor.getName().equals("")) {
			userNameReg.requestFocus();
			userNameReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptUsername));
			myFragment.show(getFragmentManager(), tag);

			complete = false;
		}else if((uInfor.getName().length()<3)){
			userNameReg.requestFocus();
			userNameReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"用户名长度不得少于3位");
			myFragment.show(getFragmentManager(), tag);

			complete = false;
		}else if((uInfor.getName().length()>20)){
			userNameReg.requestFocus();
			userNameReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"用户名长度不得多于20位");
			myFragment.show(getFragmentManager(), tag);

			complete = false;
		} else if (uInfor.getPw().equals("")) {
			passWordReg.requestFocus();
			passWordReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptPassword));
			myFragment.show(getFragmentManager(), tag);

			complete = false;
		} else if ((uInfor.getPw().length() < 6)) {
			passWordReg.requestFocus();
			passWordReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"密码长度不得少于6位");
			myFragment.show(getFragmentManager(), tag);
			complete = false;
		}
		else if ((uInfor.getPw().length() > 12)) {
			passWordReg.requestFocus();
			passWordReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"密码长度不得多于12位");
			myFragment.show(getFragmentManager(), tag);
			complete = false;
		}
		else if (uInfor.getPwAgain().equals("")) {
			passWordAgain.requestFocus();
			passWordAgain.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptAgainPw));
			myFragment.show(getFragmentManager(), tag);
			complete = false;
		} else if (!uInfor.getPwAgain().equals(uInfor.getPw())) {
			passWordAgain.requestFocus();
			passWordAgain.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptAgainPw1));
			myFragment.show(getFragmentManager(), tag);

			complete = false;
		}else if(uInfor.getEmail().equals("")) {
			userEmail.requestFocus();
			userEmail.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptemail));
			myFragment.show(getFragmentManager(), tag);

			complete = false;
		}else  if(!isEmail(uInfor.getEmail()))	
		{
			userEmail.requestFocus();
			userEmail.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"邮箱格式不正确");
			myFragment.show(getFragmentManager(), tag);

			complete = false;
		}
		
		else if (!uInfor.getPhone().equals("")
				&& uInfor.getPhone().length() < 11) {
			phoneNum.requestFocus();
			phoneNum.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"手机号码长度不正确");
			myFragment.show(getFragmentManager(), tag);
			complete = false;
		}
		else if(!auto_agree.isChecked()){
			Dialog dialog =new AlertDialog.Builder(this).setTitle(getString(R.string.software_update))
	                .setTitle("提示").setMessage("请勾选使用条款和隐私政策")
	                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    	dialog.dismiss();
	                    }
	                }).create();
			dialog.show();
			complete = false;
		}
		return complete;
	}
	/***
	 * * @category 检查用户注册信息是否完整，手机号必填。 * * @return 是否完成信息的注册！！
	 */
	@SuppressLint("NewApi") private boolean checkInformationWithPhone() {
		boolean complete = true;
		uInfor = new UserInfor();
		uInfor.setName(userNameReg.getText().toString().trim());
		uInfor.setEmail(userEmail.getText().toString().trim());
		uInfor.setPw(passWordReg.getText().toString().trim());
		uInfor.setPwAgain(passWordAgain.getText().toString().trim());
		uInfor.setPhone(phoneNum.getText().toString().trim());
		if (uInfor.getPhone().equals("")) {
			passWordReg.requestFocus();
			passWordReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptPhone));
			myFragment.show(getFragmentManager(), tag);
			complete = false;
		}
		else if (uInfor.getName().equals("")) {
			userNameReg.requestFocus();
			userNameReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptUsername));
			myFragment.show(getFragmentManager(), tag);

			complete = false;
		}
		else if((uInfor.getName().length()<3)){
			userNameReg.requestFocus();
			userNameReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"用户名长度不得少于3位");
			myFragment.show(getFragmentManager(), tag);

			complete = false;
		}
		else if((uInfor.getName().length()>20)){
			userNameReg.requestFocus();
			userNameReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"用户名长度不得多于20位");
			myFragment.show(getFragmentManager(), tag);

			complete = false;
		}
		else if (uInfor.getPw().equals("")) {
			passWordReg.requestFocus();
			passWordReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptPassword));
			myFragment.show(getFragmentManager(), tag);

			complete = false;
		} else if ((uInfor.getPw().length() < 6)) {
			passWordReg.requestFocus();
			passWordReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"密码长度不得少于6位");
			myFragment.show(getFragmentManager(), tag);
			complete = false;
		}
		else if ((uInfor.getPw().length() > 12)) {
			passWordReg.requestFocus();
			passWordReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"密码长度不得多于12位");
			myFragment.show(getFragmentManager(), tag);
			complete = false;
		}
		else if (uInfor.getPwAgain().equals("")) {
			passWordAgain.requestFocus();
			passWordAgain.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptAgainPw));
			myFragment.show(getFragmentManager(), tag);
			complete = false;
		} else if (!uInfor.getPwAgain().equals(uInfor.getPw())) {
			passWordAgain.requestFocus();
			passWordAgain.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptAgainPw1));
			myFragment.show(getFragmentManager(), tag);

			complete = false;
		}else if(uInfor.getEmail().equals(""))
		{
			userEmail.requestFocus();
			userEmail.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptemail));
			myFragment.show(getFragmentManager(), tag);

			complete = false;
		}else  if(!isEmail(uInfor.getEmail()))
		{
			userEmail.requestFocus();
			userEmail.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"邮箱格式不正确");
			myFragment.show(getFragmentManager(), tag);

			complete = false;
		}
		else if (!uInfor.getPhone().equals("")
				&& uInfor.getPhone().length() < 11) {
			phoneNum.requestFocus();
			phoneNum.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"手机号码长度不正确");
			myFragment.show(getFragmentManager(), tag);
			complete = false;
		}
		else if(!auto_agree.isChecked()){
			Dialog dialog =new AlertDialog.Builder(this).setTitle(getString(R.string.software_update))
	                .setTitle("提示").setMessage("请勾选使用条款和隐私政策")
	                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    	dialog.dismiss();
	                    }
	                }).create();
			dialog.show();
			complete = false;
		}
		return complete;
	}
	/***
	 * * @category 检查以手机号注册的用户信息是否完整。 * * @return 是否完成信息的注册！！
	 */
	@SuppressLint("NewApi") private boolean checkPhoneInformation() {
		boolean complete = true;
		uInfor = new UserInfor();
		uInfor.setName(userNameReg.getText().toString().trim());
		uInfor.setEmail(userEmail.getText().toString().trim());
		uInfor.setPw(passWordReg.getText().toString().trim());
		uInfor.setPwAgain(passWordAgain.getText().toString().trim());
		uInfor.setPhone(phoneNum.getText().toString().trim());
		if (uInfor.getPhone().equals("")) {
			passWordReg.requestFocus();
			passWordReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptPhone));
			myFragment.show(getFragmentManager(), tag);
			complete = false;
		}
		else if (uInfor.getPw().equals("")) {
			passWordReg.requestFocus();
			passWordReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptPassword));
			myFragment.show(getFragmentManager(), tag);
			complete = false;
		} else if ((uInfor.getPw().length() < 6)) {
			passWordReg.requestFocus();
			passWordReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"密码长度不得少于6位");
			myFragment.show(getFragmentManager(), tag);
			complete = false;
		}
		else if ((uInfor.getPw().length() > 12)) {
			passWordReg.requestFocus();
			passWordReg.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"密码长度不得多于12位");
			myFragment.show(getFragmentManager(), tag);
			complete = false;
		}
		else if (uInfor.getPwAgain().equals("")) {
			passWordAgain.requestFocus();
			passWordAgain.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptAgainPw));
			myFragment.show(getFragmentManager(), tag);
			complete = false;
		} else if (!uInfor.getPwAgain().equals(uInfor.getPw())) {
			passWordAgain.requestFocus();
			passWordAgain.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.promptAgainPw1));
			myFragment.show(getFragmentManager(), tag);
			complete = false;
		}
		else if (!uInfor.getPhone().equals("")
				&& uInfor.getPhone().length() < 11) {
			phoneNum.requestFocus();
			phoneNum.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"手机号码长度不正确");
			myFragment.show(getFragmentManager(), tag);
			complete = false;
		}
		else if(!auto_agree.isChecked()){
			Dialog dialog =new AlertDialog.Builder(this).setTitle(getString(R.string.software_update))
	                .setTitle("提示").setMessage("请勾选使用条款和隐私政策")
	                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    	dialog.dismiss();
	                    }
	                }).create();
			dialog.show();
			complete = false;
		}
		return complete;
	}

	/**
	 * 注册
	 */
	public class NetUse extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... unused) {
			try {
				String returns = Protocol.getInstance(LoadOrRegister.this).getHttpGet(
						NetworkConstant.sPortServe() + "User_Reg" + sBuilderRegister + "&obj.cid=" + TsouConfig.APP_CID);
				errCode = Integer.parseInt(returns);
			} catch (Exception e) {
				e.printStackTrace();
				errCode = 0;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// -1 means the account already exists, and any other value of 0 or below is a general
			// failure. A positive value resets the titles, moves the switcher on to the login
			// page, and prefills the login name and, if remember is checked, the password.
			if (errCode <= 0) {
				if (errCode == -1) {
					Toast.makeText(LoadOrRegister.this, "该用户已存在！！", Toast.LENGTH_SHORT)
					.show();
				} else {
					Toast.makeText(LoadOrRegister.this, "注册失败！",
							Toast.LENGTH_SHORT).show();
				}
			} else if (errCode > 0) {
				mMainRightView.setText(R.string.register);
				mMainTitleView.setText(R.string.login);
				Toast.makeText(LoadOrRegister.this, "注册成功！",
						Toast.LENGTH_SHORT).show();
				mViewSwitcher.showNext();
				userNameEdit.setText(uInfor.getName());
				if (savePassWord.isChecked()) {
					passWordEdit.setText(uInfor.getPw());
				}
			} else if (errCode == -1) {
				Toast.makeText(LoadOrRegister.this, "帐号已存在或资料不完整！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 用户判断按键切换的一系列功能
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.main_right_btn) {
			this.mViewSwitcher.showNext();
			if (mViewSwitcher.getDisplayedChild() == 0) {
				this.mMainRightView.setText(R.string.register);
				this.mMainTitleView.setText(R.string.login);;
			} else {
				this.mMainRightView.setText(R.string.login);
				this.mMainTitleView.setText(R.string.register);
			}
		}
		else if (v.getId() == R.id.layout_qqLogin) {
			onClickLogin();
		}
		else if (v.getId() == R.id.load_findPw) {
			Intent intent = new Intent(this, FindPassword.class);
			startActivity(intent);
		}else if (v.getId() == R.id.load_privacy) {
			Intent intent = new Intent(this, PrivacyActivity.class);
			startActivity(intent);
			
		}
	}
	/*--------qq回调---------*/
		private class BaseUiListener implements IUiListener {

			@Override
			public void onCancel() {
				
			}

			@Override
			public void onComplete(Object response) {
				if (response instanceof JSONObject) {
					doComplete((JSONObject) response);
				}
			}

			@Override
			public void onError(UiError e) {
				
			}
			protected void doComplete(JSONObject values) {
				
			}
		
	}

		/*-------用于同步的标示-------*/
		private String open_id,access_token;
		private StringBuilder qBuilder;
		/**
		 * Reads openid and access_token; if either is missing, the JSONException is only printed
		 * and no request is sent. Otherwise it builds
		 * "?type=qq&cid=<APP_CID>&username=<openid>&password=<token>", with the values appended as
		 * they are, without Uri.encode, and starts NetQQLogin.
		 */
		private void parseJson(JSONObject response) {
			try {
				open_id = response.getString("openid");
				access_token = response.getString("access_token");
				SPHelper.setOpenId(open_id);
				SPHelper.setAccessToken(access_token);
				qBuilder = new StringBuilder();
				qBuilder.append("?type=qq");
				qBuilder.append("&cid=");
				qBuilder.append(TsouConfig.APP_CID);
				qBuilder.append("&username=");
				qBuilder.append(open_id);
				qBuilder.append("&password=");
				qBuilder.append(access_token);
				new NetQQLogin().execute();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	/*---------uid 判断-------*/
		public class NetQQLogin extends AsyncTask<Void, Void, Void> {
			@Override
			protected Void doInBackground(Void... unused) {
				try {
					String returns = Protocol.getInstance(LoadOrRegister.this)
							.getJsonDataNew(
									"User_RegLogin"
											+ qBuilder.toString());
					loginCode = Integer.parseInt(returns);
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					loginCode = -2;// 网络或服务器出错
				}
				return null;
			}
			
			@Override
				protected void onPostExecute(Void unused) {
					Utils.onfinishDialog();
					if (loginCode == -2) {
						mToastShow.show();
					} else if (loginCode == 0) {
						// 0 shows the login-state prompt, and -1 shows a dialog about the password
						// instead of a field error.
						mToastShow.show(R.string.promptLoginState);
					} else if (loginCode == -1) {
						passWordEdit.requestFocus();
						passWordEdit.setFocusable(true);
						String tag = "dialog";
						DialogFragment myFragment = MyDialog.newInstance("提示！",
								getString(R.string.promptPwState));
						myFragment.show(getFragmentManager(), tag);
					} else {
						mPreference.editor.putString("userName", userName);
						if (savePassWord.isChecked()) {
							mPreference.editor.putString("passWord", passWord);
						}else{
							mPreference.editor.putString("passWord", null);
						}
						mPreference.editor.putString("userId", String.valueOf(loginCode));
						AppShareData.userId = String.valueOf(loginCode);
						AppShareData.userName = userName;
						AppShareData.passWord = passWord;
						mPreference.saveToPref();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(passWordEdit.getWindowToken(), 0);
						TabManager tm = TabManager.instance();
						// The routing follows NetUseLoad with differences. TASK_FINISH only
						// finishes. TASK_TO_PERSONAL_CENTER uses a different APP_CID set. There is
						// no SEARCH case. TASK_SPECIAL_PERSONAL sets no CLEAR_TOP flag and only
						// sets the back extra when SPECIAL_INSIDE is false. TASK_FEEDBACK reaches
						// just the bottom-tab check.
						if (mTask == TASK_CHANGE_MAIN_TAB_BY_CLASS) {
							tm.setTabSpac(tm.getCurPosition(),
									tm.new TabSpac("act", new Intent(
											LoadOrRegister.this, clazz)));
							tm.startTabActivity(tm.getCurPosition());
						} else if (mTask == TASK_FINISH ) {
							finish();
						}else if (mTask == TASK_TO_PERSONAL_CENTER) {
							Intent intent = new Intent(LoadOrRegister.this,PersonalCenterActivity.class);
							if(TsouConfig.APP_CID.equals("1115")||TsouConfig.APP_CID.equals("1155")||TsouConfig.APP_CID.equals("1227")){
								intent.putExtra("ExtraHasBack", true);
							}
							startActivity(intent);
							finish();
						} else if (mTask == TASK_CHANGE_MAIN_BY_TYPE) {
							String title = "";
							if (TypeConstant.COMMENT.equals(mType)) {
								title = getString(R.string.my_comment);
							} else if (TypeConstant.SHARE.equals(mType)) {
								title = getString(R.string.my_share);
							} else if (TypeConstant.SHOPPING.equals(mType)) {
								title = getString(R.string.shopping_cart);
							}
							tm.setTabSpac(
									tm.getCurPosition(),
									tm.new TabSpac("activity", new Skip(tm.getTabHost())
											.getListIntent(mType, TypeConstant.ID_0, "",
													title)));
											tm.startTabActivity(tm.getCurPosition());
						} else if (mTask == TASK_SPECIAL_PERSONAL) {
							Intent intent = new Intent(LoadOrRegister.this,PersonalCenterActivity.class);
							if(!TsouConfig.SPECIAL_INSIDE){
								intent.putExtra("ExtraHasBack", true);
							}
							startActivity(intent);
							finish();
						} else if (mTask == TASK_COMMENT) {
							Intent intent = new Intent(LoadOrRegister.this,MainCommentActivity.class);
							intent.putExtra("ExtraTitle", getString(R.string.my_comment));

							intent.putExtra("ExtraHasBack", true);
							startActivity(intent);
							finish();
						}else if (mTask==TASK_OTHER) {

							Intent intent = new Intent(LoadOrRegister.this,TsouConfig.TAB_OTHER_CLASS);
							tm.setTabSpac(tm.getCurPosition(),tm.getTabSpac("item", TsouConfig.TAB_OTHER_CLASS));
							tm.startTabActivity(tm.getCurPosition());
						} else if (mTask == TASK_HOME) {
							new UserInfo(AppShareData.userId).execute();
							finish();
						} else if (mTask == TASK_COLLECT) {
							String title = "";
							title = getString(R.string.my_collect);

							Intent intent = new Intent(LoadOrRegister.this,MainCollectionActivity.class);

							intent.putExtra("ExtraHasBack", true);
							startActivity(intent);
							finish();

						}
						if(!TsouConfig.HOME_HAS_BOTTOM_TAB){
							finish();
						}
					}
				}
			}
			/**
			 * Runs a blocking GET to sPortServe() + "User_Logo?id=" + uid, expects Base64 text,
			 * and decodes it into a Bitmap. It returns null for a null or empty reply, for invalid
			 * Base64 (decode throws and the exception is caught), and for bytes BitmapFactory
			 * cannot read.
			 */
			@SuppressLint("NewApi") private Bitmap  getUserLogo(String uid){
				Bitmap bitmap = null;
				String url_head = NetworkConstant.sPortServe()+"User_Logo?id=";
				String url = url_head + uid;
				String loadImg = Protocol.getInstance(LoadOrRegister.this).getHttpGet(url);
				if (loadImg != null) {
					try {
						if (!loadImg.equals("")) {
							byte[] imageByte = Base64.decode(loadImg, Base64.DEFAULT);
							bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
						} else {
							bitmap = null;
						}
					} catch (Exception e) {
						bitmap = null;
					}
					
				}
				return bitmap;
			}
			/***
			 * * @category 加载用户信息和头像！
			 */
			public class UserInfo extends AsyncTask<Void, Void, Void> {
				private String uid;
				private Bitmap logo;

				public UserInfo( String uid) {
					this.uid = uid;
					
				}

				@SuppressLint("NewApi") @Override
				protected Void doInBackground(Void... unused) {
					logo = getUserLogo(uid);
					try {
						String userData = Protocol.getInstance(LoadOrRegister.this).getJsonData(
								mServersPort.User_Json(uid));
						// "[]" is skipped because Gson cannot read an array into a UserInfoBean
						// object. A null reply throws here, is caught, and leaves result.t at its
						// previous value.
						if (!userData.isEmpty() && !userData.equals("[]")) {
							Type type = new TypeToken<UserInfoBean>() {}.getType();
							Gson mJson = new Gson();
							result.t = mJson.fromJson(userData, type);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void unused) {
					// A null logo clears the shared image view.
					StaticConstant.currentImageLogo.setImageBitmap(logo);
					handler.sendEmptyMessage(2);
				}

			}

	/**
	 * Created during construction on the UI thread, so its messages run there. Only what == 2 does
	 * anything: it copies result.t's real name into StaticConstant.currentUser when a bean has
	 * been parsed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 2:
					if (result.t != null) {
						StaticConstant.currentUser.setText(result.t.getRealname());
					}
					break;
				default:
					break;
			}
		};
	};
	
	/**
	 * Shared holder for the parsed user bean. It is written in UserInfo.doInBackground, read by
	 * the handler on the UI thread, and keeps the last value across runs.
	 */
	private AsyncResult<UserInfoBean> result = new AsyncResult<UserInfoBean>();	

	/**
	 * Posts "HiringLogin.json" with getReportParams. The reply is a ZPBean whose value is itself
	 * JSON, parsed again into AppShareData.loginBean. With a login bean present, its logkey
	 * fetches the demand, education and area lists, each unwrapped the same way. Any exception
	 * stops the remaining steps and leaves the AppShareData fields set before it in place.
	 */
	private void zpLogin() {
		try {
			String json = mProtocol.postRequestJsonDataZP("HiringLogin.json", getReportParams());
			Type type = new TypeToken<ZPBean>(){}.getType();
			Type loginType =new TypeToken<ZPLoginBean>(){}.getType();
			Gson gson  = new Gson();
			ZPBean bean = gson.fromJson(json, type);
			AppShareData.loginBean = gson.fromJson(bean.getValue(),loginType);
			// 招聘的选择项：工作类型、学历、地区（同PersonalCenterActivity）
			if (AppShareData.loginBean != null) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("Action", "list"));
				params.add(new BasicNameValuePair("logkey", AppShareData.loginBean.getLogkey()));
				AppShareData.demandBeanList = gson.fromJson(gson.fromJson(mProtocol.postRequestJsonDataZP("HiringTypeDemand.json", params), ZPBean.class).getValue(), new TypeToken<ArrayList<DemandBean>>(){}.getType());
				AppShareData.educationBeanList = gson.fromJson(gson.fromJson(mProtocol.postRequestJsonDataZP("HiringTypeEducation.json", params), ZPBean.class).getValue(), new TypeToken<ArrayList<EducationBean>>(){}.getType());
				AppShareData.areaBeanList = gson.fromJson(gson.fromJson(mProtocol.postRequestJsonDataZP("Area.json", params), ZPBean.class).getValue(), new TypeToken<ArrayList<AreaBean>>(){}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Action and Softver are fixed, and Softid is always "2108" whatever APP_CID is. The name and
	 * password are the raw edit-field text, neither trimmed nor encoded here.
	 */
	private List<NameValuePair> getReportParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "login"));
		params.add(new BasicNameValuePair("Softver", "vone"));
		params.add(new BasicNameValuePair("Softid", "2108"));
		params.add(new BasicNameValuePair("username", userNameEdit.getText()
				.toString()));
		params.add(new BasicNameValuePair("password", passWordEdit.getText()
				.toString()));
		return params;
	}
}
