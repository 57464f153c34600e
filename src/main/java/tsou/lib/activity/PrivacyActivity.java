/*
 * Shows the fixed terms and privacy layout and sets the title bar text. Nothing is loaded from the
 * network.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.base.TsouActivity;

/**
 * 使用条款和隐私政策
 */
public class PrivacyActivity extends TsouActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_activity);
		mMainTitleView.setText("使用条款和隐私政策");
	}
}
