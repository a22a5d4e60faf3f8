/*
 * Wraps one GoogleApiClient set up for the Games API and games scope and tied to a single
 * Activity. The host calls onStart and onStop to connect and disconnect. It forwards
 * onActivityResult so that a finished sign-in dialog leads to a new connect. Each outcome reaches
 * one optional listener as true or false. A failure that needs sign-in launches a resolution
 * dialog whenever one is offered; other resolvable failures do so only after connectForcely sets
 * the forced flag, which a cancelled dialog clears again.
 */
package cn.fenvotor.toolkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 *
 * google play 
 *
 */
public class GameAPIConnect {
	private static final int RC_SIGN_IN = 1000;
	private GoogleApiClient mGoogleApiClient = null;
	private Activity mActivity = null;
	/**
	 * Set by connectForcely and cleared when the user cancels a resolution, so errors other than
	 * SIGN_IN_REQUIRED prompt the user only after an explicit request.
	 */
	private boolean mIsGameResolutionApplied = false;
	private OnGameAPIConnectedListener mGameAPIConnectListener = null;
	private GoogleApiClient.ConnectionCallbacks mCallbacks = new GoogleApiClient.ConnectionCallbacks(){
		@Override
		public void onConnected(Bundle connectionHint) {
			if(mGameAPIConnectListener != null){
				mGameAPIConnectListener.onConnected(true);
			}
		}

		@Override
		public void onConnectionSuspended(int cause) {
			mGoogleApiClient.connect();
		}
	};
	private GoogleApiClient.OnConnectionFailedListener mFailListener = new GoogleApiClient.OnConnectionFailedListener(){
		@Override
		public void onConnectionFailed(ConnectionResult result) {
			// Without an activity no dialog can be launched, so the failure is dropped before the
			// listener hears of it.
			if(mActivity == null) return;
			if(mGameAPIConnectListener != null){
				// The listener hears false even when a sign-in dialog is about to open; a later
				// successful connect reports true through onConnected.
				mGameAPIConnectListener.onConnected(false);
			}
			if (result.getErrorCode() == ConnectionResult.SIGN_IN_REQUIRED) {
				if(result.hasResolution()){
					try {
						result.startResolutionForResult(mActivity, RC_SIGN_IN);
					} catch (IntentSender.SendIntentException e) {
						// Try connecting again
						if(mGoogleApiClient != null && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()){
							mGoogleApiClient.connect();
						}
					}
				}
			}else{
				if(mIsGameResolutionApplied && result.hasResolution()){
					try {
						result.startResolutionForResult(mActivity, RC_SIGN_IN);
					} catch (IntentSender.SendIntentException e) {
						// Try connecting again
						if(mGoogleApiClient != null && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()){
							mGoogleApiClient.connect();
						}
					}
				}
			}
		}
	};
	public GameAPIConnect(Activity activity){
		mActivity = activity;
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
		.addConnectionCallbacks(mCallbacks)
		.addOnConnectionFailedListener(mFailListener)
		.addApi(Games.API)
		.addScope(Games.SCOPE_GAMES)
		.build();
	}
	public GoogleApiClient getGoogleApiClient(){
		return mGoogleApiClient;
	}
	/**
	 * True only when an active network exists and reports itself available; no activity, no active
	 * network or any exception gives false.
	 */
	public boolean isNetworkConnected(){
		if(mActivity != null){
			try {
				ConnectivityManager cm = ((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE));
				NetworkInfo nwInfo = cm.getActiveNetworkInfo();    
				if(nwInfo != null){
					return nwInfo.isAvailable();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	public boolean isGooglePlayServicesAvailable() {
		if(mActivity == null) return false;
		return ConnectionResult.SUCCESS == GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);
	}
	public boolean isConnected(){
		return (mGoogleApiClient != null)?(mGoogleApiClient.isConnected()):(false);
	}
	/**
	 * Connects only when Play services report SUCCESS and no attempt is running or established, so
	 * repeated calls never start a second attempt.
	 */
	public void onStart(){
		if(isGooglePlayServicesAvailable()
				&& mGoogleApiClient != null
				&& !mGoogleApiClient.isConnecting()
				&& !mGoogleApiClient.isConnected()
				) {
			mGoogleApiClient.connect();
		}
	}
	public void onStop(){
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			mGoogleApiClient.disconnect();
		}
	}
	/**
	 * The flag is set before onStart so that a failure of this very attempt can open a resolution
	 * dialog for any resolvable error.
	 */
	public void connectForcely(){
		mIsGameResolutionApplied = true;
		onStart();
	}
	public interface OnGameAPIConnectedListener{
		public void onConnected(boolean isConnected);
	}
	public void setOnGameServiceConnectedListener(OnGameAPIConnectedListener listener){
		mGameAPIConnectListener = listener;
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		try{
			// RESULT_OK means the dialog resolved the problem, so a fresh connect is tried;
			// RESULT_CANCELED clears the forced flag, and other codes change nothing.
			if (resultCode == Activity.RESULT_OK) {
				if(mGoogleApiClient != null && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()){
					mGoogleApiClient.connect();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				mIsGameResolutionApplied = false;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
