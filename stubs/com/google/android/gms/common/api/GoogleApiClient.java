//Stand-in for Play services' GoogleApiClient: connect signs the player in if Play services are there.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle b);
		void onConnectionSuspended(int cause);
	}
	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult r);
	}
	Context mContext;
	ConnectionCallbacks mCallbacks;
	OnConnectionFailedListener mFailListener;
	boolean mConnecting, mConnected;
	public void connect(){
		mConnecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable(){
			@Override
			public void run(){
				if(!mConnecting) return; //disconnected meanwhile
				mConnecting = false;
				// Success here depends only on the Play services package being installed, not on
				// any real sign-in.
				int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext);
				mConnected = code == ConnectionResult.SUCCESS;
				if(mConnected) mCallbacks.onConnected(null);
				else mFailListener.onConnectionFailed(new ConnectionResult(code));
			}
		});
	}
	public void disconnect(){mConnecting = mConnected = false;}
	public boolean isConnected(){return mConnected;}
	public boolean isConnecting(){return mConnecting;}
	public static class Builder {
		final GoogleApiClient m = new GoogleApiClient();
		public Builder(Context c){m.mContext = c;}
		public Builder addConnectionCallbacks(ConnectionCallbacks c){m.mCallbacks = c; return this;}
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener l){m.mFailListener = l; return this;}
		/**
		 * The API and scopes are ignored, so the client connects whatever was requested.
		 */
		public Builder addApi(Api a){return this;}
		public Builder addScope(Scope s){return this;}
		public GoogleApiClient build(){return m;}
	}
}
