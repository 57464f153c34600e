/*
 * Builds supply/demand rows from NeedsBean items with logo, title, type label, description and
 * time. The type label comes from one adapter-wide value set by setNeedsType, not from each bean,
 * so every row shows the same label.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NeedsBean;
import tsou.widget.XImageView;

/**
 * 供求列表：当前显示的是供应("1")还是求购("2")由setNeedsType设置
 */
public class NeedsAdapter extends TsouAdapter<NeedsBean> {

	/**
	 * Defaults to "1"; only "2" changes the label, and any other value, null included, shows the
	 * supply label.
	 */
	private String mNeedsType = "1";

	public NeedsAdapter(Context context) {
		super(context);
	}

	/**
	 * Does not call notifyDataSetChanged, so rows already on screen keep their old label until the
	 * list redraws them.
	 */
	public void setNeedsType(String type) {
		mNeedsType = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.needs_list_item, null);
			holder = new HolderView();
			holder.logo = (XImageView) convertView.findViewById(R.id.logo);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.des = (TextView) convertView.findViewById(R.id.des);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		NeedsBean bean = mData.get(position);
		holder.logo.setImageURL(bean.getLogo());
		holder.title.setText(bean.getTitle());
		holder.type.setText("2".equals(mNeedsType) ? "求购" : "供应");
		holder.des.setText(bean.getDes());
		// Shows the first 19 characters of regtime; a null or shorter string throws.
		holder.time.setText(bean.getRegtime().subSequence(0, 19));
		return convertView;
	}

	class HolderView {
		XImageView logo;
		TextView title;
		TextView type;
		TextView des;
		TextView time;
	}
}
