//Stand-in for Play Games' Leaderboards: the signed-in player's best score per board, no one else's.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;

public class Leaderboards {
	static final String G = "com.google.android.gms.games.";
	final HashMap<String, LeaderboardScore> mBest = new HashMap<>();
	public void submitScore(GoogleApiClient c, String id, long score){
		Log.d("PlayGames", "submitScore(" + id + ", " + score + ")");
		// Keeps only the higher score; a real board can be set so that lower scores rank better.
		if(!mBest.containsKey(id) || score > mBest.get(id).mScore) mBest.put(id, new LeaderboardScore(score));
	}
	public Intent getAllLeaderboardsIntent(GoogleApiClient c){
		Log.d("PlayGames", "getAllLeaderboardsIntent()");
		return new Intent(G + "SHOW_ALL_LEADERBOARDS");
	}
	public Intent getLeaderboardIntent(GoogleApiClient c, String id, int span, int col){
		Log.d("PlayGames", "getLeaderboardIntent(" + id + ")");
		return new Intent(G + "SHOW_LEADERBOARD").putExtra(G + "LEADERBOARD_ID", id);
	}
	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient c, String id, int span, int col){
		Log.d("PlayGames", "loadCurrentPlayerLeaderboardScore(" + id + ")");
		LoadPlayerScoreResult r = new LoadPlayerScoreResult();
		r.mScore = mBest.get(id);
		return new PendingResult<>(r);
	}
	public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient c, String id, int span, int col, int max, boolean force){
		Log.d("PlayGames", "loadTopScores(" + id + ", " + max + ")");
		LoadScoresResult r = new LoadScoresResult();
		// At most one entry, the player's own; the service also returns other players' top scores.
		if(mBest.containsKey(id) && max > 0) r.mScores.add(mBest.get(id));
		return new PendingResult<>(r);
	}
	public PendingResult<LoadScoresResult> loadMoreScores(GoogleApiClient c, LeaderboardScoreBuffer b, int max, int dir){
		// Always empty here: there is never a further page.
		return new PendingResult<>(new LoadScoresResult());
	}
	public static class LoadScoresResult {
		final LeaderboardScoreBuffer mScores = new LeaderboardScoreBuffer();
		public Status getStatus(){return new Status(GamesStatusCodes.STATUS_OK);}
		public LeaderboardScoreBuffer getScores(){return mScores;}
		public void release(){mScores.release();}
	}
	public static class LoadPlayerScoreResult {
		LeaderboardScore mScore;
		public LeaderboardScore getScore(){return mScore;}
	}
}
