/*
 * Lists exhibitions from ShowBean items with logo, title, address and time. Each new row is built
 * from show_list_item once, and its views are cached in a HolderView tag for reuse.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ShowBean;
import tsou.widget.XImageView;

/**
 * 展会列表：图片、名称、地点、时间
 */
public class ShowAdapter extends TsouAdapter<ShowBean> {

	public ShowAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.show_list_item, null);
			holder = new HolderView();
			holder.logo = (XImageView) convertView.findViewById(R.id.logo);
			holder.title = (TextView) convertView.findViewById(R.id.text_title_show);
			holder.address = (TextView) convertView.findViewById(R.id.text_show_address);
			holder.time = (TextView) convertView.findViewById(R.id.text_time_show);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		ShowBean bean = mData.get(position);
		holder.logo.setImageURL(bean.getLogo());
		holder.title.setText(bean.getTitle());
		holder.address.setText(bean.getAddress());
		// Shows the first 19 characters of regtime, so a 21-character value loses two; a null or
		// shorter value throws.
		holder.time.setText(bean.getRegtime().subSequence(0, 19));
		return convertView;
	}

	/**
	 * Child views of one inflated row, found again through getTag when the row is recycled.
	 */
	class HolderView {
		XImageView logo;
		TextView title;
		TextView address;
		TextView time;
	}
}
