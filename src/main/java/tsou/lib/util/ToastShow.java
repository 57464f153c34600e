/*
 * Shared toast helper. Each getInstance call replaces the stored context with the caller's
 * application context, so the singleton does not hold on to an Activity.
 */
package tsou.lib.util;

import android.content.Context;
import android.widget.Toast;

import tsou.lib.R;

/**
 * 显示Toast
 */
public class ToastShow {
	private static ToastShow sToastShow;
	private Context mContext;

	public static ToastShow getInstance(Context context) {
		if (sToastShow == null)
			sToastShow = new ToastShow();
		sToastShow.mContext = context.getApplicationContext();
		return sToastShow;
	}

	public void show(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Resolves the resource id with the stored context, then shows the text as a short toast.
	 */
	public void show(int resId) {
		show(mContext.getString(resId));
	}

	/** 网络不可用的提示 */
	public void show() {
		show(R.string.check_network);
	}
}
