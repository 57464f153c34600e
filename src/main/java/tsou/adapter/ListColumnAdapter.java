/*
 * Feeds a ListView with channel beans in one of two shapes: one channel per row, or a grid row
 * that holds three channel images (four when the app id is "1032"). getCount turns the item count
 * into a row count for the grid cases, and getView picks a row builder from the type id and the
 * row's chid1 value, so the two must agree on how many items a row takes. Grid images carry their
 * data index as a view tag and share this adapter as click listener, so onClick can find the bean
 * and open its list screen. calc2 works out cell sizes from the list's padding and spacing, and
 * also replaces the list divider.
 */
package tsou.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import tsou.activity.xfhangzhou.ui.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

public class ListColumnAdapter extends TsouAdapter<ChannelBean> implements View.OnClickListener {

    /**
     * chid1 of the item at the position last passed to getView; overwritten on every call.
     */
    private String child;
    private ListView father;

    /**
     * Read from config when the adapter is built; when true, the grid image height grows by the
     * title height and the fourth-column title is shown.
     */
    private boolean isNeedTitle = TsouConfig.LIST_HAS_COLUMN_TITLE;

    /**
     * Set only by calc2.
     */
    private int width;
    private int height;

    public ListColumnAdapter(Context context) {
        super(context);
    }

    /**
     * 2 图片列表 计算图片宽度和高度
     * 
     * @param father
     */
    public void calc2(ListView father) {
        // Four columns: the screen width minus the list padding and three gaps, split four ways.
        // With sWidth 720, padding 10+10 and hSpace 8: (720-20-24)/4 = 169.
        if (TsouConfig.APP_CID.equals("1032")) {// 辩敏图片列表 4列
            int hSpace = (int) mContext.getResources().getDimension(R.dimen.bianmin_horizontal_spacing);
            int vSpace = (int) mContext.getResources().getDimension(R.dimen.bianmin_vertical_spacing);
            width = (StaticConstant.sWidth - father.getPaddingLeft() - father.getPaddingRight() - hSpace * (4 - 1))
                    / 4;
            // Reads the divider height still in place, before setDividerHeight below replaces it
            // with vSpace, so the order of these lines changes the result.
            height = (int) (width * TsouConfig.BIAN_MIN_SCALE) + vSpace + father.getDividerHeight();

            // A BitmapDrawable with no bitmap draws nothing, so rows are separated by vSpace
            // pixels of blank space.
            father.setDivider(new BitmapDrawable());
            father.setDividerHeight(vSpace);
        } else if (TsouConfig.APP_CID.equals("1561")) {// 辩敏图片列表 3列
            int hSpace = (int) mContext.getResources().getDimension(R.dimen.bianmin_horizontal_spacing);
            int vSpace = (int) mContext.getResources().getDimension(R.dimen.bianmin_vertical_spacing);
            // Padding and spacing are ignored here. With sWidth 720: width = 719/3 = 239, height =
            // 239*221/213 = 247 after integer division.
            width = (StaticConstant.sWidth - 1) / 3;
            height = ((StaticConstant.sWidth - 1) / 3) * 221 / 213;

            father.setDivider(new BitmapDrawable());
            father.setDividerHeight(vSpace);
        }

        else {// 3列
            // Three columns: same formula as the four-column case, but with two gaps.
            int hSpace = (int) mContext.getResources().getDimension(R.dimen.bianmin_horizontal_spacing);
            int vSpace = (int) mContext.getResources().getDimension(R.dimen.bianmin_vertical_spacing);
            width = (StaticConstant.sWidth - father.getPaddingLeft() - father.getPaddingRight() - hSpace * (3 - 1))
                    / 3;
            height = (int) (width * TsouConfig.BIAN_MIN_SCALE) + vSpace + father.getDividerHeight();

            father.setDivider(new BitmapDrawable());
            father.setDividerHeight(vSpace);
        }
    }

    @Override
    public int getCount() {
        int count = mData.size();
        // Grid type: rows = ceiling of size/3, so 7 items give 3 rows.
        if (TypeConstant.ID_2.equals(mTypeID)) {
            if (mData.size() % 3 == 0)
                count = mData.size() / 3;
            else
                count = mData.size() / 3 + 1;

            // For app id "1032" this replaces the three-per-row count: 7 items give 2 rows.
            if (TsouConfig.APP_CID.equals("1032")) {// 辩敏图片列表 4列
                if (mData.size() % 4 == 0)
                    count = mData.size() / 4;
                else
                    count = mData.size() / 4 + 1;
            }
        } else if (TypeConstant.ID_1.equals(mTypeID)) {
            // List type: one row per item.
            count = mData.size();
        }
        // If the first item's chid1 is "70845", rows are counted three per item group whatever the
        // type, which matches getView routing "70845" to getView2. The isEmpty check keeps get(0)
        // from running on an empty list, which then counts 0 rows.
        if (!mData.isEmpty() && HelpClass.isEqual(mData.get(0).getChid1(), "70845")) {// 3列
            if (mData.size() % 3 == 0)
                count = mData.size() / 3;
            else
                count = mData.size() / 3 + 1;
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Outside the grid type, the row position is used directly as the item index.
        child = mData.get(position).getChid1();
        if (TypeConstant.ID_2.equals(mTypeID)) {
            return getView2(position, convertView, parent);
        } else {
            if (HelpClass.isEqual(child, "71810")) {
                return getView11(position, convertView, parent);
            } else if (HelpClass.isEqual(child, "70798")) {
                return getView1(position, convertView, parent);
            } else if (HelpClass.isEqual(child, "70845")) {
                return getView2(position, convertView, parent);
            } else {
                return getView1(position, convertView, parent);
            }
        }
    }

    /**
     * getView11 indexes this by row position, so that style has text for rows 0 to 5 only.
     */
    private String[] descriptions = { "Weather", "Tips", "Best travel time", "Featured activities", "City Guides",
            "Service Phone" };

    /**
     * 
     * 带描述文字的栏目样式
     * 
     * @param position
     * @param convertView
     * @return
     */
    private View getView11(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        if (convertView == null) {
            holder = new HolderView();
            convertView = View.inflate(mContext, R.layout.column_classification_item, null);
            holder.logo = (XImageView) convertView.findViewById(R.id.logo);
            holder.title = (TextView) convertView.findViewById(R.id.list_item_title);
            holder.des = (TextView) convertView.findViewById(R.id.item_des);

            // Made visible only when the row view is first created; a reused view keeps whatever
            // state it already has.
            holder.des.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        String img_url = mData.get(position).getLogo();
        // A logo of "0.gif" counts as no image, so the logo view is removed from the layout.
        if (!HelpClass.isEqual(img_url, "0.gif")) {
            holder.logo.setVisibility(View.VISIBLE);
            holder.logo.setImageURL(img_url, true);
        } else {
            holder.logo.setVisibility(View.GONE);
        }
        holder.title.setText(mData.get(position).getTitle());
        holder.des.setText(descriptions[position]);
        return convertView;
    }

    /**
     * one item per row
     * 
     * @param position
     * @param convertView
     * @return
     */
    private View getView1(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        if (convertView == null) {
            holder = new HolderView();
            convertView = View.inflate(mContext, R.layout.column_classification_item, null);
            holder.logo = (XImageView) convertView.findViewById(R.id.logo);
            holder.title = (TextView) convertView.findViewById(R.id.list_item_title);

            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        String img_url = mData.get(position).getLogo();
        if (!HelpClass.isEqual(img_url, "0.gif")) {
            holder.logo.setVisibility(View.VISIBLE);
            holder.logo.setImageURL(img_url, true);
        } else {
            holder.logo.setVisibility(View.GONE);
        }
        holder.title.setText(mData.get(position).getTitle());

        return convertView;
    }

    /**
     * several images per row
     * 
     * @param position
     * @param convertView
     * @return
     */
    private View getView2(int position, View convertView, ViewGroup parent) {

        HolderView2 holder = null;
        if (convertView == null) {
            holder = new HolderView2();

            // Picks the four-cell row layout for app id "1032".
            if (TsouConfig.APP_CID.equals("1032")) {// 辩敏图片列表 4列
                convertView = View.inflate(mContext, R.layout.image_company_list_item1, null);
            } else {
                convertView = View.inflate(mContext, R.layout.image_company_list_item, null);
            }
            holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
            holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);

            holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
            holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);

            holder.imageViewList2 = (XImageView) convertView.findViewById(R.id.imageViewList2);
            holder.textViewList2 = (TextView) convertView.findViewById(R.id.textViewList2);
            // The fourth cell's views are looked up only here, so they stay null for other apps.
            // Every later use is guarded by the same app id check.
            if (TsouConfig.APP_CID.equals("1032")) {// 辩敏图片列表 4列
                holder.imageViewList3 = (XImageView) convertView.findViewById(R.id.imageViewList3);
                holder.textViewList3 = (TextView) convertView.findViewById(R.id.textViewList3);
            }

            // The first image's LayoutParams object, after any title height is added, is also
            // given to the fourth image.
            android.view.ViewGroup.LayoutParams lp = holder.imageViewList.getLayoutParams();
            if (isNeedTitle) {
                lp.height += holder.textViewList.getMeasuredHeight();
            }
            if (TsouConfig.APP_CID.equals("1032")) {// 辩敏图片列表 4列
                holder.imageViewList3.setLayoutParams(lp);
            }

            convertView.setTag(holder);
        } else {
            holder = (HolderView2) convertView.getTag();
        }

        // Index of the row's first item: row 2 starts at item 6, or at item 8 with four columns.
        int posi = position * 3;

        if (TsouConfig.APP_CID.equals("1032")) {// 辩敏图片列表 4列
            posi = position * 4;
        }

        // The first cell is always filled; the rounded-up row count in getCount ensures this item
        // exists.
        String image_url = mData.get(posi).getLogo();
        holder.imageViewList.setVisibility(View.VISIBLE);
        holder.imageViewList.setImageURL(image_url, true);
        holder.imageViewList.setTag(posi);
        holder.imageViewList.setOnClickListener(this);
        // Titles are hidden in the first three cells; only the fourth cell can show one.
        holder.textViewList.setVisibility(View.GONE);
        // Past the end of the data, get throws and the cell is set INVISIBLE so it still holds its
        // space. With 7 items, row 2 starts at item 6, so cells for items 7 and 8 are blanked.
        try {
            String image_url1 = mData.get(posi + 1).getLogo();
            holder.imageViewList1.setVisibility(View.VISIBLE);
            holder.imageViewList1.setImageURL(image_url1, true);
            holder.imageViewList1.setTag(posi + 1);
            holder.imageViewList1.setOnClickListener(this);
            holder.textViewList1.setVisibility(View.GONE);

        } catch (Exception e) {
            holder.imageViewList1.setVisibility(View.INVISIBLE);
        }

        try {
            String image_url2 = mData.get(posi + 2).getLogo();
            holder.imageViewList2.setVisibility(View.VISIBLE);
            holder.imageViewList2.setImageURL(image_url2, true);
            holder.imageViewList2.setTag(posi + 2);
            holder.imageViewList2.setOnClickListener(this);
            holder.textViewList2.setVisibility(View.GONE);
        } catch (Exception e) {
            holder.imageViewList2.setVisibility(View.INVISIBLE);
        }
        // The fourth cell follows the same pattern and is handled only for app id "1032".
        if (TsouConfig.APP_CID.equals("1032")) {// 辩敏图片列表 4列
            try {
                String image_url3 = mData.get(posi + 3).getLogo();
                holder.imageViewList3.setVisibility(View.VISIBLE);
                holder.imageViewList3.setImageURL(image_url3, true);
                holder.imageViewList3.setTag(posi + 3);
                holder.imageViewList3.setOnClickListener(this);
                if (isNeedTitle) {
                    holder.textViewList3.setVisibility(View.VISIBLE);
                    holder.textViewList3.setText(mData.get(posi + 3).getTitle());
                } else {
                    holder.textViewList3.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder.imageViewList3.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The tag is the data index set in getView2; only grid images register this listener, so
        // the cast finds an Integer.
        int posi = (Integer) view.getTag();

        ChannelBean cbean = mData.get(posi);
        // A new Skip is built on each click, bound to the adapter's context.
        Skip skip = new Skip(mContext);

        skip.skipToListActivity(cbean);
    }

    /**
     * Cached views for the single-channel row; des is bound only by getView11.
     */
    class HolderView {
        XImageView logo;
        TextView title;
        TextView des;
        TextView line;
        TextView line1;
    }

    /**
     * One image and title per grid cell; index 3 is bound only for app id "1032".
     */
    class HolderView2 {
        public XImageView imageViewList, imageViewList1, imageViewList2, imageViewList3;
        public TextView textViewList, textViewList1, textViewList2, textViewList3;
    }

}
