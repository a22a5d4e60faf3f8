/*
 * Checks that game analytics calls reach Umeng and Firebase Analytics, that remote config flags
 * reach the game, and that game exit shuts the services down. Each check reads Log messages by
 * tag. logs() drains the main looper first, so calls that are posted still land before the lists
 * are compared.
 */
package cn.fenvotor.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	private AppActivity mActivity;

	@Before
	public void start() {
		mActivity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Clears the Umeng init message logged during startup, so the lists below hold only this
		// test's calls.
		ShadowLog.clear();
	}

	private static List<String> logs(String tag) {
		// Posted log calls land only once the looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> msgs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			msgs.add(item.msg);
		}
		return msgs;
	}

	@Test
	public void gameEventsReachUmeng() {
		FunctionLibrary.doEventByName("game_start");
		FunctionLibrary.doEventVaule("score", 120);
		FunctionLibrary.startLevel("1");
		FunctionLibrary.finishLevel("1");
		FunctionLibrary.failLevel("2");
		FunctionLibrary.pay(0.99, 100, 21);
		FunctionLibrary.use("hammer", 2, 50);
		FunctionLibrary.doEventPageStart("menu");
		FunctionLibrary.doEventPageEnd("menu");
		// The order and formats must match exactly: onEventValue prints an empty map {} before the
		// value, and pay and use print their float arguments with a decimal point (100.0, 50.0).
		assertEquals(Arrays.asList("onEvent game_start", "onEventValue score {} 120", "startLevel 1", "finishLevel 1",
				"failLevel 2", "pay 0.99 100.0 21", "use hammer 2 50.0", "onPageStart menu", "onPageEnd menu"), logs("Umeng"));
	}

	@Test
	public void firebaseGetsEventsAndScreensOnlyAfterInit() {
		// Clears the static left by earlier tests, so the event before init() is expected to be
		// dropped.
		FirebaseAnalyticsLibrary.mFirebaseAnalytics = null;
		FunctionLibrary.doFirebaseEventByName("dropped");
		assertTrue(logs("FirebaseAnalytics").isEmpty());

		FirebaseAnalyticsLibrary.init(mActivity);
		FunctionLibrary.doFirebaseEventByName("level_up");
		FunctionLibrary.doFirebaseEventValue("score", 7);
		FirebaseAnalyticsLibrary.trackScreen("menu");
		// A value event is expected to log its number under the parameter name "key".
		assertEquals(Arrays.asList("logEvent level_up", "logEvent score key=7", "setCurrentScreen menu"), logs("FirebaseAnalytics"));
	}

	@Test
	public void remoteConfigHandsEveryFlagToTheGame() {
		// Only useNewStage is set on the server; every other flag is expected as false, one Game
		// message each, in this fixed order.
		FirebaseRemoteConfig.putServerValue("useNewStage", true);
		FunctionLibrary.startRemoteConfig();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("updateGems(false)", "useNewStage(true)", "useNewStageView(false)", "remoteSignIn(false)",
				"remoteShowBackAd(false)", "remoteNewPropItem(false)", "remoteNewStageView(false)"), logs("Game"));
	}

	@Test
	public void gameExitEndsUmengAdsAndPurchases() {
		// Rewarded ads and IAP are started first, so that onGameExit has an ad to destroy and a
		// helper to clear.
		RewardedAdsLibrary.startLoadAds();
		IAPServiceLibrary.start();
		FunctionLibrary.onGameExit();
		assertTrue(logs("Umeng").contains("onKillProcess"));
		assertTrue(logs("Ads").contains("destroy"));
		assertNull(IAPServiceLibrary.mHelper);
	}
}
