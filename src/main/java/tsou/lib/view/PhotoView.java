/*
 * Builds the image preview on a detail page. The constructor works out the content page URL from
 * the type and id. initGalleryView downloads that page's HTML in the background, collects every
 * img src as an absolute URL, and sets them in the gallery through GalleryAdapter. Each time an
 * image is selected, its URL is written to StaticConstant.currentImageUrl and the content title is
 * shown.
 */
package tsou.lib.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tsou.lib.R;
import tsou.lib.bean.ContentBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.tools.MyGallery;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

/**
 * 详情页的图片预览：内容页面(&lt;X&gt;_Content)里的图片依次放进画廊，
 * 显示内容的标题，当前图片的地址记在StaticConstant.currentImageUrl(保存图片用)
 */
public class PhotoView {
	private Activity mActivity;
	private MyGallery mGallery;
	private TextView mTitleView;
	private ContentBean mBean;
	private String mUrl;
	/**
	 * Read when the page load finishes to pick which image to select.
	 */
	private int mIndex;
	private List<String> mImages = new ArrayList<String>();

	/**
	 * Matches an img tag whose src attribute follows whitespace and is wrapped in single or double
	 * quotes; group 1 is the address.
	 */
	private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

	public PhotoView(Activity activity, String type, String id, RelativeLayout layout, MyGallery gallery, TextView title, ContentBean bean) {
		mActivity = activity;
		mGallery = gallery;
		mTitleView = title;
		mBean = bean;
		// 与详情页的网页相同：图片用News，商品用Pro
		String page = TypeConstant.IMAGE.equals(type) ? TypeConstant.NEWS : TypeConstant.PRODUCT.equals(type) ? "pro" : type;
		// Example: type "image" and id "15" give sPortServe() + "News_Content?id=15", and product
		// uses "Pro_Content".
		mUrl = NetworkConstant.sPortServe() + HelpClass.firstLetterToUpper(page) + "_Content?id=" + id;
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showImage(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	/** 取网页里的图片，显示第index张 */
	public void initGalleryView(int index) {
		// Images load asynchronously, so this index is applied only in onPostExecute.
		mIndex = index;
		new AsyncTask<Void, Void, List<String>>() {

			@Override
			protected List<String> doInBackground(Void... params) {
				List<String> images = new ArrayList<String>();
				String html = Protocol.getInstance(mActivity).getHttpGet(mUrl);
				if (html != null) {
					Matcher m = IMG_SRC.matcher(html);
					while (m.find()) {
						try {
							// A relative src is resolved against the page URL, so "/upload/a.jpg"
							// takes the page's host; an address that cannot be resolved is
							// skipped.
							images.add(new URL(new URL(mUrl), m.group(1)).toString());
						} catch (Exception e) {
						}
					}
				}
				return images;
			}

			@Override
			protected void onPostExecute(List<String> images) {
				mImages = images;
				mGallery.setAdapter(new GalleryAdapter());
				// An index outside the found images leaves the gallery on its default and does not
				// set currentImageUrl.
				if (mIndex < mImages.size()) {
					mGallery.setSelection(mIndex);
					showImage(mIndex);
				}
			}
		}.execute();
	}

	private void showImage(int position) {
		StaticConstant.currentImageUrl = mImages.get(position);
		// The title is the content's title, so it is the same for every image.
		if (mTitleView != null && mBean != null)
			mTitleView.setText(mBean.getTitle());
	}

	private class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public Object getItem(int position) {
			return mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The detail_gallery_item layout's root must be an XImageView for this cast to work.
			XImageView image = (XImageView) (convertView != null ? convertView : mActivity.getLayoutInflater().inflate(R.layout.detail_gallery_item, parent, false));
			image.setImageURL(mImages.get(position));
			return image;
		}
	}
}
