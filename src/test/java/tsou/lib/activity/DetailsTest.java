/*
 * Tests each details screen by reaching it as a user would. open() starts the channel's list
 * screen, waits for its items and pages forward when needed. It then taps the row showing the
 * wanted item's title and starts the activity that tap requested. The test server is reset before
 * each test and nobody is logged in until login() sets a user id, so protected actions are first
 * checked to open the login screen. Results of background work are awaited with
 * TestSupport.waitFor on visible texts, toasts or started intents, and Robolectric shadows read
 * WebView URLs, dialogs, toasts and intents.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tsou.TestSupport;
import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.tools.AsyncImageLoaderToFileSoftReference;
import tsou.lib.tools.MyGallery;
import tsou.lib.util.Skip;
import tsou.widget.XListView;

/**
 * The details screens as a list tap opens them, against the server stand-in: the item's fields and body,
 * comments and the comments screen, collect, share, call, navigation, booking, votes, cart, group prices,
 * and the image preview.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
	/**
	 * Base of every content page the details screens load into their WebView, e.g. SERVER +
	 * "News_Content?id=1001".
	 */
	private static final String SERVER = "http://appserver.example/MobiSoft/";
	/**
	 * A plain activity used as the Context for building list intents with Skip.
	 */
	private Activity mHost;

	@Before
	public void setUp() {
		TestSupport.server();
		// isShowPic is static, so it is set to false before each test rather than keeping whatever
		// an earlier test left.
		StaticConstant.isShowPic = false;
		mHost = Robolectric.buildActivity(Activity.class).setup().get();
	}

	// ==================helpers======================

	private static XListView list(Activity activity, int n) {
		final XListView list = (XListView) activity.findViewById(R.id.xListView);
		// Items arrive from a background load, so this waits until the adapter holds at least n of
		// them, not an exact count.
		TestSupport.waitFor(() -> list.getAdapter() != null && adapter(list).getList().size() >= n);
		return list;
	}

	private static TsouAdapter adapter(XListView list) {
		Adapter a = list.getAdapter();
		// A ListView with header or footer views wraps its adapter in HeaderViewListAdapter; the
		// TsouAdapter inside holds the items.
		return (TsouAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	/** The list of a channel as Skip opens it. */
	private Activity listOf(String type, String typeid, String chid) {
		// Builds the intent Skip would send and starts the list screen with it directly.
		return Robolectric.buildActivity(TsouListActivity.class, new Skip(mHost).getListIntent(type, typeid, chid, "")).setup().get();
	}

	/** Opens the list of a channel, taps item i where it shows its title and starts the details screen the tap asks for. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(String type, String typeid, String chid, int i) {
		Activity listActivity = listOf(type, typeid, chid);
		// The first page holds up to ten items, so at most ten are awaited; e.g. i = 10 waits for
		// ten, clicks the footer, then waits for eleven.
		XListView list = list(listActivity, Math.min(i + 1, 10));
		if (i >= 10) {
			footer(list).performClick();
			list = list(listActivity, i + 1);
		}
		// The title is taken from the data and then searched for in the drawn rows, because one
		// row may hold more than one item.
		String title = ((TsouBean) adapter(list).getList().get(i)).getTitle();
		// Adapter positions between the header and footer views are the item rows.
		for (int row = list.getHeaderViewsCount(); row < list.getAdapter().getCount() - list.getFooterViewsCount(); row++) {
			View view = list.getAdapter().getView(row, null, list);
			View t = find(view, title);
			if (t != null) {
				// Rows that give each item its own click listener are tapped on the title; other
				// rows are tapped as a list item at that position.
				if (t.hasOnClickListeners())
					t.performClick();
				else
					list.performItemClick(view, row, 0);
				return (T) start(next(listActivity));
			}
		}
		throw new AssertionError("no row shows " + title);
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given text exactly; returns
	 * null if there is none.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null)
				return t;
		}
		return null;
	}

	private static View footer(XListView list) {
		// The footer is the adapter's last position; clicking it loads the next page.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	private static Activity start(Intent intent) {
		try {
			return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static Intent next(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so successive calls see successive
		// starts; waits use peekNextStartedActivity, which leaves the intent in place.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("an activity was started", intent);
		return intent;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitText(Activity a, int id, String text) {
		TestSupport.waitFor(() -> text.equals(text(a, id)));
	}

	private static void waitToast(String text) {
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Sets the text and presses send; the screen then decides whether to post, ask for login or
	 * warn.
	 */
	private static void comment(Activity a, String content) {
		((EditText) a.findViewById(R.id.edit_text_comment)).setText(content);
		click(a, R.id.btn_express);
	}

	private static String dialogMessage() {
		// Settling first lets the dialog appear before its message is read.
		TestSupport.settle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void assertLogin(Activity a) {
		// A protected action with nobody logged in starts LoadOrRegister; this consumes that
		// intent.
		assertEquals(LoadOrRegister.class.getName(), next(a).getComponent().getClassName());
	}

	private static String webUrl(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.news_webview)).getLastLoadedUrl();
	}

	private static void login() {
		// TestSupport.server() sets userId to "" before each test; setting "2" logs in as user 2,
		// whom the server knows by name.
		AppShareData.userId = "2";
	}

	// ==================jobs======================

	@Test
	public void newsShowsTheItemAndItsBodyAndItsFirstCommentAfterPosting() {
		// Item 0 of channel 101.
		Activity a = open("news", "0", "101", 0);
		waitText(a, R.id.text_title_news, "西湖景区迎来春季赏花高峰");
		assertEquals("2025-12-31 05:00", text(a, R.id.text_time_news));
		assertEquals("详情", text(a, R.id.text_main_title_news));
		// The body page is addressed by the item's id.
		assertEquals(SERVER + "News_Content?id=1001", webUrl(a));
		// With no comments yet, the comment area shows the no-comment text.
		waitText(a, R.id.text_comment_content, a.getString(R.string.text_no_comment));

		comment(a, "好地方");
		// Posting before login opens the login screen instead of posting.
		assertLogin(a);

		login();
		// A blank comment is refused with a dialog.
		comment(a, "  ");
		assertEquals(a.getString(R.string.text_no_comment_notice), dialogMessage());
		// 201 characters is one over the 200 limit that the dialog names.
		char[] tooLong = new char[201];
		Arrays.fill(tooLong, '字');
		comment(a, new String(tooLong));
		assertEquals("评论长度不得多于200字", dialogMessage());

		comment(a, "好地方");
		// An accepted comment becomes the first comment, shown with the commenter's name, and the
		// input box is emptied.
		waitText(a, R.id.text_comment_content, "好地方");
		waitText(a, R.id.text_user_name, "测试用户");
		assertEquals("", text(a, R.id.edit_text_comment));
	}

	@Test
	public void blogAndShowDetailsLoadTheirOwnTypesItemAndBody() {
		// Blog and show items open their own activity classes, each loading its own type's content
		// page.
		Activity blog = open("blog", "0", "106", 0);
		assertEquals(TsouBlogDetailsActivity.class, blog.getClass());
		waitText(blog, R.id.text_title_news, "周末去哪儿玩？大家推荐一下");
		assertEquals(SERVER + "Blog_Content?id=1074", webUrl(blog));
		Activity show = open("show", "0", "108", 0);
		assertEquals(TsouShowDetailsActivity.class, show.getClass());
		waitText(show, R.id.text_title_news, "杭州国际动漫节");
		assertEquals(SERVER + "Show_Content?id=1098", webUrl(show));
	}

	@Test
	public void commentsScreenListsPagesRepliesAndDeletesAfterALongPress() {
		Activity news = open("news", "0", "101", 1);
		waitText(news, R.id.text_title_news, "杭州地铁新线路开通运营");
		click(news, R.id.layout_hot_comment);
		// Tapping the hot-comment area starts DetailCommentActivity for this item.
		Activity a = start(next(news));
		assertEquals(DetailCommentActivity.class, a.getClass());
		assertEquals(View.VISIBLE, a.findViewById(R.id.content_comment_layout).getVisibility());

		login();
		EditText box = (EditText) a.findViewById(R.id.et_comments);
		// Eleven replies are sent one at a time; the list shows one page of at most ten, so after
		// reply i it holds min(i, 10) items, e.g. 10 after the eleventh.
		for (int i = 1; i <= 11; i++) {
			box.setText("回复" + i);
			click(a, R.id.btn_send);
			final int n = Math.min(i, 10);
			TestSupport.waitFor(() -> box.getText().length() == 0 && adapter((XListView) a.findViewById(R.id.xListView)).getList().size() == n);
		}
		XListView list = list(a, 10);
		// The newest reply comes first, so the top row shows 回复11.
		assertEquals("回复11", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.myComments_style_comments))
				.getText().toString());
		// The footer loads the next page, bringing the list to eleven items.
		footer(list).performClick();
		list(a, 11);

		// A long press on the top row offers deletion, which is confirmed with the positive
		// button.
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast("成功删除！^_^！");
		TestSupport.waitFor(() -> adapter(list).getList().size() == 10);
		// With 回复11 gone, the first page is again ten replies led by 回复10; getContent is called by
		// reflection because the item's class is not referenced here.
		assertEquals("回复10", ReflectionHelpers.callInstanceMethod(adapter(list).getList().get(0), "getContent"));
	}

	@Test
	public void commentsScreenNamesARegisteredCommenterAndRepliesToAGuestByUid() {
		Activity news = open("news", "0", "101", 2);
		click(news, R.id.layout_hot_comment);
		Activity a = start(next(news));
		EditText box = (EditText) a.findViewById(R.id.et_comments);
		XListView list = (XListView) a.findViewById(R.id.xListView);
		// 用户8没有资料（游客），用户2是"测试用户"
		for (String uid : new String[] { "8", "2" }) {
			// Posting as user 8 and then as user 2 gives one and then two comments.
			AppShareData.userId = uid;
			box.setText("评论" + uid);
			click(a, R.id.btn_send);
			TestSupport.waitFor(() -> box.getText().length() == 0 && adapter(list).getList().size() == ("8".equals(uid) ? 1 : 2));
		}
		int first = list.getHeaderViewsCount();
		// The newest row is user 2's comment, and the wait holds until it shows the registered
		// name.
		TestSupport.waitFor(() -> "测试用户".equals(((TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.myComments_style_title)).getText().toString()));
		View row = list.getAdapter().getView(first, null, list);
		// The commenter's picture is the default icon resource.
		assertEquals(R.drawable.default_icon, shadowOf(((ImageView) row.findViewById(R.id.myComments_style_img)).getDrawable()).getCreatedFromResId());

		// A third user tapping a comment gets a reply prefix: the name for the registered
		// commenter, and the bare uid for the other row.
		AppShareData.userId = "9";
		list.performItemClick(row, first, 0);
		assertEquals("@测试用户", box.getText().toString());
		list.performItemClick(list.getAdapter().getView(first + 1, null, list), first + 1, 0);
		assertEquals("@8", box.getText().toString());
	}

	@Test
	public void collectIsSavedOnceThenARepeatAndTheFavouriteOpensTheGenericDetails() {
		Activity a = open("product", "0", "103", 0);
		// Collecting needs login; the first collect succeeds and the second gets the repeat
		// message.
		waitText(a, R.id.text_title_product, "西湖龙井茶250克");
		click(a, R.id.btn_news_collection);
		assertLogin(a);

		login();
		click(a, R.id.btn_news_collection);
		waitToast("收藏成功");
		click(a, R.id.btn_news_collection);
		waitToast(a.getString(R.string.delete_repeat));

		// The favourites screen lists the saved item, and tapping it opens the generic
		// TsouDetailsActivity on the product's own content page.
		Activity favourites = Robolectric.buildActivity(MainCollectionActivity.class).setup().get();
		XListView list = list(favourites, 1);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Activity details = start(next(favourites));
		assertEquals(TsouDetailsActivity.class, details.getClass());
		waitText(details, R.id.text_title_news, "西湖龙井茶250克");
		assertEquals(SERVER + "Pro_Content?id=1038", webUrl(details));
	}

	@Test
	public void shareOffersTheSystemShareOfTheTextAndThePageLink() {
		// Sharing needs login. After login, the chooser wraps an ACTION_SEND whose text is the
		// share prefix, the title, three spaces and the group page address.
		Activity a = open("group", "0", "104", 0);
		waitText(a, R.id.text_title_product, "楼外楼双人套餐");
		click(a, R.id.btn_news_share);
		assertLogin(a);

		login();
		click(a, R.id.btn_news_share);
		Intent chooser = next(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(a.getString(R.string.text_share_info) + "楼外楼双人套餐   " + SERVER + "Group_Page?id=1050", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void companyShowsItsFieldsCallsAndNavigatesOnlyWithCoordinates() {
		// A company that has coordinates shows its fields, and calling and navigation both work.
		Activity a = open("company", "0", "102", 0);
		waitText(a, R.id.text_title_company, "杭州西湖旅行社");
		assertEquals("杭州市文三路3号", text(a, R.id.text_company_address));
		assertEquals("0571-80037962", text(a, R.id.text_company_tel));
		assertEquals(SERVER + "Company_Content?id=1026", webUrl(a));
		// Booking is hidden for typeid 0.
		assertEquals(View.GONE, a.findViewById(R.id.rl_book).getVisibility());

		click(a, R.id.layout_call);
		Intent dial = next(a);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Dialing uses the company's tel exactly as shown.
		assertEquals("tel:0571-80037962", dial.getDataString());
		click(a, R.id.layout_guide);
		// The navigation intent carries the company's coordinates as its destination.
		assertTrue(next(a).getDataString().contains("destination=30.25,120.13"));

		// Item 5 has no coordinates, so navigation shows a toast and starts nothing.
		Activity none = open("company", "0", "102", 5);
		waitText(none, R.id.text_title_company, "武林广场停车场");
		click(none, R.id.layout_guide);
		assertEquals(none.getString(R.string.text_can_not_guide), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(none).getNextStartedActivity() == null);
	}

	@Test
	public void companyWithBookingAsksTheChannelsFieldsChecksNameAndTelAndStoresOnce() {
		// Typeid 2501 of channel 115 offers booking.
		Activity a = open("company", "2501", "115", 0);
		waitText(a, R.id.text_title_company, "西湖国宾馆");
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_book).getVisibility());
		click(a, R.id.rl_book);
		assertLogin(a);

		login();
		AlertDialog dialog = openBooking(a);
		LinearLayout fields = (LinearLayout) dialog.findViewById(R.id.book_linear);
		// The dialog holds four field rows; rows 2 and 3 carry the channel's own labels.
		assertEquals(4, fields.getChildCount());
		assertEquals("人数: ", ((TextView) fields.getChildAt(2).findViewById(R.id.load_add)).getText().toString());
		assertEquals("备注: ", ((TextView) fields.getChildAt(3).findViewById(R.id.load_add)).getText().toString());
		// The date is picked by accepting the picker's default with its positive button.
		dialog.findViewById(R.id.book_time).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((EditText) fields.getChildAt(2).findViewById(R.id.book_add)).setText("2");

		EditText name = (EditText) dialog.findViewById(R.id.book_name);
		EditText tel = (EditText) dialog.findViewById(R.id.book_tel);
		// Checks run in order: an empty name is flagged first, then a telephone shorter than six
		// digits, such as "123" with 3.
		dialog.findViewById(R.id.bt_book).performClick();
		assertEquals("姓名不能为空", name.getError().toString());
		name.setText("张三");
		tel.setText("123");
		dialog.findViewById(R.id.bt_book).performClick();
		assertEquals("电话号码长度不得少于6位", tel.getError().toString());
		tel.setText("13900000000");
		dialog.findViewById(R.id.bt_book).performClick();
		waitToast("预订成功！");

		// Sending the same booking again is refused.
		dialog = openBooking(a);
		((EditText) dialog.findViewById(R.id.book_name)).setText("张三");
		((EditText) dialog.findViewById(R.id.book_tel)).setText("13900000000");
		((EditText) ((ViewGroup) dialog.findViewById(R.id.book_linear)).getChildAt(2).findViewById(R.id.book_add)).setText("2");
		dialog.findViewById(R.id.bt_book).performClick();
		waitToast("不能重复预订");
	}

	private static AlertDialog openBooking(Activity a) {
		// The click is repeated inside the wait because the dialog's field rows come from the
		// server; the loop ends once the latest dialog is showing with all four rows.
		TestSupport.waitFor(() -> {
			click(a, R.id.rl_book);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d.isShowing() && ((ViewGroup) d.findViewById(R.id.book_linear)).getChildCount() == 4;
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newsWithVotesShowsTheOptionsCountsAVoteAndRefusesARepeatOrAClosedOption() {
		// Typeid 1000 of channel 114 shows a vote whose options load in the background as radio
		// buttons.
		Activity a = open("news", "1000", "114", 0);
		RadioGroup options = (RadioGroup) a.findViewById(R.id.rg_vote);
		TestSupport.waitFor(() -> options.getChildCount() == 4);
		assertEquals("西湖      票数：10", ((RadioButton) options.getChildAt(0)).getText().toString());
		// Voting with no option chosen gives a toast at once.
		click(a, R.id.content_vote);
		assertEquals("请选择投票选项", ShadowToast.getTextOfLatestToast());
		((RadioButton) options.getChildAt(1)).setChecked(true);
		click(a, R.id.content_vote);
		assertLogin(a);

		login();
		click(a, R.id.content_vote);
		waitToast("投票成功");
		click(a, R.id.content_vote);
		waitToast("不能重复投票");
		// Opening the item again shows the counts as the server holds them after the vote.
		Activity again = open("news", "1000", "114", 0);
		RadioGroup counted = (RadioGroup) again.findViewById(R.id.rg_vote);
		TestSupport.waitFor(() -> counted.getChildCount() == 4);
		assertEquals("灵隐寺      票数：14", ((RadioButton) counted.getChildAt(1)).getText().toString());

		// Item 2 has three options; the third is not open, and the screen refuses a vote for it.
		Activity closed = open("news", "1000", "114", 2);
		RadioGroup third = (RadioGroup) closed.findViewById(R.id.rg_vote);
		TestSupport.waitFor(() -> third.getChildCount() == 3);
		((RadioButton) third.getChildAt(2)).setChecked(true);
		click(closed, R.id.content_vote);
		assertEquals("该选项未开启", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void productShowsPriceCountsCommentsAddsToCartOnceAndBuyOpensTheCart() {
		Activity a = open("product", "0", "103", 0);
		// Shows the price, the body page and a comment count of zero.
		waitText(a, R.id.text_product_price, "¥30.0");
		assertEquals(SERVER + "Pro_Content?id=1038", webUrl(a));
		waitText(a, R.id.text_comment_count, "0");

		login();
		comment(a, "茶不错");
		// One comment raises the count to 1.
		waitText(a, R.id.text_comment_count, "1");
		click(a, R.id.btn_add_cart);
		waitToast("已成功添加至购物车");
		// The same product goes into the cart only once.
		click(a, R.id.btn_add_cart);
		waitToast("不能重复购买");
		click(a, R.id.btn_buy);
		// The cart opens after background work; peek waits without consuming the intent that
		// next() reads.
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent cart = next(a);
		assertEquals(MainShopcartActivity.class.getName(), cart.getComponent().getClassName());
		// The cart is opened with ExtraHasBack set to true.
		assertTrue(cart.getBooleanExtra("ExtraHasBack", false));
	}

	@Test
	public void groupShowsPricesDiscountAndRemainingTimeAndOnlyRunningOnesCanBeBought() {
		Activity a = open("group", "0", "104", 0);
		// Prices of 58.0 and 100.0 give the discount 58.0 / 100.0 × 10 = 5.8折.
		waitText(a, R.id.text_current_price, "58.0元");
		assertEquals("100.0元", text(a, R.id.text_original_price));
		assertEquals("5.8折", text(a, R.id.text_discount));
		// Whole days left until the end time: the millisecond difference divided by one day's
		// length, truncated, e.g. 2.9 days gives 2.
		long days = (java.sql.Timestamp.valueOf("2030-12-31 23:59:59").getTime() - System.currentTimeMillis()) / (24 * 60 * 60 * 1000);
		assertEquals("剩余" + days + "天", text(a, R.id.text_remain_time));
		// Buying is enabled while the group purchase is running.
		assertTrue(a.findViewById(R.id.btn_buy).isEnabled());
		login();
		click(a, R.id.btn_buy);
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(MainShopcartActivity.class.getName(), next(a).getComponent().getClassName());

		// Items 10 and 11 are on the second page, reached through the footer in open(); one has
		// ended and one has not started, and both disable buying.
		Activity ended = open("group", "0", "104", 10);
		waitText(ended, R.id.text_remain_time, ended.getString(R.string.text_not_end));
		assertFalse(ended.findViewById(R.id.btn_buy).isEnabled());
		Activity notStarted = open("group", "0", "104", 11);
		waitText(notStarted, R.id.text_remain_time, notStarted.getString(R.string.text_not_start));
		assertFalse(notStarted.findViewById(R.id.btn_buy).isEnabled());
	}

	@Test
	public void needsShowsThePublisherCallsCountsCommentsAndNavigatesThroughTheGeocoder() {
		// Needs details show the publisher's name, phone and address.
		Activity a = open("needs", "0", "105", 0);
		waitText(a, R.id.text_needs_constact, "测试用户");
		assertEquals("13905711062", text(a, R.id.text_needs_tel));
		assertEquals("杭州市文三路3号", text(a, R.id.text_needs_address));
		assertEquals(SERVER + "Needs_Content?id=1062", webUrl(a));
		click(a, R.id.layout_needs_call);
		assertEquals("tel:13905711062", next(a).getDataString());

		// The geocoder first finds nothing, so navigation shows a toast and starts no intent.
		click(a, R.id.layout_guide);
		waitToast("抱歉，未能找到结果");
		assertTrue(shadowOf(a).getNextStartedActivity() == null);
		Address address = new Address(Locale.CHINA);
		address.setLatitude(30.28);
		address.setLongitude(120.12);
		// The screen's geocoder is reached through its private mSearch field and given one
		// address; navigation then uses that address's coordinates.
		shadowOf((Geocoder) ReflectionHelpers.getField(ReflectionHelpers.getField(a, "mSearch"), "mGeocoder")).setFromLocation(Arrays.asList(address));
		click(a, R.id.layout_guide);
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertTrue(next(a).getDataString().contains("destination=30.28,120.12"));

		login();
		// A comment updates both comment-count views.
		comment(a, "还在吗");
		waitText(a, R.id.text_comment_count1, "1");
		assertEquals("1", text(a, R.id.text_comment_count));
	}

	@Test
	public void imagePreviewOpensOnTheTappedImageSavesItAndBackClosesIt() {
		TsouImageDetailsActivity a = open("image", "0", "107", 0);
		waitText(a, R.id.text_title_news, "苏堤春晓");
		assertEquals(SERVER + "News_Content?id=1086", webUrl(a));

		// Calling the page's js2java interface the way the page script would opens the preview on
		// image 0.
		WebView web = (WebView) a.findViewById(R.id.news_webview);
		((TsouNewsDetailsActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("js2java")).imageIndex(0);
		MyGallery gallery = (MyGallery) a.findViewById(R.id.gallery_view);
		TestSupport.waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_image).getVisibility());
		assertEquals("预览", text(a, R.id.text_main_title_news));
		assertEquals("苏堤春晓", text(a, R.id.text_title));
		// The preview records the image's full upload address in StaticConstant.currentImageUrl.
		assertEquals("http://appserver.example/MobiSoftManage/upload/image1086.png", StaticConstant.currentImageUrl);

		File saved = new File(AsyncImageLoaderToFileSoftReference.getSaveDir(), "image1086.png");
		// The file is deleted first, so a non-empty file afterwards shows this save wrote it.
		saved.delete();
		click(a, R.id.btn_save);
		waitToast(a.getString(R.string.text_is_save));
		assertTrue(saved.length() > 0);

		// The first back closes the preview and restores the details title and share button; the
		// second back finishes the activity.
		click(a, R.id.btn_news_back);
		assertEquals(View.GONE, a.findViewById(R.id.rl_image).getVisibility());
		assertEquals("详情", text(a, R.id.text_main_title_news));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_news_share).getVisibility());
		assertFalse(a.isFinishing());
		click(a, R.id.btn_news_back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void needsPublishedByTheSiteSaysItCannotGuide() throws Exception {
		// Adds a needs item with uid 1 directly through the server's HTTP interface; the open
		// below expects it as item 0, whose publisher has no name.
		new URL(SERVER + "Needs_Add?obj.chid=105&obj.type=1&obj.uid=1&obj.title=Bike&obj.address=Hangzhou").openStream().close();
		Activity a = open("needs", "0", "105", 0);
		waitText(a, R.id.text_needs_constact, a.getString(R.string.text_no_name));
		click(a, R.id.layout_guide);
		assertEquals(a.getString(R.string.text_can_not_guide), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(a).getNextStartedActivity() == null);
	}

	@Test
	public void savingAnImageOnEachDetailsScreenScansJustTheSavedFile() {
		// Each entry gives the type, the channel and the file name the saved image gets.
		String[][] screens = { { "group", "104", "group1050.png" }, { "needs", "105", "needs1062.png" }, { "product", "103", "product1038.png" },
				{ "image", "107", "image1086.png" }, { "company", "102", "company1026.png" } };
		for (String[] screen : screens) {
			Activity a = open(screen[0], "0", screen[1], 0);
			Object js = shadowOf((WebView) a.findViewById(R.id.news_webview)).getJavascriptInterface("js2java");
			// The interface is called by reflection because its class differs between screens.
			ReflectionHelpers.callInstanceMethod(js, "imageIndex", ReflectionHelpers.ClassParameter.from(int.class, 0));
			TestSupport.waitFor(() -> StaticConstant.currentImageUrl.endsWith(screen[2]));
			File saved = new File(AsyncImageLoaderToFileSoftReference.getSaveDir(), screen[2]);
			// Scan and toast records are reset so that only this screen's save is checked.
			ShadowMediaScannerConnection.reset();
			ShadowToast.reset();
			click(a, R.id.btn_save);
			waitToast(a.getString(R.string.text_is_save));
			// Only the saved file's path goes to the media scanner, and no ACTION_MEDIA_MOUNTED
			// broadcast is sent.
			assertEquals(Collections.singleton(saved.getPath()), ShadowMediaScannerConnection.getSavedPaths());
			for (Intent sent : shadowOf(a.getApplication()).getBroadcastIntents())
				assertFalse(Intent.ACTION_MEDIA_MOUNTED.equals(sent.getAction()));
		}
	}

	@Test
	public void groupPageMayNotReadLocalFiles() {
		Activity a = open("group", "0", "104", 0);
		// The group page's WebView must have file access turned off.
		assertFalse(((WebView) a.findViewById(R.id.news_webview)).getSettings().getAllowFileAccess());
	}

	@Test
	public void newsFirstCommentersPictureIsFetchedOffTheMainThread() {
		// Slot 0 records a User_Logo request seen on the main thread, slot 1 one seen on any other
		// thread.
		final boolean[] onMain = { false, false };
		final ProxySelector proxies = ProxySelector.getDefault();
		// HttpURLConnection asks the default ProxySelector about each URL it connects to, so this
		// selector sees every request and passes it on to the one it replaced.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (uri.toString().contains("User_Logo"))
					onMain[Looper.getMainLooper().isCurrentThread() ? 0 : 1] = true;
				return proxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
				proxies.connectFailed(uri, sa, e);
			}
		});
		try {
			Activity a = open("news", "0", "101", 0);
			login();
			comment(a, "好地方");
			// Posting shows the commenter's picture; the test waits until that request is seen,
			// then requires that it was not made on the main thread.
			TestSupport.waitFor(() -> onMain[0] || onMain[1]);
			assertFalse(onMain[0]);
		} finally {
			// The JVM-wide selector is put back even when the test fails.
			ProxySelector.setDefault(proxies);
		}
	}
}
