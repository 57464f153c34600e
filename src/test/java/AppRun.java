import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tsou.TestSupport;
import tsou.lib.base.TsouBean;

/**
 * The start command (mvn test -Dtest=AppRun; a plain mvn test does not pick this class): starts the server
 * stand-in, launches the manifest's launcher activity in Robolectric as the system does, follows the
 * activities it opens, lets the screen load, prints the screen it reached with its visible texts and saves a
 * screenshot (app-screen.png) in the build directory.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	@Test
	public void run() throws Exception {
		TestSupport.server();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity activity = null;
		// 启动页打开的下一个页面，直到没有新页面为止
		while (intent != null) {
			// Only explicit intents are followed, because getComponent() is null for an implicit
			// one.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(cls, intent).setup().get();
			TestSupport.settle();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		View screen = activity.getWindow().getDecorView();
		String texts = "";
		// At least five settle rounds run. The loop stops once the texts stop changing, and gives
		// up after 60 rounds (about 30 s).
		for (int i = 0; i < 60; i++) {
			TestSupport.settle();
			String now = texts(screen, new StringBuilder()).toString();
			if (now.equals(texts) && i > 3)
				break;
			texts = now;
		}
		System.out.println("=== screen: " + activity.getClass().getName());
		// A tab host's visible screen is a child activity, so its class is printed separately.
		if (activity instanceof ActivityGroup) {
			Activity shown = ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity();
			System.out.println("=== tab content: " + (shown == null ? "-" : shown.getClass().getName()));
		}
		System.out.print(texts);
		File file = new File(buildDir(), "app-screen.png");
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("=== screenshot: " + file.getAbsolutePath() + " (" + screen.getWidth() + "x" + screen.getHeight() + ")");
	}

	/** The visible texts; lists and banners by their items' titles. */
	private static StringBuilder texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText().toString().replace("\n", " / ")).append('\n');
		} else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			Set<String> titles = new LinkedHashSet<String>();
			for (int i = 0; i < Math.min(list.getCount(), 100); i++) {
				Object item = list.getItemAtPosition(i);
				if (item instanceof TsouBean)
					titles.add(((TsouBean) item).getTitle());
			}
			out.append("  [").append(view.getClass().getSimpleName()).append("] ").append(String.join(", ", titles)).append('\n');
		}
		// An AdapterView's children are not walked, because its items were listed above.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
		}
		return out;
	}

	/** The build directory (target/ or the one -DbuildDir names), from the filtered Robolectric config. */
	private static File buildDir() throws Exception {
		Properties config = new Properties();
		InputStream in = AppRun.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties");
		config.load(in);
		in.close();
		// The resource apk lies in the build directory, so its parent is that directory.
		return new File(config.getProperty("android_resource_apk")).getParentFile();
	}
}
