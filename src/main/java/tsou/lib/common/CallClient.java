/*
 * Web view client that moves a ViewSwitcher off its loading child once a page load ends.
 */
package tsou.lib.common;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewSwitcher;

/**
 * 网页加载完成后，ViewSwitcher从加载中(第一页)切换到网页(第二页)
 */
public class CallClient extends WebViewClient {
	private ViewSwitcher mViewSwitcher;

	public CallClient(Context context, ViewSwitcher viewSwitcher) {
		mViewSwitcher = viewSwitcher;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The child-0 check means the flip happens only once: later loads such as redirects or
		// link taps find child 1 already showing and do nothing, and a null switcher is skipped.
		if (mViewSwitcher != null && mViewSwitcher.getDisplayedChild() == 0)
			mViewSwitcher.showNext();
	}
}
