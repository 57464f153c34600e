/*
 * Shows only a centered empty-data message, built in code as the whole content view, with no
 * layout file or network request.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouActivity;

/**
 * 我的预订(TsouConfig.HAS_BOOK)：服务器没有预订列表的接口，只显示暂无数据
 */
public class MainBookActivity extends TsouActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView empty = new TextView(this);
		empty.setGravity(Gravity.CENTER);
		empty.setText(R.string.data_load_empty);
		setContentView(empty);
	}
}
