package tsou.lib.view;

import android.content.Context;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;

public class MultiRecommendView extends BaseView {

	public MultiRecommendView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
	}
}
