/*
 * Tracks the app's activities and foreground state through lifecycle callbacks, and keeps records
 * of package names so a prompt can be shown for them later. addInstallInfo records a package with
 * its time, addReceiver registers one AppInstallReceiver, and that receiver calls show, which
 * marks the record and, when the app is in front and the interval since the last prompt has
 * passed, removes the earliest marked records until it finds one under ten minutes old and hands
 * it to showToast on the main thread. The record map is only touched on the background handler
 * thread, while activity tracking and the prompt live on the main thread. mContext is set only
 * when an activity resumes after registerActivity, and addReceiver, showToast and removeReceiver
 * return early until then.
 */
package com.vivo.mobilead.installtoast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AppBackgroundManager;
import com.vivo.mobilead.util.PromptPop;
import app.assets.config.Logger;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import codec.text.strings.decode.impl.StringDecoder;
import codec.text.strings.decode.impl.StringDecoder2;

public class InstallToastHelper {

    private static final String TAG = InstallToastHelper.class.getSimpleName();
    /**
     * 1000 * 60 * 5 = 300000 ms, the default minimum gap between prompts.
     */
    private final static int FIVE_MIN = 1000 * 60 * 5;
    /**
     * 600000 ms; a marked record older than this is dropped without a prompt.
     */
    private final static int TEN_MIN = 1000 * 60 * 10;

    /**
     * Worker thread whose handler runs addInstallInfo, addReceiver and show one at a time.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private Handler mMainHandler;
    /**
     * addReceiver registers only at 0 and removeReceiver unregisters only above 0, so through
     * these two it stays 0 or 1.
     */
    private AtomicInteger mInteger = new AtomicInteger(0);
    /**
     * Current prompt; replaced by showToast and cancelled when any activity is destroyed.
     */
    private PromptPop mPromptPop;
    private AppInstallReceiver mReceiver;
    /**
     * Last resumed activity, used for receiver registration, label lookup and the prompt; null
     * until the first resume.
     */
    private Activity mContext;
    /**
     * Starts at 0, so with the default interval the first show passes the interval check.
     */
    private long mLastShowTime;
    /** 间隔时间-默认五分钟 */
    private long mIntervalTime = FIVE_MIN;
    /**
     * Read by addInstallInfo and addReceiver only; show does not check it.
     */
    private boolean isShow = true;

    /**
     * Simple class names of created, not yet destroyed activities in creation order; the last is
     * treated as the top. Names are de-duplicated, so two live instances of one class share an
     * entry.
     */
    private final LinkedList<String> activityTasks = new LinkedList<String>();
    private AppStatusListener appStatusListener;
    /**
     * Set on a pause of the top activity, cleared on any resume; show reads it through isFront.
     */
    private boolean isBackground = false;

    /**
     * Runs on the main thread for each activity of the registered application.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            isBackground = false;
            if (appStatusListener != null) {
                appStatusListener.onFront();
            }
            AppBackgroundManager.getInstance().toFront();
            AppBackgroundManager.getInstance().setAppForeground(!isBackground);
            mContext = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only a pause of the activity last in activityTasks counts as going to background.
            if (isTopActivity(activity)) {
                isBackground = true;
                if (appStatusListener != null) {
                    appStatusListener.onBackground();
                }
                AppBackgroundManager.getInstance().toBackground();
                AppBackgroundManager.getInstance().setAppForeground(!isBackground);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cancelled on any activity's destruction, not only the one it was shown on.
            if (mPromptPop != null) {
                mPromptPop.cancel();
                mPromptPop = null;
            }
            removeActivity(activity);
        }
    };

    /**
     * Insertion order lets show pick the earliest-added marked record.
     */
    private LinkedHashMap<String, AppInfo> mAppInfos = new LinkedHashMap<>();

    /**
     * The thread is started first because a HandlerThread's looper only exists once it runs.
     */
    private InstallToastHelper() {
        mHandlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 98));
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Anonymous classes have an empty simple name, so they are never tracked.
     */
    private void addActivity(Activity activity) {
        if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }

        String activityName = activity.getClass().getSimpleName();
        if (!activityTasks.contains(activityName)) {
            activityTasks.add(activityName);
        }
    }

    public static InstallToastHelper from() {
        return InstallToastHelperHolder.INSTANCE;
    }

    /**
     * Returns an empty string without a context, for an uninstalled package or on any exception;
     * showToast then shows nothing.
     */
    private String getAppName(String packageName) {
        if (mContext == null) return "";
        PackageManager packageManager = mContext.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                return packageManager.getApplicationLabel(applicationInfo).toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    private void removeActivity(Activity activity) {
        if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        final String activityName = activity.getClass().getSimpleName();
        activityTasks.remove(activityName);
    }

    private void removeInstallInfo(String appPackage) {
        if (TextUtils.isEmpty(appPackage)) {
            return;
        }

        mAppInfos.remove(appPackage);
    }

    /**
     * Posted to mHandler so it is ordered with show; a repeated package keeps its first install
     * time.
     */
    public void addInstallInfo(final String appPackage) {
        if (!isShow) {
            return;
        }

        mHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(appPackage)) {
                    return;
                }

                AppInfo info = (AppInfo) mAppInfos.get(appPackage);
                if (info == null) {
                    info = new AppInfo();
                    info.setAppPackage(appPackage);
                    info.setInstallTime(System.currentTimeMillis());
                    // Unmarked until show is called for it, so show's loop skips it.
                    info.setNeedToast(false);
                    mAppInfos.put(appPackage, info);
                }
            }
        });
    }

    public void addReceiver() {
        if (!isShow) {
            return;
        }

        if (mContext == null) {
            return;
        }

        mHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {

                if (mInteger.get() == 0) {

                    mInteger.incrementAndGet();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(StringDecoder2.decode(new byte[]{}, 1));
                    filter.addDataScheme(StringDecoder.decode(new byte[]{}, 244));
                    mReceiver = new AppInstallReceiver();
                    try {
                        // The flags overload of registerReceiver exists from API 26, so older
                        // versions use the two-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mContext.getApplicationContext().registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
                        } else {
                            mContext.getApplicationContext().registerReceiver(mReceiver, filter);
                        }
                    }  catch (Exception e) {
                        Logger.e(StringDecoder2.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 132));
                    }
                }
            }
        });
    }

    public Activity getActivity() {
        return mContext;
    }

    /**
     * Returns the live list, so callers see and can change activity tracking.
     */
    public LinkedList<String> getActivitys() {
        return activityTasks;
    }

    public String getTopActivityStr() {
        if (activityTasks.isEmpty()) {
            return "";
        }
        return activityTasks.getLast();
    }

    public boolean isBackground() {
        return isBackground;
    }

    public boolean isFront() {
        return !isBackground;
    }

    /**
     * True when nothing is tracked or the activity has no usable name, so such a pause counts as
     * going to background.
     */
    public boolean isTopActivity(Activity activity) {
        if (activityTasks.size() == 0 || activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return true;
        }

        final String activityName = activity.getClass().getSimpleName();
        return activityName.equals(activityTasks.get(activityTasks.size() - 1));
    }

    public void registerActivity(Application application){
        if(application == null){
            return;
        }
        // Without this, activity tracking, foreground state and mContext are never set.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Runs on the caller's thread; show calls it from mHandler once no records remain.
     */
    public void removeReceiver() {
        if (mContext == null) {
            return;
        }

        if (mInteger.get() > 0) {
            mInteger.decrementAndGet();

            try {
                mContext.getApplicationContext().unregisterReceiver(mReceiver);
            } catch (Exception e) {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is logged here.
                Logger.e(TAG, StringDecoder.decode(new byte[]{}, 204));
            }
        }
    }

    public void setAppStatusListener(AppStatusListener listener) {
        this.appStatusListener = listener;
    }

    /**
     * 设置安装时间间隔
     * @param mIntervalTime 毫秒
     */
    public void setIntervalTime(long mIntervalTime) {
        // Negative values are ignored; 0 lets a prompt through whenever any time has passed since
        // the last one.
        if (mIntervalTime < 0) {
            return;
        }
        this.mIntervalTime = mIntervalTime;
    }

    public void setShow(boolean show) {
        isShow = show;
    }


    /**
     * Ignores packages never passed to addInstallInfo.
     */
    public void show(final String appPackage) {
        mHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(appPackage)) {
                    return;
                }

                final AppInfo info = mAppInfos.get(appPackage);
                if (info == null) {
                    return;
                }
                // The record stays marked, so a later show call that passes the checks can still
                // pick it.
                info.setNeedToast(true);

                // Example: with 300000 ms and a last prompt at t=1000000, the next passes only
                // after t=1300000.
                boolean overInterval = System.currentTimeMillis() - mLastShowTime > mIntervalTime;

                if (isFront() && overInterval) {
                    try {
                        Iterator<Map.Entry<String, AppInfo>> iterator = mAppInfos.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, AppInfo> entry = iterator.next();
                            final AppInfo appInfo = entry.getValue();
                            // Packages recorded but not yet broadcast are skipped and kept.
                            if (!appInfo.isNeedToast()) {
                                continue;
                            }
                            final String appPackage = entry.getKey();

                            // Each marked record visited is removed whether or not it is shown.
                            removeInstallInfo(appPackage);

                            // True when the record is at most TEN_MIN old: recorded at t=0,
                            // t=540000 gives true, t=660000 gives false and the record is dropped
                            // silently.
                            boolean overTime = System.currentTimeMillis() - appInfo.getInstallTime() <= TEN_MIN;

                            if (overTime) {
                                // At most one prompt per show call: the time is stamped and the
                                // loop ends.
                                mLastShowTime = System.currentTimeMillis();
                                showToast(appPackage);
                                break;
                            }
                            // the map has changed, so start again from its first entry
                            iterator = mAppInfos.entrySet().iterator();
                        }
                    } catch (Exception e) {
                            Logger.e(StringDecoder.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 216) + e.getMessage());
                    }
                    // Checked only when the front and interval test passed; a later addReceiver
                    // registers again.
                    if (mAppInfos.size() == 0) {
                        removeReceiver();
                    }
                }
            }
        });
    }

    public void showToast(final String appPackage) {
        if (mContext == null) {
            return;
        }
        // Posted to the main thread, where the lifecycle callbacks also change mPromptPop and
        // mContext.
        mMainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    String appName = getAppName(appPackage);
                    if (TextUtils.isEmpty(appName)) {
                        return;
                    }
                    // Cancelling first keeps at most one prompt on screen.
                    if (mPromptPop != null) {
                        mPromptPop.cancel();
                    }
                    mPromptPop = new PromptPop(mContext);
                    mPromptPop.show(appPackage, appName);
                } catch (Exception e) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 173));
                }
            }
        });
    }

    /**
     * The JVM initializes the holder once, on the first call to from().
     */
    public static class InstallToastHelperHolder {
        private static final InstallToastHelper INSTANCE = new InstallToastHelper();

        private InstallToastHelperHolder() {
        }
    }

    /**
     * onFront fires on every resume, onBackground on a pause of the top activity; only one
     * listener is kept.
     */
    public interface AppStatusListener {
        void onBackground();

        void onFront();
    }
}
