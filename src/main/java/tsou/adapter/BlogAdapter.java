/*
 * Binds BlogBean entries to list rows in one of two layouts, chosen on each call from the
 * inherited type id: a card with a picture and a detail button, or a list row whose picture,
 * placeholder icon and date line depend on the entry's chid and the app-wide id. Both paths reuse
 * recycled rows through holder objects kept in the view tag. The list path draws an inline clock
 * icon by passing a resource id through an img tag that imageGetter turns back into a drawable.
 */
package tsou.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tsou.activity.xfhangzhou.ui.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.BlogBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.widget.TimeView;
import tsou.widget.XImageView;

/**
 * getView and both row builders read mTypeID, mType, mData and mContext inherited from
 * TsouAdapter; nothing in this class sets them.
 */
public class BlogAdapter extends TsouAdapter<BlogBean> {

	public BlogAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The id is tested on every call rather than once, so all rows follow the current mTypeID.
		if (TypeConstant.ID_1000.equals(mTypeID)) {
			return getView1000(position, convertView, parent);
		} else {
			return getViewOther(position, convertView, parent);
		}

	}

	/**
	 * Builds the card row: the logo height is fixed once when the view is first inflated, and each
	 * bind only swaps the picture, the title and the bean behind the detail button.
	 */
	private View getView1000(int position, View convertView, ViewGroup parent) {

		HolderView1000 holderView;

		if (convertView == null) {

			holderView = new HolderView1000();
			convertView = View.inflate(mContext, R.layout.blog_1000_item, null);

			holderView.logo = (XImageView) convertView.findViewById(R.id.logo);
            holderView.title = (TextView) convertView.findViewById(R.id.title);

            ViewGroup.LayoutParams lp = holderView.logo.getLayoutParams();

            // Height is half of six sevenths of the screen width, truncated; with sWidth 1080 that
            // is 1080*6/7/2 = 462.86, so 462 px. The params object is changed in place and takes
            // effect when the row is laid out.
            lp.height = (int) (StaticConstant.sWidth * 6.0F / 7.0F / 2.0F);

			holderView.tvDes = (TimeView) convertView.findViewById(R.id.tvDes);

            holderView.btnDetail = (Button) convertView.findViewById(R.id.btnDetail);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView1000) convertView.getTag();
		}

		// The position is stored under the logo id as a keyed tag, which leaves the holder in the
		// plain tag intact.
		convertView.setTag(R.id.logo, position);

        BlogBean bean = mData.get(position);

        // The bean rides on the button's tag and the listener reads it back from the clicked view,
        // so a click opens the bean from the row's latest bind.
        holderView.btnDetail.setTag(bean);
        holderView.btnDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TsouBean bean = (TsouBean) v.getTag();
                Skip skip = new Skip(mContext);
                skip.skipToContentActivity(mType, mTypeID, bean);
            }
        });
        holderView.logo.setBlogBackgroundURL(bean.getLogo());
        holderView.title.setText(bean.getTitle());

		return convertView;
	}

	// Loads a drawable whose resource id is given as the image source
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {

			// A non-numeric src throws NumberFormatException, so only sources built from
			// R.drawable ids, as in getViewOther, are valid here.
			int id = Integer.parseInt(source);
			Drawable drawable = mContext.getResources().getDrawable(id);
			// Html needs the drawable's bounds set before it can draw it; the intrinsic size
			// renders the icon at its natural dimensions.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());

			return drawable;

		}
	};

	/**
	 * Builds the list row; the four chids 71806 to 71809 get a fixed default picture and a clock
	 * icon, while other chids show the entry's own logo and a plain text line.
	 */
	public View getViewOther(int position, View convertView, ViewGroup parent) {
		HolderView1 holderView;
		String child = mData.get(position).getChid();
		if (convertView == null) {
			holderView = new HolderView1();

			convertView = View.inflate(mContext, R.layout.blog_list_item, null);

			holderView.llContent = (LinearLayout) convertView
					.findViewById(R.id.llContent);
			holderView.title = (TextView) convertView
					.findViewById(R.id.news_item_title);
			holderView.imageView = (XImageView) convertView
					.findViewById(R.id.news_item_image);
			holderView.imageViewBg = (XImageView) convertView
					.findViewById(R.id.news_item_image_bg);
			holderView.date = (TextView) convertView
					.findViewById(R.id.news_item_time);
			holderView.img_arrow = (ImageView) convertView
					.findViewById(R.id.img_arrow);
			holderView.rl_img = (RelativeLayout) convertView
					.findViewById(R.id.rl_img);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView1) convertView.getTag();
		}

		// Cleared first because the line is built with append below; a recycled row would
		// otherwise keep its old text.
		holderView.date.setText("");
		// A logo of 0.gif is treated as no picture: the four listed chids fall back to the default
		// drawable at 150 by 150, and all others hide both image views and zero their widths.
		if (mData.get(position).getLogo().equals("0.gif")) {

			if (HelpClass.isEqual(child, "71806", "71807", "71808", "71809")) {
				holderView.imageView.setVisibility(View.VISIBLE);
				holderView.imageViewBg.setVisibility(View.GONE);
				holderView.imageView
						.setImageResource(R.drawable.blog_default);

				UIResize.setRelativeResizeUINew3(holderView.imageView, 150,
						150);
			} else {
				holderView.imageView.setVisibility(View.GONE);
				holderView.imageView.getLayoutParams().width = 0;
				holderView.imageViewBg.setVisibility(View.GONE);
				holderView.imageViewBg.getLayoutParams().width = 0;
			}
		} else {

			holderView.imageView.setVisibility(View.VISIBLE);
			holderView.imageViewBg.setVisibility(View.VISIBLE);
			// With a real logo the four listed chids still ignore it and show the default drawable
			// without imageViewBg; other chids load the logo URL and size both image views to 200
			// by 150.
			if (HelpClass
					.isEqual(child, "71806", "71807", "71808", "71809")) {
				holderView.imageViewBg.setVisibility(View.GONE);
				holderView.imageView
						.setImageResource(R.drawable.blog_default);

				UIResize.setRelativeResizeUINew3(holderView.imageView, 150,
						150);

			} else {
				holderView.imageView.setBlogBackgroundURL(mData.get(position)
						.getLogo());
				UIResize.setRelativeResizeUINew2(holderView.imageView, 200, 150);
				UIResize.setRelativeResizeUINew2(holderView.imageViewBg, 200,
						150);
			}

		}
		holderView.title.setText("");
		if (!TextUtils.isEmpty(mData.get(position).getTitle())) {
			holderView.title.setText(mData.get(position).getTitle());

		}

		// The line is filled only when the entry has content, even in the branch that shows the
		// registration time instead of the content.
		if (!TextUtils.isEmpty(mData.get(position).getContent())) {
			if (HelpClass.isEqual(child, "71806", "71807", "71808", "71809")) {
				// Inserts the clock icon as an img tag whose src is the numeric resource id, which
				// imageGetter resolves.
				holderView.date
						.append(Html
								.fromHtml(
										"<img src='" + R.drawable.blog_time + "'/>",
										imageGetter, null));
			}
			
			// For app id 2123 the line shows at most the first 20 characters of the content, so 25
			// characters of content show as their first 20; other apps show the first 19
			// characters of regtime, which must be at least that long.
			if (HelpClass.isEqual(TsouConfig.APP_CID, "2123")) {
				holderView.date
				.append(mData.get(position).getContent().length()>20?mData.get(position).getContent().substring(0, 20):mData.get(position).getContent());
			}else
			holderView.date.append(mData.get(position).getRegtime()
					.subSequence(0, 19));
		}
		return convertView;
	}

	class HolderView {
		TextView title;
		TextView time;
		XImageView img;
		LinearLayout llContent;
	}

	/**
	 * Holder for getViewOther rows, stored in the row's plain tag so recycled rows skip the
	 * findViewById lookups.
	 */
	class HolderView1 {
		XImageView imageView;
		XImageView imageViewBg;
		TextView title;
		TextView date;
		LinearLayout llContent;
		ImageView img_arrow;
		RelativeLayout rl_img;
	}

    /**
     * Holder for getView1000 card rows, stored in the card view's plain tag.
     */
    class HolderView1000 {
        public TextView title;
        public XImageView logo;
        public TimeView tvDes;

        public Button btnDetail;

    }

}
