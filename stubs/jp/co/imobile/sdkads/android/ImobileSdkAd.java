// Stand-in for i-mobile's SDK entry point. There is no ad server: an ad is shown when its spot
// was registered and started and a view is given, and fails through the spot's listener
// otherwise.
package jp.co.imobile.sdkads.android;

import android.app.Activity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ImobileSdkAd {
	static final Map<String, ImobileSdkAdListener> listeners = new HashMap<String, ImobileSdkAdListener>();
	private static final Set<String> registeredSpots = new HashSet<String>();
	private static final Set<String> startedSpots = new HashSet<String>();

	/** Every ad here is a placeholder, test mode or not. */
	public static void setTestMode(boolean testMode) {
	}
	public static void registerSpotInline(Activity activity, String publisherId, String mediaId, String spotId) {
		registeredSpots.add(spotId);
	}
	public static void start(String spotId) {
		if (registeredSpots.contains(spotId)) {
			startedSpots.add(spotId);
		}
	}
	public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
		listeners.put(spotId, listener);
	}
	public static void showAd(Activity activity, String spotId, ImobileInlineView view, boolean phone) {
		ImobileSdkAdListener listener = listeners.get(spotId);
		if (!startedSpots.contains(spotId) || view == null) {
			if (listener != null) {
				listener.onFailed(view == null ? FailNotificationReason.NO_VIEW : FailNotificationReason.SPOT_NOT_STARTED);
			}
			return;
		}
		view.show(spotId, phone);
		if (listener != null) {
			listener.onAdReadyCompleted();
			listener.onAdShowCompleted();
		}
	}
	public static void activityDestory() {
		listeners.clear();
		registeredSpots.clear();
		startedSpots.clear();
	}
}
