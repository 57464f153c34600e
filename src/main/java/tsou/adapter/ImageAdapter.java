/*
 * Binds ImageListBean items into list rows whose layout is chosen by the inherited mTypeID. Some
 * types show one item per row, type 3 packs three items per row, and unmatched types pack two.
 * getCount turns the data size into a row count for the current type, and getView sends each row
 * to a type-specific builder. Each builder inflates its layout once and caches the children in a
 * holder stored on the row's tag, then fills them from mData. Clickable views carry their item's
 * index in mData as a tag, which onClick reads back to open a content screen through Skip.
 */
package tsou.adapter;

import android.content.Context;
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
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.widget.XImageView;

public class ImageAdapter extends TsouAdapter<ImageListBean> implements View.OnClickListener {
    private int mShowType;
    /**
     * Chid of the item read at the start of the latest getView call; getView0 reads it later in
     * the same call to decide what the date line shows.
     */
    private String child;
    public ImageAdapter(Context context) {
        super(context);
    }
    @Override
    public int getCount() {
        // Returns rows, not items: the packed layouts divide the data size by items per row and
        // round up.
        int count = 0;
        if (TypeConstant.ID_0.equals(mTypeID)){
            count = mData.size();
        }else if (TypeConstant.ID_400.equals(mTypeID)){
            // Calling getCount for type 400 also sets mShowType to 1 as a side effect, on every
            // call.
            setShowType(1);
            count = mData.size();
        }else if (TypeConstant.ID_3.equals(mTypeID)){
            // Ceiling division: 7 items give 7 / 3 = 2 full rows plus one more, so 3 rows, and the
            // last row holds one item.
            if (mData.size()%3 == 0){
                count = mData.size() / 3;
            }else {
                count = mData.size() / 3 + 1;
            }
        }else if (TypeConstant.ID_10.equals(mTypeID)){
            count = mData.size();
        } else if (TypeConstant.ID_11.equals(mTypeID)) {
            count = mData.size();
        }else if (TypeConstant.ID_2.equals(mTypeID)){
            count = mData.size();
        }else {
            // Same rounding for two per row: 5 items give 2 + 1 = 3 rows, and the last row's right
            // slot has no item.
            if (mData.size()%2 == 0){
                count = mData.size() / 2;
            }else {
                count = mData.size() / 2 + 1;
            }
        }
        return count;
    }

    public ImageAdapter setShowType(int showType){
        this.mShowType = showType;
        return this;
    }

    @Override
    public boolean isNeedOnItemClick() {
        // Only types 0 and 2 yield true; types 1 and 3 restate the false default, and every other
        // type, including 400, 10 and 11, also gets false.
        boolean needOnItemClick = false;
        if (TypeConstant.ID_0.equals(mTypeID)){
            needOnItemClick = true;
        }else if (TypeConstant.ID_2.equals(mTypeID)){
            needOnItemClick = true;
        }else if (TypeConstant.ID_1.equals(mTypeID)){
            needOnItemClick =false;
        }else if (TypeConstant.ID_3.equals(mTypeID)){
            needOnItemClick = false;
        }
        return needOnItemClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before dispatch so getView0 sees the value for the row now being built; position
        // here is the row index the list passes in.
        child = mData.get(position).getChid();
        View view = null;
        if (TypeConstant.ID_0.equals(mTypeID)){
            view = getView0(position,convertView,parent);
        }else if (TypeConstant.ID_400.equals(mTypeID)){
            // Type 400 reuses the one-item layout of type 0.
            view = getView0(position,convertView,parent);
        }else if (TypeConstant.ID_3.equals(mTypeID)){
            view = getView3(position,convertView,parent);
        }else if (TypeConstant.ID_10.equals(mTypeID)) {
            view = getView10(position, convertView, parent);
        }else if (TypeConstant.ID_11.equals(mTypeID)) {
            view = getView11(position, convertView, parent);
        } else if (TypeConstant.ID_2.equals(mTypeID)){
            view = getView2(position, convertView, parent);
        }else {
            view = getViewOther(position,convertView,parent);
        }
        return view;
    }

    private View getView11(int position,View convertView, ViewGroup parent) {
        View view = convertView;
        HolderView11 holder;
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.image_list_item_11, null);
            holder = new HolderView11();
            holder.ivLogo = (XImageView) view.findViewById(R.id.item_image);
            holder.tvTitle = (TextView) view.findViewById(R.id.item_title);
            android.view.ViewGroup.LayoutParams layoutParams= holder.tvTitle.getLayoutParams();
            // The title width is fixed at half the screen width when the row is first inflated;
            // recycled rows keep it.
            layoutParams.width= StaticConstant.sWidth/2;
            view.setTag(holder);
        } else {
            holder = (HolderView11) convertView.getTag();
        }
        // The tag is the item index that onClick reads, so it must be reset on every bind, because
        // recycled rows carry the previous item's index.
        holder.ivLogo.setTag(position);
        holder.ivLogo.setImageURL(getItem(position).getLogo(), true);
        holder.ivLogo.setOnClickListener(this);
        holder.tvTitle.setText(getItem(position).getTitle());
        return view;
    }

    private View getView10(int position,View convertView, ViewGroup parent) {
        View view = convertView;
        HolderView10 holder;
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.image_list_item_10, null);
            holder = new HolderView10();
            holder.ivLogo = (XImageView) view.findViewById(R.id.item_image);
            android.view.ViewGroup.LayoutParams layoutParams= holder.ivLogo.getLayoutParams();
            // Worked example: with sWidth 1080 the image is (int)(1080 * 0.95) = 1026 wide and
            // 1026 / 2 = 513 tall, a 2:1 banner.
            layoutParams.width=(int)(StaticConstant.sWidth*0.95);
            layoutParams.height=layoutParams.width/2;
            holder.tvTitle = (TextView) view.findViewById(R.id.item_title);
            view.setTag(holder);
        } else {
            holder = (HolderView10) convertView.getTag();
        }

        holder.ivLogo.setTag(position);
        holder.ivLogo.setImageURL(getItem(position).getLogo());
        holder.ivLogo.setOnClickListener(this);
        holder.tvTitle.setText(getItem(position).getTitle());
        return view;
    }

    private View getViewOther(int position,View convertView,ViewGroup parent){
        HolderView holder;
        View view;
        if (convertView == null){
            holder = new HolderView();
            view = View.inflate(mContext, R.layout.image_list_item, null);
            holder.imageViewList = (XImageView) view.findViewById(R.id.imageViewList);//左边相片
            holder.imageViewList1 = (XImageView) view.findViewById(R.id.imageViewList1);//右边相片
            android.view.ViewGroup.LayoutParams lp1 = holder.imageViewList.getLayoutParams();
            // With sWidth 1080: width (1040) / 2 - 10 = 510; height is 1040 / 8 = 130 before
            // multiplying, giving 390, since integer division truncates first.
            lp1.width = (StaticConstant.sWidth-40)/2 - 10;
            lp1.height = (StaticConstant.sWidth-40)/8*3;
            // Both images share one params object, so the two cells always get the same size.
            holder.imageViewList.setLayoutParams(lp1);//左边相片
            holder.imageViewList1.setLayoutParams(lp1);//右边相片
            holder.textViewList = (TextView) view.findViewById(R.id.textViewList);
            holder.textViewList1 = (TextView) view.findViewById(R.id.textViewList1);
            holder.frame=(FrameLayout)view.findViewById(tsou.lib.R.id.frame);//左边图片背景层
            holder.frame1=(FrameLayout)view.findViewById(R.id.frame1);//右边图片背景层
            android.view.ViewGroup.LayoutParams lp2 = holder.textViewList.getLayoutParams();
            // With sWidth 1080 each title is (1040) / 2 - 4 = 516 wide.
            lp2.width = (StaticConstant.sWidth-40)/2 - 4;
            holder.textViewList.setLayoutParams(lp2);//左边标题
            holder.textViewList1.setLayoutParams(lp2);//右边标题
            //---------------显示价格--------------------//
            holder.price=(TextView)view.findViewById(R.id.price);
            holder.price1=(TextView)view.findViewById(R.id.price1);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (HolderView) view.getTag();
        }
        // Index in mData of this row's left item; the right item is count + 1.
        int count = position*2;
        // If count is past the end, mData.get throws and the catch hides the left title's parent.
        // Setting it VISIBLE first restores a recycled row that was hidden before.
        try {
            // 显示左上角新闻标题
            ((View)holder.textViewList.getParent()).setVisibility(View.VISIBLE);
            holder.textViewList.setText(mData.get(count).getTitle());
            // 显示左下角图片
            String image_url = mData.get(count).getLogo();
            //判断有无价格值
            String Price = mData.get(count).getPrice2();
            // A null price hides the label; "0.0" shows the no-quote text; any other value is
            // shown after a yuan sign.
            if(Price != null && !Price.equals(null) ) {
                holder.price.setVisibility(View.VISIBLE);
                if ("0.0".equals(Price)){
                    holder.price.setText("暂无报价");
                }else{
                    holder.price.setText("￥" + Price);
                }
            } else {
                holder.price.setVisibility(View.GONE);
            };
            holder.imageViewList.setImageURL(image_url);
            holder.imageViewList.setTag(count);
            holder.imageViewList.setOnClickListener(this);
        } catch (Exception e) {
            try {
                // 隐藏左上角新闻标题
                ((View)holder.textViewList.getParent()).setVisibility(View.INVISIBLE);
            } catch (Exception err) {}
        }
        // On an odd item count the last row has no right item: get(count + 1) throws, and the
        // right title's parent is set INVISIBLE rather than GONE, so the left cell keeps its
        // place.
        try {
            // 显示右上角新闻标题
            ((View)holder.textViewList1.getParent()).setVisibility(View.VISIBLE);
            holder.textViewList1.setText(mData.get(count+1).getTitle());
            //判断有无价格值
            String  Price1= mData.get(count+1).getPrice2();
            if(Price1 != null && !Price1.equals(null) ) {
                holder.price1.setVisibility(View.VISIBLE);
                if ("0.0".equals(Price1)){
                    holder.price1.setText("暂无报价");
                }else{
                    holder.price1.setText("￥" + Price1);
                }
            } else {
                holder.price1.setVisibility(View.GONE);
            };
            // 显示右下角图片
            String image_url1 = mData.get(count+1).getLogo();
            holder.imageViewList1.setImageURL(image_url1);
            // Integer.valueOf(count) + 1 unboxes and adds, so the tag is the int index count + 1.
            holder.imageViewList1.setTag(Integer.valueOf(count) + 1);
            holder.imageViewList1.setOnClickListener(this);
        } catch (Exception e) {
            try {
                // 隐藏右上角新闻标题
                ((View)holder.textViewList1.getParent()).setVisibility(View.INVISIBLE);
            } catch (Exception err) {}
        }
        return view;
    }

    /**
     * Cached children of a two-column row; the fields ending in 1 belong to the right column.
     */
    class HolderView{
        public XImageView imageViewList;
        public XImageView imageViewList1;
        public TextView textViewList;
        public TextView textViewList1;
        public TextView price;
        public TextView price1;
        private FrameLayout frame;
        private FrameLayout frame1;
    }

    //图文三列
    private View getView3(int position,View convertView,ViewGroup parent){
        HolderView3 holder;
        View view;
        if (convertView == null){
            holder = new HolderView3();
            view = View.inflate(mContext, R.layout.image_company_list_item1, null);
            holder.imageViewList = (XImageView) view.findViewById(R.id.imageViewList);
            holder.imageViewList1 = (XImageView) view.findViewById(R.id.imageViewList1);
            holder.imageViewList2 = (XImageView) view.findViewById(R.id.imageViewList2);
            android.view.ViewGroup.LayoutParams lp = holder.imageViewList.getLayoutParams();
            // Square cells of a third of the screen: with sWidth 1080 each image is 360 by 360.
            lp.width = StaticConstant.sWidth/3;
            lp.height = StaticConstant.sWidth/3;
            holder.imageViewList.setLayoutParams(lp);
            holder.imageViewList1.setLayoutParams(lp);
            holder.imageViewList2.setLayoutParams(lp);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (HolderView3) view.getTag();
        }
        // Index of this row's first item. Because getCount rounds up, this index always exists, so
        // the first image is set outside any try.
        int count = position*3;
        // 显示左上角图片
        String image_url = mData.get(count).getLogo();
        holder.imageViewList.setVisibility(View.VISIBLE);
        holder.imageViewList.setImageURL(image_url);
        holder.imageViewList.setTag(count);
        holder.imageViewList.setOnClickListener(this);

        // With 7 items, row 2 starts at index 6, and get(7) throws. The catch then hides this
        // slot, and the next try hides the third slot in the same way.
        try {
            // 显示右上角图片
            String image_url1 = mData.get(count+1).getLogo();
            holder.imageViewList1.setVisibility(View.VISIBLE);
            holder.imageViewList1.setImageURL(image_url1);
            holder.imageViewList1.setTag(Integer.valueOf(count) + 1);
            holder.imageViewList1.setOnClickListener(this);
        } catch (Exception e) {
            // 隐藏右上角图片
            holder.imageViewList1.setVisibility(View.INVISIBLE);
        }
        try {
            // 显示右下角图片
            String image_url2 = mData.get(count+2).getLogo();
            holder.imageViewList2.setVisibility(View.VISIBLE);
            holder.imageViewList2.setImageURL(image_url2);
            holder.imageViewList2.setTag(Integer.valueOf(count) + 2);
            holder.imageViewList2.setOnClickListener(this);
        } catch (Exception e) {
            // 隐藏右下角图片
            holder.imageViewList2.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Cached image views of a three-column row, left to right.
     */
    class HolderView3{
        public XImageView imageViewList;
        public XImageView imageViewList1;
        public XImageView imageViewList2;
    }

    /**
     * Builds one row per item; types 0 and 400 use it.
     */
    private View getView0(int position, View convertView, ViewGroup parent) {
        HolderView1 holder;
        View view;
        if (convertView == null) {
            holder = new HolderView1();
            view = View.inflate(mContext, R.layout.image_list_item_0, null);
            holder.llContent = (LinearLayout) view.findViewById(R.id.llContent);
            holder.title = (TextView) view.findViewById(R.id.news_item_title);
            holder.imageView = (XImageView) view.findViewById(R.id.news_item_image);

            holder.imageViewBg = (XImageView) view.findViewById(R.id.news_item_image_bg);
            holder.date = (TextView) view.findViewById(R.id.news_item_time);
            holder.img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
            holder.rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HolderView1) view.getTag();
        }
        // A logo of "0.gif" means the item has no image: both image views are removed and their
        // widths zeroed so the text can take the freed space.
        if (mData.get(position).getLogo().equals("0.gif")) {
            holder.imageView.setVisibility(View.GONE);
            holder.imageView.getLayoutParams().width = 0;
            holder.imageViewBg.setVisibility(View.GONE);
            holder.imageViewBg.getLayoutParams().width = 0;
        } else {
            holder.imageView.setVisibility(View.VISIBLE);

            holder.imageViewBg.setVisibility(View.GONE);
            holder.imageView.setBackgroundURL(mData.get(position).getLogo());
        }
        // Title and date are cleared first so a recycled row never shows the previous item's text
        // when the new item's field is empty.
        holder.title.setText("");
        if (!TextUtils.isEmpty(mData.get(position).getTitle())) {
            holder.title.setText(mData.get(position).getTitle());
        }
        holder.date.setText("");
        if (!TextUtils.isEmpty(mData.get(position).getDes())) {
            // For chid "70825" the date line shows the first 19 characters of regtime instead of
            // des; subSequence throws if regtime is shorter than 19. Either way it runs only when
            // des is non-empty.
            if (HelpClass.isEqual(child, "70825")) {
                holder.date.setText(mData.get(position).getRegtime().subSequence(0,19));
            } else {
                holder.date.setText(mData.get(position).getDes());
            }
        }
        holder.img_arrow.setVisibility(View.GONE);
        UIResize.setRelativeResizeUINew3(holder.imageView, 200, 150);
        UIResize.setRelativeResizeUINew3(holder.imageViewBg, 200, 150);
        // The cast requires llContent's parent in image_list_item_0 to be a RelativeLayout; any
        // other parent type throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.llContent
                .getLayoutParams();
        layoutParams.rightMargin = 10;
        return view;
    }

    /**
     * Cached children of a type 0 or 400 row.
     */
    class HolderView1 {
        ImageView img_arrow;
        TextView title;
        RelativeLayout rl_img;
        XImageView imageView;
        XImageView imageViewBg;
        LinearLayout llContent;
        TextView date;
    }

    @Override
    public void onClick(View view) {
        // Every view given this listener was tagged with an Integer index into mData, which for
        // packed rows is the item's index, not the row's.
        int position = (Integer)view.getTag();
        ImageListBean bean = mData.get(position);

        // App ids "205" and "1227" both open the plain content screen. Any other id opens the
        // image content screen with the item's chid, an empty string and the bean passed twice.
        if (TsouConfig.APP_CID.equals("205")){
            new Skip(mContext).skipToContentActivity(mType,mTypeID,bean);
        }else if (TsouConfig.APP_CID.equals("1227")){
            new Skip(mContext).skipToContentActivity(mType,mTypeID,bean);
        }else {
            String mChid = bean.getChid();
           new Skip(mContext).skipToImageContentActivity(mChid, mType, mTypeID, "", bean, bean);
        }
    }

    private View getView2(int position,View convertView, ViewGroup parent) {
        View view = convertView;
        HolderView2 holder;
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.image_2_layout, null);
            holder = new HolderView2();
            holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            holder.ivLogo = (XImageView) view.findViewById(R.id.ivLogo);
            holder.tvDes = (TextView) view.findViewById(R.id.tvDes);
            // The holder is stored under the R.id.ivLogo key because the plain tag of this row is
            // overwritten below with the position for onClick; storing it there would lose the
            // holder.
            view.setTag(R.id.ivLogo, holder);
        } else {
            holder = (HolderView2) convertView.getTag(R.id.ivLogo);
        }

        ImageListBean bean = getItem(position);
        holder.tvTitle.setText(bean.getTitle());

        if (bean.getLogo().equals("0.gif")) {
            holder.ivLogo.setVisibility(View.GONE);
        } else {
            holder.ivLogo.setVisibility(View.VISIBLE);
            holder.ivLogo.setBackgroundURL(bean.getLogo());
        }

        holder.tvDes.setText(bean.getDes());

        // Set tag & listener.
        view.setTag(Integer.valueOf(position));
        // Here the whole row, not just the image, takes the click.
        view.setOnClickListener(this);

        // Set logo height match parent width, ratio 4:3.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.ivLogo.getLayoutParams();
        // The assignments inside the expression also set the margins: with sWidth 1080 the width
        // is 1080 - 2 - 7 = 1071 and the height (int)(1071 * 0.75) = 803. These values are
        // recomputed on every bind, recycled rows included.
        int width = StaticConstant.sWidth - (lp.leftMargin = 2) - (lp.rightMargin = 7);
        lp.topMargin = 1;
        lp.width = width;
        lp.height = (int) (width * ((float) 3 / 4));

        return view;
    }

    /**
     * Cached children of a type 2 row; the holder is read back through the keyed tag, not the
     * plain tag.
     */
    class HolderView2 {
        XImageView ivLogo;
        TextView tvTitle;
        TextView tvDes;
    }

    /**
     * Cached children of a type 10 banner row.
     */
    class HolderView10{
        XImageView ivLogo;
        TextView tvTitle;

    }

    /**
     * Cached children of a type 11 row.
     */
    class HolderView11{
        XImageView ivLogo;
        TextView tvTitle;
    }
}
