package tsou.lib.tools;

/**
 * 公用的对象
 */
public class TsouConstants {
	/** 图片的下载与保存 */
	public static AsyncImageLoaderToFileSoftReference asynImageLoaderCouponList = new AsyncImageLoaderToFileSoftReference();
}
