/*
 * Clears the saved search scope on every resume, before the parent search screen resumes.
 */
package tsou.lib.activity;

import tsou.lib.config.StaticConstant;

/** 设置中的搜索：搜索整个应用，不限于之前浏览的栏目 */
public class SettingSearchActivity extends MainSearchActivity {

	@Override
	protected void onResume() {
		StaticConstant.searchChid = "";
		StaticConstant.searchType = "";
		StaticConstant.searchTypeId = "";
		super.onResume();
	}
}
