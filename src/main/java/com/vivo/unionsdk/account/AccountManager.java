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
    private HashMap<String, VivoAccountCallback> callbacks;
    private Activity currentActivity = null;
    private Context mContext;
    private boolean mLoginResumed;
    private String packageName;
    private PluginDetail mAccount = null;
    private HashMap<String, Boolean> mActivityResumed = new HashMap<>();

    public PluginDetail getAccount() {
        return this.mAccount;
    }

    public boolean hasResumedActivity() {
        return this.mActivityResumed.containsValue(Boolean.TRUE);
    }

    public static synchronized AccountManager getInstance() {
        AccountManager accountManager;
        synchronized (AccountManager.class) {
            if (instance == null) {
                instance = new AccountManager();
            }
            accountManager = instance;
        }
        return accountManager;
    }

    public void init(Context context, VivoConfigInfo configInfo) {
        if (this.mContext == null) {
            this.mContext = context.getApplicationContext();
            this.packageName = this.mContext.getPackageName();
            this.appType = configInfo.getAppType();
            LOG.i(StringDecoder4.decode(new byte[]{}, 173), StringDecoder3.decode(new byte[]{}, 48) + this.packageName + StringDecoder3.decode(new byte[]{}, 73) + this.appType);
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
            this.callbacks.put(activity.getClass().getCanonicalName(), vivoAccountCallback);
        }
    }

    // Stores the login flag, saves the account id and notifies every registered callback.
    public void notifyLoginResult(int i, PluginDetail pluginDetail, int i2) {
        Context context = this.mContext;
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(StringDecoder3.decode(new byte[]{}, 158), i == 0 && pluginDetail != null).commit();
        }
        if (pluginDetail != null) {
            ConfigStore.getInstance(this.mContext).saveAccountId(pluginDetail.getEffectiveId());
        }
        HashMap<String, VivoAccountCallback> hashMap = this.callbacks;
        if (hashMap != null) {
            for (Map.Entry<String, VivoAccountCallback> entry : hashMap.entrySet()) {
                VivoAccountCallback value = entry.getValue();
                if (value != null) {
                    if (entry.getKey() != null && (entry.getKey() instanceof String)) {
                        LOG.d(StringDecoder4.decode(new byte[]{}, 213), StringDecoder3.decode(new byte[]{}, 76) + entry.getKey());
                    }
                    LOG.d(StringDecoder3.decode(new byte[]{}, 238), StringDecoder3.decode(new byte[]{}, 23) + value.toString());
                    if (i == 0 && pluginDetail != null) {
                        value.onVivoAccountLogin(pluginDetail.getOpenId(), pluginDetail.getNickname(), pluginDetail.getSessionToken());
                        reportEvent(i, pluginDetail.getEffectiveId(), pluginDetail.getNickname());
                    } else if (i == 2) {
                        value.onVivoAccountLogout(i2);
                    } else {
                        value.onVivoAccountLoginCancel();
                        reportEvent(i, null, null);
                    }
                }
            }
        }
    }

    private void reportEvent(int i, String str, String str2) {
        HashMap<String, String> hashMap = new HashMap<>();
        String resultValue = i == 0 ? StringDecoder3.decode(new byte[]{}, 41) : i == 2 ? null : StringDecoder4.decode(new byte[]{}, 92);
        hashMap.put(StringDecoder3.decode(new byte[]{}, 20), StringDecoder4.decode(new byte[]{}, 130));
        hashMap.put(StringDecoder4.decode(new byte[]{}, 67), resultValue);
        hashMap.put(StringDecoder3.decode(new byte[]{}, 17), StringDecoder3.decode(new byte[]{}, 136));
        ReportUtils.reportWithExtra(hashMap, this.mContext, this.appType, this.packageName, str, str2);
    }

    public void reportAppEvent(String str) {
        String eventArg;
        Context context = this.mContext;
        String eventKey = StringDecoder4.decode(new byte[]{}, 85);
        String[] strArr = new String[1];
        if (TextUtils.isEmpty(str)) {
            eventArg = StringDecoder4.decode(new byte[]{}, 129);
        } else {
            eventArg = StringDecoder3.decode(new byte[]{}, 184);
        }
        strArr[0] = eventArg;
        ReportUtils.reportEvent(context, eventKey, strArr);
    }

    public void jumpToWebPage(Activity activity, String str, int i) {
        String packageName;
        if (URLUtil.isNetworkUrl(str)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder4.decode(new byte[]{}, 4), String.valueOf(1001));
            hashMap.put(StringDecoder4.decode(new byte[]{}, 246), str);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 44), String.valueOf(i));
            Activity activity2 = this.currentActivity;
            if (activity2 == null) {
                activity2 = activity;
            }
            packageName = activity.getPackageName();
            JumpUtils.jumpToClientActivity(activity2, StringDecoder3.decode(new byte[]{}, 113), packageName, hashMap);
        }
    }

    public void setAccount(PluginDetail pluginDetail) {
        this.mAccount = pluginDetail;
    }

    private void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityPaused(Activity activity) {
                AccountManager.this.mLoginResumed = false;
                AccountManager.this.mActivityResumed.put(activity.getClass().getCanonicalName(), Boolean.FALSE);
            }

            @Override
            public void onActivityStopped(Activity activity) {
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
                if (AccountManager.this.currentActivity == activity) {
                    AccountManager.this.currentActivity = null;
                }
                if (AccountManager.this.callbacks != null) {
                    AccountManager.this.callbacks.remove(activity.getClass().getCanonicalName());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (ActivityFilter.isTrackable(activity.getClass().getCanonicalName())) {
                    AccountManager.this.currentActivity = activity;
                    AccountManager.this.mLoginResumed = true;
                    AccountManager.this.mActivityResumed.put(activity.getClass().getCanonicalName(), Boolean.TRUE);
                }
            }
        });
    }
}
