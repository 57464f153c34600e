/*
 * Checks which screen Skip opens for a text channel of typeid 10. Content that splits into channel
 * fields opens TsouListActivity for the named channel. Any other content shows the text channel
 * itself in WebViewShow.
 */
package tsou.lib.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tsou.lib.activity.TsouListActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.bean.ChannelBean;

/**
 * Skip's intents for a text channel with typeid 10, whose content names the channel to open: chid|type|typeid|extra.
 */
@RunWith(RobolectricTestRunner.class)
public class SkipTest {

	/**
	 * Always builds channel 120, so only the content differs between the tests and decides the
	 * intent.
	 */
	private static ChannelBean txt10(String content) {
		ChannelBean chan = new ChannelBean();
		chan.setChid("120");
		chan.setType("txt");
		chan.setTypeid("10");
		chan.setTitle("专题");
		chan.setContent(content);
		return chan;
	}

	@Test
	public void aFreshSkipOpensTheChannelThatTheContentNames() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// "101|news|0|1" names chid 101 and type news, so the intent carries these instead of the
		// channel's own 120.
		Intent intent = new Skip(activity).getListIntent(txt10("101|news|0|1"));
		assertEquals(TsouListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("101", intent.getStringExtra("ExtraChid"));
		assertEquals("news", intent.getStringExtra("ExtraType"));
	}

	@Test
	public void contentOfAnotherFormShowsTheTextChannel() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Content without the separated fields keeps the channel's own chid 120.
		Intent intent = new Skip(activity).getListIntent(txt10("专题介绍"));
		assertEquals(WebViewShow.class.getName(), intent.getComponent().getClassName());
		assertEquals("120", intent.getStringExtra("ExtraChid"));
	}
}
