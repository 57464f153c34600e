package tsou.lib.activity;

import android.widget.LinearLayout;

public class UIFactory {

	public UIFactory(LinearLayout container) {
	}

	public void createView() {
	}
}
