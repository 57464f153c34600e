/*
 * Checks how Async turns raw server answers into AsyncResult types, and how list answers are
 * parsed, paged and cached. Also checks how the list screen drives its own requests, all against a
 * local HttpServer whose canned bodies live in a static map keyed by request path. setUp starts
 * that server once, redirects http.proxyPort to it and builds a plain Activity as the Async
 * context, and tearDown puts the old port back. Each helper registers an answer, fires one Async
 * task whose listener drops the result into a list, then polls until that list is filled.
 */
package tsou.lib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import tsou.TestSupport;
import tsou.adapter.NewsListAdapter;
import tsou.lib.R;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouApplication;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.AsyncResult.ResultType;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.widget.XListView;

/**
 * Async's reading of the server's answers (through Protocol), the list types, paging and the cache; the list
 * screen's own requests (map search, taking unchecked lines out of the cart before an order, its menu's pages).
 * The answers come from a small fixture server that the proxy settings point at for these tests only.
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncTest {
	/**
	 * Canned bodies keyed by the request path after "/MobiSoft/" with any uid parameter removed;
	 * the map is static and never cleared, so an entry stays visible to later tests until
	 * overwritten, and a null value is served like a missing one.
	 */
	private static final Map<String, String> ANSWERS = new HashMap<String, String>();
	/**
	 * Created on the first setUp and kept in a static field so later tests reuse it; port 0 lets
	 * the system pick a free port, which setUp reads back.
	 */
	private static HttpServer sFixture;
	private String mProxyPort;
	private Activity mActivity;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		if (sFixture == null) {
			sFixture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			sFixture.createContext("/", exchange -> {
				String uri = exchange.getRequestURI().toString();
				// Example: "/MobiSoft/Fav_Add?type=news&id=7&uid=2" gives the key
				// "Fav_Add?type=news&id=7"; the offset 10 is the length of "/MobiSoft/".
				String body = ANSWERS.get(uri.substring(uri.indexOf("/MobiSoft/") + 10).replaceAll("[?&]uid=[^&]*", ""));
				byte[] bytes = (body == null ? "" : body).getBytes("UTF-8");
				// An unknown key answers 404, and an empty body is sent with length -1, which
				// HttpServer takes as no body at all, so an answer of "" arrives as an empty 200.
				exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			});
			sFixture.start();
		}
		// The previous value is kept so tearDown can restore it and requests outside these tests
		// stop reaching the fixture.
		mProxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(sFixture.getAddress().getPort()));
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		System.setProperty("http.proxyPort", mProxyPort);
	}

	/**
	 * Blocks until the task's listener has added its result; only the first result is read.
	 */
	private <T> AsyncResult<T> await(final List<AsyncResult<T>> box) {
		TestSupport.waitFor(() -> !box.isEmpty());
		return box.get(0);
	}

	/**
	 * Always the same favourite request for news item 7, so each call overwrites that single
	 * answer before running the task.
	 */
	private ResultType collect(String answer) {
		ANSWERS.put("Fav_Add?type=news&id=7", answer);
		List<AsyncResult<Integer>> box = new ArrayList<AsyncResult<Integer>>();
		new Async(mActivity).taskCollection("news", "7", (type, result, from) -> box.add(result));
		return await(box).type;
	}

	@Test
	public void statusAnswers() {
		// An empty body and unrecognised text fall into FAILED just like "0", whereas "[]" gets
		// its own EMPTY type.
		assertEquals(ResultType.SUCCESS, collect("1"));
		assertEquals(ResultType.FAILED, collect("0"));
		assertEquals(ResultType.REPEAT, collect("-1"));
		assertEquals(ResultType.FAILED, collect(""));
		assertEquals(ResultType.EMPTY, collect("[]"));
		assertEquals(ResultType.FAILED, collect("yes"));
	}

	private AsyncResult<TsouBean> list(String answer) {
		ANSWERS.put("News_List?chid=9&typeid=0&extra=&page=1", answer);
		List<AsyncResult<TsouBean>> box = new ArrayList<AsyncResult<TsouBean>>();
		new Async(mActivity).taskGetList("9", "news", "0", "", 1, (type, result, from) -> box.add(result));
		return await(box);
	}

	@Test
	public void listAnswers() {
		// One JSON item parses into a NewsListBean fetched from the network; "[]" gives EMPTY,
		// while a body that is not JSON and a 404 both give ERROR rather than FAILED.
		AsyncResult<TsouBean> ok = list("[{\"iid\":\"5\",\"title\":\"t\",\"logo\":\"0.gif\"}]");
		assertEquals(ResultType.SUCCESS, ok.type);
		assertEquals("5", ((NewsListBean) ok.list.get(0)).getIid());
		assertEquals(Async.LoadedFrom.NET, ok.loadedFrom);
		assertEquals(ResultType.EMPTY, list("[]").type);
		assertEquals(ResultType.ERROR, list("<html>").type);
		ANSWERS.remove("News_List?chid=9&typeid=0&extra=&page=1");
		assertEquals(ResultType.ERROR, list(null).type);
	}

	@Test
	public void commentAnswersAndMissingFields() {
		List<AsyncResult<Integer>> box = new ArrayList<AsyncResult<Integer>>();
		// The comment request is keyed without a query string, so its URL carries no query
		// parameters besides a possible uid; a numeric answer such as "12" counts as SUCCESS.
		ANSWERS.put("DisAll_Add", "12");
		new Async(mActivity).taskSendReport("7", "news", "title", "text", null, (type, result, from) -> box.add(result));
		assertEquals(ResultType.SUCCESS, await(box).type);
		box.clear();
		ANSWERS.put("DisAll_Add", "-1");
		new Async(mActivity).taskSendReport("7", "news", "title", "text", null, (type, result, from) -> box.add(result));
		assertEquals(ResultType.REPEAT, await(box).type);
		List<ResultType> types = new ArrayList<ResultType>();
		// An empty comment text yields PARAMS_NULL, and the type is read without waiting, so the
		// listener must already have been called before taskSendReport returns.
		new Async(mActivity).taskSendReport("7", "news", "title", "", null, (type, result, from) -> types.add(type));
		assertEquals(ResultType.PARAMS_NULL, types.get(0));
	}

	@Test
	public void listTypes() {
		// A search keyword suffixed with "||blog" resolves to the blog list type and a bare
		// keyword to the news type; order details share the cart's type, and company lists share
		// the product type.
		assertEquals(TypeConstant.getListType("search", "kw||blog"), TypeConstant.getListType("blog", ""));
		assertEquals(TypeConstant.getListType("search", "kw"), TypeConstant.getListType("news", ""));
		assertEquals(TypeConstant.getListType("orderdetial", ""), TypeConstant.getListType("shopping", ""));
		assertEquals(TypeConstant.getListType("company", ""), TypeConstant.getListType("product", ""));
		// Gson with the resolved type builds the concrete bean classes, including the boolean
		// ischecked of a cart line.
		List<?> blogs = new com.google.gson.Gson().fromJson("[{\"bid\":\"3\"}]", TypeConstant.getListType("search", "kw||blog"));
		assertEquals("3", ((BlogBean) blogs.get(0)).getBid());
		List<?> cart = new com.google.gson.Gson().fromJson("[{\"ischecked\":true}]", TypeConstant.getListType("shopping", ""));
		assertTrue(((ShoppingBean) cart.get(0)).isIschecked());
	}

	@Test
	public void adapterPaging() {
		NewsListAdapter adapter = new NewsListAdapter(mActivity);
		// The page index is the next page to load: it starts at 1 and each refresh appends its
		// items and advances by one, so two refreshes with one item each give index 3 and two
		// items, the same bean twice.
		assertEquals(1, adapter.getPageIndex());
		List<NewsListBean> page = new ArrayList<NewsListBean>();
		page.add(new NewsListBean());
		adapter.refresh(page);
		adapter.refresh(page);
		assertEquals(3, adapter.getPageIndex());
		assertEquals(2, adapter.getList().size());
		// clear drops the items and resets the index to 1.
		adapter.clear();
		assertEquals(1, adapter.getPageIndex());
		assertEquals(0, adapter.getCount());
	}

	@Test
	public void cacheAgeAndOfflineReads() {
		TsouApplication app = TsouApplication.sTsouApplication;
		AsyncResult<TsouBean> first = list("[{\"iid\":\"5\"}]");
		// The parent of a child path is the cache directory itself; the first list load is
		// expected to have written at least one file there.
		String key = new File(app.getCacheDir(), "x").getParent();
		File[] files = new File(key).listFiles();
		assertTrue(files.length > 0);
		String name = files[0].getName();
		// The age limit is 300000 ms, five minutes: a fresh file is within it, one backdated by
		// 400000 ms is past it, and a name with no file counts as expired too.
		assertFalse(app.isCacheDataFailure(name, 300000L));
		files[0].setLastModified(System.currentTimeMillis() - 400000L);
		assertTrue(app.isCacheDataFailure(name, 300000L));
		assertTrue(app.isCacheDataFailure("missing", 300000L));
		TestSupport.offline();
		// Offline, the "[]" answer is not used; the earlier single-item list comes back from the
		// cache instead.
		AsyncResult<TsouBean> cached = list("[]");
		assertEquals(Async.LoadedFrom.CACHE, cached.loadedFrom);
		assertEquals(first.list.size(), cached.list.size());
	}

	@Test
	public void aFailedLoadLeavesTheCachedListInPlace() {
		list("[{\"iid\":\"5\"}]");
		// The 404 gives ERROR but does not overwrite the cache written by the first load, so the
		// offline read still returns its one item as SUCCESS.
		assertEquals(ResultType.ERROR, list(null).type);
		TestSupport.offline();
		AsyncResult<TsouBean> cached = list(null);
		assertEquals(ResultType.SUCCESS, cached.type);
		assertEquals(1, cached.list.size());
	}

	@Test
	public void collectingWithoutNetworkFails() {
		// Even with "1" registered, an offline collection reports FAILED, the same type as a
		// refused one, not ERROR.
		TestSupport.offline();
		assertEquals(ResultType.FAILED, collect("1"));
	}

	@Test
	public void aRefusedCartAddSaysSo() {
		StaticConstant.isBuying = false;
		// "0" is a refusal; besides FAILED, the user sees the cart failure toast.
		ANSWERS.put("Cart_Add?id=7&isgroup=0", "0");
		List<AsyncResult<Integer>> box = new ArrayList<AsyncResult<Integer>>();
		new Async(mActivity).taskAddToShoppingCart("0", "7", (type, result, from) -> box.add(result));
		assertEquals(ResultType.FAILED, await(box).type);
		assertEquals("加入购物车失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theListsMapSearchShowsWhatTheServerFound() {
		// Map search is a global switch, reset in finally so later tests see it off; the key
		// carries the coordinates set here and the typed text percent-encoded as UTF-8.
		TsouConfig.IS_MAP_SEARCH = true;
		StaticConstant.latitude = 30.25;
		StaticConstant.longitude = 120.13;
		try {
			ANSWERS.put("Company_MapSearch?cid=121&km=1000&lat=30.25&lng=120.13&str=%E8%A5%BF%E6%B9%96", "[{\"id\":\"1026\",\"title\":\"杭州西湖旅行社\",\"logo\":\"0.gif\"}]");
			Activity companies = Robolectric.buildActivity(TsouListActivity.class, new Skip(mActivity).getListIntent("company", "8", "102", "企业黄页")).setup().get();
			((EditText) companies.findViewById(R.id.search_EditText)).setText("西湖");
			companies.findViewById(R.id.search_part).performClick();
			XListView list = (XListView) companies.findViewById(R.id.xListView);
			// Waits until the adapter holds more rows than its header and footer views, that is at
			// least one data row, and the first data row sits at index getHeaderViewsCount().
			TestSupport.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
			assertEquals("杭州西湖旅行社", ((TsouBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle());
		} finally {
			TsouConfig.IS_MAP_SEARCH = false;
		}
	}

	@Test
	public void anOrderIsNotMadeWhenTheUncheckedLinesCannotBeTakenOutOfTheCart() {
		AppShareData.userId = "2";
		ANSWERS.put("Address_List?chid=&typeid=0&extra=&page=1", "[{\"id\":\"901\",\"realname\":\"测试用户\",\"address\":\"杭州市西湖区文三路1号\"}]");
		ANSWERS.put("Cart_Del?id=31", "0");
		ANSWERS.put("Order_Add?addr=901", "1");
		ArrayList<ShoppingBean> unchecked = new ArrayList<ShoppingBean>();
		unchecked.add(new Gson().fromJson("{\"id\":\"31\",\"proid\":\"1039\",\"isGroup\":\"0\"}", ShoppingBean.class));
		Activity addresses = Robolectric.buildActivity(TsouListActivity.class,
				new Skip(mActivity).getListIntent("address", "0", "", "地址").putExtra("ExtraHasRight", true).putExtra("uncheckedList", unchecked)).setup().get();
		XListView list = (XListView) addresses.findViewById(R.id.xListView);
		TestSupport.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		addresses.findViewById(R.id.btnOrder).performClick();
		// The toast is awaited because the requests run after the click returns.
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("订单生成失败", ShadowToast.getTextOfLatestToast());
	}

	/** The menu's needs page: the title bar's right button publishes in that channel (the seed has no such menu). */
	@Test
	public void theRightButtonOfAMenusNeedsPagePublishes() {
		// The single-quoted JSON is turned into standard double quotes; its one channel, of type
		// needs with chid 9051, is what the page publishes into.
		ANSWERS.put("Channel_List?chid=905", "[{'chid':'9051','chid1':'905','title':'二手供求','type':'needs','typeid':'0','chstep':'2','logo':'0.gif'}]".replace('\'', '"'));
		Activity activity = Robolectric.buildActivity(TsouListActivity.class, new Skip(mActivity).getListIntent("menu", "0", "905", "服务")).setup().get();
		Button right = (Button) activity.findViewById(R.id.main_right_btn);
		// The label is awaited because it changes only once the channel list has loaded.
		TestSupport.waitFor(() -> "发布".equals(right.getText().toString()));
		right.performClick();
		ShadowActivity.IntentForResult post = shadowOf(activity).getNextStartedActivityForResult();
		assertNotNull("publishing was started", post);
		assertEquals(EditNeedsFbActivity.class.getName(), post.intent.getComponent().getClassName());
		// The publish screen gets the channel id from the served list, not the menu's own 905.
		assertEquals("9051", post.intent.getStringExtra("ExtraChid"));
	}
}
