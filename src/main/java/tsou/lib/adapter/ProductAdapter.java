/*
 * Lists products from ImageListBean items with logo, title and price, reusing pro_0_item rows
 * through a HolderView tag.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.widget.XImageView;

/**
 * 商品列表：图片、名称、价格
 */
public class ProductAdapter extends TsouAdapter<ImageListBean> {

	public ProductAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.pro_0_item, null);
			holder = new HolderView();
			holder.logo = (XImageView) convertView.findViewById(R.id.proLogo);
			holder.title = (TextView) convertView.findViewById(R.id.proTitle);
			holder.price = (TextView) convertView.findViewById(R.id.proPrice);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		ImageListBean bean = mData.get(position);
		holder.logo.setImageURL(bean.getLogo());
		holder.title.setText(bean.getTitle());
		// 价格
		if ("0.0".equals(bean.getPrice2())) {
			// Only the exact string "0.0" counts as no quote; "0" or "0.00" fall to the else
			// branch and show as "￥0" or "￥0.00", and a null price2 shows "￥null".
			holder.price.setText("暂无报价");
		} else {
			holder.price.setText("￥" + bean.getPrice2());
		}
		return convertView;
	}

	/**
	 * Cached child views of one inflated row; recycled rows get it back from getTag.
	 */
	class HolderView {
		XImageView logo;
		TextView title;
		TextView price;
	}
}
