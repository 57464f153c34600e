package tsou.share;

import android.app.Activity;

public class UMShareUtil {

	public UMShareUtil(Activity activity, boolean wx, boolean wxCircle, boolean qq, boolean qqSpace, String wxId, String wxKey, String qqId, String qqKey) {
	}

	public void share(String text, String url) {
	}
}
