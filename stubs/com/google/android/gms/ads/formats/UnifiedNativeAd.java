//Stand-in for Google Mobile Ads' UnifiedNativeAd: field type only.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
}
