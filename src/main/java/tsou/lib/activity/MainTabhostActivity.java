/*
 * Builds the main screen as an ActivityGroup: a top title area, a content frame, and a bottom
 * RadioGroup of tabs whose child activities TabManager starts inside that frame. onCreate calls
 * initView, which lays out the frame, creates one radio button and one TabSpac intent per entry of
 * TAB_BOTTOM_TYPE, and checks the default tab. Checking a button lands in onCheckedChanged, which
 * either rebuilds and starts that tab's intent or, for most app ids, sends a code to
 * MainHomeActivity's static handler. MyBroadcastreceiver is registered only between onResume and
 * onPause; it rebuilds the tab at the shared static position from a "tag" extra and restarts it.
 * The back key returns to the home tab or asks to quit, and config flags plus the APP_CID string
 * choose layout and tab content throughout.
 */
package tsou.lib.activity;

import static tsou.lib.config.TsouConfig.APP_CID;
import static tsou.lib.config.TsouConfig.HOME_HAS_WEATHER;
import static tsou.lib.config.TsouConfig.HOME_IS_WEATHER_FIXED;
import static tsou.lib.config.TsouConfig.IS_BACKGROUND_DIFFENT;
import static tsou.lib.config.TsouConfig.IS_PRODUCT_BY_SELECT;
import static tsou.lib.config.TsouConfig.SPECIAL_INSIDE;
import static tsou.lib.config.TsouConfig.SPECIAL_POS_ARRAY;
import static tsou.lib.config.TsouConfig.TAB_BOTTOM_TYPE;
import static tsou.lib.config.TsouConfig.TAB_DEFAULT_CHECKED;
import static tsou.lib.config.TsouConfig.TAB_HAS_SHOW_EXTRA_ITEM;
import static tsou.lib.config.TsouConfig.TAB_HAS_TOP;
import static tsou.lib.config.TsouConfig.TAB_HEIGHT;
import static tsou.lib.config.TsouConfig.TAB_WIDTH;
import static tsou.lib.util.HelpClass.isEmpty;
import static tsou.lib.util.HelpClass.isEqual;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouApplication;
import tsou.lib.base.TsouApplication.NotifyLocation;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.BottomType;
import tsou.lib.config.TsouConfig.Category;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;
import tsou.lib.util.WeatherUtil;

public class MainTabhostActivity extends ActivityGroup implements OnCheckedChangeListener
{
	private Context mContext;
	private AnimationSet inAnimation;
	private AnimationSet outAnimation;
	private ImageView bottom_bar1;
	private ImageView bottom_bar2;
	private RadioGroup mRadioGroup;
	private FrameLayout mContent;
	private LinearLayout layout_bar;
	private RelativeLayout layout_maintab;
	/**
	 * Index of the last checked tab, read from each radio button's keyed tag. It is static so the
	 * receiver and later checks reuse it, and it counts tabs only, never the optional extra button
	 * at child 0.
	 */
	private static int position;// 底部按钮的位置
	/**
	 * Whether the tab buttons after the extra show/hide button are currently visible; only that
	 * button's listener flips it.
	 */
	private boolean isShow = true;
	private boolean isPersonalInit = false;
	/**
	 * True until the home tab is first checked under an app id other than "158". The first check
	 * builds and starts the home intent; later checks only message MainHomeActivity's handler.
	 */
	private boolean isInit = true;
	/**
	 * Tab index the back key returns to. It is the HOME tab's index, or for app id "158" the
	 * SPECIAL0 index unless a HOME tab also exists and overwrites it.
	 */
	private int mHomePosition;

	/** 专题1新加视图组件 */
	private LinearLayout homeTitleLayout;
	private RelativeLayout mHomeWeatherLayout;
	private ImageView mWeatherImageView;
	private TextView mWeatherTextView;
	/**
	 * Written by the weather worker thread and read by the handler in loadWeatherInfo when it
	 * fills the weather views.
	 */
	private Drawable mWeatherDrawable;
	private String mWeatherTemp1;

	private MyBroadcastreceiver receiver;
	/**
	 * Action the receiver listens for; senders put the tab code in the int extra "tag".
	 */
	public static final String action = "Map";

	private ImageView mLogoView;
	private ImageView mLineView;
	public static String cityName;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Must come before super.onCreate and setContentView, because window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.main_tabhost);

		// Only the SPECIAL category shows the title layout and looks up the weather views; in
		// other categories those fields stay null.
		if (TsouConfig.APP_CATEGORY == Category.SPECIAL)
		{
			homeTitleLayout = (LinearLayout) findViewById(R.id.in_home_title_layout);
			homeTitleLayout.setVisibility(View.VISIBLE);
			initSpecial1View();
		}

		initView();

	}

	/**
	 * 初始化专题1视图元素
	 */
	private void initSpecial1View()
	{
		mLogoView = (ImageView) findViewById(R.id.home_logo);
		mLogoView.setImageResource(R.drawable.logo);

		mHomeWeatherLayout = (RelativeLayout) findViewById(R.id.homeWeatherLayout);
		mWeatherImageView = (ImageView) findViewById(R.id.main_weather_img);
		mWeatherTextView = (TextView) findViewById(R.id.main_weather_text);
		// With HOME_IS_WEATHER_FIXED the application's location callback reloads the weather once
		// a location is known, in addition to the load here.
		if (HOME_HAS_WEATHER)
		{// 有天气
			mHomeWeatherLayout.setVisibility(View.VISIBLE);
			loadWeatherInfo();

			if (HOME_IS_WEATHER_FIXED)
			{
				((TsouApplication) getApplication()).setNotifyLocation(new NotifyLocation()
				{
					@Override
					public void knowLocation()
					{
						// 刷新天气
						loadWeatherInfo();
					}
				});
			}
		}
		else
		{ // 没有天气
			mHomeWeatherLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches weather off the UI thread and hands it to the views through a Handler. The Handler
	 * is bound to the thread that calls this method, so its view updates run there; from onCreate
	 * that is the main thread.
	 */
	private void loadWeatherInfo()
	{
		final Handler mHandler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				mWeatherImageView.setBackgroundDrawable(mWeatherDrawable);
				mWeatherTextView.setText(mWeatherTemp1 + "\n" + AppShareData.weatherBean.getCityName());
				super.handleMessage(msg);
			}
		};

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// AppShareData.weatherBean acts as a shared cache: a fetch happens only when it is
				// null or its temp1 is null or empty, so a later call after a successful fetch
				// reuses it. With HOME_IS_WEATHER_FIXED the city is StaticConstant.city, falling
				// back to the tsou_city_tianqi string when that is empty; otherwise that string is
				// used directly.
				if (AppShareData.weatherBean == null || AppShareData.weatherBean.getTemp1() == null
						|| "".equals(AppShareData.weatherBean.getTemp1()))
				{
					String city;
					if (HOME_IS_WEATHER_FIXED)
					{
						city = StaticConstant.city;
					}
					else
					{
						city = getString(R.string.tsou_city_tianqi);
					}
					AppShareData.weatherBean = WeatherUtil.getWeatherJson(isEmpty(city) ? getString(R.string.tsou_city_tianqi) : city, mContext);
				}
				// 获取天气图标、温度
				try
				{
					// Posts to the handler only when temperature text exists. If the bean is still
					// null, temp1 is empty, or any step throws, the exception is swallowed and the
					// views keep their previous content.
					if (AppShareData.weatherBean != null && !"".equals(AppShareData.weatherBean.getTemp1()) && AppShareData.weatherBean.getTemp1() != null)
					{
						mWeatherDrawable = WeatherUtil.getWeatherImgId(AppShareData.weatherBean.getWeather(), mContext);
						mWeatherTemp1 = AppShareData.weatherBean.getTemp1();
						mHandler.sendEmptyMessage(0);
					}
				} catch (Exception e)
				{
				}
			}
		}).start();
	}

	/** 底部tab动画 */
	private void initAnim()
	{
		// setFillAfter keeps each animation's final frame. When the out animation ends,
		// bottom_bar1 is shown and layout_bar and bottom_bar2 are hidden; the in animation
		// reverses that at its start, so the bar is already visible while it slides in.
		outAnimation = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
		outAnimation.setFillAfter(true);
		outAnimation.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				bottom_bar1.setVisibility(View.VISIBLE);
				layout_bar.setVisibility(View.GONE);
				bottom_bar2.setVisibility(View.GONE);
			}
		});

		inAnimation = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
		inAnimation.setFillAfter(true);
		inAnimation.setAnimationListener(new AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
				bottom_bar1.setVisibility(View.GONE);
				bottom_bar2.setVisibility(View.VISIBLE);
				layout_bar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{

			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initView()
	{
		layout_maintab = (RelativeLayout) findViewById(R.id.layout_maintab);
		mContent = (FrameLayout) findViewById(R.id.layout_content);
		layout_bar = (LinearLayout) findViewById(R.id.layout_bar);
		// Only app id "1061" has the two toggle images: bottom_bar1 opens the bar and shows
		// bottom_bar2, bottom_bar2 closes it. They are looked up only in this branch, so for other
		// ids both fields stay null.
		if (APP_CID.equals("1061"))
		{
			bottom_bar1 = (ImageView) findViewById(R.id.bottom_bar1);
			bottom_bar2 = (ImageView) findViewById(R.id.bottom_bar2);
			bottom_bar1.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					bottom_bar1.setVisibility(View.GONE);
					bottom_bar2.setVisibility(View.VISIBLE);
					layout_bar.setVisibility(View.VISIBLE);

				}
			});
			bottom_bar2.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					bottom_bar1.setVisibility(View.VISIBLE);
					bottom_bar2.setVisibility(View.GONE);
					layout_bar.setVisibility(View.GONE);
				}
			});
		}
		// The content frame always sits below the title layout. For "1061" and the listed ids it
		// is anchored only there and runs to the parent's bottom; for "1114" and every other id it
		// also stops above layout_bar.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		if (APP_CID.equals("1061"))
		{
			// For "1061" the bar starts collapsed, with bottom_bar1 as the visible opener.
			bottom_bar1.setVisibility(View.VISIBLE);
			bottom_bar2.setVisibility(View.GONE);
			layout_bar.setVisibility(View.GONE);
			initAnim();
			params1.addRule(RelativeLayout.BELOW, layout_maintab.getId());
			mContent.setLayoutParams(params1);
		}
		else if (APP_CID.equals("1114"))
		{
			params1.addRule(RelativeLayout.BELOW, layout_maintab.getId());
			params1.addRule(RelativeLayout.ABOVE, layout_bar.getId());
			mContent.setLayoutParams(params1);
		}
		else if (HelpClass.isEqual(APP_CID, "1763", "1823", "1941", "1970", "2065", "2103", "2147", "2146"))
		{ // 上下布局
			params1.addRule(RelativeLayout.BELOW, layout_maintab.getId());
			mContent.setLayoutParams(params1);
		}
		else
		{
			params1.addRule(RelativeLayout.BELOW, layout_maintab.getId());
			params1.addRule(RelativeLayout.ABOVE, layout_bar.getId());
			mContent.setLayoutParams(params1);
		}

		mLineView = (ImageView) findViewById(R.id.user_defined_line);
		if (TAB_HAS_TOP)
		{
			// Divider height scales with screen width against a 640-pixel design:
			// StaticConstant.sWidth 720 gives 720 / 640 * 10 = 11.25, cast to 11 pixels.
			mLineView.getLayoutParams().height = (int) (StaticConstant.sWidth / 640f * 10);
			mLineView.setVisibility(View.VISIBLE);
		}

		DisplayMetrics metric = new DisplayMetrics();

		if (IS_BACKGROUND_DIFFENT)
		{
			layout_maintab.setBackgroundResource(R.drawable.bg_inbody);
		}
		else
		{
			layout_maintab.setBackgroundResource(R.drawable.bg_body);
		}
		// This width comes straight from the display metrics and sizes every tab button below.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int sWidth = metric.widthPixels; // 屏幕宽度（像素）
		ViewGroup.LayoutParams contentParams = mContent.getLayoutParams();
		// The params just set are RelativeLayout.LayoutParams, a MarginLayoutParams subclass, so
		// the content frame gets the tsou_bottomMargin dimension as its bottom margin.
		if (contentParams instanceof ViewGroup.MarginLayoutParams)
		{
			((ViewGroup.MarginLayoutParams) contentParams).setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.tsou_bottomMargin));
		}

		// TabManager is a shared singleton. It receives this group and the content frame, and its
		// spec table is sized to the configured tab count, so spec indices are tab indices and
		// never include the extra button.
		TabManager tm = TabManager.instance();
		tm.setTabHost(this);
		tm.setContent(mContent);
		tm.initTabSpac(TAB_BOTTOM_TYPE.length);

		mRadioGroup = (RadioGroup) findViewById(R.id.buttom_radioGroup);
		// size includes the extra button when present, so all buttons share the screen width
		// equally.
		int size = TAB_HAS_SHOW_EXTRA_ITEM ? TAB_BOTTOM_TYPE.length + 1 : TAB_BOTTOM_TYPE.length;

		if (TAB_HAS_SHOW_EXTRA_ITEM)
		{ // 最前面有收起按钮
			// The extra button is added first, at child index 0. Its listener hides or shows
			// children 1 to count-1 but never itself, and INVISIBLE keeps their space so the row
			// does not shift.
			final Button btn = new Button(mContext);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mParams.weight = 1f;
			btn.setBackgroundResource(R.drawable.bt_show);
			btn.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					int count = mRadioGroup.getChildCount();
					if (isShow)
					{
						btn.setBackgroundResource(R.drawable.bt_show2);
						isShow = false;
						for (int i = count - 1; i > 0; i--)
						{
							mRadioGroup.getChildAt(i).setVisibility(View.INVISIBLE);
						}
					}
					else
					{
						btn.setBackgroundResource(R.drawable.bt_show);
						isShow = true;
						for (int i = 1; i < count; i++)
						{
							mRadioGroup.getChildAt(i).setVisibility(View.VISIBLE);
						}
					}
				}
			});
			// Each button is sWidth / size wide and keeps the TAB_WIDTH:TAB_HEIGHT ratio.
			// Multiplying before dividing limits truncation: sWidth 720 and size 5 give width 144,
			// and a 160:100 ratio gives height 144 * 100 / 160 = 90.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(sWidth / size, 0);
			params.height = params.width
					* TAB_HEIGHT / TAB_WIDTH;
			mRadioGroup.addView(btn, params);
		}

		for (int i = 0; i < TAB_BOTTOM_TYPE.length; i++)
		{
			RadioButton rb = (RadioButton) View.inflate(this, R.layout.main_tabhost_radio, null);
			rb.setBackgroundResource(getBottomImgId(TAB_BOTTOM_TYPE[i]));
			rb.setText(getBottomTitle(TAB_BOTTOM_TYPE[i]));
			rb.setOnCheckedChangeListener(this);
			// The plain tag holds the BottomType and the tag keyed by buttom_radioGroup holds the
			// tab index i; onCheckedChanged reads both to pick the content and the TabManager
			// slot.
			rb.setTag(TAB_BOTTOM_TYPE[i]);
			rb.setTag(R.id.buttom_radioGroup, i);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(sWidth / size, 0);
			params.height = params.width
					* TAB_HEIGHT / TAB_WIDTH;
			mRadioGroup.addView(rb, params);

			// The default intent comes from getClassByType. The branches below adjust it or
			// replace it, with SHARE and the SPECIAL tabs getting list intents from Skip.
			Intent intent = new Intent(this, getClassByType(TAB_BOTTOM_TYPE[i]));
			if (TAB_BOTTOM_TYPE[i] == BottomType.HOME)
			{
				intent.putExtra("ExtraTitleBarAble", false);
			}
			else if (TAB_BOTTOM_TYPE[i] == BottomType.COMMENT)
			{

			}
			else if (TAB_BOTTOM_TYPE[i] == BottomType.SHARE)
			{
				intent = new Skip(this).getListIntent(TypeConstant.SHARE, TypeConstant.ID_0, "", getString(R.string.my_share));
			}
			else if (TAB_BOTTOM_TYPE[i] == BottomType.SHOPPING)
			{

			}
			else if (TAB_BOTTOM_TYPE[i] == BottomType.SPECIAL0)
			{
				// App ids "85" and "158" give the SPECIAL tabs fixed list intents; every other id
				// resolves the channel through SPECIAL_POS_ARRAY and getSpecialIntent.
				if (isEqual(APP_CID, "85"))
				{// 折扣菜单
					intent = new Skip(mContext).getListIntent(TypeConstant.NEWS, TypeConstant.ID_0, "", "\u6298\u6263");
				}
				else if (isEqual(APP_CID, "158"))
				{// 首页 快讯 添加filter参数
					// Checking here, before this tab's spec is stored, still works for "158"
					// because onCheckedChanged builds and starts its own SPECIAL0 intent. The
					// setTabSpac call below then replaces the stored spec with this loop's intent.
					rb.setChecked(true);
					intent = new Skip(mContext).getListIntent(TypeConstant.NEWS, TypeConstant.ID_0, "3941", "");
				}
				else
				{
					intent = getSpecialIntent(SPECIAL_POS_ARRAY[0]);
				}
			}
			else if (TAB_BOTTOM_TYPE[i] == BottomType.SPECIAL1)
			{
				if (isEqual(APP_CID, "85"))
				{ // 门店接口不同
					intent = new Skip(mContext).getListIntent(TypeConstant.MENU, TypeConstant.ID_1, "", "\u4fbf\u6c11");
				}
				else if (isEqual(APP_CID, "158"))
				{// 首页 服务 流程增加一个menu栏目 添加filter参数
					intent = new Skip(mContext).getListIntent(TypeConstant.MENU, TypeConstant.ID_0, "3942", "");
				}
				else
				{
					intent = getSpecialIntent(SPECIAL_POS_ARRAY[1]);
				}
			}
			else if (TAB_BOTTOM_TYPE[i] == BottomType.SPECIAL2)
			{
				if (isEqual(APP_CID, "158"))
				{// 首页 资讯 添加filter参数
					intent = new Skip(mContext).getListIntent(TypeConstant.NEEDS, TypeConstant.ID_0, "3944", "");
				}
				else
				{
					intent = getSpecialIntent(SPECIAL_POS_ARRAY[2]);
				}
			}
			// Every tab intent gets this flag, whichever branch built it.
			intent.putExtra("ExtraHasBack", false);
			tm.setTabSpac(i, tm.new TabSpac("item", intent));
			// For "158" the default tab is chosen by the SPECIAL0 branch above, not by
			// TAB_DEFAULT_CHECKED.
			if (isEqual(APP_CID, "158"))
			{
				if (TAB_BOTTOM_TYPE[i] == BottomType.SPECIAL0)
				{
					mHomePosition = i;
					AppShareData.mHomePosition = i;
				}
			}
			else
			{
				// Checking happens after the button joins the group and its spec is stored, so any
				// listener path that starts the tab at position finds the spec ready.
				if (TAB_BOTTOM_TYPE[i] == TAB_DEFAULT_CHECKED)
				{
					rb.setChecked(true);
				}
			}
			// Runs for every app id, so a HOME tab overrides the SPECIAL0 home position chosen for
			// "158".
			if (TAB_BOTTOM_TYPE[i] == BottomType.HOME)
			{
				mHomePosition = i;
				AppShareData.mHomePosition = i;
			}
		}
	}

	/**
	 * With IS_PRODUCT_BY_SELECT every special tab opens the same menu list and i is ignored.
	 * Otherwise i indexes AppShareData.channelList, and -1 picks the last channel: with 6 channels
	 * it becomes index 5. SPECIAL_INSIDE decides whether the opened list hides its title bar.
	 */
	private Intent getSpecialIntent(int i)
	{
		Intent intent;
		if (IS_PRODUCT_BY_SELECT)
		{
			intent = new Skip(mContext).getListIntent(TypeConstant.MENU, "1", "", "\u5206\u7c7b");
		}
		else
		{
			if (i == -1)
			{
				i = AppShareData.channelList.size() - 1;
			}
			ChannelBean bean = AppShareData.channelList.get(i);
			intent = new Skip(mContext).getListIntent(bean.getType(), bean.getTypeid(), bean.getChid(), bean.getTitle());
			if (SPECIAL_INSIDE)
			{
				intent.putExtra("ExtraTitleBarAble", false);
			}
			else
			{
				intent.putExtra("ExtraTitleBarAble", true);
			}
		}
		return intent;
	}

	/**
	 * 根据底部按钮类型获取按钮的文字(按钮的图片是不带文字的占位图)
	 * 
	 * @param t
	 *            按钮类型
	 * @return
	 */
	private String getBottomTitle(BottomType t)
	{
		// Only four types get a label; every other type gets an empty string.
		switch (t)
		{
			case HOME:
				return "首页";
			case PERSEONAL:
				return "个人中心";
			case COLLECTION:
				return "我的收藏";
			case SET:
				return "设置";
			default:
				return "";
		}
	}

	/**
	 * 根据底部按钮类型获取按钮的图片
	 * 
	 * @param t
	 *            按钮类型
	 * @return
	 */
	private int getBottomImgId(BottomType t)
	{
		// A type without a case leaves 0, and setBackgroundResource(0) clears the background.
		int img = 0;
		switch (t)
		{
			case HOME:
				img = R.drawable.bottom_home;
				break;
			case PERSEONAL:
				img = R.drawable.bottom_personal;
				break;
			case COLLECTION:
				img = R.drawable.bottom_collection;
				break;
			case MAP:
				img = R.drawable.bottom_map;
				break;
			case SET:
				img = R.drawable.bottom_set;
				break;
			case MORE:
				img = R.drawable.bottom_more;
				break;
			case SEARCH:
				img = R.drawable.bottom_search;
				break;
			case COMMENT:
				img = R.drawable.bottom_comment;
				break;
			case SHARE:
				img = R.drawable.bottom_share;
				break;
			case SHOPPING:
				img = R.drawable.bottom_shopping;
				break;
			case OTHER:
				img = R.drawable.bottom_other;
				break;
			case SPECIAL0:
				img = R.drawable.bottom_special0;
				break;
			case SPECIAL1:
				img = R.drawable.bottom_special1;
				break;
			case SPECIAL2:
				img = R.drawable.bottom_special2;
				break;
			default:
				break;
		}
		return img;
	}

	/**
	 * 根据Type获取TsouConfig中相对应的Class
	 * 
	 * @param t
	 * @return
	 */
	private Class<?> getClassByType(BottomType t)
	{
		// MAP shares MainHomeActivity with HOME, and OTHER uses the class configured in
		// TsouConfig. The SPECIAL types fall to the default here, but initView replaces their
		// intents.
		Class<?> cls = null;
		switch (t)
		{
			case HOME:
				cls = MainHomeActivity.class;
				break;
			case PERSEONAL:
				cls = PersonalCenterActivity.class;
				break;
			case COLLECTION:
				cls = MainCollectionActivity.class;
				break;
			case MAP:
				cls = MainHomeActivity.class;
				break;
			case SET:
				cls = MainSettingActivity.class;
				break;
			case MORE:
				if (TsouConfig.APP_CATEGORY == Category.SPECIAL)
				{
					cls = SpecialMoreActivity.class;
				}
				else
				{
					cls = MainSettingActivity.class;
				}
				break;
			case SEARCH:
				cls = MainSearchActivity.class;
				break;
			case COMMENT:
				cls = MainCommentActivity.class;
				break;
			case SHARE:
				cls = TypeOtherActivity.class;
				break;
			case SHOPPING:
				cls = MainShopcartActivity.class;
				break;
			case OTHER:
				cls = TsouConfig.TAB_OTHER_CLASS;
				break;
			default:
				cls = PersonalCenterActivity.class;
				break;
		}
		return cls;
	}

	/**
	 * 判断是否登陆
	 * 
	 * @return
	 */
	public boolean isUserLogin()
	{
		// An empty userId means no user is logged in; the quit dialog sets this value for some app
		// ids.
		return !AppShareData.userId.equals("");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// A new receiver is created and registered on each resume and unregistered on each pause,
		// so "Map" broadcasts reach it only while this screen is in the foreground. The pause must
		// unregister the same instance this method stored.
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		receiver = new MyBroadcastreceiver();
		mContext.registerReceiver(receiver, filter);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mContext.unregisterReceiver(receiver);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Unchecking the previous button also calls this; only the newly checked button, with
		// isChecked true, is handled.
		TabManager tm = TabManager.instance();
		if (isChecked)
		{
			BottomType type = (BottomType) buttonView.getTag();
			// The keyed tag holds the tab index, not the radio-group child index, so position
			// matches TabManager slots even when the extra button is present.
			position = Integer.parseInt(buttonView.getTag(R.id.buttom_radioGroup).toString());
			// App id "158" builds the intent here and starts the tab itself. Personal, collection,
			// comment, share and shopping tabs go to LoadOrRegister when nobody is logged in,
			// passing either the target class in "DATA" or the list type in "ExtraType".
			if (isEqual(APP_CID, "158"))
			{
				if (isChecked)
				{
					Intent intent;
					switch (type)
					{
					// 首页，地图，设置，更多，其他页签
						case HOME:
							mHomeWeatherLayout.setVisibility(View.VISIBLE);
							intent = new Intent(this, MainHomeActivity.class);
							tm.setTabSpac(position, tm.new TabSpac("item", intent));
							break;
						case PERSEONAL: // 个人中心
							if (isUserLogin())
							{
								tm.setTabSpac(position, tm.new TabSpac("item", new Intent(this, PersonalCenterActivity.class)));
								isPersonalInit = true;
							}
							else
							{
								intent = new Intent(this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS).putExtra(
										"DATA", PersonalCenterActivity.class);
								tm.setTabSpac(position, tm.new TabSpac("item", intent));
								isPersonalInit = false;
							}
							break;
						case COLLECTION:// 我的收藏
							if (isUserLogin())
							{
								intent = new Intent(this, MainCollectionActivity.class);
								intent.putExtra("ExtraTitle", getString(R.string.collection_title));
								tm.setTabSpac(position, tm.new TabSpac("item", intent));
							}
							else
							{
								intent = new Intent(this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS).putExtra(
										"DATA", MainCollectionActivity.class);
								tm.setTabSpac(position, tm.new TabSpac("item", intent));
							}
							break;
						// MAP, SET, MORE, SEARCH and OTHER fall through to the same news list as
						// SPECIAL0 and show the weather layout; SPECIAL2 is the branch here that
						// hides it.
						case MAP:
						case SET:
						case MORE:
						case SEARCH:
						case OTHER:
						case SPECIAL0:// 首页
							mHomeWeatherLayout.setVisibility(View.VISIBLE);
							Intent intentNews = new Skip(mContext).getListIntent(TypeConstant.NEWS, TypeConstant.ID_0, "3941", "");

							tm.setTabSpac(position, tm.new TabSpac("item", intentNews));
							break;
						case COMMENT:
							if (isUserLogin())
							{
								intent = new Skip(this).getListIntent(TypeConstant.COMMENT, TypeConstant.ID_0, "", getString(R.string.my_comment));
								tm.setTabSpac(position, tm.new TabSpac("item", intent));
							}
							else
							{
								intent = new Intent(this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_CHANGE_MAIN_BY_TYPE).putExtra(
										"ExtraType", TypeConstant.COMMENT);
								tm.setTabSpac(position, tm.new TabSpac("item", intent));
							}
							break;
						case SHARE:
							if (isUserLogin())
							{
								intent = new Skip(this).getListIntent(TypeConstant.SHARE, TypeConstant.ID_0, "", getString(R.string.my_share));
								tm.setTabSpac(position, tm.new TabSpac("item", intent));
							}
							else
							{
								intent = new Intent(this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_CHANGE_MAIN_BY_TYPE).putExtra(
										"ExtraType", TypeConstant.SHARE);
								tm.setTabSpac(position, tm.new TabSpac("item", intent));
							}
							break;
						case SHOPPING:
							if (isUserLogin())
							{
								intent = new Skip(this).getListIntent(TypeConstant.SHOPPING, TypeConstant.ID_0, "", getString(R.string.shopping_cart));
								tm.setTabSpac(position, tm.new TabSpac("item", intent));
							}
							else
							{
								intent = new Intent(this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_CHANGE_MAIN_BY_TYPE).putExtra(
										"ExtraType", TypeConstant.SHOPPING);
								tm.setTabSpac(position, tm.new TabSpac("item", intent));
							}
							break;
						case SPECIAL1:// 生活\逸乐
							mHomeWeatherLayout.setVisibility(View.VISIBLE);
							Intent intentMenu = new Skip(mContext).getListIntent(TypeConstant.MENU, TypeConstant.ID_0, "3942", "");
							tm.setTabSpac(position, tm.new TabSpac("item", intentMenu));
							break;
						case SPECIAL2:
							mHomeWeatherLayout.setVisibility(View.GONE);
							Intent intentNeeds = new Skip(mContext).getListIntent(TypeConstant.NEEDS, TypeConstant.ID_0, "3944", "");
							tm.setTabSpac(position, tm.new TabSpac("item", intentNeeds));
							break;
					}
					// Each branch above has stored a spec at position before this start.
					tm.startTabActivity(position);
				}
			}
			else
			{// 其他Cid
				// Other app ids mostly delegate: each type sends its own code to
				// MainHomeActivity's static handler. This method starts the tab itself only on the
				// first home check and for SEARCH.
				switch (type)
				{
					case HOME:
						if (isInit)
						{// 第一次点击首页时，
							Intent intenthome = new Intent(this, MainHomeActivity.class);
							intenthome.putExtra("Extra", "home");
							tm.setTabSpac(position, tm.new TabSpac("item", intenthome));
							tm.startTabActivity(position);
							isInit = false;
						}
						else
						{
							MainHomeActivity.handler.sendEmptyMessage(8);
						}
						break;
					case PERSEONAL:
						MainHomeActivity.handler.sendEmptyMessage(0);
						break;
					case COLLECTION:
						MainHomeActivity.handler.sendEmptyMessage(1);
						break;
					case MAP:
						MainHomeActivity.handler.sendEmptyMessage(6);
						break;
					case SET:
						MainHomeActivity.handler.sendEmptyMessage(7);
						break;
					case MORE:
						MainHomeActivity.handler.sendEmptyMessage(9);
						break;
					case SEARCH:
						// The type test repeats the case label. For "2203", search opens a fixed
						// channel list built from a local ChannelBean; otherwise the global search
						// state is reset to search everything before the handler is told.
						if (isEqual(APP_CID, "2203") && type == BottomType.SEARCH)
						{
							ChannelBean bean = new ChannelBean();
							bean.setChid("95919");
							bean.setType("needs");
							bean.setTypeid("1");
							bean.setTitle("\u7206\u6599");
							Intent intent = new Skip(mContext).getListIntent(bean);
							tm.setTabSpac(position, tm.new TabSpac("item", intent));

						}
						else
						{
							TsouConfig.IS_MENU_SEARCH_ALL = true;
							StaticConstant.searchChid = "";
							StaticConstant.searchType = "";
							MainHomeActivity.handler.sendEmptyMessage(10);
						}
						tm.startTabActivity(position);
						break;
					case COMMENT:
						MainHomeActivity.handler.sendEmptyMessage(2);
						break;
					case SHARE:
						MainHomeActivity.handler.sendEmptyMessage(4);
						break;
					case SHOPPING:
						MainHomeActivity.handler.sendEmptyMessage(3);
						break;
					case OTHER:
						MainHomeActivity.handler.sendEmptyMessage(5);
						break;
					case SPECIAL0:
						MainHomeActivity.handler.sendEmptyMessage(11);
						break;
					case SPECIAL1:
						MainHomeActivity.handler.sendEmptyMessage(12);
						break;
					case SPECIAL2:
						MainHomeActivity.handler.sendEmptyMessage(13);
						break;
				}
			}
		}
	}

	/**
	 * An inner class, so it can use the static position, isUserLogin and this group as the Context
	 * for its intents.
	 */
	public class MyBroadcastreceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			TabManager tm = TabManager.instance();
			// The "tag" extra picks the content, and a missing extra defaults to 8, the home
			// intent. Any code other than 0 to 6 and 8 leaves the stored spec unchanged, so only
			// the current tab is restarted.
			int type = intent.getIntExtra("tag", 8);
			Intent intentCOLLECTION;
			Intent intentCOMMENT;
			Intent intentSHOPPING;
			Intent intentPERSEONAL;
			Intent intentSHARE;
			switch (type)
			{
				// Cases 0 to 3 follow the same login rule as onCheckedChanged: logged-in users get
				// the target activity, others get LoadOrRegister with the target class in "DATA".
				case 0:
					if (isUserLogin())
					{
						tm.setTabSpac(position, tm.new TabSpac("item", new Intent(MainTabhostActivity.this, PersonalCenterActivity.class)));
						isPersonalInit = true;
					}
					else
					{
						intentPERSEONAL = new Intent(MainTabhostActivity.this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS).putExtra(
								"DATA", PersonalCenterActivity.class);
						tm.setTabSpac(position, tm.new TabSpac("item", intentPERSEONAL));
						isPersonalInit = false;
					}
					break;
				case 1:
					if (isUserLogin())
					{
						intentCOLLECTION = new Intent(MainTabhostActivity.this, MainCollectionActivity.class);
						intentCOLLECTION.putExtra("ExtraTitle", getString(R.string.collection_title));
						tm.setTabSpac(position, tm.new TabSpac("item", intentCOLLECTION));
					}
					else
					{
						intentCOLLECTION = new Intent(MainTabhostActivity.this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS).putExtra(
								"DATA", MainCollectionActivity.class);
						tm.setTabSpac(position, tm.new TabSpac("item", intentCOLLECTION));
					}
					break;
				case 2:
					if (isUserLogin())
					{
						intentCOMMENT = new Intent(MainTabhostActivity.this, MainCommentActivity.class);
						intentCOMMENT.putExtra("ExtraTitle", "\u6211\u7684\u8bc4\u8bba");
						tm.setTabSpac(position, tm.new TabSpac("item", intentCOMMENT));
					}
					else
					{
						intentCOMMENT = new Intent(MainTabhostActivity.this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS);
						intentCOMMENT.putExtra("DATA", MainCommentActivity.class);
						tm.setTabSpac(position, tm.new TabSpac("item", intentCOMMENT));
					}
					break;
				case 3:
					if (isUserLogin())
					{
						intentSHOPPING = new Intent(MainTabhostActivity.this, MainShopcartActivity.class);
						intentSHOPPING.putExtra("ExtraTitle", "\u8d2d\u7269\u8f66");
						tm.setTabSpac(position, tm.new TabSpac("item", intentSHOPPING));
					}
					else
					{
						intentSHOPPING = new Intent(MainTabhostActivity.this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS);
						intentSHOPPING.putExtra("DATA", MainShopcartActivity.class);
						tm.setTabSpac(position, tm.new TabSpac("item", intentSHOPPING));
					}
					break;
				// Share uses a list intent, and when logged out the type-based LoadOrRegister
				// task; only that logged-out path sets IS_MENU_SEARCH_ALL.
				case 4:
					if (isUserLogin())
					{ // 我的记录
						intentSHARE = new Skip(MainTabhostActivity.this).getListIntent(TypeConstant.SHARE, TypeConstant.ID_0, "", getString(R.string.my_share));
						tm.setTabSpac(position, tm.new TabSpac("item", intentSHARE));
					}
					else
					{
						TsouConfig.IS_MENU_SEARCH_ALL = true;
						intentSHARE = new Intent(MainTabhostActivity.this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_CHANGE_MAIN_BY_TYPE).putExtra(
								"ExtraType", TypeConstant.SHARE);
						tm.setTabSpac(position, tm.new TabSpac("item", intentSHARE));
					}
					break;
				case 5:
					tm.setTabSpac(position,
							tm.new TabSpac("item", new Intent(MainTabhostActivity.this, TsouConfig.TAB_OTHER_CLASS).putExtra("ExtraHasBack", false)));
					break;
				// App id "1941" opens MainNearActivity for the map code and other ids open
				// MainHomeActivity, both with "Extra" set to "map".
				case 6:
					Intent intentMAP;
					if (TsouConfig.APP_CID.equals("1941"))
					{
						intentMAP = new Intent(MainTabhostActivity.this, MainNearActivity.class);
					}
					else
					{
						intentMAP = new Intent(MainTabhostActivity.this, MainHomeActivity.class);
					}
					intentMAP.putExtra("Extra", "map");
					tm.setTabSpac(position, tm.new TabSpac("item", intentMAP));
					break;
				case 8:
					Intent intenthome = new Intent(MainTabhostActivity.this, MainHomeActivity.class);
					intenthome.putExtra("Extra", "home");
					tm.setTabSpac(position, tm.new TabSpac("item", intenthome));
					break;
			}
			// Restarts the tab at the static position, the last checked tab, for every code, even
			// one that stored nothing new.
			tm.startTabActivity(position);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only the back key's down event is handled here; its up event and all other keys use the
		// default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			TabManager tm = TabManager.instance();
			// Away from home, back switches to the home tab and checks its button. The child index
			// adds 1 when the extra button occupies child 0, so home tab 0 becomes child 1. If
			// that button was not already checked, checking it also runs onCheckedChanged.
			if (tm.getCurPosition() != mHomePosition)
			{
				tm.startTabActivity(mHomePosition);
				if (TAB_HAS_SHOW_EXTRA_ITEM)
				{
					((RadioButton) mRadioGroup.getChildAt(mHomePosition + 1)).setChecked(true);
				}
				else
				{
					((RadioButton) mRadioGroup.getChildAt(mHomePosition)).setChecked(true);
				}
				return true;
			}
			else
			{

				// On the home tab, back asks for confirmation: yes finishes the activity and no
				// cancels the dialog. The event is consumed either way.
				AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.quit)).setMessage(getString(R.string.isQuit));
				builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						finish();
						// For these app ids the shared userId is cleared on quit, so isUserLogin
						// reports logged out on its next check.
						if (HelpClass.isEqual(TsouConfig.APP_CID, "1537", "1723", "1678", "1777", "1839", "1843",
								"1868", "1891", "1897", "1972"))
						{// 置为空，则重启即退出登陆。

							AppShareData.userId = "";
						}
					}
				}).setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						dialog.cancel();
					}
				}).show();
			}
			return true;
		}
		else
		{
			return super.dispatchKeyEvent(event);
		}
	}
}
