// Stand-in for Google Mobile Ads' banner view. There is no ad server: a load succeeds when an ad
// unit id was set, and the view then shows a placeholder, one solid shape with the word AD. A
// destroyed view loads nothing more.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
	/** The error code of a request that names no ad unit. */
	public static final int ERROR_CODE_NO_AD_UNIT_ID = 1;

	private String adUnitId;
	private AdSize adSize = AdSize.BANNER;
	private AdListener adListener;
	private boolean loaded;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (loaded && adListener != null) {
					adListener.onAdOpened();
				}
			}
		});
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}
	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}
	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}
	/** Nothing refreshes here, so there is nothing to pause or resume. */
	public void pause() {
	}
	public void resume() {
	}
	public void destroy() {
		destroyed = true;
	}
	public void loadAd(AdRequest request) {
		if (destroyed) {
			return;
		}
		loaded = adUnitId != null && adUnitId.length() > 0;
		if (loaded) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			setMinWidth(adSize.width < 0 ? metrics.widthPixels : (int) (adSize.width * metrics.density));
			setMinHeight((int) (adSize.height * metrics.density));
			setGravity(Gravity.CENTER);
			setBackgroundColor(0xFF1565C0);
			setTextColor(Color.WHITE);
			setText("AD");
		}
		if (adListener != null) {
			if (loaded) {
				adListener.onAdLoaded();
			} else {
				adListener.onAdFailedToLoad(ERROR_CODE_NO_AD_UNIT_ID);
			}
		}
	}
}
