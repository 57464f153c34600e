/*
 * Shows one content item, usually a product. Its body loads into a WebView, and its price, title
 * and logo come from a detail request run on a background AsyncTask. The page calls back through
 * the "js2java" bridge with an image index, which galleryHandler turns into a full-screen gallery.
 * The static StaticConstant.isShowPic flag records whether that gallery is open, and both the back
 * button and the back key close it before leaving. Buy, cart, comment, collect and share send the
 * user to LoadOrRegister when isUserLogin() is false, and otherwise hand the request to
 * mCommonAsyncTask.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.AsyncResult.ResultType;
import tsou.lib.bean.ContentBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.common.Async;
import tsou.lib.common.Async.LoadedFrom;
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
public class TsouProductDetailsActivity extends TsouProtocolActivity implements OnClickListener {
	/**
	 * Starts as the bean passed in the intent and is replaced by the fetched detail once
	 * BeanAsyncTask reports SUCCESS; detailHandler and the comment and share actions read
	 * whichever is current.
	 */
	private ContentBean bean;
	/**
	 * The "" default of num is overwritten in onCreate by the "num" extra; commentStr holds the
	 * trimmed comment text captured when sending.
	 */
	private String mID, mType, mTitle, mPageUrl, mTypeId, mExtra, commentStr, num = "";
	private Button btn_news_back, btn_news_share, btn_buy, btn_add_cart, btn_news_collection, btn_express, btn_save;
	private TextView text_title_product, text_product_price, text_title, text_main_title_news, text_comment_count;
	private RelativeLayout rl_image, rl_comments;
	private EditText edit_text_comment;
	private FrameLayout frame_show_comments;
	private WebView mWebView;
	private XImageView img_logo_news;
	private MyGallery gallery;
	private PhotoView photoView;
	private UMShareUtil mUMShareUtil;
	/**
	 * Moves the image index from the JavaScript bridge onto the thread that created this handler,
	 * the UI thread for an activity field, where the gallery views can be changed.
	 */
	Handler galleryHandler = new Handler() {
		public void handleMessage(Message msg) {
			int index = msg.what;
			photoView.setIndex(index);
			showGallery(index);
		}
	};
	/**
	 * Receives the count as a String in msg.obj, so getAllCounts' callback never sets the TextView
	 * directly.
	 */
	Handler commentCountHandler = new Handler() {
		public void handleMessage(Message msg) {
			String count = (String) msg.obj;
			text_comment_count.setText(count);
		}
	};
	private ProgressDialog progressDialog = null;
	/**
	 * Set by BeanAsyncTask only when APP_CID equals "2100"; otherwise it keeps "0" and is never
	 * shown.
	 */
	private String numSale = "0";
	/**
	 * Looked up only when APP_CID equals "2100" and is null otherwise, so every use must sit
	 * behind the same check.
	 */
	private TextView numText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail_activity);
		mUMShareUtil = new UMShareUtil(this, TsouConfig.HAS_WX_SHARE, TsouConfig.HAS_WX_CIRCLE_SHARE, TsouConfig.HAS_QQ_SHARE, TsouConfig.HAS_QQ_SPACE_SHARE, TsouConfig.APP_WX_ID, TsouConfig.APP_WX_KEY, TsouConfig.APP_QQ_ID, TsouConfig.APP_QQ_KEY);

		Intent intent = getIntent();
		bean = (ContentBean) intent.getSerializableExtra("ExtraContentBean");
		mID = intent.getExtras().getString("ExtraID");// 内容ID
		mType = intent.getStringExtra("ExtraType");// 内容type
		mTitle = intent.getStringExtra("ExtraTitle");// 标题
		mPageUrl = intent.getStringExtra("ExtraPageURL");// 网页地址型号
		mTypeId = intent.getStringExtra("ExtraTypeID");// 分类ID
		mExtra = intent.getStringExtra("Extra");
		num = intent.getStringExtra("num");
		mHeaderView.setVisibility(View.GONE);

		// initView must run first: initData needs mWebView, and PhotoView below needs rl_image,
		// gallery and text_title.
		initView();
		initData();
		initProgress();
		// Built with the intent's bean, before the fetched detail replaces the field.
		photoView = new PhotoView(this, mType, mID, rl_image, gallery, text_title, bean);
		// Runs after the views exist, because onPostExecute ends in detailHandler, which writes to
		// them.
		new BeanAsyncTask().execute();
	}

	/**
	 * 评论状态返回
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs on first display, so the count is fetched at start and again after
		// returning from the comment list.
		getAllCounts();
	}

	private void initView() {
		text_title_product = (TextView) findViewById(R.id.text_title_product);
		text_product_price = (TextView) findViewById(R.id.text_product_price);
		btn_buy = (Button) findViewById(R.id.btn_buy);
		btn_add_cart = (Button) findViewById(R.id.btn_add_cart);
		// Both buttons are sized to 280 by 100 through UIResize before any visibility change.
		UIResize.setLinearResizeUINew2(btn_buy, 280, 100);
		UIResize.setLinearResizeUINew2(btn_add_cart, 280, 100);
		frame_show_comments = (FrameLayout) findViewById(R.id.frame_show_comments);
		text_comment_count = (TextView) findViewById(R.id.text_comment_count);
		edit_text_comment = (EditText) findViewById(R.id.edit_text_comment);
		btn_express = (Button) findViewById(R.id.btn_express);
		text_main_title_news = (TextView) findViewById(R.id.text_main_title_news);
		btn_news_back = (Button) findViewById(R.id.btn_news_back);
		btn_news_share = (Button) findViewById(R.id.btn_news_share);
		btn_news_collection = (Button) findViewById(R.id.btn_news_collection);
		img_logo_news = (XImageView) findViewById(R.id.img_logo_news);
		mWebView = (WebView) findViewById(R.id.news_webview);
		rl_image = (RelativeLayout) findViewById(R.id.rl_image);
		gallery = (MyGallery) findViewById(R.id.gallery_view);
		text_title = (TextView) findViewById(R.id.text_title);
		btn_save = (Button) findViewById(R.id.btn_save);
		// When APP_CID equals "2158", buying and adding to the cart are hidden, but their
		// listeners are still attached below.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "2158")) {
			btn_buy.setVisibility(View.GONE);
			btn_add_cart.setVisibility(View.GONE);
		}
		btn_news_back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_news_share.setOnClickListener(this);
		btn_news_collection.setOnClickListener(this);
		btn_express.setOnClickListener(this);
		frame_show_comments.setOnClickListener(this);
		btn_add_cart.setOnClickListener(this);
		btn_buy.setOnClickListener(this);

		if (HelpClass.isEqual(TsouConfig.APP_CID, "2100")) {
			numText = (TextView) findViewById(R.id.pnum);
		}
		// Focus swaps the comment-list entry for the send button; losing focus, or
		// showCommentCounts after a post, restores the list entry.
		edit_text_comment.setOnFocusChangeListener(new OnFocusChangeListener() {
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
		rl_comments = (RelativeLayout) findViewById(R.id.rl_comments);
		rl_comments.setOnClickListener(this);
	}

	private void initData() {
		mWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景
		final WebSettings webSettings = mWebView.getSettings();
		// JavaScript is needed so the page can call imageIndex through the bridge added below.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Exposes JavascriptInterface.imageIndex to the page under the name "js2java".
		mWebView.addJavascriptInterface(new JavascriptInterface(this), "js2java");
		mWebView.setWebViewClient(new CallClient(this, (ViewSwitcher) this.findViewById(R.id.viewSwitcherWebLayout)));
		mWebView.requestFocus();
		// The type picks the path segment. IMAGE is sent as NEWS, PRODUCT as "pro", and any other
		// type as itself, each passed through firstLetterToUpper. For a PRODUCT with id 42, "pro"
		// goes in and "_Content?id=42" follows it.
		String url = NetworkConstant.sPortServe() + HelpClass.firstLetterToUpper(mType.equals(TypeConstant.IMAGE) ? TypeConstant.NEWS : mType.equals(TypeConstant.PRODUCT) ? "pro" : mType) + "_Content?id=" + mID;
		mWebView.loadUrl(url);
	}

	private void showGallery(int index) {
		// Sets the shared flag that onClick's back branch and onKeyDown read to decide whether
		// back closes the gallery or the screen.
		StaticConstant.isShowPic = true;
		rl_image.setVisibility(View.VISIBLE);
		if (StaticConstant.isShowPic) {
			btn_news_collection.setVisibility(View.INVISIBLE);
			btn_news_share.setVisibility(View.INVISIBLE);
			text_main_title_news.setText("预览");
		}
		// Opens the gallery at the index the page sent; photoView already received it via setIndex
		// in galleryHandler.
		photoView.initGalleryView(index);
	}

	private void initProgress() {
		// Created once here and handed to saveBitMap on each save tap.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getResources().getString(R.string.text_dialog_wait));
		progressDialog.setMessage(getResources().getString(R.string.text_is_save));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_save) {
			// Saves the image whose URL is held in StaticConstant.currentImageUrl.
			TsouConstants.asynImageLoaderCouponList.saveBitMap(StaticConstant.currentImageUrl, 1000, progressDialog, mToastShow);
		} else if (v.getId() == R.id.btn_news_back) {
			// While the gallery is open, back only closes it and restores the share and collect
			// buttons; a second back finishes the activity.
			if (StaticConstant.isShowPic) {
				rl_image.setVisibility(View.GONE);
				StaticConstant.isShowPic = false;
				btn_news_collection.setVisibility(View.VISIBLE);
				btn_news_share.setVisibility(View.VISIBLE);
				text_main_title_news.setText("详情");
			} else {
				finish();
			}
		} else if (v.getId() == R.id.btn_news_share)// 分享
		{
			share();
		} else if (v.getId() == R.id.btn_news_collection)// 收藏
		{
			collect();
		} else if (v.getId() == R.id.btn_express)// 发表
		{
			comment();
		} else if (v.getId() == R.id.frame_show_comments)// 评论列表
		{
			// This branch and the rl_comments one start the same comment screen, titled from the
			// current bean.
			Intent intent = new Intent(mContext, DetailCommentActivity.class); // 评论
			intent.putExtra("ExtraType", mType);
			intent.putExtra("ExtraChid", mID);
			intent.putExtra("isShowKb", 1);
			intent.putExtra("beanTitle", bean.getTitle());
			startActivity(intent);
		} else if (v.getId() == R.id.rl_comments)// 评论
		{
			Intent intent = new Intent(mContext, DetailCommentActivity.class); // 评论
			intent.putExtra("ExtraType", mType);
			intent.putExtra("ExtraChid", mID);
			intent.putExtra("isShowKb", 1);
			intent.putExtra("beanTitle", bean.getTitle());
			startActivity(intent);
		} else if (v.getId() == R.id.btn_buy) {
			// The static purchase flags are set before the login check, so they change even when
			// the user is sent to log in.
			StaticConstant.isBuying = true;
			buyProduct();
		} else if (v.getId() == R.id.btn_add_cart) {
			StaticConstant.cartAdd = true;
			StaticConstant.isBuying = false;
			addToCart();
		}
	}

	private void buyProduct() {
		if (!isUserLogin()) {
			startActivity(new Intent(this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_FINISH).putExtra("ExtraHasBack", true));
		} else {
			int isGroup = 0;
			// The group flag goes to the server as the string "1" for GROUP items and "0" for the
			// rest.
			if (TypeConstant.GROUP.equals(mType)) {
				isGroup = 1;
			}
			mCommonAsyncTask.taskAddToShoppingCart(isGroup + "", mID, new Async.TaskStatusListener<AsyncResult<Integer>>() {
				@Override
				public void onResult(ResultType status, AsyncResult<Integer> result, LoadedFrom loadedFrom) {
					// REPEAT is treated like SUCCESS, so an item already in the cart still opens
					// the cart screen.
					if (status != ResultType.SUCCESS && status != ResultType.REPEAT)
						return;// 没能加入购物车
					Intent intent = new Intent(mContext, MainShopcartActivity.class);
					intent.putExtra("ExtraHasBack", true);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result with code 100 opens the order list, whatever the requestCode.
		if (resultCode == 100) {
			Intent intent = new Intent(mContext, MainOrderActivity.class);
			intent.putExtra("ExtraHasBack", true);
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void addToCart() {
		if (!isUserLogin()) {
			startActivity(new Intent(this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_FINISH).putExtra("ExtraHasBack", true));
		} else {
			// The price is compared as text. A getPrice2() whose String form is "0" shows the
			// no-price toast and sends nothing.
			if (String.valueOf(bean.getPrice2()).equals("0")) {
				mToastShow.show(getResources().getString(R.string.text_no_price));
			} else {
				int isGroup = 0;
				if (TypeConstant.GROUP.equals(mType)) {
					isGroup = 1;
				}
				// No listener is passed, so the outcome is not observed here.
				mCommonAsyncTask.taskAddToShoppingCart(isGroup + "", mID, null);
			}
		}
	}

	/* 检查输入信息 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private boolean checkInformation() {
		String tag;
		DialogFragment myFragment;
		boolean isOk = true;
		// Whitespace-only text counts as empty: focus moves to the field and a dialog explains
		// why.
		if (edit_text_comment.getText().toString().trim().equals("")) {
			edit_text_comment.requestFocus();
			edit_text_comment.setFocusable(true);
			tag = "dialog";
			myFragment = MyDialog.newInstance("提示！", getString(R.string.text_no_comment_notice));
			myFragment.show(getFragmentManager(), tag);
			isOk = false;
		} else if (edit_text_comment.getText().toString().length() > 200) {
			edit_text_comment.requestFocus();
			edit_text_comment.setFocusable(true);
			tag = "dialog";
			myFragment = MyDialog.newInstance("提示！", "评论长度不得多于200字");
			myFragment.show(getFragmentManager(), tag);
			isOk = false;
		}
		return isOk;
	}

	/* 评论 */
	private void comment() {
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(this, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			intent.putExtra("ExtraHasBack", true);
			startActivity(intent);
		} else {
			// Offline, only the default toast appears and nothing is sent.
			if (Utils.isConnect(mContext)) {
				commentStr = edit_text_comment.getText().toString().trim();
				// commentStr is captured before validation, but only a passing check sends it.
				if (checkInformation()) {
					// Posts the trimmed text with the current bean's title.
					mCommonAsyncTask.taskSendReport(mID, mType, bean.getTitle(), commentStr, null, new Async.TaskStatusListener<AsyncResult<Integer>>() {
						@Override
						public void onResult(ResultType status, AsyncResult<Integer> t, LoadedFrom loadedFrom) {
							// Only SUCCESS clears the field and refreshes the count; any other
							// status leaves the text in place for another try.
							if (status == ResultType.SUCCESS) {
								edit_text_comment.setText("");
								edit_text_comment.clearFocus();
								getAllCounts();
								showCommentCounts();
							}
						}
					});
				}
			} else {
				mToastShow.show();
			}
		}
	}

	/* 刷新输入框 */
	private void showCommentCounts() {
		frame_show_comments.setVisibility(View.VISIBLE);
		btn_express.setVisibility(View.GONE);
	}

	/* 获取所有评论数量 */
	private void getAllCounts() {
		mCommonAsyncTask.taskGetAllCommentCount(mType, mID, new Async.TaskStatusListener<AsyncResult<Integer>>() {
			@Override
			public void onResult(ResultType status, AsyncResult<Integer> t, LoadedFrom loadedFrom) {
				// Any status other than SUCCESS shows "0" instead of keeping the old count.
				String count = "0";
				if (status == ResultType.SUCCESS) {
					count = String.valueOf(t.getT());
				}
				Message msg = new Message();
				msg.obj = count;
				commentCountHandler.sendMessage(msg);
			}
		});
	}

	/* 收藏 */
	private void collect() {
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			intent.putExtra("ExtraHasBack", true);
			startActivity(intent);
		} else {
			// Passes no listener, so this screen does not react to the collection result.
			mCommonAsyncTask.taskCollection(mType, mID, null);
		}
	}

	/* 分享 */
	private void share() {
		// Hides the keyboard first, so it does not stay over the share panel.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (!isUserLogin()) {
			startActivity(new Intent(this, LoadOrRegister.class).putExtra("ExtraHasBack", true).putExtra("Extra", LoadOrRegister.TASK_FINISH));
		} else {
			// The share link is sPortServe() followed by mPageUrl and mID.
			String strShare = getResources().getString(R.string.text_share_info) + bean.getTitle() + "   " + NetworkConstant.sPortServe() + mPageUrl + mID;
			// Only DETAIL_SHARE_TYPE 1 triggers mUMShareUtil; any other value shares nothing.
			if (TsouConfig.DETAIL_SHARE_TYPE == 1) {
				mUMShareUtil.share(strShare, NetworkConstant.sPortServe() + mPageUrl + mID);
			}
		}
	}

	/**
	 * Fetches the item detail off the UI thread and hands a parsed ContentBean to the UI through
	 * detailHandler. doInBackground never sets SUCCESS itself: a parsed bean keeps the result type
	 * as constructed.
	 */
	class BeanAsyncTask extends AsyncTask<Integer, Void, AsyncResult<ContentBean>> {
		@SuppressLint("NewApi")
		@Override
		protected AsyncResult<ContentBean> doInBackground(Integer... params) {

			AsyncResult<ContentBean> result = new AsyncResult<ContentBean>();

			Gson gson = new Gson();
			// The detail URL comes from the type and id read from the intent.
			String httpUrl = mServersPort.Detail(mType, mID);

			Type listType = new TypeToken<ContentBean>() {
			}.getType();

			String JSONString;
			try {
				JSONString = mProtocol.getJsonData(httpUrl);
				if (null != JSONString) {
					// "[]" yields EMPTY, an empty string FAILED, and a null response FAILED too.
					if (JSONString.isEmpty() || JSONString.equals("[]")) {
						if (JSONString.equals("[]")) {
							result.type = ResultType.EMPTY;
						} else {
							result.type = ResultType.FAILED;
						}
					} else {
						result.t = gson.fromJson(JSONString, listType);
						// For APP_CID "2100", the same JSON is parsed a second time to read the
						// sale count, which detailHandler later shows.
						if (HelpClass.isEqual(TsouConfig.APP_CID, "2100")) {
							ImageListBean imageBean = gson.fromJson(JSONString, new TypeToken<ImageListBean>() {
							}.getType());
							numSale = imageBean.getNumsale().toString();
						}
						// Stamps the requested type on the bean, since later steps depend on the
						// type of this screen.
						result.t.setType(mType);
					}
				} else {
					result.type = ResultType.FAILED;
				}
			} catch (Exception e) {
				// Any exception, whether from the request or from parsing, ends as ERROR.
				result.type = ResultType.ERROR;
			}

			return result;
		}

		@Override
		protected void onPostExecute(AsyncResult<ContentBean> result) {

			super.onPostExecute(result);

			// Only SUCCESS replaces bean; EMPTY, FAILED and ERROR leave the intent's bean and the
			// views unchanged.
			if (result.type == ResultType.SUCCESS) {
				bean = result.t;

				detailHandler.sendEmptyMessage(1);

			} else if (result.type == ResultType.EMPTY || result.type == ResultType.FAILED) {

			} else if (result.type == ResultType.ERROR) {

			}
		}
	}

	Handler detailHandler = new Handler() {
		public void handleMessage(Message m) {
			// The price is shown with a "¥" prefix before the title and, for APP_CID "2100", the
			// sale count.
			text_product_price.setText("¥" + bean.getPrice2());
			text_title_product.setText(bean.getTitle());
			if (HelpClass.isEqual(TsouConfig.APP_CID, "2100")) {
				numText.setText(numSale);
			}
			text_main_title_news.setText(getResources().getString(R.string.text_detail_info));
			// The logo is shown only when it is non-empty and not "0.gif"; otherwise the view is
			// hidden.
			if (!TextUtils.isEmpty(bean.getLogo()) && !bean.getLogo().equals("0.gif")) {
				img_logo_news.setBackgroundURL(bean.getLogo(), true);
				img_logo_news.setVisibility(View.VISIBLE);
			} else {
				img_logo_news.setVisibility(View.GONE);
			}
		}
	};

	class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * Without this annotation, the method would not be callable from page script on API 17 and
		 * later.
		 */
		@android.webkit.JavascriptInterface
		public void imageIndex(int index) {
			// The index travels in msg.what, so galleryHandler reads it without any cast.
			Message msg = new Message();
			msg.what = index;
			galleryHandler.sendMessage(msg);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Boolean handled = false;
		// The back key follows the same rule as the back button: it closes an open gallery first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (StaticConstant.isShowPic) {
				rl_image.setVisibility(View.GONE);
				StaticConstant.isShowPic = false;
				btn_news_collection.setVisibility(View.VISIBLE);
				btn_news_share.setVisibility(View.VISIBLE);
				text_main_title_news.setText("详情");
			} else {
				// Only here does the base class see the key; all other keys return false.
				handled = super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}
}
