/*
 * Turns a list of NewsListBean items into list rows, and picks the row layout for each item from
 * its chid value. There are four layouts: a two-per-row image grid (getView1), an icon row with
 * title and description (getView2), a two-per-row image card (getView11), and a general row built
 * inline in getView. When mTypeID equals TypeConstant.ID_1, getCount reports half as many rows,
 * rounded up, so a paired layout can show items 2·position and 2·position+1 in one row. Each
 * layout keeps its child views in a holder stored as the row's tag and reuses it when the list
 * recycles a view. Paired cells carry their item index as a view tag, and onClick uses that index
 * to open the item's content screen.
 */
package tsou.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tsou.activity.xfhangzhou.ui.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.widget.XImageView;

/**
 * 
 * Name: NewsListAdapter Description: 新闻列表类
 * 
 */
public class NewsListAdapter extends TsouAdapter<NewsListBean> {

    /**
     * Supplies inline images for the Html.fromHtml call that builds the date line, where each img
     * tag's src is a drawable resource id written as a decimal string.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            // the source is a drawable resource id
            int id = Integer.parseInt(source);

            // A source that is not a decimal integer makes Integer.parseInt throw
            // NumberFormatException before any resource is looked up.
            Drawable drawable = mContext.getResources().getDrawable(id);
            // Html image spans draw at the drawable's bounds, so they are set to its intrinsic
            // size; without this the icon would have no drawn area.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    public NewsListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // In paired mode each row holds two items, so the count is the size divided by two and
        // rounded up: 5 items give 5/2+1 = 3 rows, and 4 items give 2 rows.
        if (TypeConstant.ID_1.equals(mTypeID)) {
            return (mData.size() % 2 == 0 ? mData.size() / 2 : mData.size() / 2 + 1);
        } else {
            return mData.size();
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        // The chid of the item at this position decides which layout builds the row.
        String type = mData.get(position).getChid();

        if (HelpClass.isEqual(type, "71826")) {
            convertView = getView1(position, convertView, parent);

        } else if (HelpClass.isEqual(type, "70792", "70793", "82813")) {
            convertView = getView2(position, convertView, parent);

        } else if (HelpClass.isEqual(type, "82891")) {
            convertView = getView11(position, convertView, parent);

        } else {
            // The holder looks up the child views once, when a fresh view is inflated, and
            // recycled views reuse the holder from their tag.
            if (convertView == null) {
                holder = new HolderView();
                convertView = View.inflate(mContext, R.layout.news_list_item_new, null);
                holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
                holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
                holder.imageView = (XImageView) convertView.findViewById(R.id.news_item_image);
                holder.imageViewBg = (XImageView) convertView.findViewById(R.id.news_item_image_bg);
                holder.date = (TextView) convertView.findViewById(R.id.news_item_time);
                holder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
                holder.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }
            // The date is cleared first because the branches below append to it, and a recycled
            // row would otherwise keep its previous text.
            holder.date.setText("");

            // A logo of "0.gif" is treated as "no picture". Most types then hide the image and set
            // its width to 0 so the text can take the space, while the listed chids show the
            // default drawable at 150×150.
            if (mData.get(position).getLogo().equals("0.gif")) {
                if (HelpClass.isEqual(type, "89437", "89438")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageView.setBackgroundResource(R.drawable.news_default);
                    UIResize.setRelativeResizeUINew3(holder.imageView, 150, 150);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                    holder.imageView.getLayoutParams().width = 0;
                }

                if (HelpClass.isEqual(type, "82901", "82903", "82905",
                        "82907")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageView.setBackgroundResource(R.drawable.news_default);
                    UIResize.setRelativeResizeUINew3(holder.imageView, 150, 150);
                } else {
                    // Only the background image is collapsed here, so the visibility chosen for
                    // imageView in the block above is kept.
                    holder.imageViewBg.setVisibility(View.GONE);
                    holder.imageViewBg.getLayoutParams().width = 0;
                }

            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageViewBg.setVisibility(View.GONE);
                // These chids always show the default drawable, even when a logo is present. Every
                // other chid loads its logo URL into the image.
                if (HelpClass.isEqual(type, "72168", "72169", "82903")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageView.setBackgroundResource(R.drawable.news_default);
                    UIResize.setRelativeResizeUINew3(holder.imageView, 150, 150);
                } else {
                    holder.imageView.setBackgroundURL(mData.get(position).getLogo());
                }
            }

            // 设置标题
            holder.title.setText("");
            // An empty or null title leaves the text cleared above.
            if (!TextUtils.isEmpty(mData.get(position).getTitle()))
                holder.title.setText(mData.get(position).getTitle());

            holder.img_arrow.setVisibility(View.GONE);
            String regtime = mData.get(position).getRegtime();
            // This drops the last two characters of regtime, so a 21-character value keeps 19. It
            // requires regtime to have at least two characters, or substring throws.
            String newTime = regtime.substring(0, regtime.length() - 2);

            // These chids put a clock icon in front of the time through the imageGetter, then show
            // the first 19 characters of regtime, which must be at least that long.
            if (HelpClass.isEqual(type, "72168", "72168")) {
                holder.date.append(Html.fromHtml("<img src='" + R.drawable.blog_time + "'/>", imageGetter,
                        null));
                holder.date.append(mData.get(position).getRegtime().subSequence(0, 19));

            } else if (HelpClass.isEqual(type, "69447", "69448",
                    "69449", "69450", "69477", "69478")) {
                holder.img_arrow.setVisibility(View.GONE);
                UIResize.setRelativeResizeUINew3(holder.imageView, 180, 130);
                UIResize.setRelativeResizeUINew3(holder.imageViewBg, 180, 130);
                holder.date.append(newTime);
                // The cast requires llContent to sit inside a RelativeLayout, and the right margin
                // of 10 keeps the text off the row's edge for these chids.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.llContent
                        .getLayoutParams();
                param.rightMargin = 10;
            } else if (HelpClass.isEqual(type, "72174", "72175")) {
                holder.img_arrow.setVisibility(View.GONE);
                UIResize.setRelativeResizeUINew3(holder.imageView, 180, 160);
                UIResize.setRelativeResizeUINew3(holder.imageViewBg, 180, 160);
                holder.date.append(mData.get(position).getDes());
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.llContent
                        .getLayoutParams();
                param.rightMargin = 10;
            } else if (HelpClass.isEqual(type, "56046")) {
                holder.img_arrow.setVisibility(View.GONE);
                UIResize.setRelativeResizeUINew3(holder.imageView, 220, 150);
                UIResize.setRelativeResizeUINew3(holder.imageViewBg, 220, 150);

                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.llContent
                        .getLayoutParams();
                param.rightMargin = 10;
                // For this chid the date line is hidden entirely, so nothing is appended to it.
                holder.date.setVisibility(View.GONE);
            } else if (HelpClass.isEqual(type, "56048")) {

                holder.img_arrow.setVisibility(View.VISIBLE);

                // This chid hides the whole image container and gives it zero width, leaving only
                // the text, the time and the arrow.
                holder.rl_img.setVisibility(View.GONE);
                holder.rl_img.getLayoutParams().width = 0;
                holder.date.append(newTime);

            } else if (HelpClass.isEqual(type, "56051", "56052",
                    "56053", "56054")) {
                holder.img_arrow.setVisibility(View.VISIBLE);
                UIResize.setRelativeResizeUINew3(holder.imageView, 200, 150);
                UIResize.setRelativeResizeUINew3(holder.imageViewBg, 200, 150);
                holder.date.append(newTime);
            } else if (HelpClass.isEqual(type, "56056", "56057")) {
                holder.img_arrow.setVisibility(View.GONE);
                holder.date.append(newTime);
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.llContent
                        .getLayoutParams();
                param.rightMargin = 10;
            } else {
                // The default for other chids shows the trimmed time with 200×150 images.
                holder.date.append(newTime);
                UIResize.setRelativeResizeUINew3(holder.imageView, 200, 150);
                UIResize.setRelativeResizeUINew3(holder.imageViewBg, 200, 150);

            }

        }
        // This runs after every branch, so these chids always end with the visible default image
        // at 150×150, whatever the logo rule above decided.
        if (HelpClass.isEqual(type, "89437", "89438")) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setBackgroundResource(R.drawable.news_default);
            UIResize.setRelativeResizeUINew3(holder.imageView, 150, 150);
        }
        // For these chids the description replaces whatever date text was built above, because
        // setText discards the appended content.
        if (HelpClass.isEqual(type, "89442", "89443")) {
            holder.date.setText(mData.get(position).getDes());

        }
        return convertView;
    }

    /**
     * Caches the child views of the general and single-item layouts. getView2 fills in only title,
     * imageView, date and llContent.
     */
    class HolderView {
        LinearLayout llContent;
        TextView title;
        XImageView imageView;
        XImageView imageViewBg;
        TextView date;
        ImageView img_arrow;
        RelativeLayout rl_img;
    }

    /**
     * 
     * 新闻列表布局2 横向两张
     * 
     */
    class HolderView2 {
        public LinearLayout linear_item;
        public XImageView imageViewList;
        public TextView textViewList;
        public LinearLayout linear_item1;
        public XImageView imageViewList1;
        public TextView textViewList1;
    }

    /**
     * Handles taps on the paired cells. The tag set in getView1 or getView11 is the index into
     * mData, not the row position.
     */
    @Override
    public void onClick(View v) {
        int position = (Integer) (v.getTag());
        NewsListBean bean = mData.get(position);
        // The bean's iid is passed as the id of the content to open, along with the adapter's
        // current type values and the bean itself.
        String mChid = bean.getIid();

        new Skip(mContext).skipToNewsContentActivity(mChid, mType, mTypeID, "", bean);
    }

    /**
     * Builds a row that shows two items side by side, at data indexes position*2 and position*2+1.
     */
    private View getView1(int position, View convertView, ViewGroup parent) {

        HolderView2 holder2;
        if (convertView == null) {

            holder2 = new HolderView2();
            convertView = View.inflate(mContext, R.layout.news_list_item_2, null);
            holder2.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
            holder2.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
            holder2.linear_item = (LinearLayout) convertView.findViewById(R.id.linear_item);
            holder2.linear_item1 = (LinearLayout) convertView.findViewById(R.id.linear_item1);

            ViewGroup.LayoutParams lp = holder2.imageViewList.getLayoutParams();
            // Each square image gets just under half of the screen width after 40 px of padding:
            // with sWidth 720 this is (720-40)/2-2 = 338 px. Both images share one LayoutParams
            // object.
            lp.width = (StaticConstant.sWidth - 40) / 2 - 2;
            lp.height = (StaticConstant.sWidth - 40) / 2 - 2;
            holder2.imageViewList.setLayoutParams(lp);
            holder2.imageViewList1.setLayoutParams(lp);

            holder2.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
            holder2.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);
            ViewGroup.LayoutParams tvLp = holder2.textViewList.getLayoutParams();
            tvLp.width = (StaticConstant.sWidth - 40) / 2 - 2;
            holder2.textViewList.setLayoutParams(tvLp);
            holder2.textViewList1.setLayoutParams(tvLp);

            convertView.setTag(holder2);
        } else {
            holder2 = (HolderView2) convertView.getTag();
        }
        // With 5 items, row 2 starts at index 4, and index 5 is past the end of mData.
        int index1 = position * 2;
        try {
            ((View) holder2.textViewList.getParent()).setVisibility(View.VISIBLE);
            holder2.textViewList.setText(mData.get(index1).getTitle());
            String image_url = mData.get(index1).getLogo();
            holder2.imageViewList.setImageURL(image_url);
            holder2.imageViewList.setTag(index1);
            holder2.imageViewList.setOnClickListener(this);
            holder2.textViewList.setTag(index1);
            holder2.textViewList.setOnClickListener(this);
        } catch (Exception e) {
            try {
                ((View) holder2.textViewList.getParent()).setVisibility(View.INVISIBLE);
            } catch (Exception e1) {
            }
        }
        // The right cell is filled the same way. On the last row of an odd-sized list, mData.get
        // throws here and the cell is hidden.
        try {
            ((View) holder2.textViewList1.getParent()).setVisibility(View.VISIBLE);
            holder2.textViewList1.setText(mData.get(index1 + 1).getTitle());
            String image_url1 = mData.get(index1 + 1).getLogo();
            holder2.imageViewList1.setImageURL(image_url1);
            holder2.imageViewList1.setTag(index1 + 1);
            holder2.imageViewList1.setOnClickListener(this);
            holder2.textViewList1.setTag(index1 + 1);
            holder2.textViewList1.setOnClickListener(this);
        } catch (Exception e) {
            try {
                ((View) holder2.textViewList1.getParent()).setVisibility(View.INVISIBLE);
            } catch (Exception e1) {
            }
        }
        return convertView;

    }

    /**
     * Caches the child views of the image-card layout. The frame and price views are looked up but
     * not otherwise used in this adapter.
     */
    class HolderView11 {
        public XImageView imageViewList, imageViewList1;
        public TextView textViewList, price, textViewList1, price1;
        private FrameLayout frame, frame1;

    }

    /**
     * Builds a single-item row with a title, a description in the date view, and either a local
     * icon or the item's logo.
     */
    public View getView2(int position, View convertView, ViewGroup parent) {

        HolderView holder;
        String type = mData.get(position).getChid();
        if (convertView == null) {
            holder = new HolderView();
            convertView = View.inflate(mContext, R.layout.news_list_item_1, null);
            holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
            holder.imageView = (XImageView) convertView.findViewById(R.id.news_item_image);
            holder.date = (TextView) convertView.findViewById(R.id.news_item_time);
            holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);

            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        // 显示本地图标
        if (HelpClass.isEqual(mType, TsouConfig.LISTVIEW_HAS_ICON_TYPE_ARRAY)) {
            // -1 means "no icon", and it stays -1 when ICON_ARRAY is null or empty, which hides
            // the image.
            int iconResId = -1;
            // mTypeID is parsed as an index into ICON_ARRAY, so it must be numeric and lower than
            // the array's length.
            if (TsouRescourse.drawable.ICON_ARRAY != null && TsouRescourse.drawable.ICON_ARRAY.length > 0)
                iconResId = TsouRescourse.drawable.ICON_ARRAY[Integer.parseInt(mTypeID)];

            if (iconResId == -1) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(iconResId);
            }
        } else {

            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setBlogBackgroundURL(mData.get(position).getLogo());
        }

        // 条目背景跟随配置变化
        if (TsouConfig.LISTVIEW_HAS_DIFFERENT_BG) {
            // The background goes either on the whole row or only on the text block, depending on
            // whether the configuration counts the icon as part of the background.
            View myView;
            if (TsouConfig.LISTVIEW_HAS_BG_INCLUDE_ICON) {
                myView = convertView;
            } else {
                myView = holder.llContent;
            }
            int drawableId;
            // Rows alternate backgrounds: position 0 uses the even drawable and position 1 the odd
            // drawable.
            if (position % 2 == 0) {
                drawableId = TsouRescourse.drawable.LIST_VIEW_EVEN_BG;
            } else {
                drawableId = TsouRescourse.drawable.LIST_VIEW_ODD_BG;
            }
            myView.setBackgroundResource(drawableId);
        }

        // In this layout the date view shows the description rather than a time.
        holder.date.setText(mData.get(position).getDes());
        holder.title.setText(mData.get(position).getTitle());

        return convertView;
    }

    /**
     * Builds a two-card row like getView1, with shorter images. Only the images get click
     * listeners, so tapping a title opens nothing.
     */
    private View getView11(int position, View convertView, ViewGroup parent) {

        HolderView11 holder2;
        if (convertView == null) {

            holder2 = new HolderView11();
            convertView = View.inflate(mContext, R.layout.image_list_item, null);
            holder2.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
            holder2.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);

            ViewGroup.LayoutParams lp = holder2.imageViewList.getLayoutParams();
            // With sWidth 720, each image is (720-40)/2-10 = 330 px wide.
            lp.width = (StaticConstant.sWidth - 40) / 2 - 10;
            // Integer division comes before the multiply: (720-40)/8*3 = 85*3 = 255 px high.
            lp.height = (StaticConstant.sWidth - 40) / 8 * 3;
            holder2.imageViewList.setLayoutParams(lp);
            holder2.imageViewList1.setLayoutParams(lp);

            holder2.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
            holder2.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);
            holder2.frame = (FrameLayout) convertView.findViewById(tsou.lib.R.id.frame);
            holder2.frame1 = (FrameLayout) convertView.findViewById(R.id.frame1);
            ViewGroup.LayoutParams tvLp = holder2.textViewList.getLayoutParams();
            // Titles are 6 px wider than the images: (720-40)/2-4 = 336 px.
            tvLp.width = (StaticConstant.sWidth - 40) / 2 - 4;
            holder2.textViewList.setLayoutParams(tvLp);
            holder2.textViewList1.setLayoutParams(tvLp);

            holder2.price = (TextView) convertView.findViewById(R.id.price);
            holder2.price1 = (TextView) convertView.findViewById(R.id.price1);
            convertView.setTag(holder2);
        } else {
            holder2 = (HolderView11) convertView.getTag();
        }
        // The first item of this row sits at index position*2. A missing second item is hidden by
        // the catch below, as in getView1.
        int index1 = position * 2;
        try {
            ((View) holder2.textViewList.getParent()).setVisibility(View.VISIBLE);
            holder2.textViewList.setText(mData.get(index1).getTitle());
            String image_url = mData.get(index1).getLogo();
            holder2.imageViewList.setImageURL(image_url);
            holder2.imageViewList.setTag(index1);
            holder2.imageViewList.setOnClickListener(this);
        } catch (Exception e) {
            try {
                ((View) holder2.textViewList.getParent()).setVisibility(View.INVISIBLE);
            } catch (Exception e1) {
            }
        }
        // The right card keeps its space when its index is past the end, because the parent is set
        // to INVISIBLE rather than GONE.
        try {
            ((View) holder2.textViewList1.getParent()).setVisibility(View.VISIBLE);
            holder2.textViewList1.setText(mData.get(index1 + 1).getTitle());
            String image_url1 = mData.get(index1 + 1).getLogo();
            holder2.imageViewList1.setImageURL(image_url1);
            holder2.imageViewList1.setTag(index1 + 1);
            holder2.imageViewList1.setOnClickListener(this);
        } catch (Exception e) {
            try {
                ((View) holder2.textViewList1.getParent()).setVisibility(View.INVISIBLE);
            } catch (Exception e1) {
            }
        }
        return convertView;

    }

}
