/*
 * Records the screen size and its ratios to a 640x960 design, then hands off to
 * MainTabhostActivity.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import tsou.lib.config.StaticConstant;

/**
 * 启动页：记下屏幕尺寸及相对设计稿(640x960)的比例，然后进入主页面
 */
public class AppStart extends Activity {
	/** 高度比例 */
	public static float scaleRate = 1;
	/** 宽度比例 */
	public static float scaleRate_W = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		StaticConstant.sWidth = metrics.widthPixels;
		StaticConstant.sHeight = metrics.heightPixels;
		// Float division, so a 720x1280 screen gives scaleRate_W 1.125 and scaleRate about 1.333.
		scaleRate_W = metrics.widthPixels / 640f;
		scaleRate = metrics.heightPixels / 960f;
		startActivity(new Intent(this, MainTabhostActivity.class));
		// finish() removes this screen, so Back from the main screen does not return here.
		finish();
	}
}
