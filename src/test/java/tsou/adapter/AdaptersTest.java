/*
 * Tests list adapters and LineView under Robolectric by feeding them beans parsed from JSON built
 * here and reading back the views they produce. Each test gets a freshly reset test server, a bare
 * Activity to host the views and a ListView to pass to getView as the parent. page() gives an
 * adapter its type before its data, and titles() draws every row and collects the texts that carry
 * the item-title prefix. Static background settings that a test changes are reset in tearDown.
 */
package tsou.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tsou.TestSupport;
import tsou.activity.xfhangzhou.ui.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.view.LineView;

/**
 * The list rows as TsouListView joins them (setType, a page of the server's items, getView with recycled rows)
 * and the home page's LineView.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
	/**
	 * Host for the views: titles() and line() set views as its content, so they are attached to a
	 * window and clicks can start activities.
	 */
	private Activity mActivity;
	/**
	 * Parent handed to getView in place of the real list.
	 */
	private ListView mParent;

	@Before
	public void setUp() {
		TestSupport.server();
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		mParent = new ListView(mActivity);
	}

	@After
	public void tearDown() {
		// Resets the statics that newsRowsWithAlternatingBackgroundsColourTheirText changes, since
		// statics outlive a single test within the run.
		TsouConfig.LISTVIEW_HAS_DIFFERENT_BG = false;
		TsouRescourse.drawable.LIST_VIEW_EVEN_BG = -1;
		TsouRescourse.drawable.LIST_VIEW_ODD_BG = -1;
	}

	/** n items of a channel as the server answers them: "logo" 0.gif for none, as in the JSON text given. */
	private static String items(String chid, int n) {
		// Single-quoted JSON is accepted by Gson's lenient parsing; items("106", 2) gives two
		// objects with ids 0 and 1, titles 条目0 and 条目1, and logos item0.png and item1.png.
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < n; i++)
			json.append(i == 0 ? "" : ",").append("{'id':'").append(i).append("','chid':'").append(chid).append("','chid1':'").append(chid)
					.append("','title':'条目").append(i).append("','logo':'item").append(i)
					.append(".png','content':'内容','des':'介绍','tel':'0571','address':'杭州','regtime':'2025-12-31 05:00:00.0'}");
		return json.append("]").toString();
	}

	private static <T> List<T> beans(Class<T[]> type, String json) {
		// The ArrayList copy gives a resizable list rather than the fixed-size view that
		// Arrays.asList returns.
		return new ArrayList<T>(Arrays.asList(new Gson().fromJson(json, type)));
	}

	private static <T extends TsouBean> TsouAdapter<T> page(TsouAdapter<T> adapter, String type, String typeid, List<T> data) {
		// Type and typeid go in before the data, the order the list screen uses; returning the
		// adapter lets a test build and fill one in a single expression.
		adapter.setType(type, typeid);
		adapter.refresh(data);
		return adapter;
	}

	private static List<String> texts(View v, List<String> into) {
		// isShown is true only for views attached to a window, which is why titles() sets each row
		// as content before reading its texts.
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
			into.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), into);
		return into;
	}

	/** The titles the rows show, each row drawn into the list in turn as ListView does. */
	private List<String> titles(TsouAdapter<?> adapter) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// No convertView is passed here; drawing into a recycled row is tested separately with
			// the blog and image adapters.
			View row = adapter.getView(i, null, mParent);
			mActivity.setContentView(row);
			// Only texts with the title prefix count, so a row holding two items adds both titles
			// in order and all other fields are ignored.
			for (String text : texts(row, new ArrayList<String>()))
				if (text.startsWith("条目"))
					titles.add(text);
		}
		return titles;
	}

	private static List<String> expected(int n) {
		List<String> titles = new ArrayList<String>();
		// expected(3) is [条目0, 条目1, 条目2], the titles that items() produces.
		for (int i = 0; i < n; i++)
			titles.add("条目" + i);
		return titles;
	}

	@Test
	public void aBlogRowReusedFromARowWithoutLogoShowsTheNextLogo() {
		List<BlogBean> data = beans(BlogBean[].class, items("106", 2));
		// With logo 0.gif the first row hides its image; when that row is handed back as
		// convertView for item 1, whose logo is item1.png, the image must be shown again.
		data.get(0).setLogo("0.gif");
		TsouAdapter<BlogBean> adapter = page(new BlogAdapter(mActivity), "blog", "0", data);
		View row = adapter.getView(0, null, mParent);
		assertEquals(View.GONE, row.findViewById(R.id.news_item_image).getVisibility());
		row = adapter.getView(1, row, mParent);
		assertEquals(View.VISIBLE, row.findViewById(R.id.news_item_image).getVisibility());
	}

	@Test
	public void companyRowsOfTypeTenAnd400ShowEveryItemTwoARow() {
		for (String typeid : new String[] { "10", "400" }) {
			TsouAdapter<ImageListBean> adapter = page(new CompanyAdapter(mActivity), "company", typeid, beans(ImageListBean[].class, items("102", 5)));
			// Five items at two to a row make 3 rows, the last holding one item; all five titles
			// must still appear, once each and in order.
			assertEquals(typeid, 3, adapter.getCount());
			assertEquals(typeid, expected(5), titles(adapter));
		}
	}

	@Test
	public void companyRowCountStaysTheSameWhenRowsAreDrawn() {
		TsouAdapter<ImageListBean> adapter = page(new CompanyAdapter(mActivity), "company", "0", beans(ImageListBean[].class, items("70834", 4)));
		// Drawing a row must not change the row count the list has already read.
		int count = adapter.getCount();
		adapter.getView(0, null, mParent);
		assertEquals(count, adapter.getCount());
	}

	@Test
	public void companyChannelsDrawnOneARowShowEveryItem() {
		for (String chid : new String[] { "70828", "70795" }) {
			TsouAdapter<ImageListBean> adapter = page(new CompanyAdapter(mActivity), "company", "0", beans(ImageListBean[].class, items(chid, 4)));
			// One row is drawn before titles() runs, as a list would draw it, and all four titles
			// must still appear afterwards.
			adapter.getView(0, null, mParent);
			assertEquals(chid, expected(4), titles(adapter));
		}
	}

	/** Two rows of the two-column image list: the first row's items have prices, the second's do not. */
	private View secondRowReusingTheFirst() {
		// Items 1 and 2 carry price2 while items 3 and 4 have none, so row 0 shows 条目0 and 条目1
		// with their prices and row 1 shows two items without prices.
		List<ImageListBean> data = beans(ImageListBean[].class,
				"[{'id':'1','chid':'103','title':'条目0','logo':'a.png','price2':'30.0'},{'id':'2','chid':'103','title':'条目1','logo':'b.png','price2':'42.0'},"
						+ "{'id':'3','chid':'103','title':'条目2','logo':'c.png'},{'id':'4','chid':'103','title':'条目3','logo':'d.png'}]");
		TsouAdapter<ImageListBean> adapter = page(new ImageAdapter(mActivity), "product", "1", data);
		View row = adapter.getView(0, null, mParent);
		assertEquals("￥30.0", ((TextView) row.findViewById(R.id.price)).getText().toString());
		assertEquals("￥42.0", ((TextView) row.findViewById(R.id.price1)).getText().toString());
		// Row 1 is drawn into row 0's view, so its price views still hold ￥30.0 and ￥42.0 unless
		// the adapter changes them.
		return adapter.getView(1, row, mParent);
	}

	@Test
	public void aTwoColumnImageRowHidesTheLeftPriceOfAnItemWithoutOne() {
		assertEquals(View.GONE, secondRowReusingTheFirst().findViewById(R.id.price).getVisibility());
	}

	@Test
	public void aTwoColumnImageRowHidesTheRightPriceOfAnItemWithoutOne() {
		assertEquals(View.GONE, secondRowReusingTheFirst().findViewById(R.id.price1).getVisibility());
	}

	@Test
	public void aColumnWithDescriptionsShowsItsChannels() {
		TsouAdapter<ChannelBean> adapter = page(new ListColumnAdapter(mActivity), "menu", "1", beans(ChannelBean[].class, items("71810", 2)));
		View row = adapter.getView(1, null, mParent);
		TextView des = (TextView) row.findViewById(R.id.item_des);
		assertEquals(View.VISIBLE, des.getVisibility());
		// The expected text Tips is not the des field, which items() fills with 介绍.
		assertEquals("Tips", des.getText().toString());
	}

	@Test
	public void columnRowsOfThreeCountTheRowsBeforeAndAfterTheyAreDrawn() {
		ListColumnAdapter adapter = new ListColumnAdapter(mActivity);
		// calc2 is given the parent before any data is set.
		adapter.calc2(mParent);
		page(adapter, "menu", "1", beans(ChannelBean[].class, items("70845", 7)));
		// Seven channels at three to a row make 3 rows, holding 3, 3 and 1 channels.
		assertEquals(3, adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++)
			assertNotNull(adapter.getView(i, null, mParent));
		assertEquals(3, adapter.getCount());
	}

	@Test
	public void newsRowsWithAlternatingBackgroundsColourTheirText() {
		// Any two distinct drawables serve as the even and odd row backgrounds here.
		TsouConfig.LISTVIEW_HAS_DIFFERENT_BG = true;
		TsouRescourse.drawable.LIST_VIEW_EVEN_BG = R.drawable.blog_time;
		TsouRescourse.drawable.LIST_VIEW_ODD_BG = R.drawable.news_default;
		TsouAdapter<NewsListBean> adapter = page(new NewsListAdapter(mActivity), "news", "0", beans(NewsListBean[].class, items("70792", 2)));
		// Position 1 is an odd row.
		View row = adapter.getView(1, null, mParent);
		assertEquals("条目1", ((TextView) row.findViewById(R.id.news_item_title)).getText().toString());
		// The alternating background is set on the title's parent, while the row's root view keeps
		// none.
		assertNotNull(((View) row.findViewById(R.id.news_item_title).getParent()).getBackground());
		assertNull(row.getBackground());
	}

	private LineView line(int channels) {
		StringBuilder json = new StringBuilder("[");
		// Channel i gets chid "10" + i, so five channels have chids 100 to 104 and titles 栏目0 to
		// 栏目4.
		for (int i = 0; i < channels; i++)
			json.append(i == 0 ? "" : ",").append("{'chid':'10").append(i).append("','chid1':'0','type':'news','typeid':'0','title':'栏目").append(i)
					.append("','logo':'ch").append(i).append(".png'}");
		LineView line = new LineView(mActivity);
		AsyncResult<ChannelBean> result = new AsyncResult<ChannelBean>();
		result.list = beans(ChannelBean[].class, json.append("]").toString());
		// LineView takes its channels wrapped in an AsyncResult, the form in which a server answer
		// arrives.
		line.setDataSource(result);
		// Attaching the view lets its clicks start activities through the host.
		mActivity.setContentView(line.getView());
		return line;
	}

	@Test
	public void lineViewShowsFourChannelsWhenThereAreFourAndNoMoreImagesThanChannels() {
		LineView line = line(5);
		// With five channels image1 is shown, and image4 opens chid 103, the fourth channel.
		assertEquals(View.VISIBLE, line.findViewById(R.id.image1).getVisibility());
		line.findViewById(R.id.image4).performClick();
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals("103", intent.getStringExtra("ExtraChid"));

		line = line(2);
		// With two channels image1 and image4 are hidden, and image3 opens chid 101, the second
		// channel.
		assertEquals(View.GONE, line.findViewById(R.id.image1).getVisibility());
		assertEquals(View.GONE, line.findViewById(R.id.image4).getVisibility());
		line.findViewById(R.id.image3).performClick();
		intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals("101", intent.getStringExtra("ExtraChid"));
	}
}
