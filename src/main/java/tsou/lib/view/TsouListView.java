/*
 * Builds a pull-to-refresh list screen whose layout, adapter, headers, search box and right-hand
 * button are all chosen from the intent's type, type id and channel id, plus the app-wide
 * TsouConfig.APP_CID. setIntent copies the intent extras into mType, mTypeID, mChid and mExtra and
 * their mOrignal* copies; initView then inflates the layout, picks the adapter in setAdapter and
 * starts the first load through getData, whose callbacks hand the results to setDataSource. The
 * search, needs-tab and sort controls rewrite mType and mExtra, clear the adapter and call getData
 * again, so those fields act as the current query. Shopping, address and order-detail modes add a
 * footer, a running total and an order flow (do_cartDelAsync, then createOrder, then cart_add)
 * that share the static uncheckedList and check fields.
 */
package tsou.lib.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainOrderActivity;
import tsou.lib.activity.MainSearchActivity;
import tsou.lib.activity.MainShopcartActivity;
import tsou.lib.activity.TsouAddressActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.adapter.AddressAdapter;
import tsou.lib.adapter.CommentsAdapter;
import tsou.lib.adapter.HomeListAdapter;
import tsou.adapter.ListColumnAdapter;
import tsou.lib.adapter.NeedsAdapter;
import tsou.lib.adapter.OrderAdapter;
import tsou.lib.adapter.SearchListAdapter;
import tsou.lib.adapter.ShoppingAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AddressBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.AsyncResult.ResultType;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.OrderBean;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.bean.ShowBean;
import tsou.lib.common.Async.LoadedFrom;
import tsou.lib.common.Async.TaskStatusListener;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.NetworkCheck;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.util.ToastShow;
import tsou.lib.util.Utils;
import tsou.widget.ADLayout;
import tsou.widget.XListView;
import tsou.widget.XListView.IXListViewListener;

public class TsouListView extends BaseView implements IXListViewListener, OnItemClickListener, OnItemLongClickListener {

	/**
	 * getData sets this to true and onDataAttached sets it back to false. onLoadMore does not
	 * fetch while it is true, so a pull-up during a load does not start a second request.
	 */
	private boolean isLoadData = false;
	/**
	 * Written by do_cartDelAsync with each cart-delete request it sends.
	 */
	private String httpUrl;
	/**
	 * Set by reflushListener; once it is true, getData stops rebuilding nameList and comment
	 * bitmaps.
	 */
	private boolean isRefresh = false;

	private String TAG;

	private ADLayout mADLayout;

	private XListView mXListView;

	private ViewSwitcher mViewSwitcher;

	private ProgressBar mProgressBar;

	private TextView mHelpView;

	private TextView mHelpView2;

	private EditText mSearchView;

	private EditText mCommentsEditText;

	private Button mSendView;

	private LinearLayout mCommentLayout;

	/**
	 * Taken from the "isShowKb" extra, default 0. A value of 1 shows the comment input bar and 0
	 * hides it; any other value leaves the layout's default visibility.
	 */
	private int isShowKb;

	private View mNeedsView;

	/**
	 * mType is the type of the current query and is rewritten by doSearch, doSort and the needs
	 * tabs. mOrignalType keeps the intent's type, or the type parsed from a search extra, or
	 * AppShareData.currentType; adapter typing and click routing rely on it.
	 */
	private String mType, mOrignalType;

	private String mTypeID, mOrignalTypeID;

	private String mChid, mOrignalChid;

	private String myType;

	private String mID;

	/**
	 * The extra query parameter passed to taskGetList. It holds a needs tab tag, a sort key, or
	 * "keyword||type" while a search is active.
	 */
	private String mExtra, mOrignalExtra;

	/**
	 * Created reflectively in setAdapter from the class chosen by type. It also supplies the page
	 * index that getData sends with each request.
	 */
	private TsouAdapter mBaseAdapter;

	/**
	 * From "ExtraHasRight"; it selects which branch of setMainRightView configures the title-bar
	 * button.
	 */
	private boolean mHasRight;

	private String mTitle;

	/**
	 * Title sent along with a new comment in comment().
	 */
	private String beanTitle;

	private String setting_data;

	private String content;

	/**
	 * Notified after a receipt confirmation succeeds, before the host activity finishes.
	 */
	private OrderAdapter.OrderReflushListener orderReflushListener;

	public void setReflushListener(OrderAdapter.OrderReflushListener orderReflushListener) {
		this.orderReflushListener = orderReflushListener;
	}

	/**
	 * Empties the adapter and reloads without reloading the ad banner, because getData receives
	 * false.
	 */
	public void flushData() {
		mBaseAdapter.clear();
		getData(false);
	}

	/**
	 * Handed to ShoppingAdapter and AddressAdapter in setAdapter so that they can force a full
	 * reload; the two-argument overload does nothing here.
	 */
	public ShoppingAdapter.ReflushListener reflushListener = new ShoppingAdapter.ReflushListener() {

		@Override
		public void reflush() {

			// Marks the view as refreshed before reloading, which turns off the comment name
			// caching in getData.
			isRefresh = true;
			flushData();
		}

		@Override
		public void reflush(int task, int position) {
		}
	};

	public ADLayout getADLayout() {
		return mADLayout;
	}

	public BaseAdapter getBaseAdapter() {
		return mBaseAdapter;
	}

	private LinearLayout ll_adlayout;

	private TextView mTvName;
	private TextView mTvPhone;
	private TextView mTvPostcode;
	private TextView mTvAddress;
	private TextView mTvTotalCost;
	private TextView mTvNum;
	private TextView mTvPayStatus;
	private TextView mTvPayAccount;
	private TextView mTvOrderStatus;
	private TextView mTvPayTime;
	private TextView mTvOrderNum;
	private TextView mTvOrderTime;
	private AddressBean addressBean;
	private OrderBean orderBean;
	private View menu_bar_sort;

	/**
	 * Reads every intent extra through setIntent and keeps the intent in mIntent, which initView
	 * later uses for the embedded-activity case and the search "DATA" flag.
	 */
	public TsouListView(Context context, Intent intent) {
		super(context);

		setIntent(intent);
		mIntent = intent;

		mToastShow = ToastShow.getInstance(context);

		Utils.isBoth = false;
	}

	public TsouListView(Context context) {
		super(context);
		mToastShow = ToastShow.getInstance(context);
	}

	/**
	 * Builds the whole screen from the fields that setIntent filled, so setIntent must have run
	 * first. It ends by calling getData(true), which also loads the ad banner.
	 */
	@Override
	protected void initView() {

		// Runs first because the dialog message depends on mType, and the sort, comment and order
		// handlers call progressDialog.show() later.
		initProgress();

		// A TXT list with type id ID_1100 hosts another activity through the LocalActivityManager,
		// with its title bar turned off, and uses that window's decor view as the container. None
		// of the list setup below runs in this case, so the list fields stay unset.
		if (TypeConstant.TXT.equals(mType) && TypeConstant.ID_1100.equals(mTypeID)) {

			Intent intent = mIntent.putExtra("ExtraTitleBarAble", false);
			String titleStr = mIntent.getStringExtra("ExtraTitle");

			LocalActivityManager manager = getLocalActivityManager();
			Window window = manager.startActivity(titleStr, intent);

			mContainer = window.getDecorView();

		} else {
			// These four channels use the alternate list layout; pull-to-load is also turned off
			// for them further down.
			if (HelpClass.isEqual(mChid, "82064", "82065", "82066", "82067")) {
				mContainer = inflate(R.layout.list_activity2, null);
			} else {
				mContainer = inflate(R.layout.list_activity, null);
			}

			mCommentLayout = (LinearLayout) findViewById(R.id.content_comment_layout);

			mSendView = (Button) findViewById(R.id.btn_send);
			mSendView.setOnClickListener(this);

			mCommentsEditText = (EditText) findViewById(R.id.et_comments);

			// Only 1 and 0 change the comment bar; other values keep the visibility from the
			// layout.
			if (isShowKb == 1) {
				mCommentLayout.setVisibility(View.VISIBLE);

			} else if (isShowKb == 0) {
				mCommentLayout.setVisibility(View.GONE);
			}
			// getIdentifier returns 0 when no drawable exists with that name. For type "news" and
			// type id "1", for example, it looks up bg_inbody_news_1, and the background is only
			// set when that drawable is found.
			int resid = mContext.getResources().getIdentifier("bg_inbody_" + mType + "_" + mTypeID, "drawable", mContext.getPackageName());

			if (resid != 0)
				mContainer.setBackgroundResource(resid);

			mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);

			mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

			mHelpView = (TextView) findViewById(R.id.listHelpText);

			mHelpView2 = (TextView) findViewById(R.id.listHelpText2);


			mXListView = (XListView) findViewById(R.id.xListView);

			if (HelpClass.isEqual(mChid, "36123")) {
				mXListView.setSelector(android.R.color.transparent);
			}

			ll_adlayout = (LinearLayout) findViewById(R.id.ll_adlayout);
			mXListView.setXListViewListener(this);

			// Shopping, address, order and order-detail lists are loaded as one page, so
			// pull-to-load is turned off for them.
			if (HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS, TypeConstant.ORDER, TypeConstant.ORDERDETIAL)) {
				mXListView.setPullLoadEnable(false);
			} else {

				mXListView.setPullLoadEnable(true);
			}

			if (HelpClass.isEqual(mChid, "82064", "82065", "82066", "82067")) {
				mXListView.setPullLoadEnable(false);
			}

			// The shopping and address modes show the footer with the total and the order button;
			// onClick handles btnOrder differently in each mode.
			if (HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS)) {
				rlFooter = (RelativeLayout) findViewById(R.id.shopping_footer);
				rlFooter.setVisibility(View.VISIBLE);
				tvTotal = (TextView) findViewById(R.id.tvTotal);
				btnOrder = (Button) findViewById(R.id.btnOrder);
				btnOrder.setOnClickListener(this);
			}

			// Types listed in LISTVIEW_HAS_HEADER_TYPE_ARRAY get a decorative image as the first
			// header. Every header added here shifts item positions, which the click handlers
			// correct with getHeaderViewsCount.
			if (HelpClass.isEqual(mType, TsouConfig.LISTVIEW_HAS_HEADER_TYPE_ARRAY)) {

				ImageView iv = new ImageView(mContext);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				iv.setLayoutParams(lp);

				iv.setImageResource(TsouRescourse.drawable.LIST_VIEW_HEAD_BG);
				mXListView.addHeaderView(iv);
			}

			// With dividers turned off globally, every list loses its divider. Otherwise the app
			// ids below remove the divider only for the types they list.
			if (!TsouConfig.LISTVIEW_HAS_DIVIDER) {

				mXListView.setDivider(null);
			} else {
				if (TsouConfig.APP_CID.equals("989")) {
					if (TypeConstant.NEWS.equals(mType) || TypeConstant.IMAGE.equals(mType) || TypeConstant.BLOG.equals(mType) || TypeConstant.SHOW.equals(mType)
							|| TypeConstant.COMPANY.equals(mType)) {

						mXListView.setDivider(null);
					}
				}
				if (TsouConfig.APP_CID.equals("1033")) {

					if (TypeConstant.NEWS.equals(mType) || TypeConstant.IMAGE.equals(mType) || TypeConstant.BLOG.equals(mType) || TypeConstant.SHOW.equals(mType)
							|| TypeConstant.COMPANY.equals(mType)) {

						mXListView.setDivider(null);
					}
				}
				if (TsouConfig.APP_CID.equals("1032")) {

					if (TypeConstant.IMAGE.equals(mType) || TypeConstant.BLOG.equals(mType) || TypeConstant.SHOW.equals(mType) || TypeConstant.COMPANY.equals(mType)
							|| TypeConstant.NEEDS.equals(mType)) {

						mXListView.setDivider(null);
					}
				}
				if (TsouConfig.APP_CID.equals("1042")) {

					if (TypeConstant.PRODUCT.equals(mType) || TypeConstant.NEWS.equals(mType)) {

						mXListView.setDivider(null);
					}
				}
				if (TsouConfig.APP_CID.equals("1043")) {

					if (TypeConstant.COMPANY.equals(mType)) {

						mXListView.setDivider(null);
					}
				}

				if (TsouConfig.APP_CID.equals("1061")) {

					if (TypeConstant.COMPANY.equals(mType)) {

						mXListView.setDivider(null);
					}
				}

			}

			// The two config arrays run in parallel by index. If type i has no matching type-id
			// entry, because the second array is shorter or holds null there, any type id of that
			// type gets line_a. Otherwise only the listed type ids get it. For example, types
			// {"news"} with ids {{"1","2"}} give news/1 a line, while news/3 keeps the earlier
			// divider setting.
			if (TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY != null && TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY != null) {
				int length = TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY.length;
				for (int i = 0; i < length; i++) {

					if (HelpClass.isEqual(mType, TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY[i])) {
						if (TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY.length <= i || TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY[i] == null) {

							mXListView.setDivider(mContext.getResources().getDrawable(R.drawable.line_a));
						} else {

							if (HelpClass.isEqual(mTypeID, TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY[i])) {

								mXListView.setDivider(mContext.getResources().getDrawable(R.drawable.line_a));
							}
						}

					}
				}
			} else if (HelpClass.isEqual(mType, TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY)) {

				mXListView.setDivider(mContext.getResources().getDrawable(R.drawable.line_a));
			}

			// isNeedSearch is settled in three stages: type-based defaults here, then an override
			// from SEARCH_TYPE_ARRAY with per-app channel exceptions, and finally the per-app gate
			// before the search bar is shown. A SEARCH list reads the "DATA" flag, which defaults
			// to true.
			boolean isNeedSearch = false;
			if (TypeConstant.SEARCH.equals(mType)) {
				isNeedSearch = mIntent.getBooleanExtra("DATA", true);
			} else if (TypeConstant.NEWS.equals(mType)) {
				if (HelpClass.isEqual(mTypeID, "100") || HelpClass.isEqual(mTypeID, "8")) {
					isNeedSearch = true;
				}
			} else if (TypeConstant.NEEDS.equals(mType)) {
				if (HelpClass.isEqual(mTypeID, "8")) {
					isNeedSearch = true;
				}
			} else if (TypeConstant.COMPANY.equals(mType)) {
				if (HelpClass.isEqual(mTypeID, "8")) {
					isNeedSearch = true;
				}
			} else if (TypeConstant.COMMENT.equals(mType)) {

				// Comment lists with type id 0 or 1 get the long-press delete handler, and they
				// never enable search.
				if (HelpClass.isEqual(mTypeID, "0") || HelpClass.isEqual(mTypeID, "1")) {

					mXListView.setOnItemLongClickListener(longClickListener);
				}

			}
			// SEARCH_TYPE_ARRAY and SEARCH_TYPEID_ARRAY are parallel by index. Each matching index
			// overwrites isNeedSearch, so when a type is listed more than once, the last match
			// wins.
			String[] searchTypeArray = TsouConfig.SEARCH_TYPE_ARRAY;
			String searchTypeIdArray[][] = TsouConfig.SEARCH_TYPEID_ARRAY;

			if (searchTypeArray != null) {
				int length = searchTypeArray.length;
				for (int i = 0; i < length; i++) {

					if (HelpClass.isEqual(mType, searchTypeArray[i])) {
						// No type-id list for this index, so every type id of the type gets
						// search. The app-specific blocks below then switch it off for the listed
						// channels, or keep it only for the listed channels.
						if (searchTypeIdArray == null || searchTypeIdArray.length <= i) {

							isNeedSearch = true;
							if (TsouConfig.APP_CID.equals("1033")) {

								if (HelpClass.isEqual(mChid, "36122", "36123", "36136", "36137", "36144")) {

									isNeedSearch = false;
								}
							}
							if (TsouConfig.APP_CID.equals("1032")) {

								if (HelpClass.isEqual(mChid, "36481", "36482", "36487", "36488", "36489")) {

									isNeedSearch = false;
								}
							}
							if (TsouConfig.APP_CID.equals("1042")) {

								if (HelpClass.isEqual(mChid, "36706", "36707")) {

									isNeedSearch = true;
								} else {

									isNeedSearch = false;
								}
							}

							if (TsouConfig.APP_CID.equals("989")) {

								if (HelpClass.isEqual(mChid, "34607", "34608")) {

									isNeedSearch = true;
								} else {

									isNeedSearch = false;
								}
							}

							if (TsouConfig.APP_CID.equals("1009")) {

								if (HelpClass.isEqual(mChid, "35266", "35275", "35271", "35270", "35272", "35267", "35268", "35269")) {

									isNeedSearch = true;
								} else {

									isNeedSearch = false;
								}
							}

							if (TsouConfig.APP_CID.equals("1010")) {

								if (HelpClass.isEqual(mChid, "35288", "35289", "35290", "35300", "35301", "35267", "35268", "35269")) {

									isNeedSearch = true;
								} else {

									isNeedSearch = false;
								}
							}

							if (TsouConfig.APP_CID.equals("1823")) {

								if (HelpClass.isEqual(mChid, "68873", "68885", "68886", "68887", "68888", "68881")) {

									isNeedSearch = false;
								}
							}

							if (TsouConfig.APP_CID.equals("1248")) {

								if (HelpClass.isEqual(mChid, "71169", "71170", "71171", "71172")) {

									isNeedSearch = false;
								}
							}

						} else if (HelpClass.isEqual(mTypeID, searchTypeIdArray[i])) {
							isNeedSearch = true;

							if (TsouConfig.APP_CID.equals("1823")) {

								if (HelpClass.isEqual(mChid, "68873", "68885", "68886", "68887", "68888", "68881")) {

									isNeedSearch = false;
								}
							}

							if (TsouConfig.APP_CID.equals("1897")) {

								if (HelpClass.isEqual(mChid, "72201")) {

									isNeedSearch = false;
								}
							}

						}
					}
				}
			}
			// App 904 shows the search bar except on two channels, and apps 958, 2147 and 2108
			// never show it here. initSearchView is only called when the bar is shown, so
			// mSearchView stays null otherwise, and doSearch and the needs tabs check for that.
			if (isNeedSearch) {

				if (TsouConfig.APP_CID.equals("904")) {

					if (!HelpClass.isEqual(mChid, "31712", "31713")) {

						initSearchView().setVisibility(View.VISIBLE);
					}
				} else {

					if (HelpClass.isEqual(TsouConfig.APP_CID, "958", "2147", "2108")) {

					} else {

						initSearchView().setVisibility(View.VISIBLE);
					}
				}
			}
			// Needs tabs appear only when needs are not kept separate; in separate mode,
			// onDataAttached filters the items by type id instead.
			if (TypeConstant.NEEDS.equals(mType) && !TsouConfig.NEEDS_SEPARATE) {

				initNeedsView();
			}
			// The order detail header is added before the ad banner, so it sits above it in the
			// list.
			if (TypeConstant.ORDERDETIAL.equals(mType)) {

				View view = initOrderDetialHeader();
				mXListView.addHeaderView(view);
			}
			// For app 1248, each listed channel gets the sort bar, with its first radio labelled
			// from sorttexts at the matching index; for example, channel 71152 uses sorttexts[1].
			if (TsouConfig.APP_CID.equals("1248")) {

				String[] sorttexts = { "精美小吃", "特色中餐", "自助餐", "特色火锅", "推荐西餐", "精美甜品" };
				if (HelpClass.isEqual(mChid, "44687", "71152", "44683", "44685", "44684", "44686")) {

					if (HelpClass.isEqual(mChid, "44687")) {

						initMenuSortHeader(sorttexts[0]);
					} else if (HelpClass.isEqual(mChid, "71152")) {

						initMenuSortHeader(sorttexts[1]);
					} else if (HelpClass.isEqual(mChid, "44683")) {

						initMenuSortHeader(sorttexts[2]);
					} else if (HelpClass.isEqual(mChid, "44685")) {

						initMenuSortHeader(sorttexts[3]);
					} else if (HelpClass.isEqual(mChid, "44684")) {

						initMenuSortHeader(sorttexts[4]);
					} else if (HelpClass.isEqual(mChid, "44686")) {

						initMenuSortHeader(sorttexts[5]);
					}
				}
			}


			// Both layout ids are 0 when no layout is named after this type and type id; ADLayout
			// receives them as they are.
			int resId = mContext.getResources().getIdentifier("ad_gallery_" + mType + "_" + mTypeID, "layout", mContext.getPackageName());

			int resId_in = mContext.getResources().getIdentifier("banner_list_item_" + mType + "_" + mTypeID, "layout", mContext.getPackageName());

			mADLayout = new ADLayout(mContext, resId, resId_in);
			mADLayout.setIsSetWidth(false);
			mADLayout.openAutoScroll();

			AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

			int selected = mContext.getResources().getIdentifier("bg_roll2_" + mType + "_" + mTypeID, "drawable", mContext.getPackageName());
			int unSelected = mContext.getResources().getIdentifier("bg_roll_" + mType + "_" + mTypeID, "drawable", mContext.getPackageName());

			// The page indicator drawables are only applied when both the selected and unselected
			// resources exist.
			if (!(selected == 0 || unSelected == 0)) {
				mADLayout.setSelectRescource(selected, unSelected);
			}

			mADLayout.setLayoutParams(p);

			// The banner starts hidden.
			mADLayout.setVisibility(View.GONE);

			// App 904 puts the banner in ll_adlayout outside the list, and app 85 does not attach
			// it at all. Every other app adds it as a list header, where it scrolls with the items
			// and counts toward getHeaderViewsCount.
			if (HelpClass.isEqual(TsouConfig.APP_CID, "904")) {
				ll_adlayout.addView(mADLayout);
			} else {
				if (!TsouConfig.APP_CID.equals("85"))
					mXListView.addHeaderView(mADLayout);
			}
			mADLayout.openAutoScroll();

			// setAdapter can throw reflection exceptions from the adapter constructor. They are
			// printed here so that the rest of initView still runs; in that case mBaseAdapter may
			// remain null.
			try {
				setAdapter();

			} catch (Exception e) {

				e.printStackTrace();
			}

			// Two channels of app 1941 get an image header that opens a fixed channel list.
			if (TsouConfig.APP_CID.equals("1941")) {

				if (HelpClass.isEqual(mChid, "74168", "74172")) {
					View view = initTVHeader();
					mXListView.addHeaderView(view);
				}
			}


			// The first load passes true so that the ad banner is requested along with the first
			// page.
			getData(true);
		}
	}

	/**
	 * Needs orderBean, which setIntent loads for ORDERDETIAL. It fills the order fields
	 * synchronously, then fetches the delivery address by orderBean.getAddr() in the background
	 * and fills the four address fields when that fetch returns 1.
	 */
	private View initOrderDetialHeader() {
		View headerBlock = LayoutInflater.from(getContext()).inflate(R.layout.block_product_order_details_header, null);

		mTvOrderNum = (TextView) headerBlock.findViewById(R.id.orderNum);
		mTvOrderTime = (TextView) headerBlock.findViewById(R.id.orderTime);
		mTvTotalCost = (TextView) headerBlock.findViewById(R.id.totalCost);
		mTvNum = (TextView) headerBlock.findViewById(R.id.num);
		mTvPayStatus = (TextView) headerBlock.findViewById(R.id.payStatus);
		mTvPayAccount = (TextView) headerBlock.findViewById(R.id.payAccount);
		mTvOrderStatus = (TextView) headerBlock.findViewById(R.id.orderStatus);
		mTvPayTime = (TextView) headerBlock.findViewById(R.id.payTime);

		mTvName = (TextView) headerBlock.findViewById(R.id.name);
		mTvPhone = (TextView) headerBlock.findViewById(R.id.phone);
		mTvPostcode = (TextView) headerBlock.findViewById(R.id.postcode);
		mTvAddress = (TextView) headerBlock.findViewById(R.id.address);
		RelativeLayout rl_sendprice = (RelativeLayout) headerBlock.findViewById(R.id.rl_sendprice);
		// App 1248 shows the delivery price row and adds a fixed 4 to the price, so a price of
		// "12.5" is shown as 16.5. The price must parse as a float.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "1248")) {
			rl_sendprice.setVisibility(View.VISIBLE);
			Float sumPrice = Float.parseFloat(orderBean.getPrice()) + 4f;
			mTvTotalCost.setText(sumPrice + "");
		} else {

			rl_sendprice.setVisibility(View.GONE);
			mTvTotalCost.setText(orderBean.getPrice());
		}

		mTvOrderNum.setText(orderBean.getOrdernum());
		mTvOrderTime.setText(orderBean.getRegtime());
		mTvNum.setText(orderBean.getNum());
		mTvPayStatus.setText(orderBean.getPayStatusString());
		mTvOrderStatus.setText(orderBean.getSendStatusString());
		mTvPayAccount.setText(orderBean.getPayInfo());
		mTvPayTime.setText(orderBean.getPayTime());

		new AsyncTask<String, Void, Integer>() {

			@SuppressLint("NewApi")
			@Override
			protected Integer doInBackground(String... params) {

				// The address id from orderBean.getAddr() arrives as params[0].
				String httpUrl = "Address_Json?id=" + params[0];

				Type listType = new TypeToken<AddressBean>() {
				}.getType();
				Gson gson = new Gson();
				Protocol p = Protocol.getInstance(mContext);

				String JSONString = null;
				try {
					JSONString = p.getJsonData(httpUrl);

					// The result is 1 only when a non-empty, non-"[]" body parses into
					// addressBean. A null body, "[]", an empty string (which falls through to the
					// final return) or any exception gives 0, and then the address fields stay
					// blank.
					if (JSONString == null) {
						return 0;
					}
					if (JSONString.isEmpty() || JSONString.equals("[]")) {
						if (JSONString.equals("[]")) {
							return 0;
						}

					} else {
						addressBean = gson.fromJson(JSONString, listType);
						return 1;
					}
				} catch (Exception e) {

					return 0;
				}

				return 0;
			}

			@Override
			protected void onPostExecute(Integer result) {

				if (result == 1) {

					mTvName.setText(addressBean.getRealname());
					mTvPhone.setText(addressBean.getTel());
					mTvPostcode.setText(addressBean.getPostcode());
					mTvAddress.setText(addressBean.getAddress());
				}
			}
		}.execute(orderBean.getAddr());

		return headerBlock;
	}

	/**
	 * Uses the menu_view already present in the inflated layout. The three radios call doSort with
	 * "", "click" and "distance"; each click shows the progress dialog, and the getData callback
	 * dismisses it.
	 */
	private void initMenuSortHeader(String firsttext) {
		menu_bar_sort = findViewById(R.id.menu_view);
		menu_bar_sort.setVisibility(View.VISIBLE);

		RadioButton radio1 = (RadioButton) menu_bar_sort.findViewById(R.id.radio1);
		radio1.setText(firsttext);
		RadioButton radio2 = (RadioButton) menu_bar_sort.findViewById(R.id.radio2);
		RadioButton radio3 = (RadioButton) menu_bar_sort.findViewById(R.id.radio3);

		radio1.setTextColor(mContext.getResources().getColorStateList(R.color.menuview_menu_color));
		radio2.setTextColor(mContext.getResources().getColorStateList(R.color.menuview_menu_color));
		radio3.setTextColor(mContext.getResources().getColorStateList(R.color.menuview_menu_color));

		radio1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.show();
				doSort("");
			}
		});

		radio2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.show();
				doSort("click");
			}
		});

		radio3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.show();
				doSort("distance");
			}
		});

	}

	/**
	 * Inflates its own copy of menu_bar_sort and keeps only the first radio, drawn as an image. A
	 * tap opens a list activity for the channel described by the hard-coded bean.
	 */
	private View initTVHeader() {
		View headertv = LayoutInflater.from(getContext()).inflate(R.layout.menu_bar_sort, null);

		RadioButton radio1 = (RadioButton) headertv.findViewById(R.id.radio1);
		radio1.setText("");
		radio1.setBackgroundResource(R.drawable.home_tv);

		RadioButton radio2 = (RadioButton) headertv.findViewById(R.id.radio2);
		radio2.setText("");
		radio2.setVisibility(View.GONE);
		RadioButton radio3 = (RadioButton) headertv.findViewById(R.id.radio3);
		radio3.setText("");
		radio3.setVisibility(View.GONE);
		radio1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ChannelBean bean = new ChannelBean();
				bean.setChid("74393");
				bean.setChid1("0");
				bean.setTitle("精彩电视");
				bean.setLogo("0.gif");
				bean.setChstep("1");
				bean.setCid("1941");
				bean.setSort("9");
				bean.setIs_del("0");
				bean.setType("news");
				bean.setTypeid("0");
				bean.setVisible("1");

				new Skip(mContext).skipToListActivity(bean);
			}
		});
		return headertv;
	}

	/**
	 * Each RadioButton's id is replaced with its child index. The tag of the checked button
	 * becomes mExtra, so every tab must carry a tag. This runs before setAdapter, so checking tab
	 * 0 sets mExtra but skips the load at the null check; the first request from getData(true)
	 * then uses that tag.
	 */
	private void initNeedsView() {

		mNeedsView = findViewById(R.id.needs_view);
		mNeedsView.setVisibility(View.VISIBLE);
		RadioGroup rg = (RadioGroup) mNeedsView;

		int count = rg.getChildCount();
		for (int i = 0; i < count; i++) {

			View v = rg.getChildAt(i);
			if (v instanceof RadioButton) {

				RadioButton rb = (RadioButton) v;
				rb.setId(i);

				rb.setTextColor(mContext.getResources().getColorStateList(R.color.needs_radio_button_color));

				rb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

						if (isChecked) {

							mType = TypeConstant.NEEDS;
							// Switching tabs resets mType to NEEDS, which ends any search that was
							// in progress.
							mExtra = buttonView.getTag().toString();

							if (mBaseAdapter instanceof NeedsAdapter) {

								((NeedsAdapter) mBaseAdapter).setNeedsType(mExtra);
							}

							// Clearing the adapter and the search text means the new tab starts
							// from the first page with no keyword.
							if (mBaseAdapter != null) {

								mBaseAdapter.clear();

								if (mSearchView != null) {

									mSearchView.setText("");
								}
								getData(false);
							}
						}
					}
				});

				if (i == 0) {

					rb.setChecked(true);
				}
			}
		}
	}

	/**
	 * Both the keyboard search action and an Enter key-up run doSearch with the trimmed text. The
	 * listener returns true, so it consumes every editor action. The container is returned so that
	 * the caller can make it visible.
	 */
	private View initSearchView() {

		View searchView = findViewById(R.id.search_view);
		mSearchView = (EditText) searchView.findViewById(R.id.search_EditText);

		Button search_part = (Button) searchView.findViewById(R.id.search_part);

		mSearchView.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					String keyword = "";
					if (v != null) {
						keyword = v.getText().toString().trim();
					}
					doSearch(keyword);
				}
				return true;
			}
		});

		search_part.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String keyword = "";
				if (v != null) {
					keyword = mSearchView.getText().toString().trim();
				}
				doSearch(keyword);
			}
		});

		return searchView;
	}

	/**
	 * Turns the list into a search over the original type. A keyword "tea" with original type
	 * "news" gives mExtra "tea||news", which setAdapter and the request parse back apart.
	 */
	private void doSearch(String keyword) {

		// check(-1) clears the needs tabs; their listener ignores unchecked events, so no extra
		// load starts.
		if (mNeedsView != null) {
			RadioGroup rg = (RadioGroup) mNeedsView;
			rg.check(-1);
		}
		mExtra = keyword + "||" + mOrignalType;

		mBaseAdapter.clear();

		mType = TypeConstant.SEARCH;

		TsouConfig.IS_MENU_SEARCH_ALL = false;

		// In map search mode, MapSearchTask is used instead of taskGetList, with the fixed first
		// argument, the current coordinates and the keyword.
		if (TsouConfig.IS_MAP_SEARCH == true) {

			new MapSearchTask().execute(new String[] { "1000", String.valueOf(StaticConstant.latitude), String.valueOf(StaticConstant.longitude), keyword });
		} else {

			getData(false);
		}
	}

	/**
	 * The sort key becomes mExtra: anything containing "distance" gives "distance", then "click"
	 * gives "click", and anything else gives "". mType is forced to "company" and the list reloads
	 * from empty.
	 */
	private void doSort(String sortKey) {

		mBaseAdapter.clear();

		if (sortKey.contains("distance")) {
			mExtra = "distance";
		} else if (sortKey.contains("click")) {
			mExtra = "click";

		} else {
			mExtra = "";
		}
		mType = "company";

		getData(false);
	}

	/**
	 * On SUCCESS with items, it moves the ViewSwitcher off its loading child 0 and refreshes the
	 * adapter. On EMPTY or ERROR it shows the empty text and ends load-more. On FAILED it shows a
	 * retry text and makes the help view clickable, and onClick reloads when it is tapped. SUCCESS
	 * with an empty list changes nothing on screen.
	 */
	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {

		if (result.type == ResultType.SUCCESS) {

			if (result.list != null && result.list.size() > 0) {

				if (mViewSwitcher.getDisplayedChild() == 0) {

					mViewSwitcher.showNext();
				}

				if (TypeConstant.SHOPPING.equals(mType)) {

					rlFooter.setVisibility(View.VISIBLE);
				} else if (TypeConstant.ADDRESS.equals(mType)) {

					rlFooter.setVisibility(View.VISIBLE);
					tvTotal.setText("选择完地址后点击下定单");
				}
				// In separate-needs mode the server list is narrowed to items whose needs type
				// equals mTypeID, and every item is cast to NeedsBean. If nothing matches, the
				// empty state is shown and the method returns without refreshing.
				if (HelpClass.isEqual(mOrignalType, TypeConstant.NEEDS) && TsouConfig.NEEDS_SEPARATE) {

					// Keep only the needs entries of the current type id
					List data = new ArrayList<TsouBean>();

					for (TsouBean bean : result.list) {
						NeedsBean bean2 = (NeedsBean) bean;

						String type = bean2.getType();

						if (HelpClass.isEqual(type, mTypeID)) {
							data.add(bean);
						}
					}

					if (data.size() == 0) {

						mProgressBar.setVisibility(View.GONE);
						mHelpView.setText(R.string.data_load_empty);

						new NetworkCheck(mContext);

						mHelpView.setOnClickListener(null);
						mXListView.stopLoadMoreEnd();

						if (HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS)) {

							rlFooter.setVisibility(View.GONE);
						}
						return;
					}
					result.list = data;
				}

				// The adapter's refresh takes the whole page. stopLoadMore leaves pull-to-load
				// available, while stopLoadMoreEnd in the empty branches ends it.
				mBaseAdapter.refresh(result.list);

				mXListView.stopLoadMore();

			}

		} else if (result.type == ResultType.EMPTY || result.type == ResultType.ERROR) {

			mProgressBar.setVisibility(View.GONE);
			mHelpView.setText(R.string.data_load_empty);
			new NetworkCheck(mContext);

			mHelpView.setOnClickListener(null);
			mXListView.stopLoadMoreEnd();

			if (HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS)) {

				rlFooter.setVisibility(View.GONE);
			}

			// For comments, the list child is shown even when there are no results; the second
			// help text shows the empty message only when XListView.isShowToast is set.
			if (TypeConstant.COMMENT.equals(mType)) {

				if (mViewSwitcher.getDisplayedChild() == 0) {

					mViewSwitcher.showNext();
				}

				if (XListView.isShowToast) {
					mHelpView2.setVisibility(View.VISIBLE);
					mHelpView2.setText(R.string.data_load_empty);
				}
			}

		} else if (result.type == ResultType.FAILED) {

			mProgressBar.setVisibility(View.GONE);
			mHelpView.setText(R.string.data_load_try);
			new NetworkCheck(mContext);

			// Only the FAILED branch makes the help text clickable; onClick reloads and removes
			// the listener again.
			mHelpView.setOnClickListener(this);

			mXListView.stopLoadMore();

			if (HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS)) {

				rlFooter.setVisibility(View.GONE);
			}
		}

		isLoadData = false;
	}

	/**
	 * Marks a load as running, then requests either the channel menu or one page of the list for
	 * mChid, mType, mTypeID and mExtra. Ads are requested only when isInitAD is true and the type
	 * is not one of the listed types, which have no banner.
	 */
	private void getData(boolean isInitAD) {

		isLoadData = true;

		if (isInitAD && HelpClass.isNotEquals(mType, TypeConstant.SEARCH, TypeConstant.COMMENT, TypeConstant.SHARE, TypeConstant.SHOPPING, TypeConstant.ORDER, TypeConstant.ADDRESS,
		        TypeConstant.ORDERDETIAL)) {

			mCommonAsyncTask.taskInitAD(mADLayout, mChid, null);
		}

		if (mType.equals(TypeConstant.MENU)) {

			mCommonAsyncTask.taskInitChannel(ServersPort.getInstance().Channel_List(mChid), new TaskStatusListener<AsyncResult<ChannelBean>>() {

				@Override
				public void onResult(ResultType type, AsyncResult<ChannelBean> result, LoadedFrom loadedFrom) {

					setDataSource(result);
					// For app 85, a menu list with type id 1 replaces its contents with the
					// sub-channels of one element of the result, at index channelList.size() - 2;
					// with 5 shared channels, for example, that is result.list.get(3).getSon().
					if (mType.equals("menu") && mTypeID.equals("1") && HelpClass.isEqual(TsouConfig.APP_CID, "85")) {

						mBaseAdapter.clear();

						mBaseAdapter.refresh(result.list.get(AppShareData.channelList.size() - 2).getSon());

					}
				}
			});
		} else {

			mCommonAsyncTask.taskGetList(mChid, mType, mTypeID, mExtra, mBaseAdapter.getPageIndex(), new TaskStatusListener<AsyncResult<TsouBean>>() {

				@Override
				public void onResult(ResultType type, AsyncResult<TsouBean> result, LoadedFrom loadedFrom) {
					// Dismissed on every list result, because sorting, comment loading and
					// ordering each show the dialog before loading.
					progressDialog.dismiss();
					setDataSource(result);
					if ((result.list != null) && (result.list.size() > 0)) {

						// The comment author names are rebuilt from the adapter's whole
						// accumulated list, so nameList.get(pos) lines up with click positions
						// after the header offset. Bitmaps are requested only for the newly
						// returned page, except in app 205.
						if (mType.equals("comment")) {
							if (!isRefresh) {
								if (mBaseAdapter instanceof CommentsAdapter) {
									// 整个列表（各页）的评论人名字，与点击的位置对应
									nameList = ((CommentsAdapter) mBaseAdapter).getNameList(new ArrayList<TsouBean>(mBaseAdapter.getList()));
									if (!TsouConfig.APP_CID.equals("205")) {
										((CommentsAdapter) mBaseAdapter).getBmpList(result.list);
									}
								}
							}
						}
					}

				}
			});
		}
	}

	/**
	 * Maps mType to an adapter class from TsouConfig, builds it through its Context constructor
	 * and wires the listeners for that mode. A search that has no menu-search-all flag recurses
	 * with the original type taken from mExtra, so that the list is drawn with that type's
	 * adapter.
	 */
	private void setAdapter() throws Exception {

		Class<? extends TsouAdapter> clazz = null;

		if (TypeConstant.NEWS.equals(mType)) {

			clazz = TsouConfig.ADAPTER_NEWS;

			// News lists with type id 1 use the second news adapter, except in the listed apps.
			if (!HelpClass.isEqual(TsouConfig.APP_CID, "1537", "1723", "1678", "1777", "1839", "1843", "1868", "1891", "1897", "1972")) {
				if (TypeConstant.ID_1.equals(mTypeID)) {
					clazz = TsouConfig.ADAPTER_NEWS1;
				}
			}
		} else if (TypeConstant.SEARCH.equals(mType)) {

			if (HelpClass.isEqual(TsouConfig.APP_CID, "2158")) {

				clazz = SearchListAdapter.class;
			} else {

				if (TsouConfig.IS_MENU_SEARCH_ALL) {

					if (!TsouConfig.LISTVIEW_HAS_DIVIDER) {

						clazz = TsouConfig.ADAPTER_SEARCH;
					} else {
						clazz = SearchListAdapter.class;
					}

				}

				else {
					// mExtra holds "keyword||originalType"
					String extras[] = mExtra.split("[|][|]");

					if (extras.length > 1) {
						mType = extras[1];
						mOrignalType = mType;
						setAdapter();
						mType = TypeConstant.SEARCH;
					} else {
						clazz = TsouConfig.ADAPTER_SEARCH;
					}
				}

			}

		} else if (TypeConstant.SHOW.equals(mType)) {

			clazz = TsouConfig.ADAPTER_SHOW;
		} else if (TypeConstant.BLOG.equals(mType)) {

			clazz = TsouConfig.ADAPTER_BLOG;
		} else if (TypeConstant.COMPANY.equals(mType)) {

			clazz = TsouConfig.ADAPTER_COMPANY;
		} else if (TypeConstant.IMAGE.equals(mType)) {

			clazz = TsouConfig.ADAPTER_IMAGE;
		} else if (TypeConstant.GROUP.equals(mType)) {

			clazz = TsouConfig.ADAPTER_GROUP;
		} else if (TypeConstant.PRODUCT.equals(mType)) {

			clazz = TsouConfig.ADAPTER_PRODUCT;
		} else if (TypeConstant.COMMENT.equals(mType)) {

			clazz = TsouConfig.ADAPTER_COMMENT;
		} else if (TypeConstant.SHARE.equals(mType)) {

			clazz = TsouConfig.ADAPTER_SHARE;
		} else if (TypeConstant.NEEDS.equals(mType)) {

			clazz = TsouConfig.ADAPTER_NEEDS;
		} else if (TypeConstant.SHOPPING.equals(mType)) {

			clazz = TsouConfig.ADAPTER_SHOPPING;
		} else if (TypeConstant.ORDER.equals(mType)) {

			clazz = TsouConfig.ADAPTER_ORDER;
		} else if (TypeConstant.ADDRESS.equals(mType)) {

			clazz = TsouConfig.ADAPTER_ADDRESS;
		} else if (TypeConstant.ORDERDETIAL.equals(mType)) {

			clazz = TsouConfig.ADAPTER_ORDERDETIAL;
		} else if (TypeConstant.TXT.equals(mType)) {
			if (TypeConstant.ID_TOP.equals(mTypeID)) {
				clazz = TsouConfig.ADAPTER_TXT_TOP;

			} else if (TypeConstant.ID_2.equals(mTypeID)) {
				clazz = TsouConfig.ADAPTER_TXT_NEW;

			} else if (TypeConstant.ID_HOT.equals(mTypeID)) {

				clazz = TsouConfig.ADAPTER_TXT_HOT;

			}
		} else if (TypeConstant.MENU.equals(mType)) {

			clazz = TsouConfig.ADAPTER_LISTCOLUMN;
			// Channel menus load as a single page and show no fading edge.
			mXListView.setPullLoadEnable(false);
			mXListView.setFadingEdgeLength(0);

		} else if (HelpClass.isEmpty(mType)) {

			// An empty type, which setIntent produces when the extra is missing, gets the home
			// list adapter.
			clazz = HomeListAdapter.class;
		}

		if (clazz != null) {

			// The class must have a public constructor that takes a Context; reflection failures
			// propagate to initView's catch. When no type matched, clazz stays null and the
			// adapter is left as it was.
			mBaseAdapter = clazz.getConstructor(Context.class).newInstance(mContext);

			if (mBaseAdapter instanceof ListColumnAdapter) {
				((ListColumnAdapter) mBaseAdapter).calc2(mXListView);
			}
		}

		if (mBaseAdapter != null) {

			// During a search the adapter is typed with the original type, so that it draws those
			// items rather than generic search rows.
			if (mType == TypeConstant.SEARCH && !HelpClass.isEmpty(mOrignalType)) {

				mBaseAdapter.setType(mOrignalType, mTypeID);
			} else {
				mBaseAdapter.setType(mType, mTypeID);
			}

			// New needs adapters start on needs type "1".
			if (mBaseAdapter instanceof NeedsAdapter) {

				((NeedsAdapter) mBaseAdapter).setNeedsType("1");
			} else if (mBaseAdapter instanceof ShoppingAdapter) {

				((ShoppingAdapter) mBaseAdapter).setReflushListener(reflushListener);

				if (TypeConstant.ORDERDETIAL.equals(mType)) {

					((ShoppingAdapter) mBaseAdapter).enableEdit(false);
				}
			} else if (mBaseAdapter instanceof AddressAdapter) {

				((AddressAdapter) mBaseAdapter).setReflushListener(reflushListener);
			} else if (mBaseAdapter instanceof CommentsAdapter) {
				((CommentsAdapter) mBaseAdapter).setListview(mXListView);
			}
			// Comment mode gets its own click listener further down. Search mode uses this view's
			// listener only when it is not a menu-wide search, and other modes always use it.
			// Adapters that do not want clicks get a neutral selector instead.
			if (mBaseAdapter.isNeedOnItemClick()) {

				if (TypeConstant.COMMENT.equals(mType)) {


				} else {

					if (TypeConstant.SEARCH.equals(mType)) {

						if (!TsouConfig.IS_MENU_SEARCH_ALL) {

							mXListView.setOnItemClickListener(this);

						}

					} else {
						mXListView.setOnItemClickListener(this);
					}
				}
			} else {
				mXListView.setSelector(R.drawable.acquiescein);
			}

			mXListView.setAdapter(mBaseAdapter);

			if (TypeConstant.COMMENT.equals(mType)) {

				// Shown for the first comment load and dismissed in the getData callback.
				progressDialog.show();

				// Tapping a comment requires login. On your own comment the reply bar is hidden;
				// on anyone else's it is shown and prefilled with "@" and the author name, or "@"
				// and the uid when the name carries the guest marker.
				mXListView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						if (!isUserLogin()) {

							Intent intent = new Intent();
							intent.setClass(mContext, LoadOrRegister.class);
							intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
							startActivity(intent);

						} else {
							XListView listView = (XListView) parent;
							int headerCount = listView.getHeaderViewsCount();
							final int pos = position - headerCount;

							// Taps on headers or footers fall outside the adapter range after the
							// header offset is subtracted, and they are ignored.
							if (pos < 0 || pos >= mBaseAdapter.getCount()) {
								Log.v(TAG, "Invalid position:" + position + " headerCount:" + headerCount);
								return;
							}
							CommentsAdapter adapter = (CommentsAdapter) mBaseAdapter;
							MyCommentsBean bean = adapter.getItem(pos);

							if (AppShareData.userId.equals(bean.getUid() + "")) {
								mCommentLayout.setVisibility(View.GONE);
							} else {

								mCommentLayout.setVisibility(View.VISIBLE);

								if (nameList.get(pos).contains("游客")) {

									mCommentsEditText.setText("@" + bean.getUid());
								} else {

									mCommentsEditText.setText("@" + nameList.get(pos));
								}

							}
						}

					}
				});

			}
		}

		// Runs after the adapter has been typed, so AppShareData.currentType changes only click
		// routing and the type that later searches send, not the adapter in use.
		if (TsouConfig.SEARCH_ALL && AppShareData.isMainSearch) {

			if (AppShareData.currentType != null) {

				mOrignalType = AppShareData.currentType;
			}
		}
	}

	/**
	 * Reads the extras and normalises missing type, type id, channel, extra and setting values to
	 * "", copying them into the mOrignal* fields. Channel 70845 forces type id "2" after that
	 * copy, so mOrignalTypeID keeps the intent's value. Order detail and address modes also load
	 * their serialized extras.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setIntent(Intent intent) {

		isShowKb = intent.getIntExtra("isShowKb", 0);

		mID = intent.getStringExtra("mId");
		myType = intent.getStringExtra("mOrginalType");
		mType = intent.getStringExtra("ExtraType");
		mTypeID = intent.getStringExtra("ExtraTypeID");
		mChid = intent.getStringExtra("ExtraChid");
		mExtra = intent.getStringExtra("Extra");

		mHasRight = intent.getBooleanExtra("ExtraHasRight", false);

		mTitle = intent.getStringExtra("ExtraTitle");

		beanTitle = intent.getStringExtra("beanTitle");

		setting_data = intent.getStringExtra("setting");

		String typeText = (mType == null) ? "" : mType;
		mType = typeText;
		mOrignalType = typeText;

		String typeIdText = (mTypeID == null) ? "" : mTypeID;
		mTypeID = typeIdText;
		mOrignalTypeID = typeIdText;

		String chidText = (mChid == null) ? "" : mChid;
		mChid = chidText;
		mOrignalChid = chidText;

		String extraText = (mExtra == null) ? "" : mExtra;
		mExtra = extraText;
		mOrignalExtra = extraText;

		setting_data = (setting_data == null) ? "" : setting_data;

		if (HelpClass.isEqual(mChid, "70845")) {
			mTypeID = "2";
		}

		if (TypeConstant.ORDERDETIAL.equals(mType)) {

			orderBean = (OrderBean) intent.getSerializableExtra("ExtraContentBean");
		}

		if (TypeConstant.ADDRESS.equals(mType)) {

			// The address list receives the shopping screen's unchecked items through the intent
			// and stores them in the static field that do_cartDelAsync reads.
			uncheckedList = (List<ShoppingBean>) intent.getSerializableExtra("uncheckedList");
		}

	}

	/**
	 * Configures the title-bar button. With mHasRight it branches on app id and channel, and most
	 * branches route clicks to this view's onClick. Without it, only one app and channel gets a
	 * join button.
	 */
	@Override
	public void setMainRightView(Button btn) {

		super.setMainRightView(btn);

		if (mHasRight) {

			if (HelpClass.isEqual(TsouConfig.APP_CID, "1145")) {

				mMainRightView.setBackgroundResource(0);
				mMainRightView.setOnClickListener(this);
				mMainRightView.setText(R.string.release);

			} else if (TsouConfig.APP_CID.equals("1674") && HelpClass.isEqual(mChid, "61847", "61848")) {
				mMainRightView.setText(R.string.release);
				mMainRightView.setBackgroundResource(0);
				mMainRightView.setOnClickListener(this);
			} else if (TsouConfig.APP_CID.equals("1897") && HelpClass.isEqual(mChid, "72165", "72166")) {
				mMainRightView.setText(R.string.release);
				mMainRightView.setBackgroundResource(0);
				mMainRightView.setOnClickListener(this);
			} else if (TsouConfig.APP_CID.equals("1998") && HelpClass.isEqual(mChid, "76930", "76931")) {
				mMainRightView.setText(R.string.release);
				mMainRightView.setBackgroundResource(0);
				mMainRightView.setOnClickListener(this);
			} else if (TsouConfig.APP_CID.equals("1726")) {

				// For app 1726, the listed channels turn the button into a search shortcut that
				// stores the current channel, type and type id in StaticConstant before opening
				// the search screen.
				if (HelpClass.isEqual(mChid, "64555", "64556", "64557", "64558", "64559", "64561", "64562", "64563", "64564", "64565", "64567", "64568", "64569", "64570", "64571",
				        "64572", "64573")) {

					mMainRightView.setVisibility(View.VISIBLE);
					mMainRightView.setBackgroundResource(R.drawable.group_search);
					mMainRightView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							TsouConfig.IS_MENU_SEARCH_ALL = false;

							Intent intent = new Intent(mContext, MainSearchActivity.class);
							intent.putExtra("ExtraHasBack", true);

							StaticConstant.searchChid = mChid;
							StaticConstant.searchType = mType;
							StaticConstant.searchTypeId = mTypeID;

							intent.putExtra("ExtraChid", StaticConstant.searchChid);
							startActivity(intent);

						}
					});
				} else if (HelpClass.isEqual(mChid, "64579")) {

					mMainRightView.setVisibility(View.VISIBLE);
					mMainRightView.setText(R.string.release);
					mMainRightView.setOnClickListener(this);
				}

			} else {

				mMainRightView.setText(R.string.release);

				boolean equal = HelpClass.isEqual(TsouConfig.APP_CID, "1816", "1823");

				// The non-short-circuit & evaluates both sides; the background is cleared only for
				// apps 1816 and 1823, and only outside the shopping, address and order-detail
				// modes.
				if (!HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS, TypeConstant.ORDERDETIAL) & equal) {
					mMainRightView.setBackgroundResource(0);
				}
				mMainRightView.setOnClickListener(this);

				// For this channel the default listener is replaced. Logged-out users are sent to
				// login, and logged-in users go to the needs editor with fixed type, type id and
				// channel.
				if (TsouConfig.APP_CID.equals("2203") && HelpClass.isEqual(mChid, "95919")) {
					mMainRightView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (AppShareData.userId.equals("")) {

								Intent intent = new Intent(mContext, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_CHANGE_MAIN_BY_TYPE).putExtra("ExtraType",
								        TypeConstant.SEARCH);

								((Activity) mContext).startActivity(intent);
							} else {

								Intent intent = new Intent(mContext, EditNeedsFbActivity.class);

								String result;

								if (TsouConfig.NEEDS_SEPARATE) {
									result = "发布爆料";
								} else {
									result = "发布信息";
								}

								intent.putExtra("ExtraTitle", result);
								intent.putExtra("ExtraType", "needs");
								intent.putExtra("ExtraTypeID", "1");
								intent.putExtra("ExtraChid", "95919");
								((Activity) mContext).startActivity(intent);
							}
						}
					});

				}

				if (TypeConstant.SHOPPING.equals(mType)) {

					mMainRightView.setText("订单");
				} else if (TypeConstant.ADDRESS.equals(mType)) {
					mMainRightView.setText(R.string.new_add);
				} else if (TypeConstant.ORDERDETIAL.equals(mType)) {

					// Pay status "0" shows the pay label. Otherwise send status "0" or "1" offers
					// receipt confirmation, "2" shows completed and "11" shows returned; any other
					// status keeps the release label. orderBean must be set.
					String sendStatus = orderBean.getSendStatus();
					String payStatus = orderBean.getPayStatus();

					if (payStatus.equals("0")) {

						mMainRightView.setText(R.string.pay);
					} else {
						if (sendStatus.equals("0") || sendStatus.equals("1")) {
							mMainRightView.setText("确认收货");
						} else if (sendStatus.equals("2")) {
							mMainRightView.setText("交易已完成");
						} else if (sendStatus.equals("11")) {
							mMainRightView.setText("退回");
						}

					}

				}
			}

		} else {
			if (TsouConfig.APP_CID.equals("1816") && HelpClass.isEqual(mChid, "68537")) {
				mMainRightView.setVisibility(View.VISIBLE);
				mMainRightView.setText("申请加入");
				mMainRightView.setBackgroundResource(0);
				mMainRightView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(mContext, EditBBSReport.class);
						intent.putExtra("Extra", EditBBSReport.TASK_FEEDBACK);
						intent.putExtra("ExtraTitle", "申请加入");
						startActivity(intent);

					}
				});
			}
		}
	}

	/**
	 * Posts a reply for the item given by mID and myType, titled with beanTitle. Login is
	 * required, and blank trimmed text only shows a toast. On success the input and help texts are
	 * cleared and the list reloads from empty through onLoadMore, which only fetches when no load
	 * is already running.
	 */
	private void comment() {
		if (!isUserLogin()) {

			Intent intent = new Intent();
			intent.setClass(mContext, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			intent.putExtra("ExtraHasBack", true);
			startActivity(intent);

		} else {
			content = mCommentsEditText.getText().toString().trim();

			if (TextUtils.isEmpty(content)) {

				mToastShow.show("请输入回复内容");

			} else {

				mCommonAsyncTask.taskSendReport(mID, myType, beanTitle, content, null, new TaskStatusListener<AsyncResult<Integer>>() {

					@Override
					public void onResult(ResultType type, AsyncResult<Integer> t, LoadedFrom loadedFrom) {

						if (type == ResultType.SUCCESS) {

							mCommentsEditText.setText("");

							mHelpView2.setVisibility(View.GONE);
							mHelpView.setVisibility(View.GONE);
							mCommentsEditText.clearFocus();
							mBaseAdapter.clear();
							onLoadMore();

						}
					}
				});
			}
		}
	}


	/**
	 * Dispatches on view id: the send button, the title-bar button, the right layout, the retry
	 * help text and the footer order button each get their own branch.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_send) {
			comment();

		} else if (v.getId() == R.id.main_right_btn) {

			if (TypeConstant.BLOG.equals(mType)) {

				Intent intent = new Intent(mContext, EditBBSReport.class);
				intent.putExtra("Extra", EditBBSReport.TASK_BBSREPORT);
				intent.putExtra("ExtraChid", mChid);
				intent.putExtra("ExtraTypeID", mTypeID);

				// Request codes 100 and 1 are passed on, but onActivityResult reloads on any
				// return, whatever the code.
				startActivityForResult(intent, 100);

			}

			else if (TypeConstant.NEEDS.equals(mType)) {

				Intent intent = new Intent(mContext, EditNeedsFbActivity.class);

				String result;

				if (TsouConfig.NEEDS_SEPARATE) {
					result = "发布" + mTitle;
				} else {
					result = "发布信息";
				}

				intent.putExtra("ExtraTitle", result);
				intent.putExtra("ExtraType", mType);
				intent.putExtra("ExtraTypeID", mTypeID);
				intent.putExtra("ExtraChid", mChid);
				startActivityForResult(intent, 1);
			} else if (TypeConstant.SHOPPING.equals(mType)) {

				Intent intent = new Intent(mContext, MainOrderActivity.class);
				intent.putExtra("ExtraHasBack", true);
				startActivity(intent);

			} else if (TypeConstant.ADDRESS.equals(mType)) {

				Intent intent = new Intent(mContext, TsouAddressActivity.class);
				intent.putExtra("ExtraTitle", mContext.getString(R.string.new_address));
				intent.putExtra("ExtraHasRight", true);

				startActivityForResult(intent, 1);

			} else if (TypeConstant.SEARCH.equals(mType)) {
				// Search lists offer posting only in the listed apps: a forum report for two of
				// them, and the needs editor of type "needs" for two others.
				if (HelpClass.isEqual(TsouConfig.APP_CID, "1412", "1395")) {
					Intent intent = new Intent(mContext, EditBBSReport.class);
					intent.putExtra("Extra", EditBBSReport.TASK_BBSREPORT);
					intent.putExtra("ExtraChid", mChid);
					startActivityForResult(intent, 100);
				} else if (HelpClass.isEqual(TsouConfig.APP_CID, "1897", "1998")) {

					Intent intent = new Intent(mContext, EditNeedsFbActivity.class);

					String result;

					if (TsouConfig.NEEDS_SEPARATE) {
						result = "发布" + mTitle;
					} else {
						result = "发布信息";
					}

					intent.putExtra("ExtraTitle", result);
					intent.putExtra("ExtraType", "needs");
					intent.putExtra("ExtraTypeID", mTypeID);
					intent.putExtra("ExtraChid", mChid);
					startActivityForResult(intent, 1);
				}
			} else if (TypeConstant.ORDERDETIAL.equals(mType)) {

				String payStatus = orderBean.getPayStatus();
				String sendStatus = orderBean.getSendStatus();

				// An unpaid order opens the payment web page for its order number and finishes the
				// host activity. A paid order with send status "0" or "1" asks for confirmation,
				// then sends the status request.
				if (payStatus.equals("0")) {

					String httpUrl = NetworkConstant.sPortServe() + "Alipay_Send?str=" + orderBean.getOrdernum();

					AppShareData.contentSign = TypeConstant.TXT;

					Intent intent = new Intent(mContext, WebViewShow.class);
					intent.putExtra("ExtraWebUrl", httpUrl);
					intent.putExtra("ExtraTitle", "支付宝");
					mContext.startActivity(intent);
					((Activity) mContext).finish();

				} else {
					if (sendStatus.equals("0") || sendStatus.equals("1")) {

						AlertDialog.Builder b = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("要确认收货吗？");
						b.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {

								new AsyncTask<String, Void, Integer>() {

									@SuppressLint("NewApi")
									@Override
									protected Integer doInBackground(String... params) {

										String httpUrl = ServersPort.getInstance().Order_Status(params[0]);


										Protocol p = Protocol.getInstance(mContext);

										String JSONString = null;
										try {
											JSONString = p.getJsonData(httpUrl);

											// The order counts as confirmed only when the body is
											// exactly "1". A null body, "", "[]", any other text
											// or an AppException all give -1 and a failure toast.
											if (JSONString == null) {
												return -1;
											}
											if (JSONString.isEmpty() || JSONString.equals("[]")) {

											} else {
												if (JSONString.equals("1")) {

													return 1;
												}
											}
										} catch (AppException e) {
											e.printStackTrace();
											return -1;

										}

										return -1;
									}

									@Override
									protected void onPostExecute(Integer result) {

										// On success the order list listener is told to reload
										// before the host activity finishes.
										if (result == 1) {
											mToastShow.show("确认收货成功");
											if (orderReflushListener != null) {
												orderReflushListener.reflush();
											}
											((Activity) mContext).finish();
										} else {
											mToastShow.show("确认收货失败");
										}
									}
								}.execute(orderBean.getId());

							}
						}).setNeutralButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {

								dialog.cancel();
							}
						}).show();

					}
				}

			}

		} else if (v.getId() == R.id.layout_right) {
			// Mirrors the title-bar branch with small differences: the blog report sends no type
			// id, and shopping opens the order list through Skip instead of the order activity.
			if (TypeConstant.BLOG.equals(mType)) {

				Intent intent = new Intent(mContext, EditBBSReport.class);
				intent.putExtra("Extra", EditBBSReport.TASK_BBSREPORT);
				intent.putExtra("ExtraChid", mChid);
				startActivityForResult(intent, 100);

			}

			else if (TypeConstant.NEEDS.equals(mType)) {

				Intent intent = new Intent(mContext, EditNeedsFbActivity.class);

				String result;

				if (TsouConfig.NEEDS_SEPARATE) {
					result = "发布" + mTitle;
				} else {
					result = "发布信息";
				}

				intent.putExtra("ExtraTitle", result);
				intent.putExtra("ExtraType", mType);
				intent.putExtra("ExtraTypeID", mTypeID);
				intent.putExtra("ExtraChid", mChid);
				startActivityForResult(intent, 1);
			} else if (TypeConstant.SHOPPING.equals(mType)) {

				Intent intent = new Skip(getContext()).getListIntent(TypeConstant.ORDER, TypeConstant.ID_0, "", getContext().getString(R.string.order));

				startActivity(intent);


			} else if (TypeConstant.ADDRESS.equals(mType)) {

				Intent intent = new Intent(mContext, TsouAddressActivity.class);
				intent.putExtra("ExtraTitle", mContext.getString(R.string.new_address));
				intent.putExtra("ExtraHasRight", true);

				startActivityForResult(intent, 1);

			} else if (TypeConstant.ORDERDETIAL.equals(mType)) {

				String payStatus = orderBean.getPayStatus();
				String sendStatus = orderBean.getSendStatus();

				if (payStatus.equals("0")) {

					String httpUrl = NetworkConstant.sPortServe() + "Alipay_Send?str=" + orderBean.getOrdernum();

					AppShareData.contentSign = TypeConstant.TXT;

					Intent intent = new Intent(mContext, WebViewShow.class);
					intent.putExtra("ExtraWebUrl", httpUrl);
					intent.putExtra("ExtraTitle", "支付宝");
					mContext.startActivity(intent);
					((Activity) mContext).finish();

				} else {
					if (sendStatus.equals("0") || sendStatus.equals("1")) {

						AlertDialog.Builder b = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("要确认收货吗？");
						b.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {

								new AsyncTask<String, Void, Integer>() {

									@SuppressLint("NewApi")
									@Override
									protected Integer doInBackground(String... params) {

										String httpUrl = ServersPort.getInstance().Order_Status(params[0]);


										Protocol p = Protocol.getInstance(mContext);

										String JSONString = null;
										try {
											JSONString = p.getJsonData(httpUrl);

											if (JSONString == null) {
												return -1;
											}
											if (JSONString.isEmpty() || JSONString.equals("[]")) {

											} else {
												if (JSONString.equals("1")) {

													return 1;
												}
											}
										} catch (AppException e) {
											e.printStackTrace();
											return -1;

										}

										return -1;
									}

									@Override
									protected void onPostExecute(Integer result) {

										if (result == 1) {
											mToastShow.show("确认收货成功");
											if (orderReflushListener != null) {
												orderReflushListener.reflush();
											}
											((Activity) mContext).finish();
										} else {
											mToastShow.show("确认收货失败");
										}
									}
								}.execute(orderBean.getId());

							}
						}).setNeutralButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {

								dialog.cancel();
							}
						}).show();

					}
				}

			}

		} else if (v.getId() == R.id.listHelpText) {

			// Restores the loading state and reloads. The listener is removed so that repeated
			// taps cannot start more loads before the next FAILED result attaches it again.
			mHelpView.setText(R.string.data_loading);
			mProgressBar.setVisibility(View.VISIBLE);
			getData(false);

			mHelpView.setOnClickListener(null);
		} else if (v.getId() == R.id.btnOrder) {
			if (TypeConstant.SHOPPING.equals(mType)) {
				if (!(mBaseAdapter.getCount() > 0)) {
					mToastShow.show("购物车为空");
					return;
				}

				CheckedCount();
				if (check == 0) {
					mToastShow.show("您还没有选择任何商品");
				} else {
					Intent intent = new Skip(mContext).getListIntent(TypeConstant.ADDRESS, TypeConstant.ID_0, "", mContext.getString(R.string.address)).putExtra("ExtraHasRight", true).putExtra("uncheckedList", (ArrayList<ShoppingBean>) uncheckedList);

					startActivity(intent);
				}
			} else if (TypeConstant.ADDRESS.equals(mType)) {

				progressDialog.show();

				String addressId = ((AddressAdapter) mBaseAdapter).getCheckedAddressId();

				new do_cartDelAsync().execute(addressId);

			}
		}

	}

	/**
	 * Static, so the count and unchecked items survive from the shopping list instance to the
	 * address list instance that places the order.
	 */
	private static int check;
	private static List<ShoppingBean> uncheckedList;

	/**
	 * Walks every adapter item as a ShoppingBean and recreates both static fields. For example,
	 * three items with two checked give check 2 and an uncheckedList holding the third item.
	 */
	public int CheckedCount() {

		check = 0;
		uncheckedList = new ArrayList<ShoppingBean>();

		for (int i = 0; i < mBaseAdapter.getCount(); i++) {

			ShoppingBean data = (ShoppingBean) mBaseAdapter.getItem(i);

			if (data.isIschecked()) {

				check++;

			} else {

				uncheckedList.add(data);
			}

		}
		return check;
	}

	// Puts the items that were not ordered back into the shopping cart
	private void cart_add() {
		if (uncheckedList == null || uncheckedList.size() <= 0) {

			return;
		}

		StaticConstant.cartAdd = false;
		for (int i = 0; i < uncheckedList.size(); i++) {
			ShoppingBean bean = uncheckedList.get(i);

			addToCart(bean.getIsGroup(), bean.getProid());

		}
	}

	/**
	 * Posts the order for the given address id. Any non-empty body other than "[]" counts as
	 * success; then the unchecked items are re-added, the order list opens and the host activity
	 * finishes. On failure it shows a toast and still finishes.
	 */
	private void createOrder(String address) {
		new AsyncTask<String, Void, Integer>() {

			@SuppressLint("NewApi")
			@Override
			protected Integer doInBackground(String... params) {

				String httpUrl = ServersPort.getInstance().Order_Add(params[0]);


				Protocol p = Protocol.getInstance(mContext);

				String JSONString = null;

				try {
					JSONString = p.getJsonData(httpUrl);

					if (JSONString == null) {
						return -1;
					}
					if (JSONString.isEmpty() || JSONString.equals("[]")) {

					} else {

						return 1;
					}
				} catch (AppException e) {
					e.printStackTrace();

					return -1;

				}

				return -1;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected void onPostExecute(Integer result) {
				progressDialog.dismiss();

				Activity activity = (Activity) mContext;

				if (result != 1) {

					mToastShow.show("订单生成失败");
					activity.finish();
				} else {

					cart_add();
					mToastShow.show("已成功生成一条订单");
					Intent intent = new Intent(mContext, MainOrderActivity.class);
					intent.putExtra("ExtraHasBack", true);
					startActivity(intent);
					activity.finish();
				}

			}
		}.execute(address);
	}

	/**
	 * Called by XListView on pull-up, and reused after a comment is sent or deleted to reload from
	 * an emptied adapter.
	 */
	@Override
	public void onLoadMore() {

		if (!isLoadData) {

			getData(false);
		}
	}

	/**
	 * Opens the content screen for a comment's target. The mChid and mType parameters shadow the
	 * fields and carry the comment's link id and the list type, while mTypeID still comes from the
	 * field. uid is passed only for needs.
	 */
	private void skip(String mChid, String mType, TsouBean bean, String uid) {
		Skip skip = new Skip(mContext);
		if (TypeConstant.NEWS.equals(mType)) {

			skip.skipToNewsContentActivity(mChid, mType, mTypeID, "", bean);
		} else if (TypeConstant.NEEDS.equals(mType)) {

			skip.skipToNeedsContentActivity(mChid, mType, mTypeID, "", bean, null, uid);
		} else if (TypeConstant.COMPANY.equals(mType)) {

			skip.skipToCompanyContentActivity(mChid, mType, mTypeID, "", bean, null);
		} else if (TypeConstant.PRODUCT.equals(mType)) {

			skip.skipToProductContentActivity(mChid, mType, mTypeID, "", bean, null);
		} else if (TypeConstant.GROUP.equals(mType)) {

			skip.skipToGroupContentActivity(mChid, mType, mTypeID, "", bean, null);
		} else if (TypeConstant.SHOW.equals(mType)) {

			skip.skipToShowContentActivity(mChid, mType, mTypeID, "", bean, null);
		} else if (TypeConstant.IMAGE.equals(mType)) {

			skip.skipToImageContentActivity(mChid, mType, mTypeID, "", bean, null);
		} else if (TypeConstant.BLOG.equals(mType)) {

			skip.skipToBlogContentActivity(mChid, mType, mTypeID, "", bean, null);

		}
	}

	/**
	 * Subtracts the header count, checks the index against both the list and the adapter's data,
	 * then routes by type. The routing order matters: comment type id 0 comes first, then original
	 * search, share, shopping and order detail, then the current order, address and menu types,
	 * then type-or-original matches. A search for "tea||news" has mType SEARCH and mOrignalType
	 * "news", so it reaches the news branch.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		XListView listView = (XListView) parent;
		int headerCount = listView.getHeaderViewsCount();
		int i = position - headerCount;

		if (i < 0 || i >= listView.getCount()) {
			Log.v(TAG, "Invalid position:" + i + " headerCount:" + headerCount);
			return;
		}
		Adapter adapter = parent.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {

			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}

		if (mBaseAdapter == null || !(mBaseAdapter.getList().size() > i)) {
			return;
		}

		Skip skip = new Skip(mContext);

		if (TypeConstant.COMMENT.equals(mType) && TypeConstant.ID_0.equals(mTypeID)) {

			MyCommentsBean bean = (MyCommentsBean) mBaseAdapter.getList().get(i);

			String iid = bean.getLinkid();
			String uid = bean.getUid();

			skip(iid, mType, bean, uid);


		} else if (TypeConstant.SEARCH.equals(mOrignalType)) {

			// App 205 uses the generic content route; other apps open search hits as news items.
			if (HelpClass.isEqual(TsouConfig.APP_CID, "205")) {
				skip.skipToContentActivity(TypeConstant.NEWS, mTypeID, mBaseAdapter.getItem(i));
			} else {
				skip.skipToNewsContentActivity(mBaseAdapter.getItem(i).getIid(), TypeConstant.NEWS, mTypeID, mExtra, mBaseAdapter.getItem(i));
			}
		} else if (TypeConstant.SHARE.equals(mOrignalType)) {

			skip.skipToContentActivity(mBaseAdapter.getItem(i).getType(), mTypeID, mBaseAdapter.getItem(i));
		} else if (TypeConstant.SHOPPING.equals(mOrignalType) || TypeConstant.ORDERDETIAL.equals(mOrignalType)) {

			ShoppingBean data = (ShoppingBean) mBaseAdapter.getItem(i);

			// A cart or order-detail item opens the group screen when its group flag is "1", and
			// the product screen otherwise.
			if (data.getIsGroup() != null && data.getIsGroup().equals("1")) {

				skip.skipToGroupContentActivity(mBaseAdapter.getItem(i).getChid(), TypeConstant.GROUP, mBaseAdapter.getItem(i).getTypeid(), "", mBaseAdapter.getItem(i), null);
			} else {
				skip.skipToProductContentActivity(mBaseAdapter.getItem(i).getChid(), TypeConstant.PRODUCT, mBaseAdapter.getItem(i).getTypeid(), "", mBaseAdapter.getItem(i), null);
			}

		} else if (TypeConstant.ORDER.equals(mType)) {

			OrderBean bean = (OrderBean) mBaseAdapter.getItem(i);

			Intent intent = new Skip(mContext).getListIntent(TypeConstant.ORDERDETIAL, TypeConstant.ID_0, bean.getOrdernum(), mContext.getString(R.string.order_detial)).putExtra(
			        "ExtraContentBean", bean).putExtra("ExtraHasRight", true);

			startActivity(intent);

		} else if (TypeConstant.ADDRESS.equals(mType)) {

			// The address row position comes from the row view's tag, not from i. The invalidate
			// call redraws every row so that only the chosen address shows as checked.
			int pos = (Integer) view.getTag();

			((AddressAdapter) mBaseAdapter).setCheckedPosition(pos);
			mBaseAdapter.notifyDataSetInvalidated();
		} else if (TypeConstant.MENU.equals(mType)) {

			skip.skipToListActivity((ChannelBean) mBaseAdapter.getItem(i));
		} else if (TypeConstant.NEWS.equals(mType) || TypeConstant.NEWS.equals(mOrignalType)) {

			skip.skipToNewsContentActivity(mBaseAdapter.getItem(i).getIid(), TypeConstant.NEWS, mTypeID, mExtra, mBaseAdapter.getItem(i));
		} else if (TypeConstant.NEEDS.equals(mType) || TypeConstant.NEEDS.equals(mOrignalType)) {

			skip.skipToNeedsContentActivity(mBaseAdapter.getItem(i).getIid(), TypeConstant.NEEDS, mTypeID, mExtra, mBaseAdapter.getItem(i), (NeedsBean) mBaseAdapter.getItem(i), "");
		} else if (TypeConstant.COMPANY.equals(mType) || TypeConstant.COMPANY.equals(mOrignalType)) {

			skip.skipToCompanyContentActivity(mChid, TypeConstant.COMPANY, mTypeID, mExtra, mBaseAdapter.getItem(i), (ImageListBean) mBaseAdapter.getItem(i));
		} else if (TypeConstant.PRODUCT.equals(mType) || TypeConstant.PRODUCT.equals(mOrignalType)) {

			skip.skipToProductContentActivity(mBaseAdapter.getItem(i).getProid(), TypeConstant.PRODUCT, mTypeID, mExtra, mBaseAdapter.getItem(i), (ImageListBean) mBaseAdapter.getItem(i));
		} else if (TypeConstant.GROUP.equals(mType) || TypeConstant.GROUP.equals(mOrignalType)) {

			skip.skipToGroupContentActivity(mBaseAdapter.getItem(i).getGid(), TypeConstant.GROUP, mTypeID, mExtra, mBaseAdapter.getItem(i), (ImageListBean) mBaseAdapter.getItem(i));

		} else if (TypeConstant.SHOW.equals(mType) || TypeConstant.SHOW.equals(mOrignalType)) {

			skip.skipToShowContentActivity(mBaseAdapter.getItem(i).getId(), TypeConstant.SHOW, mTypeID, mExtra, mBaseAdapter.getItem(i), (ShowBean) mBaseAdapter.getItem(i));
		} else if (TypeConstant.IMAGE.equals(mType) || TypeConstant.IMAGE.equals(mOrignalType)) {

			skip.skipToImageContentActivity(mBaseAdapter.getItem(i).getIid(), TypeConstant.IMAGE, mTypeID, mExtra, mBaseAdapter.getItem(i), (ImageListBean) mBaseAdapter.getItem(i));
		} else if (TypeConstant.BLOG.equals(mType) || TypeConstant.BLOG.equals(mOrignalType)) {

			skip.skipToBlogContentActivity(((BlogBean) mBaseAdapter.getItem(i)).getBid(), TypeConstant.BLOG, mTypeID, mExtra, mBaseAdapter.getItem(i), (BlogBean) mBaseAdapter.getItem(i));
		} else {

			skip.skipToContentActivity(mOrignalType, mTypeID, mBaseAdapter.getItem(i));
		}

	}

	/**
	 * Any return from a launched activity empties the list and reloads it. Result code 100 also
	 * clicks the title-bar button again.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mBaseAdapter.clear();
		getData(false);
		if (resultCode == 100) {

			mMainRightView.performClick();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Removes the unselected items from the cart, then creates the order
	class do_cartDelAsync extends AsyncTask<String, Void, Integer> {

		String addressId;

		@Override
		protected void onPostExecute(Integer result) {
			ToastShow.getInstance(mContext);
			if (result == 1) {

				// On success the shopping screen's static arrays are replaced with new 100-slot
				// arrays before the order is created.
				MainShopcartActivity.array = new int[100];
				MainShopcartActivity.checks = new int[100];
				createOrder(addressId);
			} else {
				progressDialog.dismiss();
				mToastShow.show("订单生成失败");
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected Integer doInBackground(String... params) {

			addressId = params[0];
			try {
				for (int i = 0; i < uncheckedList.size(); i++) {

					ShoppingBean data = uncheckedList.get(i);

					httpUrl = ServersPort.getInstance().Cart_Del(data.getId());

					Protocol p = Protocol.getInstance(mContext);

					String JSONString = p.getJsonData(httpUrl);

					if (JSONString == null || JSONString.isEmpty() || JSONString.equals("[]") || !JSONString.equals("1")) {

						return 0;
					}
				}
			} catch (AppException e) {
				e.printStackTrace();
				return 0;
			}

			return 1;

		}

	}

	/**
	 * Passes no status listener, so the result of each re-add is not checked.
	 */
	private void addToCart(String isGroup, String proid) {

		mCommonAsyncTask.taskAddToShoppingCart(isGroup + "", proid, null);

	}

	protected boolean isUserLogin() {

		// A user counts as logged in whenever AppShareData.userId is non-empty.
		return !HelpClass.isEmpty(AppShareData.userId);

	}

	/**
	 * Prefills the reply bar for the long-pressed comment and replaces the send button's listener.
	 * From then on, a send posts with that comment's title instead of going through comment(), and
	 * hides the bar on success.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		XListView listView = (XListView) parent;
		int headerCount = listView.getHeaderViewsCount();
		final int pos = position - headerCount;

		if (pos < 0 || pos >= mBaseAdapter.getCount()) {
			Log.v(TAG, "Invalid position:" + position + " headerCount:" + headerCount);
			return false;
		}

		CommentsAdapter adapter = (CommentsAdapter) mBaseAdapter;

		final MyCommentsBean bean = adapter.getItem(pos);
		mCommentLayout.setVisibility(View.VISIBLE);

		// For a guest author, the prefill is "@", the uid, the guest marker and a trailing space.
		if (nameList.get(pos).contains("游客")) {
			mCommentsEditText.setText("@" + bean.getUid() + "游客 ");
		} else {
			mCommentsEditText.setText("@" + nameList.get(pos));
		}

		mSendView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!isUserLogin()) {

					Intent intent = new Intent();
					intent.setClass(mContext, LoadOrRegister.class);
					intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
					startActivity(intent);
				} else {

					content = mCommentsEditText.getText().toString().trim();

					if (TextUtils.isEmpty(content)) {

						mToastShow.show("请输入回复内容");
					} else {

						mCommonAsyncTask.taskSendReport(mID, myType, bean.getTitle(), content, null, new TaskStatusListener<AsyncResult<Integer>>() {

							@Override
							public void onResult(ResultType type, AsyncResult<Integer> t, LoadedFrom loadedFrom) {

								if (type == ResultType.SUCCESS) {

									mCommentsEditText.setText("");

									mCommentsEditText.clearFocus();
									mBaseAdapter.clear();
									onLoadMore();
									mCommentLayout.setVisibility(View.GONE);
								}
							}
						});
					}
				}
			}
		});
		return true;
	}

	/**
	 * Running cart total fed by price broadcasts. Negative deltas are ignored while the total is
	 * 0. With "#.00", a total of 12.5 prints as "12.50" and 0.5 prints as ".50"; when the total
	 * returns to exactly 0, "0.0" is printed instead.
	 */
	private float sum = 0;

	private void setTotalMoney(float temp) {
		if (sum == 0 && temp < 0) {
			return;
		}
		sum += temp;
		if (sum != 0) {
			DecimalFormat df = new DecimalFormat("#.00");
			tvTotal.setText(mContext.getString(R.string.total) + df.format(sum) + mContext.getString(R.string.yuan));
		} else {
			tvTotal.setText(mContext.getString(R.string.total) + 0.0 + mContext.getString(R.string.yuan));
		}
	}

	/**
	 * Sums price times quantity over the shopping items; for example, price "3.5" with num "2"
	 * adds 7 and prints "7.00". Both strings must parse as floats.
	 */
	private void setTotalMoneyText(List<? extends TsouBean> data) {
		float sum = 0;
		for (TsouBean bean : data) {

			if (bean instanceof ShoppingBean) {

				sum += (Float.parseFloat(((ShoppingBean) bean).getPrice()) * Float.parseFloat(((ShoppingBean) bean).getNum()));
			}
		}

		if (sum != 0) {
			DecimalFormat df = new DecimalFormat("#.00");
			tvTotal.setText(mContext.getString(R.string.total) + df.format(sum) + mContext.getString(R.string.yuan));
		} else {
			tvTotal.setText(mContext.getString(R.string.total) + 0.0 + mContext.getString(R.string.yuan));
		}

	}

	private RelativeLayout rlFooter;
	private TextView tvTotal;
	private Button btnOrder;

	private Intent mIntent;

	@Override
	public void onDestroy() {
		super.onDestroy();

		AppShareData.isMainSearch = false;
		AppShareData.currentType = null;
	}

	/**
	 * Each "Broadcast_price" intent adds its "price" float, default 0, to the running total.
	 */
	public class MyBroadcastreceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			float temp = intent.getFloatExtra("price", 0);
			setTotalMoney(temp);
		}
	}

	private MyBroadcastreceiver receiver;

	/**
	 * A new receiver is registered on every resume, and onPause unregisters it, so the two calls
	 * must stay paired.
	 */
	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("Broadcast_price");
		receiver = new MyBroadcastreceiver();
		mContext.registerReceiver(receiver, filter);

	}

	@Override
	public void onPause() {
		super.onPause();
		mContext.unregisterReceiver(receiver);
	}

	@Override
	protected boolean isNeedRefreshed() {

		return true;
	}

	/**
	 * The dialog message depends on whether this is a comment list; every other mode shows the
	 * order-creation message.
	 */
	private void initProgress() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle("请稍等");
		if (TypeConstant.COMMENT.equals(mType)) {
			progressDialog.setMessage("正在加载数据...");
		} else {
			progressDialog.setMessage("正在生成订单...");
		}
	}

	/**
	 * Registered only for comment lists with type id 0 or 1. Logged-out users are sent to login
	 * with request code 0, which reloads the list on return. Otherwise the user confirms,
	 * taskDeleteMyComment runs with the comment's logo and id, and the list reloads. It returns
	 * false only when the position is out of range.
	 */
	private OnItemLongClickListener longClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			if (!isUserLogin()) {
				Intent intent = new Intent(mContext, LoadOrRegister.class).putExtra("ExtraHasBack", true);
				startActivityForResult(intent, 0);
			} else {
				XListView listView = (XListView) parent;
				int headerCount = listView.getHeaderViewsCount();
				final int pos = position - headerCount;

				if (pos < 0 || pos >= mBaseAdapter.getCount()) {
					return false;
				}

				if (TypeConstant.COMMENT.equals(mType) && (TypeConstant.ID_0.equals(mTypeID) || "1".equals(mTypeID))) {
					AlertDialog.Builder b = new AlertDialog.Builder(mContext).setTitle(R.string.delete).setMessage(R.string.tip_delete)
							.setPositiveButton(R.string.determine, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									MyCommentsBean bean = (MyCommentsBean) mBaseAdapter.getItem(pos);

									mCommonAsyncTask.taskDeleteMyComment(bean.getLogo(), bean.getId(), new TaskStatusListener<AsyncResult<Integer>>() {

										@Override
										public void onResult(ResultType type, AsyncResult<Integer> t, LoadedFrom loadedFrom) {
											if (type == ResultType.SUCCESS) {
												mBaseAdapter.clear();
												onLoadMore();

											}
										}
									});
								}
							}).setNegativeButton(R.string.cancel, null);

					b.show();
				}
			}
			return true;
		}
	};
	/**
	 * Author names for every loaded comment, filled in getData and indexed by the adjusted click
	 * position.
	 */
	private List<String> nameList;

	private ToastShow mToastShow;

	/**
	 * Created in initProgress at the start of initView and shared by sorting, comment loading and
	 * ordering.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * Map-based search. The parameters are the fixed first value, latitude, longitude and keyword,
	 * in that order, sent as an HTTP GET to the server base URL and parsed as ImageListBean items.
	 * An empty or "[]" body leaves result.list null, and an exception before the result is created
	 * leaves the whole result null; either way it is handed to setDataSource.
	 */
	public class MapSearchTask extends AsyncTask<String, Void, AsyncResult> {

		@SuppressLint("NewApi")
		@Override
		protected AsyncResult doInBackground(String... params) {
			AsyncResult result = null;
			Protocol p;
			try {
				String httpUrl = NetworkConstant.sPortServe() + ServersPort.getInstance().getMapSearchList(params[0] + "", params[1] + "", params[2] + "", params[3] + "");
				p = Protocol.getInstance(mContext);
				String JSONString = p.getHttpGet(httpUrl);

				result = new AsyncResult<TsouBean>();

				List<ImageListBean> list = null;

				Type listType = new TypeToken<ArrayList<ImageListBean>>() {
				}.getType();
				Gson gson = new Gson();

				if ((JSONString == null) || JSONString.isEmpty() || JSONString.equals("[]")) {

				} else {
					list = gson.fromJson(JSONString, listType);
					result.list = list;

				}
			} catch (Exception e) {

				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(AsyncResult result) {

			setDataSource(result);
		}
	}
}
