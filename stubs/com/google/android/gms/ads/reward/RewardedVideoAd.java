//Stand-in for Google Mobile Ads' RewardedVideoAd: loads as InterstitialAd does; a shown video plays through.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
	private RewardedVideoAdListener mListener;
	private boolean mLoaded;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { mListener = listener; }
	public boolean isLoaded() { return mLoaded; }
	public void resume(Context context) {}
	public void pause(Context context) {}
	public void destroy(Context context) { Log.d("Ads", "destroy"); }

	public void loadAd(final String id, AdRequest request) {
		Log.d("Ads", "loadAd " + id);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mLoaded = !TextUtils.isEmpty(id);
				Log.d("Ads", (mLoaded ? "loaded " : "failed ") + id);
				if (mLoaded) mListener.onRewardedVideoAdLoaded();
				else mListener.onRewardedVideoAdFailedToLoad(1);
			}
		});
	}

	public void show() {
		Log.d("Ads", "show");
		if (!mLoaded) return;
		mLoaded = false;
		// Fires every callback at once, reward included; the real ad gives the reward only after
		// the user watches the video.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onRewardedVideoAdOpened();
				mListener.onRewardedVideoStarted();
				mListener.onRewardedVideoCompleted();
				mListener.onRewarded(new RewardItem());
				mListener.onRewardedVideoAdClosed();
			}
		});
	}
}
