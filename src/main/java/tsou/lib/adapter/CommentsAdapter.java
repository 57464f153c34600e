package tsou.lib.adapter;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import tsou.lib.base.TsouBean;
import tsou.widget.XListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.config.TypeConstant;

/**
 * 评论列表：内容的评论(typeid "1")显示评论人，我的评论(typeid "0")显示所评论的内容标题
 */
public class CommentsAdapter extends TsouAdapter<MyCommentsBean> {

	private XListView mListView;

	public CommentsAdapter(Context context) {
		super(context);
	}

	public void setListview(XListView listView) {
		mListView = listView;
	}

	/** 这一页评论人的显示名（不另外请求用户资料，显示为"游客"+用户id） */
	public List<String> getNameList(List<? extends TsouBean> list) {
		List<String> names = new ArrayList<String>();
		for (TsouBean bean : list) {
			names.add(getName((MyCommentsBean) bean));
		}
		return names;
	}

	/** 评论人头像：不逐行请求，显示默认头像 */
	public void getBmpList(List<? extends TsouBean> list) {
	}

	private String getName(MyCommentsBean bean) {
		return "游客" + bean.getUid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.mycomments_item, null);
			holder = new HolderView();
			holder.title = (TextView) convertView.findViewById(R.id.myComments_style_title);
			holder.content = (TextView) convertView.findViewById(R.id.myComments_style_comments);
			holder.date = (TextView) convertView.findViewById(R.id.myComments_style_date);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		MyCommentsBean bean = mData.get(position);
		if (TypeConstant.ID_0.equals(mTypeID)) {
			holder.title.setText(bean.getTitle());
		} else {
			holder.title.setText(getName(bean));
		}
		holder.content.setText(bean.getContent());
		holder.date.setText(bean.getRegtime());
		return convertView;
	}

	class HolderView {
		TextView title;
		TextView content;
		TextView date;
	}
}
