//Stand-in for Umeng's UMGameAgent: records each game event through android.util.Log (tag "Umeng").
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * Each method only writes a debug log line, so no analytics event is stored or sent as Umeng's SDK
 * would.
 */
public class UMGameAgent {
	public static void init(Context context) {
		Log.d("Umeng", "game init");
	}

	public static void setPageCollectionMode(MobclickAgent.PageMode mode) {
		Log.d("Umeng", "setPageCollectionMode " + mode);
	}

	public static void onKillProcess(Context context) {
		Log.d("Umeng", "onKillProcess");
	}

	public static void startLevel(String level) {
		Log.d("Umeng", "startLevel " + level);
	}

	public static void finishLevel(String level) {
		Log.d("Umeng", "finishLevel " + level);
	}

	public static void failLevel(String level) {
		Log.d("Umeng", "failLevel " + level);
	}

	public static void pay(double cash, double coin, int source) {
		Log.d("Umeng", "pay " + cash + " " + coin + " " + source);
	}

	public static void use(String item, int amount, double price) {
		Log.d("Umeng", "use " + item + " " + amount + " " + price);
	}
}
