/*
 * Process-wide singleton that the tab host sets up in order: setTabHost and setContent first, then
 * initTabSpac with the tab count, then setTabSpac for each position. startTabActivity then starts
 * the chosen page through the host's LocalActivityManager and swaps that page's window into the
 * content frame. Host and content are held in the singleton, so it refers to whichever host set
 * them last.
 */
package tsou.lib.util;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * 底部tab：每个位置一个TabSpac，由tab宿主(ActivityGroup)的LocalActivityManager启动，显示在内容区
 */
public class TabManager {
	private static TabManager sTabManager;

	private ActivityGroup mTabHost;
	private FrameLayout mContent;
	private TabSpac[] mTabSpacs;
	private int mCurPosition;

	public static TabManager instance() {
		if (sTabManager == null)
			sTabManager = new TabManager();
		return sTabManager;
	}

	/** tab的内容：标记及启动的Intent */
	public class TabSpac {
		private String mTag;
		private Intent mIntent;

		public TabSpac(String tag, Intent intent) {
			mTag = tag;
			mIntent = intent;
		}
	}

	public void setTabHost(ActivityGroup tabHost) {
		mTabHost = tabHost;
	}

	public ActivityGroup getTabHost() {
		return mTabHost;
	}

	public void setContent(FrameLayout content) {
		mContent = content;
	}

	public void initTabSpac(int count) {
		// Resets the current position to 0. Every slot is null until setTabSpac fills it, and each
		// position must be filled before startTabActivity uses it.
		mTabSpacs = new TabSpac[count];
		mCurPosition = 0;
	}

	public void setTabSpac(int position, TabSpac tabSpac) {
		mTabSpacs[position] = tabSpac;
	}

	public TabSpac getTabSpac(String tag, Class<? extends ActivityGroup> clazz) {
		// The Intent is built from mTabHost, so setTabHost must be called first.
		return new TabSpac(tag, new Intent(mTabHost, clazz));
	}

	/** 在内容区显示该位置的页面 */
	public void startTabActivity(int position) {
		TabSpac spac = mTabSpacs[position];
		// The id is tag plus position, for example "home0"; LocalActivityManager reuses an
		// activity already started under the same id.
		Window window = mTabHost.getLocalActivityManager().startActivity(spac.mTag + position, spac.mIntent);
		View view = window.getDecorView();
		// The old page's view is removed before the new one is added, so the frame always holds
		// one page at a time.
		mContent.removeAllViews();
		mContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mCurPosition = position;
	}

	public int getCurPosition() {
		return mCurPosition;
	}
}
