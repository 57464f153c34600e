/*
 * Robolectric tests that drive the resume editor, the resume view and the job posting screen of
 * the hiring part of the app. Before each test, login() clears the shared hiring state in
 * AppShareData and logs in through LoadOrRegister. It then waits for the logkey and the choice
 * lists that these screens read. The helpers set and read views by id. toast() and
 * submitInBackground() tap a button and return the toast the screen shows. hiring() posts straight
 * to the hiring API, so server data can be set up without going through a screen.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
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
import tsou.lib.protocol.Protocol;

/** Resume and job posting screens against the hiring server, after a login through LoadOrRegister. */
@RunWith(RobolectricTestRunner.class)
public class RecruitmentTest {

	/**
	 * Runs before every test. The static loginBean is replaced and the three lists are cleared
	 * first, so the wait below can only be satisfied by this login's answers and not by data an
	 * earlier test left in AppShareData.
	 */
	@Before
	public void login() {
		TestSupport.server();
		AppShareData.loginBean = new ZPLoginBean();
		AppShareData.demandBeanList.clear();
		AppShareData.educationBeanList.clear();
		AppShareData.areaBeanList.clear();
		Activity login = Robolectric.buildActivity(LoadOrRegister.class).setup().get();
		type(login, R.id.load_userName_edit, "test");
		type(login, R.id.load_userPw_edit, "123456");
		// The login answers arrive asynchronously. waitFor polls until the logkey and the area
		// list are set. The assert then checks that the demand and education lists came too,
		// because later checks compare spinner titles against these lists.
		login.findViewById(R.id.userload_login).performClick();
		TestSupport.waitFor(() -> AppShareData.loginBean != null && AppShareData.loginBean.getLogkey() != null
				&& !AppShareData.areaBeanList.isEmpty());
		assertTrue(!AppShareData.demandBeanList.isEmpty() && !AppShareData.educationBeanList.isEmpty());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Spinner spinner(Activity a, int id) {
		return (Spinner) a.findViewById(id);
	}

	private static String shown(Spinner s) {
		View row = s.getSelectedView();
		// Returns an empty string while the spinner has no selected view, so wait conditions can
		// call equals without a null check. The selected row is assumed to be a TextView.
		return row == null ? "" : ((TextView) row).getText().toString();
	}

	/** Selects a position and lets the screen react to it. */
	private static void select(Spinner s, int position) {
		s.setSelection(position);
		TestSupport.settle();
	}

	/** Taps the button and returns the toast it shows. */
	private static String toast(Activity a, int button) {
		// Clearing the recorded toasts first means a null return can only mean the tap showed no
		// toast, not that one from an earlier step was left over.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		TestSupport.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The params are read as name, value pairs, so their count must be even. For example,
	 * hiring("X", "Action", "update", "logkey", k) posts Action=update and logkey=k. The callers
	 * ignore the response text.
	 */
	private static String hiring(String name, String... params) throws Exception {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		for (int i = 0; i < params.length; i += 2)
			p.add(new BasicNameValuePair(params[i], params[i + 1]));
		return Protocol.getInstance(RuntimeEnvironment.getApplication()).postRequestJsonDataZP(name, p);
	}

	private static Activity openResume() {
		Activity jl = Robolectric.buildActivity(JLActivity.class).setup().get();
		// The tests treat either sex button being checked as the sign that the saved resume has
		// reached the form, and they wait for it before typing or reading fields.
		TestSupport.waitFor(() -> ((RadioButton) jl.findViewById(R.id.man)).isChecked() || ((RadioButton) jl.findViewById(R.id.woman)).isChecked());
		return jl;
	}

	@Test
	public void editResumeIsSavedAndComesBack() throws Exception {
		Activity jl = openResume();
		type(jl, R.id.realname, "王小红");
		type(jl, R.id.phone, "13912345678");
		type(jl, R.id.emall, "wang@example.com");
		type(jl, R.id.experience, "3");
		type(jl, R.id.tags, "Java 安卓");
		((RadioButton) jl.findViewById(R.id.man)).setChecked(true);
		((RadioButton) jl.findViewById(R.id.woman)).setChecked(true);
		// Man is checked before woman, so woman is the choice that must come back on reopening.
		// Wage positions 2 and 3 are the ones that later read 3000 and 6000.
		select(spinner(jl, R.id.typelist), 1);
		select(spinner(jl, R.id.eduid), 2);
		select(spinner(jl, R.id.wagelow), 2);
		select(spinner(jl, R.id.wagehigh), 3);
		type(jl, R.id.demand, "认真负责");
		// Each submit leaves exactly one field invalid. The first has a description under ten
		// characters, and the second has an address with no domain suffix, so each toast names
		// that one field.
		assertEquals("自我描述不能少于十个字", toast(jl, R.id.submit));
		type(jl, R.id.emall, "wang@example");
		type(jl, R.id.demand, "认真负责，善于沟通，三年安卓开发经验");
		assertEquals("邮箱格式不正确", toast(jl, R.id.submit));
		type(jl, R.id.emall, "wang@example.com");
		assertEquals("发布成功", toast(jl, R.id.submit));
		assertTrue(jl.isFinishing());

		// A fresh editor reloads from the server. These checks therefore show what the save
		// stored, including the titles of the type and education entries that were chosen.
		Activity again = openResume();
		assertEquals("王小红", text(again, R.id.realname));
		assertTrue(((RadioButton) again.findViewById(R.id.woman)).isChecked());
		assertEquals("13912345678", text(again, R.id.phone));
		assertEquals("认真负责，善于沟通，三年安卓开发经验", text(again, R.id.demand));
		assertEquals(AppShareData.demandBeanList.get(1).getTitle(), shown(spinner(again, R.id.typelist)));
		assertEquals(AppShareData.educationBeanList.get(2).getTitle(), shown(spinner(again, R.id.eduid)));
		// 工资：重新打开时仍是3000-6000
		TestSupport.settle();
		assertEquals("3000", shown(spinner(again, R.id.wagelow)));
		assertEquals("6000", shown(spinner(again, R.id.wagehigh)));
		// 原样再保存，最高工资不变
		assertEquals("发布成功", toast(again, R.id.submit));
		Activity third = openResume();
		TestSupport.settle();
		assertEquals("6000", shown(spinner(third, R.id.wagehigh)));
	}

	/** Taps submit: the request runs in the background, so the tap returns at once; returns the toast of the answer. */
	private static String submitInBackground(Activity a) {
		ShadowToast.reset();
		a.findViewById(R.id.submit).performClick();
		// Right after the click, the screen is not finishing and no toast is recorded, which shows
		// the tap returned before the answer came. waitFor then polls until the answer finishes
		// the screen.
		assertFalse(a.isFinishing());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> a.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void resumeSubmitLeavesTheMainThreadFree() throws Exception {
		Activity jl = openResume();
		type(jl, R.id.realname, "王小红");
		type(jl, R.id.emall, "wang@example.com");
		type(jl, R.id.experience, "3");
		// The name, address, experience and a description of ten or more characters are the only
		// fields typed before this save succeeds.
		type(jl, R.id.demand, "认真负责，善于沟通，三年安卓开发经验");
		assertEquals("发布成功", submitInBackground(jl));
	}

	@Test
	public void viewResumeShowsTitlesOfTypeAndEducation() throws Exception {
		String key = AppShareData.loginBean.getLogkey();
		String typeid = AppShareData.demandBeanList.get(1).getTypeid();
		String eduid = AppShareData.educationBeanList.get(2).getEduid();
		// The resume is written through the API using type entry 1 and education entry 2, so the
		// view must map the stored ids back to those titles.
		hiring("HiringUserInfo.json", "Action", "update", "logkey", key, "obj.realname", "李明", "obj.phone", "13800001111", "obj.sex", "男",
				"obj.email", "li@example.com");
		hiring("HiringUserResume.json", "Action", "update", "logkey", key, "obj.typelist", typeid, "obj.tags", "销售", "obj.wagelow", "3000",
				"obj.wagehigh", "5000", "obj.eduid", eduid, "obj.experience", "0", "obj.demand", "踏实肯干，吃苦耐劳");
		Activity view = Robolectric.buildActivity(JLDetailActivity.class).setup().get();
		// The evaluation field becoming non-empty is the sign that the detail answer has been
		// shown.
		TestSupport.waitFor(() -> text(view, R.id.pj).length() > 0);
		assertEquals("李明", text(view, R.id.name));
		assertEquals(AppShareData.demandBeanList.get(1).getTitle(), text(view, R.id.type));
		assertEquals(AppShareData.educationBeanList.get(2).getTitle(), text(view, R.id.xl));
		// wagelow 3000 and wagehigh 5000 appear as "3000-5000元", and experience "0" appears as
		// "无".
		assertEquals("3000-5000元", text(view, R.id.yx));
		assertEquals("无", text(view, R.id.jy));
	}

	/** Picks a date in the deadline dialog. */
	private static void deadline(Activity fb, int year) {
		fb.findViewById(R.id.stopdate).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(year, 5, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.settle();
	}

	@Test
	public void publishJobWithAreaPickersAndDeadline() throws Exception {
		Activity fb = Robolectric.buildActivity(ZpFbActivity.class).setup().get();
		Spinner sheng = spinner(fb, R.id.sheng), shi = spinner(fb, R.id.shi), qu = spinner(fb, R.id.qu);
		// The area spinners fill asynchronously. The default district appearing means all three
		// levels have loaded.
		TestSupport.waitFor(() -> shown(qu).equals("西湖区"));
		// 另一个省：它的市，再选市：它的区
		select(sheng, 1);
		// Picking the second province must refill both lower levels, and this province has two
		// cities. Picking its second city then changes only the districts.
		TestSupport.waitFor(() -> shown(shi).equals("南京市") && shown(qu).equals("玄武区"));
		assertEquals(2, shi.getAdapter().getCount());
		select(shi, 1);
		TestSupport.waitFor(() -> shown(qu).equals("姑苏区"));
		select(qu, 1);
		// Type position 1 shows the year field, and the experience field becomes required, as the
		// next toast shows.
		select(spinner(fb, R.id.type), 1);
		assertEquals(View.VISIBLE, fb.findViewById(R.id.year).getVisibility());

		type(fb, R.id.title, "招聘安卓开发工程师");
		type(fb, R.id.num, "2");
		type(fb, R.id.content, "负责客户端开发，熟悉Java优先");
		assertEquals("工作经验不能为空", toast(fb, R.id.submit));
		type(fb, R.id.jy, "2");
		// A deadline in 2001 is in the past and is refused with the deadline error toast. A
		// deadline in 2099 is accepted.
		deadline(fb, 2001);
		assertEquals("截止时间错误", toast(fb, R.id.submit));
		deadline(fb, 2099);
		assertTrue(text(fb, R.id.stopdate), text(fb, R.id.stopdate).startsWith("2099-06-01 "));
		assertEquals("发布成功", toast(fb, R.id.submit));
		assertTrue(fb.isFinishing());
		// The job record kept by the server is read back and must hold the title, the space code
		// of the chosen district and the expected fresh value.
		String job = PostingTest.stored("jobs");
		assertTrue(job, job.contains("招聘安卓开发工程师") && job.contains("\"space\":\"320502\"") && job.contains("\"fresh\":\"已工作\""));
	}

	@Test
	public void jobSubmitLeavesTheMainThreadFree() throws Exception {
		Activity fb = Robolectric.buildActivity(ZpFbActivity.class).setup().get();
		TestSupport.waitFor(() -> shown(spinner(fb, R.id.qu)).equals("西湖区"));
		// Here the type spinner stays at its first position and no experience is typed, yet the
		// submit still succeeds.
		type(fb, R.id.title, "招聘安卓开发工程师");
		type(fb, R.id.num, "2");
		type(fb, R.id.content, "负责客户端开发，熟悉Java优先");
		deadline(fb, 2099);
		assertEquals("发布成功", submitInBackground(fb));
		assertTrue(PostingTest.stored("jobs").contains("招聘安卓开发工程师"));
	}
}
