/*
 * Checks GameServiceLibrary's leaderboard, achievement and sign-in handling against the Play Games
 * calls the test can observe. start() rebuilds the activity, optionally installs the Play services
 * package and connects, and each call is read back as PlayGames log messages. The intents started
 * for results are decoded by shown(). The connection completes on the main looper, so idle() runs
 * before anything is asserted.
 */
package cn.fenvotor.toolkit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.lang.reflect.Method;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameServiceTest {
	private ActivityController<AppActivity> mController;

	//Loading ads makes the connection
	private AppActivity start(boolean playServices, boolean connect) {
		// The connection is static, so it is cleared to keep one test's connection out of the
		// next.
		GameServiceLibrary.mGameAPIConnect = null;
		mController = Robolectric.buildActivity(AppActivity.class).setup();
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// Without this package the tests expect no connection and no calls.
		if (playServices) shadowOf(mController.get().getPackageManager()).installPackage(gms);
		RewardedAdsLibrary.startLoadAds();
		if (connect) GameServiceLibrary.connectForcely();
		idle();
		return mController.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String calls() {
		String calls = "";
		// Each message is followed by ';', so a contains check matches a whole call, such as
		// "increment(lines, 2): 5;".
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("PlayGames")) calls += i.msg + ";";
		return calls;
	}

	private static String shown(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		// substring(29) removes the prefix "com.google.android.gms.games.", so
		// "com.google.android.gms.games.SHOW_LEADERBOARD" becomes "SHOW_LEADERBOARD". A missing id
		// extra prints as "null".
		return i.getAction().substring(29) + " " + i.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID");
	}

	@Test
	public void submittedScoreAnswersTopScoreAndRank() {
		start(true, true);
		// Before any submission the top score is expected to be an empty string.
		assertEquals("", GameServiceLibrary.getTopScore("best"));
		GameServiceLibrary.submitScore("best", 120);
		// The lower 80 must not replace the 120 as the top score.
		GameServiceLibrary.submitScore("best", 80);
		idle();
		assertTrue(calls().contains("submitScore(best, 120);"));
		assertEquals("120", GameServiceLibrary.getTopScore("best"));
		assertEquals("1", GameServiceLibrary.getLeaderboardRank("best"));
	}

	@Test
	public void showLeaderboardStartsItsIntent() {
		AppActivity activity = start(true, true);
		GameServiceLibrary.showLeaderboard("best");
		assertEquals("SHOW_LEADERBOARD best", shown(activity));
		// An empty id is expected to show all leaderboards, with no id extra.
		GameServiceLibrary.showLeaderboard("");
		assertEquals("SHOW_ALL_LEADERBOARDS null", shown(activity));
	}

	@Test
	public void achievementsReachTheService() {
		AppActivity activity = start(true, true);
		GameServiceLibrary.unlockAchievement("first_win");
		GameServiceLibrary.incrementAchievement("lines", 3);
		// Increments are expected to add up: 3 + 2 gives a total of 5, logged with the last step.
		GameServiceLibrary.incrementAchievement("lines", 2);
		assertTrue(calls().contains("unlock(first_win);"));
		assertTrue(calls().contains("increment(lines, 2): 5;"));
		GameServiceLibrary.showAchievement();
		assertEquals("SHOW_ACHIEVEMENTS null", shown(activity));
	}

	@Test
	public void signInResultStopsOrReconnects() throws Exception {
		AppActivity activity = start(true, true);
		// onActivityResult is not public, so it is called through reflection.
		Method result = AppActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		mController.pause().stop();
		// A canceled result is expected to leave the service disconnected, and an OK result to
		// connect it again.
		result.invoke(activity, 1000, Activity.RESULT_CANCELED, null);
		idle();
		assertFalse(GameServiceLibrary.isConnected());
		result.invoke(activity, 1000, Activity.RESULT_OK, null);
		idle();
		assertTrue(GameServiceLibrary.isConnected());
	}

	//Failure and branch paths
	@Test
	public void notConnectedConnectsFirstThenShows() {
		AppActivity activity = start(true, false);
		assertFalse(GameServiceLibrary.isConnected());
		// Without a connection the rank is expected to be an empty string.
		assertEquals("", GameServiceLibrary.getLeaderboardRank("best"));
		GameServiceLibrary.showLeaderboard("best");
		// Nothing starts at once; the leaderboard is expected to appear only after the connection
		// completes on the looper.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		idle();
		assertEquals("SHOW_LEADERBOARD best", shown(activity));
	}

	@Test
	public void withoutPlayServicesNothingIsSubmitted() {
		start(false, true);
		GameServiceLibrary.submitScore("best", 50);
		idle();
		assertFalse(GameServiceLibrary.isConnected());
		assertTrue(calls().isEmpty());
	}
}
