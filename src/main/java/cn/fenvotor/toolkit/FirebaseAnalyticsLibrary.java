/*
 * Wraps Firebase Analytics in static calls that log events and screens: init stores the activity
 * and analytics instance in shared fields, and each tracking call posts its work to that
 * activity's UI thread, so init must run first.
 */
package cn.fenvotor.toolkit;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsLibrary {

	static FirebaseAnalytics mFirebaseAnalytics;
	static Activity mActivity;

	public static void init(Activity activity){
		mActivity = activity;
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
	}
	
	public static void trackEvent(final String eventName) {
		// Events are dropped rather than queued when init has not run.
		if(mFirebaseAnalytics == null) return;
		
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				mFirebaseAnalytics.logEvent(eventName, bundle);
			}
		});
	}
	
	public static void trackEventValue(final String eventName, final int eventValue) {
		if(mFirebaseAnalytics == null) return;
		
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				// The value is always logged under the fixed parameter name "key".
				bundle.putInt("key", eventValue);
				mFirebaseAnalytics.logEvent(eventName, bundle);
			}
		});
	}
	
	public static void trackScreen(final String screenName){
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// A null class override lets the SDK record the activity's own class name.
				mFirebaseAnalytics.setCurrentScreen(mActivity, screenName, null);
			}
		});
	}
}
