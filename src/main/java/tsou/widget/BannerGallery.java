/*
 * Turns a Gallery into an auto-advancing banner that can clip itself to a circle or rounded
 * rectangle. Corner settings are read once in the constructor from the XImageView attributes and
 * used by onDraw on every frame. openAutoScroll posts a Runnable that reposts itself each period
 * and moves one item by a small manual scroll plus a right key press; setAutoScroll,
 * onAttachedToWindow and onDetachedFromWindow start and stop this chain through isAutoScroll and
 * mAction. When a ViewPager is set, every touch path asks it not to intercept, so swipes move the
 * banner rather than the pager page.
 */
package tsou.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import tsou.lib.R;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.HelpClass;

/**
 * 首页焦点图
 */
@SuppressLint("ResourceAsColor")
public class BannerGallery extends Gallery {
	/**
	 * Checked by the posted Runnable on every tick; clearing it ends the chain at the next tick
	 * because the repost happens only inside the check.
	 */
	private boolean isAutoScroll = true;
	private long mDelay;
	private Runnable mAction;
	private ViewGroup.MarginLayoutParams params;
	/**
	 * Item count captured in setAdapter and used by onFling to jump far from position 0.
	 */
	private int mDataSourceCount;
	/**
	 * Mirrors the value passed to setSpacing so the auto-scroll step can add it to the distance it
	 * moves.
	 */
	private int mSpacing;
	private boolean isRound = false;
	private int mRoundColor = Color.BLACK;
	private boolean isRoundCorner;
	private float radii;
	private float radiiTopLeft;
	private float radiiTopRight;
	private float radiiBottomRight;
	private float radiiBottomLeft;
	ViewPager mPager;

	public BannerGallery(Context context) {
		this(context, null);
	}
	
	

	public BannerGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.XImageView);
		isRound = array.getBoolean(R.styleable.XImageView_round, false);
		isRoundCorner = array.getBoolean(R.styleable.XImageView_roundCorner, false);
		mRoundColor = array.getColor(R.styleable.XImageView_roundColor, Color.BLACK);
		radii = array.getFloat(R.styleable.XImageView_radii, 0F);
		radiiTopLeft = array.getFloat(R.styleable.XImageView_radiiTopLeft, 0F);
		radiiTopRight = array.getFloat(R.styleable.XImageView_radiiTopRight, 0F);
		radiiBottomLeft = array.getFloat(R.styleable.XImageView_radiiBottomLeft, 0F);
		radiiBottomRight = array.getFloat(R.styleable.XImageView_radiiBottomRight, 0F);
		
		
		// 这些应用默认使用圆角
		if(HelpClass.isEqual(TsouConfig.APP_CID, "2122","2140","2161","2182")){
			// For these app ids the attribute defaults change to rounded corners with radius 20,
			// so a layout that sets no corner attributes still gets rounded corners; explicit
			// attribute values still win.
			isRoundCorner = array.getBoolean(R.styleable.XImageView_roundCorner, true);
			mRoundColor = array.getColor(R.styleable.XImageView_roundColor, Color.BLACK);
			radii = array.getFloat(R.styleable.XImageView_radii, 20F);
			radiiTopLeft = array.getFloat(R.styleable.XImageView_radiiTopLeft, 20F);
			radiiTopRight = array.getFloat(R.styleable.XImageView_radiiTopRight,20F);
			radiiBottomLeft = array.getFloat(R.styleable.XImageView_radiiBottomLeft,20F);
			radiiBottomRight = array.getFloat(R.styleable.XImageView_radiiBottomRight, 20F);
		}
		
		
		array.recycle();
		// A non-zero uniform radius overrides the four per-corner values and turns corner rounding
		// on, even when roundCorner was set false.
		if(radii != 0){
			radiiTopLeft = radiiTopRight = radiiBottomLeft = radiiBottomRight = radii;
			isRoundCorner = true;
		}
		if (isRound || isRoundCorner) {
			invalidate();
		}
		// Gallery plays a click sound on item changes; the synthetic key presses used for flinging
		// and auto-scrolling would otherwise make it sound.
		setSoundEffectsEnabled(false);
	}
	
	/**
	 * 是否向左滑动
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// True when the finger ended to the right of where it started.
		return e2.getX() > e1.getX();
	}

	/**
	 * 滑动中
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int kEvent;
		// A rightward drag sends DPAD_LEFT to show the previous item, and a leftward drag sends
		// DPAD_RIGHT for the next.
		if (isScrollingLeft(e1, e2)) { // 向左滑动 
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		} else { // 向右滑动
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(kEvent, null);
		// Reaching position 0 jumps far to the right so further leftward flings still have items
		// to move to; with 5 items the new selection is 4999.
		if(getSelectedItemPosition() == 0){
			setSelection(mDataSourceCount*1000 - 1);
		}
		// super.onFling is never called, so each fling moves exactly one item through the key
		// event instead of a momentum scroll.
		return false;
	}
	
	/**
	 * 开始自动更换图片
	 */
	public void openAutoScroll() {
		// Uses 5000 ms when no delay has been set yet.
		openAutoScroll(mDelay == 0 ? 5000 : mDelay);
	}

	/**
	 * 开始自动更换图片
	 */
	public void openAutoScroll(long delay) {
		mAction = new Runnable() {
			
			@Override
			public void run() {
				if (isAutoScroll) {
					// Reposting first replaces mAction with a new Runnable, so
					// removeCallbacks(mAction) always targets the pending tick.
					openAutoScroll(mDelay);
					if (params == null && getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
						params = (ViewGroup.MarginLayoutParams) getLayoutParams();
					}
					if(params != null){
						// Requires the parent to be a FrameLayout; any other parent makes this
						// cast throw on the first tick.
						FrameLayout f = (FrameLayout) getParent();
						// Step distance is every gap around the item plus one pixel; for zero
						// padding, spacing 10 and margins 5 and 5 it is 21 px.
						int moveWidth = f.getPaddingLeft() + f.getPaddingRight() + mSpacing + getPaddingLeft() + getPaddingRight() + params.leftMargin	+ params.rightMargin + 1;
						BannerGallery.this.onScroll(null, null, moveWidth, 0);
						if (HelpClass.isEqual(TsouConfig.APP_CID, "2122", "2140", "2146", "2161", "2182")) {
							// 这些应用额外前进一项
							setSelection(getSelectedItemPosition() + 1);
						}
					}
					onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				}
			}
		};
		
		mDelay = delay;
		postDelayed(mAction, delay);
	}

	@Override
	public void setSpacing(int spacing) {
		mSpacing = spacing;
		super.setSpacing(spacing);
	}

	/**
	 * 设置是否自动播放
	 */
	public void setAutoScroll(boolean isAutoScroll) {
		this.isAutoScroll = isAutoScroll;
		// Removing the pending tick before restarting keeps only one chain running; passing false
		// posts nothing and relies on the flag to stop the chain.
		if (isAutoScroll) {
			if (mAction != null) {
				removeCallbacks(mAction);
			}
			openAutoScroll();
		}
	}

	public void setDelay(long delay) {
		mDelay = delay;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must not be null here; the count is read only once, so later data changes
		// are not reflected.
		mDataSourceCount = adapter.getCount();
	}
	
	public ViewPager getPager() {
		return mPager;
	}

	public void setPager(ViewPager pager) {
		mPager = pager;
	}

	/**
	 *  阻止ViewPager拦截触摸事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Always returns false so touches reach the items; the only side effect is keeping the
		// pager from taking the gesture.
		if(mPager != null)
			mPager.requestDisallowInterceptTouchEvent(true);
		return false;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		// For this app id the clip height comes from a fraction of StaticConstant.sHeight instead
		// of the view height.
		if (HelpClass.isEqual("2122", TsouConfig.APP_CID)) {
			h = StaticConstant.sHeight / 3 - 30;
		}

		float w = getWidth();
		float w2 = w / 2;
		float h2 = h / 2;
		// 如果是圆形图片
		if (isRound) {
			Path path = new Path();
			// The circle is centred and fits the shorter side; for 400×300 it has centre (200,
			// 150) and radius 150.
			path.addCircle(w2, h2, Math.min(w2, h2), Path.Direction.CW);
			canvas.clipPath(path);
		} 
		// 如果是圆角图片
		else if (isRoundCorner) {
			try {
				Path path = new Path();
				RectF rectF = new RectF(0, 0, (int)w, (int)h);
				// Every corner's vertical radius is scaled from the top-left radius by the aspect
				// ratio; with w 720, h 360 and radius 20 it is 10, while horizontal radii keep
				// their own values.
				float temp = radiiTopLeft*1.0f/w * h;
				path.addRoundRect(rectF, new float[]{ radiiTopLeft, temp,
						radiiTopRight, temp ,radiiBottomRight, temp, radiiBottomLeft, temp }, Path.Direction.CW);
				canvas.clipPath(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The clip is applied before drawing so that the drawing is confined to the circle or
		// rounded shape.
		super.onDraw(canvas);
		if (isRound) {
			Paint paint = new Paint();
			paint.setColor(mRoundColor);
			paint.setAntiAlias(true); 
			paint.setStyle(Paint.Style.STROKE);
			// A 10 px stroke in mRoundColor outlines the circle after the content is drawn.
			paint.setStrokeWidth(10);
			canvas.drawCircle(w2, h2, Math.min(w2, h2), paint);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
    	if(mPager != null){
    		mPager.requestDisallowInterceptTouchEvent(true);
    	}
    	return super.dispatchTouchEvent(ev);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(mPager != null){
    		mPager.requestDisallowInterceptTouchEvent(true);
    	}
		return super.onTouchEvent(event);
	}
	
	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 重新显示时（如切换回本页）继续自动滚动
		if (mAction != null) {
			// Resumes auto-scroll only if it was started before detaching, since mAction is
			// created by the first openAutoScroll call.
			setAutoScroll(true);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing the flag as well as removing the callback stops a tick that is already running
		// from reposting.
		isAutoScroll = false;
		removeCallbacks(mAction);
	}
}
