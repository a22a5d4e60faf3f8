//Stand-in for the Play Store's billing service: owns nothing unless a test adds a purchase; logs under "PlayStore"
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
	static final String TAG = "PlayStore";
	final Context mContext;
	final ArrayList<String> mData = new ArrayList<String>();
	final ArrayList<String> mSignatures = new ArrayList<String>();

	public PlayStoreBillingService(Context context) {
		mContext = context;
	}
	//An owned purchase: its JSON data and the signature over it
	public void addPurchase(String purchaseData, String signature) {
		mData.add(purchaseData);
		mSignatures.add(signature);
	}
	int find(String key, String value) {
		for (int i = 0; i < mData.size(); i++) {
			try {
				if (new JSONObject(mData.get(i)).optString(key).equals(value)) return i;
			} catch (JSONException e) {}
		}
		return -1;
	}
	static Bundle response(int code) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", code);
		return b;
	}
	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		Log.i(TAG, "isBillingSupported(" + apiVersion + ", " + packageName + ", " + type + ")");
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Log.i(TAG, "getBuyIntent(" + apiVersion + ", " + packageName + ", " + sku + ", " + type + ")");
		if (find("productId", sku) >= 0) return response(7);
		Bundle b = response(0);
		Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, buy, PendingIntent.FLAG_IMMUTABLE));
		return b;
	}
	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Log.i(TAG, "getPurchases(" + apiVersion + ", " + packageName + ", " + type + ", " + continuationToken + ")");
		// Always returns every stored purchase in one bundle and never sets
		// INAPP_CONTINUATION_TOKEN, so IabHelper's paging loop ends after one call; the Play Store
		// pages long purchase lists.
		Bundle b = response(0);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(mData));
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(mSignatures));
		return b;
	}
	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		Log.i(TAG, "consumePurchase(" + apiVersion + ", " + packageName + ", " + purchaseToken + ")");
		int i = find("purchaseToken", purchaseToken);
		if (i < 0) return 8;
		mData.remove(i);
		mSignatures.remove(i);
		return 0;
	}
}
