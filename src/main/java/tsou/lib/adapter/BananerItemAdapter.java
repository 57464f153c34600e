/*
 * Feeds ad images to a Gallery as an endless sequence. The count is Integer.MAX_VALUE, and each
 * position maps to an item by taking it modulo the list size. Images come only from a shared cache
 * of soft references keyed by each bean's logo; this adapter does not load them.
 */
package tsou.lib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.content.Context;
import android.graphics.Bitmap;
import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.List;
import tsou.lib.base.TsouBean;

/**
 * 广告图片的adapter：可无限滚动，位置按数据个数取余
 */
public class BananerItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<? extends TsouBean> mData;
	private Hashtable<String, SoftReference<Bitmap>> mCache;
	private int mItemLayout;

	public BananerItemAdapter(Context context, List<? extends TsouBean> list, Hashtable<String, SoftReference<Bitmap>> cache, int itemLayout) {
		mContext = context;
		mData = list;
		mCache = cache;
		mItemLayout = itemLayout;
	}

	public BananerItemAdapter(Context context, List<? extends TsouBean> list, Hashtable<String, SoftReference<Bitmap>> cache) {
		this(context, list, cache, 0);
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// With 3 items, position 7 gives item 1. An empty list throws ArithmeticException here.
		return mData.get(position % mData.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A non-zero layout ID is inflated as the item and must be an ImageView. With 0, a
		// full-size FIT_XY ImageView is created.
		if (mItemLayout != 0) {
			imageView = (ImageView) LayoutInflater.from(mContext).inflate(mItemLayout, parent, false);
		} else {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		SoftReference<Bitmap> ref = mCache.get(((TsouBean) getItem(position)).getLogo());
		// Soft references can be cleared under memory pressure, so a missing or cleared entry
		// leaves the view without an image.
		if (ref != null && ref.get() != null) {
			imageView.setImageBitmap(ref.get());
		}
		return imageView;
	}
}
