/*
 * Shows the app's home screen or a map of companies, chosen by the "Extra" string in the starting
 * intent. With tag "map" and APP_CID "2203" it only loads a web map into a WebView. Otherwise it
 * inflates main_home and starts Baidu location updates. In map mode it queries nearby companies
 * through QueryCompanylist and adds one marker per company. In home mode it builds the title,
 * weather, search box, channel list and ads from TsouConfig flags. Channels are shared through
 * AppShareData.channelList, and markers and mapList share indices so a clicked marker leads back
 * to its CompanyInfo.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import luki.base.AppException;
import luki.base.AppManager;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouApplication;
import tsou.lib.base.TsouApplication.NotifyLocation;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.AsyncResult.NetType;
import tsou.lib.bean.AsyncResult.ResultType;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.CompanyInfo;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.common.Async;
import tsou.lib.common.Async.LoadedFrom;
import tsou.lib.common.CallClient;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.HomePart;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.DimensionUtility;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.Utils;
import tsou.lib.util.WeatherUtil;
import tsou.lib.view.BaseView;
import tsou.widget.ADLayout;
import tsou.widget.XLoadingView;

/**
 * APP的首页类
 * 
 */
public class MainHomeActivity extends TsouProtocolActivity {
	/**
	 * Holds the "Extra" intent string, which may be null; onCreate, onResume, onPause and
	 * onDestroy all test it against "map".
	 */
	private String tag;
	private WebView mWebView;
	private ImageView mWeatherImage;
	private TextView mWeatherText;

	private ImageView mLogoView;
	private View mADLayout;
	private XLoadingView mXLoadingView;
	private RelativeLayout mHomeWeatherLayout;

	private LinearLayout mUserDefinedLayout;
	private LinearLayout mHomeListContainer;
	/**
	 * Refers to the same list as AppShareData.channelList once channelDatahandle has run.
	 */
	private List<ChannelBean> mChannelBean;
	/**
	 * Static, so it keeps the channel picked by the last channelDatahandle call for any reader of
	 * the class.
	 */
	public static ChannelBean sOtherBottom;

	// 百度地图相关
	private List<CompanyInfo> mapList = new ArrayList<CompanyInfo>();
	/**
	 * Replaced by the company of whichever marker is clicked; until then it holds
	 * CompanyInfo.getCompanyInfo().
	 */
	public CompanyInfo mCompanyInfo = CompanyInfo.getCompanyInfo();
	private MapView mMapView;
	private InfoWindow mInfoWindow;
	/**
	 * Filled by addMarkersToMap in the same order as mapList, so index i in both lists refers to
	 * the same company.
	 */
	public List<Marker> markers;
	private BaiduMap mBaiduMap;
	LocationClient mLocClient;
	public MyLocationListener myListener = new MyLocationListener();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker, mCompanyMarker;
	/**
	 * Static so the static handler can hide it; it refers to the layout of the last activity
	 * created in a non-web branch.
	 */
	private static RelativeLayout relative_map;
	private RelativeLayout relative_home;
	/**
	 * Only the first location fix recentres the map; later fixes just move the location dot.
	 */
	boolean isFirstLoc = true;
	/**
	 * Copied from StaticConstant once in onCreate and sent with the company query, so later
	 * changes to StaticConstant are not used.
	 */
	private double longitude, latitude;

	/** 消息 处理 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			relative_map.setVisibility(View.GONE);
			// 选中底部菜单0
			if (msg.what == 0) {
				Intent itPERSEONAL = new Intent("Map");
				itPERSEONAL.putExtra("tag", 0);
				mContextHome.sendBroadcast(itPERSEONAL);
			}
			// 选中底部菜单1
			else if (msg.what == 1) {
				Intent intentCOLLECTION = new Intent("Map");
				intentCOLLECTION.putExtra("tag", 1);
				mContextHome.sendBroadcast(intentCOLLECTION);
			}
			// 选中底部菜单2
			else if (msg.what == 2) {
				Intent intentCOMMENT = new Intent("Map");
				intentCOMMENT.putExtra("tag", 2);
				mContextHome.sendBroadcast(intentCOMMENT);
			}
			// 选中底部菜单3
			else if (msg.what == 3) {
				Intent intentSHOPPING = new Intent("Map");
				intentSHOPPING.putExtra("tag", 3);
				mContextHome.sendBroadcast(intentSHOPPING);
			}
			// 选中底部菜单4
			else if (msg.what == 4) {
				Intent intentSHARE = new Intent("Map");
				intentSHARE.putExtra("tag", 4);
				mContextHome.sendBroadcast(intentSHARE);
			}
			// 选中底部菜单5
			else if (msg.what == 5) {
				Intent intentOTHER = new Intent("Map");
				intentOTHER.putExtra("tag", 5);
				mContextHome.sendBroadcast(intentOTHER);
			}
			// 选中底部菜单6
			else if (msg.what == 6) {
				Intent intentMAP = new Intent("Map");
				intentMAP.putExtra("tag", 6);
				mContextHome.sendBroadcast(intentMAP);
			}
			// 选中底部菜单7
			else if (msg.what == 7) {
				Intent itSET = new Intent("Map");
				itSET.putExtra("tag", 7);
				mContextHome.sendBroadcast(itSET);
			}
			// 选中底部菜单8
			else if (msg.what == 8) {
				Intent intenthome = new Intent("Map");
				intenthome.putExtra("tag", 8);
				mContextHome.sendBroadcast(intenthome);
			}
			// 选中底部菜单9
			else if (msg.what == 9) {
				Intent itMORE = new Intent("Map");
				itMORE.putExtra("tag", 9);
				mContextHome.sendBroadcast(itMORE);
			}
			// 选中底部菜单10
			else if (msg.what == 10) {
				Intent itSEARCH = new Intent("Map");
				itSEARCH.putExtra("tag", 10);
				mContextHome.sendBroadcast(itSEARCH);
			}
			// 选中底部特殊菜单0
			else if (msg.what == 11) {
				Intent itSPECIAL0 = new Intent("Map");
				itSPECIAL0.putExtra("tag", 11);
				mContextHome.sendBroadcast(itSPECIAL0);
			}
			// 选中底部特殊菜单1
			else if (msg.what == 12) {
				Intent itSPECIAL1 = new Intent("Map");
				itSPECIAL1.putExtra("tag", 12);
				mContextHome.sendBroadcast(itSPECIAL1);
			}
			// 选中底部特殊菜单2
			else if (msg.what == 13) {
				Intent itSPECIAL2 = new Intent("Map");
				itSPECIAL2.putExtra("tag", 13);
				mContextHome.sendBroadcast(itSPECIAL2);
			}
		}

	};

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the intent carries no "Extra"; the web-map test uses "map".equals(tag) so a
		// null tag falls through to the else branch.
		tag = getIntent().getStringExtra("Extra");
		// In this branch no map, location client or markers are created, so the lifecycle methods
		// repeat this test before touching them.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "2203") && "map".equals(tag)) {
			setContentView(R.layout.web);
			mMainTitleView.setText("地图");
			mWebView = (WebView) findViewById(R.id.web);
			// Colour 0 is fully transparent, so the layout behind shows through until the page
			// draws.
			mWebView.setBackgroundColor(0);
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSavePassword(false);
			webSettings.setAllowFileAccess(true);
			webSettings.setBuiltInZoomControls(false);
			mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			mWebView.setWebViewClient(new CallClient(this,
					(ViewSwitcher) findViewById(R.id.viewSwitcherWebLayout)));
			mWebView.requestFocus();
			mWebView.loadUrl("http://map.baidu.com/mobile/webapp/index/index/?itj=45&wtj=wi&ssid=0&from=2001a&uid=&pu=sz%401320_1003%2Cta%40iphone_2_4.4_1_10.4&bd_page_type=1");
		} else {
			setContentView(R.layout.main_home);
			// Both coordinates must be set before getCompanyList runs, because QueryCompanylist
			// reads them in the background.
			longitude = StaticConstant.longitude;
			latitude = StaticConstant.latitude;
			relative_home = (RelativeLayout) findViewById(R.id.relative_home);
			relative_map = (RelativeLayout) findViewById(R.id.relative_map);
			mCurrentMode = LocationMode.NORMAL;
			// Created before getCompanyList starts the query, because onPostExecute adds markers
			// to this list.
			markers = new ArrayList<Marker>(); // mark集合
			mMapView = (MapView) findViewById(R.id.bmapView);
			mBaiduMap = mMapView.getMap();
			mBaiduMap.setMyLocationEnabled(true);// 开启定位图层
			// 定位初始化
			mLocClient = new LocationClient(getApplicationContext());
			mLocClient.registerLocationListener(myListener);
			// 设置定位图层
			mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.location_marker);
			mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker));
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Requests a fix every 1000 ms, and each fix reaches myListener.onReceiveLocation.
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			// Location is started in home mode too, so onDestroy stops the client whenever this
			// branch ran.
			mLocClient.start();
			// Only the exact string "map" selects map mode; a null tag or any other value builds
			// the home page, and both home branches do the same thing.
			if (tag != null) {
				if (tag.equals("map")) {
					// Matched by Utils.onfinishDialog in QueryCompanylist.onPostExecute and in the
					// popup button handler.
					Utils.onCreateDialog(MainHomeActivity.this);
					relative_map.setVisibility(View.VISIBLE);
					relative_home.setVisibility(View.GONE);
					mHeaderView.setVisibility(View.VISIBLE);
					getCompanyList();
				} else {
					relative_map.setVisibility(View.GONE);
					relative_home.setVisibility(View.VISIBLE);
					mHeaderView.setVisibility(View.GONE);
					// init must run before getData, because getData uses mHomeWeatherLayout,
					// mXLoadingView and mADLayout, which init assigns.
					init();
					getData();

				}
			} else {
				relative_map.setVisibility(View.GONE);
				relative_home.setVisibility(View.VISIBLE);
				mHeaderView.setVisibility(View.GONE);
				init();
				getData();
			}
			/** 通过单击marker获取数据并打开 */
			mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					// *******************************************POP弹窗**********************************************//
					// 自定义View，用户可以自定义布局，来实现自己的View
					View mPopView = getLayoutInflater().inflate(
							R.layout.baidu_map_popview, null);
					// 如果通过自定义View得到普通类，需要通过findViewById找到里面的控件
					TextView text = (TextView) mPopView
							.findViewById(R.id.textName);
					Button btn_the_company = (Button) mPopView
							.findViewById(R.id.btn_the_company);
					// 通过点击的marker的位置找到对应的数据
					for (int i = 0; i < markers.size(); i++) {
						if (marker == markers.get(i)) {
							mCompanyInfo = mapList.get(i);
							break;
						}
					}
					// 设置Pop上显示的信息
					text.setText(mCompanyInfo.getTitle());
					// Copies the clicked company field by field into an ImageListBean, which is
					// passed as both of the last two arguments.
					btn_the_company.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							ImageListBean bean = new ImageListBean();
							bean.setChid(mCompanyInfo.getChid());
							bean.setAddress(mCompanyInfo.getAddress());
							bean.setChid1(mCompanyInfo.getChid1());
							bean.setCid(mCompanyInfo.getCid());
							bean.setClick(mCompanyInfo.getClick());
							bean.setContent(mCompanyInfo.getContent());
							bean.setDes(mCompanyInfo.getDes());
							bean.setId(mCompanyInfo.getId());
							bean.setLogo(mCompanyInfo.getLogo());
							bean.setMaplat(mCompanyInfo.getMaplat());
							bean.setMaplng(mCompanyInfo.getMaplng());
							bean.setRegtime(mCompanyInfo.getRegtime());
							bean.setScore(mCompanyInfo.getScore());
							bean.setSort(mCompanyInfo.getSort());
							bean.setTel(mCompanyInfo.getTel());
							bean.setTitle(mCompanyInfo.getTitle());
							Utils.onfinishDialog();
							new Skip(mContext).skipToCompanyContentActivity(
									bean.getChid(), "company", "0", "", bean,
									bean);
						}
					});// 自定义Pop
					LatLng ll = marker.getPosition();
					// -47表示覆盖物相对于地理坐标的垂直偏移
					mInfoWindow = new InfoWindow(mPopView, ll, -47);
					// 使infowindow生效
					mBaiduMap.showInfoWindow(mInfoWindow);
					// Returning true consumes the click, so the map does not handle it further.
					return true;
				}
			});
		}
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// Defaults to a detached ADLayout and is replaced by main_extra_title only when both
		// HOME_HAS_BOTTOM_TAB and HOME_HAS_EXTRA_TOP are set; typeAd and getData branch on which
		// one it holds.
		mADLayout = new ADLayout(this);
		View mainExtraTitle;
		ViewGroup mainTitleLayout;

		BaseView baseView;

		mXLoadingView = (XLoadingView) findViewById(R.id.xLoadingView);
		// The retry button reruns getData, which refetches channels while AppShareData.channelList
		// is still null.
		mXLoadingView.setOnLoadListener(new XLoadingView.OnLoadListener() {

			@Override
			public void onLoad() {
				getData();
			}
		});

		mainExtraTitle = findViewById(R.id.main_extra_title);
		// The top margin is applied only when the parent's LayoutParams support margins; other
		// parent types are left unchanged.
		ViewGroup.LayoutParams params = ((View) mainExtraTitle.getParent())
				.getLayoutParams();
		if (params instanceof MarginLayoutParams) {
			((MarginLayoutParams) params)
					.setMargins(
							0,
							getResources().getDimensionPixelSize(
									R.dimen.homeTopMargin), 0, 0);
		}
		((View) mainExtraTitle.getParent()).invalidate();

		mainTitleLayout = ((ViewGroup) findViewById(R.id.home_title_layout));
		// TsouConfig.VIEW_MAIN_TITLE must have a public constructor taking a Context and must
		// produce a BaseView. Any exception is swallowed, and then no title view is added.
		try {
			Constructor<?> c = TsouConfig.VIEW_MAIN_TITLE
					.getConstructor(Context.class);
			baseView = (BaseView) c.newInstance(this);
			View view = baseView.getView();
			mainTitleLayout.addView(view, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} catch (Exception e) {
		}
		mHomeWeatherLayout = (RelativeLayout) findViewById(R.id.homeWeatherLayout);
		// 1.顶部有。底部也有
		if (TsouConfig.HOME_HAS_BOTTOM_TAB) {
			mWeatherImage = (ImageView) mainTitleLayout
					.findViewById(R.id.main_weather_img);
			mWeatherText = (TextView) mainTitleLayout
					.findViewById(R.id.main_weather_text);
			mainExtraTitle.setVisibility(View.GONE);
			mainTitleLayout.setVisibility(View.VISIBLE);

			// 2.顶部有广告。底部也有
			if (TsouConfig.HOME_HAS_EXTRA_TOP) {
				mADLayout = mainExtraTitle;
				mWeatherImage = (ImageView) mainExtraTitle
						.findViewById(R.id.main_weather_img);
				mWeatherText = (TextView) mainExtraTitle
						.findViewById(R.id.main_weather_text);
				mainExtraTitle.setVisibility(View.VISIBLE);
				mainTitleLayout.setVisibility(View.GONE);
				((ImageView) findViewById(R.id.main_extra_logo))
						.setImageResource(R.drawable.logo);
				mainExtraTitle.findViewById(R.id.btn_settings)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								startActivity(new Intent(
										MainHomeActivity.this,
										MainSettingActivity.class));
							}
						});
				mainExtraTitle.findViewById(R.id.btn_personal)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (isUserLogin()) {
									startActivity(new Intent(
											MainHomeActivity.this,
											PersonalCenterActivity.class)
											.putExtra("ExtraHasBack", true));
								} else {
									startActivity(new Intent(
											MainHomeActivity.this,
											LoadOrRegister.class).putExtra(
											"Extra",
											LoadOrRegister.TASK_SPECIAL_PERSONAL)
											.putExtra("ExtraHasBack", true));
								}
							}
						});
				mainExtraTitle.findViewById(R.id.btn_search)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								startActivity(new Intent(
										MainHomeActivity.this,
										MainSearchActivity.class));
							}
						});
			}
		}

		mLogoView = (ImageView) findViewById(R.id.home_logo);
		mLogoView.setImageResource(R.drawable.logo);

		// 定义布局
		mHomeListContainer = (LinearLayout) findViewById(R.id.home_listContainer);
		mUserDefinedLayout = (LinearLayout) findViewById(R.id.home_container);

		// Uses the parent of mWeatherImage, so this flag relies on the weather image having been
		// found above.
		if (TsouConfig.HOME_WEATHER_CLICKEABLE) {
			((View) mWeatherImage.getParent())
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(MainHomeActivity.this,
									WeatherActivity.class));
						}
					});
		}
		if (!TsouConfig.HOME_HAS_TITLE_BAR) {
			mainTitleLayout.setVisibility(View.GONE);
		}
		if (TsouConfig.HOME_INCLUDE_SEARCH) {
			findViewById(R.id.home_search_Layout).setVisibility(View.VISIBLE);
			((EditText) findViewById(R.id.home_search_EditText))
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {

							// Fires on the IME search action or on an Enter key release. The event
							// can be null for IME actions, which is why it is checked before use.
							if ((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
									&& event.getAction() == KeyEvent.ACTION_UP && event
									.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
								if (v != null) {
									String str = v.getText().toString().trim();
									// Text that is empty after trimming, or a null view, falls
									// through to the toast instead of starting a search.
									if (!TextUtils.isEmpty(str)) {
										Intent intent = new Intent(
												MainHomeActivity.this,
												TsouListActivity.class);
										intent.putExtra("ExtraType",
												TypeConstant.SEARCH);
										intent.putExtra("ExtraTitle",
												getString(R.string.grabble));
										intent.putExtra("Extra", str);
										startActivity(intent);
										return true;
									}
								}

								Toast.makeText(MainHomeActivity.this,
										R.string.home_text_notice,
										Toast.LENGTH_SHORT).show();
							}
							// Returns true for every action, so the editor never handles another
							// IME action on its own.
							return true;
						}
					});

		}
	}

	private void getData() {
		try {
			if (TsouConfig.HOME_HAS_WEATHER) {
				mHomeWeatherLayout.setVisibility(View.VISIBLE);
				loadNewWeatherInfo();
				// A fixed-location weather setting registers a callback so the weather reloads
				// once the application reports a location, then starts the application's location
				// client.
				if (TsouConfig.HOME_IS_WEATHER_FIXED) {
					((TsouApplication) getApplication())
							.setNotifyLocation(new NotifyLocation() {

								@Override
								public void knowLocation() {
									loadNewWeatherInfo();
								}
							});
					TsouApplication application = (TsouApplication) getApplication();
					application.startLocationClient();
				}
			} else {
				mHomeWeatherLayout.setVisibility(View.GONE);
			}

			// Returns false when channels still had to be fetched, and then no ads are requested
			// here. initData's callback calls only channelDatahandle, not getData.
			if (channelDatahandle()) {
				if (TsouConfig.HOME_HAS_EXTRA_TOP) {
					ADLayout ad;
					// mADLayout is either the ADLayout itself or main_extra_title, which contains
					// one with the id adLayout.
					if (mADLayout instanceof ADLayout) {
						ad = (ADLayout) mADLayout;
					} else {
						ad = (ADLayout) mADLayout.findViewById(R.id.adLayout);
					}
					mCommonAsyncTask
							.taskInitAD(
									ad,
									null,
									new Async.TaskStatusListener<AsyncResult<ADBean>>() {

										@Override
										public void onResult(
												ResultType status,
												AsyncResult<ADBean> t,
												LoadedFrom loadedFrom) {
											if (status == ResultType.SUCCESS) {
												// 广告少于配置的起止位置时只取到最后一条
												int start = Math.min(TsouConfig.AD_START, t.list.size());
												if (TsouConfig.AD_END == -1) {
													typeAd(t.list.subList(
															start,
															t.list.size()));
												} else {
													typeAd(t.list.subList(
															start,
															Math.min(TsouConfig.AD_END, t.list.size())));
												}
											}
										}
									});
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the channel list. On success it stores the list in AppShareData, so
	 * channelDatahandle takes its non-null path. On failure, the loading view shows a no-network
	 * text when netType is NONE and a generic failure otherwise; its retry leads back through
	 * getData.
	 */
	private void initData() {
		mCommonAsyncTask.taskInitChannel(null,
				new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {

					@Override
					public void onResult(ResultType status,
							AsyncResult<ChannelBean> result,
							LoadedFrom loadedFrom) {
						if (status == ResultType.SUCCESS) {
							AppShareData.channelList = result.list;
							channelDatahandle();
						} else {
							// result can be null on failure, so it is checked before netType is
							// read.
							if (result != null
									&& result.netType == NetType.NONE) {
								mXLoadingView.loadFailed(getString(
										R.string.waiting_no_net));
							} else {
								mXLoadingView.loadFailed();
							}
						}
					}
				});
	}

	/**
	 * Returns false and starts a fetch when no channels are cached. Otherwise it marks loading
	 * done, picks sOtherBottom, builds the home list, and returns true.
	 */
	private boolean channelDatahandle() {
		if (AppShareData.channelList == null) {
			initData();
			return false;
		} else {
			mXLoadingView.loadSuccess();
			mChannelBean = AppShareData.channelList;
			// A null or empty APP_OTHER_POS selects the last top-level channel. Length 2 selects a
			// sub-channel: {3,1} gives channelList.get(3).getSon().get(1). Any other length uses
			// only index 0 as a top-level channel.
			if (TsouConfig.APP_OTHER_POS == null) {
				sOtherBottom = AppShareData.channelList
						.get(mChannelBean.size() - 1);
			} else if (TsouConfig.APP_OTHER_POS.length == 0) {
				sOtherBottom = AppShareData.channelList
						.get(mChannelBean.size() - 1);
			} else if (TsouConfig.APP_OTHER_POS.length == 2) {
				sOtherBottom = AppShareData.channelList
						.get(TsouConfig.APP_OTHER_POS[0]).getSon()
						.get(TsouConfig.APP_OTHER_POS[1]);
			} else {
				sOtherBottom = AppShareData.channelList
						.get(TsouConfig.APP_OTHER_POS[0]);
			}
			// When isNeedScrollParent is true, the content goes into mUserDefinedLayout and its
			// parent is made visible as well. Otherwise it goes into mHomeListContainer.
			if (!isNeedScrollParent()) {
				mHomeListContainer.setVisibility(View.VISIBLE);
				new UIFactory(mHomeListContainer).createView();
			} else {
				mUserDefinedLayout.setVisibility(View.VISIBLE);
				((View) mUserDefinedLayout.getParent())
						.setVisibility(View.VISIBLE);
				new UIFactory(mUserDefinedLayout).createView();
			}
			return true;
		}
	}

	/**
	 * The callback shows the temperature and city on two lines. It resolves the weather logo name
	 * to a raw resource id in this package and loads it through an android.resource URI.
	 * getIdentifier returns 0 when no resource has that name.
	 */
	private void loadNewWeatherInfo() {
		WeatherUtil.loadNewWeatherInfo(MainHomeActivity.this,
				new WeatherUtil.CallBack() {

					@Override
					public void back(WeatherJsonBean bean) {
						mWeatherText.setText(bean.getWeather0()
								.getTemperature()
								+ "\n" + bean.getCity().getCity());
						int identifier = getResources().getIdentifier(
								bean.getWeather0().getLogo(),
								"raw", getPackageName());
						Uri uri = Uri.parse("android.resource://"
								+ getPackageName() + "/" + identifier);
						mWeatherImage.setImageURI(uri);
						// The chained assignment sets the width and then the height to the same
						// 28dp pixel value, keeping the icon square.
						mWeatherImage.getLayoutParams().height = mWeatherImage
								.getLayoutParams().width = DimensionUtility
								.dip2px(mContext, 28f);
						mWeatherImage.invalidate();
					}
				});
	}

	/**
	 * A null or empty list changes nothing.
	 */
	private void typeAd(List<ADBean> list) {
		if (list != null && list.size() > 0) {
			// With a standalone ADLayout, this branch only hides the title and sets the indicator
			// gravity; the list is not handed to the layout here.
			if (mADLayout instanceof ADLayout) {
				ADLayout ad = (ADLayout) mADLayout;
				ad.hideTitle();
				ViewGroup.LayoutParams params = ad.getADPointLayout()
						.getLayoutParams();
				if (params instanceof FrameLayout.LayoutParams) {
					((FrameLayout.LayoutParams) params).gravity = TsouConfig.AD_POINTS_POSITION;
				}
			} else if (TsouConfig.AD_COMPATIBLE) {
				ADLayout ad = (ADLayout) mADLayout.findViewById(R.id.adLayout);
				ad.setDataSource(list);
				if (!TsouConfig.AD_HAS_TITLE) {
					ad.hideTitle();
				}
				if (!TsouConfig.AD_HAS_POINTS) {
					ad.hidePoint();
				}
				if (TsouConfig.AD_NAV_ABLE) {
					ad.openNavigator();
				}
				if (TsouConfig.AD_AUTO_SCROLL) {
					ad.openAutoScroll();
				}
				ViewGroup.LayoutParams params = ad.getADPointLayout()
						.getLayoutParams();
				if (params instanceof FrameLayout.LayoutParams) {
					((FrameLayout.LayoutParams) params).gravity = TsouConfig.AD_POINTS_POSITION;
				}
			}

		}
	}

	/**
	 * Returns false as soon as any entry of HOME_DEFINED_TYPE also appears in
	 * USER_TYPE_NEED_TO_SCROLL, and true otherwise, including when HOME_DEFINED_TYPE is empty. The
	 * break leaves only the inner loop, but the result cannot go back to true.
	 */
	private boolean isNeedScrollParent() {
		boolean needScrollParent = true;

		for (int i = 0; i < TsouConfig.HOME_DEFINED_TYPE.length; i++) {
			TsouConfig.HomePart type = TsouConfig.HOME_DEFINED_TYPE[i];
			for (HomePart t : TsouConfig.USER_TYPE_NEED_TO_SCROLL) {
				if (type == t) {
					needScrollParent = false;
					break;
				}
			}
		}
		return needScrollParent;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of Back is intercepted. It opens a quit confirmation, and returning
		// true keeps the system from handling that press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			AlertDialog.Builder builder = new Builder(this)
					.setTitle(getString(R.string.quit))
					.setMessage(getString(R.string.isQuit));
			builder.setPositiveButton(getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Exits through AppManager first, then clears the stored user id only
							// for the APP_CID values listed.
							AppManager.getAppManager().AppExit();
							if (HelpClass.isEqual(TsouConfig.APP_CID, "1537",
									"1723", "1678", "1777", "1839", "1843",
									"1868", "1891", "1897", "1972")) {
								AppShareData.userId = "";
							}
						}
					});
			builder.setNeutralButton(getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
						}
					}).show();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/** 生命周期 */
	protected void onDestroy() {
		super.onDestroy();
		// 除网页地图外，onCreate中都开启了定位和地图
		if (!HelpClass.isEqual(TsouConfig.APP_CID, "2203") || !"map".equals(tag)) {
			TsouApplication baseApplication = (TsouApplication) getApplication();
			// Clears the callback so the application no longer calls loadNewWeatherInfo on this
			// activity.
			baseApplication.setNotifyLocation(null);
			if (mCompanyMarker != null) {
				mCompanyMarker.recycle();
			}
			mLocClient.stop();
			mBaiduMap.setMyLocationEnabled(false);
			mMapView.onDestroy();
			// Setting the field to null makes any late location fix return early in
			// onReceiveLocation.
			mMapView = null;
		}
	}

	/** 请求网络 */
	private void getCompanyList() {
		// The back button is shown only when the intent has ExtraHasBack set to true; it defaults
		// to hidden.
		boolean hasBack = getIntent().getBooleanExtra("ExtraHasBack", false);
		if (hasBack) {
			mMainLeftView.setVisibility(View.VISIBLE);
		} else {
			mMainLeftView.setVisibility(View.GONE);
		}
		mMainTitleView.setText("地图");
		new QueryCompanylist().execute();
	}

	/** 加入标记覆盖物 */
	public void addMarkersToMap(CompanyInfo info) {
		// A null or non-numeric maplat or maplng makes Double.valueOf throw. This runs on the UI
		// thread from onPostExecute.
		Double latitude = Double.valueOf(info.getMaplat());
		Double longitude = Double.valueOf(info.getMaplng());
		LatLng latlng = new LatLng(latitude, longitude);
		// 构建Marker图标
		mCompanyMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.mark2);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions options = new MarkerOptions().position(latlng).icon(mCompanyMarker)
				.zIndex(12).draggable(true);
		// 在地图上添加Marker，并显示
		Marker mMarker = (Marker) (mBaiduMap.addOverlay(options));
		// 给mark添加数据
		markers.add(mMarker);
	}

	/** 获取百度定位 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Ignores null fixes and any fix that arrives after onDestroy has nulled mMapView.
			if (location == null || mMapView == null)
				return;
			// Accuracy and position come from the fix, while the direction is always 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location
						.getLongitude());
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(update);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view is resumed only in native map mode, which is map tag without APP_CID 2203.
		if (tag != null && tag.equals("map")
				&& !HelpClass.isEqual(TsouConfig.APP_CID, "2203")) {
			mMapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches onResume's condition, so the map view is paused only in native map mode.
		if (tag != null && tag.equals("map")) {
			if (tag.equals("map")
					&& !HelpClass.isEqual(TsouConfig.APP_CID, "2203")) {
				mMapView.onPause();
			}
		}
	}

	/** 异步任务获取网络数据 */
	public class QueryCompanylist extends
			AsyncTask<Void, Void, List<CompanyInfo>> {
		/** 后台执行具体的下载逻辑 */
		@Override
		protected List<CompanyInfo> doInBackground(Void... params) {
			List<CompanyInfo> list;
			try {
				// Sends the app id, AppShareData.km and str, and the coordinates copied in
				// onCreate as query parameters. The values are concatenated without escaping.
				String url = "Company_MapCid?id=" + TsouConfig.APP_CID
						+ "&km=" + AppShareData.km + "&lng=" + longitude
						+ "&lat=" + latitude + "&str=" + AppShareData.str;
				String json = Protocol.getInstance(MainHomeActivity.this)
						.getJsonData(url);
				list = CompanyInfo.getCompanyInfo().shiftCompanylist(
						json);
			} catch (AppException e) {
				list = null;
				e.printStackTrace();
			}
			return list;
		}

		/** 下载完成后在UI线程的回调 */
		@Override
		protected void onPostExecute(List<CompanyInfo> result) {
			// Clears the old list, then replaces the reference when a result arrived. On null,
			// mapList stays empty and no markers are added.
			mapList.clear();
			if (result != null) {
				mapList = result;
			}
			for (CompanyInfo companyInfo : mapList) {
				addMarkersToMap(companyInfo);
			}
			// Closes the dialog opened in onCreate, whether or not the query succeeded.
			Utils.onfinishDialog();
		}
	}

}
