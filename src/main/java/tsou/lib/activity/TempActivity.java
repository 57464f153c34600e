/*
 * Shows a fixed layout under the shared base activity, with no data loading or click handling.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.base.TsouActivity;

/**
 * 临时页面：招商电话
 */
public class TempActivity extends TsouActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp);
	}
}
