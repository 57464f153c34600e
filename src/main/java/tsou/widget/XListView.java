/*
 * The footer is added once in the constructor and starts hidden. setPullLoadEnable shows it, a tap
 * on the footer calls startLoadMore, and the caller ends each load with stopLoadMore or
 * stopLoadMoreEnd. mLoading blocks a second request until one of those two is called.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import tsou.lib.R;

/**
 * 底部带"加载更多"的ListView：点击底部时通过IXListViewListener加载下一页
 */
public class XListView extends ListView {

	/** 最后一次到底时列表是否为空 */
	public static boolean isShowToast = false;

	public interface IXListViewListener {
		void onLoadMore();
	}

	private IXListViewListener mListener;
	private View mFooterView;
	private View mFooterProgress;
	private TextView mFooterHint;
	private boolean mPullLoadEnable;
	private boolean mLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooterView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Added as not selectable with null data, so tapping it does not reach the list's item
		// click handling.
		addFooterView(mFooterView, null, false);
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		// Hides only the inner content, so the footer view itself stays in the list.
		mFooterView.findViewById(R.id.xlistview_footer_content).setVisibility(enable ? VISIBLE : GONE);
		mFooterProgress.setVisibility(GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	/** 加载下一页 */
	public void startLoadMore() {
		// Ignored while loading is disabled, while a load is running, or when no listener is set.
		if (!mPullLoadEnable || mLoading || mListener == null)
			return;
		mLoading = true;
		mFooterProgress.setVisibility(VISIBLE);
		mFooterHint.setText(R.string.xlistview_footer_hint_ready);
		mListener.onLoadMore();
	}

	/** 这一页加载完 */
	public void stopLoadMore() {
		mLoading = false;
		mFooterProgress.setVisibility(GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	/** 没有更多数据了 */
	public void stopLoadMoreEnd() {
		mLoading = false;
		mFooterProgress.setVisibility(GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_done);
		// Adapter rows minus header and footer views: with no headers and only the footer, the
		// count is 1 - 0 - 1 = 0, so the flag becomes true. mPullLoadEnable is left on, so a later
		// tap can start another load.
		isShowToast = getCount() - getHeaderViewsCount() - getFooterViewsCount() == 0;
	}
}
