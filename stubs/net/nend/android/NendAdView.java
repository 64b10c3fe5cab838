// Stand-in for nend's banner view. There is no ad server: a load succeeds when an api key and a
// spot id were given, and the view then shows a placeholder, one solid shape with the word AD;
// otherwise the listener hears of a failure whose NendError says why.
package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class NendAdView extends TextView {
	public enum NendError {
		NO_API_KEY("no api key was given"),
		NO_SPOT_ID("no spot id was given");

		private final String message;

		NendError(String message) {
			this.message = message;
		}
		public String getMessage() {
			return message;
		}
	}

	private final int spotId;
	private final String apiKey;
	private NendAdListener listener;
	private NendError nendError;
	private boolean loaded;

	public NendAdView(Context context, int spotId, String apiKey, boolean reload) {
		super(context);
		this.spotId = spotId;
		this.apiKey = apiKey;
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (loaded && listener != null) {
					listener.onClick(NendAdView.this);
				}
			}
		});
	}

	public void setListener(NendAdListener listener) {
		this.listener = listener;
	}
	public NendError getNendError() {
		return nendError;
	}
	/** Nothing refreshes here, so there is nothing to pause or resume. */
	public void pause() {
	}
	public void resume() {
	}
	public void loadAd() {
		nendError = apiKey == null || apiKey.length() == 0 ? NendError.NO_API_KEY : spotId <= 0 ? NendError.NO_SPOT_ID : null;
		loaded = nendError == null;
		if (loaded) {
			float density = getResources().getDisplayMetrics().density;
			setMinWidth((int) (320 * density));
			setMinHeight((int) (50 * density));
			setGravity(Gravity.CENTER);
			setBackgroundColor(0xFF2E7D32);
			setTextColor(Color.WHITE);
			setText("AD");
		}
		if (listener != null) {
			if (loaded) {
				listener.onReceiveAd(this);
			} else {
				listener.onFailedToReceiveAd(this);
			}
		}
	}
}
