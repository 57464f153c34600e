/*
 * Robolectric tests for accounts: login, registration, password recovery and change, the privacy
 * page, the personal center and its profile, comment, collection and share lists, and the
 * collection tab. One MainTabhostActivity per test is built on first use, and tabs are tapped on
 * it. A tab's screen is read from its LocalActivityManager, while screens that taps start are read
 * as intents and built by open(). Server data is set up through Async calls, with done() and
 * waitDone() pairing each call with its end. Where a test only needs a logged-in user, it sets the
 * static AppShareData user fields directly.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tsou.TestSupport;
import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.ZPLoginBean;
import tsou.lib.common.Async;
import tsou.lib.util.MyPreference;
import tsou.widget.XListView;

/**
 * Users: login, register, find password, privacy, the personal center and its screens, the collection tab,
 * through the tab host as the app opens them, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {
	/**
	 * These are indices of the bottom radio buttons: 1 shows the personal screen and 2 the
	 * collection screen.
	 */
	private static final int PERSONAL = 1, COLLECTION = 2;
	/**
	 * Built by host() and kept for the rest of the test. current() reads it directly, so host() or
	 * tab() must run before current() is called.
	 */
	private MainTabhostActivity mHost;

	@Before
	public void setUp() {
		TestSupport.server();
	}

	private MainTabhostActivity host() {
		if (mHost == null) {
			mHost = Robolectric.buildActivity(MainTabhostActivity.class).setup().get();
			TestSupport.settle();
		}
		return mHost;
	}

	// ---------------------------------------------------------------- helpers

	/** Taps a bottom tab; returns the screen the tab shows. */
	private Activity tab(int index) {
		((RadioGroup) host().findViewById(R.id.buttom_radioGroup)).getChildAt(index).performClick();
		TestSupport.settle();
		// The screen depends on the login state. With no userId the personal tab shows
		// LoadOrRegister, and with userId "2" it shows the personal center.
		return current();
	}

	private Activity current() {
		return mHost.getLocalActivityManager().getCurrentActivity();
	}

	private Intent next() {
		// Fails the test with a message when the tap started nothing, so callers can use the
		// intent directly.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		return intent;
	}

	private <T extends Activity> T open(Class<T> clazz, Intent intent) {
		assertEquals(clazz.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(clazz, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void login(Activity lor, String name, String password) {
		type(lor, R.id.load_userName_edit, name);
		type(lor, R.id.load_userPw_edit, password);
		// This only taps. The answer arrives asynchronously, so callers then wait for a toast, a
		// dialog, a field error or a screen change.
		lor.findViewById(R.id.userload_login).performClick();
	}

	private static String dialogMessage() {
		// settle lets the dialog raised by the tap appear before its message is read.
		TestSupport.settle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void waitToast(String text) {
		// Polls for exactly this toast text, because server answers arrive after the tap returns.
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs the seed user in from the Personal tab; returns the personal center the tab then shows. */
	private Activity loginFromPersonalTab() {
		Activity lor = tab(PERSONAL);
		login(lor, "test", "123456");
		// A successful login replaces the login screen in the tab with the personal center.
		TestSupport.waitFor(() -> current() instanceof PersonalCenterActivity);
		return current();
	}

	/** The rows' texts of the list screen, once loaded. */
	private static List<String> rows(Activity list) {
		XListView view = (XListView) list.findViewById(R.id.xListView);
		// Waits until the list has more entries than its header and footer views, which means at
		// least one data row has loaded.
		TestSupport.waitFor(() -> view.getCount() > view.getHeaderViewsCount() + view.getFooterViewsCount());
		ListAdapter adapter = view.getAdapter();
		List<String> rows = new ArrayList<String>();
		// Each row's TextView texts are joined depth first, each followed by '|'. A title "A" and
		// a date "B" give "A|B|", so the checks use contains.
		for (int i = view.getHeaderViewsCount(); i < adapter.getCount() - view.getFooterViewsCount(); i++) {
			StringBuilder sb = new StringBuilder();
			collect(adapter.getView(i, null, view), sb);
			rows.add(sb.toString());
		}
		return rows;
	}

	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	private static void tapRow(Activity list, int row) {
		XListView view = (XListView) list.findViewById(R.id.xListView);
		// Positions count header views, so with one header, data row 0 is position 1. No row view
		// is passed.
		view.performItemClick(null, view.getHeaderViewsCount() + row, 0);
	}

	private boolean mDone;

	/** A listener for an Async call the test uses to put data on the server; waitDone() waits for it. */
	private <T> Async.TaskStatusListener<T> done() {
		// The flag is reset when the listener is made. Each done() therefore has to come right
		// before its Async call, with waitDone() right after, because a second done() would clear
		// the flag first.
		mDone = false;
		// The arguments are ignored and any outcome sets the flag, so waitDone() also returns
		// after a failed call.
		return (type, t, from) -> mDone = true;
	}

	private void waitDone() {
		TestSupport.waitFor(() -> mDone);
	}

	// ---------------------------------------------------------------- register and login

	@Test
	public void registerChecksEveryFieldThenTheServerKeepsTheName() {
		Activity lor = tab(PERSONAL);
		assertTrue(lor instanceof LoadOrRegister);
		lor.findViewById(R.id.main_right_btn).performClick();
		assertEquals(1, ((ViewSwitcher) lor.findViewById(R.id.viewSwitcher)).getDisplayedChild());
		assertEquals("注册", text(lor, R.id.main_title_tv));
		// Each case fills the five fields in order and expects the dialog text in its sixth entry.
		// Every case adds one more valid value, so the messages follow the form's check order. For
		// example, a 21-letter name exceeds the 20 limit, and a 13-digit password exceeds the 12
		// limit.
		String[][] cases = { // name, password, again, e-mail, phone -> message
				{ "", "", "", "", "", "请输入用户名" }, { "ab", "", "", "", "", "用户名长度不得少于3位" },
				{ "abcdefghijklmnopqrstu", "", "", "", "", "用户名长度不得多于20位" }, { "zhang3", "", "", "", "", "请输入密码" },
				{ "zhang3", "12345", "", "", "", "密码长度不得少于6位" }, { "zhang3", "1234567890123", "", "", "", "密码长度不得多于12位" },
				{ "zhang3", "abc123", "", "", "", "请再次输入密码" }, { "zhang3", "abc123", "abc124", "", "", "两次输入的密码不一致" },
				{ "zhang3", "abc123", "abc123", "", "", "请输入邮箱" }, { "zhang3", "abc123", "abc123", "z3@", "", "邮箱格式不正确" },
				{ "zhang3", "abc123", "abc123", "z3@example.com", "1380", "手机号码长度不正确" },
				{ "zhang3", "abc123", "abc123", "z3@example.com", "13900000000", "请勾选使用条款和隐私政策" } };
		int[] fields = { R.id.register_userName_edit, R.id.register_pw_edit, R.id.register_pwAgain_edit, R.id.register_userEmail_edit,
				R.id.register_phoneNum_edit };
		for (String[] c : cases) {
			for (int i = 0; i < fields.length; i++)
				type(lor, fields[i], c[i]);
			lor.findViewById(R.id.register_btn).performClick();
			assertEquals(c[5], dialogMessage());
		}
		((CheckBox) lor.findViewById(R.id.auto_agree)).setChecked(true);
		lor.findViewById(R.id.register_btn).performClick();
		waitToast("注册成功！");
		assertEquals(0, ((ViewSwitcher) lor.findViewById(R.id.viewSwitcher)).getDisplayedChild());
		assertEquals("zhang3", text(lor, R.id.load_userName_edit));

		// Reopening the register view and resubmitting the same fields makes the server refuse the
		// name it already has.
		lor.findViewById(R.id.main_right_btn).performClick();
		lor.findViewById(R.id.register_btn).performClick();
		waitToast("该用户已存在！！");

		// the new name logs in (the form is filled in by the registration)
		lor.findViewById(R.id.main_right_btn).performClick();
		lor.findViewById(R.id.userload_login).performClick();
		TestSupport.waitFor(() -> current() instanceof PersonalCenterActivity);
		// The new account's userId must differ from the seed user's "2".
		assertFalse("2".equals(AppShareData.userId));
	}

	@Test
	public void loginRefusesBadInputAndStoresTheUser() {
		Activity lor = tab(PERSONAL);
		assertEquals(View.GONE, lor.findViewById(R.id.rgPC).getVisibility());
		// Empty fields are refused locally with a dialog. An unknown name comes back as a toast,
		// and a wrong password as an error on the password field. In both cases userId stays
		// empty.
		login(lor, "", "");
		assertEquals("请输入用户名", dialogMessage());
		login(lor, "test", "");
		assertEquals("请输入密码", dialogMessage());
		login(lor, "nobody", "123456");
		waitToast("用户名不存在");
		EditText password = (EditText) lor.findViewById(R.id.load_userPw_edit);
		login(lor, "test", "654321");
		TestSupport.waitFor(() -> password.getError() != null);
		assertEquals("密码错误", password.getError().toString());
		assertEquals("", AppShareData.userId);

		login(lor, "test", "123456");
		TestSupport.waitFor(() -> current() instanceof PersonalCenterActivity);
		// Success sets userId and saves the name, password and id in MyPreference. A fresh login
		// screen prefills the name from there.
		assertEquals("2", AppShareData.userId);
		MyPreference saved = new MyPreference(host());
		assertEquals("test", saved.userName);
		assertEquals("123456", saved.passWord);
		assertEquals("2", saved.userId);
		// a new login screen fills in what was saved
		assertEquals("test", text(Robolectric.buildActivity(LoadOrRegister.class).setup().get(), R.id.load_userName_edit));
	}

	@Test
	public void loginFromADetailsScreenClosesAndLogsIntoTheHiringServer() {
		// as the details screens open it (Extra 0 = TASK_FINISH)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadOrRegister.class).putExtra("ExtraHasBack", true).putExtra("Extra", LoadOrRegister.TASK_FINISH);
		LoadOrRegister lor = Robolectric.buildActivity(LoadOrRegister.class, intent).setup().get();
		// ExtraHasBack shows the left image. After login the screen finishes, and the hiring login
		// that follows leaves a personal-type loginBean with a logkey.
		assertEquals(View.VISIBLE, lor.findViewById(R.id.main_left_img).getVisibility());
		login(lor, "test", "123456");
		TestSupport.waitFor(() -> lor.isFinishing());
		assertEquals("2", AppShareData.userId);
		TestSupport.waitFor(() -> AppShareData.loginBean != null && AppShareData.loginBean.getLogkey() != null);
		assertEquals("personal", AppShareData.loginBean.getType());
	}

	@Test
	public void aPasswordWithAnAmpersandLogsIn() {
		Activity pc = loginFromPersonalTab();
		pc.findViewById(R.id.change_password).performClick();
		EditPasswordActivity change = open(EditPasswordActivity.class, next());
		type(change, R.id.old_password, "123456");
		// The characters & and = separate form-encoded fields, so this password must reach the
		// server intact both on change and on login.
		type(change, R.id.new_password, "ab&cd=12");
		change.findViewById(R.id.submit).performClick();
		TestSupport.waitFor(() -> change.isFinishing());
		// Logging out puts the login screen back in the personal tab.
		pc.findViewById(R.id.my_logout).performClick();
		TestSupport.settle();
		Activity lor = current();
		login(lor, "test", "ab&cd=12");
		TestSupport.waitFor(() -> current() instanceof PersonalCenterActivity);
		assertEquals("2", AppShareData.userId);
	}

	@Test
	public void aRegisteredPasswordWithAnAmpersandLogsIn() {
		Activity lor = tab(PERSONAL);
		lor.findViewById(R.id.main_right_btn).performClick();
		type(lor, R.id.register_userName_edit, "zhang3");
		type(lor, R.id.register_pw_edit, "ab&cd=12");
		type(lor, R.id.register_pwAgain_edit, "ab&cd=12");
		type(lor, R.id.register_userEmail_edit, "z3@example.com");
		((CheckBox) lor.findViewById(R.id.auto_agree)).setChecked(true);
		lor.findViewById(R.id.register_btn).performClick();
		waitToast("注册成功！");
		// the form is filled in by the registration
		lor.findViewById(R.id.userload_login).performClick();
		TestSupport.waitFor(() -> current() instanceof PersonalCenterActivity);
		assertFalse("2".equals(AppShareData.userId));
	}

	@Test
	public void findPasswordAndPrivacyOpenFromTheLoginScreen() {
		Activity lor = tab(PERSONAL);
		// Name and e-mail are checked locally first. The server then keeps the screen open on a
		// mismatched pair, and finishes it after sending the password to the seed user's address.
		lor.findViewById(R.id.load_findPw).performClick();
		FindPassword find = open(FindPassword.class, next());
		find.findViewById(R.id.userload_find).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(find, R.id.load_userName_edit, "test");
		find.findViewById(R.id.userload_find).performClick();
		assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
		type(find, R.id.load_useremail_edit, "other@example.com");
		find.findViewById(R.id.userload_find).performClick();
		waitToast("用户名和邮箱不匹配");
		assertFalse(find.isFinishing());
		type(find, R.id.load_useremail_edit, "test@example.com");
		find.findViewById(R.id.userload_find).performClick();
		waitToast("密码已发送到您的邮箱");
		assertTrue(find.isFinishing());

		lor.findViewById(R.id.load_privacy).performClick();
		PrivacyActivity privacy = open(PrivacyActivity.class, next());
		assertEquals("使用条款和隐私政策", text(privacy, R.id.main_title_tv));
		assertTrue(text(privacy, R.id.privacy_text).contains("隐私政策"));
	}

	// ---------------------------------------------------------------- personal center

	@Test
	public void personalCenterShowsTheRowsOfThisAppAndEditsTheProfile() {
		// Setting userId directly is enough for the personal tab to show the personal center.
		AppShareData.userId = "2";
		Activity pc = tab(PERSONAL);
		assertTrue(pc instanceof PersonalCenterActivity);
		assertEquals("个人中心", text(pc, R.id.main_title_tv));
		// The book, shopping and order rows are hidden, and the six account rows are shown.
		for (int id : new int[] { R.id.my_book, R.id.my_shopping, R.id.my_order })
			assertEquals(View.GONE, pc.findViewById(id).getVisibility());
		for (int id : new int[] { R.id.my_material, R.id.my_message_comment, R.id.my_collect, R.id.my_share, R.id.change_password, R.id.my_logout })
			assertEquals(View.VISIBLE, pc.findViewById(id).getVisibility());

		pc.findViewById(R.id.my_material).performClick();
		Intent intent = next();
		EditUserInfoActivity edit = open(EditUserInfoActivity.class, intent);
		assertEquals("我的资料", text(edit, R.id.main_title_tv));
		// The profile loads asynchronously. The real name field reaching the seed value means the
		// whole form is filled.
		TestSupport.waitFor(() -> text(edit, R.id.realname).equals("测试用户"));
		assertEquals("test", text(edit, R.id.userName_e));
		assertEquals("13800000000", text(edit, R.id.phone_e));
		assertEquals("test@example.com", text(edit, R.id.email_e));
		assertEquals("杭州市西湖区文三路1号", text(edit, R.id.address_e));
		type(edit, R.id.realname, "王小明");
		type(edit, R.id.address_e, "杭州市上城区解放路2号");
		edit.findViewById(R.id.btn_save).performClick();
		TestSupport.waitFor(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// A second editor built from the same intent reloads the profile and must show both edits
		// and the untouched phone number.
		EditUserInfoActivity again = open(EditUserInfoActivity.class, intent);
		TestSupport.waitFor(() -> text(again, R.id.realname).equals("王小明"));
		assertEquals("杭州市上城区解放路2号", text(again, R.id.address_e));
		assertEquals("13800000000", text(again, R.id.phone_e));
	}

	/** The hiring app's (2108) personal center logs into the hiring server and loads its choices each time it opens. */
	@Test
	public void openingThePersonalCenterAgainLoadsTheHiringChoicesOnce() {
		AppShareData.userId = "2";
		AppShareData.userName = "test";
		AppShareData.passWord = "123456";
		PersonalCenterActivity pc = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		// doInBackground runs directly on the test thread, twice. The fixed sizes afterwards check
		// that repeated loads do not pile up entries.
		pc.new NetZPLogin().doInBackground();
		pc.new NetZPLogin().doInBackground();
		assertEquals(6, AppShareData.demandBeanList.size());
		assertEquals(7, AppShareData.educationBeanList.size());
		assertEquals(4, AppShareData.natureBeanList.size());
		assertEquals(5, AppShareData.industryBeanList.size());
		assertEquals(3, AppShareData.areaBeanList.size());
	}

	@Test
	public void personalCenterBearsAHiringLoginTheServerRefuses() {
		AppShareData.userId = "2";
		AppShareData.userName = "test";
		AppShareData.passWord = "654321";
		PersonalCenterActivity pc = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		// loginBean is static, so the earlier value is restored in finally. A refused hiring login
		// must leave it null.
		ZPLoginBean before = AppShareData.loginBean;
		try {
			pc.new NetZPLogin().doInBackground();
			assertNull(AppShareData.loginBean);
		} finally {
			AppShareData.loginBean = before;
		}
	}

	@Test
	public void myCommentsListTheUsersComments() {
		AppShareData.userId = "2";
		Activity pc = tab(PERSONAL);
		Async async = new Async(pc);
		// Each Async call is awaited before the next one starts. The list then shows both
		// comments, and the first row holds the second comment posted.
		async.taskSendReport("1026", "company", "杭州西湖旅行社", "服务很好", null, done());
		waitDone();
		async.taskSendReport("1001", "news", "西湖景区迎来春季赏花高峰", "值得一去", null, done());
		waitDone();

		pc.findViewById(R.id.my_message_comment).performClick();
		Activity comments = open(MainCommentActivity.class, next());
		assertEquals("我的评论", text(comments, R.id.main_title_tv));
		List<String> rows = rows(comments);
		assertEquals(2, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("西湖景区迎来春季赏花高峰") && rows.get(0).contains("值得一去"));
	}

	@Test
	public void myCollectionAndMySharesShowTheUsersLists() {
		AppShareData.userId = "2";
		Activity pc = tab(PERSONAL);
		Async async = new Async(pc);
		// A product is collected and an image is shared. The collection list then holds one row
		// with the product name, and the share list, a TsouListActivity of type share, holds one
		// row with the shared title.
		async.taskCollection("product", "1038", done());
		waitDone();
		async.taskShareAdd("1086", "image", "苏堤春晓", done());
		waitDone();

		pc.findViewById(R.id.my_collect).performClick();
		Activity collection = open(MainCollectionActivity.class, next());
		assertEquals("我的收藏", text(collection, R.id.main_title_tv));
		List<String> favourites = rows(collection);
		assertEquals(1, favourites.size());
		assertTrue(favourites.get(0).contains("西湖龙井茶250克"));

		pc.findViewById(R.id.my_share).performClick();
		Intent intent = next();
		assertEquals("share", intent.getStringExtra("ExtraType"));
		Activity shares = open(TsouListActivity.class, intent);
		assertEquals("我的分享", text(shares, R.id.main_title_tv));
		List<String> shared = rows(shares);
		assertEquals(1, shared.size());
		assertTrue(shared.get(0).contains("苏堤春晓"));
	}

	@Test
	public void changePasswordRefusesAWrongOldOneAndTheNewOneLogsInAfterLogout() {
		Activity pc = loginFromPersonalTab();
		pc.findViewById(R.id.change_password).performClick();
		EditPasswordActivity change = open(EditPasswordActivity.class, next());
		assertEquals("修改密码", text(change, R.id.main_title_tv));
		// The server refuses a wrong old password and the screen stays open. With the right old
		// password, the screen finishes with the success toast.
		type(change, R.id.old_password, "000000");
		type(change, R.id.new_password, "abc999");
		change.findViewById(R.id.submit).performClick();
		waitToast("原密码错误");
		assertFalse(change.isFinishing());
		type(change, R.id.old_password, "123456");
		change.findViewById(R.id.submit).performClick();
		TestSupport.waitFor(() -> change.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		pc.findViewById(R.id.my_logout).performClick();
		TestSupport.settle();
		assertEquals("", AppShareData.userId);
		Activity lor = current();
		assertTrue(lor instanceof LoadOrRegister);
		// the remembered password is the new one; the old one no longer logs in
		assertEquals("abc999", new MyPreference(lor).passWord);
		// The old password now gets a field error, and only the new one opens the personal center.
		login(lor, "test", "123456");
		TestSupport.waitFor(() -> ((EditText) lor.findViewById(R.id.load_userPw_edit)).getError() != null);
		login(lor, "test", "abc999");
		TestSupport.waitFor(() -> current() instanceof PersonalCenterActivity);
	}

	// ---------------------------------------------------------------- collection tab

	@Test
	public void collectionTabAsksForALoginThenShowsTheFavourites() {
		AppShareData.userId = "2";
		// The favourite is stored while userId is set. userId is then cleared, so the collection
		// tab has to ask for a login first.
		new Async(host()).taskCollection("company", "1026", done());
		waitDone();
		AppShareData.userId = "";
		Activity lor = tab(COLLECTION);
		assertTrue(lor instanceof LoadOrRegister);
		login(lor, "test", "123456");
		TestSupport.waitFor(() -> current() instanceof MainCollectionActivity);
		List<String> rows = rows(current());
		assertEquals(1, rows.size());
		assertTrue(rows.get(0).contains("杭州西湖旅行社"));
		// Tapping the only row starts TsouDetailsActivity with the type and id that were
		// collected.
		tapRow(current(), 0);
		Intent details = next();
		assertEquals(TsouDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("company", details.getStringExtra("ExtraType"));
		assertEquals("1026", details.getStringExtra("ExtraID"));
	}
}
