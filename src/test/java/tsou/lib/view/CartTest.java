/*
 * Drives the shop flow through real screens under Robolectric. Product details add to the cart and
 * buy, and the cart lists, totals and deletes lines. Ordering goes through the address list into
 * the orders screen, and order details offer payment or receipt confirmation. Each step builds the
 * next activity from the intent the previous screen started, pausing the earlier screen where the
 * real lifecycle would. Asynchronous loads are waited on through TestSupport rather than read at
 * once.
 */
package tsou.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tsou.TestSupport;
import tsou.lib.R;
import tsou.lib.activity.MainOrderActivity;
import tsou.lib.activity.MainShopcartActivity;
import tsou.lib.activity.TsouAddressActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.activity.TsouProductDetailsActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.AppShareData;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.Skip;
import tsou.widget.XListView;

/**
 * Cart, delivery address and orders (issue 10), against the server stand-in, as the screens open each other.
 * The seed user "2" has an empty cart, address 901 and the paid and sent order 202512200902 (lines 1038 x2, 1039).
 * Seed products: 1038 西湖龙井茶250克 at 30.0, 1039 杭州丝绸围巾 at 42.0.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
	/**
	 * Application context for intents and for Async calls that need no screen.
	 */
	private Application mApp;

	@Before
	public void setUp() {
		TestSupport.server();
		AppShareData.userId = "2";
		// These statics outlive a single test, so they are reset here instead of depending on the
		// order tests run in.
		StaticConstant.cartAdd = false;
		StaticConstant.isBuying = false;
		mApp = RuntimeEnvironment.getApplication();
	}

	/** Product details: add to cart (a repeat is refused), buy opens the cart, which lists the line. */
	@Test
	public void productDetailsAddToCartAndBuy() {
		// The product list is opened through Skip as a channel would open it, so the details
		// intent comes from the list's own item handling.
		ActivityController<TsouListActivity> productsScreen = Robolectric.buildActivity(TsouListActivity.class,
				new Skip(mApp).getListIntent("product", "0", "103", "特色商品")).setup();
		Activity products = productsScreen.get();
		// Waits for the seed's ten products; row 0 is product 1038.
		XListView list = rows(products, 10);
		// performItemClick takes an adapter position, so the header count is added to reach data
		// row 0.
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		Intent details = shadowOf(products).getNextStartedActivity();
		assertEquals(TsouProductDetailsActivity.class.getName(), details.getComponent().getClassName());
		// Pausing the list mirrors the real lifecycle while the details screen covers it.
		productsScreen.pause();
		ActivityController<TsouProductDetailsActivity> productScreen = Robolectric.buildActivity(TsouProductDetailsActivity.class, details).setup();
		Activity product = productScreen.get();
		// Lets the details screen's pending work run before its buttons are pressed.
		TestSupport.settle();

		product.findViewById(R.id.btn_add_cart).performClick();
		TestSupport.waitFor(() -> "已成功添加至购物车".equals(ShadowToast.getTextOfLatestToast()));
		// The second add of the same product gets a different toast, so the cart still holds a
		// single line.
		product.findViewById(R.id.btn_add_cart).performClick();
		TestSupport.waitFor(() -> "不能重复购买".equals(ShadowToast.getTextOfLatestToast()));

		product.findViewById(R.id.btn_buy).performClick();
		// Buy starts the cart screen only after an asynchronous step, so the test waits for a
		// started intent before consuming it.
		TestSupport.waitFor(() -> shadowOf(product).peekNextStartedActivity() != null);
		Intent cartIntent = shadowOf(product).getNextStartedActivity();
		assertEquals(MainShopcartActivity.class.getName(), cartIntent.getComponent().getClassName());
		productScreen.pause();
		Activity cart = Robolectric.buildActivity(MainShopcartActivity.class, cartIntent).setup().get();
		// Exactly one line, since the refused repeat added nothing.
		XListView lines = rows(cart, 1);
		assertEquals("西湖龙井茶250克", text(row(lines, 0), R.id.proTitle));
	}

	/** Cart: lines with price and number, check/uncheck and the total, delete a line, the orders button, nothing checked. */
	@Test
	public void cartLinesTotalAndDelete() {
		// User 2's cart starts empty, so afterwards it holds 1038 and 1039 with number 1 each.
		addToCart("1038", "1039");
		Activity cart = Robolectric.buildActivity(MainShopcartActivity.class, new Intent(mApp, MainShopcartActivity.class).putExtra("ExtraHasBack", true)).setup().get();
		XListView list = rows(cart, 2);
		assertEquals("购物车", text(cart.getWindow().getDecorView(), R.id.main_title_tv));
		assertEquals("单价：30.0元", text(row(list, 0), R.id.proPrice));
		assertEquals("数量：1", text(row(list, 0), R.id.num));
		// Both lines start checked, so the total is 30.0 + 42.0 = 72.00, shown with two decimals.
		assertTotal(cart, "合计：72.00元");

		CheckBox second = (CheckBox) row(list, 1).findViewById(R.id.checkBox);
		// Unchecking 1039 takes its 42.0 off: 72.00 - 42.00 = 30.00; checking it again restores
		// 72.00.
		second.performClick();
		assertTotal(cart, "合计：30.00元");
		second.performClick();
		assertTotal(cart, "合计：72.00元");

		// delete the first line: Cart_Del, the list reloads with the second only
		row(list, 0).findViewById(R.id.delete).performClick();
		// Deleting goes to the server and the list reloads, so the test waits for the single
		// remaining row, and the total is then 42.00 alone.
		TestSupport.waitFor(() -> count(list) == 1 && "杭州丝绸围巾".equals(text(row(list, 0), R.id.proTitle)));
		assertTotal(cart, "合计：42.00元");

		// nothing checked: refused
		((CheckBox) row(list, 0).findViewById(R.id.checkBox)).performClick();
		// With the only line unchecked there is nothing to order, so the button only toasts and
		// starts no activity.
		cart.findViewById(R.id.btnOrder).performClick();
		assertEquals("您还没有选择任何商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cart).getNextStartedActivity());

		// the right button "订单" opens the orders
		Button right = (Button) cart.findViewById(R.id.main_right_btn);
		assertEquals("订单", right.getText().toString());
		right.performClick();
		// getNextStartedActivity consumes the intent; the refused order left none queued, so this
		// is the orders screen.
		assertEquals(MainOrderActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Order from the cart through the address list: a new address is added and chosen, the checked line becomes
	 * the order, the unchecked one stays in the cart; the orders screen shows the order, its details offer payment.
	 */
	@Test
	public void orderFromAddressListAndPay() {
		addToCart("1038", "1039");
		Activity cart = Robolectric.buildActivity(MainShopcartActivity.class, new Intent(mApp, MainShopcartActivity.class)).setup().get();
		XListView lines = rows(cart, 2);
		((CheckBox) row(lines, 1).findViewById(R.id.checkBox)).performClick();
		// Only 1038 stays checked; ordering first opens the address list (type address) instead of
		// placing the order.
		cart.findViewById(R.id.btnOrder).performClick();
		Intent addressIntent = shadowOf(cart).getNextStartedActivity();
		assertEquals("address", addressIntent.getStringExtra("ExtraType"));

		Activity addresses = Robolectric.buildActivity(TsouListActivity.class, addressIntent).setup().get();
		// Seed address 901 is the only row before the new one is added.
		rows(addresses, 1);
		Button right = (Button) addresses.findViewById(R.id.main_right_btn);
		assertEquals("新增", right.getText().toString());
		right.performClick();
		// The form is started for a result so the address list can reload when it comes back.
		Intent newAddress = shadowOf(addresses).getNextStartedActivityForResult().intent;
		Activity form = Robolectric.buildActivity(TsouAddressActivity.class, newAddress).setup().get();
		((EditText) form.findViewById(R.id.realname)).setText("王五");
		((EditText) form.findViewById(R.id.tel)).setText("13900000001");
		((EditText) form.findViewById(R.id.postcode)).setText("310000");
		((EditText) form.findViewById(R.id.address)).setText("杭州市上城区河坊街8号");
		form.findViewById(R.id.main_right_btn).performClick();
		// Saving is asynchronous; the form finishes only after the save, with RESULT_OK.
		TestSupport.waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		// Robolectric does not pass results between activities built separately, so the result is
		// delivered by hand, which makes the list reload to two rows.
		shadowOf(addresses).receiveResult(newAddress, Activity.RESULT_OK, null);
		XListView list = rows(addresses, 2);
		assertEquals("王五", text(row(list, 1), R.id.realname));
		// The new address is row 1, after 901, so its adapter position is the header count plus
		// one.
		list.performItemClick(row(list, 1), list.getHeaderViewsCount() + 1, 0);
		// Lays the rows out again so the radio buttons show the new choice: the tapped row
		// checked, the other cleared.
		shadowOf(list).populateItems();
		assertTrue(((RadioButton) row(list, 1).findViewById(R.id.checkBox)).isChecked());
		assertFalse(((RadioButton) row(list, 0).findViewById(R.id.checkBox)).isChecked());

		// Placing the order uses the checked cart line and the chosen address; success toasts and
		// opens the orders screen.
		addresses.findViewById(R.id.btnOrder).performClick();
		TestSupport.waitFor(() -> "已成功生成一条订单".equals(ShadowToast.getTextOfLatestToast()));
		Intent ordersIntent = shadowOf(addresses).getNextStartedActivity();
		assertEquals(MainOrderActivity.class.getName(), ordersIntent.getComponent().getClassName());
		TestSupport.settle();

		// the unchecked line is back in the cart, alone
		Activity cartAgain = Robolectric.buildActivity(MainShopcartActivity.class, new Intent(mApp, MainShopcartActivity.class)).setup().get();
		// Only the unchecked 1039 remains, as the ordered line left the cart.
		XListView rest = rows(cartAgain, 1);
		assertEquals("杭州丝绸围巾", text(row(rest, 0), R.id.proTitle));

		// the new order is listed (newest first) with the checked line's total; its details offer payment
		Activity orders = Robolectric.buildActivity(MainOrderActivity.class, ordersIntent).setup().get();
		// Two orders now, the new one and the seed 202512200902.
		XListView orderList = rows(orders, 2);
		View order = row(orderList, 0);
		// The order holds only the checked line: 1038 at 30.0, number 1.
		assertEquals("30.0元", text(order, R.id.totalCost));
		// Kept to check that the payment page is asked for this exact order number.
		String ordernum = text(order, R.id.orderNum);
		orderList.performItemClick(order, orderList.getHeaderViewsCount(), 0);
		Intent detailsIntent = shadowOf(orders).getNextStartedActivity();
		Activity details = Robolectric.buildActivity(TsouListActivity.class, detailsIntent).setup().get();
		XListView detailLines = rows(details, 1);
		// The address header fills in separately from the lines, so it is waited for.
		TestSupport.waitFor(() -> "王五".equals(text(details.getWindow().getDecorView(), R.id.name)));
		assertEquals("杭州市上城区河坊街8号", text(details.getWindow().getDecorView(), R.id.address));
		assertEquals("西湖龙井茶250克", text(row(detailLines, 0), R.id.proTitle));
		// Order lines cannot be deleted, so the delete button shared with the cart row is hidden
		// here.
		assertEquals(View.GONE, row(detailLines, 0).findViewById(R.id.delete).getVisibility());

		Button pay = (Button) details.findViewById(R.id.main_right_btn);
		assertEquals("付款", pay.getText().toString());
		pay.performClick();
		Intent web = shadowOf(details).getNextStartedActivity();
		assertEquals(WebViewShow.class.getName(), web.getComponent().getClassName());
		// Payment opens a web page whose URL ends with the order number as the str parameter.
		assertTrue(web.getStringExtra("ExtraWebUrl").endsWith("Alipay_Send?str=" + ordernum));
	}

	/** Order details of the seed's sent order: its lines and address header; confirming receipt. */
	@Test
	public void sentOrderDetailsConfirmReceipt() {
		Activity orders = Robolectric.buildActivity(MainOrderActivity.class, new Intent(mApp, MainOrderActivity.class)).setup().get();
		// Before any new order, user 2 has only the seed order.
		XListView orderList = rows(orders, 1);
		assertEquals("202512200902", text(row(orderList, 0), R.id.orderNum));
		orderList.performItemClick(row(orderList, 0), orderList.getHeaderViewsCount(), 0);
		Activity details = Robolectric.buildActivity(TsouListActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
		XListView lines = rows(details, 2);
		View header = details.getWindow().getDecorView();
		TestSupport.waitFor(() -> "测试用户".equals(text(header, R.id.name)));
		assertEquals("杭州市西湖区文三路1号", text(header, R.id.address));
		// Seed total: 1038 x2 at 30.0 = 60.0, plus 1039 at 42.0, gives 102.0.
		assertEquals("102.0", text(header, R.id.totalCost));
		// Row 0 is the 1038 line with its number 2.
		assertEquals("数量：2", text(row(lines, 0), R.id.num));

		Button confirm = (Button) details.findViewById(R.id.main_right_btn);
		assertEquals("确认收货", confirm.getText().toString());
		confirm.performClick();
		// Confirmation goes through an alert dialog; only its positive button sends the request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
		// On success the details screen finishes itself.
		assertTrue(details.isFinishing());

		// the order is now completed: a second confirmation is refused by the server
		Activity again = Robolectric.buildActivity(MainOrderActivity.class, new Intent(mApp, MainOrderActivity.class)).setup().get();
		XListView list = rows(again, 1);
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		Activity done = Robolectric.buildActivity(TsouListActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		// Reopened, the completed order's right button shows the finished label instead of the
		// confirm action.
		assertEquals("交易已完成", ((Button) done.findViewById(R.id.main_right_btn)).getText().toString());
	}

	/** Puts products in the user's cart as the details screens do. */
	private void addToCart(String... proids) {
		for (String proid : proids) {
			// An array holds the flag because the callback lambda may only capture effectively
			// final locals.
			final boolean[] done = { false };
			// Typeid "0" as the details screen passes it; the callback sets the flag whatever the
			// result, so a failure still ends the wait.
			new Async(mApp).taskAddToShoppingCart("0", proid, (type, result, from) -> done[0] = true);
			TestSupport.waitFor(() -> done[0]);
		}
	}

	private static void assertTotal(Activity a, String total) {
		// The total is recomputed after loads and clicks, so it is waited for rather than read
		// once.
		TestSupport.waitFor(() -> total.equals(text(a.getWindow().getDecorView(), R.id.tvTotal)));
	}

	private static int count(XListView list) {
		// The list's adapter wraps the data adapter with header and footer; the wrapped count is
		// the data rows only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Waits until the screen's list holds n rows and lays them out. */
	private static XListView rows(Activity a, int n) {
		XListView list = (XListView) a.findViewById(R.id.xListView);
		// The wait holds until the count is exactly n, not at least n, so an extra or missing row
		// keeps it waiting.
		TestSupport.waitFor(() -> list.getAdapter() != null && count(list) == n);
		// Lays the rows out so getChildAt can find them.
		shadowOf(list).populateItems();
		return list;
	}

	private static View row(XListView list, int i) {
		shadowOf(list).populateItems();
		// Children are only the laid-out rows, so the data index is shifted by the headers and the
		// first visible position: with one header and position 0, data row 1 is child 2.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
