package tsou.lib.view;

import android.content.Context;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;

public class SingleRecommendView extends BaseView {

	public SingleRecommendView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
	}
}
