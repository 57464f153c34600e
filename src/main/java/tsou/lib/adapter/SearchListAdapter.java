/*
 * Shows global search results in news_list_item rows and opens a detail screen on tap. Each row
 * stores its position under a keyed tag and uses this adapter as its click listener. onClick reads
 * that position back, takes the result kind from StaticConstant.searchType (news when empty) and
 * calls the matching Skip method. The kind is read at click time, so it must still match the
 * results on screen.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

/**
 * 全局搜索结果列表：列表不处理点击，由每一行自己打开详情。
 * 结果的类型是搜索时选的种类(StaticConstant.searchType)，没有选时为资讯
 */
public class SearchListAdapter extends TsouAdapter<TsouBean> {

	public SearchListAdapter(Context context) {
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
		TsouBean bean = mData.get(position);
		holder.logo.setImageURL(bean.getLogo());
		holder.title.setText(bean.getTitle());
		// Only NewsListBean results have a time; the others get an empty string, which also clears
		// a time left over in a recycled row.
		holder.time.setText(bean instanceof NewsListBean ? ((NewsListBean) bean).getRegtime().subSequence(0, 19) : "");
		// A keyed tag does not replace the plain tag holding the HolderView, so both survive
		// recycling; the position is rewritten on each bind, so a click always maps to the current
		// row.
		convertView.setTag(R.id.news_item_title, position);
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		TsouBean bean = mData.get((Integer) v.getTag(R.id.news_item_title));
		String type = HelpClass.isEmpty(StaticConstant.searchType) ? TypeConstant.NEWS : StaticConstant.searchType;
		Skip skip = new Skip(mContext);
		// News, needs and image results are opened by iid; company, show and blog results by id;
		// products by proid and groups by gid. Any other kind goes to the generic
		// skipToContentActivity with only the bean.
		if (TypeConstant.NEWS.equals(type)) {
			skip.skipToNewsContentActivity(bean.getIid(), type, mTypeID, "", bean);
		} else if (TypeConstant.NEEDS.equals(type)) {
			skip.skipToNeedsContentActivity(bean.getIid(), type, mTypeID, "", bean, null, "");
		} else if (TypeConstant.COMPANY.equals(type)) {
			skip.skipToCompanyContentActivity(bean.getId(), type, mTypeID, "", bean, null);
		} else if (TypeConstant.PRODUCT.equals(type)) {
			skip.skipToProductContentActivity(bean.getProid(), type, mTypeID, "", bean, null);
		} else if (TypeConstant.GROUP.equals(type)) {
			skip.skipToGroupContentActivity(bean.getGid(), type, mTypeID, "", bean, null);
		} else if (TypeConstant.SHOW.equals(type)) {
			skip.skipToShowContentActivity(bean.getId(), type, mTypeID, "", bean, null);
		} else if (TypeConstant.IMAGE.equals(type)) {
			skip.skipToImageContentActivity(bean.getIid(), type, mTypeID, "", bean, null);
		} else if (TypeConstant.BLOG.equals(type)) {
			skip.skipToBlogContentActivity(bean.getId(), type, mTypeID, "", bean, null);
		} else {
			skip.skipToContentActivity(type, mTypeID, bean);
		}
	}

	class HolderView {
		XImageView logo;
		TextView title;
		TextView time;
	}
}
