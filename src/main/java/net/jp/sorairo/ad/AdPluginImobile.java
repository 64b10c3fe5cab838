/*
 * i-mobile inline banner bridge. setParameter stores the publisher, media and spot ids and, on the
 * UI thread, sets test mode from isDebugBuild, registers the inline spot and starts it.
 * createBanner then adds an ImobileInlineView and registers a listener for the spot, and
 * reloadBanner asks the SDK to show the spot's ad in that view. The SDK calls are keyed by the
 * spotId that setParameter stores.
 */
package net.jp.sorairo.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileInlineView;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

public class AdPluginImobile extends AdPlugin {
	private ImobileInlineView adView;

	private String publisherId;
	private String mediaId;
	private String spotId;

	public AdPluginImobile(String gameObjectName, boolean isDebugBuild) {
		super(gameObjectName, isDebugBuild);
	}

	public void setParameter(String publisherId, String mediaId, String spotId) {
		DebugLog("setParameter(publisherId=" + publisherId + ",mediaId=" + mediaId + ",spotId=" + spotId + ")");

		this.publisherId = publisherId;
		this.mediaId = mediaId;
		this.spotId = spotId;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImobileSdkAd.setTestMode(isDebugBuild);

				ImobileSdkAd.registerSpotInline(UnityPlayer.currentActivity, AdPluginImobile.this.publisherId, AdPluginImobile.this.mediaId, AdPluginImobile.this.spotId);

				ImobileSdkAd.start(AdPluginImobile.this.spotId);
			}
		});
	}


	// Override

	@Override
	public void _onDestroy() {
		_destroyBanner();
		
		// Besides removing the banner, teardown also notifies the SDK through activityDestory.
		ImobileSdkAd.activityDestory();
	}
	@Override
	public void _onPause(boolean pause) {
	}
	@Override
	public void _createBanner() {
		_destroyBanner();

		createAdView();

		sendOnFinishCreateBanner();
	}
	@Override
	public void _destroyBanner() {
		// The spot's listener is removed before the view, so callbacks from the old banner no
		// longer reach Unity.
		ImobileSdkAd.setImobileSdkAdListener(spotId, null);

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
		// The last argument is true when isTablet returns false.
		ImobileSdkAd.showAd(UnityPlayer.currentActivity, spotId, adView, !isTablet());
	}

	@SuppressLint("NewApi")
	private boolean isTablet() {
		// 画面の縦横比が小さければタブレットとみなす
	    final Display display = UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay();

	    Point size = new Point();
	    // Display.getSize exists only from HONEYCOMB_MR2, so older releases read the width and
	    // height directly.
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
	        size.x = display.getWidth();
	        size.y = display.getHeight();
	    } else {
	        display.getSize(size);
	    }

	    float height;
	    float width;
	    // The shorter side becomes the width whatever the orientation. Example: 1080x1920 gives
	    // 1.78, a phone; 1536x2048 gives 1.33, a tablet.
	    if(size.x > size.y) {
	        width = size.y;
	        height = size.x;
	    } else {
	        width = size.x;
	        height = size.y;
	    }

	    return height / width < 1.4;
	}
	private void createAdView() {
		Activity activity = UnityPlayer.currentActivity;
		if (activity != null) {
			adView = new ImobileInlineView(activity);

			ImobileSdkAd.setImobileSdkAdListener(spotId, new ImobileSdkAdListener() {
				
				@Override
				public void onAdReadyCompleted() {
					DebugLog("onAdReadyCompleted");
				}
				@Override
				public void onAdShowCompleted() {
					DebugLog("onAdShowCompleted");
					sendOnFinishReloadBanner(true);
				}
				@Override
				public void onAdCliclkCompleted() {
					DebugLog("onAdCliclkCompleted");
					sendOnClickBanner();
				}
				@Override
				public void onAdCloseCompleted() {
					DebugLog("onAdCloseCompleted");
				}
				@Override
				public void onFailed(FailNotificationReason reason) {
					DebugLog("onFailed reason=" + reason);
					sendOnFinishReloadBanner(false);
				}
			});


			// Sized to its content, so the layout's gravity decides where the banner sits.
			layout.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
	}
}
