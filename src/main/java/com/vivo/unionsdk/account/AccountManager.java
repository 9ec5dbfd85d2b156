/*
 * Keeps one shared account manager that records the application context, package name and app type
 * on the first init, then follows activity lifecycle events to remember the foreground activity
 * and which activity classes are resumed. Activities register a login callback keyed by their
 * canonical class name. notifyLoginResult saves the login outcome and sends it to every stored
 * callback, reporting events along the way. A callback is dropped when an activity of its class is
 * destroyed. jumpToWebPage launches the client from the tracked foreground activity when there is
 * one.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.data.PluginDetail;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import com.vivo.secboxsdk.strings.StringDecoder3;
import com.vivo.secboxsdk.strings.StringDecoder4;

public class AccountManager {
    private static AccountManager instance;
    private int appType;
    /**
     * Keyed by canonical class name, so a second instance of the same activity class replaces the
     * first one's callback; stays null until the first registration.
     */
    private HashMap<String, VivoAccountCallback> callbacks;
    /**
     * Set only when an activity that ActivityFilter accepts resumes, and cleared only when that
     * same instance is destroyed.
     */
    private Activity currentActivity = null;
    private Context mContext;
    private boolean mLoginResumed;
    private String packageName;
    private PluginDetail mAccount = null;
    /**
     * Class name to whether that class was last seen resumed; entries are overwritten on pause or
     * resume but never removed here.
     */
    private HashMap<String, Boolean> mActivityResumed = new HashMap<>();

    public PluginDetail getAccount() {
        return this.mAccount;
    }

    public boolean hasResumedActivity() {
        // True if any class's latest entry is TRUE, e.g. A paused (FALSE) and B resumed (TRUE)
        // gives true.
        return this.mActivityResumed.containsValue(Boolean.TRUE);
    }

    public static synchronized AccountManager getInstance() {
        AccountManager accountManager;
        // The static synchronized method and this block use the same class monitor, so only one
        // instance is ever created.
        synchronized (AccountManager.class) {
            if (instance == null) {
                instance = new AccountManager();
            }
            accountManager = instance;
        }
        return accountManager;
    }

    public void init(Context context, VivoConfigInfo configInfo) {
        // Only the first call takes effect; later calls only log a warning and keep the first
        // context, package and app type.
        if (this.mContext == null) {
            this.mContext = context.getApplicationContext();
            this.packageName = this.mContext.getPackageName();
            this.appType = configInfo.getAppType();
            LOG.i(StringDecoder4.decode(new byte[]{}, 173), StringDecoder3.decode(new byte[]{}, 48) + this.packageName + StringDecoder3.decode(new byte[]{}, 73) + this.appType);
            // The cast assumes the application context is the Application; the init guard means
            // the lifecycle callbacks are registered only once.
            registerLifecycle((Application) this.mContext);
            return;
        }
        LOG.w(StringDecoder4.decode(new byte[]{}, 245), StringDecoder3.decode(new byte[]{}, 93));
    }

    public void registerCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        if (activity != null) {
            if (this.callbacks == null) {
                this.callbacks = new HashMap<>();
            }
            // A null callback can be stored; notifyLoginResult skips null values.
            this.callbacks.put(activity.getClass().getCanonicalName(), vivoAccountCallback);
        }
    }

    // Stores the login flag, saves the account id and notifies every registered callback.
    public void notifyLoginResult(int result, PluginDetail account, int logoutCode) {
        if (this.mContext != null) {
            // The flag is true only when result is 0 and account is non-null, and commit writes it
            // synchronously; nothing is written before init sets the context.
            PreferenceManager.getDefaultSharedPreferences(this.mContext).edit().putBoolean(StringDecoder3.decode(new byte[]{}, 158), result == 0 && account != null).commit();
        }
        if (account != null) {
            // The account id is saved whenever an account is given, even if result is not 0.
            ConfigStore.getInstance(this.mContext).saveAccountId(account.getEffectiveId());
        }
        if (this.callbacks != null) {
            for (Map.Entry<String, VivoAccountCallback> entry : this.callbacks.entrySet()) {
                VivoAccountCallback callback = entry.getValue();
                if (callback != null) {
                    if (entry.getKey() != null && (entry.getKey() instanceof String)) {
                        LOG.d(StringDecoder4.decode(new byte[]{}, 213), StringDecoder3.decode(new byte[]{}, 76) + entry.getKey());
                    }
                    LOG.d(StringDecoder3.decode(new byte[]{}, 238), StringDecoder3.decode(new byte[]{}, 23) + callback.toString());
                    // Result 0 with an account is a login, result 2 is a logout carrying
                    // logoutCode, and anything else is a cancel. That includes result 0 with a
                    // null account, which goes to the cancel path and reports with result 0 and no
                    // id.
                    if (result == 0 && account != null) {
                        callback.onVivoAccountLogin(account.getOpenId(), account.getNickname(), account.getSessionToken());
                        // Reporting happens inside the loop, so one event is sent per non-null
                        // callback and none if no callbacks are registered.
                        reportEvent(result, account.getEffectiveId(), account.getNickname());
                    } else if (result == 2) {
                        callback.onVivoAccountLogout(logoutCode);
                    } else {
                        callback.onVivoAccountLoginCancel();
                        reportEvent(result, null, null);
                    }
                }
            }
        }
    }

    private void reportEvent(int result, String accountId, String nickname) {
        HashMap<String, String> params = new HashMap<>();
        // Result 0 maps to one value, 2 to null, and every other code to a second value.
        String resultValue = result == 0 ? StringDecoder3.decode(new byte[]{}, 41) : result == 2 ? null : StringDecoder4.decode(new byte[]{}, 92);
        params.put(StringDecoder3.decode(new byte[]{}, 20), StringDecoder4.decode(new byte[]{}, 130));
        params.put(StringDecoder4.decode(new byte[]{}, 67), resultValue);
        params.put(StringDecoder3.decode(new byte[]{}, 17), StringDecoder3.decode(new byte[]{}, 136));
        // Uses the app type and package stored by init, which stay unset if init never ran.
        ReportUtils.reportWithExtra(params, this.mContext, this.appType, this.packageName, accountId, nickname);
    }

    public void reportAppEvent(String account) {
        String eventArg;
        String eventKey = StringDecoder4.decode(new byte[]{}, 85);
        String[] strArr = new String[1];
        // A null or empty account selects one argument, any other value the other; the report
        // always gets a single-element array.
        if (TextUtils.isEmpty(account)) {
            eventArg = StringDecoder4.decode(new byte[]{}, 129);
        } else {
            eventArg = StringDecoder3.decode(new byte[]{}, 184);
        }
        strArr[0] = eventArg;
        ReportUtils.reportEvent(this.mContext, eventKey, strArr);
    }

    public void jumpToWebPage(Activity activity, String url, int loginType) {
        // URLUtil accepts only http and https URLs; anything else is silently ignored.
        if (URLUtil.isNetworkUrl(url)) {
            HashMap<String, String> params = new HashMap<>();
            // Numeric values go into the string map as their decimal text.
            params.put(StringDecoder4.decode(new byte[]{}, 4), String.valueOf(1001));
            params.put(StringDecoder4.decode(new byte[]{}, 246), url);
            params.put(StringDecoder3.decode(new byte[]{}, 44), String.valueOf(loginType));
            Activity hostActivity = this.currentActivity;
            // Prefers the tracked foreground activity as the launch host, but the package name
            // still comes from the caller's activity.
            if (hostActivity == null) {
                hostActivity = activity;
            }
            JumpUtils.jumpToClientActivity(hostActivity, StringDecoder3.decode(new byte[]{}, 113), activity.getPackageName(), params);
        }
    }

    public void setAccount(PluginDetail account) {
        this.mAccount = account;
    }

    private void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityPaused(Activity activity) {
                // Any pause clears the resumed flag and marks that class as not resumed in the
                // map.
                AccountManager.this.mLoginResumed = false;
                AccountManager.this.mActivityResumed.put(activity.getClass().getCanonicalName(), Boolean.FALSE);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Every lifecycle event except a trackable resume resets mLoginResumed.
                AccountManager.this.mLoginResumed = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                AccountManager.this.mLoginResumed = false;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                AccountManager.this.mLoginResumed = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AccountManager.this.mLoginResumed = false;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AccountManager.this.mLoginResumed = false;
                // Identity comparison, so destroying a different instance of the same class leaves
                // currentActivity unchanged.
                if (AccountManager.this.currentActivity == activity) {
                    AccountManager.this.currentActivity = null;
                }
                if (AccountManager.this.callbacks != null) {
                    // Removal is by class name, so destroying any instance of a class drops
                    // whatever callback that class registered.
                    AccountManager.this.callbacks.remove(activity.getClass().getCanonicalName());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Activities the filter rejects change neither currentActivity, mLoginResumed nor
                // the resumed map.
                if (ActivityFilter.isTrackable(activity.getClass().getCanonicalName())) {
                    AccountManager.this.currentActivity = activity;
                    AccountManager.this.mLoginResumed = true;
                    AccountManager.this.mActivityResumed.put(activity.getClass().getCanonicalName(), Boolean.TRUE);
                }
            }
        });
    }
}
