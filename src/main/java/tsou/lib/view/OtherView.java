/*
 * Vertical list of plain text rows built from each result bean's title; every row keeps its bean
 * as its tag and opens that channel's list when tapped.
 */
package tsou.lib.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.util.Skip;

/**
 * 首页其他栏目：栏目标题的列表，点击进入栏目
 */
public class OtherView extends BaseView {

	public OtherView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		mContainer = layout;
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
		LinearLayout layout = (LinearLayout) mContainer;
		// The layout is emptied before it is rebuilt, so repeated data replaces the old rows, and
		// a null list leaves it empty.
		layout.removeAllViews();
		if (result.list == null)
			return;
		for (TsouBean bean : result.list) {
			TextView text = new TextView(mContext);
			text.setText(bean.getTitle());
			text.setTextSize(16);
			// These are raw values: setTextSize takes sp and setPadding takes pixels.
			text.setPadding(20, 20, 20, 20);
			text.setTag(bean);
			text.setOnClickListener(this);
			layout.addView(text);
		}
	}

	@Override
	public void onClick(View v) {
		// Rows must carry ChannelBean tags for this cast to succeed.
		new Skip(mContext).skipToListActivity((ChannelBean) v.getTag());
	}
}
