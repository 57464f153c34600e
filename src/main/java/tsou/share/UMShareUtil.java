/*
 * Shares through the system chooser only when TsouConfig.SETTING_SHARE_IN_SYSTEM is set; otherwise
 * share does nothing.
 */
package tsou.share;

import android.app.Activity;
import android.content.Intent;

import tsou.lib.R;
import tsou.lib.config.TsouConfig;

/**
 * 分享：微信、QQ的分享要用其SDK，本应用都没有开启(HAS_*_SHARE为false)；
 * SETTING_SHARE_IN_SYSTEM时用系统的分享，分享文字(含链接)
 */
public class UMShareUtil {
	private Activity mActivity;

	public UMShareUtil(Activity activity, boolean wx, boolean wxCircle, boolean qq, boolean qqSpace, String wxId, String wxKey, String qqId, String qqKey) {
		mActivity = activity;
	}

	/**
	 * @param text 分享的文字，已含链接
	 * @param url 分享的链接
	 */
	public void share(String text, String url) {
		if (TsouConfig.SETTING_SHARE_IN_SYSTEM) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			// A plain-text send, so receiving apps get only the text extra.
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			// createChooser makes the system ask for a target app every time, under the share_to
			// title.
			mActivity.startActivity(Intent.createChooser(intent, mActivity.getString(R.string.share_to)));
		}
	}
}
