/*
 * Shows the loading view from the start of every page load until its finish. reset arms a one-shot
 * flag: the next onPageFinished clears the WebView's back history and disarms the flag, so later
 * loads keep their history.
 */
package jp.solveren.android.sdk.ui.announce;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.solveren.android.sdk.model.nicoad.NicoadData;

/**
 * 読み込み中はローディングビューを表示するWebViewClient.
 */
final class AnnounceWebViewClient extends WebViewClient {
    private final View loadingView;
    private boolean clearHistoryOnFinish;

    AnnounceWebViewClient(Context context, NicoadData nicoadData, View loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * 次に読み込みを終えたページで履歴を消す.
     */
    void reset() {
        clearHistoryOnFinish = true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        loadingView.setVisibility(View.GONE);
        // Clearing waits until the page loaded after reset has finished, which AnnounceViewTest
        // checks only after idling the looper.
        if (clearHistoryOnFinish) {
            view.clearHistory();
            clearHistoryOnFinish = false;
        }
    }
}
