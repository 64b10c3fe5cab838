// Stand-in for i-mobile's reasons why an ad could not be shown.
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason {
	/** The spot was not registered, or not started. */
	SPOT_NOT_STARTED,
	/** No view was given to show the ad in. */
	NO_VIEW,
}
