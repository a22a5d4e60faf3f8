//Stand-in for Play Games' Achievements: keeps the signed-in player's achievement states.
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;

public class Achievements {
	final HashSet<String> mUnlocked = new HashSet<>();
	final HashMap<String, Integer> mSteps = new HashMap<>();
	public void unlock(GoogleApiClient c, String id){
		mUnlocked.add(id);
		Log.d("PlayGames", "unlock(" + id + ")");
	}
	/**
	 * Steps grow without limit here; Play Games caps an incremental achievement at its total
	 * steps.
	 */
	public void increment(GoogleApiClient c, String id, int n){
		int steps = (mSteps.containsKey(id) ? mSteps.get(id) : 0) + n;
		mSteps.put(id, steps);
		Log.d("PlayGames", "increment(" + id + ", " + n + "): " + steps);
	}
	public Intent getAchievementsIntent(GoogleApiClient c){
		Log.d("PlayGames", "getAchievementsIntent()");
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}
}
