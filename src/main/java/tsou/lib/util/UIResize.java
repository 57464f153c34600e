/*
 * Sets a view's layout size to the design dimensions times AppStart.scaleRate_W; the three public
 * methods all do the same thing. Height is scaled by the width ratio too, which keeps proportions:
 * 100×50 at 1.5 becomes 150×75.
 */
package tsou.lib.util;

import android.view.View;
import android.view.ViewGroup;

import tsou.lib.activity.AppStart;

/**
 * 按设计稿(宽640)的尺寸乘以屏幕比例设置视图大小
 */
public class UIResize {

	private static void resize(View view, int width, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// A view that has no layout params yet is left unchanged.
		if (lp == null)
			return;
		lp.width = (int) (width * AppStart.scaleRate_W);
		lp.height = (int) (height * AppStart.scaleRate_W);
		view.setLayoutParams(lp);
	}

	public static void setRelativeResizeUINew3(View view, int width, int height) {
		resize(view, width, height);
	}

	public static void setRelativeResizeUINew2(View view, int width, int height) {
		resize(view, width, height);
	}

	public static void setLinearResizeUINew2(View view, int width, int height) {
		resize(view, width, height);
	}
}
