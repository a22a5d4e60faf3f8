/*
 * Checks IAPServiceLibrary's purchase flow against a PlayStoreBillingService bound in place of the
 * Play Store service, with purchases signed by a fresh RSA key pair. begin() registers the bind
 * intent and starts IAP. answer() replays the buy screen's result. game() drains the looper and
 * returns every Game callback logged so far. Purchases with a good signature are expected to be
 * owned, and purchases with a bad signature, canceled purchases or purchases without a store are
 * not.
 */
package cn.fenvotor.toolkit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static cn.fenvotor.toolkit.IAPServiceLibrary.*;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.PlayStoreBillingService;

import java.security.*;
import java.util.*;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class IAPServiceTest {
	static final String SKU = "remove_ad", UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";
	static final String DATA = "{\"productId\":\"remove_ad\",\"purchaseToken\":\"t1\"}";
	AppActivity activity;
	PlayStoreBillingService store;
	String good, bad;

	@Before
	public void setUp() throws Exception {
		// IAPServiceLibrary's state is static (imported above), so it is reset before each test.
		mIsStarted = mIsPurchaseSyncing = false;
		mHelper = null;
		mBroadcastReceiver = null;
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// The public key is passed in Base64 (flag 0 is DEFAULT), as the key that purchase
		// signatures are checked against.
		init(activity, Base64.encodeToString(keys.getPublic().getEncoded(), 0), Arrays.asList(SKU));
		store = new PlayStoreBillingService(activity);
		//Signed by the key pair: DATA ("good"), other data ("bad")
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(keys.getPrivate());
		s.update(DATA.getBytes());
		good = Base64.encodeToString(s.sign(), 0);
		// sign() resets the Signature to its state just after initSign, so bad signs only "other"
		// and cannot match DATA.
		s.update("other".getBytes());
		bad = Base64.encodeToString(s.sign(), 0);
	}
	//Play Store on the device, then the game starts IAP
	void begin() {
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ComponentName name = new ComponentName("com.android.vending", "Billing");
		shadowOf(activity.getPackageManager()).addServiceIfNotPresent(name);
		// Registering a service for the BIND action and binding it to store lets bindService
		// connect to the in-process store.
		shadowOf(activity.getPackageManager()).addIntentFilterForService(name, new IntentFilter(bind.getAction()));
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, name, store);
		start();
		// Draining the looper lets the binding and the first sync finish before the test goes on.
		game();
	}
	List<String> game() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("Game")) calls.add(i.msg);
		return calls;
	}
	//The buy screen answers the launched request
	void answer(int resultCode, String signature) {
		ShadowActivity buyer = shadowOf(activity);
		// Answers the request code of the last launched buy intent, with RESPONSE_CODE 0 (OK) and
		// the signed DATA.
		buyer.callOnActivityResult(buyer.getLastIntentSenderRequest().requestCode, resultCode, new Intent()
				.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", DATA).putExtra("INAPP_DATA_SIGNATURE", signature));
	}

	@Test
	public void startSyncsWithNothingOwned() {
		begin();
		assertEquals(Arrays.asList("onProductsSyncCompleted()"), game());
		assertFalse(isProductPurchased(SKU));
	}
	@Test
	public void ownedSignedPurchaseSyncs() {
		// The purchase is added before start, so the first sync is what finds it.
		store.addPurchase(DATA, good);
		begin();
		assertTrue(isProductPurchased(SKU));
	}
	@Test
	public void purchaseCompletesThroughActivityResult() {
		begin();
		purchaseProduct(SKU);
		answer(Activity.RESULT_OK, good);
		assertTrue(game().contains("onPurchaseCompleted(remove_ad, true)"));
		assertTrue(isProductPurchased(SKU));
	}
	@Test
	public void consumeRemovesPurchase() {
		store.addPurchase(DATA, good);
		begin();
		consumePurchase(SKU);
		assertTrue(game().contains("onConsumeCompleted(remove_ad, true)"));
		assertFalse(isProductPurchased(SKU));
	}
	@Test
	public void purchasesUpdatedBroadcastSyncsAgain() {
		begin();
		store.addPurchase(DATA, good);
		// The PURCHASES_UPDATED broadcast is expected to trigger a new sync that picks up the
		// purchase added after start.
		activity.sendBroadcast(new Intent(UPDATED));
		game();
		assertTrue(isProductPurchased(SKU));
	}
	@Test
	public void destroyUnregistersAndUnbinds() {
		begin();
		destroy();
		assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(UPDATED)).isEmpty());
		// Exactly one service connection is expected to be unbound.
		assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
	}

	//Verification and failure paths
	@Test
	public void badSignaturesAreNotOwned() {
		begin();
		purchaseProduct(SKU);
		answer(Activity.RESULT_OK, bad);
		store.addPurchase(DATA, bad);
		syncProductsStatus();
		// Only the two sync completions, from begin and from the explicit sync, are expected. The
		// rejected purchase result adds no Game callback.
		assertEquals(Collections.nCopies(2, "onProductsSyncCompleted()"), game());
		assertFalse(isProductPurchased(SKU));
	}
	@Test
	public void canceledPurchaseShowsFailedDialog() {
		begin();
		purchaseProduct(SKU);
		answer(Activity.RESULT_CANCELED, null);
		assertEquals("Purchase Failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
	@Test
	public void purchaseFailsBeforeSetupAndWithoutStore() {
		// The first call comes before start, and the second after a start that found no store
		// service. Both are expected to report false.
		purchaseProduct(SKU);
		start();
		purchaseProduct(SKU);
		assertEquals(Collections.nCopies(2, "onPurchaseCompleted(remove_ad, false)"), game());
	}
}
