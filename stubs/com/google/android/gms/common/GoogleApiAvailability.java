//Stand-in for Play services' GoogleApiAvailability: SUCCESS if package com.google.android.gms is installed.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
	public static GoogleApiAvailability getInstance(){return new GoogleApiAvailability();}
	public int isGooglePlayServicesAvailable(Context c){
		try {
			c.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return ConnectionResult.SUCCESS;
		} catch (Exception e) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}
}
