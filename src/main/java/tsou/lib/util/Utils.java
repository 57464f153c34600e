/*
 * Static helpers for network checks, one app-wide wait dialog, the installed version code and
 * bitmap downscaling. The wait dialog lives in one static field: onCreateDialog replaces any
 * dialog already shown, and onfinishDialog dismisses it and clears the reference.
 */
package tsou.lib.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;

import tsou.lib.R;
import tsou.lib.base.TsouApplication;
import tsou.lib.bean.AsyncResult.NetType;

/**
 * 网络判断、全局等待框、图片缩放
 */
public class Utils {
	public static boolean isBoth = false;

	private static ProgressDialog sProgressDialog;

	/** 网络是否可用 */
	public static boolean isConnect(Context context) {
		// The application must be a TsouApplication or a subclass, otherwise the cast throws
		// ClassCastException.
		return ((TsouApplication) context.getApplicationContext()).getNetworkType() != NetType.NONE;
	}

	/** 显示等待框 */
	public static void onCreateDialog(Context context) {
		// Closes any earlier dialog first so only one wait dialog exists at a time.
		onfinishDialog();
		// Indeterminate and cancelable, with no title.
		sProgressDialog = ProgressDialog.show(context, null, context.getString(R.string.text_dialog_wait), true, true);
	}

	/** 关闭等待框 */
	public static void onfinishDialog() {
		if (sProgressDialog != null) {
			try {
				sProgressDialog.dismiss();
			} catch (Exception e) {
			}
			sProgressDialog = null;
		}
	}

	/** 已安装的版本号(versionCode)，取不到时为0 */
	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/** 按比例缩小到不超过指定宽高 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
		// Example: 800x600 with limits 400x400 gives min(0.5, 0.667) = 0.5, so 400x300. A bitmap
		// already within the limits is returned unchanged, not copied.
		float scale = Math.min(1f, Math.min(maxWidth * 1f / bitmap.getWidth(), maxHeight * 1f / bitmap.getHeight()));
		if (scale >= 1f)
			return bitmap;
		// Math.max(1, ...) keeps each side at least 1 pixel, because createScaledBitmap rejects a
		// zero width or height.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
	}
}
