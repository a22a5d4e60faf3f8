/*
 * Drives the banner, interstitial and rewarded ad paths of FunctionLibrary and RewardedAdsLibrary
 * in Robolectric, reading results from the view tree and from Log messages. Ad callbacks are
 * posted to the main looper, so every call that loads or shows an ad is followed by idle() before
 * anything is asserted. The tests also cover empty ad unit ids and the "C103" model, which
 * needsDummySurface reports true for and under which no ads are expected.
 */
package cn.fenvotor.toolkit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.fenvotor.toolkit.RewardedAdsLibrary.RewardedAdsType;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tests run in one JVM, so static library state can carry over from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private FrameLayout mFrame;

	@Before
	public void setUp() {
		// This static flag is reset before the activity is built, so each test starts from the
		// same value.
		FunctionLibrary.m_needAd = false;
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// The banner is expected inside the content view's first child. Casting it to FrameLayout
		// fails if that child has another type.
		mFrame = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Runs the tasks the activity posted while starting, such as the Mobile Ads initialize
		// callback, before any test body runs.
		idle();
	}

	/**
	 * Runs every task queued on the main looper; the ad classes deliver their load, open and close
	 * callbacks this way.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns only the message text, in logging order, of all entries logged under the tag so far.
	 */
	static List<String> logs(String tag) {
		List<String> l = new ArrayList<>();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) l.add(i.msg);
		return l;
	}

	/**
	 * The banner is taken to be the last child added. A null result means no banner was added.
	 */
	private AdView banner() {
		Object v = mFrame.getChildAt(mFrame.getChildCount() - 1);
		return v instanceof AdView ? (AdView) v : null;
	}

	/**
	 * The gravity can only be read this way while the banner sits in a FrameLayout.
	 */
	private static int gravity(AdView v) {
		return ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity;
	}

	@Test
	@Config(qualifiers = "w411dp-h731dp-xxhdpi")
	public void bannerShows() {
		FunctionLibrary.startLoadAds();
		idle();
		AdView banner = banner();
		// This message appears only after the posted load has run, so it needs the idle() above.
		assertTrue(logs("Ads").contains("loaded ca-app-pub-3940256099942544/6300978111"));
		assertTrue(banner.isShown());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(banner));
		assertEquals(banner.getAdSize().getHeightInPixels(banner.getContext()), FunctionLibrary.getBannerHeight(), 0);
		FunctionLibrary.setBannerIsTop(true);
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity(banner));
		// setHorizontalAlignment(i) is expected to map to horizontal[i] while the TOP gravity
		// stays set.
		int[] horizontal = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.FILL_HORIZONTAL};
		for (int i = 0; i < 4; i++) {
			FunctionLibrary.setHorizontalAlignment(i);
			assertEquals(Gravity.TOP | horizontal[i], gravity(banner));
		}
		FunctionLibrary.setBannerVisible(false);
		assertFalse(banner.isShown());
		// A hidden banner is expected to report a height of 0.
		assertTrue(FunctionLibrary.getBannerHeight() == 0);
	}

	@Test
	public void interstitial() {
		FunctionLibrary.startLoadAds();
		idle();
		FunctionLibrary.doShowFullAd(true);
		idle();
		assertTrue(logs("Game").contains("onInterstitialClosed()"));
		FunctionLibrary.doRequestFullAd();
		idle();
		assertTrue(FunctionLibrary.isFullAdFinished());
	}

	@Test
	public void rewarded() {
		// A one-element array lets the anonymous listener record the type, because captured locals
		// must be effectively final.
		RewardedAdsType[] shown = {null};
		RewardedAdsLibrary.setOnRewardedAdShowListener(new RewardedAdsLibrary.OnRewardedAdShowListener() {
			@Override
			public void onShow(RewardedAdsType type) {
				shown[0] = type;
			}
		});
		RewardedAdsLibrary.startLoadAds();
		idle();
		assertTrue(logs("Game").contains("onRewardAdLoaded()"));
		assertTrue(RewardedAdsLibrary.isRewardedAdLoaded());
		//Dummy surface: none
		ShadowBuild.setModel("C103");
		// The ad is loaded, yet under this model it is expected to report not loaded. Resetting
		// the model below lets the show go through.
		assertFalse(RewardedAdsLibrary.isRewardedAdLoaded());
		ShadowBuild.reset();
		RewardedAdsLibrary.showReardedAd();
		idle();
		assertEquals(RewardedAdsType.Admob, shown[0]);
		assertTrue(logs("Game").contains("onRewardedAdViewed()"));
	}

	//Other paths
	@Test
	public void emptyIdsRetryFullAdAndShowNoBanner() {
		// Re-initialises with empty strings; a load with an empty unit id always fails in
		// InterstitialAd here.
		FunctionLibrary.initData((AppActivity) mFrame.getContext(), mFrame, "", "", "key");
		FunctionLibrary.startLoadAds();
		idle();
		// Setting the alignment is expected to cause no error when there is no banner.
		FunctionLibrary.setHorizontalAlignment(0);
		assertNull(banner());
		// The first load plus MAX_LOAD_FULL_TRY_TIMES retries is expected. Any load of an empty id
		// would also log "loadAd ", so this count expects no other one.
		assertEquals(AdmobLibrary.MAX_LOAD_FULL_TRY_TIMES + 1, Collections.frequency(logs("Ads"), "loadAd "));
		assertFalse(FunctionLibrary.isFullAdFinished());
	}

	@Test
	public void dummySurfaceShowsNoAds() {
		ShadowBuild.setModel("C103");
		FunctionLibrary.startLoadAds();
		idle();
		assertNull(banner());
		FunctionLibrary.doShowFullAd(true);
		idle();
		// No "show" message means InterstitialAd.show was never called under this model.
		assertFalse(logs("Ads").toString().contains("show"));
	}
}
