//Stand-in for Google Mobile Ads' AdSize: a banner's size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	private final int mWidth, mHeight;

	public AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public int getHeightInPixels(Context context) {
		return (int) (mHeight * context.getResources().getDisplayMetrics().density);
	}

	public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
		return new AdSize(width, 50);
	}
}
