/*
 * Handles app updates. UpdateSoftware fetches the version list from the Ver_Android endpoint in
 * the background, compares the first entry's vercode with the installed versionCode, and offers a
 * download dialog or a toast. Download links are opened by handing the URL to the system with
 * ACTION_VIEW. onPostExecute also closes the global wait dialog from Utils, so callers can show
 * that dialog before execute.
 */
package tsou.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import tsou.lib.R;
import tsou.lib.bean.Ver_AndroidBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.protocol.Protocol;

/**
 * 软件更新
 */
public class UpdateSoft {
	private Activity mActivity;

	public UpdateSoft(Activity activity, boolean isUpdate) {
		mActivity = activity;
	}

	/** 下载百度地图(交给系统打开下载地址) */
	public void downAppFile1() {
		openUrl(mActivity, NetworkConstant.DownloadBaiduMap_ZH_URL);
	}

	private static void openUrl(Context context, String url) {
		try {
			// Any error such as no app able to handle the URL is only logged.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 检查新版本 */
	public static class UpdateSoftware extends AsyncTask<Void, Void, Ver_AndroidBean> {
		private Context mContext;

		/**
		 * The context must be able to show dialogs (an Activity), because onPostExecute builds an
		 * AlertDialog with it.
		 */
		public UpdateSoftware(Context context) {
			mContext = context;
		}

		@Override
		protected Ver_AndroidBean doInBackground(Void... params) {
			try {
				String json = Protocol.getInstance(mContext).getJsonData(ServersPort.getInstance().Ver_Android());
				List<Ver_AndroidBean> list = new Gson().fromJson(json, new TypeToken<List<Ver_AndroidBean>>() {
				}.getType());
				// Only the first entry is used; a null or empty list counts as no version
				// information.
				return list == null || list.isEmpty() ? null : list.get(0);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final Ver_AndroidBean bean) {
			// Runs first on every outcome so the global wait dialog never stays on screen.
			Utils.onfinishDialog();
			if (bean == null) {
				Toast.makeText(mContext, R.string.check_version, Toast.LENGTH_SHORT).show();
			} else if (HelpClass.toInt(bean.getVercode()) > Utils.getAppVersionCode(mContext)) {
				new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.software_update) + " V" + bean.getVername())
						.setMessage(bean.getDes()).setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								openUrl(mContext, bean.getUrl());
							}
						}).setNegativeButton(R.string.cancel, null).show();
			} else {
				Toast.makeText(mContext, R.string.no_update, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
