//Stand-in for Play services' ConnectionResult: no resolutions.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SIGN_IN_REQUIRED = 4;
	final int mCode;
	public ConnectionResult(int code){mCode = code;}
	public int getErrorCode(){return mCode;}
	/**
	 * Always false here; the real class reports whether a resolution is available.
	 */
	public boolean hasResolution(){return false;}
	public void startResolutionForResult(Activity a, int rc) throws IntentSender.SendIntentException {}
}
