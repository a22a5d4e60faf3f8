/*
 * Hosts the cocos2d-x game and connects the toolkit libraries to the activity lifecycle. onCreate
 * starts Mobile Ads, then sets up FunctionLibrary, analytics, rewarded ads and in-app billing with
 * the constants declared here. Resume and pause go to FunctionLibrary and RewardedAdsLibrary;
 * start, stop and unclaimed activity results go to the game-services connection when it exists.
 * Activity results reach IAPServiceLibrary first. initRemoteConfig fetches boolean feature flags
 * and passes each one to a FunctionLibrary setter.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

import cn.fenvotor.toolkit.FirebaseAnalyticsLibrary;
import cn.fenvotor.toolkit.FunctionLibrary;
import cn.fenvotor.toolkit.GameServiceLibrary;
import cn.fenvotor.toolkit.IAPServiceLibrary;
import cn.fenvotor.toolkit.RewardedAdsLibrary;

public class AppActivity extends Cocos2dxActivity {
	//Google's published sample ad units
	private static final String BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
	private static final String FULL_ID = "ca-app-pub-3940256099942544/1033173712";
	private static final String REWARDED_ID = "ca-app-pub-3940256099942544/5224354917";
	private static final String UMENG_KEY = "umeng-app-key";
	//The maker's Google Play licence key goes here; nothing verifies without it
	private static final String BILLING_KEY = "";
	//Remote config flags, each handed to its FunctionLibrary setter
	private static final String[] REMOTE_FLAGS = {"useNewGems", "useNewStage", "useNewStageView", "remoteSignIn", "showBackAd", "newPropItem", "newStageView"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus status) {
				FunctionLibrary.m_initialized = true;
				// Banner and full-screen ads load here only if m_needAd is already set when
				// initialization completes; m_initialized records that it has completed.
				if (FunctionLibrary.m_needAd) {
					FunctionLibrary.loadBannerAndFull();
				}
			}
		});
		// mFrameLayout belongs to Cocos2dxActivity and is set up in super.onCreate, so this call
		// must come after it.
		FunctionLibrary.initData(this, mFrameLayout, BANNER_ID, FULL_ID, UMENG_KEY);
		FirebaseAnalyticsLibrary.init(this);
		RewardedAdsLibrary.initRewardedAds(this, RewardedAdsLibrary.RewardedAdsType.Admob, REWARDED_ID);
		IAPServiceLibrary.init(this, BILLING_KEY, Arrays.asList("remove_ad"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Forwarded only while the game-services connection object exists; before that, start and
		// stop go unnoticed.
		if (GameServiceLibrary.mGameAPIConnect != null) {
			GameServiceLibrary.mGameAPIConnect.onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (GameServiceLibrary.mGameAPIConnect != null) {
			GameServiceLibrary.mGameAPIConnect.onStop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		FunctionLibrary.onResume();
		RewardedAdsLibrary.onActivityResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionLibrary.onPause();
		RewardedAdsLibrary.onActivityPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When IAPServiceLibrary reports the result as handled, neither the superclass nor game
		// services see it.
		if (!IAPServiceLibrary.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
			if (GameServiceLibrary.mGameAPIConnect != null) {
				GameServiceLibrary.mGameAPIConnect.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	//Firebase remote config: in-app defaults, fetch and activate, then each flag to the game
	public void initRemoteConfig() {
		final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
		Map<String, Object> defaults = new HashMap<String, Object>();
		// Every flag defaults to false, so a key the fetch does not supply reads false.
		for (String flag : REMOTE_FLAGS) {
			defaults.put(flag, false);
		}
		remoteConfig.setDefaults(defaults);
		// The listener is tied to this activity and is dropped if the activity stops before the
		// fetch completes.
		remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
			@Override
			public void onComplete(Task<Boolean> task) {
				// Runs whether the fetch succeeded or failed, since the task result is not
				// checked; on failure getBoolean gives earlier activated values or the defaults.
				// The keys repeat REMOTE_FLAGS by name, so a new flag needs both an entry there
				// and a setter call here.
				FunctionLibrary.setUseNewGems(remoteConfig.getBoolean("useNewGems"));
				FunctionLibrary.setUseNewStage(remoteConfig.getBoolean("useNewStage"));
				FunctionLibrary.setUseNewStageView(remoteConfig.getBoolean("useNewStageView"));
				FunctionLibrary.setRemoteSignIn(remoteConfig.getBoolean("remoteSignIn"));
				FunctionLibrary.setShowBackAd(remoteConfig.getBoolean("showBackAd"));
				FunctionLibrary.setNewPropItem(remoteConfig.getBoolean("newPropItem"));
				FunctionLibrary.setNewStageView(remoteConfig.getBoolean("newStageView"));
			}
		});
	}
}
