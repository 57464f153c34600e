/*
 * Shows channel rows with an icon and a title from ChannelBean items, reusing recycled rows built
 * from home_list_item.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.widget.XImageView;

/**
 * 首页栏目列表：栏目图标和名称
 */
public class HomeListAdapter extends TsouAdapter<ChannelBean> {

	public HomeListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is kept, so both child views are looked up by id on every call; recycling only
		// saves the inflation.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.home_list_item, null);
		}
		ChannelBean bean = mData.get(position);
		((XImageView) convertView.findViewById(R.id.logo)).setImageURL(bean.getLogo());
		((TextView) convertView.findViewById(R.id.title)).setText(bean.getTitle());
		return convertView;
	}
}
