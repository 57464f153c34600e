package tsou.lib.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

/**
 * 软件更新
 */
public class UpdateSoft {
	private Activity mActivity;

	public UpdateSoft(Activity activity, boolean isUpdate) {
		mActivity = activity;
	}

	public void downAppFile1() {
	}

	/** 检查新版本 */
	public static class UpdateSoftware extends AsyncTask<Void, Void, Void> {
		private Context mContext;

		public UpdateSoftware(Context context) {
			mContext = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}
}
