/*
 * Opens each kind of list screen from Skip's intents and checks what shows and where taps lead. It
 * covers server rows, footer paging to the end, the retry and empty messages, search results and
 * the in-list search box, the needs type switch and publish button, menu channels and reply taps
 * in the comment list. The helpers read data through the unwrapped TsouAdapter and build row views
 * straight from the adapter, so rows can be checked whether or not they are laid out.
 */
package tsou.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tsou.TestSupport;
import tsou.lib.R;
import tsou.lib.activity.DetailCommentActivity;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.activity.TsouBlogDetailsActivity;
import tsou.lib.activity.TsouCompanyDetailsActivity;
import tsou.lib.activity.TsouGroupDetailsActivity;
import tsou.lib.activity.TsouImageDetailsActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.activity.TsouNeedsDetailsActivity;
import tsou.lib.activity.TsouNewsDetailsActivity;
import tsou.lib.activity.TsouProductDetailsActivity;
import tsou.lib.activity.TsouShowDetailsActivity;
import tsou.lib.adapter.SearchListAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Skip;
import tsou.widget.XListView;

/**
 * The list screens as Skip opens them for the stand-in's seed channels: rows, paging, empty and failed
 * loads, item taps into the details screens, menus, in-list search, needs switch, publish buttons, search, comment taps.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	/**
	 * Plain activity used as the context for Skip and Async.
	 */
	private Activity mActivity;

	@Before
	public void setUp() {
		TestSupport.server();
		// Static config outlives a test, so it is set each time and one test cannot leave other
		// values for the next.
		TsouConfig.IS_MENU_SEARCH_ALL = true;
		StaticConstant.searchType = "";
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Every list screen is a TsouListActivity; the intent decides which list it shows.
	 */
	private Activity open(Intent intent) {
		return Robolectric.buildActivity(TsouListActivity.class, intent).setup().get();
	}

	private Activity open(String type, String typeid, String chid, String title) {
		return open(new Skip(mActivity).getListIntent(type, typeid, chid, title));
	}

	private static TsouAdapter adapter(XListView list) {
		Adapter a = list.getAdapter();
		// Unwraps the header and footer adapter XListView puts around the data, or returns the
		// adapter as is when nothing is wrapped.
		return (TsouAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	/** Waits until the list holds at least n items and returns it. */
	private static XListView loaded(View root, int n) {
		final XListView list = (XListView) root.findViewById(R.id.xListView);
		// At least n, so a load that brings more items still passes; the null check covers the
		// time before the screen sets an adapter.
		TestSupport.waitFor(() -> list.getAdapter() != null && adapter(list).getList().size() >= n);
		return list;
	}

	private static View row(XListView list, int i) {
		// Builds a fresh row view from the adapter at the header-shifted position instead of
		// finding a laid-out child; the view is not attached to the list.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/**
	 * Depth-first search for a TextView showing exactly this text; null when none matches.
	 */
	private static TextView find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Taps the row that shows the title as the user would: the title, the row or the list item. */
	private static void tap(XListView list, int i, String title) {
		View row = row(list, i);
		TextView t = find(row, title);
		assertNotNull("row " + i + " shows " + title, t);
		// Tries the narrowest click target first, since rows may put their listener on the title,
		// on the row, or rely on the list's item click, whose position counts the headers.
		if (t.hasOnClickListeners())
			t.performClick();
		else if (row.hasOnClickListeners())
			row.performClick();
		else
			list.performItemClick(row, list.getHeaderViewsCount() + i, 0);
	}

	private Intent next(Activity activity) {
		// getNextStartedActivity also removes the intent, so each call yields the next activity
		// started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("an activity was started", intent);
		return intent;
	}

	private static String help(Activity activity) {
		return ((TextView) activity.findViewById(R.id.listHelpText)).getText().toString();
	}

	@Test
	public void everyListTypeShowsTheServersItemsAndOpensTheDetailsScreenSkipChooses() {
		// Each case holds the type, channel id, first row's title, that item's id and the details
		// screen expected for it.
		Object[][] cases = { { "news", "101", "西湖景区迎来春季赏花高峰", "1001", TsouNewsDetailsActivity.class },
				{ "company", "102", "杭州西湖旅行社", "1026", TsouCompanyDetailsActivity.class },
				{ "image", "107", "苏堤春晓", "1086", TsouImageDetailsActivity.class },
				{ "blog", "106", "周末去哪儿玩？大家推荐一下", "1074", TsouBlogDetailsActivity.class },
				{ "product", "103", "西湖龙井茶250克", "1038", TsouProductDetailsActivity.class },
				{ "group", "104", "楼外楼双人套餐", "1050", TsouGroupDetailsActivity.class },
				{ "needs", "105", "供应二手笔记本电脑", "1062", TsouNeedsDetailsActivity.class },
				{ "show", "108", "杭州国际动漫节", "1098", TsouShowDetailsActivity.class } };
		for (Object[] c : cases) {
			Activity activity = open((String) c[0], "0", (String) c[1], "列表");
			XListView list = loaded(activity.getWindow().getDecorView(), 1);
			tap(list, 0, (String) c[2]);
			Intent details = next(activity);
			assertEquals(c[0] + " details", ((Class<?>) c[4]).getName(), details.getComponent().getClassName());
			// The details intent must carry the tapped item's id as ExtraID.
			assertEquals(c[0] + " id", c[3], details.getStringExtra("ExtraID"));
		}
		// product and group rows show their prices
		XListView products = loaded(open("product", "0", "103", "特色商品").getWindow().getDecorView(), 1);
		// The price keeps the server's one decimal behind the currency sign: 30.0 shows as ￥30.0.
		assertNotNull(find(row(products, 0), "￥30.0"));
		// news rows show the server's time whole, without its ".0"
		XListView news = loaded(open("news", "0", "101", "新闻资讯").getWindow().getDecorView(), 1);
		assertNotNull(find(row(news, 0), "2025-12-31 05:00:00"));
	}

	@Test
	public void theFooterLoadsPageAfterPageUntilTheServerAnswersEmpty() {
		Activity activity = open("news", "0", "101", "新闻资讯");
		XListView list = loaded(activity.getWindow().getDecorView(), 10);
		assertEquals(10, adapter(list).getList().size());
		// The footer is the adapter's last position, after every data row.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		TextView hint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		// Each footer click asks for the next page: 10 + 10 = 20, then 20 + 5 = 25, so this
		// channel holds 25 items in pages of ten.
		footer.performClick();
		loaded(activity.getWindow().getDecorView(), 20);
		footer.performClick();
		loaded(activity.getWindow().getDecorView(), 25);
		// A fourth click brings an empty page, so the hint turns to the done text and the count
		// stays 25.
		footer.performClick();
		String done = activity.getString(R.string.xlistview_footer_hint_done);
		TestSupport.waitFor(() -> done.equals(hint.getText().toString()));
		assertEquals(25, adapter(list).getList().size());
	}

	@Test
	public void aFailedLoadOffersARetryAndAnEmptyAnswerSaysSo() {
		// With the network off the first load fails and the help text offers a retry.
		TestSupport.offline();
		Activity activity = open("show", "0", "108", "展会信息");
		String retry = activity.getString(R.string.data_load_try);
		TestSupport.waitFor(() -> retry.equals(help(activity)));
		TestSupport.wifi();
		// Tapping the help text once the network is back reloads the first page.
		activity.findViewById(R.id.listHelpText).performClick();
		loaded(activity.getWindow().getDecorView(), 10);

		// Search takes its keyword from Extra; a keyword with no match gives the empty message
		// rather than the retry one.
		Intent search = new Skip(mActivity).getListIntent("search", "", "", "搜索").putExtra("Extra", "没有这样的词").putExtra("DATA", false);
		Activity empty = open(search);
		String nothing = empty.getString(R.string.data_load_empty);
		TestSupport.waitFor(() -> nothing.equals(help(empty)));
	}

	@Test
	public void searchResultsOpenTheirItemsAndTheListSearchBoxReloadsWithTheKeyword() {
		Intent intent = new Skip(mActivity).getListIntent("search", "", "", "搜索").putExtra("Extra", "西湖").putExtra("DATA", false);
		Activity activity = open(intent);
		XListView list = loaded(activity.getWindow().getDecorView(), 1);
		// Search results use their own adapter, not the one of a channel type.
		assertTrue(adapter(list) instanceof SearchListAdapter);
		TsouBean item = (TsouBean) adapter(list).getItem(0);
		String title = item.getTitle();
		assertTrue(title.contains("西湖"));
		// The first result is a news item, so the tap opens news details with that item's id.
		tap(list, 0, title);
		Intent details = next(activity);
		assertEquals(TsouNewsDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(item.getIid(), details.getStringExtra("ExtraID"));

		// a news channel with typeid 100 shows the search box
		Activity news = open("news", "100", "101", "新闻资讯");
		XListView all = loaded(news.getWindow().getDecorView(), 10);
		((EditText) news.findViewById(R.id.search_EditText)).setText("西湖");
		// Searching reloads the list with the keyword: fewer than the ten unfiltered rows, each
		// with the keyword in its title.
		news.findViewById(R.id.search_part).performClick();
		TestSupport.waitFor(() -> adapter(all).getList().size() > 0 && adapter(all).getList().size() < 10);
		for (Object bean : adapter(all).getList())
			assertTrue(((TsouBean) bean).getTitle().contains("西湖"));
	}

	@Test
	public void needsSwitchToDemandAndPublish() {
		Activity activity = open("needs", "0", "105", "供求信息");
		XListView list = loaded(activity.getWindow().getDecorView(), 1);
		assertNotNull(find(row(list, 0), "供应二手笔记本电脑"));
		RadioGroup types = (RadioGroup) activity.findViewById(R.id.needs_view);
		// The second radio button switches to the other needs type; the list reloads and its first
		// item comes from that type.
		types.getChildAt(1).performClick();
		TestSupport.waitFor(() -> adapter(list).getList().size() > 0 && "求购二手自行车".equals(((TsouBean) adapter(list).getItem(0)).getTitle()));

		Button right = (Button) activity.findViewById(R.id.main_right_btn);
		// On the needs list the right button is shown and opens the publish form for the same
		// channel 105.
		assertEquals(View.VISIBLE, right.getVisibility());
		right.performClick();
		Intent post = next(activity);
		assertEquals(EditNeedsFbActivity.class.getName(), post.getComponent().getClassName());
		assertEquals("105", post.getStringExtra("ExtraChid"));
		// back from posting: the list loads again
		shadowOf(activity).receiveResult(post, Activity.RESULT_OK, null);
		// Coming back with RESULT_OK empties the list at once, before the reload fills it again.
		assertEquals(0, adapter(list).getList().size());
		loaded(activity.getWindow().getDecorView(), 1);
	}

	@Test
	public void menuChannelsShowTheirSubChannels() {
		Activity menu = open("menu", "0", "109", "便民服务");
		ViewPager pager = (ViewPager) menu.findViewById(R.id.viewPager);
		// The pager gets its adapter once the sub-channels arrive; channel 109 has two, one tab
		// each.
		TestSupport.waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		RadioGroup tabs = (RadioGroup) menu.findViewById(R.id.radioGroup);
		assertEquals("便民资讯", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("便民电话", ((TextView) tabs.getChildAt(1)).getText().toString());
		View ads = menu.findViewById(R.id.adLayout);
		// The ad banner becomes visible only after its data arrives, so this is waited for.
		TestSupport.waitFor(() -> ads.getVisibility() == View.VISIBLE);
		// Each pager page holds its own list, so the first page's list is looked up under that
		// page rather than the whole window.
		XListView first = loaded(pager.getChildAt(0), 1);
		assertEquals("水电气缴费指南", ((TsouBean) adapter(first).getItem(0)).getTitle());

		// With typeid 1 the menu channel lists its sub-channels as rows; tapping one opens a list
		// of that sub-channel's chid and type.
		Activity column = open("menu", "1", "110", "生活栏目");
		XListView list = loaded(column.getWindow().getDecorView(), 2);
		tap(list, 0, "生活资讯");
		Intent sub = next(column);
		assertEquals(TsouListActivity.class.getName(), sub.getComponent().getClassName());
		assertEquals("1101", sub.getStringExtra("ExtraChid"));
		assertEquals("news", sub.getStringExtra("ExtraType"));
	}

	@Test
	public void aLoggedInTapOnTheCommentListsHeaderOrFooterRowDoesNothing() {
		AppShareData.userId = "2";
		List<AsyncResult<Integer>> sent = new ArrayList<AsyncResult<Integer>>();
		// Posts one comment as user 2 so the list has a row; the callback only records that the
		// server answered.
		new Async(mActivity).taskSendReport("1001", "news", "西湖", "好地方", null, (type, result, from) -> sent.add(result));
		TestSupport.waitFor(() -> !sent.isEmpty());
		Activity a = Robolectric.buildActivity(DetailCommentActivity.class,
				new Intent(mActivity, DetailCommentActivity.class).putExtra("ExtraType", "news").putExtra("ExtraChid", "1001").putExtra("isShowKb", 1)).setup().get();
		XListView list = loaded(a.getWindow().getDecorView(), 1);
		int footer = list.getAdapter().getCount() - 1;
		// Item clicks on the footer position and on header position 0, with a null view, must not
		// start a reply, so the box stays empty.
		list.performItemClick(list.getAdapter().getView(footer, null, list), footer, 0);
		list.performItemClick(null, 0, 0);
		EditText box = (EditText) a.findViewById(R.id.et_comments);
		assertEquals("", box.getText().toString());
	}

	@Test
	public void afterTheSecondPageATapRepliesToTheTappedCommentsAuthor() {
		List<AsyncResult<Integer>> sent = new ArrayList<AsyncResult<Integer>>();
		// Eleven comments, the first by user 2 and ten by user 8, so they span two pages of ten.
		for (int i = 0; i < 11; i++) {
			AppShareData.userId = i == 0 ? "2" : "8";
			new Async(mActivity).taskSendReport("1001", "news", "西湖", "评论" + i, null, (type, result, from) -> sent.add(result));
			final int n = i + 1;
			// n is copied because the lambda needs an effectively final value; waiting after each
			// post keeps them in sending order.
			TestSupport.waitFor(() -> sent.size() == n);
		}
		// A third user reads, so neither author is the viewer.
		AppShareData.userId = "9";
		Activity a = Robolectric.buildActivity(DetailCommentActivity.class,
				new Intent(mActivity, DetailCommentActivity.class).putExtra("ExtraType", "news").putExtra("ExtraChid", "1001").putExtra("isShowKb", 1)).setup().get();
		XListView list = loaded(a.getWindow().getDecorView(), 10);
		// Clicking the footer view loads the second page with the eleventh comment.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		loaded(a.getWindow().getDecorView(), 11);
		EditText box = (EditText) a.findViewById(R.id.et_comments);
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		// Row 0 is the newest comment, by user 8, so tapping it starts a reply to that author.
		assertEquals("@8", box.getText().toString());
		list.performItemClick(row(list, 10), list.getHeaderViewsCount() + 10, 0);
		// Row 10 is the oldest, by user 2, whose author may show as the id or as a display name,
		// so either is accepted.
		assertTrue(box.getText().toString().matches("@(2|测试用户)"));
	}
}
