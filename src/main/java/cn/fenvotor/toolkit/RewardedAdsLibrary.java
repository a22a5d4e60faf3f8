/*
 * Runs one rewarded video ad flow for a Cocos2d-x activity through static state; only the Admob
 * type actually loads and shows, using the Google Mobile Ads rewarded video API. Callers store the
 * activity and first ad type with initRewardedAds, then call startLoadAds, which starts loading
 * only once. SDK callbacks update the loading, loaded and watched flags and pass results to native
 * methods on the GL thread. Failed loads retry through loadNextRewardAd, and the outcome is
 * reported as a named event.
 */
package cn.fenvotor.toolkit;

import android.os.Build;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.cocos2dx.cpp.AppActivity;

public class RewardedAdsLibrary {

	/**
	 * The ids are fixed integers exposed through getValue, so the order of the constants does not
	 * affect them.
	 */
	public enum RewardedAdsType {
		ForTest(0),
		Vungle(1),
		Admob(2),
		MobiVista(3);

		private final int id;

		RewardedAdsType(int id) {
			this.id = id;
		}

		public int getValue() {
			return id;
		}
	}

	static AppActivity mTarget;
	static RewardedAdsType mRewardAdType = RewardedAdsType.ForTest;
	static RewardedVideoAd mAdmobVideoAd;
	/**
	 * Set when a show starts and cleared in onRewardedVideoAdClosed.
	 */
	public static boolean IsRewardedVideoWatching = false;
	static boolean mIsSecondaryAdsEnable = false;
	static RewardedAdsType mSecondaryRewardAdType = RewardedAdsType.ForTest;
	static String mSecondaryAdsUnitId = "";

	static RewardedAdsType mFirstRewardAdType = RewardedAdsType.ForTest;
	static String mFirstAdsUnitId = "";

	static final Object mLock = new Object();
	static boolean mIsRewardedVideoLoading = false;
	static boolean mIsRewardedVideoLoaded = false;
	static boolean mIsRewardedVideoWatched = false;

	static OnRewardedAdShowListener mShowListener = null;
	static String mAdsUnitID = "";
	private static boolean isStartLoaded = false;

	public static int MAX_LOAD_VIDEO_TRY_TIMES = 3;
	/**
	 * Counts failures since the last successful load; the load callback resets it to zero.
	 */
	private static int m_videoLoadTimes = 0;

	public interface OnRewardedAdShowListener {
		void onShow(RewardedAdsType rewardType);
	}


	private static RewardedVideoAdListener mAdmobListener = new RewardedVideoAdListener() {
		@Override
		public void onRewardedVideoAdLoaded() {
			mIsRewardedVideoLoaded = true;
			mIsRewardedVideoLoading = false;

			// The event name records how many attempts a load took. A first-try success has count
			// 0 and sends load_suc_1; three failures then a success sends load_suc_4.
			switch (m_videoLoadTimes) {
				case 0:
					// FIRST: 1,VideoAdLoadSuc
					FunctionLibrary.doEventByName("load_suc_1");
					break;
				case 1:
					// SECOND:2,VideoAdLoadSuc
					FunctionLibrary.doEventByName("load_suc_2");
					break;
				case 2:
					// THIRD: 3,VideoAdLoadSuc
					FunctionLibrary.doEventByName("load_suc_3");
					break;
				case 3:
					// FOURTH: 4,VideoAdLoadSuc
					FunctionLibrary.doEventByName("load_suc_4");
					break;
				default:
					break;
			}

			m_videoLoadTimes = 0;

			if (mTarget != null) {
				// Posted so the native callback runs on the Cocos2d-x GL thread instead of the
				// SDK's callback thread.
				mTarget.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onRewardAdLoaded();
					}
				});
			}
		}

		@Override
		public void onRewardedVideoAdOpened() {

		}

		@Override
		public void onRewardedVideoStarted() {

		}

		@Override
		public void onRewardedVideoAdClosed() {
			// onRewarded sets this flag before the close arrives, so a closed ad counts as viewed
			// only if a reward was granted; otherwise it is reported as canceled.
			if (mIsRewardedVideoWatched) {
				if (mTarget != null)
					mTarget.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							onRewardedAdViewed();
						}
					});
			} else {
				if (mTarget != null) {
					mTarget.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							onRewardedAdCanceled();
						}
					});
				}
			}

			// Cleared so the next show starts unrewarded.
			mIsRewardedVideoWatched = false;
			IsRewardedVideoWatching = false;
		}

		@Override
		public void onRewarded(RewardItem rewardItem) {
			mIsRewardedVideoWatched = true;
		}

		@Override
		public void onRewardedVideoAdLeftApplication() {

		}

		@Override
		public void onRewardedVideoAdFailedToLoad(int errorCode) {
			mIsRewardedVideoLoading = false;
			mIsRewardedVideoLoaded = false;

			// retry loading until the maximum number of attempts is reached
			m_videoLoadTimes += 1;

			// With the limit at 3, failures one to three each retry and the fourth sends
			// load_ad_failed. The counter is then left at 4, so a later success matches no case
			// and sends no load_suc event.
			if (m_videoLoadTimes <= MAX_LOAD_VIDEO_TRY_TIMES) {
				// The loading flag was cleared above, so the guard in loadAdmobRewardedAd lets
				// this retry through.
				loadNextRewardAd();
			} else {
				FunctionLibrary.doEventByName("load_ad_failed");
			}
		}

		@Override
		public void onRewardedVideoCompleted() {

		}
	};


	/**
	 * Does nothing before startLoadAds. Clearing the loaded flag makes isRewardedAdLoaded report
	 * false while the ad is showing. The listener is notified before show is called.
	 */
	public static void showReardedAd() {
		mTarget.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isStartLoaded) {
					return;
				}

				switch (mRewardAdType) {
					case Admob: {
						if (mAdmobVideoAd != null && mAdmobVideoAd.isLoaded()) {
							IsRewardedVideoWatching = true;

							mIsRewardedVideoLoaded = false;

							if (mShowListener != null) {
								mShowListener.onShow(mRewardAdType);
							}

							try {
								mAdmobVideoAd.show();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}

					break;
					case ForTest:
					case Vungle:
					case MobiVista:
					default:
						break;
				}
			}
		});
	}

	// Device models on which rewarded video is reported as unavailable
	public static boolean needsDummySurface() {
		String model = "";

		try {
			// If reading the model throws, model keeps its initial value and the check below falls
			// through.
			model = Build.MODEL;
		} catch (Exception ex) {
		}

		// These are exact, case-sensitive matches on the whole model string.
		return model.equals("ZenFone Go") ||
				model.equals("Asus ZenFone Go") ||
				model.equals("ZB500KL") ||
				model.equals("ZenFone Go ZB500KL") ||
				model.equals("Asus ZenFone Go ZB500KL") ||
				model.equals("ZenFone Go (ZB500KL)") ||
				model.equals("Asus ZenFone Go (ZB500KL)") ||
				model.equals("le_s2_ww") ||
				model.equals("C103") ||
				model.equals("C1-S02") ||
				model.equals("le_s2_na") ||
				model.equals("le_s2");
	}

	/**
	 * Returns false before loading starts, on the listed models, and for any type but Admob. For
	 * Admob it returns the flag set by the load callback.
	 */
	public static boolean isRewardedAdLoaded() {
		if (!isStartLoaded) {
			return false;
		}

		if (needsDummySurface()) {
			return false;
		} else {
			try {
				switch (mRewardAdType) {
					case Admob: {
						return mIsRewardedVideoLoaded;
					}
					case MobiVista:
					case Vungle:
					case ForTest:
					default:
						break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return false;
	}


	/**
	 * Only stores these values and loads nothing. It must run before startLoadAds, which returns
	 * at once while mTarget is null.
	 */
	public static void initRewardedAds(AppActivity target, RewardedAdsType rewardType, String adsUnitId) {
		mTarget = target;
		mFirstRewardAdType = rewardType;
		mFirstAdsUnitId = adsUnitId;
	}

	public static void startLoadAds() {
		if (mTarget == null) {
			return;
		}

		mTarget.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on every call, even after loading has already started, because it comes
				// before the guard.
				GameServiceLibrary.init(RewardedAdsLibrary.mTarget, null);

				// Ensures the first ad type is set up only once, however often startLoadAds is
				// called.
				if (isStartLoaded) {
					return;
				}
				isStartLoaded = true;

				reloadRewardedAds(mFirstRewardAdType, mFirstAdsUnitId);
			}
		});
	}

	/**
	 * Sets the type and unit id used by all later loads. For Admob it also gets the SDK instance,
	 * attaches the shared listener and starts the first load.
	 */
	private static void reloadRewardedAds(RewardedAdsType rewardType, String adsUnitId) {
		mRewardAdType = rewardType;
		mAdsUnitID = adsUnitId;

		mTarget.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				switch (mRewardAdType) {
					case ForTest:
						break;
					case Admob:
						mAdmobVideoAd = MobileAds.getRewardedVideoAdInstance(mTarget);
						mAdmobVideoAd.setRewardedVideoAdListener(mAdmobListener);
						loadAdmobRewardedAd();
						break;
					case Vungle:
					case MobiVista:
					default:
						break;
				}
			}
		});
	}

	public static void setSecondaryAds(RewardedAdsType type, String adsUnitId) {
		mIsSecondaryAdsEnable = true;
		mSecondaryRewardAdType = type;
		mSecondaryAdsUnitId = adsUnitId;
	}

	/**
	 * Pause, resume and destroy are sent to the Admob ad only after loading has started and an
	 * instance exists.
	 */
	public static void onActivityResume() {
		if (!isStartLoaded) {
			return;
		}

		switch (mRewardAdType) {
			case Admob: {
				if (mAdmobVideoAd != null) {
					mAdmobVideoAd.resume(mTarget);
				}
				break;
			}
			case Vungle:
			case MobiVista:
			case ForTest:
			default:
				break;
		}
	}

	public static void onActivityPause() {
		if (!isStartLoaded) {
			return;
		}

		switch (mRewardAdType) {
			case Admob: {
				if (mAdmobVideoAd != null) {
					mAdmobVideoAd.pause(mTarget);
				}
				break;
			}
			case Vungle:
			case MobiVista:
			case ForTest:
			default:
				break;
		}
	}

	public static void onActivityDestroy() {
		if (!isStartLoaded) {
			return;
		}

		switch (mRewardAdType) {
			case Admob: {
				if (mAdmobVideoAd != null) {
					mAdmobVideoAd.destroy(mTarget);
				}
				break;
			}
			case Vungle:
			case MobiVista:
			case ForTest:
			default:
				break;
		}
	}

	public static void setOnRewardedAdShowListener(OnRewardedAdShowListener listener) {
		mShowListener = listener;
	}

	/**
	 * Runs the Admob load on the UI thread, whatever the current ad type is.
	 */
	public static void loadNextRewardAd() {
		if (mTarget == null) {
			return;
		}

		mTarget.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadAdmobRewardedAd();
			}
		});
	}

	private static void loadAdmobRewardedAd() {
		try {
			// Skips the call while a load is in flight or an ad is already loaded, so retries and
			// the first load do not overlap. The load callbacks clear the loading flag.
			if (!mIsRewardedVideoLoading) {
				if (mAdmobVideoAd != null && !mAdmobVideoAd.isLoaded()) {
					mIsRewardedVideoLoading = true;

					mAdmobVideoAd.loadAd(mAdsUnitID, new AdRequest.Builder().build());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * These callbacks are implemented in native code and are invoked here on the GL thread.
	 */
	public static native void onRewardedAdViewed();

	public static native void onRewardedAdCanceled();

	public static native void onRewardedAdClicked();

	public static native void onRewardAdLoaded();

}
