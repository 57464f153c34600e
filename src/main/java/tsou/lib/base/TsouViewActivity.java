/*
 * Activity whose content is a BaseView held in mView. It hands that view the title-bar right view
 * when content is set, and forwards resume, pause, destroy, activity results and key events to it.
 */
package tsou.lib.base;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import tsou.lib.view.BaseView;

/**
 * 内容由BaseView提供的页面：把标题栏右按钮和生命周期交给mView
 */
public class TsouViewActivity extends TsouActivity {
	protected BaseView mView;

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// mView must be assigned before setContentView, or it never receives the right view.
		if (mView != null)
			mView.setMainRightView(mMainRightView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mView != null)
			mView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mView != null)
			mView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The view is torn down before the activity's own onDestroy runs.
		if (mView != null)
			mView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mView != null)
			mView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// If the view returns true the event stops here; otherwise normal dispatch runs.
		if (mView != null && mView.dispatchKeyEvent(event))
			return true;
		return super.dispatchKeyEvent(event);
	}
}
