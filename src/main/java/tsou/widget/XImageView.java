/*
 * Shows a server image through the shared ImageLoader, either as the view's image or as its
 * background. Each setter hands the name to load, choosing only the target. load resolves the name
 * against the image base URL, records it in mUri and starts a load that does not touch the view.
 * Its listener applies the bitmap only if mUri still holds that same URL, so a later call wins
 * over an earlier load that finishes late. This includes a later call with no image.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import tsou.lib.config.NetworkConstant;
import tsou.lib.util.HelpClass;

/**
 * 显示服务器图片的ImageView：图片名相对于NetworkConstant.url_image，"0.gif"表示没有图片
 */
public class XImageView extends ImageView {

	private String mUri;	// 最后一次要显示的图片，之前晚到的图片不再显示

	public XImageView(Context context) {
		super(context);
	}

	public XImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageURL(String url) {
		load(url, false);
	}

	public void setImageURL(String url, boolean zoom) {
		load(url, false);
	}

	public void setImageURL8(String url) {
		load(url, false);
	}

	public void setBackgroundURL(String url) {
		load(url, true);
	}

	public void setBackgroundURL(String url, boolean zoom) {
		load(url, true);
	}

	public void setBlogBackgroundURL(String url) {
		load(url, true);
	}

	private void load(String url, final boolean background) {
		// Cleared first, so on the early return below no pending load's URL matches and its result
		// is dropped.
		mUri = null;
		if (HelpClass.isEmpty(url) || "0.gif".equals(url) || !ImageLoader.getInstance().isInited()) {
			// 没有图片：去掉之前显示的图片
			if (background)
				setBackgroundDrawable(null);
			else
				setImageDrawable(null);
			return;
		}
		// A name such as "a.png" becomes NetworkConstant.url_image + "a.png"; an address beginning
		// with "http" is kept as given.
		final String uri = url.startsWith("http") ? url : NetworkConstant.url_image + url;
		mUri = uri;
		// 每次加载各有自己的id(loadImage按图片地址给id)：两个view同时加载同一张图片时，后一个不会因此被取消而一直空着
		ImageSize size = new ImageSize(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
		// NonViewAware keeps the loader from setting anything on this view; the listener below
		// sets the bitmap itself.
		ImageLoader.getInstance().displayImage(uri, new NonViewAware(uri, size, ViewScaleType.CROP) {

			@Override
			public int getId() {
				return System.identityHashCode(this);
			}
		}, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (!uri.equals(mUri))
					return;
				if (background)
					setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
				else
					setImageBitmap(bitmap);
			}
		});
	}
}
