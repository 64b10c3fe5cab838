// Stand-in for i-mobile's inline ad view: once an ad is shown in it, a placeholder, one solid
// shape with the word AD, and a tap on it is reported to its spot's listener as a click.
package jp.co.imobile.sdkads.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ImobileInlineView extends TextView {
	private String shownSpotId;

	public ImobileInlineView(Context context) {
		super(context);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ImobileSdkAdListener listener = ImobileSdkAd.listeners.get(shownSpotId);
				if (shownSpotId != null && listener != null) {
					listener.onAdCliclkCompleted();
				}
			}
		});
	}

	void show(String spotId, boolean phone) {
		shownSpotId = spotId;
		float density = getResources().getDisplayMetrics().density;
		setMinWidth((int) ((phone ? 320 : 728) * density));
		setMinHeight((int) ((phone ? 50 : 90) * density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFFE65100);
		setTextColor(Color.WHITE);
		setText("AD");
	}
}
