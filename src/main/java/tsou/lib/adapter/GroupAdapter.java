/*
 * Renders group-buy rows from ImageListBean items. getView inflates group_0_item only when no
 * recycled row is given, caches its three child views in a HolderView stored as the row's tag,
 * then fills the logo, the title and a fixed price label followed by getPrice2, so a null price
 * shows as "null".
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
 * 团购列表：图片、名称、团购价
 */
public class GroupAdapter extends TsouAdapter<ImageListBean> {

	public GroupAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.group_0_item, null);
			holder = new HolderView();
			holder.logo = (XImageView) convertView.findViewById(R.id.groupLogo);
			holder.title = (TextView) convertView.findViewById(R.id.groupTitle);
			holder.price = (TextView) convertView.findViewById(R.id.groupPriceNow);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		ImageListBean bean = mData.get(position);
		holder.logo.setImageURL(bean.getLogo());
		holder.title.setText(bean.getTitle());
		holder.price.setText("团购价：￥" + bean.getPrice2());
		return convertView;
	}

	/**
	 * Holds the looked-up child views so a recycled row skips findViewById; it is read back
	 * through getTag, so every row built here must carry one.
	 */
	class HolderView {
		XImageView logo;
		TextView title;
		TextView price;
	}
}
