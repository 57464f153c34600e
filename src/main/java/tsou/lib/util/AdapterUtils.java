/*
 * Scales a design width by a ratio; for example, 0.5 times 640 gives 320.0.
 */
package tsou.lib.util;

/**
 * 列表图片尺寸
 */
public class AdapterUtils {
	/** 设计稿宽度乘以屏幕比例 */
	public static float getImageWidth(float scaleRate, int width) {
		return scaleRate * width;
	}
}
