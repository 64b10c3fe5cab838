/*
 * AdMob banner bridge. Unity sets the ad unit id, test devices and size; createBanner then builds
 * an AdView into the base layout, and reloadBanner loads it with a cached AdRequest. Listener
 * callbacks map a successful load and a failed load to OnFinishReloadBanner, and an opened ad to
 * OnClickBanner. Creating a banner always destroys the previous view and the cached request first.
 */
package net.jp.sorairo.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class AdPluginAdMobMediation extends AdPlugin {
	private AdView adView;
	private AdRequest adRequest;
	/**
	 * Starts with the emulator id; addTestDevice skips ids already present.
	 */
	private List<String> testDeviceIds = new ArrayList<String>();

	private String mediationId;
	/**
	 * Read together with mediationId only when an AdView is created, so setSmartBanner and
	 * setParameter affect the next createBanner, not the current view.
	 */
	private AdSize adSize;

	public AdPluginAdMobMediation(String gameObjectName, boolean isDebugBuild) {
		super(gameObjectName, isDebugBuild);

		testDeviceIds.add(AdRequest.DEVICE_ID_EMULATOR);

		adSize = AdSize.BANNER;
	}

	public void setParameter(String mediationId) {
		DebugLog("setParameter(" + mediationId + ")");

		this.mediationId = mediationId;
	}
	public void addTestDevice(String deviceId) {
		DebugLog("addTestDevice(" + deviceId + ")");

		if (!testDeviceIds.contains(deviceId)) {
			testDeviceIds.add(deviceId);
		}
	}
	public void setSmartBanner(boolean isSmartBanner) {
		DebugLog("setSmartBanner(" + isSmartBanner + ")");
		adSize = isSmartBanner ? AdSize.SMART_BANNER : AdSize.BANNER;
	}

	// Override

	@Override
	public void _onDestroy() {
		_destroyBanner();
	}
	@Override
	public void _onPause(boolean pause) {
		if (adView != null) {
			if (pause) {
				adView.pause();
			}
			else {
				adView.resume();
			}
		}
	}
	@Override
	public void _createBanner() {
		_destroyBanner();

		// OnFinishCreateBanner is sent even when there was no current activity for createAdView to
		// build a view with; the ad itself loads only on a later reloadBanner.
		createAdView();

		sendOnFinishCreateBanner();
	}
	@Override
	public void _destroyBanner() {
		if (adView != null) {
			if (layout != null) {
				layout.removeView(adView);
			}
			adView.destroy();
			adView = null;
		}
		// Dropping the cached request makes the next load rebuild it, picking up test devices
		// added since.
		adRequest = null;
	}
	@Override
	public void _setVisibleBanner(boolean visible) {
		if (adView != null) {
			// GONE rather than INVISIBLE, so a hidden banner takes no space in the layout.
			final int value = visible ? View.VISIBLE : View.GONE;
			adView.setVisibility(value);
		}
	}
	@Override
	public void _reloadBanner() {
		if (adView != null) {
			adView.loadAd(getAdRequest());
		}
	}

	private void createAdView() {
		Activity activity = UnityPlayer.currentActivity;
		if (activity != null) {
			adView = new AdView(activity);
			adView.setBackgroundColor(Color.TRANSPARENT);
			adView.setAdUnitId(mediationId);
			adView.setAdSize(adSize);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					DebugLog("onAdLoaded. you should now see the ad =)");
					sendOnFinishReloadBanner(true);
				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
					DebugLog("onAdFailedToLoad ");
					sendOnFinishReloadBanner(false);
				}
				@Override
				public void onAdOpened() {
					DebugLog("onAdOpened ");
					sendOnClickBanner();
				}
				@Override
				public void onAdClosed() {
					DebugLog("onAdClosed ");
				}
				@Override
				public void onAdLeftApplication() {
					DebugLog("onAdLeftApplication ");
				}
			});

			layout.addView(adView);
		}
	}
	private AdRequest getAdRequest() {
		// Built once per banner from every test device id, then reused on each reload until
		// _destroyBanner clears it.
		if (adRequest == null) {
			AdRequest.Builder builder = new AdRequest.Builder();
			for (String deviceId: testDeviceIds) {
				builder.addTestDevice(deviceId);
			}
			adRequest = builder.build();
		}
		return adRequest;
	}
}
