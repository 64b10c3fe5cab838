/*
 * Robolectric tests that drive the AdMob, i-mobile and nend banner plug-ins through the calls a
 * Unity script makes, then check where the banner is placed, how it hides and is torn down, and
 * which messages reach the Unity object "Banner". setUp gives each test a new activity and an
 * empty message log, and runBannerJob holds the call sequence that all three provider tests share.
 */
package net.jp.sorairo.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdPluginTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The later isInstalledApp check expects false once this static field is null, so each
		// test must set it again.
		UnityPlayer.currentActivity = activity;
		// The message log is a static list, so without this clear a test would see messages from
		// earlier tests.
		UnityPlayer.messages.clear();
	}

	/** The calls a Unity script makes once the plug-in has its parameters. */
	private void runBannerJob(AdPlugin plugin) {
		plugin.createBanner(1);
		assertSame(activity.findViewById(android.R.id.content), plugin.layout.getParent());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, plugin.layout.getGravity());
		View banner = plugin.layout.getChildAt(0);
		plugin.reloadBanner();
		banner.performClick();
		plugin.setVisibleBanner(false);
		assertEquals(View.GONE, banner.getVisibility());
		plugin.onPause(true);
		plugin.destroyBanner();
		assertEquals(0, plugin.layout.getChildCount());
		plugin.onDestroy();
		// Only creation, reload and the tap send messages; hiding, pausing, destroying and
		// onDestroy are expected to send none.
		assertEquals(Arrays.asList("Banner#OnFinishCreateBanner()", "Banner#OnFinishReloadBanner(true)", "Banner#OnClickBanner()"),
				UnityPlayer.messages);
	}

	@Test
	public void adMobBanner() {
		AdPluginAdMobMediation plugin = new AdPluginAdMobMediation("Banner", true);
		plugin.setParameter("ca-app-pub-0000/1111");
		plugin.addTestDevice("device");
		plugin.setSmartBanner(true);
		runBannerJob(plugin);
	}

	@Test
	public void imobileBanner() {
		AdPluginImobile plugin = new AdPluginImobile("Banner", true);
		plugin.setParameter("publisher", "media", "spot");
		runBannerJob(plugin);
	}

	@Test
	public void nendBanner() {
		AdPluginNend plugin = new AdPluginNend("Banner", true);
		plugin.setParameter("api-key", 3172);
		runBannerJob(plugin);
	}

	@Test
	public void loadWithoutItsAdFailsAndTapsAreNotReported() {
		// None of these plug-ins gets setParameter, so each banner has nothing to load.
		AdPlugin[] plugins = { new AdPluginAdMobMediation("Banner", false), new AdPluginImobile("Banner", false), new AdPluginNend("Banner", false) };
		for (AdPlugin plugin : plugins) {
			// Cleared for each plug-in so that its messages are compared on their own.
			UnityPlayer.messages.clear();
			plugin.createBanner(0);
			plugin.reloadBanner();
			plugin.layout.getChildAt(0).performClick();
			// The reload reports false, and a tap on a banner that never loaded adds no message.
			assertEquals(Arrays.asList("Banner#OnFinishCreateBanner()", "Banner#OnFinishReloadBanner(false)"), UnityPlayer.messages);
		}
	}

	@Test
	public void positionCodes() {
		AdPlugin plugin = new AdPluginNend("Banner", false);
		int[] gravities = { Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.LEFT,
				Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT };
		// Each code indexes the table above, so code 2 must give TOP | LEFT and code 5 BOTTOM |
		// RIGHT.
		for (int code = 0; code < gravities.length; code++) {
			plugin.createBanner(code);
			assertEquals(gravities[code], plugin.layout.getGravity());
		}
		try {
			// Code 6 is the first one past the table, so it must throw, and the message must name
			// the code.
			plugin.createBanner(6);
			fail();
		} catch (UnsupportedOperationException e) {
			assertEquals("positionCode=6", e.getMessage());
		}
	}

	@Test
	public void isInstalledApp() {
		// The test activity's own package counts as installed, while an unknown name and an empty
		// name do not.
		assertTrue(AdPluginSorairo.isInstalledApp(activity.getPackageName()));
		assertFalse(AdPluginSorairo.isInstalledApp("com.example.missing"));
		assertFalse(AdPluginSorairo.isInstalledApp(""));
		UnityPlayer.currentActivity = null;
		assertFalse(AdPluginSorairo.isInstalledApp(activity.getPackageName()));
	}
}
