/*
 * Holds static state for a native ad: the hosting activity, a UnifiedNativeAd, a unit ID, a log
 * tag and a FrameLayout target, with no methods.
 */
package cn.fenvotor.toolkit;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.cocos2dx.cpp.AppActivity;

public class NativeAdTest {
	private static AppActivity _mContext = null;
	private static UnifiedNativeAd nativeAd = null;
	private static String _unitID;
	public static final String tag = "NativeAdTest";
	private static FrameLayout _frameTarget = null;
}
