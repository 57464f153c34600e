/*
 * Shows a fixed layout with one title taken from the ExtraTitle extra of the Intent passed in;
 * data results are ignored.
 */
package tsou.lib.view;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;

/**
 * 菜单中只占一页、不显示列表的栏目：显示栏目名称
 */
public class SingleView extends BaseView {

	private String mTitle;

	public SingleView(Context context, Intent intent) {
		super(context);
		// Set after the base constructor returns, so the title is ready before initView runs on
		// the first getView.
		mTitle = intent.getStringExtra("ExtraTitle");
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.singleview_layout, null);
		((TextView) findViewById(R.id.singleTitle)).setText(mTitle);
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
	}
}
