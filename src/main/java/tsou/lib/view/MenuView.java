/*
 * Builds a tabbed channel screen. It fetches the channel list for the channel id taken from the
 * intent, then builds one page per channel, either a SingleView or a TsouListView, and hands them
 * to MenuViewPager. Each page change updates the shared search channel id and sets the title bar's
 * right button (publish, search or hidden) from the channel type and the app id. Pressing that
 * button opens a publish editor, and on return the current page's list is cleared and reloaded.
 * mData and mPageViews are kept index-aligned, and mPosition indexes both.
 */
package tsou.lib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.activity.MainSearchActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.NetworkCheck;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.widget.MenuViewPager;
import tsou.widget.MyADLayout;
import tsou.widget.XListView;

public class MenuView extends BaseView implements View.OnClickListener {

	/** 频道ID **/
	private String mChid;

	/**
	 * Channel-list URL built in setIntent from mChid; it is left unset when the channel id is
	 * empty.
	 */
	private String httpUrl;

	private ProgressBar mProgressBar;
	private TextView mHelpView;
	/**
	 * One page view per entry of mData, in the same order, so a pager position indexes both lists.
	 */
	private ArrayList<View> mPageViews;

	/** 频道栏目数据 **/
	public List<ChannelBean> mData;

	private MenuViewPager mMenuViewPager;
	private MyADLayout mADLayout;
	private ViewSwitcher mViewSwitcher;
	/**
	 * Cleared to false on every outcome of the channel load.
	 */
	private boolean isLoadData;
	/**
	 * Index of the current page, set by reLoad and by page changes; used for the initial selection
	 * and to find the list to refresh in onActivityResult.
	 */
	public int mPosition;
	/**
	 * When true, initRadioButton skips the ad request; set through isChannel.
	 */
	private boolean isLoadChannel = false;

	/**
	 * Passed to setDataSource; false for the first build, then true from the first refurbish call
	 * onward.
	 */
	private boolean refurbish = false;

	/**
	 * Title of the channel bound to the right button, sent as ExtraTitle to the BBS report editor.
	 */
	private String title;

	public MenuView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.menu_activity, null);
		// 初始化页卡的视图集合
		mPageViews = new ArrayList<View>();
		mData = new ArrayList<ChannelBean>();
		mMenuViewPager = (MenuViewPager) findViewById(R.id.menuViewPager);
		mADLayout = (MyADLayout) findViewById(R.id.adLayout);
		mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mHelpView = (TextView) findViewById(R.id.listHelpText);
		// Runs after all views are found, because the load callback writes to mViewSwitcher,
		// mProgressBar and mHelpView.
		initRadioButton();
	}

	/**
	 * Rebuilds the pages from the mData already loaded, without a new request, and passes
	 * refurbish=true to the pager.
	 */
	public void refurbish() {
		mPageViews.clear();
		mPageViews = new ArrayList<View>();
		refurbish = true;
		initPager();

	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> resultList)
			throws Exception {

	}

	@Override
	public void setIntent(Intent intent) {
		mChid = intent.getStringExtra("ExtraChid");
		// A missing extra becomes "", so the isEmpty check and the later comparisons against mChid
		// see a string and not null.
		mChid = mChid == null ? "":mChid;
		if (!HelpClass.isEmpty(mChid)) {
			httpUrl = ServersPort.getInstance().Channel_List(mChid);
		}
	}

	/**
	 * Fluent setter that returns this so it can be chained after the constructor.
	 */
	public MenuView isChannel(boolean isLoadChannel) {
		this.isLoadChannel = isLoadChannel;
		return this;
	}

	/**
	 * 加载广告和频道数据
	 * */
	private void initRadioButton() {
		if (!isLoadChannel) {
			mCommonAsyncTask.taskInitAD(mADLayout, mChid, null);
		}
		mCommonAsyncTask.taskInitChannel(httpUrl,
				new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {

					@Override
					public void onResult(AsyncResult.ResultType status,
							AsyncResult<ChannelBean> result,
							Async.LoadedFrom loadedFrom) {
						if (status == AsyncResult.ResultType.SUCCESS) {
							if (result.list != null && result.list.size() > 0) {
								// Calls showNext only while the first child is still shown; with
								// two children a second showNext would wrap back to the first.
								if (mViewSwitcher.getDisplayedChild() == 0) {
									mViewSwitcher.showNext();
								}
								isLoadData = false;
								// Results are appended to mData, and initPager then builds pages
								// for every entry.
								mData.addAll(result.list);
								initPager();
							}
						} else if (result.type == AsyncResult.ResultType.EMPTY) {
							isLoadData = false;
							mProgressBar.setVisibility(GONE);
							mHelpView.setText(R.string.data_load_empty);
							new NetworkCheck(mContext);
							// For an empty result the click listener is removed, so tapping the
							// message does not retry.
							mHelpView.setOnClickListener(null);
						} else if (result.type == AsyncResult.ResultType.FAILED
								|| result.type == AsyncResult.ResultType.ERROR) {
							isLoadData = false;
							mProgressBar.setVisibility(GONE);
							mHelpView.setText(R.string.data_load_try);
							new NetworkCheck(mContext);
							mHelpView.setOnClickListener(MenuView.this);
						}
					}
				});
	}

	// 设置当前页位置
	public void reLoad(int num) {
		mPosition = num;
	}

	private void initPager() {
		Skip skip = new Skip(mContext);
		for (int i = 0; i < mData.size(); i++) {
			ChannelBean data = mData.get(i);
			View pageView = null;
			// A second-step channel whose parent id is in this fixed set gets a SingleView page
			// instead of a list.
			if (HelpClass.isEqual("2", data.getChstep())
					&& HelpClass.isEqual(data.getChid1(), "16090", "22626",
							"23231", "25011", "60766")) {
				Intent intent = new Intent();
				intent.putExtra("ExtraChid", data.getChid());
				intent.putExtra("ExtraTitle", data.getTitle());
				intent.putExtra("ExtraType", data.getType());
				intent.putExtra("ExtraTypeID", data.getTypeid());
				SingleView singleView = new SingleView(mContext, intent);
				pageView = singleView.getView();
			} else if (HelpClass.isEqual("2", data.getChstep())
					&& HelpClass.isEqual(data.getChid(), "56007", "60766",
							"69442", "70791")) {
				Intent intent = new Intent();
				intent.putExtra("ExtraChid", data.getChid());
				intent.putExtra("ExtraTitle", data.getTitle());
				intent.putExtra("ExtraType", data.getType());
				intent.putExtra("ExtraTypeID", data.getTypeid());
				SingleView singleView = new SingleView(mContext, intent);
				pageView = singleView.getView();
			} else {

				// APP_CID为228时，这几个频道不存区县选择地址，否则就存
				if (TsouConfig.APP_CID.equals("228")) {
					if (HelpClass.isEqual(data.getChid(), "6332", "6333",
							"6334")) {
						// 去掉区县选择框
						AppShareData.area = "";
					} else if (HelpClass.isEqual(data.getChid(), "6335")) {
						AppShareData.area = AppShareData.area2;
					}
				}

				// List page built from Skip's intent for the channel, with its own title bar
				// turned off.
				TsouListView listView = new TsouListView(getContext(), skip
						.getListIntent(data)
						.putExtra("ExtraTitleBarAble", false));
				pageView = listView.getView();
				// In the SPECIAL category the list's ad layout gets the outer ViewPager.
				if (TsouConfig.APP_CATEGORY == TsouConfig.Category.SPECIAL) {
					listView.getADLayout().setPager(mMenuViewPager.getViewPager());
				}
			}
			mPageViews.add(pageView);
		}
		// Caps the number of tab items the pager shows at once.
		mMenuViewPager.setMaxVisibableItem(4);
		mMenuViewPager.setOnPageChangedListener(new MenuViewPager.OnPageChangedListener() {
			
			@Override
			public void onPageChanged(int position) {
				mPosition = position;
				// Final so the search click listeners below can capture it. The search channel id
				// is set even when the right button is null.
				final ChannelBean data = mData.get(position);
				StaticConstant.searchChid = data.getChid();
				if (mMainRightView == null) {
					return ;
				}
				// The blog publish button appears only for this app id and host channel
				// combination.
				if (TypeConstant.BLOG.equals(data.getType())
						&& HelpClass.isEqual(TsouConfig.APP_CID, "2158")
						&& HelpClass.isEqual(mChid, "84591")) {
					mMainRightView
							.setVisibility(VISIBLE);
					mMainRightView.setOnClickListener(MenuView.this);
					mMainRightView.setText("发布");
					mMainRightView.setTag(data);
					title = data.getTitle();
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMainRightView
							.getLayoutParams();
					params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
					// The left margin scales with screen density; for example, a scaleRate of 1.5
					// gives (int) 127.5 = 127 px.
					params.setMargins((int) (85 * AppStart.scaleRate), 0, 0, 0);
				}
				// 发布事件接口
				else if (TypeConstant.NEEDS.equals(data.getType())) {
					mMainRightView
							.setVisibility(VISIBLE);
					// 搜索频道换过的图标和点击事件恢复为发布
					mMainRightView.setBackgroundResource(R.drawable.bt_select);
					mMainRightView.setOnClickListener(MenuView.this);
					// These checks run after VISIBLE, so for the listed app and channel pairs the
					// button ends up hidden.
					if(TsouConfig.APP_CID.equals("1654") && data.getChid().equals("61026")){
						mMainRightView.setVisibility(GONE);
					}
					if(TsouConfig.APP_CID.equals("1488") && data.getChid().equals("67586")){
						mMainRightView.setVisibility(GONE);
					}
					if(TsouConfig.APP_CID.equals("1843") && HelpClass.isEqual(data.getChid(), "69701", "69702", "69704",
							"69705", "69707", "69708")){
						mMainRightView.setBackgroundResource(0);
					}
					mMainRightView.setText("发布");
					mMainRightView.setTag(data);
					// Reads back the tag just set, so bean is the same channel as data.
					ChannelBean bean = (ChannelBean) mMainRightView
							.getTag();
					title = bean.getTitle();
				} else {
					// Hidden by default; the app-specific id lists below turn it back on as a
					// search button.
					mMainRightView.setVisibility(GONE);
					if (TsouConfig.APP_CID.equals("1726")) {
						if (HelpClass.isEqual(data.getChid(), "64555",
								"64556", "64557", "64558", "64559", "64561",
								"64562", "64563", "64564", "64565", "64567",
								"64568", "64569", "64570", "64571", "64572")) {
							mMainRightView
									.setVisibility(View.VISIBLE);
							mMainRightView.setBackgroundResource(R.drawable.group_search);
							mMainRightView.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Scopes the search to this channel by storing its id,
											// type and type id in StaticConstant before starting
											// MainSearchActivity.
											TsouConfig.IS_MENU_SEARCH_ALL = false;
											Intent searchIntent = new Intent(
													mContext,
													MainSearchActivity.class);
											searchIntent.putExtra(
													"ExtraHasBack", true);

											StaticConstant.searchChid = data
													.getChid();
											StaticConstant.searchType = data
													.getType();
											StaticConstant.searchTypeId = data
													.getTypeid();
											searchIntent.putExtra("ExtraChid", StaticConstant.searchChid);
											startActivity(searchIntent);
										}
									});
						}

						// APP_CID为228时，这几个频道不存区县选择地址，否则就存
						if (TsouConfig.APP_CID.equals("228")) {
							if (HelpClass.isEqual(data.getChid(), "6332",
									"6333", "6334")) {
								// 去掉区县选择框
								AppShareData.area = "";
							} else if (HelpClass.isEqual(data.getChid(),
									"6335")) {
								AppShareData.area = AppShareData.area2;
							}
						}
						
					} 
					else if(TsouConfig.APP_CID.equals("2108")
							&& HelpClass.isEqual(data.getChid(), "82155",
									"82156", "82157", "82095", "82096",
									"82097", "82098", "82099", "82100",
									"82161", "82102", "82103", "82104",
									"82105", "82106", "82107", "82109",
									"82110", "82111", "82112", "82113", 
									"82115", "82116", "82117", "82118", 
									"82140", "82141", "82142", "82143", 
									"82145", "82146", "82147", "82148", 
									"82149", "82150")){
						mMainRightView .setVisibility(View.VISIBLE);
						mMainRightView.setBackgroundResource(R.drawable.group_search);
						mMainRightView.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										TsouConfig.IS_MENU_SEARCH_ALL = false;
										Intent searchIntent = new Intent(
												mContext,
												MainSearchActivity.class);
										searchIntent.putExtra(
												"ExtraHasBack", true);

										StaticConstant.searchChid = data
												.getChid();
										StaticConstant.searchType = data
												.getType();
										StaticConstant.searchTypeId = data
												.getTypeid();
										searchIntent.putExtra("ExtraChid", StaticConstant.searchChid);
										startActivity(searchIntent);
									}
								});
					}
				}
			}
		});
		// The data and page lists go to the pager together, then the stored position is selected.
		mMenuViewPager.setDataSource(mData, mPageViews, refurbish);
		mMenuViewPager.setSelect(mPosition);
	}

	@Override
	public void onClick(View v) {
		// The help text is clickable only after a failed load; tapping it shows the loading state
		// and runs both loads again.
		if (v.getId() == R.id.listHelpText) {
			mHelpView.setText(R.string.data_loading);
			mProgressBar.setVisibility(VISIBLE);
			initRadioButton();
			mHelpView.setOnClickListener(null);
		} else if (v.getId() == R.id.main_right_btn) {
			// The tag is the ChannelBean stored by the page-change listener.
			ChannelBean data = (ChannelBean) v.getTag();
			if (TypeConstant.BLOG.equals(data.getType())) {
				Intent intent = new Intent(mContext,
						EditBBSReport.class);
				intent.putExtra("Extra", EditBBSReport.TASK_BBSREPORT);
				intent.putExtra("ExtraChid", data.getChid());
				intent.putExtra("ExtraTitle", title);
				// The request codes (100 here, 1 below) are not checked by onActivityResult, which
				// refreshes on any result.
				startActivityForResult(intent, 100);
			} else if (TypeConstant.NEEDS.equals(data.getType())) {
				Intent intent = new Intent(mContext, EditNeedsFbActivity.class);
				String title = "";
				// With NEEDS_SEPARATE the editor title names the channel; otherwise a generic
				// title is used.
				if (TsouConfig.NEEDS_SEPARATE) {
					title = "发布" + data.getTitle();
				} else {
					title = "发布信息";
				}
				intent.putExtra("ExtraTitle", title);
				intent.putExtra("ExtraType", data.getType());
				intent.putExtra("ExtraTypeID", data.getTypeid());
				intent.putExtra("ExtraChid", data.getChid());
				startActivityForResult(intent, 1);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		XListView xListView;
		TsouAdapter ada;
		try {
			// Finds the list in the page at mPosition. XListView wraps its adapter in a
			// HeaderViewListAdapter when headers exist, so the wrapper is unwrapped before the
			// cast.
			xListView = (XListView) mPageViews.get(mPosition)
					.findViewById(R.id.xListView);
			Adapter listAdapter = xListView.getAdapter();
			if (listAdapter instanceof HeaderViewListAdapter) {
				listAdapter = ((HeaderViewListAdapter) listAdapter)
						.getWrappedAdapter();
			}
			ada = (TsouAdapter) listAdapter;
			ada.clear();
			xListView.startLoadMore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any back key event, whether down or up, finishes the hosting Activity and consumes the
		// event; with a non-Activity context it returns false.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(getContext() instanceof Activity){
				((Activity)getContext()).finish();
				return true;
			}
			return false;
		}
		
		return super.dispatchKeyEvent(event);
	}

}
