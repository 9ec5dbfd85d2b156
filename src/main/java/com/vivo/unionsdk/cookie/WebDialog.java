/*
 * Shows a web page full screen in the host activity and lets that page call back into the SDK for
 * login, payment, cookie, history and process actions. onCreate builds the layout, configures the
 * WebView and its clients, reads the login type and start URL from params, and hands the URL to
 * loadUrl. loadUrl attaches JsBridge, adds a common parameter, writes SDK cookies and records
 * currentUrl. Every bridge method except close first checks currentUrl with isAllowedUrl.
 * onDestroy reports the login or pay outcome through notifyLoginState before releasing the
 * WebView, so it also runs when the page closes the dialog itself.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.data.PluginCache;
import com.vivo.sdkplugin.data.PluginDetail;
import com.vivo.unionsdk.account.AccountCookieSync;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseDialog;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import protect.runtime.core.strings.codec.StringDecoder;
import protect.runtime.core.strings.codec.StringDecoder2;

/**
 * @function: 内嵌的webview帮助类
 */

public class WebDialog extends BaseDialog {
    /**
     * Stays -1 unless params hold a parseable integer. notifyLoginState acts only on 0 and 1; any
     * other value reports nothing on destroy.
     */
    private int loginType = -1;

    /**
     * Holds the URL after loadUrl has added its common parameter; onVivoAccountLogout writes SDK
     * cookies again for this value.
     */
    private String url;

    private ProgressBar progressBar;
    private WebView webView;
    private TextView messageView;
    /**
     * Last URL passed to loadUrl or accepted by shouldOverrideUrlLoading. It is volatile because
     * JsBridge methods run on the WebView's JavaScript thread and read it to gate each action.
     */
    volatile private String currentUrl;

    // 是否需要清除历史
    private boolean needClearHistory;

    public WebDialog(Activity activity, Map<String, String> args) {
        super(activity, args);
    }

    @Override
    public void forcePortrait() {
        try {
            // The orientation is requested only when it differs, so an activity already in
            // portrait is not asked again; any exception is logged and swallowed.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            String tag = StringDecoder2.client(new byte[]{}, 211);
            String msg = StringDecoder.decode(new byte[]{}, 99) + e.getMessage();
            LOG.e(tag, msg);
        }
    }

    /**
     * Stacks the WebView, a full-size message overlay that starts hidden, and a progress bar in
     * one RelativeLayout. It must run before initWebSettings, which uses the webView created here.
     */
    private void initLayout() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout mainLayout = new RelativeLayout(activity);
        webView = new WebView(activity);
        mainLayout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        messageView = new TextView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.addView(messageView, params);
        messageView.setText(StringDecoder2.client(new byte[]{}, 89));
        messageView.setBackgroundColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        // While the message is visible this listener consumes every touch, so the page gets none.
        // Lifting the finger hides the message and reloads, giving tap-to-retry after
        // onReceivedError. While it is hidden, returning false leaves touches to the WebView.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (messageView.getVisibility() != View.VISIBLE) {
                    return false;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    messageView.setVisibility(View.GONE);
                    if (webView != null) {
                        webView.reload();
                    }
                }
                return true;
            }
        });

        // 添加进度条
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // With no position rules the bar sits at the top; for example, 2dp at a density of 3.0
        // gives a 6px-tall bar.
        mainLayout.addView(progressBar, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 2.0F)));
        activity.setContentView(mainLayout);
    }

    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName(StringDecoder.decode(new byte[]{}, 90));
        webSettings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAppCacheEnabled(true);
        // This second call replaces the LOAD_DEFAULT set above, so the mode in force is
        // LOAD_NO_CACHE.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // These interface names are removed before any page loads, so pages cannot reach objects
        // registered under them.
        webView.removeJavascriptInterface(StringDecoder2.client(new byte[]{}, 184));
        webView.removeJavascriptInterface(StringDecoder2.client(new byte[]{}, 7));
        webView.removeJavascriptInterface(StringDecoder2.client(new byte[]{}, 193));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // 需要时清除历史记录
                if (needClearHistory && webView != null) {
                    needClearHistory = false;
                    webView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LOG.d(StringDecoder2.client(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 30) + url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Subresource failures are ignored; only a failed main document replaces the page
                // and shows the retry message.
                if (!request.isForMainFrame()) {
                    return;
                }
                view.loadUrl(StringDecoder.decode(new byte[]{}, 235));
                messageView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null URL leaves that load to the WebView.
                if (url == null) {
                    return false;
                }
                String tag = StringDecoder2.client(new byte[]{}, 175);
                String msg = StringDecoder.decode(new byte[]{}, 123) + url;
                LOG.d(tag, msg);
                // Network URLs must pass UrlWhitelist. A rejected one returns true, which cancels
                // the navigation and leaves only a log line.
                if (URLUtil.isNetworkUrl(url)) {
                    if (!UrlWhitelist.isAllowedUrl(url)) {
                        String tag1 = StringDecoder2.client(new byte[]{}, 59);
                        LOG.e(tag1, StringDecoder.decode(new byte[]{}, 17));
                        return true;
                    }
                    // currentUrl is updated before the load starts, so bridge calls from the new
                    // page are checked against its URL.
                    currentUrl = url;
                    String oldUrl = view.getUrl();
                    String tag2 = StringDecoder.decode(new byte[]{}, 34);
                    String msg2 = StringDecoder.decode(new byte[]{}, 191) + oldUrl;
                    LOG.d(tag2, msg2);
                    // With no current page the URL loads without extra headers. Otherwise the pure
                    // form of the current URL is sent under a decoded header name, and if building
                    // that throws, the load falls back to no headers.
                    if (TextUtils.isEmpty(oldUrl)) {
                        view.loadUrl(url);
                    } else {
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        try {
                            String refer = UrlHelpers.getPureUrl(view.getUrl());
                            extraHeaders.put(StringDecoder.decode(new byte[]{}, 121), refer);
                            view.loadUrl(url, extraHeaders);
                        } catch (Exception e) {
                            LOG.d(StringDecoder2.client(new byte[]{}, 179), StringDecoder2.client(new byte[]{}, 216), e);
                            view.loadUrl(url);
                        }
                    }
                } else {
                    // Schemes other than network ones go to other apps through an Intent; if
                    // starting it fails, for example when no app handles it, the error is only
                    // logged.
                    try {
                        Intent intent = new Intent(StringDecoder2.client(new byte[]{}, 77), Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        String tag3 = StringDecoder2.client(new byte[]{}, 28);
                        String msg3 = e.getMessage();
                        LOG.d(tag3, msg3);
                    }
                }
                // Returning true for every non-null URL means the WebView never navigates on its
                // own; each load goes through the explicit loadUrl calls above.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress from 0 to 100, which matches the bar's default maximum.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The download goes to the external browser, and the check compares the download
                // URL with the page the WebView is currently showing.
                Helpers.openByBrowser(activity, url);
                if (TextUtils.equals(url, webView.getUrl())) {
                    // 下载地址即当前页面时返回上一页
                    webView.goBack();
                }
            }
        });
    }

    /**
     * Set only by onVivoAccountLogin and read by notifyLoginState when the dialog is destroyed.
     */
    private boolean loggedIn;

    /**
     * Called from onDestroy. For example, if the user backs out of a login page, loginType is 0
     * and loggedIn is false, so notifyLoginResult(1, null, -1) is sent. For loginType 1, a payment
     * still in progress is ended.
     */
    private void notifyLoginState() {
        if (loginType == 0) {
            if (!loggedIn) {
                AccountManager.getInstance().notifyLoginResult(1, null, -1);
            }
        } else if (loginType == 1) {
            PayManager pm = PayManager.getInstance();
            if (pm.isPaying()) {
                pm.finishPay(activity);
            }
        }
    }

    /**
     * An empty URL does nothing. A URL rejected by isAllowedUrl removes one interface and returns
     * without loading. Only an accepted URL reaches the WebView.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isAllowedUrl(url)) {
            if (webView != null) {
                webView.removeJavascriptInterface(StringDecoder2.client(new byte[]{}, 120)); // 不在白名单内时移除 JS 接口
            }
            return;
        }
        if (webView != null) {
            // The bridge is attached before the load, so page script can call it as soon as the
            // page runs.
            webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 41));
            // 补充公共参数
            Map<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder2.client(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 122));
            this.url = UrlHelpers.appendParams(url, params);
            // Cookies are written for the final URL, including the added parameter, before
            // loadUrl, so the first request already carries them.
            CookieUtils.writeSdkCookies(activity, this.url);
            currentUrl = this.url;
            webView.loadUrl(this.url);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android requires window features to be requested before setContentView, which initLayout
        // calls, so this line must come first.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initLayout();
        initWebSettings();
        // The login type is set before the page loads, so it is already known if the dialog closes
        // early.
        setLoginType(params.get(StringDecoder.decode(new byte[]{}, 197)));
        loadUrl(params.get(StringDecoder2.client(new byte[]{}, 32)));
        // 返回退出时 是否需要杀进程
        if (!TextUtils.isEmpty(params.get(StringDecoder2.client(new byte[]{}, 110)))) {
            // closeAppOnExit changes only when the first key is present. Boolean.parseBoolean
            // gives true only for "true", ignoring case, and false for anything else.
            closeAppOnExit = Boolean.parseBoolean(params.get(StringDecoder2.client(new byte[]{}, 75)));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first steps through the WebView's history; only on the first page does it reach the
        // exit handling below.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (closeAppOnExit) {
            Helpers.killCurrentProcess();
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Runs before teardown so the login and pay callbacks fire however the dialog closes,
        // whether by back, by the bridge's close or after a login.
        notifyLoginState();
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private void setLoginType(String type) {
        try {
            if (!TextUtils.isEmpty(type)) {
                // For example, "1" gives loginType 1. A value like "abc" throws
                // NumberFormatException, which is logged at info level, and loginType keeps its
                // previous value.
                loginType = Integer.valueOf(type);
            }
        } catch (NumberFormatException e) {
            String tag = StringDecoder.decode(new byte[]{}, 202);
            String msg = e.toString();
            LOG.i(tag, msg);
        }
    }

    /**
     * Attached in loadUrl; its methods run on the WebView's JavaScript thread, not the UI thread.
     * Each method except close checks currentUrl first, and each one that catches Throwable
     * reports the error instead of passing it to the page.
     */
    public class JsBridge {
        @JavascriptInterface
        public void close() {
            WebDialog.this.finish();
        }

        @JavascriptInterface
        public String getFingerCode() {
            // Returns an empty string when the current page is not allowed or when the lookup
            // throws.
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return "";
                }
                return UnionSdkManager.getInstance().getLoginAccount();
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
                return "";
            }
        }

        @JavascriptInterface
        public void onPayResult(int code, String data, String msg) {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                // The code, data and message are passed to PayManager unchanged.
                PayManager.getInstance().setPayResult(code, data, msg);
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                Helpers.killCurrentProcess();
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String accountInfo) {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                // Set before anything else, so when finish leads to onDestroy, notifyLoginState
                // does not report a failed login.
                loggedIn = true;
                final String cookie = CookieUtils.getCookie(accountInfo);
                final PluginDetail account = CookieUtils.parsePayInfo(accountInfo);
                AccountManager.getInstance().setAccount(account);
                PluginCache.getInstance().register(packageName, account, null);
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountManager.getInstance().notifyLoginResult(0, account, -1);
                        PayManager.getInstance().setAccountJson(accountInfo);
                        WebDialog.this.finish();
                    }
                });
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountCookieSync.getInstance(activity).saveAccountCookie(account, cookie);
                    }
                });
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }
        }

        /**
         * param loginOut 1-退出登录
         */
        @JavascriptInterface
        public void onVivoAccountLogout(int loginOut) {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                // Only the value 1 acts. clearAllCookie checks currentUrl again itself, and SDK
                // cookies are then rewritten for the stored url, not for the current page.
                if (loginOut == 1) {
                    // 清空所有的cookie
                    clearAllCookie();
                    if (webView != null) {
                        // 重新写入 SDK cookie
                        CookieUtils.writeSdkCookies(activity, url);
                    }
                }
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }

        }

        @JavascriptInterface
        public void addAccountSecretParam(String secret) {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                // The secret is passed as given to CookieUtils.refreshCookies.
                CookieUtils.refreshCookies(activity, secret);
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }

        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                // The log line is written before the URL check, so it appears even when the call
                // is refused.
                LOG.e(StringDecoder.decode(new byte[]{}, 125), StringDecoder2.client(new byte[]{}, 115));
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                CookieUtils.clearCookies();
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }

        }

        @JavascriptInterface
        public void clearHistory(int type) {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                // Type 0 clears at once but posts the call, because WebView must be used on the UI
                // thread. Any other type sets needClearHistory, so the clear happens in
                // doUpdateVisitedHistory on the next history update.
                if (type == 0) {
                    if (webView != null) {
                        webView.post(new Runnable() {

                            @Override
                            public void run() {
                                // The runnable reads the webView field when it runs, not when it
                                // was posted.
                                webView.clearHistory();
                            }
                        });
                    }
                } else {
                    needClearHistory = true;
                }
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void doAntiAddiction(String openId, boolean isLoginOut) {
            LOG.i(StringDecoder2.client(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 199));
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                // The application context is passed instead of the activity.
                AntiAddictionManager.getInstance().doAntiAddiction(activity.getApplicationContext(), openId, isLoginOut);
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }

        }

        @JavascriptInterface
        public void restartPay(String orderId, String tag) {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
                return;
            }
            try {
                // 结束当前支付
                LOG.d(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.client(new byte[]{}, 89) + orderId + StringDecoder.decode(new byte[]{}, 71) + tag);
                PayManager.getInstance().finishPay(activity);
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }
        }

    }

    /**
     * Checks run in order: non-empty, network scheme, no user info, host without a decoded
     * substring, and host ending with an entry of allowed. The first failing check returns false.
     */
    private boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        String[] allowed = {};
        Uri uri = Uri.parse(url);
        if (uri.getUserInfo() != null) {
            // URL 中带有用户信息（@）视为不合法
            return false;
        }
        String host = uri.getHost();
        String tag = StringDecoder2.client(new byte[]{}, 102);
        String msg = StringDecoder2.client(new byte[]{}, 127) + host;
        LOG.d(tag, msg);
        if (host.contains(StringDecoder2.client(new byte[]{}, 229))) {
            return false;
        }
        for (int i = 0; i < allowed.length; i++) {
            // This is a plain suffix match. For example, an entry "example.com" matches the host
            // "pay.example.com".
            if (host.endsWith(allowed[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stays false unless params in onCreate set it; it is read only in onBackPressed.
     */
    private boolean closeAppOnExit = false;

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // The base class handles every request code before the switch runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 9527: {
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                break;
            }
            default: {
            }
        }
    }
}
