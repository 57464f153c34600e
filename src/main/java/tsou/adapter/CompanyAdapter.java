/*
 * Lays out ImageListBean items in one of five row styles picked by the type id and then by each
 * item's chid: a company row with phone and address, a full-width banner row, two-column and
 * three-column image grids that pack several items per row, and a picture-title-description row.
 * getCount has to match the chosen style, returning the item count for single-item rows and a
 * rounded-up row count for the grids. Grid cells and banner rows carry an item index in their tag
 * and route clicks to onClick, which hands the item to Skip. The chid of the item bound last is
 * kept in a field that isNeedOnItemClick also reads.
 */
package tsou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tsou.activity.xfhangzhou.ui.R;
import tsou.lib.activity.AppStart;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.AdapterUtils;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.widget.XImageView;

/**
 * Acts as its own click listener, so every view registered with this adapter must carry an Integer
 * item index in its plain tag.
 */
@SuppressLint("ResourceAsColor")
public class CompanyAdapter extends TsouAdapter<ImageListBean> implements
		View.OnClickListener {

	/**
	 * Chid of the item last passed through getView; null until the first bind, and read by
	 * isNeedOnItemClick and getView1000.
	 */
	private String child;

	public CompanyAdapter(Context context) {
		super(context);
	}

	public CompanyAdapter(Context context, List<ImageListBean> mData) {
		super(context, mData);
	}

	@Override
	public void onClick(View v) {
		// The tag is an index into mData, not the row position; grid cells set it to the row
		// position times two or three plus their column.
		int position = (Integer) v.getTag();
		ImageListBean bean = mData.get(position);
		Skip skip = new Skip(mContext);
		// App id 205 goes to the generic content screen; other apps pass the item's chid to the
		// company content screen, with the bean given as both of the last two arguments.
		if (TsouConfig.APP_CID.equals("205")) {
			skip.skipToContentActivity(mType, mTypeID, bean);
		} else {
			String mChid = bean.getChid();
			skip.skipToCompanyContentActivity(mChid, mType, mTypeID, "", bean,
					bean);
		}
	}

	@Override
	public int getCount() {
		// Single-item styles return the item count, the three-column grid rounds up size/3 (7
		// items give 3 rows) and the default two-column grid rounds up size/2 (5 items give 3
		// rows). The chid test looks only at the first item, the isEmpty check keeps get(0) from
		// failing on an empty list, and because ID_3 is tested first the chid list cannot override
		// the three-column grid.
		if (HelpClass.isEqual(mTypeID, "1000", "1", "2501"))
			return mData.size();
		else if (HelpClass.isEqual(mTypeID, TypeConstant.ID_2))
			return mData.size();
		else if (TypeConstant.ID_3.equals(mTypeID))
			return mData.size() % 3 == 0 ? mData.size() / 3 : mData.size() / 3
					+ 1;
		else if (TypeConstant.ID_5.equals(mTypeID))
			return mData.size();
		else if (!mData.isEmpty() && HelpClass.isEqual(mData.get(0).getChid(), "70834", "70828", "70829",
				"70830", "70831", "70832", "70833", "70795"))
			return mData.size();
		else
			return mData.size() % 2 == 0 ? mData.size() / 2 : mData.size() / 2
					+ 1;
	}

	@Override
	public boolean isNeedOnItemClick() {
		// Returns true for the styles whose rows stand for one item and false for the three-column
		// grid, whose cells register onClick themselves. The last chid test reads the field set by
		// the most recent getView, so its answer depends on which row was bound last; ids 10 and
		// ID_400 are accepted here although getCount has no branch for them.
		if (HelpClass.isEqual(mTypeID, "1000", "1", "10", "2501"))
			return true;
		else if (HelpClass.isEqual(mTypeID, TypeConstant.ID_2))
			return true;
		else if (TypeConstant.ID_400.equals(mTypeID))
			return true;
		else if (TypeConstant.ID_5.equals(mTypeID))
			return true;
		else if (TypeConstant.ID_3.equals(mTypeID))
			return false;
		else if (HelpClass.isEqual(child, "70834"))
			return true;
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recorded before dispatch so getView1000 sees this item's chid; for the grid styles
		// position is a row index, which stays below the item count, so the lookup is in range and
		// reads the item at that index.
		child = mData.get(position).getChid();
		// Type ids are tested before chids, so the chid-based styles apply only when no listed
		// type id matches; the chids routed to getView1000 and getView2 are the ones getCount
		// treats as one item per row.
		if (HelpClass.isEqual(mTypeID, "1000", "1", "2501"))
			return getView1000(position, convertView, parent);
		else if (TypeConstant.ID_2.equals(mTypeID))
			return getView2(position, convertView, parent);
		else if (TypeConstant.ID_3.equals(mTypeID))
			return getView3(position, convertView, parent);
		else if (HelpClass.isEqual(mTypeID, "5"))
			return getView5(position, convertView, parent);
		else if (HelpClass.isEqual(child, "70834", "70828", "70829", "70830",
				"70831", "70832", "70833"))
			return getView1000(position, convertView, parent);
		else if (HelpClass.isEqual(child, "70795"))
			return getView2(position, convertView, parent);
		else
			return getViewOther(position, convertView, parent);
	}

	/**
	 * Banner row: a full-width logo with title and description, clickable as a whole.
	 */
	private View getView2(int position, View convertView, ViewGroup parent) {
		HolderView2 holderView2;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.company_2_layout,
					null);
			holderView2 = new HolderView2();
			holderView2.tvTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);
			holderView2.ivLogo = (XImageView) convertView
					.findViewById(R.id.ivLogo);
			holderView2.tvDes = (TextView) convertView.findViewById(R.id.tvDes);
			// The holder goes under a keyed tag because the plain tag is overwritten with the
			// position below for onClick.
			convertView.setTag(R.id.ivLogo, holderView2);
		} else {
			holderView2 = (HolderView2) convertView.getTag(R.id.ivLogo);
		}

		ImageListBean bean = getItem(position);

		holderView2.tvTitle.setText(bean.getTitle());
		holderView2.ivLogo.setBackgroundURL(bean.getLogo());
		holderView2.tvDes.setText(bean.getDes());
		holderView2.tvDes.setTextColor(mContext.getResources().getColor(
				tsou.lib.R.color.grey_text));
		// The row position serves as the item index here because this style has one row per item.
		convertView.setTag(position);
		convertView.setOnClickListener(this);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holderView2.ivLogo
				.getLayoutParams();
		// The logo spans the screen width with a height of 0.6875 of it; sWidth 1080 gives 742 px
		// after truncation. The params are recomputed on every bind.
		lp.width = StaticConstant.sWidth;
		lp.height = (int) (lp.width * 0.6875f);
		return convertView;
	}

	/**
	 * Default two-column grid: row position p shows items 2p and 2p+1, so row 2 shows items 4 and
	 * 5.
	 */
	private View getViewOther(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();

			convertView = View.inflate(mContext, R.layout.image_list_item, null);

			holderView.imageViewList = (XImageView) convertView
					.findViewById(R.id.imageViewList);

			holderView.imageViewList1 = (XImageView) convertView
					.findViewById(R.id.imageViewList1);

			ViewGroup.LayoutParams lp = holderView.imageViewList
					.getLayoutParams();
			// Each column takes half of the width left after 40 px, less 10: sWidth 1080 gives
			// 1040/2-10 = 510. Height is three eighths of the same remainder in integer steps,
			// 1040/8*3 = 390.
			lp.width = (StaticConstant.sWidth - 40) / 2 - 10;
			lp.height = ((StaticConstant.sWidth - 40) / 8) * 3;
			// One LayoutParams instance is shared by both image views, and another by both titles,
			// so the two columns always match in size.
			holderView.imageViewList.setLayoutParams(lp);
			holderView.imageViewList1.setLayoutParams(lp);

			holderView.textViewList = (TextView) convertView
					.findViewById(R.id.textViewList);

			holderView.textViewList1 = (TextView) convertView
					.findViewById(R.id.textViewList1);

			lp = holderView.textViewList.getLayoutParams();
			lp.width = (StaticConstant.sWidth - 40) / 2 - 10;
			holderView.textViewList.setLayoutParams(lp);
			holderView.textViewList1.setLayoutParams(lp);

			holderView.price = (TextView) convertView.findViewById(R.id.price);
			holderView.price1 = (TextView) convertView.findViewById(R.id.price1);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		int n = position * 2;
		
		// Both cells are made visible again first because a recycled row may have had a cell
		// hidden when it was the last, half-filled row.
		try {
			((View) holderView.textViewList.getParent()).setVisibility(View.VISIBLE);
			((View) holderView.textViewList1.getParent()).setVisibility(View.VISIBLE);
		} catch (Exception e) {

		}

		try {

			holderView.textViewList.setText(mData.get((n)).getTitle());

			String image_url = mData.get((n)).getLogo();

			// 价格
			String Price = mData.get((n)).getPrice2();
			// A null price hides the label, a price of exactly 0.0 shows the no-quote text, and
			// any other value, 0 included, is shown after a yuan sign.
			if (Price != null && !Price.equals(null)) {
				holderView.price.setVisibility(View.VISIBLE);
				if ("0.0".equals(Price)) {

					holderView.price.setText("暂无报价");
				} else {
					holderView.price.setText("￥" + Price);
				}
			} else {
				holderView.price.setVisibility(View.GONE);
			}

			holderView.imageViewList.setImageURL8(image_url);
			// Image and title both carry the item index n so onClick opens this cell's item.
			holderView.imageViewList.setTag(Integer.valueOf(n));
			holderView.imageViewList.setOnClickListener(this);

			holderView.textViewList.setTag(Integer.valueOf(n));
			holderView.textViewList.setOnClickListener(this);

		} catch (Exception e) {
			try {
				// 此条信息不显示
				((View) holderView.textViewList.getParent())
						.setVisibility(View.INVISIBLE);
			} catch (Exception ee) {

			}
		}

		// Only the right cell can run past the end: with 5 items the last row has n+1 = 5, get
		// throws IndexOutOfBoundsException, and the catch hides the cell as INVISIBLE so the left
		// column keeps its width.
		try {
			holderView.textViewList1.setText(mData.get((n + 1)).getTitle());
			// 价格
			String Price = mData.get((n + 1)).getPrice2();
			if (Price != null && !Price.equals(null)) {
				holderView.price1.setVisibility(View.VISIBLE);
				if ("0.0".equals(Price)) {

					holderView.price1.setText("暂无报价");
				} else {
					holderView.price1.setText("￥" + Price);
				}
			} else {
				holderView.price1.setVisibility(View.GONE);
			}

			String image_url = mData.get((n + 1)).getLogo();

			holderView.imageViewList1.setImageURL8(image_url);
			holderView.imageViewList1.setTag(Integer.valueOf(n + 1));
			holderView.imageViewList1.setOnClickListener(this);

			holderView.textViewList1.setTag(Integer.valueOf(n + 1));
			holderView.textViewList1.setOnClickListener(this);

		} catch (Exception e) {

			// 此条信息不显示
			try {
				((View) holderView.textViewList1.getParent())
						.setVisibility(View.INVISIBLE);
			} catch (Exception ee) {

			}
		}

		if (TypeConstant.ID_1.equals(mTypeID)
				&& TypeConstant.IMAGE.equals(mType)) {
			// 只显示图片
			holderView.textViewList1.setVisibility(View.GONE);
			holderView.textViewList.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Three-column square grid: row position p shows items 3p, 3p+1 and 3p+2. The first cell needs
	 * no guard because getCount's rounded-up row count keeps 3p below the item count; with 7 items
	 * the last row is p = 2, showing item 6 alone and hiding the other two cells.
	 */
	private View getView3(int position, View convertView, ViewGroup parent) {
		HolderView3 holderView;
		if (convertView == null) {
			holderView = new HolderView3();

			convertView = View.inflate(mContext,
					R.layout.image_company_list_item1, null);

			holderView.imageViewList = (XImageView) convertView
					.findViewById(R.id.imageViewList);

			holderView.imageViewList1 = (XImageView) convertView
					.findViewById(R.id.imageViewList1);

			holderView.imageViewList2 = (XImageView) convertView
					.findViewById(R.id.imageViewList2);

			ViewGroup.LayoutParams lp = holderView.imageViewList
					.getLayoutParams();
			// Square cells of a third of the screen width each, 360 by 360 for sWidth 1080, with
			// one params object shared by all three.
			lp.width = StaticConstant.sWidth / 3;
			lp.height = StaticConstant.sWidth / 3;
			holderView.imageViewList.setLayoutParams(lp);
			holderView.imageViewList1.setLayoutParams(lp);
			holderView.imageViewList2.setLayoutParams(lp);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView3) convertView.getTag();
		}

		int n = position * 3;

		String image_url = mData.get(n).getLogo();
		holderView.imageViewList.setVisibility(View.VISIBLE);
		holderView.imageViewList.setImageURL(image_url);
		holderView.imageViewList.setTag(Integer.valueOf(n));
		holderView.imageViewList.setOnClickListener(this);
		try {
			String image_url1 = mData.get(n + 1).getLogo();
			holderView.imageViewList1.setVisibility(View.VISIBLE);
			holderView.imageViewList1.setImageURL(image_url1);
			holderView.imageViewList1.setTag(Integer.valueOf(n + 1));
			holderView.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			// INVISIBLE rather than GONE keeps the empty cell's space so the row lines up with
			// full rows; the next bind sets it VISIBLE again.
			holderView.imageViewList1.setVisibility(View.INVISIBLE);
		}
		try {
			String image_url2 = mData.get(n + 2).getLogo();
			holderView.imageViewList2.setVisibility(View.VISIBLE);
			holderView.imageViewList2.setImageURL(image_url2);
			holderView.imageViewList2.setTag(Integer.valueOf(n + 2));
			holderView.imageViewList2.setOnClickListener(this);
		} catch (Exception e) {
			holderView.imageViewList2.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	// 显示图片 标题 介绍
	private View getView5(int position, View convertView, ViewGroup parent) {
		HolderView5 holderView;
		if (convertView == null) {
			holderView = new HolderView5();
			convertView = View.inflate(mContext, R.layout.company_5_layout,
					null);
			holderView.image = (XImageView) convertView
					.findViewById(R.id.item_image);
			holderView.title = (TextView) convertView
					.findViewById(R.id.item_title);
			holderView.des = (TextView) convertView.findViewById(R.id.item_des);

			// Image height is three quarters of a quarter of the screen width, that is 3/16;
			// sWidth 1080 gives 202 px. It is set once at inflation and the recycled view keeps
			// it.
			ViewGroup.LayoutParams lp = holderView.image.getLayoutParams();
			lp.height = (int) ((float) StaticConstant.sWidth / 4f * 3f / 4f);
			holderView.image.invalidate();

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView5) convertView.getTag();
		}

		// One item per row, so position indexes mData directly.
		ImageListBean bean = mData.get(position);
		holderView.image.setImageURL(bean.getLogo());
		holderView.title.setText(bean.getTitle());
		holderView.des.setText(bean.getDes());
		return convertView;
	}

	/**
	 * Company row with logo, title, phone and address; the current item's chid then picks one of
	 * three picture and call-button arrangements, which run after the 0.gif check and can override
	 * the visibility it set.
	 */
	private View getView1000(int position, View convertView, ViewGroup parent) {
		HolderView1 holderView;
		if (convertView == null) {
			holderView = new HolderView1();
			convertView = View.inflate(mContext,
					R.layout.company_list_item_1, null);
			holderView.llContent = (LinearLayout) convertView
					.findViewById(R.id.llContent);
			holderView.title = (TextView) convertView
					.findViewById(R.id.news_item_title);
			holderView.imageView = (XImageView) convertView
					.findViewById(R.id.news_item_image);
			holderView.imageViewBg = (XImageView) convertView
					.findViewById(R.id.news_item_image_bg);
			holderView.tel = (TextView) convertView
					.findViewById(R.id.news_item_tel);
			holderView.address = (TextView) convertView
					.findViewById(R.id.news_item_address);
			holderView.img_call = (ImageView) convertView
					.findViewById(R.id.img_call);
			holderView.rl_img = (RelativeLayout) convertView
					.findViewById(R.id.rl_img);
			holderView.img_tel = (ImageView) convertView
					.findViewById(R.id.img_tel);
			holderView.img_add = (ImageView) convertView
					.findViewById(R.id.img_add);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView1) convertView.getTag();
		}

		// 0.gif is treated as no logo: both image views are hidden and their widths zeroed;
		// otherwise the logo URL is loaded as the view background.
		if (mData.get(position).getLogo().equals("0.gif")) {
			holderView.imageView.setVisibility(View.GONE);
			holderView.imageView.getLayoutParams().width = 0;
			holderView.imageViewBg.setVisibility(View.GONE);
			holderView.imageViewBg.getLayoutParams().width = 0;

		} else {

			holderView.imageView.setVisibility(View.VISIBLE);
			holderView.imageViewBg.setVisibility(View.VISIBLE);

			holderView.imageView.setBackgroundURL(mData.get(position).getLogo());

		}
		holderView.title.setText("");
		if (!TextUtils.isEmpty(mData.get(position).getTitle())) {
			holderView.title.setText(mData.get(position).getTitle());
		}
		// Held in a final local so the dial listener below uses this row's number.
		final String tel = mData.get(position).getTel();
		holderView.tel.setText(tel);

		holderView.address.setText(mData.get(position).getAddress());

		// Chids 70828 to 70833 drop the picture and show a call button, and the content's right
		// margin is taken from AdapterUtils.getImageWidth with the horizontal scale rate and 120.
		if (HelpClass.isEqual(child, "70828", "70829", "70830", "70831",
				"70832", "70833")) {
			holderView.imageView.setVisibility(View.GONE);
			holderView.imageView.getLayoutParams().width = 0;
			holderView.imageViewBg.setVisibility(View.GONE);
			holderView.imageViewBg.getLayoutParams().width = 0;
			holderView.img_call.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holderView.llContent
					.getLayoutParams();
			params.rightMargin = (int) (AdapterUtils.getImageWidth(
					AppStart.scaleRate_W, 120));
			UIResize.setRelativeResizeUINew3(holderView.img_call, 90, 90);
			holderView.img_call.setImageResource(R.drawable.classify34);

			// A new listener is set on each bind so the button dials the number of the row now
			// shown.
			holderView.img_call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!TextUtils.isEmpty(tel)) {
						// ACTION_DIAL opens the dialer with the number filled in and does not
						// place the call; an empty number does nothing.
						Intent phoneIntent = new Intent("android.intent.action.DIAL",
								Uri.parse("tel:" + tel));

						mContext.startActivity(phoneIntent);
					}

				}
			});

		} else if (HelpClass.isEqual(child, "56063", "56064")) {
			// Chids 56063 and 56064 show both image views at 180 by 130 even when the logo is
			// 0.gif, and load the URL only for a real logo.
			holderView.img_call.setVisibility(View.GONE);
			holderView.imageView.setVisibility(View.VISIBLE);
			holderView.imageViewBg.setVisibility(View.VISIBLE);
			UIResize.setRelativeResizeUINew3(holderView.imageView, 180, 130);
			UIResize.setRelativeResizeUINew3(holderView.imageViewBg, 180, 130);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holderView.llContent
					.getLayoutParams();
			// Reset to 10 so a recycled row last bound in the call-button style does not keep the
			// wider margin.
			params.rightMargin = 10;
			if (!mData.get(position).getLogo().equals("0.gif")) {
				holderView.imageView.setBackgroundURL(mData.get(position)
						.getLogo());
			}

		} else {
			// All other chids show only the main image view at 200 by 150, which also undoes the
			// hidden state set for a 0.gif logo; img_call is hidden because a recycled row may
			// have shown it.
			holderView.img_call.setVisibility(View.GONE);
			holderView.imageView.setVisibility(View.VISIBLE);
			holderView.imageViewBg.setVisibility(View.GONE);
			UIResize.setRelativeResizeUINew3(holderView.imageView, 200, 150);
			UIResize.setRelativeResizeUINew3(holderView.imageViewBg, 200, 150);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holderView.llContent
					.getLayoutParams();
			params.rightMargin = 10;

		}

		// For chids 89427 and 89428 the phone line and both icons are hidden and the address field
		// shows the description instead.
		if (HelpClass.isEqual(child, "89427", "89428")) {
			holderView.img_tel.setVisibility(View.GONE);
			holderView.img_add.setVisibility(View.GONE);
			holderView.tel.setVisibility(View.GONE);
			holderView.address.setText(mData.get(position).getDes());

		}

		return convertView;
	}

	/**
	 * Holder for two-column grid rows, one image, title and price per column, stored in the row's
	 * plain tag.
	 */
	class HolderView {
		// 1列
		public XImageView imageViewList;
		public TextView textViewList;
		// 2列
		public XImageView imageViewList1;
		public TextView textViewList1;
		// 价格
		public TextView price;
		public TextView price1;
	}

	/**
	 * Holder for three-column grid rows, stored in the row's plain tag.
	 */
	class HolderView3 {
				public XImageView imageViewList;
				public XImageView imageViewList1;
				public XImageView imageViewList2;
	}
	
	/**
	 * Holder for banner rows, kept under the ivLogo keyed tag rather than the plain tag.
	 */
	class HolderView2 {
		TextView tvTitle;
		XImageView ivLogo;
		TextView tvDes;
	}

	/**
	 * Holder for getView1000 rows, stored in the row's plain tag.
	 */
	class HolderView1 {
		XImageView imageView;
		XImageView imageViewBg;
		TextView title;
		TextView tel;
		TextView address;
		LinearLayout llContent;
		ImageView img_call;
		RelativeLayout rl_img;
		ImageView img_tel;
		ImageView img_add;

	}
	
	/**
	 * Holder for getView5 rows, stored in the row's plain tag.
	 */
	class HolderView5 {
		XImageView image;
		TextView title;
		TextView des;
	}
}
