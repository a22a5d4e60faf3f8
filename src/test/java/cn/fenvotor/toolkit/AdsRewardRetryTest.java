/*
 * Checks that an empty rewarded ad unit id is retried and then reported as failed. The test counts
 * the "loadAd " messages under the Ads tag, expects a load_ad_failed event under the Umeng tag,
 * and expects no loaded ad.
 */
package cn.fenvotor.toolkit;

import static org.junit.Assert.*;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

//Own JVM: the rewarded unit id is taken at the first startLoadAds only
@RunWith(RobolectricTestRunner.class)
public class AdsRewardRetryTest {
	@Test
	public void emptyRewardedIdIsRetriedThenReported() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		RewardedAdsLibrary.initRewardedAds(activity, RewardedAdsLibrary.RewardedAdsType.Admob, "");
		RewardedAdsLibrary.startLoadAds();
		AdsTest.idle();
		// The first attempt plus MAX_LOAD_VIDEO_TRY_TIMES retries are expected; with an empty id
		// each message ends at the space. For example, a limit of 3 expects 4 entries.
		assertEquals(RewardedAdsLibrary.MAX_LOAD_VIDEO_TRY_TIMES + 1, Collections.frequency(AdsTest.logs("Ads"), "loadAd "));
		assertTrue(AdsTest.logs("Umeng").toString().contains("load_ad_failed"));
		assertFalse(RewardedAdsLibrary.isRewardedAdLoaded());
	}
}
