/*
 * Wraps one banner view and one interstitial from the Mobile Ads SDK for a cocos2d-x activity.
 * loadBannerAndFull starts everything once. The banner is built on the UI thread, added to the
 * given FrameLayout, and positioned by combining a stored horizontal gravity with a top or bottom
 * flag. The interstitial is loaded, retried on failure and shown later through doShowFullAd.
 * MyAdListener instances feed load, failure and close events back into the shared flags, and the
 * activity's lifecycle calls are forwarded to the banner. The position and visibility setters
 * store their values first, so the values take effect once the banner view is created.
 */
package cn.fenvotor.toolkit;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.cpp.AppActivity;

public class AdmobLibrary {

	public static String tag = "AdmobLibrary";

	public static int MAX_LOAD_BANNER_TRY_TIMES;
	/**
	 * Retry limit for the interstitial. With 3, failure counts of 1 to 3 trigger another request
	 * and the fourth failure stops, so at most four attempts run before one succeeds.
	 */
	public static int MAX_LOAD_FULL_TRY_TIMES = 3;
	
	private AppActivity mContext = null;
	private FrameLayout m_frameTarget = null;
	/**
	 * Set by the first loadBannerAndFull call; most public methods do nothing until it is true.
	 */
	private boolean isStartLoaded = false;
	private AdView m_adView = null;
	private String m_googleBannerId = "";
	private String mSecondaryBannerId = null;
	private boolean m_isSecondaryBannerUsed = false;
	private boolean m_isBannerAtTop = false;
	private boolean m_isBannerLoaded = false;
	/**
	 * Requested visibility, kept even before the view exists so requestBanner can reapply it.
	 */
	private boolean m_bannerVisible = false;
	
	private LayoutParams m_layoutInfo;
	// horizontal gravity of the banner
	private int m_HorizontalPos = Gravity.CENTER_HORIZONTAL;
	
	private int m_BannerLoadTimes = 0;
	
	private InterstitialAd m_fullAdUnit = null;
	private String m_googleFullAdId = null;
	private String mSecondaryFullId = null;
	private boolean m_isSecondaryFullUsed = false;
	
	/**
	 * Static, so this in-flight guard is shared by every instance of the class. It is cleared on
	 * load, on load failure, or on an exception while requesting.
	 */
	private static boolean m_isFullAdRequesting = false;
	/**
	 * True once an interstitial has loaded and not yet been shown. It makes doRequestFullAd return
	 * early, so a ready ad is not reloaded.
	 */
	private boolean m_isFullAdFinished = false;
	
	private int m_FullLoadTimes = 0;
	
	private MyAdListener mFullListener = new MyAdListener(AdmobShowType.Full);
	private MyAdListener mBannerListener = new MyAdListener(AdmobShowType.Banner);

	public AdmobLibrary(AppActivity context, FrameLayout targetFrameLayout, String bannerId, String fullId) {
		this.mContext = context;
		this.m_frameTarget = targetFrameLayout;
		this.m_googleBannerId = bannerId;
		this.m_googleFullAdId = fullId;
	}
	
	/**
	 * A secondary id is used only if the matching m_isSecondary...Used flag is true at the moment
	 * a view or interstitial is created.
	 */
	public void setSecondaryUnitIds(String bannerId, String fullId) {
		mSecondaryBannerId = bannerId;
		mSecondaryFullId = fullId;
	}
	
	// Devices on which no banner is shown
	public boolean needsDummySurface() {
		String m = "";
		try {
			// Read inside try so that a failure leaves the empty model, which matches none of the
			// names below.
			m = Build.MODEL;
		} catch (Exception e) {}
		
		// Exact, case-sensitive matches against the listed model names; any other model returns
		// false.
		if (m.equals("ZenFone Go") 
			|| m.equals("Asus ZenFone Go")
			|| m.equals("ZB500KL") 
			|| m.equals("ZenFone Go ZB500KL") 
			|| m.equals("Asus ZenFone Go ZB500KL") 
			|| m.equals("ZenFone Go (ZB500KL)") 
			|| m.equals("Asus ZenFone Go (ZB500KL)")
			|| m.equals("le_s2_ww")
			|| m.equals("C103")
			|| m.equals("C1-S02")
			|| m.equals("le_s2_na")
			|| m.equals("le_s2")
				
		) return true;
		
		return false;
	}

	public void loadBannerAndFull() {

		// Guards against a second start, which would otherwise create another banner view and
		// another request.
		if(isStartLoaded) return;
		isStartLoaded = true;

		// With no banner id or on a listed device, no banner view is ever created, so later banner
		// calls find m_adView null.
		if (m_googleBannerId.isEmpty() || needsDummySurface()){
			
		} else {
			requestBanner(true);
		}
		
		doRequestFullAd();
		
		// These may run before the UI-thread banner creation, in which case they only store the
		// defaults. requestBanner reapplies them once the view exists.
		setBannerIsTop(false);
		setBannerVisible(true);
	}

	public void onResume() {
		if(!isStartLoaded) return;

		if (m_adView != null)
			m_adView.resume();
	}

	public void onPause() {
		if(!isStartLoaded) return;
		
		if (m_adView != null)
			m_adView.pause();
	}

	public void onDestroy() {
		if(!isStartLoaded) return;

		if (m_adView != null) {
			// The listener is detached first so that no callback touches the view after it is
			// removed and destroyed.
			m_adView.setAdListener(null);
			m_frameTarget.removeView(m_adView);
			m_adView.destroy();
			m_adView = null;
		}
	}
	
	public void doShowFullAd(boolean forceShow) {
		if(!isStartLoaded) return;
		if(m_fullAdUnit == null) return;
		
		// Shows only when both this flag and the SDK report a loaded ad. Exceptions from show are
		// printed, not rethrown.
		if(m_isFullAdFinished && m_fullAdUnit.isLoaded()) {
			try {
				m_fullAdUnit.show();
			}catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		
		// Cleared whether or not anything was shown, so the next doRequestFullAd can load a fresh
		// ad. This method does not request one itself.
		m_isFullAdFinished = false;
		m_isSecondaryFullUsed = false;
	}
	
	public void doRequestFullAd() {
		// Skips loading while a loaded ad waits to be shown, and resets to the primary id before
		// requesting.
		if(m_isFullAdFinished) return;
		m_isSecondaryFullUsed = false;
		impRequestFullAd();
	}
	
	private void impRequestFullAd() {
		// Blocks overlapping requests. The flag stays set until a listener callback or the catch
		// below clears it.
		if(m_isFullAdRequesting) return;
		m_isFullAdRequesting = true;
		
		mContext.runOnUiThread(new Runnable(){
			
			@Override
			public void run() {
				try{
					// The InterstitialAd is created once and reused. Its unit id is fixed at
					// creation, and later requests only call loadAd on it.
					if(m_fullAdUnit == null) {
						m_fullAdUnit = new InterstitialAd(mContext);
						m_fullAdUnit.setAdUnitId(m_isSecondaryFullUsed? mSecondaryFullId : m_googleFullAdId);
						m_fullAdUnit.setAdListener(mFullListener);
					}
					m_fullAdUnit.loadAd(AdmobLibrary.getAdRequest(true));
				}catch(Exception ex){
					// Dropping the unit lets the next request rebuild it from scratch.
					m_fullAdUnit = null;
					m_isFullAdRequesting = false;
					ex.printStackTrace();
				}
			}
		});
	}
	
	public void setBannerIsTop(boolean isTop){
		if(needsDummySurface()) return;
		
		m_isBannerAtTop = isTop;
		if (!isStartLoaded) return;
		if (m_adView == null) return;
		
		// Example: CENTER_HORIZONTAL with top set gives CENTER_HORIZONTAL | TOP, replacing the
		// gravity requestBanner set.
		m_layoutInfo.gravity = m_HorizontalPos | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
		updateLayout(m_layoutInfo);
	}
	
	public void setBannerVisible(boolean isVis){
		if(needsDummySurface()) return;
		
		m_bannerVisible = isVis;
		if (!isStartLoaded) return;
		if (m_adView == null) return;
		
		if (m_adView != null) {
			try{
				m_adView.setVisibility(m_bannerVisible ? View.VISIBLE : View.GONE);
			} catch (Exception ex){
	
			}
		}
	}
	
	public float getBannerHeight(){
		if(!isStartLoaded) return 0;

		// Zero when the banner is hidden or absent, so the result is the space the banner
		// currently takes.
		if (mContext == null || m_adView == null || m_adView.getVisibility() != View.VISIBLE) return 0;
		AdSize adSize = m_adView.getAdSize();
		// The value is in pixels, derived from the adaptive size chosen in getAdSize.
		return adSize.getHeightInPixels(mContext);
	}
	
	// position: 0 left, 1 center, 2 right, 3 fill horizontally
	public void setHorizontalAlignment(int position){
		// Runs on the UI thread because it changes the view's layout params.
		mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if (!isStartLoaded) return;
				if(needsDummySurface()) return;

				switch (position) {
				case 0:
					m_HorizontalPos = Gravity.LEFT;
					updateLayout(m_layoutInfo);
					break;
				case 1:
					m_HorizontalPos = Gravity.CENTER;
					break;
				case 2:
					m_HorizontalPos = Gravity.RIGHT;
					break;
				case 3:
					m_HorizontalPos = Gravity.FILL_HORIZONTAL;
					break;
				// Unknown values keep the previous horizontal gravity.
				default:
					break;
				}
				if (m_adView == null) return;
				
				m_layoutInfo.gravity = m_HorizontalPos | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
				updateLayout(m_layoutInfo);
			}
		});
	}
	
	public boolean isFullAdLoaded(){
		return m_isFullAdFinished;
	}

	class MyAdListener extends AdListener {
		AdmobShowType mShowType = AdmobShowType.Banner;
		
		MyAdListener(AdmobShowType showType) {
			mShowType = showType;
		}
		
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			
			switch (mShowType) {
			case Banner:
				// Only the first successful banner load reapplies the layout; later loads on the
				// same view skip it.
				if (!m_isBannerLoaded) {
					m_isBannerLoaded = true;

					mContext.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							try{
								m_frameTarget.requestLayout();
								// ORs in the vertical flag without clearing the one already
								// present.
								m_layoutInfo.gravity = m_layoutInfo.gravity | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
								m_adView.setLayoutParams(m_layoutInfo);
							} catch (Exception ex){}
						}
					});
				}
				break;
			case Full:
				// Marks the interstitial ready and resets the failure count, so later failures get
				// the full number of retries again.
				m_isFullAdRequesting = false;
				m_isFullAdFinished = true;
				m_FullLoadTimes = 0;
				break;
			default:
				break;
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);

			// Banner failures after a first successful load are ignored, and banner failures
			// before it are not retried.
			if (mShowType == AdmobShowType.Banner && m_isBannerLoaded) return;
			if (mShowType == AdmobShowType.Full) {
				m_isFullAdFinished = false;
				m_isFullAdRequesting = false;
			}

			switch (mShowType) {
			case Banner: {
			} break;
			
			case Full: {
				// Counts consecutive interstitial failures. The retry goes through
				// doRequestFullAd, which resets to the primary id.
				m_FullLoadTimes ++;
				if (m_FullLoadTimes <= MAX_LOAD_FULL_TRY_TIMES) {
					doRequestFullAd();
				}
			} break;
			
			default: break;
			}
		}

		@Override
		public void onAdClosed() {
			super.onAdClosed();
			
			if (mShowType == AdmobShowType.Full) {
				if (mContext != null) {
					// The close notification is handed to the game on its GL thread rather than
					// the thread this callback runs on.
					mContext.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							FunctionLibrary.onInterstitialClosed();
						}
					});
				}
			}
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
		}

		@Override
		public void onAdLeftApplication() {
			super.onAdLeftApplication();
		}
	}

	/**
	 * When isNewAdView is true, the view is rebuilt before loading. When false, only another load
	 * is issued on the current view, which must then exist.
	 */
	private void requestBanner(boolean isNewAdView) {
		
		mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try{
					if(isNewAdView) {
						if (m_adView != null) {
							m_adView.setAdListener(null);
							m_frameTarget.removeView(m_adView);
							m_adView.destroy();
							m_adView = null;
						}
				
						m_adView = new AdView(mContext);
						m_adView.setAdUnitId(m_isSecondaryBannerUsed? mSecondaryBannerId : m_googleBannerId);
						// Each rebuild starts from bottom-center with wrap-content size, and the
						// stored position and visibility are reapplied afterwards.
						m_layoutInfo = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						m_layoutInfo.gravity = Gravity.BOTTOM | Gravity.CENTER;

						m_adView.setLayoutParams(m_layoutInfo);
						m_adView.setAdListener(mBannerListener);
						m_frameTarget.addView(m_adView);

						// The size is set after the view is attached, and its adaptive width comes
						// from the full display width.
						AdSize size = getAdSize();
						m_adView.setAdSize(size);
						setBannerVisible(m_bannerVisible);
						setBannerIsTop(m_isBannerAtTop);
					}
					
					m_adView.loadAd(getAdRequest(false));
				}catch(Exception ex){
					// Any failure while building or loading removes and destroys the partial view,
					// leaving m_adView null.
					if(m_adView != null) {
						m_adView.setAdListener(null);
						m_frameTarget.removeView(m_adView);
						m_adView.destroy();
					}
					m_adView = null;
					
					ex.printStackTrace();
				}
			}
		});
	}

	private AdSize getAdSize() {
		Display display = mContext.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		// Converts pixels to dp for the adaptive banner; for example, 1080 px at density 3.0 gives
		// a width of 360.
		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationBannerAdSizeWithWidth(mContext, adWidth);
	}

	private void updateLayout(LayoutParams lp) {
		if (m_adView != null) {
			try{
				m_adView.setLayoutParams(lp);
			} catch (Exception ex){
			}
		}
	}

	/**
	 * The same default request is built for both ad kinds.
	 */
	private static AdRequest getAdRequest(boolean isFullAd){
		return new AdRequest.Builder().build();
	}

	/**
	 * Selects which branch of MyAdListener handles a callback.
	 */
	enum AdmobShowType {
		Banner, 
		Full
	}
}
