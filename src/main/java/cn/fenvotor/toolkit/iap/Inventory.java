package cn.fenvotor.toolkit.iap;

import java.util.HashMap;
import java.util.Map;

//The verified purchases the billing service reports as owned
public class Inventory {
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	//Item details are never queried by this app, so none are held
	public Object getSkuDetails(String sku) { return null; }
	public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }
	void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
