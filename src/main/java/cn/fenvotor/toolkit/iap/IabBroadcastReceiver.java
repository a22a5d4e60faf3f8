/*
 * Passes every broadcast it receives to the listener given at construction and ignores the intent;
 * the filter it is registered with decides which broadcasts arrive, and with a null listener each
 * one is dropped.
 */
package cn.fenvotor.toolkit.iap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//Receives com.android.vending.billing.PURCHASES_UPDATED and tells its listener
public class IabBroadcastReceiver extends BroadcastReceiver {
	public interface IabBroadcastListener {
		void receivedBroadcast();
	}
	private final IabBroadcastListener mListener;

	public IabBroadcastReceiver(IabBroadcastListener listener) {
		mListener = listener;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (mListener != null) mListener.receivedBroadcast();
	}
}
