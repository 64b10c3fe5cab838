/*
 * Robolectric tests for AnnounceView, built with a buildUrl override so that its first page is
 * FIRST_PAGE. setUp makes the view the content of a fresh activity, takes the shadow of its
 * webView field, captures the WebViewClient and finds the loading view and the common header. In
 * that header, child 0 is the cancel button and child 1 the reload button. Each test drives the
 * client or the header by hand and reads what the shadow recorded.
 */
package jp.solveren.android.sdk.ui.announce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.model.nicoad.NicoadData;

@RunWith(RobolectricTestRunner.class)
public class AnnounceViewTest {
    /**
     * Must equal what buildUrl returns for id 42.
     */
    private static final String FIRST_PAGE = "https://example.org/nicoad/42";

    private AnnounceView view;
    private ShadowWebView webView;
    private WebViewClient client;
    private View loadingView;
    private ViewGroup header;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new AnnounceView(activity, new NicoadData(42)) {
            @Override
            protected String buildUrl(NicoadData nicoadData) {
                return "https://example.org/nicoad/" + nicoadData.getId();
            }
        };
        activity.setContentView(view);
        webView = shadowOf(view.webView);
        // Later loads finish on the main looper, calling the client as a page load does.
        webView.performSuccessfulPageLoadClientCallbacks();
        client = webView.getWebViewClient();
        loadingView = view.findViewById(R.id.niconico_sdk_prefix_loadingview);
        header = (ViewGroup) view.findViewById(R.id.niconico_sdk_prefix_common_header);
    }

    @Test
    public void showsThePageWithALoadingViewWhileItLoads() {
        assertEquals(FIRST_PAGE, webView.getLastLoadedUrl());
        // The client is called directly to check the loading view at each stage of a load.
        client.onPageStarted(view.webView, FIRST_PAGE, null);
        assertEquals(View.VISIBLE, loadingView.getVisibility());
        client.onPageFinished(view.webView, FIRST_PAGE);
        assertEquals(View.GONE, loadingView.getVisibility());
    }

    @Test
    public void reloadButtonReloadsThePageShown() {
        view.webView.loadUrl("https://example.org/next");
        // Reload reloads the page shown, so the last URL stays the one loaded just before.
        header.getChildAt(1).performClick();
        assertEquals(1, webView.getReloadInvocations());
        assertEquals("https://example.org/next", webView.getLastLoadedUrl());
    }

    @Test
    public void goBackStepsThroughHistory() {
        // With no history, goBack returns false, which leaves the back key unconsumed as
        // BackNavigable defines.
        assertFalse(view.goBack());
        // The page shown, then a link followed in it.
        webView.pushEntryToHistory(FIRST_PAGE);
        webView.pushEntryToHistory("https://example.org/next");
        assertTrue(view.goBack());
        assertEquals(1, webView.getGoBackInvocations());
    }

    @Test
    public void closeHidesTheScreenAndTheEndOfTheHideStartsAfresh() {
        // An animation that ends while the screen shows changes nothing.
        view.webView.loadUrl("https://example.org/next");
        // Runs the load's client callbacks queued on the main looper, so the page has finished
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        view.onAnimationEnd();
        assertEquals("https://example.org/next", webView.getLastLoadedUrl());
        assertFalse(webView.wasClearHistoryCalled());

        // The close button is visible only because setCancelButton was called; it hides the screen
        // at once while the fade stays attached.
        header.getChildAt(0).performClick();
        assertEquals(View.GONE, view.getVisibility());
        assertNotNull(view.getAnimation());
        // Robolectric draws no frames, so the end of the hide animation is signalled here.
        view.onAnimationEnd();
        // The end of the hide reloads the first page. History is cleared only after the looper
        // runs that load to its end, because AnnounceWebViewClient clears it in onPageFinished.
        assertEquals(FIRST_PAGE, webView.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(webView.wasClearHistoryCalled());
    }
}
