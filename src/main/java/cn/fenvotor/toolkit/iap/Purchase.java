package cn.fenvotor.toolkit.iap;

import org.json.JSONException;
import org.json.JSONObject;

//An item purchase as the billing service reports it (INAPP_PURCHASE_DATA JSON)
public class Purchase {
	String mSku;
	String mToken;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
	}
	public String getSku() { return mSku; }
	public String getToken() { return mToken; }
}
