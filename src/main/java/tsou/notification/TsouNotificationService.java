/*
 * Service started with an Intent from getPendingIntentNew that carries an IntentData.
 * onStartCommand stores the latest such data and asks to be restarted if killed, and binding is
 * not supported.
 */
package tsou.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.Serializable;

/**
 * 推送服务：网络连接时启动，断开时停止(TsouConfig.HAS_NOTIFICATION)
 */
public class TsouNotificationService extends Service {
	private static final String EXTRA_DATA = "IntentData";

	private IntentData mIntentData;

	/** 推送所需的应用信息 */
	public static class IntentData implements Serializable {
		private static final long serialVersionUID = 1L;

		public String packageName;
		public String cid;
		public String appName;
		public Class<?> startClass;	// 打开应用的页面
		public Class<?> detailClass;	// 打开推送内容的页面
		public boolean a;
		public boolean b;

		public IntentData(String packageName, String cid, String appName, Class<?> startClass, Class<?> detailClass, boolean a, boolean b) {
			this.packageName = packageName;
			this.cid = cid;
			this.appName = appName;
			this.startClass = startClass;
			this.detailClass = detailClass;
			this.a = a;
			this.b = b;
		}
	}

	/** 启动(或停止)本服务的Intent */
	public static Intent getPendingIntentNew(Context context, IntentData data) {
		return new Intent(context, TsouNotificationService.class).putExtra(EXTRA_DATA, data);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart can deliver a null Intent; in that case mIntentData is left as it is.
		if (intent != null)
			mIntentData = (IntentData) intent.getSerializableExtra(EXTRA_DATA);
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; only start requests reach this service.
		return null;
	}
}
