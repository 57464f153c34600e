package luki.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Stand-in for the luki.base library's AppManager (not served by any registry):
 * the stack of open activities; AppExit finishes them all.
 */
public class AppManager {

	private static AppManager sAppManager = new AppManager();

	private final Stack<Activity> mActivities = new Stack<Activity>();

	public static AppManager getAppManager() {
		return sAppManager;
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	public void AppExit() {
		while (!mActivities.isEmpty()) {
			mActivities.pop().finish();
		}
	}
}
