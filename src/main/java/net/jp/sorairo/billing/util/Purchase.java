/*
 * productId and purchaseToken are required, so JSON lacking either makes the constructor throw
 * JSONException; a missing developerPayload becomes an empty string through optString. The JSON
 * text is kept exactly as given, because IabHelper verifies the signature over its bytes and
 * re-serialising could change them.
 */
package net.jp.sorairo.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase, parsed from the purchase JSON that Google Play signed.
 */
public class Purchase {
	private final String sku;
	private final String developerPayload;
	private final String token;
	private final String originalJson;
	private final String signature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject json = new JSONObject(jsonPurchaseInfo);
		this.sku = json.getString("productId");
		this.developerPayload = json.optString("developerPayload");
		this.token = json.getString("purchaseToken");
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
	}

	public String getSku() {
		return sku;
	}
	public String getDeveloperPayload() {
		return developerPayload;
	}
	public String getToken() {
		return token;
	}
	public String getOriginalJson() {
		return originalJson;
	}
	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "Purchase: " + originalJson;
	}
}
