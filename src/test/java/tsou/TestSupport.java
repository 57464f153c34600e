package tsou;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import tsou.lib.base.AppShareData;
import tsou.stub.StandInServer;

/**
 * What every test of the app needs: the server stand-in, a WIFI network (so that Async asks the server
 * instead of its five-minute cache), nobody logged in, and a way to wait for background work.
 */
public class TestSupport {

	public static StandInServer server() {
		StandInServer server = StandInServer.start();
		server.reset();
		wifi();
		// These statics outlive a test, so they are cleared to stop a login or channel list from
		// leaking into the next one.
		AppShareData.userId = "";
		AppShareData.channelList = null;
		allowTabActivities();
		return server;
	}

	/**
	 * Robolectric on SDK 35 fails when LocalActivityManager starts a tab's activity while the
	 * sandbox-activity flag is on (it needs a system context Robolectric lacks): turn the flag off.
	 */
	public static void allowTabActivities() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// Flags reads this static field, so the fake applies to everything in this JVM from now
		// on.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	public static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	public static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network is treated as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	public static void waitFor(Callable<Boolean> condition) {
		// Wall-clock deadline, because the background threads run in real time while the main
		// looper is idled by hand.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				// Posted results are run before the condition is checked, so it can see them.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call())
					return;
				if (System.currentTimeMillis() > end)
					throw new AssertionError("timed out waiting");
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Lets background work finish and its results arrive. */
	public static void settle() {
		// 25 rounds of 20 ms is about half a second. The last idle delivers whatever arrived
		// during the final sleep.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and skips the final idle.
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
