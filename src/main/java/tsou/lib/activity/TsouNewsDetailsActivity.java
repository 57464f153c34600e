/*
 * Shows the detail screen for one content item. It reads the item id, type, channel and type id
 * from the launching Intent, picks a layout by the configured app id and channel, and loads the
 * body into a WebView from a server URL built from the type and id. Background tasks fetch the
 * item's metadata, the first comment with its author's avatar and name, and, for type id "1000", a
 * vote's options; each task posts to a Handler that updates views on the main thread. Page
 * JavaScript reports a tapped image index through the "js2java" bridge, which opens a full-screen
 * gallery, and the shared StaticConstant.isShowPic flag records that state so Back closes the
 * gallery before leaving.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ContentBean;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.bean.SoftVoteOpinion;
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
import tsou.lib.util.ToastShow;
import tsou.lib.util.UIResize;
import tsou.lib.util.Utils;
import tsou.lib.view.PhotoView;
import tsou.share.UMShareUtil;
import tsou.widget.XImageView;

/**
 * 详情
 *
 */
@SuppressLint("DefaultLocale")
public class TsouNewsDetailsActivity extends TsouProtocolActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Item id from "ExtraID"; it is appended to every content, comment, vote and share request for
	 * this screen.
	 */
	private String mID;
	private String mType;
	/**
	 * Path from "ExtraPageURL" placed between the server prefix and mID to build the shared link.
	 */
	private String mPageUrl;
	private String mExtra;

	private XImageView img_logo_news;
	private XImageView img_logo_bg;
	private XImageView img_user_logo;
	private TextView text_user_name;
	private TextView text_comment_time;
	private TextView text_comment_content;
	private EditText edit_text_comment;
	/**
	 * Trimmed comment text, captured just before validation and sending.
	 */
	private String commentStr;
	private UMShareUtil mUMShareUtil;

	private LinearLayout vote_ll;
	private Button btn_express;
	private Button btn_hot;
	private LinearLayout layout_hot_comment;
	private TextView text_main_title_news;
	private Button btn_news_back;
	private Button btn_news_share;
	private Button btn_news_collection;
	private TextView text_title_news;
	private TextView text_time_news;
	private WebView mWebView;

	private RelativeLayout rl_image;
	private MyGallery gallery;
	private TextView text_title;
	private Button btn_save;
	/**
	 * First comment of the latest comment query; set in the getFirstComment callbacks and read
	 * later by firstCommentHandler and userNameHandler.
	 */
	private MyCommentsBean firstCommentBean;

	/**
	 * Starts as the ContentBean passed in "ExtraContentBean" and is replaced by BeanAsyncTask's
	 * fetched copy on success, so layout choices in onCreate use the passed-in channel.
	 */
	private ContentBean bean;
	private String mTitle;
	private String mChild;
	/**
	 * Type id from "ExtraTypeID": "1000" turns on the vote panel, and "13" with app id "2108"
	 * selects the web page variant.
	 */
	private String mTypeId;
	//投票
	private List<SoftVoteOpinion> list = new ArrayList<SoftVoteOpinion>();
	/**
	 * Buttons built by voteHandler in the same order as list; null until the options load.
	 */
	private RadioButton[] radio;
	private RadioGroup rg;
	private ImageView iv_vote;
	/**
	 * Main-thread handler for the vote panel: what 0 builds the options after GetVoteList, and
	 * what 1 reports the result of vote().
	 */
	private Handler voteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// With no options the whole panel (the parent of the vote image) is hidden;
				// otherwise one RadioButton per option is added, labelled with the answer and its
				// click count and tagged with the option object.
				if (list.size() == 0) {
					((View) iv_vote.getParent()).setVisibility(View.GONE);
				} else {
					radio = new RadioButton[list.size()];
					((View) iv_vote.getParent()).setVisibility(View.VISIBLE);
					// 首先确定有几个RadioButton
					for (int i = 0; i < list.size(); i++) {
						RadioButton rb = new RadioButton(TsouNewsDetailsActivity.this);
						rb.setText(list.get(i).getAnswer() + "      " + "票数："
								+ list.get(i).getClick());
						rb.setTextColor(Color.BLACK);
						rb.setTag(list.get(i));
						// 将RadioButton添加到RadioGroup中
						rg.addView(rb);
						radio[i] = rb;
					}
					rg.invalidate();
				}
				break;
			case 1:
				// Server reply "1" means success, "0" failure and "-1" a repeated vote; null or
				// empty is also reported as failure, while any other non-empty reply shows no
				// toast.
				String result1 = msg.obj == null ? "" : msg.obj.toString();
				if (!TextUtils.isEmpty(result1)) {
					if (result1.equals("0")) {
						ToastShow.getInstance(mContext).show("投票失败");
					} else if (result1.equals("1")) {
						ToastShow.getInstance(mContext).show("投票成功");

					} else if (result1.equals("-1")) {
						ToastShow.getInstance(mContext).show("不能重复投票");
					}
				} else {
					ToastShow.getInstance(mContext).show("投票失败");
				}
				break;
			}
		}
	};
	/**
	 * Holds the commenter's profile loaded by UserInfo and read by userNameHandler.
	 */
	private AsyncResult<UserInfoBean> userInfoResult = new AsyncResult<UserInfoBean>();
	/**
	 * Shows the commenter's real name; a blank real name falls back to the uid followed by the
	 * user_text string, and no loaded profile leaves the name empty.
	 */
	Handler userNameHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String name = "";
			if (userInfoResult.t != null) {
				name = userInfoResult.t.getRealname();
				if (TextUtils.isEmpty(name)) {
					name = firstCommentBean.getUid()
							+ getResources().getString(R.string.user_text);
				}
			}
			text_user_name.setText(name);
		}
	};

	private PhotoView photoView;
	/**
	 * Receives image indexes from the JavaScript bridge, whose calls arrive off the main thread,
	 * and opens the gallery at that index on the main thread.
	 */
	Handler galleryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int index = msg.what;
			photoView.setIndex(index);
			showGallery(index);
		}
	};

	/**
	 * Message codes for firstCommentHandler: a comment was found, or none exists.
	 */
	public static final int COMMENTUPDATE = 0;
	public static final int COMMENTNULL = 1;

	/**
	 * UPDATE shows the author row with the comment text, the uid as a provisional name and a
	 * month-day time, then starts the avatar download and the UserInfo lookup that later replaces
	 * the name; NULL shows the no-comment text and hides the author row.
	 */
	Handler firstCommentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMENTUPDATE:
				text_user_name.setVisibility(View.VISIBLE);
				text_comment_time.setVisibility(View.VISIBLE);
				img_user_logo.setVisibility(View.VISIBLE);
				img_logo_bg.setVisibility(View.VISIBLE);
				text_comment_content.setText(firstCommentBean.getContent());
				text_user_name.setText(firstCommentBean.getUid());
				text_comment_time.setText(getSpecialTime(firstCommentBean
						.getRegtime()));
				// getUserLogo does network I/O, so it runs in the background; a null bitmap falls
				// back to the default_icon drawable.
				new AsyncTask<String, Void, Bitmap>() {// 头像在后台下载
					@Override
					protected Bitmap doInBackground(String... uid) {
						return getUserLogo(uid[0]);
					}

					@Override
					protected void onPostExecute(Bitmap logo) {
						if (logo!=null) {
							img_user_logo.setImageBitmap(logo);
						} else {
							img_user_logo.setImageBitmap(BitmapFactory.decodeResource(
									getResources(), R.drawable.default_icon));
						}
					}
				}.execute(firstCommentBean.getUid());
				new UserInfo(firstCommentBean.getUid()).execute();
				break;
			case COMMENTNULL:
				text_comment_content.setText(getResources().getString(R.string.text_no_comment));
				text_user_name.setVisibility(View.GONE);
				text_comment_time.setVisibility(View.GONE);
				img_user_logo.setVisibility(View.GONE);
				img_logo_bg.setVisibility(View.GONE);
				break;
			}
		}
	};
	private ProgressDialog progressDialog = null;
	/**
	 * Fills the header from bean once BeanAsyncTask has replaced it; the message code is ignored.
	 */
	Handler detailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			text_title_news.setText(bean.getTitle());
			if (HelpClass.isEqual(TsouConfig.APP_CID, "2108")) {
				text_title_news.setText("\t\t\t\t\t" +bean.getTitle());
			}
			// Keeps the first 16 characters, so a "yyyy-MM-dd HH:mm:ss" time shows as "yyyy-MM-dd
			// HH:mm"; a shorter string throws.
			String newDate = bean.getRegtime().substring(0, 16);
			text_time_news.setText(newDate);
			if (HelpClass.isEqual(TsouConfig.APP_CID, "2108") && HelpClass.isEqual(bean.getChid(), "82068")) {
				text_main_title_news.setText("");
			} else {
				text_main_title_news.setVisibility(View.VISIBLE);
				text_main_title_news.setText("详情");
			}
			if (HelpClass.isEqual(TsouConfig.APP_CID, "2108")
					&& HelpClass.isEqual(bean.getChid(), "82069")) {
				text_main_title_news.setText(bean.getTitle());
			}
			// A logo of "0.gif" means the item has no picture, so the image view is hidden rather
			// than loaded.
			if (bean.getLogo().equals("0.gif")) {
				img_logo_news.setVisibility(View.GONE);
			} else {
				img_logo_news.setBackgroundURL(bean.getLogo(), true);
				img_logo_news.setVisibility(View.VISIBLE);
			}
			// The comment entry stays hidden from initView until the details have arrived.
			layout_hot_comment.setVisibility(View.VISIBLE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The passed-in bean must be read before the layout is chosen, because its channel decides
		// which layout is used.
		bean = (ContentBean) intent.getSerializableExtra("ExtraContentBean");
		mID = intent.getExtras().getString("ExtraID");
		mChild = intent.getStringExtra("ExtraChid");
		mTypeId = intent.getStringExtra("ExtraTypeID");

		// App ids "1972", "2123" and "2092" use layout 2; with app id "2108", channel "82069" uses
		// layout 4, other channels except "82068" and "82076" use layout 3 unless the type id is
		// "13", and every remaining case uses the default layout.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "1972", "2123")
				|| HelpClass.isEqual(TsouConfig.APP_CID, "2092")) {
			setContentView(R.layout.news_detail_activity2);
		} else if (HelpClass.isEqual(TsouConfig.APP_CID, "2108") && HelpClass.isEqual(bean.getChid(), "82069")) {
			setContentView(R.layout.news_detail_activity4);
		} else if (HelpClass.isEqual(TsouConfig.APP_CID, "2108") && !HelpClass.isEqual(bean.getChid(), "82068", "82076") && !mTypeId.equals("13")) {
			setContentView(R.layout.news_detail_activity3);
		} else {
			setContentView(R.layout.news_detail_activity);
		}

		// For app id "2108" with channel "82068", the add-cart button opens the comment list for
		// this item.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "2108") && HelpClass.isEqual(bean.getChid(), "82068")) {
			Button button = (Button) findViewById(R.id.btn_add_cart);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, DetailCommentActivity.class);
					intent.putExtra("ExtraType", mType);
					intent.putExtra("ExtraChid", mID);
					intent.putExtra("isShowKb", 1);
					intent.putExtra("beanTitle", bean.getTitle());
					startActivity(intent);
				}
			});
		} else if (HelpClass.isEqual(TsouConfig.APP_CID, "2108") && (HelpClass.isEqual(bean.getChid(), "82076") || mTypeId.equals("13"))) {
			findViewById(R.id.lin).setVisibility(View.GONE);
			findViewById(R.id.news_web).setVisibility(View.VISIBLE);
			Button button = (Button) findViewById(R.id.btn_add_cart);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, DetailCommentActivity.class);
					intent.putExtra("ExtraType", mType);
					intent.putExtra("ExtraChid", mID);
					intent.putExtra("isShowKb", 1);
					intent.putExtra("beanTitle", bean.getTitle());
					startActivity(intent);
				}
			});
			// This local WebView is separate from the mWebView field, which initData sets up from
			// news_webview.
			WebView mWebView = (WebView) findViewById(R.id.news_web);
			mWebView.setBackgroundColor(Color.TRANSPARENT);
			WebSettings webSettings = mWebView.getSettings();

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

			String url = NetworkConstant.sPortServe() + "News_Page?id=" + mID;
			mWebView.loadUrl(url);
		}
		mUMShareUtil = new UMShareUtil(this
				, TsouConfig.HAS_WX_SHARE
				, TsouConfig.HAS_WX_CIRCLE_SHARE
				, TsouConfig.HAS_QQ_SHARE
				, TsouConfig.HAS_QQ_SPACE_SHARE
				, TsouConfig.APP_WX_ID
				, TsouConfig.APP_WX_KEY
				, TsouConfig.APP_QQ_ID
				, TsouConfig.APP_QQ_KEY);

		// mType must be read before initData, which builds the content URL from it.
		mType = intent.getStringExtra("ExtraType");
		mTitle = intent.getStringExtra("ExtraTitle");
		mPageUrl = intent.getStringExtra("ExtraPageURL");
		mExtra = intent.getStringExtra("Extra");
		mHeaderView.setVisibility(View.GONE);
		// initView must run first, because initData, initVote and the PhotoView constructor all
		// use the views it finds.
		initView();
		initData();
		initProgress();
		initVote();
		photoView = new PhotoView(this, mType, mID, rl_image, gallery, text_title, bean);
		new BeanAsyncTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getFirstComment();
	}

	private void initVote() {
		// Only type id "1000" shows the vote panel and loads its options.
		if (mTypeId.equals("1000")) {
			vote_ll.setVisibility(View.VISIBLE);
			new GetVoteList().execute();
		} else {
			vote_ll.setVisibility(View.GONE);
		}

	}

	/**
	 * Finds the views of whichever layout onCreate chose and wires the click handlers; the comment
	 * entry starts hidden until detailHandler shows it.
	 */
	private void initView() {
		rg = (RadioGroup) findViewById(R.id.rg_vote);
		iv_vote = (ImageView) findViewById(R.id.content_vote);
		rg.setOnCheckedChangeListener(this);
		iv_vote.setOnClickListener(this);
		vote_ll = (LinearLayout) findViewById(R.id.vote_ll);
		img_user_logo = (XImageView) findViewById(R.id.img_user_logo);
		img_logo_bg = (XImageView) findViewById(R.id.img_logo_bg);
		// Scales the avatar and its background frame to a 100 by 100 design size.
		UIResize.setRelativeResizeUINew3(img_user_logo, 100, 100);
		UIResize.setRelativeResizeUINew3(img_logo_bg, 100, 100);
		text_user_name = (TextView) findViewById(R.id.text_user_name);
		text_comment_time = (TextView) findViewById(R.id.text_comment_time);
		text_comment_content = (TextView) findViewById(R.id.text_comment_content);
		edit_text_comment = (EditText) findViewById(R.id.edit_text_comment);
		btn_express = (Button) findViewById(R.id.btn_express);
		layout_hot_comment = (LinearLayout) findViewById(R.id.layout_hot_comment);
		layout_hot_comment.setVisibility(View.GONE);

		text_main_title_news = (TextView) findViewById(R.id.text_main_title_news);
		btn_news_back = (Button) findViewById(R.id.btn_news_back);
		btn_news_share = (Button) findViewById(R.id.btn_news_share);
		btn_news_collection = (Button) findViewById(R.id.btn_news_collection);
		text_title_news = (TextView) findViewById(R.id.text_title_news);
		text_time_news = (TextView) findViewById(R.id.text_time_news);
		btn_hot = (Button) findViewById(R.id.btn_hot);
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
		layout_hot_comment.setOnClickListener(this);
	}

	/**
	 * Sets up the main WebView with JavaScript enabled, file access and saved passwords off, the
	 * "js2java" bridge and CallClient, then loads the content page.
	 */
	private void initData() {
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = mWebView.getSettings();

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

		// IMAGE items use the NEWS path and PRODUCT items use "pro"; other types use their own
		// name, which then goes through HelpClass.firstLetterToUpper before "_Content?id=" and mID
		// are appended.
		String urlAddress = mType.equals(TypeConstant.IMAGE) ? TypeConstant.NEWS
				: mType.equals(TypeConstant.PRODUCT) ? "pro" : mType;
		String url = NetworkConstant.sPortServe()
				+ HelpClass.firstLetterToUpper(urlAddress) + "_Content?id="
				+ mID;
		mWebView.loadUrl(url);
	}
	@SuppressLint("NewApi")
	private Bitmap getUserLogo(String uid) {
		String url_head = NetworkConstant.sPortServe() + "User_Logo?id=";
		Bitmap bitmap = null;
		Protocol mProtocol = Protocol.getInstance(this);
		String loadImg = mProtocol.getHttpGet(url_head + uid);
		if (loadImg != null) {
			try {
				if (!loadImg.equals("")) {
					byte[] bs = Base64.decode(loadImg, Base64.DEFAULT);
					bitmap = BitmapFactory
							.decodeByteArray(bs, 0, bs.length);
				}
			} catch (Exception e) {
			}
		}
		return bitmap;
	}
	// 处理时间格式,只返回月份和日期
	private String getSpecialTime(String time) {
		return time.substring(5, 10);
	}

	/**
	 * Sets the shared isShowPic flag, shows the gallery container, hides share and collect, sets
	 * the title to "预览" and opens PhotoView at the tapped index.
	 */
	private void showGallery(int index) {
		StaticConstant.isShowPic = true;
		rl_image.setVisibility(View.VISIBLE);
		if (StaticConstant.isShowPic) {
			btn_news_collection.setVisibility(View.INVISIBLE);
			btn_news_share.setVisibility(View.INVISIBLE);
			text_main_title_news.setText("预览");
		}
		photoView.initGalleryView(index);
	}

	/**
	 * Built once and handed to saveBitMap when the save button is pressed.
	 */
	private void initProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getResources().getString(R.string.text_dialog_wait));
		progressDialog.setMessage(getResources().getString(R.string.text_is_save));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_save) {
			TsouConstants.asynImageLoaderCouponList.saveBitMap(StaticConstant.currentImageUrl, 1000, progressDialog, mToastShow);
		} else if (view.getId() == R.id.btn_news_back) {
			// While the gallery is showing, back closes it and restores the buttons and title:
			// channel "82076" keeps the current title, "82068" clears it, and others show "详情".
			// Otherwise the activity finishes.
			if (StaticConstant.isShowPic) {
				rl_image.setVisibility(View.GONE);
				StaticConstant.isShowPic = false;
				btn_news_collection.setVisibility(View.VISIBLE);
				btn_news_share.setVisibility(View.VISIBLE);
				if (HelpClass.isEqual(TsouConfig.APP_CID, "2108") && HelpClass.isEqual(bean.getChid(), "82076")) {
				} else if (HelpClass.isEqual(TsouConfig.APP_CID, "2108") && HelpClass.isEqual(bean.getChid(), "82068")) {
					text_main_title_news.setText("");
				} else {
					text_main_title_news.setText("详情");
				}
			} else {
				finish();
			}

		} else if (view.getId() == R.id.btn_news_share) {
			share();
		} else if (view.getId() == R.id.btn_news_collection) {
			collect();
		} else if (view.getId() == R.id.btn_express) {
			comment();
		} else if (view.getId() == R.id.layout_hot_comment) {
				Intent intent = new Intent(mContext, DetailCommentActivity.class);
				intent.putExtra("ExtraType", mType);
				intent.putExtra("ExtraChid", mID);
				intent.putExtra("isShowKb", 1);
				intent.putExtra("beanTitle", bean.getTitle());
				startActivity(intent);
		} else if (view.getId() == R.id.content_vote) {
			// -1 means no option is checked; otherwise the loop finds the checked button's
			// position in radio, and that position indexes list.
			if (rg.getCheckedRadioButtonId() != -1) {
				int checked = 0;
				for (int i = 0; i < radio.length; i++) {
					if (rg.getCheckedRadioButtonId() == radio[i].getId()) {
						checked = i;
						break;
					}
				}
				SoftVoteOpinion vote = list.get(checked);
				// An option whose isopen is 0 is closed and cannot receive votes.
				if (vote.getIsopen() == 0) {
					ToastShow.getInstance(mContext).show("该选项未开启");
				} else {
					vote(vote);
				}
			} else {
				ToastShow.getInstance(mContext).show("请选择投票选项");
			}
		}
	}

	/**
	 * Sends the user to the login screen when not logged in; otherwise posts the vote for the
	 * user's id and the option's question and answer ids in the background and hands the reply to
	 * voteHandler as what 1.
	 */
	private void vote(final SoftVoteOpinion svo) {
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(this, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			startActivity(intent);
		} else {
			new AsyncTask<Void, Void, String>(){

				@Override
				@SuppressLint("NewApi")
				protected String doInBackground(Void... params) {
					String httpUrl = "Vote_Answer?obj.uid=" + AppShareData.userId
							+ "&obj.iid=" + svo.getIid() + "&obj.answerid="
							+ svo.getId();
					String voteResult;
					try {
						voteResult = mProtocol.getJsonData(httpUrl);
					} catch (Exception e) {
						voteResult = null;
						return voteResult;
					}
					// A null reply, an empty reply or "[]" becomes null, which voteHandler reports
					// as a failed vote.
					if (voteResult != null && !voteResult.isEmpty()
							&& !voteResult.equals("[]")) {
						return voteResult;
					} else {
						voteResult = null;
						return voteResult;
					}
				}
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					Message msg = voteHandler.obtainMessage(1, result);
					voteHandler.sendMessage(msg);
				}
			}.execute();
		}

	}

	@SuppressLint("NewApi")
	private boolean checkInformation() {
		boolean isInfoRight = true;
		// 评论没有填写时
		if (edit_text_comment.getText().toString().trim().equals("")) {
			edit_text_comment.requestFocus();
			edit_text_comment.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.text_no_comment_notice));
			myFragment.show(getFragmentManager(), tag);
			isInfoRight = false;
		} else if (edit_text_comment.getText().toString().length() > 200) {
			edit_text_comment.requestFocus();
			edit_text_comment.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！", "评论长度不得多于200字");
			myFragment.show(getFragmentManager(), tag);
			isInfoRight = false;
		}
		return isInfoRight;
	}

	/**
	 * Login is checked first, then connectivity, then the text; only a successful send clears the
	 * box and reloads the first comment.
	 */
	private void comment() {
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(this, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			intent.putExtra("ExtraHasBack", true);
			startActivity(intent);
		} else {
			if (Utils.isConnect(mContext)) {
				commentStr = edit_text_comment.getText().toString().trim();
				if (checkInformation()) {
					mCommonAsyncTask.taskSendReport(mID, mType, bean.getTitle(), commentStr, null, new Async.TaskStatusListener<AsyncResult<Integer>>() {
						@Override
						public void onResult(AsyncResult.ResultType status, AsyncResult<Integer> t, Async.LoadedFrom loadedFrom) {
							if (status == AsyncResult.ResultType.SUCCESS) {
								edit_text_comment.setText("");
								edit_text_comment.clearFocus();
								getFirstComment();
							}
						}
					});
				}
			} else {
				mToastShow.show();
			}
		}
	}


	/**
	 * Asks for page "1" of comments; channel "82069" queries by the item id and other channels by
	 * mChild. The first entry drives firstCommentHandler, and an empty or null list triggers
	 * COMMENTNULL.
	 */
	private void getFirstComment(){
		if (HelpClass.isEqual(mChild, "82069")) {
			mCommonAsyncTask.taskGetList(mID, "comment", "1", bean.getType(), 0, new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
				@Override
				public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result, Async.LoadedFrom loadedFrom) {
					if (result.list != null && result.list.size() > 0) {
						firstCommentBean = (MyCommentsBean) result.list.get(0);
						firstCommentHandler.sendEmptyMessage(COMMENTUPDATE);
					} else {
						firstCommentHandler.sendEmptyMessage(COMMENTNULL);
					}
				}
			});
		} else {
			mCommonAsyncTask.taskGetList(mChild, "comment", "1", bean.getType(), 0, new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
				@Override
				public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result, Async.LoadedFrom loadedFrom) {
					if (result.list != null && result.list.size() > 0) {
						firstCommentBean = (MyCommentsBean) result.list.get(0);
						firstCommentHandler.sendEmptyMessage(COMMENTUPDATE);
					} else {
						firstCommentHandler.sendEmptyMessage(COMMENTNULL);
					}
				}
			});
		}
	}

	/**
	 * Redirects to login when not logged in; otherwise asks the common task runner to collect this
	 * item by type and id.
	 */
	private void collect() {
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

	/**
	 * Hides the soft keyboard, redirects to login when needed, then shares the text and the link
	 * built from the server prefix, mPageUrl and mID; sharing happens only when DETAIL_SHARE_TYPE
	 * is 1.
	 */
	private void share() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (!isUserLogin()) {
			startActivity(new Intent(this, LoadOrRegister.class).putExtra("ExtraHasBack", true).putExtra("Extra", LoadOrRegister.TASK_FINISH));
		} else {
			String strShare = getResources().getString(R.string.text_share_info) + bean.getTitle() + "   " + NetworkConstant.sPortServe() + mPageUrl + mID;
			if (TsouConfig.DETAIL_SHARE_TYPE == 1) {
				mUMShareUtil.share(strShare, NetworkConstant.sPortServe() + mPageUrl + mID);
			}
		}
	}

	/**
	 * Selection changes need no action here; onClick reads the checked button when the vote image
	 * is tapped.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	/**
	 * Loads this item's detail JSON in the background and wraps it in an AsyncResult: "[]" is
	 * EMPTY, an empty or null reply is FAILED, and an exception is ERROR.
	 */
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
				String JSONString = mProtocol.getJsonData(httpUrl);
				if (JSONString != null) {
					if (!JSONString.isEmpty() && !JSONString.equals("[]")) {
						// After a parse, type is not set here, so it keeps AsyncResult's default;
						// the item's type is copied from mType.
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
			if (result.type == AsyncResult.ResultType.SUCCESS) {
				// Only a SUCCESS result replaces bean and fills the header; other outcomes keep
				// the passed-in bean and leave the comment entry hidden.
				bean = result.t;
				detailHandler.sendEmptyMessage(1);
			} else if (result.type == AsyncResult.ResultType.EMPTY
					|| result.type == AsyncResult.ResultType.FAILED
					|| result.type == AsyncResult.ResultType.ERROR) {

			}
		}

	}

	class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void imageIndex(int index) {
			Message msg = new Message();
			msg.what = index;
			galleryHandler.sendMessage(msg);
		}

	}

	/**
	 * Loads the options for this item's vote; the list field is replaced by the parsed list or
	 * cleared on an empty, "[]", null or failing reply.
	 */
	class GetVoteList extends AsyncTask<Integer, Void, List<SoftVoteOpinion>> {

		@SuppressLint("NewApi")
		@Override
		protected List<SoftVoteOpinion> doInBackground(Integer... params) {
			String httpUrl = "Vote_Opinion?id=" + mID;
			Gson gson = new Gson();
			Type listType = new TypeToken<List<SoftVoteOpinion>>() {
			}.getType();
			try {
				String JSONString = mProtocol.getJsonData(httpUrl);
				if (JSONString != null) {
					if (!JSONString.isEmpty() && !JSONString.equals("[]")) {
						list.clear();
						list = gson.fromJson(JSONString, listType);
					} else if (JSONString.equals("[]")) {
						list.clear();
					} else {
						list.clear();
					}
				} else {
					list.clear();
				}

			} catch (Exception e) {
				list.clear();
			}
			return list;

		}

		@Override
		protected void onPostExecute(List<SoftVoteOpinion> result) {
			super.onPostExecute(result);
			// The returned list is ignored, because voteHandler reads the list field directly.
			voteHandler.sendEmptyMessage(0);
		}

	}

	/**
	 * Fetches the commenter's profile by uid into userInfoResult, then asks userNameHandler to
	 * show the name.
	 */
	public class UserInfo extends AsyncTask<Void, Void, Void> {
		private String uid;

		public UserInfo(String uid) {
			this.uid = uid;
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Protocol mProtocol = Protocol
						.getInstance(TsouNewsDetailsActivity.this);
				String userData = mProtocol.getJsonData(mServersPort
						.User_Json(uid));
				// A null reply throws here and is caught below, leaving the profile unchanged.
				if (!userData.isEmpty() && !userData.equals("[]")) {
					Type listType = new TypeToken<UserInfoBean>() {
					}.getType();
					Gson gson = new Gson();
					userInfoResult.t = gson.fromJson(userData, listType);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			userNameHandler.sendEmptyMessage(1);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (StaticConstant.isShowPic) {
				rl_image.setVisibility(View.GONE);
				StaticConstant.isShowPic = false;
				btn_news_collection.setVisibility(View.VISIBLE);
				btn_news_share.setVisibility(View.VISIBLE);
				if (HelpClass.isEqual(TsouConfig.APP_CID, "2108") && HelpClass.isEqual(bean.getChid(), "82068")) {
					text_main_title_news.setText("");
				} else {
					text_main_title_news.setText("详情");
				}
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}
}
