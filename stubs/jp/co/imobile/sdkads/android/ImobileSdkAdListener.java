// Stand-in for i-mobile's ad listener: the callbacks the stand-in ImobileSdkAd makes for a spot.
package jp.co.imobile.sdkads.android;

public abstract class ImobileSdkAdListener {
	public void onAdReadyCompleted() {}
	public void onAdShowCompleted() {}
	public void onAdCliclkCompleted() {}
	public void onAdCloseCompleted() {}
	public void onFailed(FailNotificationReason reason) {}
}
