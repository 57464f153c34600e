/*
 * Lists ShareBean items in the news_list_item layout with image, title and time. Each newly
 * inflated row caches its child views in a HolderView tag, and recycled rows get them back from
 * that tag.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ShareBean;
import tsou.widget.XImageView;

/**
 * 我的分享、我的收藏列表：标题、时间
 */
public class MyShareListAdapter extends TsouAdapter<ShareBean> {

	public MyShareListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.news_list_item, null);
			holder = new HolderView();
			holder.logo = (XImageView) convertView.findViewById(R.id.news_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.news_item_time);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		ShareBean bean = mData.get(position);
		holder.logo.setImageURL(bean.getLogo());
		holder.title.setText(bean.getTitle());
		// Keeps only the first 19 characters of regtime, so a 21-character value loses its last
		// two; a null or shorter value throws here.
		holder.time.setText(bean.getRegtime().subSequence(0, 19));
		return convertView;
	}

	class HolderView {
		XImageView logo;
		TextView title;
		TextView time;
	}
}
