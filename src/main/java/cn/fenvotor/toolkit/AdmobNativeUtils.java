/*
 * Holds static, process-wide state for a native ad view: the activity, the view, a unit id,
 * request and visibility flags, layout and size values, a last-show time and a public
 * UnifiedNativeAd.
 */
package cn.fenvotor.toolkit;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobNativeUtils {

	public static final String tag = "AdmobNativeUtils";

	static Cocos2dxActivity mActivity;
	private static UnifiedNativeAdView m_adView = null;
	private static String m_googleBannerId;
	private static boolean m_IsRequestingBanner = false;
	private static boolean m_bannerVisible;
	private static FrameLayout.LayoutParams m_layoutInfo;
	private static float m_PhoneHeight = 0;
	private static float m_BannerHeight;
	private static FrameLayout m_frameTarget;
	private static int m_gravityTag = 1;

	private static long m_lastShowTime = 0;
	
	/**
	 * Public and static, so any code can set or read the one shared native ad object; it starts
	 * null.
	 */
	public static UnifiedNativeAd UnifiedNativeAd;
    
}
