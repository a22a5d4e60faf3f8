//Stand-in for Google Mobile Ads' UnifiedNativeAdView: field type only.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAdView {
}
