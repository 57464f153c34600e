/*
 * Robolectric tests for the settings tab of MainTabhostActivity and the screens its rows open.
 * They also cover the hot keyword search, the QR scanner, and txt channels as Skip builds their
 * intents. Most tests reach the screen through settings(), which taps the fourth bottom tab and
 * waits for its waiting dialog to close. tap() reads the next started intent from the
 * application's shadow, and start() checks that intent's target before building the screen.
 * Failing requests come from unreachable(), whose change to http.proxyPort each caller undoes in a
 * finally block.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tsou.TestSupport;
import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.Skip;
import tsou.zxing.MipcaActivityCapture;

/**
 * Settings as the tab host shows it (about, help, update, feedback, share, hotline, search, scan; offline),
 * the hot-keyword search, and the txt channels as Skip opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		TestSupport.server();
		// These fields are static and other screens set them, as the menu channel test shows.
		// Clearing them keeps one test's browsing from shaping another test's search.
		StaticConstant.searchType = "";
		StaticConstant.searchChid = "";
	}

	/** Settings as its tab shows it; waits until the help list has loaded. */
	private MainSettingActivity settings() {
		MainTabhostActivity host = Robolectric.buildActivity(MainTabhostActivity.class).setup().get();
		((RadioButton) ((RadioGroup) host.findViewById(R.id.buttom_radioGroup)).getChildAt(3)).performClick();
		// The settings screen is embedded in the tab host, so it is read from the host's
		// LocalActivityManager and not from a started intent.
		TestSupport.waitFor(() -> host.getLocalActivityManager().getCurrentActivity() instanceof MainSettingActivity);
		MainSettingActivity activity = (MainSettingActivity) host.getLocalActivityManager().getCurrentActivity();
		// The latest dialog here must be the waiting dialog the screen opened. If there were none,
		// the wait below would throw.
		final Dialog wait = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> !wait.isShowing());
		return activity;
	}

	/** Points the app at a port where nothing answers, so that every request fails; returns the port to restore. */
	private static String unreachable() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Binding to port 0 lets the system pick a free port. Closing the socket leaves nothing
		// listening there, so connections through that proxy port are refused.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		return port;
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// Checking the component class first makes a wrong target fail here with a clear message.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity returns null when the tap started nothing. The offline and empty
		// search checks rely on this.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void versionAboutAndHelpPages() throws Exception {
		MainSettingActivity settings = settings();
		assertEquals("检查更新(V1.0)", text(settings, R.id.tvVersion));
		assertEquals("设置", text(settings, R.id.main_title_tv));

		// The about and help rows open the web page screen with their own title and URL. The help
		// URL must differ from the about URL, and fetching it directly must give the help page.
		Intent about = tap(settings, R.id.personal_about_layout);
		assertEquals("关于我们", about.getStringExtra("ExtraTitle"));
		Intent help = tap(settings, R.id.personal_help_layout);
		assertEquals("新手帮助", help.getStringExtra("ExtraTitle"));
		String url = help.getStringExtra("ExtraWebUrl");
		assertTrue(url, url.startsWith("http://appserver.example/MobiSoft/Help_Page?id="));
		assertFalse(url.equals(about.getStringExtra("ExtraWebUrl")));
		assertTrue(new Protocol(settings).getHttpGet(url).contains("新手帮助"));

		WebViewShow page = start(WebViewShow.class, help);
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("新手帮助", text(page, R.id.main_title_tv));
	}

	@Test
	public void aFailedHelpListClosesTheWaitingDialog() throws Exception {
		String port = unreachable();
		try {
			// Requests fail here, yet settings() only returns once the waiting dialog is closed.
			// Reaching the title check therefore shows the failure path closes it.
			MainSettingActivity settings = settings();
			assertEquals("设置", text(settings, R.id.main_title_tv));
		} finally {
			// The port is restored in finally so later tests reach the server again.
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void checkForUpdateNewerAndNot() {
		MainSettingActivity settings = settings();
		settings.findViewById(R.id.personal_update_layout).performClick();
		final Dialog wait = ShadowDialog.getLatestDialog();
		// The waiting dialog stays the latest until the answer arrives. Polling for a different
		// latest dialog catches the update prompt.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != wait);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse("the waiting dialog is closed", wait.isShowing());
		assertEquals("软件更新 V1.1", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("修复已知问题"));

		// the installed version is the server's: nothing newer
		shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode = 2;
		// With versionCode set to 2, the same row must show only the up-to-date toast and leave no
		// dialog showing.
		ShadowToast.reset();
		settings.findViewById(R.id.personal_update_layout).performClick();
		TestSupport.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void feedbackShareAndHotline() {
		MainSettingActivity settings = settings();
		Intent feedback = tap(settings, R.id.personal_feedback_layout);
		assertEquals(EditBBSReport.class.getName(), feedback.getComponent().getClassName());
		assertEquals(EditBBSReport.TASK_FEEDBACK, feedback.getIntExtra("Extra", -1));

		Intent share = tap(settings, R.id.personal_share_layout);
		// The share may arrive wrapped in a chooser. In that case the ACTION_SEND intent is its
		// EXTRA_INTENT extra.
		if (Intent.ACTION_CHOOSER.equals(share.getAction()))
			share = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("智慧杭州") && text.contains("http://share.example/0Z6831"));

		TempActivity hotline = start(TempActivity.class, tap(settings, R.id.temp_layout));
		assertEquals("招商电话", text(hotline, R.id.main_title_tv));
		assertEquals(View.VISIBLE, hotline.findViewById(R.id.main_left_img).getVisibility());
	}

	@Test
	public void searchHotKeywordsPageByPage() {
		SettingSearchActivity search = start(SettingSearchActivity.class, tap(settings(), R.id.personal_search_layout));
		ListView list = (ListView) search.findViewById(R.id.xListView);
		// XListView wraps its adapter with header and footer views. Row counts are therefore read
		// from the wrapped adapter, and the footer is the last position of the outer adapter.
		final HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// Paging works like this: the first load gives 10 keywords, a footer tap brings the total
		// to 15, and a tap past the last page leaves it at 15.
		TestSupport.waitFor(() -> adapter.getWrappedAdapter().getCount() == 10);
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		footer.performClick();
		TestSupport.waitFor(() -> adapter.getWrappedAdapter().getCount() == 15);
		footer.performClick();
		TestSupport.settle();
		assertEquals("past the last page nothing more", 15, adapter.getWrappedAdapter().getCount());

		// a tap on a keyword fills the box
		View row = adapter.getView(1, null, list);
		String keyword = ((TextView) row.findViewById(R.id.hood_str)).getText().toString();
		// Position 1 is used both to build the row and to click it, so the keyword read from the
		// row is the one that lands in the box.
		list.performItemClick(row, 1, 1);
		EditText box = (EditText) search.findViewById(R.id.grabble_e);
		assertEquals(keyword, box.getText().toString());

		// an empty search is refused
		box.setText("  ");
		// A box holding only spaces counts as empty: no screen starts and the prompt toast
		// appears.
		assertNull(tap(search, R.id.grabble_bt));
		assertEquals("请输入内容之后再搜索", ShadowToast.getTextOfLatestToast());

		box.setText(keyword);
		Intent results = tap(search, R.id.grabble_bt);
		assertEquals(TypeConstant.SEARCH, results.getStringExtra("ExtraType"));
		assertEquals(keyword, results.getStringExtra("Extra"));
		assertEquals("搜索", results.getStringExtra("ExtraTitle"));
		assertFalse(results.getBooleanExtra("DATA", true));
		TsouListActivity found = start(TsouListActivity.class, results);
		final ListView rows = (ListView) found.findViewById(R.id.xListView);
		// getItem at getHeaderViewsCount() is the first data row. Once it is non-null, the results
		// have arrived.
		TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItem(rows.getHeaderViewsCount()) != null);
		assertTrue(((TsouBean) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getTitle().contains(keyword));
	}

	@Test
	public void aFailedKeywordPageStopsLoadingAndLoadMoreTriesAgain() throws Exception {
		SettingSearchActivity search = start(SettingSearchActivity.class, tap(settings(), R.id.personal_search_layout));
		ListView list = (ListView) search.findViewById(R.id.xListView);
		final HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		TestSupport.waitFor(() -> adapter.getWrappedAdapter().getCount() == 10);
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		// The footer's progress bar shows while a page loads. It must appear at the tap and hide
		// once the failed request returns.
		final View progress = footer.findViewById(R.id.xlistview_footer_progressbar);
		String port = unreachable();
		try {
			footer.performClick();
			assertEquals(View.VISIBLE, progress.getVisibility());
			TestSupport.waitFor(() -> progress.getVisibility() == View.GONE);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// With the port restored, the same footer tap must now load the second page.
		footer.performClick();
		TestSupport.waitFor(() -> adapter.getWrappedAdapter().getCount() == 15);
	}

	@Test
	public void settingsSearchFindsAcrossTheAppAfterBrowsingAMenuChannel() {
		// The menu channel's list shows two tabs. Tapping the second one leaves 1092 in the static
		// searchChid.
		Intent menuIntent = new Skip(RuntimeEnvironment.getApplication()).getListIntent("menu", "0", "109", "便民服务");
		TsouListActivity menu = start(TsouListActivity.class, menuIntent);
		RadioGroup tabs = (RadioGroup) menu.findViewById(R.id.radioGroup);
		TestSupport.waitFor(() -> tabs.getChildCount() == 2);
		tabs.getChildAt(1).performClick();
		assertEquals("1092", StaticConstant.searchChid);

		SettingSearchActivity search = start(SettingSearchActivity.class, tap(settings(), R.id.personal_search_layout));
		((EditText) search.findViewById(R.id.grabble_e)).setText("公交");
		TsouListActivity found = start(TsouListActivity.class, tap(search, R.id.grabble_bt));
		final ListView rows = (ListView) found.findViewById(R.id.xListView);
		// The settings search must still give its two expected rows while searchChid holds the
		// menu's value. The count excludes header and footer views.
		TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
		assertEquals("公交卡充值网点", ((TsouBean) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getTitle());
	}

	/** An NV21 preview frame of the camera's preview size, showing a QR code of text (or nothing). */
	private static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 is a full size luma plane followed by half as many interleaved chroma bytes. A 640
		// by 480 preview therefore needs 640*480*3/2 = 460800 bytes.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(data, (byte) 255);
		if (text != null) {
			// The code is a square as wide as the shorter side, placed at the top left. A dark
			// pixel at (x, y) zeroes luma byte y*width+x, so at width 640, pixel (2, 1) is byte
			// 642.
			int side = Math.min(size.width, size.height);
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
					java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			for (int y = 0; y < side; y++)
				for (int x = 0; x < side; x++)
					if (matrix.get(x, y))
						data[y * size.width + x] = 0;
		}
		return data;
	}

	private static Camera camera(MipcaActivityCapture capture) throws Exception {
		// The scanner keeps its camera in a private field, which is read by reflection so its
		// shadow can be fed preview frames.
		Field field = MipcaActivityCapture.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		return (Camera) field.get(capture);
	}

	@Test
	public void scanQrCodes() throws Exception {
		Intent intent = tap(settings(), R.id.personal_code_layout);
		MipcaActivityCapture capture = start(MipcaActivityCapture.class, intent);
		Camera camera = camera(capture);
		assertTrue(shadowOf(camera).isPreviewing());
		// A blank frame holds no code, so nothing starts and preview goes on.
		shadowOf(camera).invokePreviewCallback(frame(camera, null));
		assertNull(shadowOf(capture).getNextStartedActivity());
		assertTrue("no code yet: still scanning", shadowOf(camera).isPreviewing());

		// Plain text is shown in the result view and the camera is released. A URL instead opens
		// WebViewShow and finishes the scanner.
		shadowOf(camera).invokePreviewCallback(frame(camera, "杭州市西湖区文三路1号"));
		assertEquals("杭州市西湖区文三路1号", text(capture, R.id.result));
		assertEquals(View.VISIBLE, capture.findViewById(R.id.result).getVisibility());
		assertTrue(shadowOf(camera).isReleased());

		// A new scanner is built from the same intent, because the first one released its camera.
		capture = start(MipcaActivityCapture.class, intent);
		camera = camera(capture);
		String link = "http://appserver.example/MobiSoft/News_Page?id=1001";
		shadowOf(camera).invokePreviewCallback(frame(camera, link));
		WebViewShow page = start(WebViewShow.class, shadowOf(capture).getNextStartedActivity());
		assertEquals(link, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		assertTrue(capture.isFinishing());
	}

	@Test
	public void offlineEveryRowShowsTheNoNetworkToast() {
		MainSettingActivity settings = settings();
		TestSupport.offline();
		int[] rows = { R.id.personal_about_layout, R.id.personal_help_layout, R.id.personal_update_layout, R.id.personal_feedback_layout,
				R.id.personal_share_layout, R.id.temp_layout, R.id.personal_search_layout, R.id.personal_code_layout };
		// Each of the eight rows is tapped with the network off. Each one must start nothing and
		// show the check_network toast.
		for (int row : rows) {
			ShadowToast.reset();
			assertNull(tap(settings, row));
			assertEquals(settings.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static ChannelBean channel(String chid) {
		// Finds a channel by a linear search on chid. A missing id fails the test with an
		// AssertionError that names it.
		for (ChannelBean bean : AppShareData.channelList)
			if (chid.equals(bean.getChid()))
				return bean;
		throw new AssertionError("no channel " + chid);
	}

	@Test
	public void txtChannelsOpenTheirScreens() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// With both arguments null, Async fills AppShareData.channelList, and the null check waits
		// for that.
		new Async(host).taskInitChannel(null, null);
		TestSupport.waitFor(() -> AppShareData.channelList != null);
		Skip skip = new Skip(host);

		// 1100: the page of its content
		WebViewShow page = start(WebViewShow.class, skip.getListIntent(channel("113")));
		assertEquals(channel("113").getContent(), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("杭州介绍", text(page, R.id.main_title_tv));

		// 1000: the weather
		WeatherActivity weather = start(WeatherActivity.class, skip.getListIntent(channel("111")));
		TestSupport.waitFor(() -> text(weather, R.id.weather_position).equals("杭州"));
		assertEquals("北风3-4级", text(weather, R.id.weather_wind));
		assertEquals("1月1日 星期四", text(weather, R.id.weather_week2));
		assertEquals("多云  4℃~13℃", text(weather, R.id.weather_temp2));
		assertEquals("天气预报", text(weather, R.id.main_title_tv));

		// 1200: the place of its content on the map
		BaiduMapActivity map = start(BaiduMapActivity.class, skip.getListIntent(channel("112")));
		// The first map overlay is taken as the channel's marker. Its coordinates must match to
		// within 1e-9 degrees.
		Marker marker = (Marker) overlays(((MapView) map.findViewById(R.id.bmapView)).getMap()).get(0);
		assertEquals(30.274, marker.getPosition().latitude, 1e-9);
		assertEquals(120.155, marker.getPosition().longitude, 1e-9);

		// a plain txt channel: its html content
		ChannelBean plain = new ChannelBean();
		plain.setChid("199");
		plain.setTitle("办事指南");
		plain.setType(TypeConstant.TXT);
		plain.setTypeid("0");
		plain.setContent("<p>办事指南</p>");
		// This hand-made TXT channel is added to the shared list before Skip builds its intent.
		// Its HTML content is shown through loadDataWithBaseURL rather than loaded as a URL.
		AppShareData.channelList.add(plain);
		page = start(WebViewShow.class, new Skip(host).getListIntent(plain));
		assertEquals("<p>办事指南</p>", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
		assertEquals("办事指南", text(page, R.id.main_title_tv));
	}

	@SuppressWarnings("unchecked")
	private static List<Object> overlays(BaiduMap map) {
		try {
			// Reflection errors become an AssertionError that carries the cause, so the helper
			// needs no throws clause.
			Field field = BaiduMap.class.getDeclaredField("mOverlays");
			field.setAccessible(true);
			return (List<Object>) field.get(map);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
