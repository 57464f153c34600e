/*
 * Shows recommended rows with an image and a title from ImageListBean items, reusing recycled rows
 * built from txt_top_item.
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
 * 推荐栏目(置顶)列表：图片和标题
 */
public class TxtTopAdapter extends TsouAdapter<ImageListBean> {

	public TxtTopAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is kept, so both child views are looked up by id on every call; recycling only
		// saves the inflation.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.txt_top_item, null);
		}
		ImageListBean bean = mData.get(position);
		((XImageView) convertView.findViewById(R.id.logo)).setImageURL(bean.getLogo());
		((TextView) convertView.findViewById(R.id.title)).setText(bean.getTitle());
		return convertView;
	}
}
