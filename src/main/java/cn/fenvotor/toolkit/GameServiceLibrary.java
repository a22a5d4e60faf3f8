/*
 * Static facade for leaderboards and achievements, backed by one GameAPIConnect built in init from
 * the given AppActivity. init must run first: every entry point checks the stored activity or
 * connector and, without them, does nothing or returns an empty string. Score submission and the
 * leaderboard screen are posted to the UI thread. Achievements and the blocking rank and top-score
 * queries run on the caller's thread. Opening a screen while disconnected starts a forced
 * connection instead of failing.
 */
package cn.fenvotor.toolkit;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.cocos2dx.cpp.AppActivity;

public class GameServiceLibrary {
	public static final int REQUEST_LEADERBOARD = 2001;
	public static final int REQUEST_ACHIEVEMENTS = 2002;
	public static GameAPIConnect mGameAPIConnect = null;
	/**
	 * Sampled once in init; submitScore and showLeaderboard test this cached value rather than
	 * querying again.
	 */
	private static boolean mIsGoogleAvailable = false;
	/**
	 * Number of entries getTopScore requests; only the first is read.
	 */
	private static int mTopN = 1;
	/**
	 * Remaining loadMoreScores callbacks for one listing: reset to 25, decremented before the
	 * test, so callbacks 1 to 24 chain another page and the 25th stops at 0.
	 */
	private static int page = 25;
	private static AppActivity mActivity = null; 
	public static void init(AppActivity activity, GameAPIConnect gameAPIConnect){
		mActivity = activity;
		// A fresh connector is built from the activity, then Play services availability is checked
		// and stored.
		mGameAPIConnect = new GameAPIConnect(mActivity);
		mIsGoogleAvailable = isGooglePlayServicesAvailable();
	}
	public static boolean isGooglePlayServicesAvailable(){
		if(mActivity == null) return false;
		return ConnectionResult.SUCCESS == GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);
	}
	public static boolean isConnected(){
		return (mGameAPIConnect != null && mActivity != null)?(mGameAPIConnect.isConnected()):(false);
	}
	public static void connectForcely(){
		if(mGameAPIConnect != null) mGameAPIConnect.connectForcely();
	}
	public static void submitScore(final String leaderboardId, final int score){
		if(null == mActivity) return;
		if(!mIsGoogleAvailable) return;
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// A score submitted while disconnected is dropped, not queued.
				if(mGameAPIConnect != null && mGameAPIConnect.isConnected()){
					try {
						Games.Leaderboards.submitScore(mGameAPIConnect.getGoogleApiClient(), leaderboardId, score);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	public static void showLeaderboard(final String leaderboardId){
		if(null == mActivity) return;
		if(!mIsGoogleAvailable) return;
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(mActivity == null || mGameAPIConnect == null) return;
				if(mGameAPIConnect.isConnected()){
					try {
						// An empty id opens the list of all leaderboards; any other id opens that
						// board's all-time public view.
						if("".equals(leaderboardId)){
							mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGameAPIConnect.getGoogleApiClient()), REQUEST_LEADERBOARD);
						}else{
							mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGameAPIConnect.getGoogleApiClient(), leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC), REQUEST_LEADERBOARD);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// One-shot listener: on a successful connect it calls showLeaderboard again,
					// which rechecks the connection on the UI thread, then unregisters itself; a
					// false report leaves it registered for the next attempt.
					mGameAPIConnect.setOnGameServiceConnectedListener(new GameAPIConnect.OnGameAPIConnectedListener(){
						@Override
						public void onConnected(boolean isConnected) {
							if(isConnected){
								showLeaderboard(leaderboardId);
								mGameAPIConnect.setOnGameServiceConnectedListener(null);
							}
						}
					});
					// Forcing lets a resolution dialog appear for errors other than
					// SIGN_IN_REQUIRED.
					mGameAPIConnect.connectForcely();
				}
			}
		});
	}
	public static void unlockAchievement(final String achievementId){
		if(mActivity != null && mGameAPIConnect != null && mGameAPIConnect.isConnected()){
			try {
				Games.Achievements.unlock(mGameAPIConnect.getGoogleApiClient(), achievementId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public static void incrementAchievement(final String achievementId, final int incrementAmount){
		if(mGameAPIConnect != null && mGameAPIConnect.isConnected()){
			try {
				Games.Achievements.increment(mGameAPIConnect.getGoogleApiClient(), achievementId, incrementAmount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 打开已完成的成就数量
	 */
	public static void showAchievement(){
		if(mActivity == null || mGameAPIConnect == null) return;
		if(mGameAPIConnect.isConnected()){
			try {
				mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGameAPIConnect.getGoogleApiClient()), REQUEST_ACHIEVEMENTS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// This only starts the forced connection; nothing reopens the achievements screen once
			// connected, so the caller must ask again.
			mGameAPIConnect.connectForcely();
		}
	}
	private static void listPlayerInfos(final String leaderboardId){
		page = 25;
		if(mGameAPIConnect != null && mGameAPIConnect.isConnected()){
			try {
				// First page: the top 20 all-time public scores with forceReload true; a null
				// result, a non-OK status or a null buffer ends the listing.
				Games.Leaderboards.loadTopScores(mGameAPIConnect.getGoogleApiClient(), leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 20, true).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>(){
					@Override
					public void onResult(final Leaderboards.LoadScoresResult result) {
						if (result == null) return;
						Status status = result.getStatus();
						if(status == null || status.getStatusCode() != GamesStatusCodes.STATUS_OK) return;
						LeaderboardScoreBuffer scores = result.getScores();
						if(scores == null) return;

						listMorePlayer(scores);
						result.release();
					}

				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private static void listMorePlayer(LeaderboardScoreBuffer lastScoreBuffer){
		// Requests 20 further scores after the given buffer and recurses from its callback until
		// page reaches 0 or a load fails.
		Games.Leaderboards.loadMoreScores(mGameAPIConnect.getGoogleApiClient(), lastScoreBuffer, 20, 0).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>(){
			@Override
			public void onResult(final Leaderboards.LoadScoresResult result) {
				page--;
				if (page > 0 && result != null) {
					Status status = result.getStatus();
					if(status != null && status.getStatusCode() == GamesStatusCodes.STATUS_OK) {
						LeaderboardScoreBuffer scores = result.getScores();
						if(scores != null) listMorePlayer(scores);
					}
				}

				result.release();
			}
		});
	}
	public static String getLeaderboardRank(final String leaderboardId){
		String rank = "";
		if(mGameAPIConnect != null && mGameAPIConnect.isConnected()){
			try {
				// await blocks the calling thread until the load ends; with no score for the
				// player, or on any exception, the empty string is returned.
				Leaderboards.LoadPlayerScoreResult result = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGameAPIConnect.getGoogleApiClient(), leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).await();
				if(result.getScore() != null) rank = result.getScore().getDisplayRank();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rank;
	}
	public static String getTopScore(final String leaderboardId){
		String topScore = "";
		if(mGameAPIConnect != null && mGameAPIConnect.isConnected()){
			try {
				// With forceReload false, cached data may come back; the first entry's display
				// score is returned only for an OK status with at least one entry.
				Leaderboards.LoadScoresResult result = Games.Leaderboards.loadTopScores(mGameAPIConnect.getGoogleApiClient(), leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, mTopN, false).await();
				if(result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK && result.getScores().getCount() > 0){
					topScore = result.getScores().get(0).getDisplayScore();
				}
				result.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return topScore;
	}
}
