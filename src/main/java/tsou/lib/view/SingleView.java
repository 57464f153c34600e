package tsou.lib.view;

import android.content.Context;
import android.content.Intent;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;

public class SingleView extends BaseView {

	public SingleView(Context context, Intent intent) {
		super(context);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
	}
}
