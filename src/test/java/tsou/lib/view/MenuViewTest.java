package tsou.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import tsou.TestSupport;
import tsou.lib.R;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.util.Skip;

/**
 * MenuView's pages and its title bar's right button. The sub-channels come from a small fixture server that the
 * proxy settings point at for this test only (the seed has no menu with a needs channel); other requests get 404.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuViewTest {
	private static final String CHANNELS = "[{\"chid\":\"9051\",\"chid1\":\"905\",\"title\":\"二手供求\",\"type\":\"needs\",\"typeid\":\"0\",\"chstep\":\"2\",\"logo\":\"0.gif\"}]";
	private static HttpServer sFixture;
	private String mProxyPort;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		if (sFixture == null) {
			sFixture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			sFixture.createContext("/", exchange -> {
				boolean channels = exchange.getRequestURI().toString().endsWith("/MobiSoft/Channel_List?chid=905");
				byte[] bytes = CHANNELS.getBytes("UTF-8");
				exchange.sendResponseHeaders(channels ? 200 : 404, channels ? bytes.length : -1);
				OutputStream out = exchange.getResponseBody();
				if (channels)
					out.write(bytes);
				out.close();
			});
			sFixture.start();
		}
		mProxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(sFixture.getAddress().getPort()));
	}

	@After
	public void tearDown() {
		System.setProperty("http.proxyPort", mProxyPort);
	}

	@Test
	public void theRightButtonOfANeedsPagePublishes() {
		Activity activity = Robolectric.buildActivity(TsouListActivity.class, new Skip(Robolectric.buildActivity(Activity.class).get()).getListIntent("menu", "0", "905", "服务"))
				.setup().get();
		Button right = (Button) activity.findViewById(R.id.main_right_btn);
		TestSupport.waitFor(() -> "发布".equals(right.getText().toString()));
		right.performClick();
		ShadowActivity.IntentForResult post = shadowOf(activity).getNextStartedActivityForResult();
		assertNotNull("publishing was started", post);
		Intent intent = post.intent;
		assertEquals(EditNeedsFbActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("9051", intent.getStringExtra("ExtraChid"));
	}
}
