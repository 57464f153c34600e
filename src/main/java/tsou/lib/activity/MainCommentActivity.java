/*
 * Forces the comment type, type ID 0 and an empty chid into the intent, then starts as an ordinary
 * list.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.config.TypeConstant;

/**
 * 我的评论：当前用户的全部评论(comment, typeid 0)
 */
public class MainCommentActivity extends TsouListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("ExtraType", TypeConstant.COMMENT).putExtra("ExtraTypeID", TypeConstant.ID_0).putExtra("ExtraChid", "");
		super.onCreate(savedInstanceState);
	}
}
