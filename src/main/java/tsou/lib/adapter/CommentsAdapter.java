package tsou.lib.adapter;

import android.content.Context;
import java.util.List;
import tsou.lib.base.TsouBean;
import tsou.widget.XListView;
import android.view.View;
import android.view.ViewGroup;

import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.MyCommentsBean;

public class CommentsAdapter extends TsouAdapter<MyCommentsBean> {

	public CommentsAdapter(Context context) {
		super(context);
	}

	public void setListview(XListView listView) {
	}

	public List<String> getNameList(List<? extends TsouBean> list) {
		return null;
	}

	public void getBmpList(List<? extends TsouBean> list) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
