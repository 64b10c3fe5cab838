/*
 * Shows one web page for a NicoadData item in a WebView under a common header. The constructor
 * inflates the layout into this view, hands the loading view to an AnnounceWebViewClient, and
 * loads the URL that the subclass builds from the data. The header's reload button reloads the
 * current page, and goBack walks the WebView history. When an animation ends with the view hidden,
 * the view returns to the first page and resets the client.
 */
package jp.solveren.android.sdk.ui.announce;

import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.model.nicoad.NicoadData;
import jp.solveren.android.sdk.ui.commonheader.HeaderOptions;
import jp.solveren.android.sdk.ui.commonheader.SdkCommonHeader;
import jp.solveren.android.sdk.ui.navigation.BackNavigable;

/**
 * WebViewでページを表示する画面.
 */
public abstract class AnnounceView extends LinearLayout implements BackNavigable {
    /** WebView. */
    public WebView webView;
    /**
     * Kept so onAnimationEnd can rebuild the starting URL from the same data.
     */
    private final NicoadData data;

    /**
     * Kept so the same client instance can be reset when the view is hidden.
     */
    private final AnnounceWebViewClient webViewClient;

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     * @param nicoadData 表示するデータ
     */
    public AnnounceView(Context context, NicoadData nicoadData) {
        super(context);
        data = nicoadData;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.niconico_sdk_prefix_announceview, this);
        webView = (WebView) layout.findViewById(R.id.niconico_sdk_prefix_announceview);
        // The client gets the loading view and the data.
        webViewClient = new AnnounceWebViewClient(context, nicoadData, layout.findViewById(R.id.niconico_sdk_prefix_loadingview));
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // buildUrl runs here, inside the superclass constructor and before any subclass field
        // initializers run, so implementations must work from the argument alone.
        webView.loadUrl(buildUrl(nicoadData));
        SdkCommonHeader commonHeader = (SdkCommonHeader)layout.findViewById(R.id.niconico_sdk_prefix_common_header);
        commonHeader.setCancelButton(HeaderOptions.CancelButton.CLOSE);
        commonHeader.setReloadButtonOnClickListener(new ReloadClickListener(this));
    }

    /**
     * 表示画面URLの組み立て.<br> サブクラスごとに実装する.
     *
     * @param nicoadData 表示するデータ
     * @return 表示画面URL
     */
    protected abstract String buildUrl(NicoadData nicoadData);

    @Override
    public final boolean goBack() {
        // Returns true only when a history step was taken, so the caller handles back itself when
        // the WebView is on its first page.
        boolean goBackAvailable = false;
        if (webView.canGoBack()) {
            webView.goBack();
            goBackAvailable = true;
        }
        return goBackAvailable;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (getVisibility() != VISIBLE) {
            // 非表示になったら最初のページを読み込み直す
            webView.loadUrl(buildUrl(data));
            webViewClient.reset();
        }
    }
}
