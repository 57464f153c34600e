/*
 * Reacts to connectivity-change broadcasts by starting or stopping the notification service, and
 * only when the app config enables notifications. On each event it first reads the real package
 * name from the package manager and rebuilds the shared intent data from it. It then scans all
 * networks: any connected one starts the service, none stops it. Both the start and stop intents
 * are built from the same static data.
 */
package tsou.lib.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import tsou.lib.activity.AppStart;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.notification.TsouNotificationService;

public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {
    private PackageInfo info;
    /**
     * Built once at class load from whatever StaticConstant.packageName holds then; onReceive
     * replaces it with data built from the actual package name.
     */
    public static TsouNotificationService.IntentData sIntentData = new TsouNotificationService.IntentData(StaticConstant.packageName, TsouConfig.APP_CID,
            TsouConfig.APP_NAME,
            AppStart.class,
            TsouDetailsActivity.class,
            true, false);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            if (TsouConfig.HAS_NOTIFICATION) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                try {
                    info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    StaticConstant.packageName = info.packageName;
                    sIntentData = new TsouNotificationService.IntentData(StaticConstant.packageName, TsouConfig.APP_CID, TsouConfig.APP_NAME,
                            AppStart.class,
                            TsouDetailsActivity.class,
                            true, false);
                } catch (PackageManager.NameNotFoundException e) {
                    // If the lookup fails, the earlier intent data is kept and the service is
                    // still started or stopped with it.
                    e.printStackTrace();
                }

                if (manager != null) {
                    boolean isConnected = false;
                    // Stops at the first connected network, so the service is started once per
                    // broadcast however many networks are up.
                    for (NetworkInfo info : manager.getAllNetworkInfo()) {
                        if (NetworkInfo.State.CONNECTED == info.getState()) {
                            context.startService(TsouNotificationService.getPendingIntentNew(context, sIntentData));
                            isConnected = true;
                            break;
                        }
                    }
                    if (!isConnected) {
                        context.stopService(TsouNotificationService.getPendingIntentNew(context, sIntentData));
                    }
                }
            }
        }
    }
}
