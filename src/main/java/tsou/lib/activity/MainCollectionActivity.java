/*
 * Fixes the list extras to the user's favourites before the list base class starts.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.config.TypeConstant;

/**
 * 我的收藏：当前用户的收藏(share, typeid 1)
 */
public class MainCollectionActivity extends TsouListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the list starts with these extras. An ExtraTitle given by
		// the caller is kept.
		getIntent().putExtra("ExtraType", TypeConstant.SHARE).putExtra("ExtraTypeID", TypeConstant.ID_1).putExtra("ExtraChid", "");
		// 登录后由tab切换过来时没有标题
		if (getIntent().getStringExtra("ExtraTitle") == null) {
			getIntent().putExtra("ExtraTitle", getString(R.string.my_collect));
		}
		super.onCreate(savedInstanceState);
	}
}
