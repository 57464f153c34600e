/*
 * Exercises three home-page widgets outside any screen flow. ADLayout is fed a parsed ad list, and
 * BannerGallery's timed scrolling is counted as the view is removed and added back. XImageView is
 * handed a new URL before the old picture arrives. Time runs through Robolectric's main looper, so
 * scroll steps can be counted exactly.
 */
package tsou.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tsou.TestSupport;
import tsou.lib.R;
import tsou.lib.bean.ADBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;

/**
 * The home page's widgets on their own: the ad banner fed as Async feeds it, the banner gallery's auto-scroll,
 * and XImageView's server pictures in recycled rows.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private Activity mActivity;

	@Before
	public void setUp() {
		TestSupport.server();
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// AD_END is static config; restoring -1 keeps one test's limit out of the next.
		TsouConfig.AD_END = -1;
	}

	private static List<ADBean> ads(String json) {
		// Gson accepts the single-quoted names and values used in these literals.
		return Arrays.asList(new Gson().fromJson(json, ADBean[].class));
	}

	/** An ad banner on the screen, fed the ads as Async's answer feeds it. */
	private ADLayout banner(List<ADBean> ads) {
		ADLayout ad = new ADLayout(mActivity);
		LinearLayout container = new LinearLayout(mActivity);
		// A fixed 200-pixel height inside a real content view gets the banner attached and laid
		// out.
		container.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
		mActivity.setContentView(container);
		ad.setDataSource(ads);
		ad.setVisibility(android.view.View.VISIBLE);
		return ad;
	}

	@Test
	public void adsSharingAPictureAreShownOnceTheirPicturesHaveLoaded() {
		final ADLayout ad = banner(ads("[{'id':'501','chid':'0','title':'西湖风光','logo':'ad501.png'},{'id':'502','chid':'0','title':'钱江新城','logo':'ad501.png'}]"));
		final BannerGallery gallery = (BannerGallery) ad.getGallery();
		TestSupport.waitFor(() -> gallery.getAdapter() != null);
		// Two ads sharing one picture still give two indicator points, one per ad.
		assertEquals(2, ((ViewGroup) ad.findViewById(R.id.gallery_point_linear)).getChildCount());
	}

	@Test
	public void fewerAdsThanTheConfiguredEndAreAllShown() {
		// An end of 3 with only two ads must neither drop nor pad any, so there are two points.
		TsouConfig.AD_END = 3;
		final ADLayout ad = banner(ads("[{'id':'501','chid':'0','title':'西湖风光','logo':'ad501.png'},{'id':'502','chid':'0','title':'钱江新城','logo':'ad502.png'}]"));
		final BannerGallery gallery = (BannerGallery) ad.getGallery();
		TestSupport.waitFor(() -> gallery.getAdapter() != null);
		assertEquals(2, ((ViewGroup) ad.findViewById(R.id.gallery_point_linear)).getChildCount());
	}

	@Test
	public void aBannerTakenOffTheScreenStopsScrolling() {
		final int[] moves = { 0 };
		BannerGallery gallery = new BannerGallery(mActivity) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Each auto-scroll step arrives as a key press here, so counting calls counts
				// moves.
				moves[0]++;
				return super.onKeyDown(keyCode, event);
			}
		};
		FrameLayout frame = new FrameLayout(mActivity);
		frame.addView(gallery);
		mActivity.setContentView(frame);
		gallery.openAutoScroll(3000);
		// With a 3000 ms interval, 3500 ms of idle time allows exactly one step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals(1, moves[0]);
		// Once detached, no step may happen even over 20 s, where the interval would allow six.
		frame.removeView(gallery);
		moves[0] = 0;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(0, moves[0]);
		// back on the screen (the home tab shown again) it scrolls on
		frame.addView(gallery);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		// Attached again, scrolling resumes at the same interval: one step in 3500 ms.
		assertEquals(1, moves[0]);
	}

	@Test
	public void aRecycledImageShowsNeitherItsOldPictureNorALateOne() {
		final XImageView image = new XImageView(mActivity);
		image.setImageURL("ad501.png");
		TestSupport.waitFor(() -> image.getDrawable() != null);
		// the row is reused for an item with a picture, then at once for one without
		image.setImageURL("ad502.png");
		// The pictureless URL clears the view at once instead of leaving the earlier picture
		// shown.
		image.setImageURL("0.gif");
		assertNull(image.getDrawable());
		// the late picture has arrived and been handed on (the loader then forgets the request)
		final NonViewAware late = new NonViewAware(NetworkConstant.url_image + "ad502.png", new ImageSize(1, 1), ViewScaleType.CROP);
		TestSupport.waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(late) == null);
		// Even after ad502's picture is ready the view stays empty, because its last URL had no
		// picture.
		assertNull(image.getDrawable());
	}
}
