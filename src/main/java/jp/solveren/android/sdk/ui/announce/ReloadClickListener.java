/*
 * Click handler for the header's reload button; it reloads whatever page the AnnounceView's
 * webView currently shows.
 */
package jp.solveren.android.sdk.ui.announce;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final AnnounceView announceView;

    ReloadClickListener(AnnounceView announceView) {
        this.announceView = announceView;
    }

    @Override
    public final void onClick(View view) {
        announceView.webView.reload();
    }
}
