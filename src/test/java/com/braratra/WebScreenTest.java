/*
 * Robolectric tests follow DeeplinkConfig's web-opening calls from a plain host activity into
 * WebViewActivity. They check the page it loads, its JavaScript bridge, error and retry handling,
 * downloads, the file chooser, and how it starts with no page name or no address. setUp builds the
 * host and gives it to DeeplinkConfig as its context, so each open call starts the web screen from
 * that host. follow then builds the screen from the intent the host started. The page's clients
 * and handlers are created as inner-class instances and called directly by the tests rather than
 * by a live WebView.
 */
package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorridor.AppStart;
import com.jh.xckp.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.common.text.codec.strings.TextDecoder;
import app.core.bridge.DeeplinkConfig;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

    /**
     * The activity DeeplinkConfig starts screens from, rebuilt before every test.
     */
    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // initContext must run before any open call, since those start the web screen from this
        // context.
        DeeplinkConfig.getInstance().initContext(game);
    }

    private WebViewActivity follow() {
        // This asserts that the host started WebViewActivity and builds that screen from the same
        // intent, so its extras reach onCreate.
        return AppStart.startedScreen(game, WebViewActivity.class).get();
    }

    @Test
    public void openUrlShowsThePageAndItsJsBridgeAnswersTheGame() throws Exception {
        DeeplinkConfig.getInstance().openUrl("http://127.0.0.1/page.html");
        WebViewActivity page = follow();
        WebView web = page.findViewById(R.id.n9a);
        // The address passed to openUrl reaches the WebView unchanged.
        assertEquals("http://127.0.0.1/page.html", shadowOf(web).getLastLoadedUrl());
        // While the page is fine, the view with this id is shown and the error layout is hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.dl7).getVisibility());
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        // an HTTPS page may not pull plain HTTP scripts that could reach the bridge
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // The bridge is looked up under the interface name the screen registered, produced by the
        // app's decoder.
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(web)
                .getJavascriptInterface(TextDecoder.decode(new byte[] {}, 189));
        // Each bridge call sets its own result code: giveReward gives 2 with the item name as an
        // extra, and jumpTo gives 3.
        bridge.giveReward("coins");
        assertEquals(2, shadowOf(page).getResultCode());
        assertEquals("coins", shadowOf(page).getResultIntent().getExtras().getString(
                app.common.text.codec.strings.StringDecoder.decode(new byte[] {}, 163)));
        bridge.jumpTo("level");
        assertEquals(3, shadowOf(page).getResultCode());
        // goback finishes the screen.
        bridge.goback();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLoadErrorShowsRetryAndRetryReloads() {
        DeeplinkConfig.getInstance().openInnerUrl("http://127.0.0.1/inner.html");
        WebViewActivity page = follow();
        WebView web = page.findViewById(R.id.n9a);
        // an image of the page that fails to load leaves the page shown
        page.new PageClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1/missing.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        }, null);
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        assertEquals("http://127.0.0.1/inner.html", shadowOf(web).getLastLoadedUrl());
        // The older error callback, with code -2 and the page's own URL, shows the error layout.
        page.new PageClient().onReceivedError(web, -2, "offline", "http://127.0.0.1/inner.html");
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
        // Retry hides the layout again and loads the inner URL once more.
        page.retryButton.performClick();
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        assertEquals("http://127.0.0.1/inner.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aDownloadFromThePageGoesToTheDownloadManager() {
        DeeplinkConfig.getInstance().openActivityWeb("http://127.0.0.1/a.html", "");
        WebViewActivity page = follow();
        // Called directly, without the prompt that onDownloadStart raises.
        page.new DownloadHandler().startDownload("http://127.0.0.1/game.apk");
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // Reading the request back through a query shows the URI stored exactly as given.
        android.database.Cursor row = manager.query(new DownloadManager.Query());
        assertTrue(row.moveToFirst());
        assertEquals("http://127.0.0.1/game.apk", row.getString(row.getColumnIndex(DownloadManager.COLUMN_URI)));
    }

    @Test
    public void aDownloadPromptLeftWithTheBackKeyAsksAgainOnTheNextDownload() {
        DeeplinkConfig.getInstance().openActivityWeb("http://127.0.0.1/a.html", "");
        WebViewActivity page = follow();
        WebViewActivity.DownloadHandler downloads = page.new DownloadHandler();
        downloads.onDownloadStart("http://127.0.0.1/one.apk", "", "", "", 0);
        // Back dismisses the prompt without a choice, and idling lets the dismissal finish before
        // the second download.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        downloads.onDownloadStart("http://127.0.0.1/two.apk", "", "", "", 0);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // A new prompt must show for the second download; the first one, left with back, must not
        // block it.
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Only the confirmed second download is queued, and the first adds nothing.
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    @Test
    public void theFileChooserHandsThePickedFileToThePage() {
        DeeplinkConfig.getInstance().openUrl("http://127.0.0.1/upload.html");
        WebViewActivity page = follow();
        // A holder array lets the anonymous callback store the picked URIs for the test to read.
        final Uri[][] picked = new Uri[1][];
        page.new ChromeClient().onShowFileChooser(page.webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);
        // The chooser is started for a result, so the pick comes back through the screen's
        // activity result.
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://files/1");
        // RESULT_OK with the file as data must reach the stored callback as a one-element array.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0][0]);
    }

    @Test
    public void aPageStartedWithoutAPageNameShowsItsUrl() {
        // started with an address but no page-name extra (as Navigator.launch starts it)
        Intent intent = new Intent(game, WebViewActivity.class)
                .putExtra(app.common.text.codec.strings.StringDecoder.decode(new byte[] {}, 77), "http://127.0.0.1/plain.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1/plain.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void aPolicyPageWithNoAssetAndNoUrlCloses() {
        // With no URL given and no policy asset, the screen is expected to finish at once.
        DeeplinkConfig.getInstance().openPrivacyPolicy();
        WebViewActivity page = follow();
        assertTrue(page.isFinishing());
    }
}
