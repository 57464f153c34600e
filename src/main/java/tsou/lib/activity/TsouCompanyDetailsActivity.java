/*
 * Shows the detail page for one content item, typically a business with an address, phone and
 * logo, and offers sharing, saving to favorites, comments, map navigation, calling, image preview
 * and a booking form. onCreate reads the item's ids from the Intent, picks a layout and binds the
 * views. It then loads the item's HTML into a WebView and fetches the structured item in the
 * background, and detailHandler fills the header once that arrives. Taps on images inside the page
 * reach galleryHandler through a JavaScript bridge and open a full-screen gallery, which
 * StaticConstant.isShowPic tracks. For bookable items, BookChannelTask loads the form's field list
 * into list, which the booking dialog in onClick reads and writes back before calling book().
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.BookChannelBean;
import tsou.lib.bean.CompanyInfo;
import tsou.lib.bean.ContentBean;
import tsou.lib.common.Async;
import tsou.lib.common.CallClient;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.tools.MyGallery;
import tsou.lib.tools.TsouConstants;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ToastShow;
import tsou.lib.util.UpdateSoft;
import tsou.lib.util.Utils;
import tsou.lib.view.PhotoView;
import tsou.share.UMShareUtil;
import tsou.widget.XImageView;

@SuppressLint("DefaultLocale")
public class TsouCompanyDetailsActivity extends TsouProtocolActivity implements OnClickListener {
	private TextView text_title_company, text_company_address, text_company_tel, text_main_title_news, text_title;
	private LinearLayout layout_guide, layout_call, line_book;
	private RelativeLayout rl_comments, rl_share, rl_image, rl_book;
	private EditText edit_text_comment;
	private Button btn_express, btn_news_back, btn_news_share, btn_news_collection, btn_save;
	private XImageView img_logo_news;
	private WebView mWebView;
	private Boolean isOpen = false;

	private ContentBean bean; // 接收到的内容
	private String mID; // 网络请求的时候使用
	private String mType;
	private String mTitle;
	private String mPageUrl;
	private String mTypeId;
	private String mExtra;
	private String mChild;// 栏目ID

	private UMShareUtil mUMShareUtil;

	private PhotoView photoView;
	private MyGallery gallery;
	
	/**
	 * Created on the main thread, so it moves image taps reported from the WebView's JavaScript
	 * thread onto the UI thread; msg.what carries the tapped image's index.
	 */
	Handler galleryHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int index = msg.what;
			photoView.setIndex(index);
			showGallery(index);
		}
	};

	/**
	 * A single click handler for every button here; it branches on the view id.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_save) {
			// Saves the image currently shown in the preview gallery, using the shared progress
			// dialog and toast.
			TsouConstants.asynImageLoaderCouponList.saveBitMap(StaticConstant.currentImageUrl, 1000, progressDialog, mToastShow);

		} else if (v.getId() == R.id.btn_news_back) {
			// Back first closes an open image preview and restores the share and favorite buttons
			// and the title; the activity finishes only when no preview is open. onKeyDown handles
			// the hardware back key the same way.
			if (StaticConstant.isShowPic) {
				rl_image.setVisibility(View.GONE);
				StaticConstant.isShowPic = false;
				btn_news_collection.setVisibility(VISIBLE);
				btn_news_share.setVisibility(VISIBLE);
				text_main_title_news.setText("详情");
			} else {
				finish();
			}
		} else if (v.getId() == R.id.btn_news_share) {
			share();
		} else if (v.getId() == R.id.rl_share) {
			share();
		} else if (v.getId() == R.id.btn_news_collection) {
			collect();
		} else if (v.getId() == R.id.btn_express) {
			// 暂不处理

		} else if (v.getId() == R.id.rl_comments) {
			// 以下代码为，点击底部评论按钮转入评论界面的代码
			Intent intent = new Intent(mContext, DetailCommentActivity.class);
			// The comment screen gets the content type, the item id and the item title.
			intent.putExtra("ExtraType", mType);
			intent.putExtra("ExtraChid", mID);
			intent.putExtra("isShowKb", 1);
			intent.putExtra("beanTitle", bean.getTitle());
			startActivity(intent);

		} else if (v.getId() == R.id.layout_guide) {
			guide();
		} else if (v.getId() == R.id.layout_call) {
			call();
		} else if (v.getId() == R.id.rl_book) {
			// Builds the booking dialog from the fields in list; the fixed name and phone rows are
			// always present.
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("填写预约单");

			View view = View.inflate(mContext, R.layout.dialog_book_detail, null);
			LinearLayout book_linear = (LinearLayout) view.findViewById(R.id.book_linear);

			final EditText name = (EditText) view.findViewById(R.id.book_name);
			final EditText tel = (EditText) view.findViewById(R.id.book_tel);
			// book_time is a field rather than a local, because the date listener writes into
			// whichever dialog was built last.
			book_time = (TextView) view.findViewById(R.id.book_time);
			final EditText text = (EditText) view.findViewById(R.id.book_add);
			final EditText text1 = (EditText) view.findViewById(R.id.book_note);
			LinearLayout linear1 = (LinearLayout) view.findViewById(R.id.linear1);
			LinearLayout linear2 = (LinearLayout) view.findViewById(R.id.linear2);
			LinearLayout linear3 = (LinearLayout) view.findViewById(R.id.linear3);
			RelativeLayout linear_time = (RelativeLayout) view.findViewById(R.id.linear_time);
			RelativeLayout linear_add = (RelativeLayout) view.findViewById(R.id.linear_add);
			RelativeLayout linear_note = (RelativeLayout) view.findViewById(R.id.linear_note);
			TextView view2 = (TextView) view.findViewById(R.id.load_add);
			// Holds one input view per list entry, in dialog order. The date view goes last, and
			// the submit handler depends on that order.
			final List<View> edits = new ArrayList<View>();
			
			// A null list, set by BookChannelTask on an empty or failed response, hides every
			// optional row. An empty list hides only the date rows.
			if (list != null) {
				titles = new ArrayList<String>();
				for (int i = 0; i < list.size(); i++) {
					String title = list.get(i).getTitle();
					// A "预订时间" title gets no generated row; it only switches on the built-in date
					// picker row further down.
					if (title.equals("预订时间")) {
						titles.add(title);

					} else {
						View itemView = View.inflate(mContext, R.layout.book_item, null);

						TextView text_add = (TextView) itemView.findViewById(R.id.load_add);
						EditText edit_add = (EditText) itemView.findViewById(R.id.book_add);
						text_add.setText(list.get(i).getTitle() + ": ");
						
						// Fields titled price, quantity or headcount accept only the digits and
						// '.', so the positive-number check on submit sees numeric text.
						if(HelpClass.isEqual(list.get(i).getTitle(), new String [] {"价格", "预定数量", "人数"})){
							edit_add.setKeyListener(new NumberKeyListener() {	
								@Override
								public int getInputType() {
									return InputType.TYPE_CLASS_NUMBER;
								}
								
								@Override
								protected char[] getAcceptedChars() {
									char[] numberChars = new char[] {'.','0', '1', '2', '3', '4', '5', '6', '7', '8',
										'9'};
									return numberChars;
								}
							});
						}
						
						edit_add.setHint("请填写" + list.get(i).getTitle());
						edits.add(edit_add);
						book_linear.addView(itemView);
					}
				}
				// The date view is appended after all generated inputs, so for list [预订时间, 价格,
				// 人数], edits becomes [价格 input, 人数 input, book_time].
				if (titles.size() > 0) {

					linear_time.setVisibility(View.VISIBLE);
					linear1.setVisibility(View.VISIBLE);
					edits.add(book_time);
				} else {
					linear_time.setVisibility(View.GONE);
					linear1.setVisibility(View.GONE);
				}
			} else {
				linear_time.setVisibility(View.GONE);
				linear_add.setVisibility(View.GONE);
				linear_note.setVisibility(View.GONE);
				linear1.setVisibility(View.GONE);
				linear2.setVisibility(View.GONE);
				linear3.setVisibility(View.GONE);
			}
			final Button book = (Button) view.findViewById(R.id.bt_book);
			final Button bookcancel = (Button) view.findViewById(R.id.bt_book_cancel);
			builder.setView(view);
			// A logged-out user is sent to the login screen instead of seeing the dialog; the
			// listeners below are still attached to the unshown view.
			if (!isUserLogin()) {
				Intent intent = new Intent();
				intent.setClass(this, LoadOrRegister.class);
				intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
				startActivity(intent);
			} else {
				dialog = builder.create();
				dialog.show();
			}
			book.setOnClickListener(new android.view.View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					String userName = name.getText().toString();
					String usertel = tel.getText().toString();
					// Copies each input back into list by position. Entry 0 reads the last view in
					// edits and entry i reads edits[i-1]. With the example above, i=0 reads
					// book_time, i=1 reads the price input and i=2 reads the headcount input. This
					// assumes the date title is the first entry whenever it exists.
					if (list != null) {
						for (int i = 0; i < list.size(); i++) {
							String title = list.get(i).getTitle();
							String value = null;
							if (i == 0) {
								TextView time = (TextView) edits.get(list.size() - 1);
								value = time.getText().toString();
								list.get(0).setValue(value);
							} else {
								TextView time = (TextView) edits.get(i - 1);
								value = time.getText().toString();
								list.get(i).setValue(value);
							}
						}
					}

					// Name must be non-empty and at most 20 characters. Phone must be 6 to 13
					// characters, so "12345" fails with the too-short error.
					if (userName.equals("")) {
						name.requestFocus();
						name.setFocusable(true);
						name.setError("姓名不能为空");
					} else if (userName.length() > 20) {
						name.requestFocus();
						name.setFocusable(true);
						name.setError("姓名长度不得多于20位");
					} else if (usertel.equals("")) {
						tel.requestFocus();
						tel.setFocusable(true);
						tel.setError("电话不能为空");
					} else if (usertel.length() < 6) {
						tel.requestFocus();
						tel.setFocusable(true);
						tel.setError("电话号码长度不得少于6位");
					} else if (usertel.length() > 13) {
						tel.requestFocus();
						tel.setFocusable(true);
						tel.setError("电话号码长度不得多于13位");
					} else {
						dialog.cancel();
						if (list != null) {
							int num;
							List<Integer> zeros = new ArrayList<Integer>();
							for (int i = 0; i < list.size(); i++) {
								String title = list.get(i).getTitle();
								String value = list.get(i).getValue();
								if(HelpClass.isEqual(title, new String [] {"价格", "预定数量", "人数"})){
									num = Integer.parseInt(value);
									// A numeric field equal to zero or below shows a toast naming
									// that field and stops at the first such field. The non-empty
									// zeros list then keeps book() from running.
									if (num < 0 || num == 0) {
										zeros.add(num);
										ToastShow.getInstance(mContext).show(title + "不能填写0或负数");
											
										break;
									}
								}
							}
							if(zeros.size() > 0){
								return;
							}
							book(userName, usertel, list);
						} else {
							book(userName, usertel, null);
						}
					}
				}
			});
			bookcancel.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			// The picker opens at cal, which keeps the last chosen date across dialogs because it
			// is an activity field.
			book_time.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new DatePickerDialog(TsouCompanyDetailsActivity.this, listener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mUMShareUtil = new UMShareUtil(this, TsouConfig.HAS_WX_SHARE, TsouConfig.HAS_WX_CIRCLE_SHARE, TsouConfig.HAS_QQ_SHARE, TsouConfig.HAS_QQ_SPACE_SHARE, TsouConfig.APP_WX_ID, TsouConfig.APP_WX_KEY, TsouConfig.APP_QQ_ID, TsouConfig.APP_QQ_KEY);
		// 获取intent传过来的信息
		Intent intent = getIntent();
		// The bean passed in the Intent serves until BeanAsyncTask replaces it with the fetched
		// copy.
		bean = (ContentBean) intent.getSerializableExtra("ExtraContentBean");
		mID = intent.getExtras().getString("ExtraID");
		mType = intent.getStringExtra("ExtraType");
		mTitle = intent.getStringExtra("ExtraTitle");
		mPageUrl = intent.getStringExtra("ExtraPageURL");
		mTypeId = intent.getStringExtra("ExtraTypeID");
		mExtra = intent.getStringExtra("Extra");
		mChild = intent.getStringExtra("ExtraChid");

		// 根据主版用不同的界面
		if (HelpClass.isEqual(TsouConfig.APP_CID, "2108") && HelpClass.isEqual(mChild, "82155")) {
			setContentView(R.layout.company_detail_activity3);
		} else if(HelpClass.isEqual(TsouConfig.APP_CID, "1972") || HelpClass.isEqual(TsouConfig.APP_CID, "2092")){
			setContentView(R.layout.company_detail_activity2);
		} else if(HelpClass.isEqual(TsouConfig.APP_CID, "2151")){
			setContentView(R.layout.company_detail_activity4);
		} else {
			setContentView(R.layout.company_detail_activity);
		}

		mHeaderView.setVisibility(View.GONE);
		initView();
		initData();
		initProgress();
		
		// The preview helper gets the bean as it was when it was built, which is the Intent's
		// copy.
		photoView = new PhotoView(this, mType, mID, rl_image, gallery, text_title, bean);

		// 显示内容
		new BeanAsyncTask().execute();
	}

	private void initView() {
		text_title_company = (TextView) findViewById(R.id.text_title_company);
		text_company_address = (TextView) findViewById(R.id.text_company_address);
		text_company_tel = (TextView) findViewById(R.id.text_company_tel);

		layout_guide = (LinearLayout) findViewById(R.id.layout_guide);
		layout_call = (LinearLayout) findViewById(R.id.layout_call);
		rl_comments = (RelativeLayout) findViewById(R.id.rl_comments);
		rl_share = (RelativeLayout) findViewById(R.id.rl_share);
		rl_share.setOnClickListener(this);
		edit_text_comment = (EditText) findViewById(R.id.edit_text_comment);

		btn_express = (Button) findViewById(R.id.btn_express);

		text_main_title_news = (TextView) findViewById(R.id.text_main_title_news);
		btn_news_back = (Button) findViewById(R.id.btn_news_back);
		btn_news_share = (Button) findViewById(R.id.btn_news_share);
		btn_news_collection = (Button) findViewById(R.id.btn_news_collection);
		img_logo_news = (XImageView) findViewById(R.id.img_logo_news);

		mWebView = (WebView) findViewById(R.id.news_webview);

		// 图片来源
		rl_image = (RelativeLayout) findViewById(R.id.rl_image);
		gallery = (MyGallery) findViewById(R.id.gallery_view);
		text_title = (TextView) findViewById(R.id.text_title);
		btn_save = (Button) findViewById(R.id.btn_save);
		line_book = (LinearLayout) findViewById(R.id.ll_book);
		rl_book = (RelativeLayout) findViewById(R.id.rl_book);
		// Booking is offered only for type id "2501". That type also starts the background load of
		// the form fields.
		if (mTypeId != null && mTypeId.equals("2501")) {
			setListData();
			line_book.setVisibility(View.VISIBLE);
			rl_book.setVisibility(View.VISIBLE);
			rl_book.setOnClickListener(this);
		} else {
			line_book.setVisibility(View.GONE);
			rl_book.setVisibility(View.GONE);
		}
		
		// For this app id and these column ids the booking entry is shown without loading form
		// fields, so list keeps its empty initial value.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "2108") && HelpClass.isEqual(mChild, new String[]{"82102", "82103", "82104", "82105", "82106", "82107"})) {
			rl_book.setVisibility(View.VISIBLE);
			rl_book.setOnClickListener(this);
		}
		btn_news_back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_news_share.setOnClickListener(this);
		btn_news_collection.setOnClickListener(this);
		btn_express.setOnClickListener(this);
		layout_guide.setOnClickListener(this);
		layout_call.setOnClickListener(this);
		rl_comments.setOnClickListener(this);
	}

	private void initData() {
		mWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		WebSettings webSettings = mWebView.getSettings();
		// 让webview支持JavaScript
		webSettings.setJavaScriptEnabled(true);
		// 不保存密码
		webSettings.setSavePassword(false);
		// 不允许访问文件
		webSettings.setAllowFileAccess(false);
		// 关闭内置缩放控件
		webSettings.setBuiltInZoomControls(false);

		// 滚动条设置
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Pages call window.js2java.imageIndex(n) to open the gallery at image n.
		mWebView.addJavascriptInterface(new JavascriptInterface(this), "js2java");
		mWebView.setWebViewClient(new CallClient(this, (ViewSwitcher) findViewById(R.id.viewSwitcherWebLayout)));
		mWebView.requestFocus();
		// The page URL is the server base plus the type name and "_Content?id=". The image type is
		// sent as the news type and the product type as "pro" before HelpClass.firstLetterToUpper
		// is applied.
		String url = NetworkConstant.sPortServe() + HelpClass.firstLetterToUpper((mType.equals(TypeConstant.IMAGE) ? TypeConstant.NEWS : (mType.equals(TypeConstant.PRODUCT) ? "pro" : mType))) + "_Content?id=" + mID;
		mWebView.loadUrl(url);
		// For these columns MyWebViewClient replaces the CallClient set above, since a WebView
		// keeps only one client, and an extra bridge named "textColor" is added.
		if (HelpClass.isEqual(mChild, new String [] {"75615", "75616", "75617", "75618", "75619", "75620"})) {
			mWebView.addJavascriptInterface(new JavascriptInterfaceImage(this), "textColor");
			mWebView.setWebViewClient(new MyWebViewClient());
		}
	}

	/**
	 * Bridge exposed to page JavaScript as "js2java"; its methods run off the UI thread, so it
	 * only posts to galleryHandler.
	 */
	class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * 用户点击图片响应事件
		 * 
		 */
		@android.webkit.JavascriptInterface
		public void imageIndex(int index) {
			Message msg = new Message();
			msg.what = index;
			galleryHandler.sendMessage(msg);
		}
	}

	/**
	 * Marks the preview as open, hides the share and favorite buttons, retitles the header and
	 * shows the gallery at the tapped index.
	 */
	private void showGallery(int index) {
		StaticConstant.isShowPic = true;
		rl_image.setVisibility(View.VISIBLE);
		if (StaticConstant.isShowPic) {
			btn_news_collection.setVisibility(INVISIBLE);
			btn_news_share.setVisibility(INVISIBLE);
			text_main_title_news.setText("预览");
		}
		photoView.initGalleryView(index);
	}

	/**
	 * Injects a script that sets the text color of every <p> element to #aec599. It runs after
	 * each page finishes, through MyWebViewClient.
	 */
	private void addTextColor() { // 用于将新闻的内容变色的
		// 网页内容处理
		String js = "javascript:(function(){" + "for(var i=0;i<document.getElementsByTagName(\"p\").length;i++){"
				+ "document.getElementsByTagName(\"p\")[i].style.color=\"#aec599\";" + "}" + "})()";
		mWebView.loadUrl(js);
	}

	// 下载保存图片显示的进度条
	private ProgressDialog progressDialog = null;

	/**
	 * The dialog is only configured here; saveBitMap receives it when the user saves an image.
	 */
	private void initProgress() {
		// 创建ProgressDialog对象
		progressDialog = new ProgressDialog(this);
		// 设置ProgressDialog 标题
		progressDialog.setTitle(getResources().getString(R.string.text_dialog_wait));
		// 设置ProgressDialog 提示信息
		progressDialog.setMessage(getResources().getString(R.string.text_is_save));

	}

	// 以下四个属性，用于预约
	private SimpleDateFormat df;
	private TextView book_time;
	/**
	 * Shared between the date picker's start value and onDateSet, so the chosen date survives
	 * between dialogs.
	 */
	private Calendar cal = Calendar.getInstance();
	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateDate();
		}
	};

	/**
	 * Writes cal into the current dialog's date view as yyyy-MM-dd. That text is later copied into
	 * the first list entry on submit.
	 */
	private void updateDate() {
		df = new SimpleDateFormat("yyyy-MM-dd");
		book_time.setText(df.format(cal.getTime()));
	}

	/**
	 * Submits the booking through the shared async helper with the item and column ids, then
	 * cancels the dialog again if the shared result in Async.myResult reports success.
	 */
	private void book(String name, String tel, List<BookChannelBean> list) {
		mCommonAsyncTask.taskBook(name, tel, list, mID, mChild, null);
		if (Async.myResult.type == AsyncResult.ResultType.SUCCESS) {
			dialog.cancel();
		}

	}

	private AlertDialog dialog;
	/**
	 * Used for navigation coordinates instead of bean when AppShareData.contentSign is "baidumap".
	 */
	private CompanyInfo mCompanyInfo = CompanyInfo.getCompanyInfo();
	/**
	 * Starts empty, is filled by BookChannelTask, or becomes null on an empty or failed response;
	 * the booking dialog treats null and empty differently.
	 */
	private List<BookChannelBean> list = new ArrayList<BookChannelBean>();
	private List<String> titles;

	/**
	 * Without a connection nothing is submitted, and list stays the empty list.
	 */
	public void setListData() {
		if (!Utils.isConnect(mContext))
			return;
		BookChannelTask task = new BookChannelTask(Task.TASK_PRIORITY_HEIGHT);
		TaskManager.getInstance().submit(task);
	}

	/**
	 * 导航
	 */
	private void guide() {
		// 地图标注的具体地址的经纬度
		double lat = 0, lng = 0;

		// Any missing or unparsable coordinate, including a null source, shows the cannot-navigate
		// toast and returns.
		try {
			if (AppShareData.contentSign.equals("baidumap")) {
				lat = Double.valueOf(mCompanyInfo.getMaplat());
				lng = Double.valueOf(mCompanyInfo.getMaplng());
			} else {
				lat = Double.valueOf(bean.getMaplat());
				lng = Double.valueOf(bean.getMaplng());
			}
		} catch (Exception e) {
			mToastShow.show(getResources().getString(R.string.text_can_not_guide));
			return;
		}

		// Exactly (0, 0) is taken to mean that no coordinates were set.
		if (lat == 0 && lng == 0) { // 说明没有经纬度坐标
			mToastShow.show(getResources().getString(R.string.text_can_not_guide));
		} else {
			// 百度导航
			if (TsouConfig.MAP_TYPE == 0) {
				// MAP_TYPE 0 starts turn-by-turn navigation from the device's last known position.
				// If that throws, the user is asked whether to download the map app in the
				// background. Values other than 0, 1 and 2 do nothing.
				try {
					BaiduMapNavigation.openBaiduMapNavi(createBaiduNavi(lat, lng), this);
				} catch (Exception e) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.text_load_notice)).setMessage(getResources().getString(R.string.text_load_map));
					builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {

							mToastShow.show(getResources().getString(R.string.text_load_wait));

							UpdateSoft update = new UpdateSoft(TsouCompanyDetailsActivity.this, false);
							// 后台下载
							update.downAppFile1();
						}
					}).setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					}).show();
				}

			}
			// 百度地图界面
			else if (TsouConfig.MAP_TYPE == 1) {
				// MAP_TYPE 1 opens the in-app map with the title, address and coordinates.
				Intent intent = new Intent(mContext, BaiduMapActivity.class);
				intent.putExtra("ExtraTitle", bean.getTitle());
				intent.putExtra("ExtraHasBack", true);
				intent.putExtra("ExtraPosition", bean.getAddress());
				intent.putExtra("lat", lat);
				intent.putExtra("lng", lng);
				startActivity(intent);
			}
			// 百度地图界面（BaiduMapActivity2）
			else if (TsouConfig.MAP_TYPE == 2) {
				// MAP_TYPE 2 opens the second map screen, which gets no title extra.
				Intent intent = new Intent(mContext, BaiduMapActivity2.class);
				intent.putExtra("ExtraPosition", bean.getAddress());
				intent.putExtra("ExtraHasBack", true);
				intent.putExtra("lat", lat);
				intent.putExtra("lng", lng);
				startActivity(intent);
			}

		}
	}

	/**
	 * 传入导航的具体信息
	 * 
	 * @param lat
	 *            导航地址的纬度
	 * @param lng
	 *            导航地址的经度
	 * @return 导航所需的具体信息
	 */
	private NaviPara createBaiduNavi(double lat, double lng) {
		// 起点
		LatLng pt1 = new LatLng(StaticConstant.latitude, StaticConstant.longitude);

		// 终点
		LatLng pt2 = new LatLng(lat, lng);

		// 构建 导航参数
		NaviPara para = new NaviPara();
		// The start point comes from the coordinates kept in StaticConstant, and the end point is
		// the item's location.
		para.startPoint = pt1;
		para.startName = getResources().getString(R.string.text_start);
		para.endPoint = pt2;
		para.endName = getResources().getString(R.string.text_end);

		return para;
	}

	/**
	 * 打电话
	 */
	private void call() {
		// An empty or null phone number does nothing; otherwise the dialer opens prefilled and the
		// call is not placed automatically.
		if (bean.getTel() == null || bean.getTel().equals("")) {

		} else {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getTel()));
			startActivity(intent);
		}
	}

	// 收藏
	private void collect() {
		// Logged-out users are sent to login with a back button; otherwise the item is saved by
		// type and id through the shared helper.
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			intent.putExtra("ExtraHasBack", true);
			startActivity(intent);
		} else {
			mCommonAsyncTask.taskCollection(mType, mID, null);
		}
	}

	private void share() {
		// 分享的时候暂时隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Hides the soft keyboard before sharing by using the currently focused view's window
		// token.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		if (!isUserLogin()) {
			startActivity(new Intent(this, LoadOrRegister.class).putExtra("ExtraHasBack", true).putExtra("Extra", LoadOrRegister.TASK_FINISH));
		} else {
			// The share text is the localized prefix, the title and the page link, which is the
			// server base plus mPageUrl plus mID. Only DETAIL_SHARE_TYPE 1 performs a share.
			String strShare = getResources().getString(R.string.text_share_info) + bean.getTitle() + "   " + NetworkConstant.sPortServe() + mPageUrl + mID;
			if (TsouConfig.DETAIL_SHARE_TYPE == 1) {
				mUMShareUtil.share(strShare, NetworkConstant.sPortServe() + mPageUrl + mID);
			} else {
			}
		}

	}

	/**
	 * Fetches the full item as JSON off the UI thread. A successful parse overwrites bean and
	 * triggers detailHandler.
	 */
	class BeanAsyncTask extends AsyncTask<Integer, Void, AsyncResult<ContentBean>> {

		@SuppressLint("NewApi")
		@Override
		protected AsyncResult<ContentBean> doInBackground(Integer... params) {
			AsyncResult<ContentBean> result = new AsyncResult<ContentBean>();
			Gson gson = new Gson();
			// The success branch leaves result.type as constructed; only the other outcomes
			// overwrite it.
			String httpUrl = mServersPort.Detail(mType, mID);
			Type listType = new TypeToken<ContentBean>() {
			}.getType();
			try {
				String JSONString = mProtocol.getJsonData(httpUrl);
				if (JSONString != null) {
					// "[]" counts as empty and a null response as failed. Parse or network
					// exceptions become ERROR, and a bean parsed as null also lands there through
					// setType.
					if (!JSONString.isEmpty() && !JSONString.equals("[]")) {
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
			// Only success changes the screen; the other outcomes leave the Intent's bean in
			// place.
			if (result.type == AsyncResult.ResultType.SUCCESS) {
				bean = result.t;
				detailHandler.sendEmptyMessage(1);
			} else if (result.type == AsyncResult.ResultType.EMPTY) {

			} else if (result.type == AsyncResult.ResultType.FAILED) {
			} else if (result.type == AsyncResult.ResultType.ERROR) {
			}
		}

	}

	/**
	 * Runs on the TaskManager's worker and writes list directly for the booking dialog to read
	 * later.
	 */
	class BookChannelTask extends Task {
		public BookChannelTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			try {
				String newsListString = mProtocol.getJsonData(mServersPort.Book_Channel(mChild));
				// 将返回的字符串解析成List集合
				if (newsListString == null || newsListString.equals("") || newsListString.equals("[]")) {
					// Null, "" or "[]" sets list to null, which makes the dialog hide all optional
					// rows.
					list = null;
				} else {
					Type listType = new TypeToken<ArrayList<BookChannelBean>>() {}.getType();
					Gson gson = new Gson();
					// Replaces the contents in place with the parsed array of form fields.
					list.clear();
					list.addAll(gson.fromJson(newsListString, listType));
				}

			} catch (Exception e) {
				list = null;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills the header from bean after BeanAsyncTask succeeds; the message value is not read.
	 */
	Handler detailHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			text_title_company.setText(bean.getTitle());

			// 根据栏目显示不同的标题
			if (HelpClass.isEqual(mChild, "82155")) {
				text_main_title_news.setText("房源详情");
			} else if (HelpClass.isEqual(mChild, new String[]{"82102", "82103", "82104", "82105", "82106", "82107"})) {
				text_main_title_news.setText("美食详情");
			} else {
				text_main_title_news.setText(getResources().getString(R.string.text_detail_info));
			}

			text_company_address.setText(bean.getAddress());
			// This layout has a person view, which is always set to a fixed text.
			if (HelpClass.isEqual(TsouConfig.APP_CID, "2108") && HelpClass.isEqual(mChild, "82155")) {
				TextView name = (TextView) findViewById(R.id.person);
				name.setText("佚名");
			}

			text_company_tel.setText(bean.getTel());
			// A logo named "0.gif" hides the logo view; any other value is loaded from its URL.
			if (bean.getLogo().equals("0.gif")) {
				img_logo_news.setVisibility(View.GONE);
			} else {
				img_logo_news.setBackgroundURL(bean.getLogo(), true);
				img_logo_news.setVisibility(View.VISIBLE);
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the form data when the activity is destroyed.
		list = null;
		titles = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back closes an open preview first; only with no preview open does super handle it and
		// finish. Keys other than back return false without reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回
			if (StaticConstant.isShowPic) {
				rl_image.setVisibility(View.GONE);
				StaticConstant.isShowPic = false;
				btn_news_collection.setVisibility(VISIBLE);
				btn_news_share.setVisibility(VISIBLE);
				text_main_title_news.setText("详情");
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}

	/**
	 * Bridge exposed as "textColor" only on the recolored columns; openImage takes the image but
	 * does nothing with it.
	 */
	public class JavascriptInterfaceImage {
		private Context context;

		public JavascriptInterfaceImage(Context context) {
			this.context = context;
		}

		/**
		 * 用户点击图片响应事件
		 * 
		 * @param img
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
		}
	}

	/**
	 * Used only for the recolored columns. It keeps JavaScript on for each page and recolors
	 * paragraphs once loading finishes.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// JavaScript must be on for the loadUrl("javascript:...") call in addTextColor to run.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			addTextColor();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

}
