/*
 * Wraps an inflated progress indicator and text line as a loading placeholder: the caller hides it
 * with loadSuccess, or calls loadFailed to show a message with the indicator hidden, and a tap
 * then shows the indicator again and asks the registered listener to reload.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import tsou.lib.R;

/**
 * 加载中的提示：失败时显示原因，点击后重新加载
 */
public class XLoadingView extends FrameLayout implements View.OnClickListener {

	public interface OnLoadListener {
		void onLoad();
	}

	private OnLoadListener mListener;
	private View mProgressBar;
	private TextView mText;

	public XLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.xloading_view, this);
		mProgressBar = findViewById(R.id.loading_progressBar);
		mText = (TextView) findViewById(R.id.loading_text);
		setOnClickListener(this);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mListener = listener;
	}

	public void loadSuccess() {
		setVisibility(GONE);
	}

	public void loadFailed() {
		loadFailed(getContext().getString(R.string.data_load_try));
	}

	public void loadFailed(String message) {
		setVisibility(VISIBLE);
		mProgressBar.setVisibility(GONE);
		mText.setText(message);
	}

	@Override
	public void onClick(View v) {
		// A visible indicator means a load is already under way, so repeated taps don't trigger a
		// second onLoad.
		if (mProgressBar.getVisibility() == VISIBLE)
			return;
		mProgressBar.setVisibility(VISIBLE);
		mText.setText(R.string.data_loading);
		if (mListener != null)
			mListener.onLoad();
	}
}
