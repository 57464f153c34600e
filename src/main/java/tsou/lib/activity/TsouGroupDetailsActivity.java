/*
 * Shows the detail screen for a group-buy or product item. The app id picks the layout, and a few
 * widgets change with it. A WebView loads the item's server content page, while BeanAsyncTask
 * fetches the item as JSON; detailHandler then binds its prices, dates, title and logo to widgets
 * on the main thread. Image taps inside the page reach Java through a JavaScript bridge and open a
 * gallery preview. The shared static flag StaticConstant.isShowPic records whether that preview is
 * open, so the back button and back key close it before leaving. Buying, collecting, commenting
 * and sharing each require a logged-in user and otherwise open LoadOrRegister, and comment counts
 * are refetched on every resume and after each successful comment.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ContentBean;
import tsou.lib.common.Async;
import tsou.lib.common.CallClient;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.tools.MyGallery;
import tsou.lib.tools.TsouConstants;
import tsou.lib.util.HelpClass;
import tsou.lib.util.MyDialog;
import tsou.lib.util.UIResize;
import tsou.lib.util.Utils;
import tsou.lib.view.PhotoView;
import tsou.share.UMShareUtil;
import tsou.widget.XImageView;

@SuppressLint("DefaultLocale")
public class TsouGroupDetailsActivity extends TsouProtocolActivity implements
		View.OnClickListener {

	private FrameLayout frame_show_comments;
	private Button btn_news_share;
	private Button btn_news_collection;
	private UMShareUtil mUMShareUtil;
	private XImageView img_logo_news;
	private Button btn_express;
	private EditText edit_text_comment;
	private Button btn_news_back;

	/**
	 * Starts as the bean passed in the intent and is replaced by the fetched bean only when
	 * BeanAsyncTask succeeds; comment, share and the comment-list launch all read its title.
	 */
	private ContentBean bean;
	private String mType;// 内容类型
	private String mID;// 内容ID
	private String mExtra;
	private String mPageUrl;// 网址
	private String commentStr;// 评论内容
	private String mTypeId;
	private String mChild;
	private String mTitle;

	private Button btn_save;
	private RelativeLayout rl_image;
	private MyGallery gallery;
	private TextView text_title;
	private PhotoView photoView;

	private TextView text_current_price;
	private TextView text_original_price;
	private TextView text_discount;
	private TextView text_buy_count;
	private TextView text_remain_time;
	private TextView text_title_product;
	private Button btn_buy;
	/**
	 * Written by getRemainTime and read right after by detailHandler to enable or disable the buy
	 * button; it starts true so the button stays usable until dates are bound.
	 */
	private boolean isCanBuy = true;// 默认在有效期
	private TextView text_main_title_news;
	private TextView text_comment_count;

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// App id 2108 uses a different layout; the same id check recurs in initView and the
		// handlers so widget styling and text match whichever layout was inflated here.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "2108")) {
			setContentView(R.layout.group_detail_activity1);
		} else {
			setContentView(R.layout.group_detail_activity);
		}
		mUMShareUtil = new UMShareUtil(this, TsouConfig.HAS_WX_SHARE,
				TsouConfig.HAS_WX_CIRCLE_SHARE, TsouConfig.HAS_QQ_SHARE,
				TsouConfig.HAS_QQ_SPACE_SHARE, TsouConfig.APP_WX_ID,
				TsouConfig.APP_WX_KEY, TsouConfig.APP_QQ_ID,
				TsouConfig.APP_QQ_KEY);
		Intent intent = getIntent();
		bean = (ContentBean) intent.getSerializableExtra("ExtraContentBean");// 获取内容
		mID = intent.getExtras().getString("ExtraID");// 得到ID
		mType = intent.getStringExtra("ExtraType");// 得到新闻的类型
		mTitle = intent.getStringExtra("ExtraTitle");
		mPageUrl = intent.getStringExtra("ExtraPageURL");// 得到详细新闻网址
		mTypeId = intent.getStringExtra("ExtraTypeID");
		mExtra = intent.getStringExtra("Extra");
		mChild = intent.getStringExtra("ExtraChid");

		// The inflated layout carries its own top bar (back, share, collect and title), so the
		// base class header is hidden.
		mHeaderView.setVisibility(View.GONE);

		// initView must run first, because initData, initProgress and the PhotoView constructor
		// all use views it looks up.
		initView();
		initData();
		initProgress();
		photoView = new PhotoView(this, mType, mID, rl_image, gallery,
				text_title, bean);
		// Started after initView because its result is bound by detailHandler into the views found
		// there.
		new BeanAsyncTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the front, including after DetailCommentActivity closes, so the
		// shown comment count is refetched each time.
		getAllCounts();
	}

	// ---------------------- get data list
	class BeanAsyncTask extends AsyncTask<Integer, Void, AsyncResult<ContentBean>> {
		@SuppressLint("NewApi")
		@Override
		protected AsyncResult<ContentBean> doInBackground(Integer... params) {
			AsyncResult<ContentBean> result = new AsyncResult<ContentBean>();
			Gson gson = new Gson();
			// 创建一个http请求，访问数据
			String httpUrl = mServersPort.Detail(mType, mID);
			Type listType = new TypeToken<ContentBean>() {
			}.getType();
			try {
				String JSONString = mProtocol.getJsonData(httpUrl);
				// 解析数据
				if (null != JSONString) {
					// Outcomes: "[]" gives EMPTY, an empty string or null response gives FAILED,
					// any thrown exception gives ERROR; otherwise the parsed bean is stored and
					// result.type keeps whatever AsyncResult sets by default.
					if (JSONString.isEmpty() || JSONString.equals("[]")) {
						if (JSONString.equals("[]"))// 数据为空
							result.type = AsyncResult.ResultType.EMPTY;
						else
							result.type = AsyncResult.ResultType.FAILED;
					} else {
						result.t = gson.fromJson(JSONString, listType);
						// Copies the requested content type onto the parsed bean.
						result.t.setType(mType);
					}
				} else {// 连接不到服务器
					result.type = AsyncResult.ResultType.FAILED;
				}
			} catch (Exception e) {
				// Covers network failures, Gson parse errors and anything thrown by setType alike.
				result.type = AsyncResult.ResultType.ERROR;
			}
			return result;
		}

		@Override
		protected void onPostExecute(AsyncResult<ContentBean> result) {
			super.onPostExecute(result);
			// Only SUCCESS replaces bean and triggers binding; for other outcomes the price, time
			// and title widgets keep their layout values.
			if (result.type == AsyncResult.ResultType.SUCCESS) {
				bean = result.t;
				// Binding runs later from detailHandler's queue on the main thread, reading the
				// bean field just assigned.
				detailHandler.sendEmptyMessage(1);
			}
		}
	}

	private void initView() {
		text_current_price = (TextView) findViewById(R.id.text_current_price);// 现在价格
		text_original_price = (TextView) findViewById(R.id.text_original_price);// 原价
		// The original price is struck through in every layout except the 2108 one.
		if (!HelpClass.isEqual(TsouConfig.APP_CID, "2108")) {
			TextPaint paint = text_original_price.getPaint();
			paint.setAntiAlias(true); /* 是否抗锯齿 */
			paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
		text_discount = (TextView) findViewById(R.id.text_discount);// 折扣
		text_buy_count = (TextView) findViewById(R.id.text_buy_count);// 购买人数
		text_remain_time = (TextView) findViewById(R.id.text_remain_time);// 剩余时间
		text_title_product = (TextView) findViewById(R.id.text_title_product);// 标题
		btn_buy = (Button) findViewById(R.id.btn_buy);// 内购、团购
		// Apps 2135 and 2241 hide both the buy button and the remaining-time text, though dates
		// are still evaluated.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "2135", "2241")) {
			btn_buy.setVisibility(View.GONE);
			text_remain_time.setVisibility(View.GONE);
		}
		if (HelpClass.isEqual(TsouConfig.APP_CID, "2108")) {//主题设置
			// The resize helper must match the parent layout type of btn_buy, which differs
			// between the two layouts picked in onCreate.
			UIResize.setRelativeResizeUINew2(btn_buy, 230, 80);
		} else {
			UIResize.setLinearResizeUINew2(btn_buy, 304, 80);
		}
		// -------------------comment
		frame_show_comments = (FrameLayout) findViewById(R.id.frame_show_comments);
		text_comment_count = (TextView) findViewById(R.id.text_comment_count);

		edit_text_comment = (EditText) findViewById(R.id.edit_text_comment);
		btn_express = (Button) findViewById(R.id.btn_express);// 发表
		// ----------------top
		text_main_title_news = (TextView) findViewById(R.id.text_main_title_news);
		btn_news_back = (Button) findViewById(R.id.btn_news_back);
		btn_news_share = (Button) findViewById(R.id.btn_news_share);// 分享
		btn_news_collection = (Button) findViewById(R.id.btn_news_collection);// 收藏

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
		btn_buy.setOnClickListener(this);

		// Focus swaps the comment-count frame for the send button; losing focus, including
		// clearFocus after a posted comment, swaps them back.
		edit_text_comment
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							frame_show_comments.setVisibility(View.GONE);
							btn_express.setVisibility(View.VISIBLE);
						} else {
							frame_show_comments.setVisibility(View.VISIBLE);
							btn_express.setVisibility(View.GONE);
						}
					}
				});
	}

	// ----------获取折扣
	private String getDiscount(float price1, float price2) {
		// price2 is the current price and price1 the original; e.g. 90 and 120 give 0.75, then (75
		// + 0.5) / 10 = 7.55, cut to the first three characters "7.5" plus the discount unit
		// string.
		float temp = price2 / price1;
		float discount = (float) ((temp * 100) + 0.5) / 10;
		String disStr = String.valueOf(discount);
		return disStr.substring(0, 3)
				+ getResources().getString(R.string.text_zhe);
	}

	// -----------获取剩余时间
	private String getRemainTime(String startTime, String endTime) {
		// Checks in order: now at or before start means not started, now at or after end means
		// ended, both in red and blocking purchase; otherwise whole days left by integer division,
		// e.g. 36 hours left shows 1 day.
		Date stDate = this.getDate(startTime);
		Date endDate = this.getDate(endTime);
		Date day = this.getCurrentTime();
		// A difference of exactly zero counts as not started, because the test below uses >= 0.
		long startDate = (stDate.getTime() - day.getTime());

		String timeText = "";
		if (startDate >= 0) {// 未开始
			timeText = getResources().getString(R.string.text_not_start);
			text_remain_time.setTextColor(Color.RED);
			isCanBuy = false;
		} else {
			long leftDate = (endDate.getTime() - day.getTime());
			if (leftDate <= 0) {// 已过期
				timeText = getResources().getString(R.string.text_not_end);
				text_remain_time.setTextColor(Color.RED);
				isCanBuy = false;
			} else {// 在有效期
				long date = leftDate / (24 * 60 * 60 * 1000);
				timeText = new StringBuilder(
						getResources().getString(R.string.text_remain_time))
						.append(date).append(
								getResources().getString(R.string.text_day))
						.toString();
				isCanBuy = true;
			}
		}
		return timeText;
	}

	// -----------获取当日时间
	private Date getCurrentTime() {
		// Formatting now and parsing it back drops milliseconds, so comparisons use whole seconds
		// like the bean's "yyyy-MM-dd HH:mm:ss" times.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return getDate(str);
	}

	// -------------转换成日期
	private Date getDate(String time) {
		Date date = null;
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = df.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	private void initData() {
		mWebView.setBackgroundColor(Color.TRANSPARENT); // 设置网页背景为透明
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript is on and the bridge is registered as js2java so page script can call
		// imageIndex, which opens the native preview.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);

		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.addJavascriptInterface(new JavascriptInterface(this), "js2java");
		mWebView.setWebViewClient(new CallClient(this, (ViewSwitcher) findViewById(R.id.viewSwitcherWebLayout)));
		mWebView.requestFocus();
		// IMAGE items load the NEWS page and PRODUCT items the "pro" page, with the first letter
		// upper-cased; e.g. a product with id 5 loads the server base plus "Pro_Content?id=5".
		String url = NetworkConstant.sPortServe() +
				HelpClass.firstLetterToUpper(mType
						.equals(TypeConstant.IMAGE) ? TypeConstant.NEWS
						: (mType.equals(TypeConstant.PRODUCT) ? "pro" : mType))
				+ "_Content?id=" + mID;
		mWebView.loadUrl(url);
	}

	// -------------显示图片预览
	private void showGallery(int index) {
		// The flag is static and shared; back-button and back-key handling read it to decide
		// between closing the preview and leaving the screen.
		StaticConstant.isShowPic = true;
		rl_image.setVisibility(View.VISIBLE);
		if (StaticConstant.isShowPic) {
			btn_news_collection.setVisibility(View.INVISIBLE);
			btn_news_share.setVisibility(View.INVISIBLE);
			text_main_title_news.setText("预览");
		}
		photoView.initGalleryView(index);
	}

	private ProgressDialog progressDialog = null;

	/**
	 * Built once and handed to saveBitMap when the save button is tapped; it is not shown from
	 * this class.
	 */
	private void initProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getResources()
				.getString(R.string.text_dialog_wait));
		progressDialog
				.setMessage(getResources().getString(R.string.text_is_save));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_save) {
			// Saves whichever image URL is currently held in the shared
			// StaticConstant.currentImageUrl.
			TsouConstants.asynImageLoaderCouponList.saveBitMap(
					StaticConstant.currentImageUrl, 1000, progressDialog,
					mToastShow);
		} else if (v.getId() == R.id.btn_news_back) {
			// Closing the preview restores the share and collect buttons and the title, mirroring
			// the back-key path in onKeyDown.
			if (StaticConstant.isShowPic) {
				rl_image.setVisibility(View.GONE);
				StaticConstant.isShowPic = false;
				btn_news_collection.setVisibility(View.VISIBLE);
				btn_news_share.setVisibility(View.VISIBLE);
				text_main_title_news.setText("详情");
			} else {
				finish();
			}
		} else if (v.getId() == R.id.btn_news_share) {
			share();
		} else if (v.getId() == R.id.btn_news_collection) {
			collect();
		} else if (v.getId() == R.id.btn_express) {
			comment();
		} else if (v.getId() == R.id.frame_show_comments) {
			// The comment list receives this item's id under ExtraChid together with its type and
			// title.
			Intent intent = new Intent(mContext, DetailCommentActivity.class);
			intent.putExtra("ExtraType", mType);
			intent.putExtra("ExtraChid", mID);
			intent.putExtra("isShowKb", 1);
			intent.putExtra("beanTitle", bean.getTitle());
			startActivity(intent);
		} else if (v.getId() == R.id.btn_buy) {
			StaticConstant.isBuying = true;
			buyProduct();
		} else if (v.getId() == R.id.btn_add_cart) {
			StaticConstant.cartAdd = true;
			StaticConstant.isBuying = false;
			addToCart();
		}
	}

	// -----------购买商品
	private void buyProduct() {
		if (!isUserLogin()) {
			startActivity(new Intent(this, LoadOrRegister.class).putExtra(
					"Extra", LoadOrRegister.TASK_FINISH));
		} else {
			// The cart call receives "1" for GROUP items and "0" for everything else.
			int isGroup = 0;
			if (TypeConstant.GROUP.equals(mType))
				isGroup = 1;
			mCommonAsyncTask.taskAddToShoppingCart(
					String.valueOf(isGroup), mID,
					new Async.TaskStatusListener<AsyncResult<Integer>>() {// 添加购物车

						@Override
						public void onResult(
								AsyncResult.ResultType status,
								AsyncResult<Integer> result,
								Async.LoadedFrom loadedFrom) {
							// Both SUCCESS and REPEAT open the cart screen; any other status
							// returns without navigating.
							if (status != AsyncResult.ResultType.SUCCESS && status != AsyncResult.ResultType.REPEAT)
								return;// 没能加入购物车
							Intent intent = new Intent(mContext,
									MainShopcartActivity.class);
							intent.putExtra("ExtraHasBack", true);
							startActivity(intent);
						}
					});

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A child activity returning result code 100 leads on to the order list.
		if (resultCode == 100) {
			Intent intent = new Intent(mContext, MainOrderActivity.class);
			intent.putExtra("ExtraHasBack", true);
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// -----------添加购物车
	private void addToCart() {
		if (!isUserLogin()) {
			startActivity(new Intent(this, LoadOrRegister.class).putExtra(
					"Extra", LoadOrRegister.TASK_FINISH));
		} else if (String.valueOf(bean.getPrice2()).equals("0")) {
			mToastShow
					.show(getResources().getString(R.string.text_no_price));
		} else {
			int isGroup = 0;
			if (TypeConstant.GROUP.equals(mType))
				isGroup = 1;
			// The listener is null, so this path gives no navigation or feedback of its own after
			// the request.
			mCommonAsyncTask.taskAddToShoppingCart(
					String.valueOf(isGroup), mID,
					null);
		}
	}

	@SuppressLint("NewApi")
	private boolean checkInformation() {
		boolean isOk = true;
		// Empty means empty after trimming; the 200-character limit is tested on the untrimmed
		// text, so 201 characters including surrounding spaces still fails.
		if (edit_text_comment.getText().toString().trim().equals("")) {
			isOk = false;
			edit_text_comment.requestFocus();
			edit_text_comment.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.text_no_comment_notice));
			myFragment.show(getFragmentManager(), tag);
		} else if (edit_text_comment.getText().toString().length() > 200) {
			isOk = false;
			edit_text_comment.requestFocus();
			edit_text_comment.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！", "评论长度不得多于200字");
			myFragment.show(getFragmentManager(), tag);
		}
		return isOk;
	}

	// -----------评论
	private void comment() {
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(this, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			intent.putExtra("ExtraHasBack", true);
			startActivity(intent);
		} else {
			if (Utils.isConnect(mContext)) {
				// The trimmed text is kept for sending, while checkInformation validates the
				// field's current contents.
				commentStr = edit_text_comment.getText().toString().trim();
				if (checkInformation()) {
					mCommonAsyncTask.taskSendReport(mID, mType, bean.getTitle(),
							commentStr, null,
							new Async.TaskStatusListener<AsyncResult<Integer>>() {
								@Override
								public void onResult(AsyncResult.ResultType status,
										AsyncResult<Integer> result,
										Async.LoadedFrom loadedFrom) {
									// Clearing focus fires the focus listener; counts are
									// refetched and showCommentCounts also sets the frame and
									// button visibility directly.
									if (status == AsyncResult.ResultType.SUCCESS) {
										edit_text_comment.setText("");
										edit_text_comment.clearFocus();
										getAllCounts();
										showCommentCounts();
									}
								}
							});
				}
			} else {
				// With no connection a toast is shown and nothing is sent.
				mToastShow.show();
			}
		}
	}

	private void showCommentCounts() {
		frame_show_comments.setVisibility(View.VISIBLE);
		btn_express.setVisibility(View.GONE);
	}

	/**
	 * Created on the main thread, so the count text is set there whichever thread the count
	 * listener calls back on; app 2108 wraps the number in a "view comments" label.
	 */
	Handler commentCountHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String count = (String) msg.obj;
			if (HelpClass.isEqual(TsouConfig.APP_CID, "2108")) {
				text_comment_count.setText("查看评论 （" + count + "）");
			} else {
				text_comment_count.setText(count);
			}
		}
	};

	private void getAllCounts() {
		mCommonAsyncTask.taskGetAllCommentCount(mType, mID,
				new Async.TaskStatusListener<AsyncResult<Integer>>() {

					@Override
					public void onResult(AsyncResult.ResultType status,
							AsyncResult<Integer> result,
							Async.LoadedFrom loadedFrom) {
						// Defaults to "0" so any failed count request still shows a number.
						String count = "0";
						if (status == AsyncResult.ResultType.SUCCESS) {
							count = String.valueOf(result.getT());
						}
						Message msg = new Message();
						msg.obj = count;
						commentCountHandler.sendMessage(msg);
					}
				});
	}

	private void collect() {
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			intent.putExtra("ExtraHasBack", true);
			startActivity(intent);
		} else {
			// No listener is passed, so the collect result isn't handled here.
			mCommonAsyncTask.taskCollection(mType, mID, null);
		}
	}

	private void share() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The soft keyboard is hidden before anything else, since sharing or login opens another
		// screen.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

		}
		if (!isUserLogin()) {
			startActivity(new Intent(this, LoadOrRegister.class).putExtra(
					"ExtraHasBack", true).putExtra("Extra",
					LoadOrRegister.TASK_FINISH));
		} else {
			// The share text is the share-info string, the title, three spaces, then the server
			// base plus mPageUrl plus mID; only DETAIL_SHARE_TYPE 1 opens the share panel, and
			// other values do nothing here.
			String strShare = getResources().getString(
					R.string.text_share_info)
					+ bean.getTitle()
					+ "   "
					+ NetworkConstant.sPortServe()
					+ mPageUrl + mID;
			if (TsouConfig.DETAIL_SHARE_TYPE == 1)
				mUMShareUtil.share(strShare,
						NetworkConstant.sPortServe() + mPageUrl
						+ mID);
		}
	}

	class JavascriptInterface {
		private Context context;
		public JavascriptInterface(Context context){
			this.context = context;
		}
		@android.webkit.JavascriptInterface
		public void imageIndex(int index) {
			Message msg = new Message();
			msg.what = index;
			galleryHandler.sendMessage(msg);
		}
	}

	Handler galleryHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The index rides in msg.what; PhotoView is positioned first, then the preview is
			// shown and built at that index.
			int index = msg.what;
			photoView.setIndex(index);
			showGallery(index);
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Boolean handled = false;
		// With the preview open, back closes it and the key is not passed on; keys other than back
		// are not passed to super either, and false is returned.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (StaticConstant.isShowPic) {
				rl_image.setVisibility(View.GONE);
				StaticConstant.isShowPic = false;
				btn_news_collection.setVisibility(View.VISIBLE);
				btn_news_share.setVisibility(View.VISIBLE);
				text_main_title_news.setText("详情");
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}

	Handler detailHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Prices go through their string form and are parsed back as floats for the discount,
			// so both must be numeric text.
			String price1 = String.valueOf(bean.getPrice1());
			String price2 = String.valueOf(bean.getPrice2());
			// The buyer count is fixed text, and it stays visible only in the 2108 layout.
			text_buy_count.setText("0人已购买");
			if (!HelpClass.isEqual(TsouConfig.APP_CID, "2108")) {
				text_buy_count.setVisibility(View.GONE);
			}
			text_current_price.setText(
					price2 + "元");
			text_original_price.setText(price1 + "元");
			text_discount.setText(getDiscount(Float.parseFloat(price1),
					Float.parseFloat(price2)));
			text_remain_time.setText(getRemainTime(bean.getRegtime(),
					bean.getEndtime()));
			// isCanBuy was just set by getRemainTime on the line above, so the button state
			// reflects the current dates.
			if (isCanBuy) {
				btn_buy.setEnabled(true);
			} else {
				btn_buy.setEnabled(false);
				btn_buy.setBackgroundResource(R.drawable.product_buy_bg_sel);
			}
			if (HelpClass.isEqual("2108", TsouConfig.APP_CID)) {
				// For 2108 the title is the content up to the first "。" plus "....", e.g. "好吃。很便宜"
				// becomes "好吃....", then trimmed with tabs removed.
				text_title_product.setText((bean.getContent()
						.indexOf("。") > -1 ? bean.getContent().substring(0,
						bean.getContent().indexOf("。"))
						+ "...." : bean.getContent()).trim()
						.replaceAll("\t", ""));
			} else {
				text_title_product.setText(bean.getTitle());
			}
			if (HelpClass.isEqual(TsouConfig.APP_CID, "2108")) {
				text_main_title_news.setText("团购详情");
			} else {
				text_main_title_news.setText(getResources().getString(
						R.string.text_detail_info));
			}
			// The logo is shown only when it is non-empty and not "0.gif"; otherwise the view is
			// hidden.
			if (!TextUtils.isEmpty(bean.getLogo())
					&& !(bean.getLogo().equals("0.gif"))) {
				img_logo_news.setBackgroundURL(bean.getLogo(), true);// 顶部LOGO
				img_logo_news.setVisibility(View.VISIBLE);
			} else {
				img_logo_news.setVisibility(View.GONE);
			}
		}
	};
}
