// Stand-in for nend's banner listener: the callbacks the stand-in NendAdView makes.
package net.nend.android;

public interface NendAdListener {
	void onReceiveAd(NendAdView nendAdView);
	void onFailedToReceiveAd(NendAdView nendAdView);
	void onDismissScreen(NendAdView nendAdView);
	void onClick(NendAdView nendAdView);
}
