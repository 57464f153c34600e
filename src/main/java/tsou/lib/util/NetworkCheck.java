/*
 * The check runs in the constructor, so creating the object is the whole call: if Utils.isConnect
 * reports a connection nothing happens, otherwise a dialog is shown at once.
 */
package tsou.lib.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import tsou.lib.R;

/**
 * 网络不可用时提示打开网络设置
 */
public class NetworkCheck {

	public NetworkCheck(final Context context) {
		if (Utils.isConnect(context))
			return;
		new AlertDialog.Builder(context).setTitle(R.string.check_network).setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the system wireless settings. Showing an AlertDialog needs an Activity
				// context, so pass one.
				context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		}).setNegativeButton(R.string.cancel, null).show();
	}
}
