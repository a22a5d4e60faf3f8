/*
 * Drives a bound IInAppBillingService for one-time in-app items through callback-style methods.
 * startSetup binds the Play Store's billing service and reports once isBillingSupported answers.
 * Until then, and after disposal, the methods that test mService report "Billing not set up". A
 * purchase takes two steps: launchPurchaseFlow stores the request code and listener, and the
 * hosting activity must route onActivityResult into handleActivityResult, which completes that
 * listener. A purchase counts, whether bought or queried, only when verify accepts its RSA
 * signature against the constructor's key. disposeWhenFinished unbinds the service and sets
 * mDisposed, which also stops any already posted inventory or consume callback from running.
 */
package cn.fenvotor.toolkit.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

import org.json.JSONException;

//Speaks Google Play's in-app billing service, version 3, for "inapp" items
public class IabHelper {
	static final String TAG = "IabHelper";
	static final String ITEM_TYPE_INAPP = "inapp";
	//Billing response codes
	static final int OK = 0, USER_CANCELED = 1, SERVICE_UNAVAILABLE = 2, BILLING_UNAVAILABLE = 3, ERROR = 6;
	Context mContext;
	String mSignatureBase64;
	/**
	 * Set in onServiceConnected even when billing then proves unsupported, and cleared on
	 * disconnect or disposal; the purchase, query and consume methods test this field, not
	 * mSetupDone.
	 */
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	boolean mSetupDone = false;
	boolean mDisposed = false;
	boolean mDebugLog = false;
	/**
	 * Together with mPurchaseListener this holds the one purchase in flight; a second launch
	 * before the first result overwrites both, so only the later purchase receives a result.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;
	/**
	 * Main-looper handler: query and consume listeners run on the UI thread even when the blocking
	 * service calls ran on another thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}
	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}
	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		// The application context is kept, so the service binding is not tied to whichever
		// activity or context was passed in.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}
	public void enableDebugLogging(boolean enable) { mDebugLog = enable; }
	public boolean isSetupDone() { return mSetupDone; }
	void logDebug(String msg) { if (mDebugLog) Log.d(TAG, msg); }

	public void startSetup(final OnIabSetupFinishedListener listener) {
		// The explicit package limits the bind intent to the Play Store's billing service;
		// queryIntentServices below checks that such a service exists before binding.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		List<?> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) { mService = null; }
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// If the helper was disposed before the connection arrived, mService stays null
				// and the setup listener is never called.
				if (mDisposed) return;
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = SERVICE_UNAVAILABLE;
				}
				// Any non-zero answer, such as BILLING_UNAVAILABLE (3), leaves mSetupDone false
				// while mService stays set; a RemoteException is reported as SERVICE_UNAVAILABLE.
				mSetupDone = response == OK;
				listener.onIabSetupFinished(new IabResult(response, mSetupDone ? "Setup successful." : "Billing v3 not supported."));
			}
		};
		// With no matching service or a failed bind, the listener is called synchronously before
		// startSetup returns; otherwise it is called later from onServiceConnected.
		if (services == null || services.isEmpty() || !mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	public void disposeWhenFinished() {
		mDisposed = true;
		mSetupDone = false;
		// Only a connection that was actually bound is unbound; startSetup nulls mServiceConn when
		// binding fails.
		if (mServiceConn != null) mContext.unbindService(mServiceConn);
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	//The store's buy screen answers through the activity's onActivityResult
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		if (mService == null) {
			listener.onIabPurchaseFinished(new IabResult(ERROR, "Billing not set up."), null);
			return;
		}
		try {
			// API version 3 with an empty developer payload; the returned bundle's RESPONSE_CODE
			// decides whether a BUY_INTENT can be used.
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			int response = responseCode(buyIntentBundle);
			if (response != OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Saved before the buy screen starts, so handleActivityResult can match the result to
			// this purchase.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// The result comes back through the activity's onActivityResult with this request
			// code, using an empty fill-in intent and no flags.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (RemoteException | IntentSender.SendIntentException e) {
			// Clearing the listener stops a later result with the same request code from reaching
			// a purchase that never started.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(SERVICE_UNAVAILABLE, "Failed to send buy intent."), null);
		}
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// False means the result is not for a pending purchase and the caller should handle it
		// elsewhere; a match clears the listener, so each purchase reports at most once.
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		// A null intent counts as ERROR; an intent without RESPONSE_CODE counts as OK through
		// responseCode.
		int response = data == null ? ERROR : responseCode(data.getExtras());
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		IabResult result;
		Purchase purchase = null;
		// A cancel wins whatever response code came back.
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(USER_CANCELED, "User canceled.");
		} else if (resultCode != Activity.RESULT_OK || response != OK) {
			// Examples: RESULT_OK with response 7 reports 7; any resultCode other than OK or
			// CANCELED, together with response 0, reports ERROR (6), so a failure is never
			// reported as success.
			result = new IabResult(response == OK ? ERROR : response, "Problem purchasing item.");
		} else if (!verify(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
			result = new IabResult(ERROR, "Signature verification failed.");
		} else {
			try {
				purchase = new Purchase(purchaseData);
				result = new IabResult(OK, "Success.");
			} catch (JSONException e) {
				result = new IabResult(ERROR, "Failed to parse purchase data.");
			}
		}
		logDebug("Purchase: " + result.getMessage());
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	//Queries where called; the listener runs on the UI thread
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inv = new Inventory();
		IabResult result;
		try {
			result = queryPurchases(inv);
		} catch (RemoteException e) {
			result = new IabResult(SERVICE_UNAVAILABLE, "Remote exception while refreshing inventory.");
		}
		final IabResult r = result;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Skipped when the helper was disposed between the query and the posted run.
				if (!mDisposed) listener.onQueryInventoryFinished(r, inv);
			}
		});
	}

	IabResult queryPurchases(Inventory inv) throws RemoteException {
		// Returns an ERROR result instead of throwing, so queryInventoryAsync still posts a
		// callback.
		if (mService == null) return new IabResult(ERROR, "Billing not set up.");
		String token = null;
		// Pages through getPurchases: a null token asks for the first page, and each answer's
		// INAPP_CONTINUATION_TOKEN asks for the next one, until the token is missing or empty.
		do {
			Bundle b = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, token);
			int response = responseCode(b);
			// A failed page aborts the query, yet purchases added from earlier pages stay in inv.
			if (response != OK) return new IabResult(response, "Error refreshing inventory.");
			List<String> data = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			List<String> signatures = b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// Data and signatures pair up by index, so lists of unequal length reject the whole
			// page.
			if (data == null || signatures == null || data.size() != signatures.size()) return new IabResult(ERROR, "Bad purchase list.");
			for (int i = 0; i < data.size(); i++) {
				//An unverified purchase is not owned
				if (!verify(data.get(i), signatures.get(i))) continue;
				try {
					// Inventory keys purchases by SKU, so a later purchase with the same productId
					// replaces the earlier one.
					inv.addPurchase(new Purchase(data.get(i)));
				} catch (JSONException e) {
					// Unparsable JSON skips only this purchase; the query can still end OK.
					logDebug("Bad purchase data: " + data.get(i));
				}
			}
			token = b.getString("INAPP_CONTINUATION_TOKEN");
		} while (!TextUtils.isEmpty(token));
		return new IabResult(OK, "Inventory refresh successful.");
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		IabResult result;
		if (mService == null) {
			result = new IabResult(ERROR, "Billing not set up.");
		} else {
			try {
				// Consumes by purchase token; the service's code is reported unchanged, so any
				// non-zero value makes the result a failure.
				int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
				result = new IabResult(response, "Consume " + purchase.getSku() + ".");
			} catch (RemoteException e) {
				result = new IabResult(SERVICE_UNAVAILABLE, "Remote exception while consuming.");
			}
		}
		final IabResult r = result;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Same disposal check as in queryInventoryAsync: a listener posted before disposal
				// does not run after it.
				if (!mDisposed) listener.onConsumeFinished(purchase, r);
			}
		});
	}

	//RESPONSE_CODE may come as an int or a long; absent means OK
	static int responseCode(Bundle b) {
		Object o = b == null ? null : b.get("RESPONSE_CODE");
		// Example: Integer 0 or Long 0L gives OK (0), a null bundle or missing key also gives OK,
		// and a non-number value such as a String gives ERROR (6).
		return o instanceof Number ? ((Number) o).intValue() : (o == null ? OK : ERROR);
	}

	//SHA1withRSA over the purchase data with the X.509 base64 public key
	boolean verify(String data, String signature) {
		// Empty inputs are rejected without touching the crypto classes.
		if (TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(data) || TextUtils.isEmpty(signature)) return false;
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			// The public key is decoded and rebuilt on every call.
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			// The signature covers the UTF-8 bytes of the exact JSON string, so any re-serialized
			// copy would fail.
			sig.update(data.getBytes(StandardCharsets.UTF_8));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			logDebug("Signature verification failed: " + e);
			return false;
		}
	}
}
