/*
 * Pairs a horizontally scrolling row of radio-button tabs with a ViewPager so that each tab
 * selects one page and each page change checks its tab. setDataSource builds one button per data
 * item, sizes the columns from the screen width and mMaxItem, and installs the page views. Tab
 * checks drive mViewPager.setCurrentItem, and onPageSelected checks the tab, scrolls the row by
 * whole columns from mPosition and notifies the OnPageChangedListener. The Context must be an
 * Activity, because init reads the screen width through its window manager.
 */
package tsou.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import tsou.lib.R;
import tsou.lib.adapter.ViewPagerAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.util.HelpClass;

public class MenuViewPager extends LinearLayout {
	private OnPageChangedListener mOnPageChangedListener;
	public MenuViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MenuViewPager(Context context) {
		super(context);
		init();
	}
	
	public ViewPager getViewPager(){
		return mViewPager;
	}

	private void init() {
		inflate(getContext(), R.layout.menu_viewpager_item, this);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		if(TsouRescourse.drawable.MENU_BG != -1) {
			mRadioGroup.setBackgroundResource(TsouRescourse.drawable.MENU_BG);
		}
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		// The pager listener is the only place that keeps mPosition and the tab scroll in step
		// with the page.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// 根据position获取RadioButton的index
				int pos = position % mViews.size();
				((RadioButton) mRadioGroup.getChildAt(pos)).setChecked(true);
				// Scrolls by whole columns from the previous tab; with columns 180 px wide, going
				// from tab 1 to tab 3 scrolls 360 px right, and going back scrolls left.
				mHorizontalScrollView.smoothScrollBy(mSingleColumnWidth * (pos - mPosition), 0);
				mPosition = pos;
				
				if (isMarquee) {
					// Restarts the marquee of the newly selected label, which reports itself as
					// always focused.
					mRadioGroup.getChildAt(pos).onWindowFocusChanged(true);
				}
				
				// 添加回调
				onPageChanged(pos);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// 获取屏幕宽度
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Screen width in pixels, the basis for the first column width before the measured width
		// replaces it.
		mWindowWidth = displayMetrics.widthPixels;
	}
	
	private HorizontalScrollView mHorizontalScrollView;
	private RadioGroup mRadioGroup;
	private ViewPager mViewPager;
	private List<? extends TsouBean> mData;
	private List<View> mViews;
	/**
	 * Most tabs shown across the screen at once; it divides the screen width in setDataSource.
	 */
	private int mMaxItem = 4;
	private int mWindowWidth;
	private int mSingleColumnWidth;
	/**
	 * Index of the currently selected tab, used as the start point for the next scroll.
	 */
	private int mPosition;
	// 用于控制跑马灯的效果！！！
	private boolean isMarquee = true;
	
	/**
	 * 设置两个List,一个是菜单一个是Viewpager的View
	 * 
	 * @param data 菜单数据
	 * @param views ViewPager的视图
	 * @param isReload 是否重新加载数据集
	 */
	public void setDataSource(List<? extends TsouBean> data, List<View> views, boolean isReload) {
		// Both lists must be non-null, non-empty and of equal length, since tab i and page i are
		// paired by index.
		if (data == null || views == null || data.isEmpty() || views.isEmpty()) {
			throw new IllegalArgumentException("MenuViewPager的数据源不能为空！");
		}
		
		if (data.size() != views.size()) {
			throw new IllegalArgumentException("MenuViewPager的数据集合和视图集合长度必须相同！");
		}
		
		// 设置数据
		mData = data;
		mViews = views;
		
		// 设置每列的RadioButton宽度,在设置数据源的时候调用
		if (mData.size() >= mMaxItem) {
			// Width is the screen divided by min(count, mMaxItem); a 720 px screen with 6 items
			// and mMaxItem 4 gives 180, and with 3 items gives 240.
			mSingleColumnWidth = mWindowWidth / mMaxItem;
		} else {
			mSingleColumnWidth = mWindowWidth / mData.size();
		}
		
		// 记录第一个菜单的栏目id,用于搜索
		StaticConstant.searchChid = mData.get(0).getChid();
		
		// 把RadioButton添加到RadioGroup里面的逻辑放到这(但不包括已经有了的菜单)
		if (!isReload) {
			for (int i = 0; i < mData.size(); i++) {
				// With isReload true no buttons are added, and the buttons already in the group
				// are reused.
				RadioButton radioButton = new RadioButton(getContext());
				
				// 需要跑马灯
				if (isMarquee) {
					// 实现字体浮动的效果
					radioButton = new RadioButton(getContext()){
						// Reporting focus at all times lets every tab run its marquee together
						// instead of only the one holding focus.
						@Override
						public boolean isFocused() {
							return true;
						};
					};
					radioButton.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					radioButton.setMarqueeRepeatLimit(1);
					radioButton.setHorizontallyScrolling(true);
					radioButton.setFocusable(true);
				} 
				// 不需要跑马灯
				else {
					radioButton.setEllipsize(TextUtils.TruncateAt.END);
				}
				
				radioButton.setText(mData.get(i).getTitle());
				// A new button normally has no layout params yet, so params with the column width
				// are created; otherwise only the width is set.
				RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) radioButton.getLayoutParams();
				if (lp == null) {
					RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(mSingleColumnWidth, RadioGroup.LayoutParams.WRAP_CONTENT);
					radioButton.setLayoutParams(layoutParams);
				} else {
					lp.width = mSingleColumnWidth;
				}
				
				radioButton.setBackgroundResource(R.drawable.bt_week);
				// A menu with one or two items uses the background without a divider, unless
				// LISTVIEW_HAS_DIVIDER is set.
				if (mData.size() == 2 || mData.size() == 1) {//当周刊为2个或者1个时，设置其背景为后面没有竖线的样式
                    if (!TsouConfig.LISTVIEW_HAS_DIVIDER)
					radioButton.setBackgroundResource(R.drawable.bt_week_news);
				}
				// 指定应用的这些栏目使用无竖线的样式
				if (TsouConfig.APP_CID.equals("1529") && (mData.get(i).getChid().equals("55697") || mData.get(i).getChid().equals("55698"))) {
					radioButton.setBackgroundResource(R.drawable.bt_week_news);
				}
				if (TsouConfig.APP_CID.equals("1561") && HelpClass.isEqual(mData.get(i).getChid(), "56953", "56954", "56956", "56957", "56959", "56960", "56962", "56963")){
					radioButton.setBackgroundResource(R.drawable.bt_week_news);
				}
				// An empty drawable replaces the radio indicator, so only the text and background
				// show.
				radioButton.setButtonDrawable(new BitmapDrawable());
				
				radioButton.setGravity(Gravity.CENTER);
				// The tag holds the button's index, which the checked listener turns back into a
				// page number.
				radioButton.setTag(i);
				
				// 单行显示
				radioButton.setSingleLine();
				// 设置不同状态的字体颜色
				radioButton.setTextColor(getResources().getColorStateList(R.color.menuview_menu_color));
				radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

						// RadioGroup also reports the sibling being unchecked; only the newly
						// checked button moves the pager.
						if(isChecked) {
							int p = Integer.parseInt(buttonView.getTag() + "");
							mViewPager.setCurrentItem(p);
						}
					}
				});
				
				mRadioGroup.addView(radioButton);
			}
		}
		
		// 重新设置宽度（以第一个的为准）
		mRadioGroup.getChildAt(0).post(new Runnable() {
			
			@Override
			public void run() {
				// After layout, the measured width of the first button replaces the computed
				// column width for later scrolls.
				mSingleColumnWidth = mRadioGroup.getChildAt(0).getMeasuredWidth();
			}
		});
		
		// 对viewpager设置 adapter
		mViewPager.setAdapter(new ViewPagerAdapter(mViews));
		// 刚一开始选中 第一个 radioButton
		mRadioGroup.getChildAt(0).performClick();
		// By this point the first tab has been clicked, which checks it and, through its listener,
		// moves the pager to page 0; its marquee is then started as in onPageSelected.
		if (isMarquee) {
			mRadioGroup.getChildAt(0).onWindowFocusChanged(true);
		}
		
		// 没有重新加载数据的时候才调用 回调
		if(!isReload){
			// Only a first load notifies the listener of page 0; a reload keeps quiet.
			onPageChanged(0);	
		}
	}
	
	public void setMaxVisibableItem(int max) {
		// Takes effect only at the next setDataSource, where column widths are computed.
		mMaxItem = max;
	}
	
	public interface OnPageChangedListener {
		public void onPageChanged(int position);
	}
	
	private void onPageChanged(int position) {
		if(mOnPageChangedListener != null) {
			mOnPageChangedListener.onPageChanged(position);
		}
	}

	public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
		this.mOnPageChangedListener = onPageChangedListener;
	}
	
	public void setSelect(int position){
		// Only the pager is moved here; the tab is checked and scrolled into view by
		// onPageSelected.
		mViewPager.setCurrentItem(position);
	}
}
