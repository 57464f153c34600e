/*
 * Inflates a fixed title layout and binds no data. It also reports whether a user is logged in,
 * which it takes to mean AppShareData.userId is not empty.
 */
package tsou.view;

import android.content.Context;

import tsou.activity.xfhangzhou.ui.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.view.BaseView;

public class MainHomeTitleView extends BaseView {

	public MainHomeTitleView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.main_home_title, null);
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result)
			throws Exception {

	}

	// 用户是否已登录
	public boolean isUserLogin()
	{
		return !AppShareData.userId.equals("");
	}
}
