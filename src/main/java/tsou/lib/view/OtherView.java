package tsou.lib.view;

import android.content.Context;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;

public class OtherView extends BaseView {

	public OtherView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
	}
}
