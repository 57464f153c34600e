/*
 * List adapter for search keyword rows. Each row shows the bean's str text in grabble_hood_item.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NewsListBean;

/**
 * 热门搜索关键字(列表)
 */
public class GrabbleHoodAdapter extends TsouAdapter<NewsListBean> {

	public GrabbleHoodAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated only when no recycled row is given, then always rebound to the
		// current item.
		if (convertView == null)
			convertView = View.inflate(mContext, R.layout.grabble_hood_item, null);
		((TextView) convertView.findViewById(R.id.hood_str)).setText(getItem(position).getStr());
		return convertView;
	}
}
