//Stand-in for Firebase Remote Config: serves the in-app defaults, overridden by the values a test has put on its server side.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
	private static FirebaseRemoteConfig sInstance;
	//What the Remote Config server would answer: empty unless a test puts values there
	private static final Map<String, Object> sServerValues = new HashMap<String, Object>();
	private final Map<String, Object> mDefaults = new HashMap<String, Object>();
	private final Map<String, Object> mActive = new HashMap<String, Object>();

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (sInstance == null) {
			sInstance = new FirebaseRemoteConfig();
		}
		return sInstance;
	}

	public static void putServerValue(String key, Object value) {
		sServerValues.put(key, value);
	}

	public void setDefaults(Map<String, Object> defaults) {
		mDefaults.putAll(defaults);
	}

	public Task<Boolean> fetchAndActivate() {
		mActive.clear();
		mActive.putAll(sServerValues);
		Log.d("FirebaseRemoteConfig", "fetchAndActivate " + mActive);
		return new Task<Boolean>();
	}

	public boolean getBoolean(String key) {
		Object value = mActive.containsKey(key) ? mActive.get(key) : mDefaults.get(key);
		return value != null && Boolean.parseBoolean(value.toString());
	}
}
