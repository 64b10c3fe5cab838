/*
 * Robolectric tests for the in-app billing plug-in, run against an in-memory billing service that
 * owns only the purchases a test pays for. A purchase is signed with a static RSA key pair, and
 * the plug-in gets the public half through init, so a test decides whether a signature verifies by
 * choosing the JSON it signs. The tests check the messages sent to Unity, which purchases the
 * service still owns afterwards, and how many units consumeProduct reports for each product. They
 * also check that the count of bought units outlives the plug-in instance, and that a helper taken
 * from a destroyed instance fails.
 */
package net.jp.sorairo.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.vending.billing.InAppBillingService;
import com.unity3d.player.UnityPlayer;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;

import net.jp.sorairo.billing.util.Base64;
import net.jp.sorairo.billing.util.IabHelper;
import net.jp.sorairo.billing.util.IabResult;
import net.jp.sorairo.billing.util.Purchase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IABPluginTest {
	/**
	 * Static and made only once, because generating a 2048-bit RSA key pair is costly; every test
	 * reuses it.
	 */
	private static KeyPair keys;

	private Activity activity;

	@Before
	public void setUp() throws GeneralSecurityException {
		if (keys == null) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			keys = generator.generateKeyPair();
		}
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		UnityPlayer.messages.clear();
		// The owned-purchase list is static, so it is reset to keep one test's payments out of the
		// next test.
		InAppBillingService.reset();
	}

	private static String purchaseJson(String sku, String token) {
		return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\",\"developerPayload\":\"\"}";
	}

	/** Makes the billing service pay for the product, signing the purchase with the test's key. */
	private static String pay(String sku, String token, String signedJson) throws GeneralSecurityException {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(signedJson.getBytes(StandardCharsets.UTF_8));
		String json = purchaseJson(sku, token);
		InAppBillingService.pay(json, Base64.encode(signature.sign()));
		return json;
	}

	private void init() {
		IABPlugin.createInstance(activity);
		// The true flag is passed as the tests need it; the key is the Base64 public key, against
		// which the tests expect purchase signatures to be checked.
		IABPlugin.getInstance().init(Base64.encode(keys.getPublic().getEncoded()), true);
	}

	@Test
	public void setupReportsSupportAndConsumesAnOwnedPurchase() throws Exception {
		// Paying before init makes the purchase already owned when setup runs, so setup is
		// expected to report it as a success and consume it.
		String json = pay("coin", "owned-token", purchaseJson("coin", "owned-token"));
		init();
		assertEquals(2, UnityPlayer.messages.size());
		assertEquals("IABPlugin#onBillingSupported(true)", UnityPlayer.messages.get(0));
		assertTrue(UnityPlayer.messages.get(1).startsWith("IABPlugin#onPurchaseSuccessed("));
		assertTrue(InAppBillingService.getPurchases().isEmpty());
		assertTrue(IABPlugin.getInstance().consumeProduct("coin"));
		assertTrue(UnityPlayer.messages.get(1).contains(JSONObject.quote(json)));
	}

	@Test
	public void paidPurchaseIsReportedCountedAndConsumedOnce() throws Exception {
		init();
		String json = pay("gem", "gem-token", purchaseJson("gem", "gem-token"));
		IABPlugin.getInstance().purchaseProduct("gem");
		String message = UnityPlayer.messages.get(1);
		assertTrue(message.startsWith("IABPlugin#onPurchaseSuccessed("));
		// Takes the text between the first '(' and the closing ')', so that
		// "IABPlugin#onPurchaseSuccessed({...})" yields the JSON object.
		JSONObject reported = new JSONObject(message.substring(message.indexOf('(') + 1, message.length() - 1));
		assertEquals(json, reported.getString("purchaseInfo"));
		assertTrue(InAppBillingService.getPurchases().isEmpty());

		// The count survives a new plug-in instance and is consumed once.
		IABPlugin.createInstance(activity);
		assertTrue(IABPlugin.getInstance().consumeProduct("gem"));
		assertFalse(IABPlugin.getInstance().consumeProduct("gem"));
	}

	@Test
	public void unpaidPurchaseIsCancelledAndNotCounted() {
		init();
		IABPlugin.getInstance().purchaseProduct("gem");
		// Nothing is owned, so the service's buy returns null, which the plug-in is expected to
		// report as a cancel with a single space as the message.
		assertEquals(Arrays.asList("IABPlugin#onBillingSupported(true)", "IABPlugin#onPurchaseCanceled( )"), UnityPlayer.messages);
		assertFalse(IABPlugin.getInstance().consumeProduct("gem"));
	}

	@Test
	public void purchaseWhoseSignatureDoesNotVerifyFails() throws Exception {
		init();
		// The service holds JSON with forged-token while the signature covers other-token, so
		// verification must fail.
		pay("gem", "forged-token", purchaseJson("gem", "other-token"));
		IABPlugin.getInstance().purchaseProduct("gem");
		assertEquals("IABPlugin#onPurchaseFailed( )", UnityPlayer.messages.get(1));
		assertFalse(IABPlugin.getInstance().consumeProduct("gem"));
	}

	@Test
	public void destroyInstanceDisposesTheHelper() throws Exception {
		init();
		// The helper is taken before destroyInstance so that it can still be called after it has
		// been disposed.
		IabHelper helper = IABPlugin.getInstance().mHelper;
		IABPlugin.destroyInstance();
		assertNull(IABPlugin.getInstance());
		// A paid purchase exists, so the failure below comes from the disposed helper and not from
		// an unpaid purchase.
		pay("gem", "gem-token", purchaseJson("gem", "gem-token"));
		final IabResult[] result = new IabResult[1];
		helper.launchPurchaseFlow(activity, "gem", IABPlugin.RC_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(IabResult purchaseResult, Purchase purchase) {
				result[0] = purchaseResult;
			}
		}, "");
		assertTrue(result[0].isFailure());
		assertFalse(result[0].isCancel());
	}
}
