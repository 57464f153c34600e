/*
 * Backs a recruitment drop-down with ZpItemBean items, showing each item's str field as the text
 * of a spinner_item row.
 */
package tsou.lib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.content.Context;
import java.util.List;

import tsou.lib.R;
import tsou.lib.bean.ZpItemBean;

/**
 * 招聘下拉选择框的适配器，显示ZpItemBean的str
 */
public class ZpAdapter extends BaseAdapter {

	private Context mContext;
	private List<ZpItemBean> mList;

	/**
	 * The list is kept as given, not copied, and its size is read on every getCount.
	 */
	public ZpAdapter(Context context, List<ZpItemBean> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates against the parent without attaching, so the parent's layout params apply;
			// the cast below needs the layout's root to be a TextView.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_item, parent, false);
		}
		((TextView) convertView).setText(mList.get(position).str);
		return convertView;
	}
}
