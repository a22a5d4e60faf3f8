//Stand-in for Play services' Task: a finished task whose listeners are posted to the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
	/**
	 * Activity is ignored here, unlike Play services, which drops the listener when it stops.
	 */
	public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(Task.this);
			}
		});
		return this;
	}
}
