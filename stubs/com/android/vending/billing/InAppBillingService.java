// Stand-in for Google Play's in-app billing service, in memory; not Google Play, and it holds no
// key and signs nothing. Billing is supported and nothing is owned, so every purchase is answered
// as cancelled by the buyer, that is, unpaid. Only a test's own call to pay hands it a purchase
// (its JSON and a signature the test made): that purchase is then owned until it is consumed by
// its token, and the next purchase of its product answers with it.
package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingService {
	public static final int RESULT_OK = 0;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	/** Each owned purchase as {purchase JSON, signature}. */
	private static final List<String[]> owned = new ArrayList<String[]>();

	public static void pay(String purchaseJson, String signature) {
		owned.add(new String[] { purchaseJson, signature });
	}
	public static void reset() {
		owned.clear();
	}

	public static int isBillingSupported() {
		return RESULT_OK;
	}
	public static List<String[]> getPurchases() {
		return new ArrayList<String[]>(owned);
	}
	/** The owned purchase of the product, or null when the buyer cancels. */
	public static String[] buy(String sku, String developerPayload) {
		for (String[] purchase : owned) {
			if (sku.equals(field(purchase[0], "productId"))) {
				return purchase;
			}
		}
		return null;
	}
	public static int consumePurchase(String purchaseToken) {
		for (String[] purchase : owned) {
			if (purchaseToken.equals(field(purchase[0], "purchaseToken"))) {
				owned.remove(purchase);
				return RESULT_OK;
			}
		}
		return RESULT_ITEM_NOT_OWNED;
	}

	private static String field(String json, String name) {
		try {
			return new JSONObject(json).optString(name);
		} catch (JSONException e) {
			return "";
		}
	}
}
