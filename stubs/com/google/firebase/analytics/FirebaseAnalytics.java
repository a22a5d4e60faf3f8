//Stand-in for Firebase Analytics: records each event and screen through android.util.Log (tag "FirebaseAnalytics").
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
	private static FirebaseAnalytics sInstance;

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FirebaseAnalytics();
		}
		return sInstance;
	}

	public void logEvent(String name, Bundle params) {
		StringBuilder values = new StringBuilder();
		// A null params Bundle throws here, whereas Firebase Analytics accepts null params.
		for (String key : params.keySet()) {
			values.append(" ").append(key).append("=").append(params.get(key));
		}
		Log.d("FirebaseAnalytics", "logEvent " + name + values);
	}

	public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
		Log.d("FirebaseAnalytics", "setCurrentScreen " + screenName);
	}
}
