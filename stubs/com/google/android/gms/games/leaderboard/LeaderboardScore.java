//Stand-in for Play Games' LeaderboardScore.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
	final long mScore;
	LeaderboardScore(long score){mScore = score;}
	public String getDisplayRank(){return "1";} //the player is alone there
	public String getDisplayScore(){return String.valueOf(mScore);}
}
