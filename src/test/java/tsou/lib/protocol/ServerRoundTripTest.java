package tsou.lib.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tsou.TestSupport;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.AsyncResult.ResultType;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.common.Async;
import tsou.lib.config.NetworkConstant;

/**
 * The server stand-in answered through the app's own network code (Async, Protocol, ServersPort):
 * paging, login and registration, and a posted comment read back.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRoundTripTest {
	private Context mContext;
	private Protocol mProtocol;

	@Before
	public void setUp() {
		TestSupport.server();
		mContext = RuntimeEnvironment.getApplication();
		mProtocol = Protocol.getInstance(mContext);
	}

	/** What an Async task answered. */
	@SuppressWarnings("rawtypes")
	private static class Answer implements Async.TaskStatusListener {
		/**
		 * mType stays null until onResult; mResult is stored first because await only watches
		 * mType.
		 */
		ResultType mType;
		AsyncResult<?> mResult;

		@Override
		public void onResult(ResultType type, Object result, Async.LoadedFrom from) {
			mResult = (AsyncResult<?>) result;
			mType = type;
		}

		Answer await() {
			TestSupport.waitFor(() -> mType != null);
			return this;
		}
	}

	@Test
	public void newsChannelHasThreePagesThenEmpty() {
		Answer third = new Answer();
		new Async(mContext).taskGetList("101", "news", "0", "", 3, third);
		assertEquals(ResultType.SUCCESS, third.await().mType);
		List<?> items = third.mResult.list;
		assertEquals(5, items.size());
		assertEquals("1025", ((NewsListBean) items.get(4)).getIid());

		Answer fourth = new Answer();
		new Async(mContext).taskGetList("101", "news", "0", "", 4, fourth);
		assertEquals(ResultType.EMPTY, fourth.await().mType);
	}

	@Test
	public void wrongPasswordThenRegisteredUserLogsIn() throws Exception {
		// Login answers "-1" for a wrong password and "0" for an unknown user; after registering,
		// it answers with the new user's id.
		assertEquals("-1", mProtocol.getJsonData("User_Log?username=test&password=wrong"));
		assertEquals("0", mProtocol.getJsonData("User_Log?username=新用户&password=abc123"));

		String id = mProtocol.getHttpGet(NetworkConstant.sPortServe() + "User_Reg?obj.username=新用户&obj.password=abc123&obj.tel=13900000000&obj.email=a@b.cn&obj.cid=121");
		assertNotEquals("-1", id);
		assertEquals(id, mProtocol.getJsonData("User_Log?username=新用户&password=abc123"));
		// Registering the same username again is refused with "-1".
		assertEquals("-1", mProtocol.getHttpGet(NetworkConstant.sPortServe() + "User_Reg?obj.username=新用户&obj.password=x&obj.tel=1&obj.email=e&obj.cid=121"));
	}

	@Test
	public void postedCommentIsListedAndCounted() {
		// The posted comment is expected to carry this user id; it is then listed with typeid "1",
		// extra "news" and page 0, and counted as exactly one.
		AppShareData.userId = "2";
		Answer sent = new Answer();
		new Async(mContext).taskSendReport("1002", "news", "杭州地铁新线路开通运营", "方便多了", null, sent);
		assertEquals(ResultType.SUCCESS, sent.await().mType);

		Answer listed = new Answer();
		new Async(mContext).taskGetList("1002", "comment", "1", "news", 0, listed);
		MyCommentsBean comment = (MyCommentsBean) listed.await().mResult.list.get(0);
		assertEquals("方便多了", comment.getContent());
		assertEquals("2", comment.getUid());

		Answer count = new Answer();
		new Async(mContext).taskGetAllCommentCount("news", "1002", count);
		assertEquals(1, count.await().mResult.t);
	}
}
