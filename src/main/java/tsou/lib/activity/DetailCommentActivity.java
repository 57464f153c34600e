/*
 * Turns its own intent into a comment-list request for one item before the list base class starts.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;

/**
 * 某条内容的评论列表(comment, typeid 1)：ExtraType为内容的type，ExtraChid为内容ID，
 * isShowKb为1时显示评论框，beanTitle为发表评论用的内容标题
 */
public class DetailCommentActivity extends TsouListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		String type = intent.getStringExtra("ExtraType");
		String id = intent.getStringExtra("ExtraChid");
		// This runs before super.onCreate, so the base list activity starts with these extras in
		// place. The item ID is passed both as the list chid and as the commented item, and its
		// type also goes into Extra.
		intent.putExtras(new Skip(this).getCommentListIntent(id, TypeConstant.COMMENT, TypeConstant.ID_1, id, getString(R.string.text_comment_list), type,
				intent.getIntExtra("isShowKb", 0), intent.getStringExtra("beanTitle"))).putExtra("Extra", type);
		super.onCreate(savedInstanceState);
	}
}
