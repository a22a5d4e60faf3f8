//Stand-in for Umeng's MobclickAgent: records each event and page through android.util.Log (tag "Umeng").
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	/**
	 * Only AUTO exists here; the Umeng SDK also offers manual page modes.
	 */
	public enum PageMode {
		AUTO
	}

	public static void onEvent(Context context, String eventId) {
		Log.d("Umeng", "onEvent " + eventId);
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
		Log.d("Umeng", "onEventValue " + eventId + " " + map + " " + value);
	}

	public static void onPageStart(String pageName) {
		Log.d("Umeng", "onPageStart " + pageName);
	}

	public static void onPageEnd(String pageName) {
		Log.d("Umeng", "onPageEnd " + pageName);
	}
}
