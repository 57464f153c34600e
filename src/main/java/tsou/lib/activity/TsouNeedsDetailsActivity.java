/*
 * Shows the detail page of a posted need: an HTML body in a WebView, plus contact name, phone,
 * address, title and logo taken from a content record fetched in the background. When that record
 * arrives, detailHandler fills the views and, unless userId is "1", starts UserInfo to load the
 * poster, whose address later drives map navigation through Baidu geocoding. Page JavaScript
 * reports tapped image indexes through js2java, which opens a gallery overlay tracked by the
 * shared StaticConstant.isShowPic flag; the back button and back key close that overlay before
 * leaving. Comment counts are refreshed on every resume and after a successful post.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ContentBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.UserInfoBean;
import tsou.lib.common.Async;
import tsou.lib.common.CallClient;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.tools.MyGallery;
import tsou.lib.tools.TsouConstants;
import tsou.lib.util.HelpClass;
import tsou.lib.util.MyDialog;
import tsou.lib.util.UpdateSoft;
import tsou.lib.util.Utils;
import tsou.lib.view.PhotoView;
import tsou.share.UMShareUtil;
import tsou.widget.XImageView;

@SuppressLint({ "DefaultLocale" })
public class TsouNeedsDetailsActivity extends TsouProtocolActivity implements
		View.OnClickListener, OnGetGeoCoderResultListener {

	private WebView mWebView;
	private Button btn_news_back, btn_news_share, btn_save, btn_news_collection,
			btn_express;
	// Starts as the Intent's ExtraContentBean and is replaced by the downloaded record on success;
	// call, share, comment and both comment-list clicks read it, so it must be non-null by then.
	private ContentBean bean;
	// mType picks both the WebView page and the detail, comment and collection requests; mPageUrl
	// followed by mID forms the shared link.
	private String mID, mType, mTypeId, mTitle, mPageUrl, mExtra, commentStr;
	private TextView text_needs_constact, text_needs_tel, text_needs_address,
			text_title_show, text_main_title_news, text_comment_count,
			text_comment_count1;
	private LinearLayout layout_needs_call, layout_guide;
	private RelativeLayout rl_comments;
	private RelativeLayout rl_image;
	private MyGallery gallery;
	private PhotoView photoView;
	private TextView text_title;
	private UMShareUtil mUMShareUtil;
	private EditText edit_text_comment;
	private FrameLayout frame_show_comments;
	private XImageView img_logo_news;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.needs_detail_activity);
		mUMShareUtil = new UMShareUtil(this, TsouConfig.HAS_WX_SHARE,
				TsouConfig.HAS_WX_CIRCLE_SHARE, TsouConfig.HAS_QQ_SHARE,
				TsouConfig.HAS_QQ_SPACE_SHARE, TsouConfig.APP_WX_ID,
				TsouConfig.APP_WX_KEY, TsouConfig.APP_QQ_ID,
				TsouConfig.APP_QQ_KEY);
		// The geocoder reports back to this activity's onGetGeoCodeResult and is released in
		// onDestroy.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		Intent intent = getIntent();
		bean = (ContentBean) intent.getSerializableExtra("ExtraContentBean");
		// Read through getExtras(), so the launching Intent must carry extras.
		mID = intent.getExtras().getString("ExtraID");
		mType = intent.getStringExtra("ExtraType");
		mTitle = intent.getStringExtra("ExtraTitle");
		mPageUrl = intent.getStringExtra("ExtraPageURL");
		mTypeId = intent.getStringExtra("ExtraTypeID");
		mExtra = intent.getStringExtra("Extra");
		userId = intent.getStringExtra("userId");
		mHeaderView.setVisibility(View.GONE);

		// initView must run first: initData uses mWebView, and PhotoView below takes rl_image,
		// gallery and text_title, which are only bound there.
		initView();
		initData();
		initProgress();

		photoView = new PhotoView(this, mType, mID, rl_image, gallery,
				text_title, bean);

		// Without a userId extra, the poster id comes from a serialized needsBean when one is
		// present; otherwise userId stays empty or null.
		if (TextUtils.isEmpty(userId)) {
			needsBean = (NeedsBean) intent.getSerializableExtra("needsBean");
			if (needsBean != null)
				userId = needsBean.getUid();
		}

		// Started after userId is settled, because detailHandler reads userId when the record
		// arrives and calls equals on it.
		new BeanAsyncTask().execute();

	}

	protected void onResume() {
		super.onResume();
		// Runs on each resume, so counts also refresh after returning from DetailCommentActivity.
		getAllCounts();
	}

	private void initView() {
		text_needs_constact = (TextView) findViewById(R.id.text_needs_constact);
		text_needs_tel = (TextView) findViewById(R.id.text_needs_tel);
		text_needs_address = (TextView) findViewById(R.id.text_needs_address);
		layout_needs_call = (LinearLayout) findViewById(R.id.layout_needs_call);

		frame_show_comments = (FrameLayout) findViewById(R.id.frame_show_comments);
		text_comment_count = (TextView) findViewById(R.id.text_comment_count);
		edit_text_comment = (EditText) findViewById(R.id.edit_text_comment);
		btn_express = (Button) findViewById(R.id.btn_express);

		text_main_title_news = (TextView) findViewById(R.id.text_main_title_news);
		btn_news_back = (Button) findViewById(R.id.btn_news_back);
		btn_news_share = (Button) findViewById(R.id.btn_news_share);
		btn_news_share.setVisibility(View.GONE);
		btn_news_collection = (Button) findViewById(R.id.btn_news_collection);
		text_title_show = (TextView) findViewById(R.id.text_title_show);
		img_logo_news = (XImageView) findViewById(R.id.img_logo_news);

		mWebView = (WebView) findViewById(R.id.news_webview);
		rl_image = (RelativeLayout) findViewById(R.id.rl_image);
		gallery = (MyGallery) findViewById(R.id.gallery_view);
		text_title = (TextView) findViewById(R.id.text_title);
		btn_save = (Button) findViewById(R.id.btn_save);

		btn_news_back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_news_share.setOnClickListener(this);
		btn_news_collection.setOnClickListener(this);
		btn_express.setOnClickListener(this);
		frame_show_comments.setOnClickListener(this);
		layout_needs_call.setOnClickListener(this);

		edit_text_comment
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// When APP_CID equals "1843" the focus listener does nothing, so the
						// bottom bar keeps its inflated layout.
						if (HelpClass.isEqual(TsouConfig.APP_CID, "1843"))
							return;
						// While the comment box has focus, the count frame is swapped for the send
						// button; losing focus swaps back.
						if (hasFocus) {
							frame_show_comments.setVisibility(View.GONE);
							btn_express.setVisibility(View.VISIBLE);
						} else {
							frame_show_comments.setVisibility(View.VISIBLE);
							btn_express.setVisibility(View.GONE);
						}
					}
				});

		// 导航
		layout_guide = (LinearLayout) findViewById(R.id.layout_guide);
		layout_guide.setOnClickListener(this);
		rl_comments = (RelativeLayout) findViewById(R.id.rl_comments);
		text_comment_count1 = (TextView) findViewById(R.id.text_comment_count1);
		rl_comments.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript stays on because the page calls js2java.imageIndex when an image is tapped.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.addJavascriptInterface(new JavascriptInterface(this),
				"js2java");
		mWebView.setWebViewClient(new CallClient(this,
				(ViewSwitcher) findViewById(R.id.viewSwitcherWebLayout)));
		mWebView.requestFocus();
		// Page segment: IMAGE items use the NEWS page, PRODUCT items use "pro", and any other type
		// uses mType itself, passed through firstLetterToUpper; e.g. a PRODUCT with id 42 loads
		// sPortServe() + converted "pro" + "_Content?id=42".
		String url = NetworkConstant.sPortServe()
				+ HelpClass
						.firstLetterToUpper(mType.equals(TypeConstant.IMAGE) ? TypeConstant.NEWS
								: mType.equals(TypeConstant.PRODUCT) ? "pro"
										: mType) + "_Content?id=" + mID;
		mWebView.loadUrl(url);

	}

	// WebView与JS交互接口类
	class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * Called from page script on a WebView thread, so the index rides in msg.what to
		 * galleryHandler and the views are touched on the main thread.
		 */
		@android.webkit.JavascriptInterface
		public void imageIndex(int index) {
			Message msg = new Message();
			msg.what = index;
			galleryHandler.sendMessage(msg);
		}
	}

	// WebView里图片点击---回调
	@SuppressLint("HandlerLeak")
	Handler galleryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int index = msg.what;
			// The index is given to photoView before initGalleryView so the gallery opens on the
			// tapped image.
			photoView.setIndex(index);
			showGallery(index);
		}
	};

	// 显示图库
	private void showGallery(int index) {
		// The shared flag is set first; the back button and back key read it to decide whether to
		// close the overlay or leave the page.
		StaticConstant.isShowPic = true;
		rl_image.setVisibility(View.VISIBLE);
		if (StaticConstant.isShowPic) {
			btn_news_collection.setVisibility(View.INVISIBLE);// 收藏
			btn_news_share.setVisibility(View.INVISIBLE);// 分享
			text_main_title_news.setText("预览");
		}

		photoView.initGalleryView(index);
	}

	// 保存图片提示
	private ProgressDialog progressDialog = null;

	private void initProgress() {
		// Built once and handed to saveBitMap on every save tap.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getResources().getString(
				R.string.text_dialog_wait));
		progressDialog.setMessage(getResources().getString(
				R.string.text_is_save));
	}

	@Override
	public void onClick(View view) {
		// 保存图片
		if (view.getId() == R.id.btn_save) {
			// Saves whatever StaticConstant.currentImageUrl holds at tap time.
			TsouConstants.asynImageLoaderCouponList.saveBitMap(
					StaticConstant.currentImageUrl, 1000, progressDialog,
					mToastShow);
			// 图片图库关闭
		} else if (view.getId() == R.id.btn_news_back) {
			// Same overlay-closing steps as onKeyDown; only with no overlay open does the page
			// finish with RESULT_CANCELED.
			if (StaticConstant.isShowPic) {
				rl_image.setVisibility(View.GONE);
				StaticConstant.isShowPic = false;
				btn_news_collection.setVisibility(View.VISIBLE);
				btn_news_share.setVisibility(View.VISIBLE);
				text_main_title_news.setText("详情");
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
			// 分享
		} else if (view.getId() == R.id.btn_news_share) {
			share();
			// 收藏
		} else if (view.getId() == R.id.btn_news_collection) {
			collect();
			// 发表评论
		} else if (view.getId() == R.id.btn_express) {
			comment();
			// 进入评论页面
		} else if (view.getId() == R.id.frame_show_comments) {
			// The count frame opens the comment list for a result, while rl_comments below opens
			// it plainly; both send the same extras and need bean for its title.
			Intent intent = new Intent(mContext, DetailCommentActivity.class);
			intent.putExtra("ExtraType", mType);
			intent.putExtra("ExtraChid", mID);
			intent.putExtra("isShowKb", 1);
			intent.putExtra("beanTitle", bean.getTitle());
			startActivityForResult(intent, 0);

		} else if (view.getId() == R.id.rl_comments) {
			Intent intent = new Intent(mContext, DetailCommentActivity.class);
			intent.putExtra("ExtraType", mType);
			intent.putExtra("ExtraChid", mID);
			intent.putExtra("isShowKb", 1);
			intent.putExtra("beanTitle", bean.getTitle());
			startActivity(intent);
		}

		// 拨打电话
		else if (view.getId() == R.id.layout_needs_call) {

			call();
		}
		// 导航
		else if (view.getId() == R.id.layout_guide) {
			// Passes the poster's address, or null when poster info never loaded.
			guide(userInfoResult.t == null ? null : userInfoResult.t.getAddress());
		}
	}

	// 百度地图地理编码
	private GeoCoder mSearch = null;
	private String userId;
	private NeedsBean needsBean;
	// Caches the geocoded destination; once set, later guide calls skip geocoding and navigate at
	// once.
	private LatLng point;

	// City is the last two characters before the first "市" plus "市"; a match from city3s takes
	// three, and city4s, checked last, takes four. E.g. "江苏省苏州市…" gives "苏州市", and "内蒙古呼和浩特市…"
	// gives "呼和浩特市". A null name fails in split and ends in the outer catch's toast; a part
	// shorter than needed fails in substring and returns silently.
	private void guide(String name) {

		double lat, lng;
		try {
			String[] address = name.split("市");
			if (address == null) {
				mToastShow.show("地址不够详细，无法导航");
				return;
			}
			try {
				String city = address[0].substring(address[0].length() - 2,
						address[0].length()) + "市";
				for (int i = 0; i < city3s.length; i++) {
					String temp = city3s[i];
					if (name.contains(temp)) {
						city = address[0].substring(address[0].length() - 3,
								address[0].length()) + "市";
					}
				}
				for (int i = 0; i < city4s.length; i++) {
					String temp = city4s[i];
					if (name.contains(temp)) {
						city = address[0].substring(address[0].length() - 4,
								address[0].length()) + "市";
					}
				}
				// The first call only starts geocoding and returns; onGetGeoCodeResult stores
				// point and calls guide again, which then reaches navigation.
				if (point == null) {// 地理编码是异步的，得到坐标后在onGetGeoCodeResult中再导航
					mSearch.geocode(new GeoCodeOption().city(city).address(name));
					return;
				}

			} catch (Exception e) {
				return;
			}
			lat = point.latitude;
			lng = point.longitude;

		} catch (Exception e) {
			mToastShow.show(getResources().getString(
					R.string.text_can_not_guide));
			return;

		}
		// 当发布者未获取到坐标情况
		if (lat == 0 && lng == 0) {
			mToastShow.show(getResources().getString(
					R.string.text_can_not_guide));
			return;
		}

		try {
			// If the Baidu navigation call throws, a dialog offers to download through UpdateSoft
			// instead.
			BaiduMapNavigation.openBaiduMapNavi(
					createBaiduNavi(lat, lng),
					TsouNeedsDetailsActivity.this);
		} catch (Exception e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					TsouNeedsDetailsActivity.this).setTitle(
					getResources().getString(R.string.text_load_notice))
					.setMessage(
							getResources()
									.getString(R.string.text_load_map));

			builder.setPositiveButton(getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							mToastShow.show(getResources().getString(
									R.string.text_load_wait));
							new UpdateSoft(
									TsouNeedsDetailsActivity.this,
									false)
									.downAppFile1();
						}
					}).setNeutralButton(getString(R.string.no),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
							return;
						}
					}).show();
		}

	}

	// 百度坐标
	private NaviPara createBaiduNavi(double lat, double lng) {
		// The route starts at the location kept in StaticConstant.latitude and longitude.
		LatLng pt1 = new LatLng(StaticConstant.latitude,
				StaticConstant.longitude);
		LatLng pt2 = new LatLng(lat, lng);
		NaviPara para = new NaviPara();
		para.startPoint = pt1;
		para.startName = getResources().getString(R.string.text_start);
		para.endPoint = pt2;
		para.endName = getResources().getString(R.string.text_end);
		return para;
	}

	private void call() {
		// Dials only for a non-null, non-empty number; ACTION_DIAL opens the dialer with it filled
		// in and does not place the call.
		if (bean.getTel() != null) {
			if (!bean.getTel().equals("")) {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + bean.getTel()));
				startActivity(intent);
			}
		}
	}

	// 发布者信息
	private AsyncResult<UserInfoBean> userInfoResult = new AsyncResult<UserInfoBean>();
	// Cities whose part before "市" is three characters long; guide matches them anywhere in the
	// full address.
	String[] city3s = new String[] { "石家庄", "秦皇岛", "张家口", "葫芦岛", "阿拉善", "哈尔滨",
			"佳木斯", "双鸭山", "七台河", "牡丹江", "连云港", "马鞍山", "景德镇", "平顶山", "驻马店",
			"三门峡", "张家界", "防城港", "攀枝花", "六盘水", "嘉峪关", "石嘴山" };
	// Four-character city names; checked after city3s, so a match here wins.
	String[] city4s = new String[] { "呼和浩特", "鄂尔多斯", "呼伦贝尔", "巴彦淖尔", "锡林郭勒", "乌兰察布",
			"乌鲁木齐", "克拉玛依" };

	@SuppressLint({ "NewApi" })
	private boolean checkInformation() {
		boolean flag = true;
		// Blank or whitespace-only text is rejected with a dialog and the box refocused.
		if (edit_text_comment.getText().toString().trim().equals("")) {
			edit_text_comment.requestFocus();
			edit_text_comment.setFocusable(true);
			String tag = "dialog";
			String title = "提示！";
			String msg = getString(R.string.text_no_comment_notice);
			DialogFragment myFragment = MyDialog.newInstance(title, msg);
			myFragment.show(getFragmentManager(), tag);
			flag = false;
		} else if (edit_text_comment.getText().toString().length() > 200) {
			edit_text_comment.requestFocus();
			edit_text_comment.setFocusable(true);
			String tag = "dialog";
			String title = "提示！";
			String msg = "评论长度不得多于" + 200 + "字";
			DialogFragment myFragment = MyDialog.newInstance(title, msg);
			myFragment.show(getFragmentManager(), tag);
			flag = false;
		}
		return flag;
	}

	private void comment() {
		// Guests go to LoadOrRegister with TASK_FINISH instead of posting.
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(TsouNeedsDetailsActivity.this, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			intent.putExtra("ExtraHasBack", true);
			startActivity(intent);
		} else {
			if (Utils.isConnect(mContext)) {
				// The trimmed text is what gets sent, while checkInformation measures the box's
				// raw text.
				commentStr = edit_text_comment.getText().toString().trim();
				if (checkInformation()) {
					mCommonAsyncTask.taskSendReport(mID, mType, bean.getTitle(),
							commentStr, null, new Async.TaskStatusListener<AsyncResult<Integer>>() {

								@Override
								public void onResult(AsyncResult.ResultType status,
										AsyncResult<Integer> t, Async.LoadedFrom loadedFrom) {
									if (status == AsyncResult.ResultType.SUCCESS) {
										edit_text_comment.setText("");
										// Clearing focus also lets the focus listener restore the
										// count frame.
										edit_text_comment.clearFocus();
										// 重新加载评论数
										getAllCounts();
										showCommentCounts();
									}
								}
							});
				}
			} else {
				// Shown with no argument when there is no connection.
				mToastShow.show();
			}
		}
	}

	// 显示评论布局
	private void showCommentCounts() {
		// Skipped for APP_CID "1843", as in the focus listener.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "1843"))
			return;
		frame_show_comments.setVisibility(View.VISIBLE);
		btn_express.setVisibility(View.GONE);
	}

	// 获取所有评论数
	private void getAllCounts() {
		mCommonAsyncTask.taskGetAllCommentCount(mType, mID,
				new Async.TaskStatusListener<AsyncResult<Integer>>() {
					@Override
					public void onResult(AsyncResult.ResultType status,
							AsyncResult<Integer> t, Async.LoadedFrom loadedFrom) {
						// Falls back to "0" on any non-success status and routes the text through
						// commentCountHandler so both labels are set on the main thread.
						String count = "0";
						if (status == AsyncResult.ResultType.SUCCESS) {
							count = String.valueOf(t.getT());
						}
						Message msg = new Message();
						msg.obj = count;
						commentCountHandler.sendMessage(msg);
					}
				});
	}

	@SuppressLint("HandlerLeak")
	Handler commentCountHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String count = (String) msg.obj;
			// The bottom bar and the rl_comments row each show the same count.
			text_comment_count.setText(count);
			text_comment_count1.setText(count);
		}
	};

	// 用户收藏信息
	private void collect() {
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			intent.putExtra("ExtraHasBack", true);
			startActivity(intent);
		} else {
			// Passed a null listener, so nothing here reports the collection outcome.
			mCommonAsyncTask.taskCollection(mType, mID, null);
		}
	}

	// 用户分享
	private void share() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard before the login check or share sheet appears.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (!isUserLogin()) {
			startActivity(new Intent(this, LoadOrRegister.class).putExtra(
					"ExtraHasBack", true).putExtra("Extra",
					LoadOrRegister.TASK_FINISH));
			return;
		}
		String strShare = getResources().getString(R.string.text_share_info)
				+ bean.getTitle() + "   " + NetworkConstant.sPortServe()
				+ mPageUrl + mID;
		// The share text and link are only used when DETAIL_SHARE_TYPE is 1; other values share
		// nothing.
		if (TsouConfig.DETAIL_SHARE_TYPE == 1) {
			mUMShareUtil.share(strShare,
					NetworkConstant.sPortServe() + mPageUrl + mID);
		}
	}

	// 返回键处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Boolean flag = false;
		// Only the back key is handled: with the overlay open it is closed and false returned;
		// other keys return false without reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (StaticConstant.isShowPic) {
				rl_image.setVisibility(View.GONE);
				StaticConstant.isShowPic = false;
				btn_news_collection.setVisibility(View.VISIBLE);
				btn_news_share.setVisibility(View.VISIBLE);
				text_main_title_news.setText("详情");
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		}
		return flag;
	}

	// Loads the full content record for mType and mID so the header views can be filled.
	class BeanAsyncTask extends AsyncTask<Integer, Void, AsyncResult<ContentBean>> {
		@SuppressLint("NewApi")
		@Override
		protected AsyncResult<ContentBean> doInBackground(Integer... params) {
			AsyncResult<ContentBean> result = new AsyncResult<ContentBean>();
			Gson gson = new Gson();
			String httpUrl = mServersPort.Detail(mType, mID);
			Type listType = new TypeToken<ContentBean>() {
			}.getType();
			try {
				// A non-empty body other than "[]" is parsed and tagged with mType; "[]" gives
				// EMPTY, null or "" gives FAILED, and any exception gives ERROR.
				String JSONString = mProtocol.getJsonData(httpUrl);
				if (JSONString != null) {
					if (!JSONString.isEmpty()&&!JSONString.equals("[]")) {
						result.t = gson.fromJson(JSONString, listType);
						result.t.setType(mType);
					} else if (JSONString.equals("[]")) {
						result.type = AsyncResult.ResultType.EMPTY;
					} else {
						result.type = AsyncResult.ResultType.FAILED;
					}
				} else {
					result.type = AsyncResult.ResultType.FAILED;
				}
			} catch (Exception e) {
				result.type = AsyncResult.ResultType.ERROR;
			}
			return result;
		}

		@Override
		protected void onPostExecute(AsyncResult<ContentBean> result) {
			super.onPostExecute(result);
			// Only SUCCESS replaces bean and fills the views; the other outcomes keep the Intent's
			// bean and leave the header unfilled.
			if (result.type == AsyncResult.ResultType.SUCCESS) {
				bean = result.t;
				detailHandler.sendEmptyMessage(1);
			} else if (result.type == AsyncResult.ResultType.EMPTY
					|| result.type == AsyncResult.ResultType.FAILED
					|| result.type == AsyncResult.ResultType.ERROR) {

			}
		}

	}

	@SuppressLint({ "HandlerLeak", "DefaultLocale" })
	Handler userNameHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String name = "";
			if (userInfoResult.t != null) {
				name = userInfoResult.t.getRealname();
			}
			// An empty realname, or no loaded user, shows the no-name placeholder.
			if ("".equals(name)) {
				text_needs_constact.setText(getResources().getString(
						R.string.text_no_name));
			} else {
				text_needs_constact.setText(name);
			}
		}
	};

	// Loads the poster's profile for userId; a failed or empty response leaves userInfoResult.t
	// unchanged.
	public class UserInfo extends AsyncTask<Void, Void, Void> {

		@SuppressLint({ "NewApi", "DefaultLocale" })
		@Override
		protected Void doInBackground(Void... params) {
			try {
				String userData = Protocol.getInstance(
						TsouNeedsDetailsActivity.this).getJsonData(
						mServersPort.User_Json(userId));
				if (!userData.isEmpty() && !userData.equals("[]")) {
					Type listType = new TypeToken<UserInfoBean>() {
					}.getType();
					Gson gson = new Gson();
					// Stored in the shared userInfoResult that navigation reads for the poster's
					// address.
					userInfoResult.t = gson.fromJson(userData, listType);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The name handler runs whether or not the fetch succeeded.
			userNameHandler.sendEmptyMessage(1);
		}

	}

	Handler detailHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// userId "1" shows the placeholder and loads no poster info, so navigation later gets
			// a null address.
			if (userId.equals("1")) {
				text_needs_constact.setText(getResources().getString(
						R.string.text_no_name));
			} else {
				new UserInfo().execute();
			}
			text_needs_tel.setText(bean.getTel());
			text_needs_address.setText(bean.getAddress());
			text_title_show.setText(bean.getTitle());
			text_main_title_news.setText(getResources().getString(
					R.string.text_detail_info));

			// A missing logo or "0.gif" hides the logo view.
			if (TextUtils.isEmpty(bean.getLogo())
					|| bean.getLogo().equals("0.gif")) {
				img_logo_news.setVisibility(View.GONE);
			} else {
				img_logo_news.setBackgroundURL(bean.getLogo(), true);
				img_logo_news.setVisibility(View.VISIBLE);
			}
		};
	};

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code only toasts; point stays unset so the next tap geocodes
		// again.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(mContext, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		} else {
			// Caching the point lets the repeated guide call skip geocoding and open navigation.
			point = new LatLng(result.getLocation().latitude, result
					.getLocation().longitude);
			guide(userInfoResult.t.getAddress());
		}

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

	}

	@Override
	protected void onDestroy() {
		// The geocoder is released before the base teardown.
		mSearch.destroy();
		super.onDestroy();
	}

}
