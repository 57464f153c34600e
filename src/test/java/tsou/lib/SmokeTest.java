package tsou.lib;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tsou.TestSupport;
import tsou.lib.activity.AppStart;
import tsou.lib.config.StaticConstant;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() {
		TestSupport.server();
		Robolectric.buildActivity(AppStart.class).setup();
		assertNotNull(StaticConstant.sWidth);
	}
}
