/*
 * Lists the child channels of one area as bare TextViews, one title per row, without any layout
 * file.
 */
package tsou.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.bean.ChannelBean;

/**
 * 地区选择：地区栏目的子栏目标题
 */
public class NewAreaAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Replaced by the area's own son list when there is one, so changes to that list show up here;
	 * a null area or son leaves this empty list and a count of zero.
	 */
	private List<ChannelBean> mData = new ArrayList<ChannelBean>();

	public NewAreaAdapter(Context context, ChannelBean area) {
		mContext = context;
		if (area != null && area.getSon() != null)
			mData = area.getSon();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = convertView == null ? new TextView(mContext) : (TextView) convertView;
		text.setText(mData.get(position).getTitle());
		// setPadding takes pixels, so this spacing does not change with screen density.
		text.setPadding(20, 15, 20, 15);
		return text;
	}
}
