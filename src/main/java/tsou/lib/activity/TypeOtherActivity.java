/*
 * Swaps in a list intent for the configured home channel, with the launch extras copied over it,
 * before the list base class starts. A caller's values override keys of the same name.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.util.Skip;

/**
 * 底部tab"其他"(TsouConfig.TAB_OTHER_CLASS)：首页指定栏目(MainHomeActivity.sOtherBottom)的列表
 */
public class TypeOtherActivity extends TsouListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIntent(new Skip(this).getListIntent(MainHomeActivity.sOtherBottom).putExtras(getIntent()));
		super.onCreate(savedInstanceState);
	}
}
