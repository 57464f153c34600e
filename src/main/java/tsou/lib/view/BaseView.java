/*
 * Subclasses build mContainer in initView and fill it in onDataAttached. getView runs initView at
 * most once, and setDataSource calls getView first so the container exists before data arrives.
 * The lifecycle, click, key and result methods are empty here for subclasses to override, and they
 * run only if the host calls them. Each instance creates its own Async for its context.
 */
package tsou.lib.view;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;

/**
 * 页面内容块的基类（不是View）：构造时取得所在Activity的Intent，第一次getView()时才初始化视图
 */
public abstract class BaseView implements View.OnClickListener {
	protected final int GONE = View.GONE;
	protected final int VISIBLE = View.VISIBLE;

	protected Context mContext;
	protected View mContainer;
	protected Async mCommonAsyncTask;
	protected Button mMainRightView;
	private boolean mInited;

	public BaseView(Context context) {
		mContext = context;
		mCommonAsyncTask = new Async(context);
		// Only an Activity context passes its Intent on. setIntent runs inside the base
		// constructor, before subclass field initialisers, so an override must not depend on
		// subclass fields.
		if (context instanceof Activity)
			setIntent(((Activity) context).getIntent());
	}

	protected abstract void initView();

	protected abstract void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception;

	public View getView() {
		if (!mInited) {
			// The flag is set before initView, so a getView call made from inside initView returns
			// the still-null container instead of recursing.
			mInited = true;
			initView();
		}
		return mContainer;
	}

	/** 把数据交给视图显示 */
	public void setDataSource(AsyncResult<? extends TsouBean> result) {
		getView();
		if (result == null)
			return;
		// Any exception from onDataAttached is printed and swallowed, so one bad result does not
		// stop the caller.
		try {
			onDataAttached(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected View inflate(int layout, ViewGroup root) {
		return LayoutInflater.from(mContext).inflate(layout, root);
	}

	public View findViewById(int id) {
		// Works only after initView has set mContainer.
		return mContainer.findViewById(id);
	}

	public Context getContext() {
		return mContext;
	}

	public void startActivity(Intent intent) {
		mContext.startActivity(intent);
	}

	/**
	 * Casts the context, so it needs an Activity.
	 */
	public void startActivityForResult(Intent intent, int requestCode) {
		((Activity) mContext).startActivityForResult(intent, requestCode);
	}

	public LocalActivityManager getLocalActivityManager() {
		// Needs an ActivityGroup context; any other context throws ClassCastException.
		return ((ActivityGroup) mContext).getLocalActivityManager();
	}

	public void setIntent(Intent intent) {
	}

	public void setMainRightView(Button btn) {
		mMainRightView = btn;
	}

	@Override
	public void onClick(View v) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}

	/**
	 * Default is false; subclasses override it to report that they need a refresh.
	 */
	protected boolean isNeedRefreshed() {
		return false;
	}
}
