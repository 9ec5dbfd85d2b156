/*
 * Keeps one AdDownload per app package in a concurrent map and forwards view binding, clicks,
 * status queries, foreground and background switches and report calls to it. Clicks and installs
 * create the entry if it is missing. One DownloadLifeListener is registered with the
 * DownloadManager singleton when this singleton is built, and it routes download events to the
 * entry whose key equals the DownloadInfo's getAppExtraOne value. A second path keeps one-shot
 * callbacks keyed by package and registers a broadcast receiver on the application context. That
 * receiver is unregistered once the callback map becomes empty.
 */
package com.vivo.mobilead.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.StopRequestException;
import com.vivo.ic.dm.impl.DownloadLifeListener;
import com.vivo.ic.dm.network.IHttpDownload;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.util.CommonHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stringguard.runtime.core.text.decode.StringDecoder;
import stringguard.runtime.core.text.decode.StringDecoder2;

public class AdDownloadManager {

    /**
     * Volatile so the double-checked locking in from() never hands out a partly built instance.
     */
    private static volatile AdDownloadManager mInstance;
    /**
     * Keyed by package name; listener events find an entry only when a download's getAppExtraOne
     * holds that same package string.
     */
    private ConcurrentHashMap<String, AdDownload> mDownloadHashMap
            = new ConcurrentHashMap<>();
    private AppInstallReceiver mInstallReceiver;
    /**
     * Used as a 0/1 flag: registerInstall sets it to 1 and unRegisterInstall sets it back to 0, so
     * the receiver is not registered twice.
     */
    private final AtomicInteger mInstallAtomic = new AtomicInteger(0);

    private AdDownloadManager() {
        // mLifeListener is already set here, because Java runs field initializers before the
        // constructor body even though the field is declared further down; the single construction
        // in from() means the listener is added once.
        DownloadManager.getInstance().addDownloadListener(mLifeListener);
    }

    public static AdDownloadManager from() {
        if (mInstance == null) {
            synchronized (AdDownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new AdDownloadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Ads without a download URL or a package are ignored; when an entry already exists the view
     * is attached to it, so several views share one download.
     */
    public void addDownload(AdInstallView view, ADItemData adItemData) {
        if (adItemData == null
                || adItemData.getNormalAppInfo() == null
                || TextUtils.isEmpty(adItemData.getNormalAppInfo().getDownloadUrl())
                || TextUtils.isEmpty(adItemData.getNormalAppInfo().getAppPackage())) {
            return ;
        }
        String appPackage = adItemData.getNormalAppInfo().getAppPackage();
        AdDownload adDownload = mDownloadHashMap.get(appPackage);
        if (adDownload != null) {
            adDownload.addView(view);
        } else {
            adDownload = new AdDownload(adItemData);
            adDownload.addView(view);
            mDownloadHashMap.put(appPackage, adDownload);
        }
    }

    /**
     * Creates the entry when absent, so a click works even if addDownload was never called for
     * this package; place and popUp pass through unchanged.
     */
    public void click(ADItemData adItemData, int place, int popUp) {
        if (adItemData == null
                || adItemData.getNormalAppInfo() == null
                || TextUtils.isEmpty(adItemData.getNormalAppInfo().getDownloadUrl())
                || TextUtils.isEmpty(adItemData.getNormalAppInfo().getAppPackage())) {
            return ;
        }
        String appPackage = adItemData.getNormalAppInfo().getAppPackage();
        AdDownload adDownload = mDownloadHashMap.get(appPackage);
        if (adDownload == null) {
            adDownload = new AdDownload(adItemData);
            mDownloadHashMap.put(appPackage, adDownload);
        }
        adDownload.click(place, popUp);
    }

    /**
     * Reports true whenever no entry exists, including for an empty package.
     */
    public boolean enableClick(String appPackage){
        if(TextUtils.isEmpty(appPackage)){
            return true;
        }
        AdDownload download = mDownloadHashMap.get(appPackage);
        if(download != null){
            return download.enableClick();
        }else {
            return true;
        }
    }

    /**
     * Checks are ordered: empty package gives 1, an installed app gives 7 even if an entry exists,
     * an unknown package gives 1, and otherwise the entry's own status is returned.
     */
    public int getDownloadStatus(String appPackage) {
        if (TextUtils.isEmpty(appPackage)) {
            return 1;
        }
        // 7 is reported for an app that is already installed
        if (CommonHelper.isAppInstalled(VivoAdHelper.from().getContext(), appPackage)) {
            return 7;
        }
        AdDownload adDownload = mDownloadHashMap.get(appPackage);
        if(adDownload == null){
            return 1;
        }else {
            return adDownload.getDownloadStatus();
        }
    }

    /**
     * Only detaches the view; the entry stays in the map and keeps receiving download events.
     */
    public void removeDownload(String appPackage, AdInstallView view) {
        if (TextUtils.isEmpty(appPackage) || view == null) {
            return;
        }
        AdDownload adDownload = mDownloadHashMap.get(appPackage);
        if (adDownload != null) {
            adDownload.removeView(view);
        }
    }

    /**
     * Prunes every entry whose isDownloading() is false, keeping in-progress ones so the listener
     * can still route their events; the ConcurrentHashMap iterator permits remove during the walk.
     */
    public void removeDownload() {
        if (mDownloadHashMap.entrySet() != null) {
            Iterator<Map.Entry<String, AdDownload>> it = mDownloadHashMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, AdDownload> entry = it.next();
                if (entry != null && !entry.getValue().isDownloading()) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Drops the entry whatever its state, after which listener events for this package find
     * nothing.
     */
    public void removeDownload(String appPackage) {
        if (TextUtils.isEmpty(appPackage)) {
            return;
        }
        mDownloadHashMap.remove(appPackage);
    }

    /**
     * Passes the background switch to every stored entry; toFront below does the same for the
     * opposite switch.
     */
    public void toBackground() {
        for (Map.Entry<String, AdDownload> entry : mDownloadHashMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            AdDownload adDownload = entry.getValue();
            if (adDownload == null) {
                continue;
            }
            adDownload.toBackground();
        }
    }

    public void toFront() {
        for (Map.Entry<String, AdDownload> entry : mDownloadHashMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            AdDownload adDownload = entry.getValue();
            if (adDownload == null) {
                continue;
            }
            adDownload.toFront();
        }
    }

    /**
     * This and the two report methods below do nothing for a package without an entry.
     */
    public void reportStartDownload(String appPackage) {
        if(TextUtils.isEmpty(appPackage)){
            return ;
        }
        AdDownload adDownload = mDownloadHashMap.get(appPackage);
        if(adDownload != null){
            adDownload.reportStartDownload();
        }
    }

    public void reportFailedDownload(String appPackage, int errorCode) {
        if(TextUtils.isEmpty(appPackage)){
            return ;
        }
        AdDownload adDownload = mDownloadHashMap.get(appPackage);
        if(adDownload != null){
            adDownload.reportFailedDownload(errorCode);
        }
    }

    public void reportSuccessDownload(String appPackage) {
        if(TextUtils.isEmpty(appPackage)){
            return ;
        }
        AdDownload adDownload = mDownloadHashMap.get(appPackage);
        if(adDownload != null){
            adDownload.reportSuccessDownload();
        }
    }

    /**
     * Same validation as click; creates the entry if needed, then asks it to install.
     */
    public void startInstall(ADItemData adItemData) {
        if (adItemData == null
                || adItemData.getNormalAppInfo() == null
                || TextUtils.isEmpty(adItemData.getNormalAppInfo().getDownloadUrl())
                || TextUtils.isEmpty(adItemData.getNormalAppInfo().getAppPackage())) {
            return ;
        }
        String appPackage = adItemData.getNormalAppInfo().getAppPackage();
        AdDownload adDownload = mDownloadHashMap.get(appPackage);
        if (adDownload == null) {
            adDownload = new AdDownload(adItemData);
            mDownloadHashMap.put(appPackage, adDownload);
        }
        adDownload.installApp();
    }

    /**
     * Reports true when there is no entry, matching enableClick's default.
     */
    public boolean isInit(String appPackage){
        if(TextUtils.isEmpty(appPackage)){
            return true;
        }

        AdDownload adDownload = mDownloadHashMap.get(appPackage);
        if(adDownload != null){
            return adDownload.isInit();
        }else {
            return true;
        }
    }

    /**
     * Only failure, pause, size, status and success events are acted on; the other hooks are
     * empty.
     */
    private DownloadLifeListener mLifeListener = new DownloadLifeListener() {

        public void onAfterRequest(DownloadInfo info) throws StopRequestException {

        }

        public void onBeforeDownload(DownloadInfo info) throws StopRequestException {

        }

        public void onBeforeRequest(DownloadInfo info) throws StopRequestException {

        }

        // Events without an extra value, or whose value matches no entry, are dropped.
        public void onDownloadFailed(DownloadInfo downloadInfo, int errReason) {
            if (!TextUtils.isEmpty(downloadInfo.getAppExtraOne())) {
                AdDownload adDownload = mDownloadHashMap.get(downloadInfo.getAppExtraOne());
                if (adDownload != null) {
                    adDownload.downloadFailed(errReason);
                }
            }
        }

        public void onDownloadPaused(DownloadInfo downloadInfo, int pausedReason) {
            // A pause is skipped when its getLastMod equals the last handled one; for example, two
            // pause events both carrying 500 reach downloadPaused once.
            if(lastMod == downloadInfo.getLastMod()){
                return ;
            }
            lastMod = downloadInfo.getLastMod();
            if (!TextUtils.isEmpty(downloadInfo.getAppExtraOne())) {
                AdDownload adDownload = mDownloadHashMap.get(downloadInfo.getAppExtraOne());
                if (adDownload != null) {
                    adDownload.downloadPaused(pausedReason);
                }
            }
        }

        public void onDownloadPausedByNetChange(long[] ids) {

        }

        // Passes the previous and current downloaded byte counts.
        public void onDownloadSizeChange(DownloadInfo downloadInfo, long lastBytes, long downBytes, long speed) {
            if (!TextUtils.isEmpty(downloadInfo.getAppExtraOne())) {
                AdDownload adDownload = mDownloadHashMap.get(downloadInfo.getAppExtraOne());
                if (adDownload != null) {
                    adDownload.downloadSizeChange(lastBytes, downBytes);
                }
            }
        }

        public void onDownloadSpeedChange(DownloadInfo info, long speed) {

        }

        public void onDownloadStartByNetChange(long[] ids) {

        }

        public void onDownloadStatusChanged(DownloadInfo downloadInfo, int status) {
            if (!TextUtils.isEmpty(downloadInfo.getAppExtraOne())) {
                AdDownload adDownload = mDownloadHashMap.get(downloadInfo.getAppExtraOne());
                if (adDownload != null) {
                    adDownload.downloadStatusChanged(status);
                }
            }
        }

        public void onDownloadSucceed(DownloadInfo downloadInfo, int network) {
            if (!TextUtils.isEmpty(downloadInfo.getAppExtraOne())) {
                AdDownload adDownload = mDownloadHashMap.get(downloadInfo.getAppExtraOne());
                if (adDownload != null) {
                    adDownload.downloadSucceed(network);
                }
            }
        }

        public void onRequestFailed(DownloadInfo info, IHttpDownload download) throws StopRequestException {

        }

        // Shared by every download because there is one listener; starts at 0, so a pause whose
        // getLastMod is 0 is treated as already seen.
        private long lastMod = 0;
    };

    /**
     * Returns early when the flag is 0; the flag is cleared before unregistering, and any
     * exception from unregisterReceiver is swallowed.
     */
    private void unRegisterInstall() {
        if (mInstallAtomic.get() == 0) {
            return ;
        }
        mInstallAtomic.decrementAndGet();
        try {
            if (VivoAdHelper.from().getContext() != null
                    && VivoAdHelper.from().getContext().getApplicationContext() != null
                    && mInstallReceiver != null) {
                VivoAdHelper.from().getContext().getApplicationContext().unregisterReceiver(mInstallReceiver);
                mInstallReceiver = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Created lazily; one callback per package, so a later add for the same package replaces the
     * earlier one.
     */
    private HashMap<String, InstallCallback> installCallbacks;

    /**
     * Returns at once when the flag is already 1; otherwise sets it and registers a new receiver
     * for the decoded action and data scheme.
     */
    public void registerInstall() {
        if (mInstallAtomic.get() == 1) {
            return ;
        }
        mInstallAtomic.incrementAndGet();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.timer(new byte[]{}, 247));
        filter.addDataScheme(StringDecoder.timer(new byte[]{}, 208));
        mInstallReceiver = new AppInstallReceiver();
        try {
            if (VivoAdHelper.from().getContext() != null
                    && VivoAdHelper.from().getContext().getApplicationContext() != null) {
                VivoAdHelper.from().getContext().getApplicationContext().registerReceiver(mInstallReceiver, filter);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null callback is ignored, though the map is still created.
     */
    public void addInstallCallback(String pkg, InstallCallback callback) {
        if(installCallbacks == null) {
            installCallbacks = new HashMap<>();
        }
        if(callback != null) {
            installCallbacks.put(pkg, callback);
        }
    }

    /**
     * When removing leaves the map empty, the receiver is unregistered.
     */
    public void removeInstallCallback(String pkg) {
        if(installCallbacks != null && installCallbacks.size() > 0 &&
                !TextUtils.isEmpty(pkg)) {
            installCallbacks.remove(pkg);
            if(installCallbacks.size() == 0) {
                unRegisterInstall();
            }
        }
    }

    /**
     * Inner class, so it reads installCallbacks and calls unRegisterInstall on the enclosing
     * manager.
     */
    public class AppInstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents with the decoded action are handled; others are ignored.
            if (StringDecoder2.client(new byte[]{}, 0).equals(intent.getAction())) {
                String packageName = intent.getDataString();
                if (!TextUtils.isEmpty(packageName)) {
                    // Strips a decoded fixed part from the data string, and the rest is used as
                    // the callback key.
                    packageName = packageName.replace(StringDecoder.timer(new byte[]{}, 50), "");
                    InstallCallback callback = null;
                    if(installCallbacks != null) {
                        // Removed before it is invoked, so each callback fires at most once.
                        callback = installCallbacks.remove(packageName);
                    }
                    if(callback != null) {
                        callback.onReceive(context, intent);
                    }

                    // Unregisters once no callbacks remain, whether or not one matched.
                    if(installCallbacks != null && installCallbacks.size() == 0) {
                        unRegisterInstall();
                    }
                }
            }
        }
    }

    public interface InstallCallback {
        public void onReceive(Context context, Intent intent);
    }
}
