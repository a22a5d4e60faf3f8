//Stand-in for Play Games' LeaderboardScoreBuffer.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;

/**
 * An ArrayList; release() only empties it.
 */
public class LeaderboardScoreBuffer extends ArrayList<LeaderboardScore> {
	public int getCount(){return size();}
	public void release(){clear();}
}
