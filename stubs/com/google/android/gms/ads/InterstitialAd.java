//Stand-in for Google Mobile Ads' InterstitialAd: a load with an ad unit id answers loaded, an empty id fails (1, invalid request); a shown ad opens and the viewer closes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class InterstitialAd {
	private String mAdUnitId;
	private AdListener mListener;
	private boolean mLoaded;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public InterstitialAd(Context context) {}
	public void setAdUnitId(String id) { mAdUnitId = id; }
	public void setAdListener(AdListener listener) { mListener = listener; }
	public boolean isLoaded() { return mLoaded; }

	public void loadAd(AdRequest request) {
		Log.d("Ads", "loadAd " + mAdUnitId);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mLoaded = !TextUtils.isEmpty(mAdUnitId);
				Log.d("Ads", (mLoaded ? "loaded " : "failed ") + mAdUnitId);
				if (mListener == null) return;
				if (mLoaded) mListener.onAdLoaded();
				else mListener.onAdFailedToLoad(1);
			}
		});
	}

	public void show() {
		Log.d("Ads", "show " + mAdUnitId);
		if (!mLoaded) return;
		mLoaded = false;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onAdOpened();
				mListener.onAdClosed();
			}
		});
	}
}
