/*
 * Stores encrypted account cookies and copies them into the WebView cookie store.
 * saveAccountCookie encrypts the cookie string under the account's effective id through
 * CookieEncryptUtil and records that id as the last account. syncCookies works out an account from
 * parsed pay info, falling back to that last account. It then decrypts the cookies, splits them
 * into name/value pairs and writes each one into CookieManager. The static context is shared by
 * all instance methods, so getInstance(Context) must run before any of them.
 */
package com.vivo.unionsdk.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.data.PluginDetail;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import obfuscator.runtime.strings.codec.impl.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * @Description:设置账号cookie，并同步至WebView的CookieManager。
 */
public class AccountCookieSync {

    /**
     * Holds the application context, not the caller's, and each getInstance(Context) call
     * overwrites it; it stays null until that call happens.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private AccountCookieSync() {
    }

    public static AccountCookieSync getInstance(Context cxt) {
        context = cxt.getApplicationContext();
        return ListHolder.getInstance();
    }

    /**
     * The single instance is created on first access of this holder; its parameterless getInstance
     * does not set the context.
     */
    public static final class ListHolder {
        private static final AccountCookieSync INSTANCE = new AccountCookieSync();

        public static AccountCookieSync getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 解析cookies
     */
    private static Map<String, String> parseCookies(String cookies) {
        // Returns an empty map for null or empty input. Otherwise the string is cut into segments,
        // empty segments are skipped, and each segment is split again; only a segment giving
        // exactly two pieces is kept. The name is trimmed but the value is kept as is, and a
        // repeated name keeps the last value.
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(cookies)) {
            return map;
        }
        String[] cookieArray = cookies.split(StringDecoder.client(new byte[]{},237));

        for (String cookie : cookieArray) {
            if (!TextUtils.isEmpty(cookie)) {
                String[] nameAndValue = cookie.split(StringDecryptor.decode(new byte[]{},163));
                if (nameAndValue.length == 2) {
                    map.put(nameAndValue[0].trim(), nameAndValue[1]);
                }
            }
        }
        return map;
    }

    /**
     * 保存cookie
     */
    public boolean saveAccountCookie(PluginDetail payPluginDetail, String cookies) {
        // Stays false unless both account and cookies are non-empty and encrypt returns true. The
        // last account is updated even when encrypt returns false. An exception from either call
        // is logged and gives false.
        boolean result = false;
        String account = null;
        if (payPluginDetail != null) {
            account = payPluginDetail.getEffectiveId();
        }
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(cookies)) {
            try {
                boolean encrypted = CookieEncryptUtil.encrypt(context, account, cookies);
                // 保存最近登录的账号
                CookieEncryptUtil.updateLastAccount(context, account);
                result = encrypted;
            } catch (Exception e) {
                LOG.i(StringDecryptor.decode(new byte[]{},167), StringDecryptor.decode(new byte[]{},147) + e.toString());
            }
        }
        return result;
    }

    /**
     * 同步cookie至浏览器中
     * @param detailCallback 同步结束后回调
     */
    public void syncCookies(CookieSyncCallback detailCallback) {
        if (detailCallback == null) {
            return;
        }
        String account = null;
        // The stored last account is used only when pay info parses but its effective id is empty,
        // and that case also reports an app event with it. If parsing yields null, account stays
        // null.
        PluginDetail pluginDetail = CookieUtils.parsePayInfo(StringDecryptor.decode(new byte[]{},127));
        if (pluginDetail != null) {
            account = pluginDetail.getEffectiveId();
            if (TextUtils.isEmpty(account)) {
                account = CookieEncryptUtil.getLastAccount(context);
                LOG.i(StringDecryptor.decode(new byte[]{},181), StringDecryptor.decode(new byte[]{},226) + account);
                AccountManager.getInstance().reportAppEvent(account);
            }
        }
        // With no account nothing is written, and the callback is finished before returning.
        if (TextUtils.isEmpty(account)) {
            LOG.i(StringDecoder.client(new byte[]{},84), StringDecoder.client(new byte[]{},18));
            detailCallback.finish();
            return;
        }
        try {
            String cookies = CookieEncryptUtil.decrypt(context, account);
            // This return still passes through finally, so every path after the null-callback
            // check finishes the callback.
            if (TextUtils.isEmpty(cookies)) {
                return;
            }
            // Each pair is written as name, separator and value against the same decoded URL.
            CookieManager.getInstance().setAcceptCookie(true);
            Map<String, String> cookieMap = parseCookies(cookies);
            for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                CookieManager.getInstance().setCookie(StringDecryptor.decode(new byte[]{},101), entry.getKey() + StringDecoder.client(new byte[]{},63) + entry
                    .getValue());
            }

            // flush persists the written cookies and is only called on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            LOG.e(StringDecryptor.decode(new byte[]{},91), StringDecryptor.decode(new byte[]{},3) + e.toString());
        } finally {
            detailCallback.finish();
        }
    }

    public String getLastAccount(){
        return CookieEncryptUtil.getLastAccount(context);
    }
}
