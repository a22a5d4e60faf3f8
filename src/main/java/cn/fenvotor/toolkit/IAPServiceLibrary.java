/*
 * Wraps an in-app billing helper in static state shared between the Android activity and native
 * game code. The caller must call init first, to store the activity, key and product list, and
 * then start. start creates the helper and runs its setup. When setup succeeds, it registers a
 * receiver for purchase-update broadcasts, tells the start listener and syncs owned products into
 * a per-product map. Purchase, sync and consume results reach the native layer through the native
 * callbacks, posted to the GL thread. The activity must forward its results through
 * handleActivityResult so a launched purchase flow can finish.
 */
package cn.fenvotor.toolkit;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.fenvotor.toolkit.iap.IabBroadcastReceiver;
import cn.fenvotor.toolkit.iap.IabHelper;
import cn.fenvotor.toolkit.iap.IabResult;
import cn.fenvotor.toolkit.iap.Inventory;
import cn.fenvotor.toolkit.iap.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;

public class IAPServiceLibrary {
	static final String TAG = "IAPServiceLibrary";
	/**
	 * Request code passed to launchPurchaseFlow; the helper uses it to pick out its own result
	 * when handleActivityResult forwards activity results.
	 */
	static final int RC_REQUEST = 10001;
	static IabHelper mHelper = null;
	static List<String> mSKUList = null;
	/**
	 * Ownership cache keyed by product id, written by the sync, purchase and consume callbacks; a
	 * missing key reads as not purchased.
	 */
	static Map<String, Boolean> mSKUPurchaseMap = null;
	static IabBroadcastReceiver mBroadcastReceiver = null;
	/**
	 * Set once by start; nothing in this class clears it, so later start calls return early.
	 */
	static boolean mIsStarted = false;
	/**
	 * Prevents overlapping inventory queries; cleared as soon as mPurchaseSyncListener receives a
	 * result.
	 */
	static boolean mIsPurchaseSyncing = false;
	static AppActivity mActivity = null;
	static String mBaseKey;
	/**
	 * Copies the given list, so later changes by the caller do not affect the synced products; a
	 * null list throws here.
	 */
	public static void init(AppActivity activity, String baseKey, List<String> skuList){
		mActivity = activity;
		mSKUList = new ArrayList<String>();
		for(String s : skuList) mSKUList.add(s);
		mSKUPurchaseMap = new HashMap<String, Boolean>();
		mBaseKey = baseKey;
	}
	public static void start(){
		if(mActivity == null) return;
		if(mIsStarted) return;
		mIsStarted = true;
		mHelper = new IabHelper(mActivity, mBaseKey);
		mHelper.enableDebugLogging(false);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				// On failed setup no receiver is registered and the listener is not called; since
				// mIsStarted is already true, start will not retry.
				if (!result.isSuccess()) return;
				mBroadcastReceiver = new IabBroadcastReceiver(mIabBroadcastListener);
				IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
				mActivity.registerReceiver(mBroadcastReceiver, broadcastFilter);
				if(mStartListener != null) mStartListener.onStart();	
				syncProductsStatus();
			}
		});
	}
	public static void destroy(){
		if(mBroadcastReceiver != null) mActivity.unregisterReceiver(mBroadcastReceiver);
		if(mHelper != null) {
			mHelper.disposeWhenFinished();
			mHelper = null;
		}
	}
	public static boolean handleActivityResult(int requestCode, int resultCode, Intent data){
		try{
			// Returns false when billing is not ready, leaving the result for the activity to
			// handle itself.
			if (mHelper == null || !mHelper.isSetupDone()) return false;
			return mHelper.handleActivityResult(requestCode, resultCode, data);
		}catch(Exception e){
			e.printStackTrace();
		}

		return false;
	}
	public static void purchaseProduct(final String sku){
		try{
			// When billing is not ready, the native side still gets a failure callback on the GL
			// thread, just as the catch block below sends one.
			if (mHelper == null || !mHelper.isSetupDone()) {
				if(mActivity != null) {
					mActivity.runOnGLThread(new Runnable(){
						@Override
						public void run() {
							IAPServiceLibrary.onPurchaseCompleted(sku, false);
						}
					});
				}
			}else{
				mHelper.launchPurchaseFlow(mActivity, sku, RC_REQUEST, mPurchaseFinishedListener);
			}
		}catch(Exception e){
			if(mActivity != null) {
				mActivity.runOnGLThread(new Runnable(){
					@Override
					public void run() {
						IAPServiceLibrary.onPurchaseCompleted(sku, false);
					}
				});
			}

			e.printStackTrace();
		}
	}
	/**
	 * Compares the device model with a fixed list of names; if reading the model throws, the empty
	 * string matches none and the result is false.
	 */
	public static  boolean needsDummySurface(){
		String model = "";
		try {
			model = Build.MODEL;
		} catch (Exception ex) {
			model = "";
		}

		return ( (model.equals("ZenFone Go"))
				|| (model.equals("Asus ZenFone Go"))
				|| (model.equals("ZB500KL"))
				|| (model.equals("ZenFone Go ZB500KL"))
				|| (model.equals("Asus ZenFone Go ZB500KL"))
				|| (model.equals("ZenFone Go (ZB500KL)"))
				|| (model.equals("Asus ZenFone Go (ZB500KL)"))
				|| (model.equals("le_s2_ww"))
				|| (model.equals("C103"))
				|| (model.equals("C1-S02"))
				|| (model.equals("le_s2_na"))
				|| (model.equals("le_s2")) );
	}
	public static boolean isProductPurchased(String sku){
		// On a matching device model, "remove_ad" counts as owned whatever the map holds.
		if(sku.equals("remove_ad") && needsDummySurface()){
			return true;
		}
		if(mSKUPurchaseMap == null) return false;
		boolean isPurchased = false;
		// Null for a product never synced or not in the product list.
		Boolean bRet = mSKUPurchaseMap.get(sku);
		if(bRet != null) isPurchased = bRet;
		return isPurchased;
	}
	public static void syncProductsStatus(){
		try{
			if (mHelper == null || !mHelper.isSetupDone()) return;
			if(mIsPurchaseSyncing) return;
			mIsPurchaseSyncing = true;
			mHelper.queryInventoryAsync(mPurchaseSyncListener);
		}catch(Exception e){}
	}
	public static void consumePurchase(final String sku){
		if(mHelper == null || !mHelper.isSetupDone()) return;
		// Runs on the UI thread and queries a fresh inventory, then consumes only when a purchase
		// exists for the product; errors are swallowed, and no native callback is sent on failure.
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try{
					mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener(){
						@Override
						public void onQueryInventoryFinished(IabResult result, Inventory inventory) {		
							Purchase purchase = inventory.getPurchase(sku);
							if (purchase != null) {
								try {
									mHelper.consumeAsync(purchase, mConsumeFinishedListener);
								} catch (Exception e) {}
							}
						}
					});
				}catch(Exception e){}
			}
		});
	}
	static private IabBroadcastReceiver.IabBroadcastListener mIabBroadcastListener 
	= new IabBroadcastReceiver.IabBroadcastListener() {
		public void receivedBroadcast() {
			// Received a broadcast notification that the inventory of items has changed
			syncProductsStatus();
		}
	};
	// Called when we finish querying the items and subscriptions we own
	static private IabHelper.QueryInventoryFinishedListener mPurchaseSyncListener =
			new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// Cleared before the checks below, so a failed or late query still lets the next sync
			// start.
			mIsPurchaseSyncing = false; 
			if (mHelper == null) return;
			if(result.isFailure()) {
				return;
			}
			Purchase purchase = null;
			for(String sku : mSKUList){
				inventory.getSkuDetails(sku);
				purchase = inventory.getPurchase(sku);
				// Gives each listed product an entry: true only if a purchase exists and passes
				// verification. For the list [a, b] with only a owned, the map becomes {a: true,
				// b: false}.
				mSKUPurchaseMap.put(sku, (purchase != null && verifyDeveloperPayload(purchase)));
			}
			if(mActivity != null) {
				mActivity.runOnGLThread(new Runnable(){
					@Override
					public void run() {
						IAPServiceLibrary.onProductsSyncCompleted();
					}
				});
			}
		}
	};
	// Callback for when a purchase is finished
	static private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (mHelper == null) return;
			if (result.isFailure()) {
				// A failed purchase shows a dialog, and this branch makes no native
				// onPurchaseCompleted call.
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle("Purchase Failed");
				builder.setMessage("Please try later");
				builder.create().show();

				return;
			}
			else if (!verifyDeveloperPayload(purchase)) {
				return;
			}else if(purchase != null){
				// Updated before the native callback, so isProductPurchased already returns true
				// when native code reacts.
				mSKUPurchaseMap.put(purchase.getSku(), true);
				if(mActivity != null) {
					final String skuStr = purchase.getSku();
					mActivity.runOnGLThread(new Runnable(){
						@Override
						public void run() {
							IAPServiceLibrary.onPurchaseCompleted(skuStr, true);
						}
					});
				}
			}
		}
	};
	// Called when consumption is complete
	static private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				// Marks the product as not owned, so isProductPurchased returns false after it is
				// consumed.
				mSKUPurchaseMap.put(purchase.getSku(), false);
				if(mActivity != null) {
					final String finalSku = purchase.getSku();
					mActivity.runOnGLThread(new Runnable(){
						@Override
						public void run() {
							IAPServiceLibrary.onConsumeCompleted(finalSku, true);
						}
					});
				}
			}
		}
	};
	private static boolean verifyDeveloperPayload(Purchase purchase) {
		// Returns true for any purchase, so the checks in the sync and purchase callbacks depend
		// only on whether a purchase exists.
		return true;
	}
	/**
	 * Implemented in native code; this class calls these three callbacks only from runnables
	 * posted to the GL thread.
	 */
	public static native void onProductsSyncCompleted();
	public static native void onPurchaseCompleted(String sku, boolean isCompleted);
	public static native void onConsumeCompleted(String sku, boolean isCompleted);
	public interface OnIAPStartListener{
		public void onStart();
	}
	private static OnIAPStartListener mStartListener = null;
	/**
	 * The listener fires only once billing setup finishes, so it must be set before that happens
	 * or that notice is missed.
	 */
	public static void setOnIAPStartListener(OnIAPStartListener startListener){
		mStartListener = startListener;
	}
}
