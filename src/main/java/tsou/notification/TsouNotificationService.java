package tsou.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class TsouNotificationService extends Service {

	public static class IntentData {
		public IntentData(String packageName, String cid, String appName, Class<?> startClass, Class<?> detailClass, boolean a, boolean b) {
		}
	}

	public static Intent getPendingIntentNew(Context context, IntentData data) {
		return new Intent(context, TsouNotificationService.class);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
