/*
 * Drives the app from AppStart through MainTabhostActivity under Robolectric, against the server
 * that TestSupport.server() sets up before each test. start() builds AppStart, checks that it
 * finishes, and builds the tab host from the intent it started. shown() returns the activity whose
 * decor view is the tab content's only child, and home() also waits until the home container holds
 * three children. Tests change static state (StaticConstant sizes and city, AppShareData.userId)
 * before start() or before a tab click, so where those assignments sit relative to those calls
 * decides what the screens read.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import tsou.TestSupport;
import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.Skip;
import tsou.widget.BannerGallery;
import tsou.widget.XLoadingView;

/**
 * Start and home: AppStart opens the tab host, the tabs show their screens in the tab content, BACK, and the
 * home page built from the server's channels (weather, ad banner, channel grid, LineView).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test starts from the same server setup.
		TestSupport.server();
	}

	/** Starts the app from its launcher as the system does. */
	private MainTabhostActivity start() {
		// AppStart is expected to finish itself at once; it hands over to the tab host through the
		// intent it starts, not through its own view.
		Activity start = Robolectric.buildActivity(AppStart.class).setup().get();
		assertTrue(start.isFinishing());
		Intent next = shadowOf(start).getNextStartedActivity();
		// Building the tab host from AppStart's own intent keeps any extras AppStart put there.
		return Robolectric.buildActivity(MainTabhostActivity.class, next).setup().get();
	}

	/** The activity whose window the tab content shows. */
	private Activity shown(MainTabhostActivity tab) {
		// Settles pending work first, so a tab click just made has swapped the content before the
		// checks run.
		TestSupport.settle();
		Activity current = tab.getLocalActivityManager().getCurrentActivity();
		FrameLayout content = (FrameLayout) tab.findViewById(R.id.layout_content);
		// Exactly one child means the previous tab's window was removed, not stacked under the new
		// one.
		assertEquals(1, content.getChildCount());
		// The current activity of the local activity manager must be the one whose window is
		// shown; otherwise the returned activity and the visible screen could differ.
		assertSame(current.getWindow().getDecorView(), content.getChildAt(0));
		return current;
	}

	private RadioButton tab(MainTabhostActivity tab, int i) {
		// Tabs are looked up by child index in the radio group: 0 is home, 1 personal centre, 2
		// collection, 3 settings, as the text check below shows.
		return (RadioButton) ((RadioGroup) tab.findViewById(R.id.buttom_radioGroup)).getChildAt(i);
	}

	private void back(Activity activity) {
		// Sends only ACTION_DOWN for BACK to the decor view; the assertions below depend on the
		// screens reacting to that single event.
		activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The home page once the channels have come and the page is built. */
	private MainHomeActivity home(MainTabhostActivity tab) {
		final MainHomeActivity home = (MainHomeActivity) shown(tab);
		// Three children means the page is built; the tests below read child 1 as the channel grid
		// and child 2 as the LineView.
		TestSupport.waitFor(() -> ((ViewGroup) home.findViewById(R.id.home_container)).getChildCount() == 3);
		return home;
	}

	private Intent nextStarted() {
		// Reads starts from the application shadow, so starts made by nested tab activities are
		// seen as well.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void startWritesTheScreenSizeAndShowsTheTabBarWithHome() {
		// Zeroing the static sizes first proves that start() itself writes the 320 by 470 checked
		// below, not an earlier test.
		StaticConstant.sWidth = StaticConstant.sHeight = 0;
		MainTabhostActivity tab = start();
		assertEquals(320, StaticConstant.sWidth);
		assertEquals(470, StaticConstant.sHeight);
		assertEquals(0.5f, AppStart.scaleRate_W, 0.001f);
		assertEquals(4, ((RadioGroup) tab.findViewById(R.id.buttom_radioGroup)).getChildCount());
		assertEquals("首页 个人中心 我的收藏 设置", tab(tab, 0).getText() + " " + tab(tab, 1).getText() + " " + tab(tab, 2).getText() + " " + tab(tab, 3).getText());
		assertTrue(tab(tab, 0).isChecked());
		// Home is the tab shown at launch, matching the checked first radio button.
		assertTrue(shown(tab) instanceof MainHomeActivity);
	}

	@Test
	public void eachTabShowsItsScreenInTheTabContent() {
		MainTabhostActivity tab = start();
		tab(tab, 1).performClick();
		// Without a logged-in user both tabs 1 and 2 show LoadOrRegister, which carries the class
		// it stands for in the DATA extra.
		assertEquals(PersonalCenterActivity.class, shown(tab).getIntent().getSerializableExtra("DATA"));
		assertTrue(shown(tab) instanceof LoadOrRegister);
		tab(tab, 2).performClick();
		assertTrue(shown(tab) instanceof LoadOrRegister);
		assertEquals(MainCollectionActivity.class, shown(tab).getIntent().getSerializableExtra("DATA"));
		tab(tab, 3).performClick();
		assertTrue(shown(tab) instanceof MainSettingActivity);
		tab(tab, 0).performClick();
		assertTrue(shown(tab) instanceof MainHomeActivity);
		// The home tab starts MainHomeActivity with the Extra string "home".
		assertEquals("home", shown(tab).getIntent().getStringExtra("Extra"));
	}

	@Test
	public void loggedInThePersonalAndCollectionTabsShowTheirScreens() {
		MainTabhostActivity tab = start();
		// The user id is set after start() but before the clicks, so only the screens opened
		// afterwards see a logged-in user.
		AppShareData.userId = "2";
		tab(tab, 1).performClick();
		assertTrue(shown(tab) instanceof PersonalCenterActivity);
		tab(tab, 2).performClick();
		assertTrue(shown(tab) instanceof MainCollectionActivity);
	}

	@Test
	public void backOnATabReturnsHome() {
		MainTabhostActivity tab = start();
		tab(tab, 3).performClick();
		assertTrue(shown(tab) instanceof MainSettingActivity);
		// BACK on a tab other than home switches back to the home tab instead of finishing the
		// host.
		back(tab);
		assertTrue(shown(tab) instanceof MainHomeActivity);
		assertTrue(tab(tab, 0).isChecked());
		assertFalse(tab.isFinishing());
	}

	@Test
	public void backOnHomeAsksToQuitAndYesFinishes() {
		MainTabhostActivity tab = start();
		back(tab);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tab.getString(R.string.isQuit), shadowOf(dialog).getMessage().toString());
		// The neutral button dismisses the quit dialog and leaves the host running; the positive
		// button below finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		TestSupport.settle();
		assertFalse(tab.isFinishing());
		back(tab);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.settle();
		assertTrue(tab.isFinishing());
	}

	@Test
	public void homeShowsTheWeatherOfTheConfiguredCity() {
		StaticConstant.city = null; // not located: the city of @string/tsou_city_tianqi
		final MainHomeActivity home = home(start());
		final TextView weather = (TextView) home.findViewById(R.id.main_weather_text);
		// The weather text fills in asynchronously, so the test waits for any text before
		// comparing.
		TestSupport.waitFor(() -> weather.getText().length() > 0);
		assertEquals("3℃~12℃\n杭州", weather.getText().toString());
		assertTrue(weather.isShown());
	}

	@Test
	public void adBannerShowsTheGeneralAdsAndATapOpensTheAdPage() {
		final MainHomeActivity home = home(start());
		final BannerGallery gallery = (BannerGallery) home.findViewById(R.id.adGallery);
		// The adapter is set only once the ads have loaded.
		TestSupport.waitFor(() -> gallery.getAdapter() != null);
		TextView title = (TextView) home.findViewById(R.id.advertiTitle);
		assertTrue(title.isShown());
		assertEquals("西湖风光", title.getText().toString());
		// only the general ads (chid "0"), one point each
		assertEquals(4, ((ViewGroup) home.findViewById(R.id.gallery_point_linear)).getChildCount());
		// five ads on (the banner goes round): the second ad
		gallery.setSelection(gallery.getSelectedItemPosition() + 5);
		// Worked case: with 4 ads going round, moving 5 positions from the current one lands on (0
		// + 5) mod 4 = 1, the second ad, whose title the selection listener shows after settling.
		TestSupport.settle();
		assertEquals("钱江新城", title.getText().toString());
		gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
		Intent intent = nextStarted();
		assertEquals(WebViewShow.class.getName(), intent.getComponent().getClassName());
		// Tapping an ad opens WebViewShow with the ad page URL, built from the ad id, in
		// ExtraWebUrl.
		assertEquals("http://appserver.example/MobiSoft/Adv_Page?id=502", intent.getStringExtra("ExtraWebUrl"));
	}

	@Test
	public void channelGridShowsEveryChannelAndATapOpensIt() {
		MainHomeActivity home = home(start());
		GridView grid = (GridView) ((ViewGroup) home.findViewById(R.id.home_container)).getChildAt(1);
		assertEquals(AppShareData.channelList.size(), grid.getCount());
		// The grid has one cell per channel in AppShareData.channelList, laid out in 3 columns.
		assertEquals(3, grid.getNumColumns());
		// every cell shows its channel's image from the server
		TestSupport.waitFor(() -> {
			// Only attached child views are checked, so this covers the cells laid out on screen,
			// not every channel.
			for (int i = 0; i < grid.getChildCount(); i++)
				if (((ImageView) grid.getChildAt(i).findViewById(R.id.item_image)).getDrawable() == null)
					return false;
			return true;
		});
		// 天气预报 (txt, 1000) opens the weather screen
		int weather = 10;
		assertEquals("天气预报", AppShareData.channelList.get(weather).getTitle());
		// The position and the id are both passed as 10, the index of the weather channel in
		// channelList.
		grid.performItemClick(grid.getChildAt(weather), weather, weather);
		Intent expected = new Skip(home).getListIntent(AppShareData.channelList.get(weather));
		Intent intent = nextStarted();
		assertEquals(WeatherActivity.class.getName(), intent.getComponent().getClassName());
		// filterEquals compares action, data, type, component and categories, not extras, so this
		// checks that the grid and Skip build the same target.
		assertTrue(intent.filterEquals(expected));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		intent = nextStarted();
		assertEquals(TsouListActivity.class.getName(), intent.getComponent().getClassName());
		// Channel 0 opens the generic list screen with its chid and type as extras.
		assertEquals("101", intent.getStringExtra("ExtraChid"));
		assertEquals("news", intent.getStringExtra("ExtraType"));
	}

	@Test
	public void lineViewShowsTheFirstFourChannelsAndATapOpensOne() {
		MainHomeActivity home = home(start());
		View line = ((ViewGroup) home.findViewById(R.id.home_container)).getChildAt(2);
		// The LineView's ids come from the R class of the tsou.activity.xfhangzhou.ui package, not
		// from tsou.lib.R.
		View image1 = line.findViewById(tsou.activity.xfhangzhou.ui.R.id.image1);
		assertEquals(View.VISIBLE, image1.getVisibility());
		line.findViewById(tsou.activity.xfhangzhou.ui.R.id.image4).performClick();
		Intent intent = nextStarted();
		assertEquals(TsouListActivity.class.getName(), intent.getComponent().getClassName());
		// image4 opens the fourth channel, index 3, as a list.
		assertEquals(AppShareData.channelList.get(3).getChid(), intent.getStringExtra("ExtraChid"));
	}

	@Test
	public void aFailedLoadShowsTheReasonAndATapRetries() {
		// Going offline before start() makes the very first channel load fail.
		TestSupport.offline();
		MainTabhostActivity tab = start();
		final MainHomeActivity home = (MainHomeActivity) shown(tab);
		final XLoadingView loading = (XLoadingView) home.findViewById(R.id.xLoadingView);
		final TextView text = (TextView) loading.findViewById(R.id.loading_text);
		// The loading view shows the no-network text once the failure is reported.
		TestSupport.waitFor(() -> text.getText().toString().equals(home.getString(R.string.waiting_no_net)));
		assertTrue(loading.isShown());
		// Nothing is added to the home container on failure.
		assertEquals(0, ((ViewGroup) home.findViewById(R.id.home_container)).getChildCount());
		TestSupport.wifi();
		// A tap on the loading view retries the load; with wifi back, home(tab) waits until the
		// page reaches its three children.
		loading.performClick();
		home(tab);
		assertFalse(loading.isShown());
	}
}
