//Stand-in for Google Mobile Ads' AdView: a banner view; loads as InterstitialAd does.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private InterstitialAd mAd = new InterstitialAd(null);
	private AdSize mAdSize;

	public AdView(Context context) { super(context); }
	public void setAdUnitId(String id) { mAd.setAdUnitId(id); }
	public void setAdSize(AdSize size) { mAdSize = size; }
	public AdSize getAdSize() { return mAdSize; }
	public void setAdListener(AdListener listener) { mAd.setAdListener(listener); }
	public void loadAd(AdRequest request) { mAd.loadAd(request); }
	/**
	 * These do nothing here, unlike the Mobile Ads AdView, which acts on its ad.
	 */
	public void resume() {}
	public void pause() {}
	public void destroy() {}
}
