/*
 * startSetup must succeed before any query, purchase or consume. Until it does, or after dispose,
 * those three operations answer IABHELPER_NOT_SET_UP without calling the service. Each call
 * reaches InAppBillingService synchronously and calls its listener before returning, whatever its
 * name suggests. The public key is decoded afresh in verify for each purchase checked.
 */
package net.jp.sorairo.billing.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Talks to Google Play's in-app billing service for one app. Each answer reaches its listener as
 * an IabResult, and a purchase is accepted only when its signature verifies against the app's
 * public key.
 */
public class IabHelper {
	private static final String TAG = "IabHelper";

	// Response codes of the billing service
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	// Results of the helper itself
	public static final int IABHELPER_NOT_SET_UP = -1001;
	/**
	 * Helper codes are negative and none equals BILLING_RESPONSE_RESULT_OK, so IabResult.isSuccess
	 * is false for every one of them.
	 */
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}
	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}
	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** The app's public key: an X.509 RSA key in Base64. */
	private final String base64PublicKey;
	private boolean debugLog;
	private boolean setupDone;

	public IabHelper(Context context, String base64PublicKey) {
		this.base64PublicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		int response = InAppBillingService.isBillingSupported();
		// Only the OK response marks setup as done; any other code goes to the listener unchanged
		// as a failed result.
		setupDone = response == BILLING_RESPONSE_RESULT_OK;
		listener.onIabSetupFinished(new IabResult(response, setupDone ? "Setup successful." : "Billing is not supported."));
	}

	/** Lists the owned purchases whose signatures verify; the others are left out. */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		// Made before the check, so the listener always gets an inventory, which is empty when
		// billing is not set up.
		Inventory inventory = new Inventory();
		IabResult result = notSetUp("queryInventory");
		if (result == null) {
			// owned[0] is read as the purchase JSON and owned[1] as its signature. Entries that
			// fail verification are dropped, and verify logs the reason.
			for (String[] owned : InAppBillingService.getPurchases()) {
				try {
					Purchase purchase = new Purchase(owned[0], owned[1]);
					if (verify(purchase)) {
						inventory.addPurchase(purchase);
					}
				} catch (JSONException e) {
					// One unreadable entry is skipped, the rest are still read, and the result
					// stays OK.
					Log.w(TAG, "Skipping an unreadable purchase: " + owned[0], e);
				}
			}
			result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed.");
		}
		listener.onQueryInventoryFinished(result, inventory);
	}

	/** The request code is kept for the caller's own bookkeeping: the service answers at once. */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		IabResult result = notSetUp("launchPurchaseFlow");
		Purchase purchase = null;
		if (result == null) {
			String[] answer = InAppBillingService.buy(sku, extraData);
			try {
				// A null answer means the user cancelled. If verification fails, the purchase is
				// still passed to the listener, so listeners must check the result before trusting
				// the purchase; a parse failure passes null.
				purchase = answer == null ? null : new Purchase(answer[0], answer[1]);
				if (purchase == null) {
					result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled the purchase of " + sku + ".");
				} else if (!verify(purchase)) {
					result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for " + sku + ".");
				} else {
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchased " + sku + ".");
				}
			} catch (JSONException e) {
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse the purchase data of " + sku + ".");
			}
		}
		logDebug("Purchase of " + sku + ": " + result);
		listener.onIabPurchaseFinished(result, purchase);
	}

	/**
	 * purchase must not be null: its sku is read for the log and the message even when billing is
	 * not set up.
	 */
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		IabResult result = notSetUp("consume");
		if (result == null) {
			int response = InAppBillingService.consumePurchase(purchase.getToken());
			result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Consumed " : "Error consuming ") + purchase.getSku() + ".");
		}
		logDebug("Consumption of " + purchase.getSku() + ": " + result);
		listener.onConsumeFinished(purchase, result);
	}

	public void dispose() {
		logDebug("Disposing.");
		// Only clears the flag, so a later successful startSetup makes the helper usable again.
		setupDone = false;
	}

	private IabResult notSetUp(String operation) {
		return setupDone ? null : new IabResult(IABHELPER_NOT_SET_UP, "Billing is not set up; cannot " + operation + ".");
	}

	/** SHA1withRSA over the purchase JSON, against the app's public key. */
	private boolean verify(Purchase purchase) {
		try {
			// The key is decoded on every call, so a bad key makes each verification fail instead
			// of failing in the constructor.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(key);
			// The signature covers the exact UTF-8 bytes of the JSON as received, which is why
			// Purchase keeps the original text.
			signature.update(purchase.getOriginalJson().getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64.decode(purchase.getSignature()));
		} catch (GeneralSecurityException | Base64DecoderException | RuntimeException e) {
			Log.e(TAG, "Signature verification failed: " + e);
			return false;
		}
	}

	private void logDebug(String message) {
		if (debugLog) {
			Log.d(TAG, message);
		}
	}
}
