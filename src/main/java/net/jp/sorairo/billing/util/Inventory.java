package net.jp.sorairo.billing.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchases that are owned and whose signatures verify.
 */
public class Inventory {
	private final List<Purchase> purchases = new ArrayList<Purchase>();

	void addPurchase(Purchase purchase) {
		purchases.add(purchase);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(purchases);
	}
}
