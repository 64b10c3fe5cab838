/*
 * nend banner bridge. setParameter stores the API key and spot id, createBanner builds a
 * NendAdView from them into the base layout, and reloadBanner calls loadAd on it. The receive and
 * failure callbacks map to OnFinishReloadBanner with true or false, a click maps to OnClickBanner,
 * and pause and resume are forwarded to the view.
 */
package net.jp.sorairo.ad;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

public class AdPluginNend extends AdPlugin {
	private NendAdView adView;

	private String apiKey;
	private int spotID;

	public AdPluginNend(String gameObjectName, boolean isDebugBuild) {
		super(gameObjectName, isDebugBuild);
	}

	public void setParameter(String apiKey, int spotID) {
		DebugLog("setParameter(" + apiKey + "," + spotID + ")");

		this.apiKey = apiKey;
		// Both values are read only in createAdView, so new values take effect at the next
		// createBanner.
		this.spotID = spotID;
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
		// Removing any previous view first keeps at most one NendAdView in the layout.
		_destroyBanner();

		createAdView();

		sendOnFinishCreateBanner();
	}
	@Override
	public void _destroyBanner() {
		if (adView != null) {
			if (layout != null) {
				layout.removeView(adView);
			}
			adView = null;
		}
	}
	@Override
	public void _setVisibleBanner(boolean visible) {
		if (adView != null) {
			final int value = visible ? View.VISIBLE : View.GONE;
			adView.setVisibility(value);
		}
	}
	@Override
	public void _reloadBanner() {
		if (adView != null) {
			adView.loadAd();
		}
	}

	private void createAdView() {
		Activity activity = UnityPlayer.currentActivity;
		if (activity != null) {
			adView = new NendAdView(activity.getApplicationContext(), spotID, apiKey, true);
			adView.setListener(new NendAdListener() {
				
				@Override
				public void onReceiveAd(NendAdView nendAdView) {
					DebugLog("onReceiveAd. nend =)");
	                sendOnFinishReloadBanner(true);
				}
				@Override
				public void onFailedToReceiveAd(NendAdView nendAdView) {
					NendAdView.NendError nendError = nendAdView.getNendError();
					// The error is only logged; Unity receives just false.
					DebugLog("onFailedToReceiveAd " + nendError.getMessage());
	                sendOnFinishReloadBanner(false);
				}
				@Override
				public void onDismissScreen(NendAdView nendAdView) {
					DebugLog("onDismissScreen ");
				}
				@Override
				public void onClick(NendAdView nendAdView) {
					DebugLog("onClick ");
					sendOnClickBanner();
				}
			});

			layout.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
	}
}
