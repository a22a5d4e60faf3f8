//Stand-in for Google Mobile Ads' AdSize: a banner's size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
	private final int mWidth, mHeight;

	public AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public int getHeightInPixels(Context context) {
		return (int) (mHeight * context.getResources().getDisplayMetrics().density);
	}

	public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
		//Keeps the 320x50 banner's ratio, at least 50 dp high
		return new AdSize(width, Math.max(50, width * 50 / 320));
	}
}
