/*
 * Shows a web page inside the app. A given URL is loaded directly; otherwise the content of a
 * channel, found by chid or by list position, is shown as a URL or as HTML. findChannel searches
 * channels and their sons recursively, and the map screen also uses it.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.ChannelBean;
import tsou.lib.util.HelpClass;

/**
 * 网页：显示ExtraWebUrl，或者所给txt栏目(ExtraChid/ExtraPosition)的内容
 */
public class WebViewShow extends TsouProtocolActivity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面内打开
		mWebView.setWebViewClient(new WebViewClient());

		String url = getIntent().getStringExtra("ExtraWebUrl");
		if (HelpClass.isEmpty(url)) {
			ChannelBean channel = findChannel(AppShareData.channelList, getIntent().getStringExtra("ExtraChid"));
			// The position lookup is only a fallback when no chid match exists. A position of -1
			// or one out of range finds nothing.
			if (channel == null && AppShareData.channelList != null) {
				int position = getIntent().getIntExtra("ExtraPosition", -1);
				if (position >= 0 && position < AppShareData.channelList.size())
					channel = AppShareData.channelList.get(position);
			}
			if (channel != null)
				showContent(channel.getContent());
		} else {
			mWebView.loadUrl(url);
		}
	}

	/** 栏目内容：网址或者html */
	private void showContent(String content) {
		if (HelpClass.isEmpty(content))
			return;
		if (content.startsWith("http://") || content.startsWith("https://"))
			mWebView.loadUrl(content);
		else
			mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	/** 在栏目及其子栏目中找chid的栏目 */
	static ChannelBean findChannel(List<ChannelBean> list, String chid) {
		if (list == null || HelpClass.isEmpty(chid))
			return null;
		// Depth-first: each channel is checked before its sons, so the first match in list order
		// wins.
		for (ChannelBean bean : list) {
			if (chid.equals(bean.getChid()))
				return bean;
			ChannelBean son = findChannel(bean.getSon(), chid);
			if (son != null)
				return son;
		}
		return null;
	}
}
