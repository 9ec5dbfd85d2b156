/*
 * Hosts a WebView screen that shows either HTML read from a bundled asset or a page fetched from a
 * URL in the launching Intent, and reports outcomes to the caller through activity results.
 * onCreate configures the WebView and picks the content source. Only when no asset HTML was loaded
 * does it install PageClient, ChromeClient, DownloadHandler and the JsBridge. PageClient and the
 * retry button share loadState, loadingView and errorLayout to switch between the loading, content
 * and error views. ChromeClient parks a file-chooser callback in filePathCallback, which
 * onActivityResult answers and then clears.
 */
package com.braratra;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.xckp.vivo.R;

import java.math.BigDecimal;
import java.util.List;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.TextDecoder;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.nav.ShareData;
import app.core.utils.config.assets.AssetReader;
import app.assets.config.Base64Helper;
import app.assets.config.LocalizedStringCache;
import app.assets.config.Logger;
import app.download.task.DownloadTaskManager;

public class WebViewActivity extends Activity {

    public WebView webView;
    public View loadingView = null;
    public RelativeLayout errorLayout;
    public TextView retryButton;
    /**
     * Latest load percentage (0 to 100) reported to ChromeClient.onProgressChanged.
     */
    public int progress;
    /**
     * Passed to startActivityForResult in openFileChooser and compared in onActivityResult, so
     * both sides must use this same constant.
     */
    private static final int REQUEST_FILE_CHOOSER = 36865;
    /**
     * Pending WebView upload callback set by onShowFileChooser; onActivityResult answers it and
     * then nulls it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * 0 means no error; onReceivedError sets 1, which makes onPageFinished keep the error layout
     * visible; the retry button resets it to 0 before reloading.
     */
    public int loadState = 0; // Represents success or error for the current load.
    /**
     * HTML read from an asset; when non-empty it is loaded directly and no page clients or JS
     * bridge are installed.
     */
    public String pageData = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.v9_);
        loadingView = findViewById(R.id.ato);
        errorLayout = (RelativeLayout) findViewById(R.id.boc);
        retryButton = (TextView) findViewById(R.id.ow2);
        // The error layout starts hidden and is shown only by the error callbacks or
        // onPageFinished after a failure.
        errorLayout.setVisibility(View.GONE);
        TextView divider = (TextView) findViewById(R.id.vpe);
        // The divider text is replaced only when the device language differs from the compared
        // language code.
        if (
            divider != null &&
            !getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 78))
        ) {
            divider.setText(StringDecoder.decode(new byte[] {}, 19));
        }
        webView = (WebView) findViewById(R.id.n9a);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true); // Enable localStorage and sessionStorage
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true); // Enable viewport meta tags
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // Set layout fit screen
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // Allow JavaScript window.open
        webSettings.setLoadWithOverviewMode(true); // Load the entire page and resize to fit screen
        webSettings.setDisplayZoomControls(false); // Hide zoom controls
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); // Block HTTP content on HTTPS pages
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true); // Enable safe browsing
        }
        Intent intent = getIntent();
        // URL, name and type extras drive every later branch; any of them may be null when the
        // caller omitted it.
        final String targetUrl = intent.getStringExtra(StringDecoder.decode(new byte[] {}, 77));
        String repName = intent.getStringExtra(StringDecoder.decode(new byte[] {}, 131));
        String type = intent.getStringExtra(TextDecoder.decode(new byte[] {}, 23));

        // The orientation request is wrapped so that any exception it throws is ignored and the
        // screen still opens.
        if (StringDecoder.decode(new byte[] {}, 213).equals(repName)) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) { }
        }

        // Built-in zoom is on only for two specific type values; a null or empty type leaves it
        // off.
        if (
            !TextUtils.isEmpty(type) &&
            (type.equals(TextDecoder.decode(new byte[] {}, 191)) || type.equals(TextDecoder.decode(new byte[] {}, 188)))
        ) {
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setBuiltInZoomControls(false);
        }

        // Text zoom is adjusted only in portrait and only for one type value; landscape keeps the
        // default zoom.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (
                !TextUtils.isEmpty(type) &&
                type.equals(StringDecoder.decode(new byte[] {}, 33))
            ) {
                // Zoom is 230 percent scaled by screen width over 860. Example: 720 px gives
                // 0.837, rounded half-up to 0.84, times 230 gives 193.2, truncated to 193. At 1080
                // px the ratio 1.26 is capped at 1.0, giving 230.
                DisplayMetrics metrics = this.getResources().getDisplayMetrics();
                float width = (float) metrics.widthPixels;
                float ratio = width / 860.0f;
                double roundedRatio = new BigDecimal(ratio).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                roundedRatio = Math.min(roundedRatio, 1.0);
                int lateralScale = (int) (230.0 * roundedRatio);
                webSettings.setTextZoom(lateralScale);
            }
        }
        pageData = "";
        // The asset identifier depends on repName; if neither value matches it stays empty and no
        // asset is read, so the URL path is used.
        try {
            String identifier = "";
            if (TextUtils.equals(TextDecoder.decode(new byte[] {}, 146), repName)) {
                identifier = StringDecoder.decode(new byte[] {}, 114);
            } else if (TextUtils.equals(StringDecoder.decode(new byte[] {54, 116, 80, 113, 48, 43, 114, 100, 10}, 211), repName)) {
                identifier = TextDecoder.decode(new byte[] {}, 107);
            }
            Logger.debug(StringDecoder.decode(new byte[] {}, 121), StringDecoder.decode(new byte[] {}, 5) + identifier);
            if (TextUtils.isEmpty(identifier)) {
            } else {
                // The identifier is mapped to an asset file name, and AssetReader returns its
                // contents as a list of strings.
                String assetName = LocalizedStringCache.create(WebViewActivity.this).get(identifier);
                Logger.debug(StringDecoder.decode(new byte[] {}, 196), StringDecoder.decode(new byte[] {}, 180) + assetName);
                List<String> list = AssetReader.readList(
                    ContextHolder.getInstance().getContext(),
                    "",
                    assetName
                );
                // Only the first entry is used. When AssetReader.getMode() is 3 it is taken as is;
                // otherwise it is Base64-decoded twice. If decoding throws, pageData keeps the raw
                // first entry.
                if (list != null && list.size() > 0) {
                    pageData = list.get(0);
                    if (AssetReader.getMode() != 3) {
                        pageData = Base64Helper.decodeString(Base64Helper.decodeString(list.get(0)));
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
        Logger.debug(TextDecoder.decode(new byte[] {}, 134), TextDecoder.decode(new byte[] {}, 103) + pageData.length());
        // Asset HTML takes priority over the URL. The loading view is hidden at once because, in
        // this mode, no PageClient is installed to hide it later.
        if (!TextUtils.isEmpty(pageData)) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            webView.loadDataWithBaseURL(
                "",
                pageData,
                StringDecoder.decode(new byte[] {}, 15),
                StringDecoder.decode(new byte[] {}, 242),
                null
            );
        } else {
            // With neither asset HTML nor a URL there is nothing to show, so a localized toast is
            // shown and the activity closes.
            if (targetUrl != null) {
                webView.loadUrl(targetUrl);
            } else {
                Toast.makeText(
                    WebViewActivity.this,
                    this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 110)) ? TextDecoder.decode(new byte[] {}, 218) : TextDecoder.decode(new byte[] {}, 20),
                    Toast.LENGTH_SHORT
                ).show();
                finish();
            }
        }
        Logger.info(StringDecoder.decode(new byte[] {}, 162), TextDecoder.decode(new byte[] {}, 99) + targetUrl);
        // Retry fades the button in over 300 ms and hides the error view. Only when a URL exists
        // does it show loading, reset loadState so onPageFinished will not re-show the error, and
        // reload.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300).start();
                if (WebViewActivity.this.webView != null) {
                    errorLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(targetUrl)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        loadState = 0;
                        webView.loadUrl(targetUrl);
                    }
                }
            }
        });
        // Page, chrome and download handlers and the JS bridge are installed only for URL loading,
        // so asset HTML gets no error handling, file chooser, downloads or bridge.
        if (TextUtils.isEmpty(pageData)) {
            webView.setWebViewClient(new PageClient());
            webView.setWebChromeClient(new ChromeClient());
            webView.setDownloadListener(new DownloadHandler());
            webView.addJavascriptInterface(new JsBridge(), TextDecoder.decode(new byte[] {}, 189));
        }
        
        // The type extra is used as the initial title; ChromeClient.onReceivedTitle may later
        // replace it with the page title.
        if (type != null) {
            TextView titleView = (TextView) findViewById(R.id.vxb);
            titleView.setText(type);
        }
        // When repName is present the close button is removed, and the WebView is re-laid out to
        // fill the space below another view with zero margins.
        if (repName != null){
            ImageButton closeButton = (ImageButton) findViewById(R.id.bct);
            if (closeButton != null) {
               
                ViewGroup closeButtonParent = (ViewGroup)closeButton.getParent();
                if (closeButtonParent != null) {
                    closeButtonParent.removeView(closeButton);
                }

                RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                webViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.dl7);
                webViewLayoutParams.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(webViewLayoutParams);
            }
            
        }
    }

    /**
     * Returns result code 2 with no data, the same code giveReward uses but without its extra.
     */
    public void onFreegetButtonClick(View v){
        setResult(2);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed, which finishes the activity, so WebView history is
        // never navigated.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Methods callable from page script. Each setResult only records the result that the caller
     * receives when the activity finishes, and a later call replaces an earlier one.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void giveReward(String param) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[] {}, 163), param);
            WebViewActivity.this.setResult(2, intent);
        }

        @JavascriptInterface
        public void jumpTo(String param) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[] {}, 76), param);
            WebViewActivity.this.setResult(3, intent);
        }

        /**
         * Closes the screen exactly like the back key.
         */
        @JavascriptInterface
        public void goback() {
            WebViewActivity.this.onBackPressed();
        }
    }

    public class PageClient extends WebViewClient {

        /**
         * URLs that start with neither of the two accepted prefixes are handed to another app via
         * an Intent, and true stops the WebView from loading them. If startActivity throws, false
         * lets the WebView try the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log(StringDecoder.decode(new byte[] {}, 69), TextDecoder.decode(new byte[] {}, 212));
            errorLayout.setVisibility(View.GONE);
            if (
                !url.startsWith(StringDecoder.decode(new byte[] {}, 0)) &&
                !url.startsWith(StringDecoder.decode(new byte[] {}, 59))
            ) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(StringDecoder.decode(new byte[] {}, 137), uri);
                    WebViewActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else {
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.log(StringDecoder.decode(new byte[] {}, 165), TextDecoder.decode(new byte[] {}, 159));
            errorLayout.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.log(TextDecoder.decode(new byte[] {}, 92), TextDecoder.decode(new byte[] {}, 32));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadState == 1) {
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.log(TextDecoder.decode(new byte[] {}, 25), StringDecoder.decode(new byte[] {}, 79) + description);
            loadState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecoder.decode(new byte[] {}, 50));
                webView.loadUrl(
                    TextDecoder.decode(new byte[] {}, 61) +
                    StringDecoder.decode(new byte[] {}, 210)
                );
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Logger.log(StringDecoder.decode(new byte[] {}, 45), StringDecoder.decode(new byte[] {}, 233) + error);
            if (!request.isForMainFrame()) {
                return;
            }
            loadState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecoder.decode(new byte[] {}, 9));
                webView.loadUrl(
                    TextDecoder.decode(new byte[] {}, 40) +
                    TextDecoder.decode(new byte[] {}, 57)
                );
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.log(TextDecoder.decode(new byte[] {}, 159), TextDecoder.decode(new byte[] {}, 175) + newProgress);
            progress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.log(TextDecoder.decode(new byte[] {}, 124), TextDecoder.decode(new byte[] {}, 143) + title);
            String titleIntent = getIntent()
                .getStringExtra(TextDecoder.decode(new byte[] {}, 44));
            TextView titleView = (TextView) findViewById(R.id.vxb);
            if (titleIntent == null || titleIntent.length() == 0) {
                titleView.setText(title);
            }

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Logger.log(TextDecoder.decode(new byte[] {}, 68), StringDecoder.decode(new byte[] {}, 147) + message);
            AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder.decode(new byte[] {}, 37), btnTxt = StringDecoder.decode(new byte[] {}, 82);
            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 65))) {
                title = TextDecoder.decode(new byte[] {}, 125);
                btnTxt = StringDecoder.decode(new byte[] {}, 53);
            }
            dialog.setTitle(title)
            .setMessage(message)
            .setPositiveButton(btnTxt, null);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Logger.error(TextDecoder.decode(new byte[] {}, 67), TextDecoder.decode(new byte[] {}, 194) + keyCode + TextDecoder.decode(new byte[] {}, 135) + event);
                    return true;
                }
            });
            dialog.setCancelable(false);
            dialog.create().show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {

            Logger.log(StringDecoder.decode(new byte[] {}, 21), TextDecoder.decode(new byte[] {}, 112));
            WebViewActivity.this.filePathCallback = filePathCallback;
            WebViewActivity.this.openFileChooser();

            return true;
        }

    }

    /**
     * Builds an intent from an action, a category and a MIME type, wraps it in a chooser with a
     * title, and starts it for the REQUEST_FILE_CHOOSER result.
     */
    public final void openFileChooser() {
        Intent intent = new Intent(StringDecoder.decode(new byte[] {}, 78));
        intent.addCategory(StringDecoder.decode(new byte[] {}, 185));
        intent.setType(StringDecoder.decode(new byte[] {}, 3));
        Intent chooserIntent = Intent.createChooser(intent, TextDecoder.decode(new byte[] {}, 17));
        startActivityForResult(chooserIntent, REQUEST_FILE_CHOOSER);
    }

    /**
     * Asks before each WebView download. At most one prompt exists at a time, and lastDownloadUrl
     * is updated on every request, so confirming downloads the most recent URL.
     */
    public class DownloadHandler implements DownloadListener {
        public String lastDownloadUrl;
        public Dialog downloadPrompt;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            askDownload(url);
        }

        /**
         * The dialog is built only when none is showing. Every exit path (confirm, cancel, back)
         * resets downloadPrompt to null so the next download can prompt again.
         */
        public final void askDownload(String url) {
            lastDownloadUrl = url;
            if (downloadPrompt == null) {
                String title = TextDecoder.decode(new byte[] {}, 192);
                String content = StringDecoder.decode(new byte[] {}, 231);
                String confirmText = TextDecoder.decode(new byte[] {}, 219);
                String cancelText = TextDecoder.decode(new byte[] {}, 195);
                if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 110))) {
                    title = StringDecoder.decode(new byte[] {}, 65);
                    content = StringDecoder.decode(new byte[] {}, 249);
                    confirmText = TextDecoder.decode(new byte[] {}, 78);
                    cancelText = TextDecoder.decode(new byte[] {}, 126);
                }
                downloadPrompt = new AlertDialog.Builder(WebViewActivity.this)
                    .setTitle(title) // Tip title
                    .setMessage(content) // Dialog message
                    .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { // Positive button
                            startDownload(lastDownloadUrl);
                            downloadPrompt = null;
                        }
                    })
                    .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { // Negative button
                            downloadPrompt = null;
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) { // Back key
                            downloadPrompt = null;
                        }
                    })
                    .show();  // Show dialog
                // Touches outside the dialog do not dismiss it; the back key still cancels it and
                // is handled by the cancel listener.
                downloadPrompt.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Only the URL (category) and the language-chosen author reach the task. The author
         * becomes the task key, and the file suffix ends with the current time in milliseconds, so
         * repeated downloads get distinct suffixes.
         */
        public final void startDownload(String uri) {
            // Create a new download task
            ShareData source = new ShareData();
            source.count = 0;
            source.offset = 0;
            source.level = 1;
            source.author = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 239)) ? StringDecoder.decode(new byte[] {}, 72) : TextDecoder.decode(new byte[] {}, 247);
            source.category = uri;
            source.type = 0;
            {
                DownloadTaskManager tm = DownloadTaskManager.getInstance(WebViewActivity.this);
                DownloadTaskManager.TaskParams taskParams = new DownloadTaskManager.TaskParams(source.category);
                taskParams.setKey(source.author);
                taskParams.setFileSuffix(StringDecoder.decode(new byte[] {}, 102) + System.currentTimeMillis());
                tm.submit(taskParams);
            }
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.log(TextDecoder.decode(new byte[] {}, 237), StringDecoder.decode(new byte[] {}, 133) + requestCode + StringDecoder.decode(new byte[] {}, 134));
        if (Activity.RESULT_OK == resultCode) {
            // An OK result for another request, or with no pending callback, returns early and
            // leaves filePathCallback unchanged.
            if (REQUEST_FILE_CHOOSER != requestCode || filePathCallback == null) {
                return;
            }
            Uri selectedImageUri = intent == null ? null : intent.getData();
            // After obtaining the file path, pass it to the webView
            filePathCallback.onReceiveValue(new Uri[]{selectedImageUri});
        } else if (Activity.RESULT_CANCELED == resultCode) {
            // Operation cancelled, handle accordingly
            if (filePathCallback == null) {
                return;
            }
            filePathCallback.onReceiveValue(null);
        } else {
            return;
        }
        // Cleared after answering so the same callback is never invoked twice.
        filePathCallback = null;
    }

    /**
     * The close button behaves like the back key and finishes the activity.
     */
    public void onCloseButtonClick(View v) {
        onBackPressed();
    }

}
