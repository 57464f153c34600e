/*
 * Wraps a banner gallery with an optional title, indicator dots, left and right arrows and, for
 * one APP_CID, a weather panel. init inflates the chosen layout and wires the gallery listeners.
 * setDataSource trims the beans and loads every logo through Universal Image Loader into a shared
 * soft-reference cache. Only once every load has finished, failed or been cancelled does it call
 * attachData, which builds the adapter, jumps to a far-out position and rebuilds the dots. The
 * selection and click listeners fold gallery positions back into mData with a modulo, so mData
 * must be set and non-empty before the gallery reports a position.
 */
package tsou.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.List;

import tsou.lib.R;
import tsou.lib.activity.WebViewShow;
import tsou.lib.adapter.BananerItemAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.DimensionUtility;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Utils;
import tsou.lib.util.WeatherUtil;

public class ADLayout extends LinearLayout implements View.OnClickListener
{
	public interface OnItemSelectedListener
	{
		void onItemSelected(ADLayout adLayout, int pos, TsouBean bean);
	}

	private Context mContext;
	protected List<? extends TsouBean> mData;						// 广告Data
	protected BannerGallery mGallery;								// Gallery
	protected TextView mADTitle;									// 广告标题
	protected BananerItemAdapter mAdapter;							// Adapter
	protected LinearLayout mADPointLayout;							// 广告指示Layout
	protected ImageView mNavLeftView;
	protected ImageView mNavRightView;
	
	private int mSelectedPointResource = R.drawable.bg_roll2; 		// 选择时指示点资源
	private int mUnSelectedPointResource = R.drawable.bg_roll; 	// 未选择时指示点资源
	private boolean mNavable = false;								// 是否可以导航，默认为false
	/**
	 * Holds the visibility the title had in the inflated layout, captured before init hides it, so
	 * setVisibility can restore it; the next field does the same for the dot layout.
	 */
	private int mADTitleVisibility;									// 广告标题的初始化状态
	private int mADPointLayoutVisibility;
	private View mContainer;
	private OnItemSelectedListener mOnItemSelectedListener;			// 广告项选择监听器
	/**
	 * Outer layout and banner item layout; the int constructors replace them only when given a
	 * non-zero id.
	 */
	private int resId =R.layout.ad_gallery;	
	private int resId_in=R.layout.banner_list_item;	
	
	private	RelativeLayout mHomeWeatherLayout;
	private ImageView mWeatherImage;
	private TextView mWeatherText;
	
	public TextView getADTitleView()
	{
		return mADTitle;
	}

	public LinearLayout getADPointLayout()
	{
		return mADPointLayout;
	}
	
	public ADLayout(Context context)
	{
		this(context, null);
	}

	public ADLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		init();
	}
	public ADLayout(Context context,int layoutId)
	{
		// The delegated constructor has already run init with the default layout; the init call
		// below inflates the chosen one.
		this(context, null);
		if(layoutId!=0){
			resId =layoutId;
		}
		init();
	}
	public ADLayout(Context context,int layoutId,int itemLayoutId)
	{
		this(context, null);
		if(layoutId!=0){
			resId =layoutId;
		}
		if(itemLayoutId!=0){
			resId_in =itemLayoutId;
		}
		init();
	}
	
	private boolean isSetWidth = false;
	
	public void setIsSetWidth(boolean isSetWidth)
	{
		this.isSetWidth = isSetWidth;
	}
	
	private void init()
	{
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Any exception, such as an id missing from a custom layout, is only printed, so every
		// field after the failing lookup stays null.
		try
		{
			mContainer = inflate(getContext(), resId, null);
			addView(mContainer, params);
			// 初始化Gallery
			mGallery = (BannerGallery) findViewById(R.id.adGallery);
			// 初始化Gallery导航控件
			mNavLeftView = (ImageView) findViewById(R.id.ad_left);
			mNavRightView = (ImageView) findViewById(R.id.ad_right);
			mNavLeftView.setOnClickListener(this);
			mNavRightView.setOnClickListener(this);
			// 初始化广告标题
			mADTitle = (TextView) findViewById(R.id.advertiTitle);
			mADTitleVisibility = mADTitle.getVisibility();
			mADTitle.setVisibility(View.GONE);
			// 初始化广告指示Layout
			mADPointLayout = (LinearLayout) findViewById(R.id.gallery_point_linear);
			mADPointLayoutVisibility = mADPointLayout.getVisibility();
			mGallery.setOnItemSelectedListener(mDefaultOnSelectedListener);
			
			if(!TsouConfig.APP_CID.equals("1032"))
			{
				// For APP_CID 1032 this default web-page handler is not installed; callers can
				// still set one through setOnItemClickListener.
				mGallery.setOnItemClickListener(mDefaultOnItemClickListener);
			}
			
			// 天气
			if(TsouConfig.APP_CID.equals("969"))
			{
			     // The weather views are looked up and the panel shown only for this APP_CID; in
			     // other cases these fields stay null.
			     mHomeWeatherLayout = (RelativeLayout) findViewById(R.id.rl_weather);
			     mWeatherImage = (ImageView) findViewById(R.id.main_weather_img);
			     mWeatherText = (TextView) findViewById(R.id.main_weather_text);
			     mHomeWeatherLayout.setVisibility(View.VISIBLE);
			     loadNewWeatherInfo();
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void loadNewWeatherInfo() {
		 WeatherUtil.loadNewWeatherInfo(mContext, new WeatherUtil.CallBack() {
	            public void back(WeatherJsonBean weatherJsonBean) {
	           	 mWeatherText.setText(weatherJsonBean.getWeather0().getTemperature() +"\n"+ weatherJsonBean.getCity().getCity());
	                
	           	 // The weather logo name is resolved as a raw resource of this package and shown
	           	 // through an android.resource URI built from that id; the image is then forced to
	           	 // a 28dp square.
	           	 int id = getResources().getIdentifier(weatherJsonBean.getWeather0().getLogo(), 
	           			 "raw", mContext.getPackageName());
	           	Uri uri = Uri.parse("android.resource://"+mContext.getPackageName()+"/" + id);
	           	 mWeatherImage.setImageURI(uri);
	           	mWeatherImage.getLayoutParams().height = mWeatherImage.getLayoutParams().width = DimensionUtility.dip2px(mContext, 28);
	           	mWeatherImage.invalidate();
	            }
	        });
		 
	}

	/**
	 * 开启广告导航
	 */
	public void openNavigator()
	{
		// mNavable also makes setVisibility pass the requested visibility on to the arrows instead
		// of keeping them gone.
		mNavable = true;
		mNavLeftView.setVisibility(VISIBLE);
		mNavRightView.setVisibility(VISIBLE);
	}

	/**
	 * 默认的广告图片导航左右两边按钮的事件
	 */
	public void onClick(View v)
	{
		if (v.getId() == R.id.ad_left)
		{
			// Steps the gallery by feeding it a directional key code rather than setting a
			// selection directly; no KeyEvent object is passed.
			mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		}
		else if (v.getId() == R.id.ad_right)
		{
			mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
	}

	/**
	 * 取消gallery的背景属性
	 */
	public void setGalleryBgNull()
	{
		mGallery.setBackgroundDrawable(null);
	}

	/**
	 * 设置Gallery的填充
	 */
	public void setGalleryPadding(int left, int top, int right, int bottom)
	{
		mGallery.setPadding(left, top, right, bottom);
	}

	/**
	 * 开启自动滚动
	 */
	public void openAutoScroll()
	{
		mGallery.openAutoScroll();
	}

	/**
	 * 停止自动滚动
	 */
	public void stopAutoScroll()
	{
		mGallery.setAutoScroll(false);
	}

	/**
	 * 设置每隔一段时间滚动一次,不得小于3000ms
	 */
	public void setPeriod(long time)
	{
		// A delay below 3000 ms throws before the gallery is touched.
		if (time < 3000)
		{
			throw new IllegalArgumentException("请输入大于3000的整数");
		}
		mGallery.setDelay(time);
	}

	/**
	 * 设置指示圈的选择时与未选择时的背景资源
	 * 
	 * @param selectedDrawableId
	 *            选择时背景资源
	 * @param unSelectedDrawableId
	 *            未选择时背景资源
	 */
	public void setSelectRescource(int selectedDrawableId, int unSelectedDrawableId)
	{
		mSelectedPointResource = selectedDrawableId;
		mUnSelectedPointResource = unSelectedDrawableId;
	}

	/**
	 * 设置数据源
	 */
	public void setDataSource(List<? extends TsouBean> data)
	{
		// The trimmed list is a subList view of data. It starts at TsouConfig.AD_START and ends at
		// AD_END capped by data.size(), or at the end when AD_END is -1; AD_START 1 with AD_END -1
		// on six beans keeps beans 1 to 5. For APP_CID 2100 this is replaced by at most the first
		// five beans of data.
		mData = data;
		if(TsouConfig.AD_END ==-1){
			mData = data.subList(TsouConfig.AD_START, data.size());
		}else{
			 mData = data.subList(TsouConfig.AD_START, Math.min(TsouConfig.AD_END, data.size())); 
		}
		if(HelpClass.isEqual("2100", TsouConfig.APP_CID)){
			mData = data.subList(0, Math.min(5, data.size())); 
		}
		
		// 本次数据已加载完成（含失败）的图片数
		final int[] loaded = { 0 };
		for (TsouBean b : mData) {

			final String logo = b.getLogo();
			ImageLoader imageLoader = ImageLoader.getInstance();
			// The shared loader is configured only when it is not yet initialised; later calls
			// keep whatever configuration it already has.
			if (!imageLoader.isInited()) {
				final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						getContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSizePercentage(10)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.threadPoolSize(30)
				.build();
				imageLoader.init(config);
			}
			BitmapFactory.Options myOptions = new BitmapFactory.Options();
			// Decodes at half width and half height, a quarter of the pixels.
			myOptions.inSampleSize = 2;
			DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.ARGB_8888).cacheOnDisc(true).decodingOptions(myOptions).cacheInMemory(true)
					.build();
			
			// The request uses the logo appended to a fixed upload path, while the cache is keyed
			// by the bare logo string.
			String realUrl = "http://images.example/MobiSoftManage/upload/" + b.getLogo();
			
			// 全部图片加载完成（含失败）后再绑定数据
			imageLoader.loadImage(realUrl, defaultDisplayImageOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							// A soft reference lets the bitmap be reclaimed under memory pressure.
							cache.put(logo, new SoftReference<Bitmap>(loadedImage));
							if (++loaded[0] == mData.size()) {
								attachData();
							}
						}
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// A failure still stores an entry holding null and still counts toward
							// the total, so one bad image does not keep the banner from being
							// built.
							cache.put(logo, new SoftReference<Bitmap>(null));
							if (++loaded[0] == mData.size()) {
								attachData();
							}
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							// 同一图片同时加载时，后一次被取消，图片由前一次放入cache
							if (++loaded[0] == mData.size()) {
								attachData();
							}
						}
					});
		}
	}

	private void attachData()
	{
		if(resId_in!=0){
		mAdapter = new BananerItemAdapter(getContext(), mData, cache, resId_in);
		}else{
		mAdapter = new BananerItemAdapter(getContext(), mData, cache);
		}
		mGallery.setAdapter(mAdapter);
		try
		{
			// Starting far from position 0 lets the user scroll back as well as forward; listeners
			// fold positions with pos % mData.size(), so with four beans and an adapter count of
			// four, 12000 % 4 = 0 selects bean 0. If setSelection throws, half the adapter count
			// is used.
			mGallery.setSelection(mAdapter.getCount() * 3000);
		}
		catch (Exception e)
		{
			mGallery.setSelection(mAdapter.getCount() / 2);
		}

		// 重新初始化，去除之前的数据
		mADPointLayout.destroyDrawingCache();
		// Old dots are removed so that repeated setDataSource calls do not stack up indicator
		// rows.
		mADPointLayout.removeAllViews();
		// 为广告指示点设置初始化容器
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 设置图片之间的空白距离
		params.setMargins(8, 0, 8, 0);
		for (int i = 0; i < mData.size(); i++)
		{
			ImageView ivRadio = new ImageView(getContext());
			// Each dot's id is its index, and dot 0 starts selected to match the first bean.
			ivRadio.setId(i);
			ivRadio.setLayoutParams(params);
			// 设置初始状态
			if (i == 0)
				ivRadio.setImageResource(mSelectedPointResource);
			else
				ivRadio.setImageResource(mUnSelectedPointResource);
			mADPointLayout.addView(ivRadio);
		}
		// A single banner hides the dots through hidePoint, which also records GONE so a later
		// setVisibility keeps them hidden; otherwise showPoint records VISIBLE.
		if(mData.size() == 1)
		{
			hidePoint();
		}
		else
		{
			showPoint();
		}
	}

	/**
	 * 设置广告项目单击处理器
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener l)
	{
		mGallery.setOnItemClickListener(l);
	}

	/**
	 * 默认的广告项目单击处理器
	 */
	private AdapterView.OnItemClickListener mDefaultOnItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
		{
			// Without a connection only a toast is shown. With one, the clicked bean's id is
			// appended to the Adv_Page address from NetworkConstant and opened in WebViewShow.
			if (Utils.isConnect(getContext()))
			{
				int position = pos % mData.size();
				TsouBean b = mData.get(position);
				Intent intent = new Intent(getContext(), WebViewShow.class);
				intent.putExtra("ExtraTitle", "详情");
				intent.putExtra("ExtraWebUrl", NetworkConstant.sPortServe()+"Adv_Page?id="+b.getId());
				getContext().startActivity(intent);
			}
			else
			{
				Toast.makeText(getContext(), R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * 设置广告项目选择处理器
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener l)
	{
		mOnItemSelectedListener = l;
	}

	private AdapterView.OnItemSelectedListener mDefaultOnSelectedListener = new AdapterView.OnItemSelectedListener()
	{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
		{

			// The folded position picks the title and the dot to highlight, but the outside
			// listener receives the raw gallery position along with the bean.
			int position = pos % mData.size();
			TsouBean b = mData.get(position);
			mADTitle.setText(b.getTitle());
			int count = mADPointLayout.getChildCount();
			for (int i = 0; i < count; i++)
			{
				ImageView ivRadio = (ImageView) mADPointLayout.getChildAt(i);
				if (i == position)
				{
					ivRadio.setImageResource(mSelectedPointResource);
				}
				else
				{
					ivRadio.setImageResource(mUnSelectedPointResource);
				}
			}
			if (mOnItemSelectedListener != null)
			{
				mOnItemSelectedListener.onItemSelected(ADLayout.this, pos, b);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};
	
	
	/**
	 * Maps logo string to bitmap and is shared with the adapter; Hashtable synchronizes puts from
	 * loader callbacks and from AsyncLogo.
	 */
	private Hashtable<String, SoftReference<Bitmap>> cache = new Hashtable<String, SoftReference<Bitmap>>();

	/**
	 * Loads every logo through Protocol on a background thread into the cache, then builds the
	 * adapter on the UI thread in onPostExecute.
	 */
	class AsyncLogo extends AsyncTask<String, Integer,String>
	{
		protected String doInBackground(String... params)
		{
			int size = mData.size();
			Protocol p = new Protocol(mContext);
			for(int i = 0; i < size; i++)
			{
				TsouBean b = mData.get(i);
				String logo = b.getLogo();
				Bitmap bitmap = p.getBitmapFromNet(logo);
				cache.put(logo, new SoftReference<Bitmap>(bitmap));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			attachData();
		}
	}

	
	
	/**
	 * 设置可见性，导航按钮、标题和指示点按各自的状态处理
	 */
	@Override
	public void setVisibility(int visibility)
	{
		// The arrows follow the requested value only after openNavigator. The title and dots take
		// their remembered state unless the whole layout goes GONE, and other direct children copy
		// the value.
		super.setVisibility(visibility);
		mNavLeftView.setVisibility(mNavable ? visibility : GONE);
		mNavRightView.setVisibility(mNavable ? visibility : GONE);
		mADTitle.setVisibility(visibility == GONE ? GONE : mADTitleVisibility);
		mADPointLayout.setVisibility(visibility == GONE ? GONE : mADPointLayoutVisibility);
		for(int i = 0; i < this.getChildCount(); i++)
		{
			View child = this.getChildAt(i);
			if(child == mNavLeftView || child == mNavRightView || child == mADTitle || child == mADPointLayout)
			{
				continue;
			}
			child.setVisibility(visibility);
		}
	}

	/**
	 * 隐藏标题
	 */
	@Deprecated
	public void hideTitle()
	{
		// Updating the remembered state too keeps later setVisibility calls from showing the title
		// again.
		mADTitleVisibility = GONE;
		mADTitle.setVisibility(GONE);
	}

	/**
	 * 隐藏指示圈
	 */
	@Deprecated
	public void hidePoint()
	{
		mADPointLayoutVisibility = GONE;
		mADPointLayout.setVisibility(GONE);
	}

	/**
	 * 显示指示圈
	 */
	@Deprecated
	public void showPoint()
	{
		mADPointLayoutVisibility = VISIBLE;
		mADPointLayout.setVisibility(VISIBLE);
	}

	/**
	 * 设置ViewPager
	 */
	public void setPager(ViewPager pager)
	{
		mGallery.setPager(pager);
	}
	
	public Object getGallery(){
		return mGallery;
	}

	// 只保留最后添加的子View
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		// removeAllViews also drops the container inflated by the first init when an int
		// constructor runs init a second time.
		removeAllViews();
		super.addView(child, index, params);
	}
}
