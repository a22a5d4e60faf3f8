//Stand-in for Google Mobile Ads' MobileAds: initialization completes on the main looper; one rewarded video ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
	private static RewardedVideoAd sAd = new RewardedVideoAd();

	public static void initialize(Context context, final OnInitializationCompleteListener listener) {
		Log.d("Ads", "initialize");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// This status holds no adapter states, unlike the status reported by the Mobile
				// Ads SDK.
				listener.onInitializationComplete(new InitializationStatus());
			}
		});
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return sAd;
	}
}
