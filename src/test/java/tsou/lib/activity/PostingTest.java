/*
 * Exercises the forum post, feedback and supply/demand forms end to end under Robolectric. A form
 * is either built directly with ExtraChid 106, or opened the way a channel list would open it,
 * with the list kept in mList and the request in mRequest so that listShowsAfterResult can hand
 * the OK result back and watch the list reload. The picture steps script the gallery pick and crop
 * by hand, feeding results back with receiveResult in the order the form starts them. Results are
 * checked three ways: by refusal dialogs for invalid input, by toasts and result codes after
 * sending, and by reading back the server's lists or what the server stored.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import tsou.TestSupport;
import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.stub.StandInServer;

/** Forum post, feedback and supply/demand publishing against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PostingTest {

	@Before
	public void setUp() {
		// Every test starts from a fresh server setup.
		TestSupport.server();
		// Mounted external storage is set because the photo steps need it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Set by openFromList or directly by a test; listShowsAfterResult must come after one of them.
	 */
	private Activity mList;
	/**
	 * The exact intent the list started for a result; receiveResult needs this same intent so the
	 * list can match the answer to its request.
	 */
	private Intent mRequest;

	/** Opens a channel list as the app does and returns the screen its right button starts for a result. */
	private Activity openFromList(String type, String chid, String title) throws Exception {
		// Type id "0" is passed for every list opened this way.
		Intent listIntent = new Skip(RuntimeEnvironment.getApplication()).getListIntent(type, "0", chid, title);
		mList = Robolectric.buildActivity(TsouListActivity.class, listIntent).setup().get();
		TestSupport.settle();
		mList.findViewById(R.id.main_right_btn).performClick();
		// Takes the next activity the list started for a result, which is the one the right button
		// launches.
		mRequest = shadowOf(mList).getNextStartedActivityForResult().intent;
		// Builds whatever class the request names, so one helper serves both the forum and the
		// needs forms.
		return Robolectric.buildActivity(Class.forName(mRequest.getComponent().getClassName()).asSubclass(Activity.class), mRequest).setup().get();
	}

	/** Hands the screen's result back to the list and waits until the list shows the text. */
	private void listShowsAfterResult(String text) {
		shadowOf(mList).receiveResult(mRequest, Activity.RESULT_OK, new Intent());
		// The list reloads asynchronously after the result, so the test waits until the text
		// shows.
		TestSupport.waitFor(() -> shows(mList.getWindow().getDecorView(), text));
	}

	/**
	 * Depth-first search of the view tree for a shown TextView containing the text; EditText
	 * counts as a TextView.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps the button and returns the message of the dialog it shows. */
	private static String refusal(Activity a, int button) {
		a.findViewById(button).performClick();
		TestSupport.settle();
		// Settling first lets the dialog appear before the latest one is read.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String get(String url) throws Exception {
		// Goes through the app's own Protocol, so the test reads lists exactly as the app would.
		return Protocol.getInstance(RuntimeEnvironment.getApplication()).getJsonData(url);
	}

	/** What the stand-in stored under a name: no request of the app reads it back. */
	static String stored(String name) {
		// Reads from the server started in StandInServer.start().
		return StandInServer.start().stored(name);
	}

	private static void waitFinished(Activity a) {
		// Finishing is how the forms signal a completed send.
		TestSupport.waitFor(() -> a.isFinishing());
	}

	private static File picture(String name, int width, int height) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// Writes a blank RGB PNG of the given size; different sizes give different bytes, which
		// the byte comparison below relies on.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/**
	 * Set by pickFromGallery so that callers can check the pick request afterwards.
	 */
	private Intent mPick;

	/** Picks the picture in the gallery; returns the crop that the screen starts. */
	private ShadowActivity.IntentForResult pickFromGallery(Activity a, File picture) {
		a.findViewById(R.id.bbs_report_check).performClick();
		// Item 1 of the picture dialog is the gallery choice, as the ACTION_PICK check in the
		// forum test shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		mPick = shadowOf(a).getNextStartedActivityForResult().intent;
		// Answers the pick with the file's URI as data; the form then starts the crop, which is
		// returned as the next start for a result.
		shadowOf(a).receiveResult(mPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** What the crop screen does: writes the cropped picture to its output and answers OK. */
	private static void crop(Activity a, ShadowActivity.IntentForResult crop, File cropped) throws Exception {
		// The form names in EXTRA_OUTPUT the file the crop must write.
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(cropped.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Answers with null data, so the form must read the picture from the output file, not from
		// the result intent.
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
	}

	/** The gallery offers the photos of external storage; the crop reads the picked photo and writes its own file. */
	private void galleryPhotoIsCroppedIntoItsOwnFile(Activity form) throws Exception {
		File picked = picture("gallery.png", 40, 24);
		// Keeps the picked file's bytes so the check below can show the crop did not overwrite it.
		byte[] original = Files.readAllBytes(picked.toPath());
		ShadowActivity.IntentForResult crop = pickFromGallery(form, picked);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mPick.getData());
		// The crop is asked to read the picked file itself.
		assertEquals(Uri.fromFile(picked), crop.intent.getData());
		// Worked case: the picked picture is 40 by 24 and the cropped one 20 by 12, so the bytes
		// differ and an overwrite would be caught.
		crop(form, crop, picture("cropped.png", 20, 12));
		assertArrayEquals(original, Files.readAllBytes(picked.toPath()));
		assertNotNull(((ImageView) form.findViewById(R.id.bbs_report_check)).getDrawable());
	}

	/** A cancelled crop attaches nothing, not the uncropped picture either. */
	private void cancelledCropAttachesNothing(Activity form) throws Exception {
		ShadowActivity.IntentForResult crop = pickFromGallery(form, picture("gallery.png", 40, 24));
		// A cancel answers with no data; the form must leave the picture view empty.
		shadowOf(form).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
		assertNull(((ImageView) form.findViewById(R.id.bbs_report_check)).getDrawable());
	}

	/** Typed text is kept when the screen is created anew (rotation, or while the camera app is open). */
	private static void textSurvivesRecreation(Class<? extends Activity> form) {
		// The controller is kept so that recreate() can run on the same activity.
		ActivityController<? extends Activity> c = Robolectric.buildActivity(form, new Intent().putExtra("ExtraChid", "106")).setup();
		type(c.get(), R.id.bbs_report_titleET, "西湖边的周末");
		// recreate() goes through save and restore of the instance state; the title must come back
		// from that saved state.
		c.recreate();
		assertEquals("西湖边的周末", ((EditText) c.get().findViewById(R.id.bbs_report_titleET)).getText().toString());
	}

	private static Activity form(Class<? extends Activity> form) {
		// Chid 106 is the forum channel used throughout this class.
		return Robolectric.buildActivity(form, new Intent().putExtra("ExtraChid", "106")).setup().get();
	}

	@Test
	public void forumGalleryPhotoIsCroppedIntoItsOwnFile() throws Exception {
		galleryPhotoIsCroppedIntoItsOwnFile(form(EditBBSReport.class));
	}

	@Test
	public void needsGalleryPhotoIsCroppedIntoItsOwnFile() throws Exception {
		galleryPhotoIsCroppedIntoItsOwnFile(form(EditNeedsFbActivity.class));
	}

	@Test
	public void forumCancelledCropAttachesNothing() throws Exception {
		cancelledCropAttachesNothing(form(EditBBSReport.class));
	}

	@Test
	public void needsCancelledCropAttachesNothing() throws Exception {
		cancelledCropAttachesNothing(form(EditNeedsFbActivity.class));
	}

	@Test
	public void forumTextSurvivesRecreation() {
		textSurvivesRecreation(EditBBSReport.class);
	}

	@Test
	public void needsTextSurvivesRecreation() {
		textSurvivesRecreation(EditNeedsFbActivity.class);
	}

	@Test
	public void forumPostWithFaceAndPhotoIsStoredAndListed() throws Exception {
		// A logged-in user id is set before the form is built.
		AppShareData.userId = "2";
		// 本应用的论坛列表不显示发帖按钮：以该按钮所给的参数打开发帖
		mList = Robolectric.buildActivity(TsouListActivity.class, new Skip(RuntimeEnvironment.getApplication()).getListIntent("blog", "0", "106", "社区论坛")).setup().get();
		// The right button is not visible here, so the request is built by hand below.
		assertNotEquals(View.VISIBLE, mList.findViewById(R.id.main_right_btn).getVisibility());
		mRequest = new Intent(mList, EditBBSReport.class).putExtra("Extra", EditBBSReport.TASK_BBSREPORT).putExtra("ExtraChid", "106").putExtra("ExtraTypeID", "0");
		// Starting for a result from the list records the request, which listShowsAfterResult
		// later answers.
		mList.startActivityForResult(mRequest, 100);
		Activity post = Robolectric.buildActivity(EditBBSReport.class, mRequest).setup().get();

		// The checks run in a fixed order (title empty, title too long, content empty, content too
		// long), so each step fixes the previous fault to reach the next refusal.
		assertEquals("标题不得为空", refusal(post, R.id.btn_report));
		// Worked case: ten characters twice plus one more make 21, one past the limit.
		type(post, R.id.bbs_report_titleET, "一二三四五六七八九十一二三四五六七八九十多");
		assertEquals("标题不得多于20字", refusal(post, R.id.btn_report));
		type(post, R.id.bbs_report_titleET, "西湖边的周末");
		assertEquals("内容不得为空", refusal(post, R.id.btn_report));
		// new char[201] holds 201 zero chars, each replaced by one character, giving 201, one past
		// the limit.
		type(post, R.id.bbs_report_cotentET, new String(new char[201]).replace('\0', '字'));
		assertEquals("内容长度不得多于200字", refusal(post, R.id.btn_report));

		// 表情：点入内容框后，表情插入内容框
		EditText content = (EditText) post.findViewById(R.id.bbs_report_cotentET);
		content.setText("天气很好");
		content.setSelection(4);
		// A touch on the content box makes it the target for faces, not the title.
		content.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		post.findViewById(R.id.bbs_report_ex).performClick();
		GridView faces = (GridView) post.findViewById(R.id.bbs_report_exfaces);
		assertEquals(View.VISIBLE, faces.getVisibility());
		View face = faces.getAdapter().getView(2, null, faces);
		// The face at adapter position 2 is inserted at the cursor, set at 4, the end of the text.
		faces.performItemClick(face, 2, faces.getAdapter().getItemId(2));
		assertEquals("天气很好[f003]", content.getText().toString());
		assertEquals("西湖边的周末", ((EditText) post.findViewById(R.id.bbs_report_titleET)).getText().toString());

		// 从相册选图，再裁剪
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		ImageIO.write(new BufferedImage(40, 24, BufferedImage.TYPE_INT_RGB), "png", png);
		post.findViewById(R.id.bbs_report_check).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		ShadowActivity.IntentForResult crop = shadowOf(post).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// Writes the picked PNG itself as the crop output.
		crop(post, crop, png);

		post.findViewById(R.id.btn_report).performClick();
		// Sending is asynchronous; the form finishes once the server has answered.
		waitFinished(post);
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
		assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());

		// 论坛列表重新加载，显示新帖（图片已上传）
		JsonObject newest = JsonParser.parseString(get(ServersPort.getInstance().List("blog", "106", "0", "") + "1")).getAsJsonArray().get(0)
				.getAsJsonObject();
		assertEquals("西湖边的周末", newest.get("title").getAsString());
		assertEquals("天气很好[f003]", newest.get("content").getAsString());
		// The logo differs from "0.gif" once a picture is attached.
		assertNotEquals("0.gif", newest.get("logo").getAsString());
		listShowsAfterResult("西湖边的周末");
	}

	@Test
	public void feedbackFromSettingsIsStored() throws Exception {
		// Settling lets the settings page load before the feedback row is tapped.
		Activity settings = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
		TestSupport.settle();
		settings.findViewById(R.id.personal_feedback_layout).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		Activity feedback = Robolectric.buildActivity(EditBBSReport.class, intent).setup().get();
		// The contact row is shown only in feedback mode.
		assertEquals(View.VISIBLE, feedback.findViewById(R.id.contact).getVisibility());

		// The feedback checks run phone first: empty phone, then a phone under six digits such as
		// 12345, then the title length, then empty content.
		assertEquals("电话号码不得为空", refusal(feedback, R.id.btn_report));
		type(feedback, R.id.phone, "12345");
		assertEquals("电话号码长度不得少于6位", refusal(feedback, R.id.btn_report));
		type(feedback, R.id.phone, "13900001111");
		type(feedback, R.id.bbs_report_titleET, "一二三四五六七八九十一二三四五六七八九十多");
		assertEquals("标题长度不得多于20字", refusal(feedback, R.id.btn_report));
		type(feedback, R.id.bbs_report_titleET, "建议");
		assertEquals("内容不得为空", refusal(feedback, R.id.btn_report));
		// The & is kept in the content to check that it is stored intact.
		type(feedback, R.id.bbs_report_cotentET, "希望增加公交查询 & 地铁");
		feedback.findViewById(R.id.btn_report).performClick();
		waitFinished(feedback);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		String stored = stored("feedback");
		// The phone is stored under the relation key, alongside the content.
		assertTrue(stored, stored.contains("\"relation\":\"13900001111\"") && stored.contains("希望增加公交查询 & 地铁"));
	}

	@Test
	public void feedbackKeepsPhoneWithExtension() throws Exception {
		Activity feedback = Robolectric.buildActivity(EditBBSReport.class, new Intent().putExtra("Extra", EditBBSReport.TASK_FEEDBACK)).setup().get();
		// Plus, dash and hash are kept in the stored phone, not stripped.
		type(feedback, R.id.phone, "+86571-888#12");
		type(feedback, R.id.bbs_report_titleET, "建议");
		type(feedback, R.id.bbs_report_cotentET, "希望增加公交查询");
		feedback.findViewById(R.id.btn_report).performClick();
		waitFinished(feedback);
		String stored = stored("feedback");
		assertTrue(stored, stored.contains("\"relation\":\"+86571-888#12\"") && stored.contains("希望增加公交查询"));
	}

	@Test
	public void needsPostSwitchesTypeAndIsListed() throws Exception {
		AppShareData.userId = "2";
		Activity needs = openFromList("needs", "105", "供求信息");
		((RadioButton) mList.findViewById(R.id.needs_view).findViewWithTag("2")).setChecked(true);
		type(needs, R.id.bbs_report_titleET, "求购二手自行车");
		type(needs, R.id.bbs_report_cotentET, "九成新即可");
		type(needs, R.id.bbs_report_contactET, "1390000");
		type(needs, R.id.bbs_report_addressET, "杭州市拱墅区");
		// 切换到求购：标题、内容、联系方式清空
		needs.findViewById(R.id.btn_qg).performClick();
		assertEquals("", ((EditText) needs.findViewById(R.id.bbs_report_titleET)).getText().toString());
		assertEquals("", ((EditText) needs.findViewById(R.id.bbs_report_contactET)).getText().toString());
		type(needs, R.id.bbs_report_titleET, "求购二手自行车");
		type(needs, R.id.bbs_report_cotentET, "九成新即可");
		// Five digits are one short of the six needed.
		type(needs, R.id.bbs_report_contactET, "13900");
		assertEquals("电话号码长度不得少于6位", refusal(needs, R.id.btn_report));
		type(needs, R.id.bbs_report_contactET, "13900002222");
		needs.findViewById(R.id.btn_report).performClick();
		waitFinished(needs);
		assertEquals(Activity.RESULT_OK, shadowOf(needs).getResultCode());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		// Type "2" of the needs list has the new post and type "1" does not, so the post went to
		// the type chosen on the form.
		String demand = get(ServersPort.getInstance().List("needs", "105", "0", "2") + "1");
		assertTrue(demand, demand.contains("求购二手自行车"));
		assertFalse(get(ServersPort.getInstance().List("needs", "105", "0", "1") + "1").contains("求购二手自行车"));
		listShowsAfterResult("求购二手自行车");
	}
}
