/*
 * Tracks one ad's app package through download, install and cleanup, keeping one download status
 * code and one install state that decide the text on every attached AdInstallView and the reports
 * sent through ReportUtil. A click picks, from the current status, whether to start, pause, resume
 * or install. Status methods are called as the download moves: status change, size change,
 * success, failure and pause. Each one stores the status and posts view-text or notification
 * updates to the UI thread. A failure cancels the task, deletes the file and schedules a delayed
 * retry. A pending install is settled by whichever comes first: the registered install callback, a
 * 15-minute delayed check, or toFront; after that the views are cleared and the package is removed
 * from AdDownloadManager.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.provider.VIVOFileProvider;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AppBackgroundManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import stringguard.runtime.core.text.decode.StringDecoder;
import stringguard.runtime.core.text.decode.TextDecoder;

public class AdDownload {

    /**
     * Install states read by getDownloadStatus, toFront and the install runnables; they are
     * separate from the download status in mStatus.
     */
    private static final int NO_INSTALL = 0;
    private static final int INSTALLING = 1;
    private static final int INSTALLED = 2;
    private long mDownloadId;
    private String mUrl;
    private String mIconUrl;
    private String mAppName;
    private String mPkgName;
    /**
     * CopyOnWriteArrayList lets the UI-thread loops iterate while other threads add, remove or
     * clear views, without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<AdInstallView> mViews = new CopyOnWriteArrayList<>();
    /**
     * Counts retries since the last cancel; cancel resets it to zero.
     */
    private final AtomicInteger mRetryCount = new AtomicInteger(0);
    // 190: initial status
    private int mStatus = 190;
    /**
     * Click guards: downloadStatusChanged clears the start, resume and pause flags, and click
     * clears the install flag as soon as installApp returns.
     */
    private final AtomicBoolean mAtomicInstall = new AtomicBoolean(false);
    private final AtomicBoolean mAtomicResume = new AtomicBoolean(false);
    private final AtomicBoolean mAtomicPause = new AtomicBoolean(false);
    private final AtomicBoolean mAtomicStart = new AtomicBoolean(false);
    private int mInstallStatus = NO_INSTALL;
    private ADItemData mAdItemData;
    private String mTaskId;
    /**
     * Click area sent with start and resume reports; click overwrites it when it starts or
     * resumes.
     */
    private int mClickArea = 9;
    private int mPopup = 1;
    /**
     * One-shot report flags; they are never reset, so each report is sent at most once per
     * instance.
     */
    private volatile boolean isReportStart = false;
    private volatile boolean isReportFailed = false;
    private volatile boolean isReportSuccess = false;

    /**
     * Retry step run INTERVAL after a failure. Starting from 0, failures one to four raise the
     * counter to 1..4 and restart the task; the fifth raises it to 5, which gives up.
     */
    private SafeRunnable mRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (mRetryCount.incrementAndGet() <= 4) {
                reStart();
            } else {
                ThreadUtils.uiExecute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (AdInstallView view : mViews) {
                            view.setInstallText(StringDecoder.decode(new byte[]{}, 245));
                        }
                        showFailToast(mAppName);
                    }
                });
                // Giving up returns the status to 190 before cancel (which also resets the
                // counter) and before the download is dropped from the manager.
                mStatus = 190;
                cancel();
                mViews.clear();
                AdDownloadManager.from().removeDownload(mPkgName);
            }
        }
    };

    /**
     * Install callback registered by installApp; it removes the pending timeout check first so
     * that completeInstall runs only from this path.
     */
    private AdDownloadManager.InstallCallback installCallback = new AdDownloadManager.InstallCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mStatus = 190;
            ThreadUtils.uiRemove(mInstallRunnable);
            completeInstall();
        }
    };

    /**
     * Timeout check scheduled INSTALL_TIME after an install starts. It unregisters the install
     * callback and then decides the outcome by whether the package is now installed.
     */
    private Runnable mInstallRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            mStatus = 190;
            ThreadUtils.uiRemove(mInstallRunnable);
            AdDownloadManager.from().removeInstallCallback(mPkgName);

            if (CommonHelper.isAppInstalled(VivoAdHelper.from().getContext(), mPkgName)) {
                completeInstall();
            } else {
                failInstall();
            }
        }
    };

    /**
     * A null itemData leaves every field null, including mTaskId.
     */
    public AdDownload(ADItemData itemData) {
        if (itemData == null) {
            return;
        }
        mAdItemData = itemData;

        NormalAppInfo appInfo = itemData.getNormalAppInfo();
        if (appInfo != null) {
            mUrl = appInfo.getDownloadUrl();
            mIconUrl = appInfo.getIconUrl();
            mAppName = appInfo.getName();
            mPkgName = appInfo.getAppPackage();
        }
        // A new request id ties together the start, pause, resume and completion reports of this
        // download.
        mTaskId = MD5Util.createReqId();
    }

    /**
     * 15 * 60 * 1000 = 900000 ms, so the install outcome is checked 15 minutes after launch.
     */
    private static final long INSTALL_TIME = 15 * 60 * 1000;

    /**
     * 15 * 1000 = 15000 ms delay before each retry.
     */
    private static final long INTERVAL = 15 * 1000;

    /**
     * Clears all three click guards so the next click can act on the new status; only 192 and
     * pause statuses change the view text.
     */
    public void downloadStatusChanged(final int finalStatus) {
        mAtomicStart.set(false);
        mAtomicResume.set(false);
        mAtomicPause.set(false);
        mStatus = finalStatus;

        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (finalStatus == 192) { // 下载中
                    for (AdInstallView view : mViews) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 51));
                    }
                } else if (Downloads.Impl.isStatusPause(mStatus)) {
                    for (AdInstallView view : mViews) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 30));
                    }
                }
            }
        });
    }

    /**
     * Posts to the UI thread. Any view whose text differs from one decoded string is set to
     * another; the notification then gets a whole percentage.
     */
    public void downloadSizeChange(final long soFar, final long total) {
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    String progressText = TextDecoder.decode(new byte[]{}, 52);
                    if (!progressText.equals(view.getText().toString())) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 140));
                    }
                }
                // Guards against division by zero when the total is unknown; for example 512 of
                // 2048 bytes gives 512 * 100 / 2048 = 25.
                if (total <= 0) {
                    return;
                }
                AdNotificaitonManager.from().showNotification(soFar * 100 / total, mIconUrl);
            }
        });
    }

    /**
     * Before accepting success, checks the stored file against the expected app size. A mismatch
     * becomes downloadFailed(495), which starts the retry path. Without item data or app info the
     * check is skipped.
     */
    public void downloadSucceed(int status) {
        if (mAdItemData != null) {
            NormalAppInfo info = mAdItemData.getNormalAppInfo();
            if (info != null) {
                if (!DownloadUtil.isDownload(VivoAdHelper.from().getContext(), mPkgName, info.getSize())) {
                    downloadFailed(495);
                    return;
                }
            }
        }
        DownloadUtil.removeOldTask();
        mStatus = status;

        // In the background the install is deferred: install state stays NO_INSTALL, so toFront
        // calls installApp later.
        if (AppBackgroundManager.getInstance().isAppOnForeground()) {
            installApp();
        }
        // cancel here resets the retry counter and clears the progress notification once the file
        // is in place.
        cancel();
    }

    /**
     * Cancels the task and deletes the file, then schedules mRunnable after INTERVAL on a worker
     * to retry or give up.
     */
    public void downloadFailed(int status) {
        mStatus = status;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    view.setInstallText(StringDecoder.decode(new byte[]{}, 162));
                }
                AdNotificaitonManager.from().cancel();
            }
        });
        DownloadManager.getInstance().cancel(mDownloadId);
        DownloadUtil.deleteFile(mPkgName);
        ThreadUtils.executeTask(mRunnable, INTERVAL);
    }

    /**
     * Shows the paused text and reports the pause under this download's request id.
     */
    public void downloadPaused(int status) {
        mStatus = status;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    view.setInstallText(TextDecoder.decode(new byte[]{}, 162));
                }
            }
        });

        ReportUtil.reportPauseDownload(mAdItemData, mTaskId);
    }

    /**
     * Order matters: status and INSTALLING are set before the installer opens, and the callback
     * and timeout are registered after it. Any exception is swallowed, leaving whatever state was
     * set before it was thrown.
     */
    public void installApp() {
        try {
            mStatus = 200;
            String apkPath = DownloadUtil.getFilePath(VivoAdHelper.from().getContext(), mPkgName);
            ThreadUtils.uiExecute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (AdInstallView view : mViews) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 64));
                    }
                }
            });

            ReportUtil.reportStartInstall(mAdItemData);
            mInstallStatus = INSTALLING;
            // From Android N, passing a file URI to another app throws, so newer versions share
            // the APK through a content URI instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                startInstallN(VivoAdHelper.from().getContext(), apkPath);
            } else {
                startInstall(VivoAdHelper.from().getContext(), apkPath);
            }
            AdDownloadManager.from().registerInstall();
            AdDownloadManager.from().addInstallCallback(mPkgName, installCallback);
            startMonitorInstall();
        } catch (Exception e) {
        }
    }

    /**
     * Pre-N path: builds a URI by prefixing a decoded scheme text to the APK path.
     */
    private void startInstall(Context context, String apkPath) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 73));
        intent.setDataAndType(Uri.parse(TextDecoder.decode(new byte[]{}, 248) + apkPath),
                StringDecoder.decode(new byte[]{}, 19));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The provider authority is the host app's package name plus a decoded suffix.
     */
    public void startInstallN(Context context, String apkPath) {
        File file = new File(apkPath);
        Uri fileUri = VIVOFileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(new byte[]{}, 255), file);
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 88));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the installer open the content URI it receives.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(fileUri, StringDecoder.decode(new byte[]{}, 35));
        context.startActivity(intent);
    }

    /**
     * Null and duplicate views are ignored so each view is updated once per event.
     */
    public void addView(AdInstallView view) {
        if (view == null) {
            return;
        }
        if (mViews.contains(view)) {
            return;
        }
        mViews.add(view);
    }

    public void removeView(AdInstallView view) {
        if (view == null) {
            return;
        }
        mViews.remove(view);
    }

    /**
     * Marks the app installed, deletes the APK on a worker thread, reports success (1), then
     * detaches the views and drops the download from the manager.
     */
    private void completeInstall() {
        mInstallStatus = INSTALLED;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    view.setInstallText(StringDecoder.decode(new byte[]{}, 230));
                }
            }
        });

        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadUtil.deleteFile(mPkgName);
            }
        });

        ReportUtil.reportCompleteInstall(mAdItemData, 1);
        mViews.clear();
        AdDownloadManager.from().removeDownload(mPkgName);
    }

    /**
     * Resets to NO_INSTALL and reports failure (0); unlike completeInstall it leaves the
     * downloaded file in place.
     */
    private void failInstall() {
        mInstallStatus = NO_INSTALL;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    view.setInstallText(TextDecoder.decode(new byte[]{}, 207));
                }
            }
        });
        ReportUtil.reportCompleteInstall(mAdItemData, 0);
        mViews.clear();
        AdDownloadManager.from().removeDownload(mPkgName);
    }

    /**
     * Runs mInstallRunnable on the UI thread after INSTALL_TIME; installCallback and toFront
     * remove it.
     */
    private void startMonitorInstall() {
        ThreadUtils.uiExecute(mInstallRunnable, INSTALL_TIME);
    }

    /**
     * Maps the status to a code from 1 to 7. Example: a status passing isStatusSuccess with
     * install state INSTALLING gives 6. 190 is kept out of the downloading branch, so an unstarted
     * download that matches none of the earlier checks gives 1 rather than 3.
     */
    public int getDownloadStatus() {
        if (Downloads.Impl.isStatusSuccess(mStatus)) {
            if (mInstallStatus == INSTALLED) {
                return 7;
            } else if (mInstallStatus == INSTALLING) {
                return 6;
            } else if (mInstallStatus == NO_INSTALL) {
                return 4;
            }
        } else if (Downloads.Impl.isStatusError(mStatus)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(mStatus)) {
            return 2;
        } else if (mStatus != 190
                && Downloads.Impl.isDownloading(mStatus)) {
            return 3;
        }
        return 1;
    }

    public void toBackground() {
    }

    /**
     * Either starts a deferred install (file verified complete, nothing installing yet) or settles
     * a pending install at once instead of waiting for the timeout.
     */
    public void toFront() {
        if (isDownloadSuccess(mStatus) && mInstallStatus == NO_INSTALL) {
            installApp();
        } else if (mInstallStatus == INSTALLING) {
            // Same steps as mInstallRunnable: reset status, drop the timeout and callback, then
            // check whether the package is installed.
            mStatus = 190;
            ThreadUtils.uiRemove(mInstallRunnable);
            AdDownloadManager.from().removeInstallCallback(mPkgName);

            if (CommonHelper.isAppInstalled(VivoAdHelper.from().getContext(), mPkgName)) {
                completeInstall();
            } else {
                failInstall();
            }
        }
    }

    /**
     * Queues a new task, keyed by decoded column names, with a file name derived from the package.
     * The returned id is what pause, resume and cancel use. If this throws, mDownloadId keeps its
     * previous value.
     */
    private void doStart() {
        try {
            ContentValues values = new ContentValues();
            values.put(TextDecoder.decode(new byte[]{}, 67), mUrl);
            values.put(StringDecoder.decode(new byte[]{}, 15),
                    TextDecoder.decode(new byte[]{}, 141));
            values.put(StringDecoder.decode(new byte[]{}, 117), DownloadUtil.getFileName(mPkgName));
            values.put(StringDecoder.decode(new byte[]{}, 207), 3);
            values.put(TextDecoder.decode(new byte[]{}, 203), mPkgName);
            mDownloadId = DownloadManager.getInstance().start(values);
        } catch (Exception e) {
        }
    }

    /**
     * No-op once the file is verified complete; otherwise pauses the current task id on a worker
     * thread.
     */
    public void pause() {
        if(isDownloadSuccess(mStatus)){
            return;
        }
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(mDownloadId);
            }
        });
    }

    /**
     * Resetting the counter means the next failure starts a fresh series of four retries.
     */
    public void cancel() {
        mRetryCount.set(0);
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(mDownloadId);
            }
        });
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                AdNotificaitonManager.from().cancel();
            }
        });
    }

    /**
     * Same completion guard as pause; it reports the resume with the click area stored by click.
     */
    public void resume() {
        if(isDownloadSuccess(mStatus)){
            return;
        }
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(mDownloadId);
            }
        });

        ReportUtil.reportResumeDownload(mAdItemData, mClickArea, mTaskId);
    }

    /**
     * Retry path: queues a new task directly, with no lookup for an existing task and no start
     * toast.
     */
    public void reStart() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                doStart();
            }
        });
    }

    /**
     * Runs on a worker. If a task already exists for this URL and package (id other than -1), it
     * is resumed and marked 192 so views show the downloading text. Otherwise a new task is queued
     * and a start toast is shown.
     */
    public void start() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                mDownloadId = DownloadUtil.queryTask(mUrl, mPkgName);
                if (mDownloadId != -1) {
                    resume();
                    downloadStatusChanged(192);
                } else {
                    doStart();
                    ThreadUtils.uiExecute(new Runnable() {
                        @Override
                        public void run() {
                            showStartToast(mAppName);
                        }
                    });
                }
            }
        });
    }

    /**
     * Branches on the current status. The resume, pause and start guards stay set until
     * downloadStatusChanged clears them, so repeat clicks before the next status change do
     * nothing. The error branch only updates the text. Place 14 is ignored while downloading.
     */
    public void click(int place, int popUp) {
        if (Downloads.Impl.isStatusSuccess(mStatus)) {
            if (!mAtomicInstall.get()) {
                mAtomicInstall.set(true);
                installApp();
                mAtomicInstall.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(mStatus)) {
            if (!mAtomicResume.get()) {
                mAtomicResume.set(true);
                mClickArea = place;
                resume();
            }
        } else if (Downloads.Impl.isDownloading(mStatus)) {
            if (place == 14) {
                return;
            }
            if (!mAtomicPause.get()) {
                mAtomicPause.set(true);
                pause();
            }
        } else if (Downloads.Impl.isStatusError(mStatus)){
            ThreadUtils.uiExecute(new Runnable() {
                @Override
                public void run() {
                    for (AdInstallView install : mViews) {
                        install.setInstallText(TextDecoder.decode(new byte[]{}, 150));
                    }
                }
            });
        } else {
            if (!mAtomicStart.get()) {
                mAtomicStart.set(true);
                mClickArea = place;
                start();
                mPopup = popUp;
            }
        }
    }

    /**
     * True for any status other than success and 190, including pause and error statuses.
     */
    public boolean isDownloading() {
        if (!Downloads.Impl.isStatusSuccess(mStatus) &&
                mStatus != 190) {
            return true;
        }
        return false;
    }

    /**
     * Clicks are accepted before start, while paused and after success.
     */
    public boolean enableClick() {
        return mStatus == 190 || Downloads.Impl.isStatusPause(mStatus)
                || Downloads.Impl.isStatusSuccess(mStatus);
    }

    public boolean isInit() {
        return mStatus == 190;
    }

    public void reportStartDownload() {
        if (isReportStart) {
            return;
        }
        isReportStart = true;
        ReportUtil.reportStartDownload(mAdItemData, mClickArea, mPopup, mTaskId);
    }

    public void reportSuccessDownload() {
        if (isReportSuccess) {
            return;
        }
        isReportSuccess = true;
        ReportUtil.reportCompleteDownload(mAdItemData, 1, -1, mTaskId);
    }

    public void reportFailedDownload(int errorCode) {
        if (isReportFailed) {
            return;
        }
        isReportFailed = true;
        ReportUtil.reportCompleteDownload(mAdItemData, 0, errorCode, mTaskId);
    }

    /**
     * Skips the toast when the name is empty or no context is available.
     */
    public void showStartToast(String appName) {
        Context context = VivoAdHelper.from().getContext();
        if (!TextUtils.isEmpty(appName) && context != null) {
            Toast.makeText(context, TextDecoder.decode(new byte[]{}, 78) + appName, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same guards as the start toast; the decoded text goes after the app name.
     */
    public void showFailToast(String appName) {
        Context context = VivoAdHelper.from().getContext();
        if (!TextUtils.isEmpty(appName) && context != null) {
            Toast.makeText(context, appName + StringDecoder.decode(new byte[]{}, 244), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs both the size-checked file on disk and a success status; without item data or app info
     * it returns false.
     */
    public boolean isDownloadSuccess(int status) {
        boolean download = false;
        if (mAdItemData != null && mAdItemData.getNormalAppInfo() != null) {
            download = DownloadUtil.isDownload(VivoAdHelper.from().getContext(), mPkgName, mAdItemData.getNormalAppInfo().getSize());
        }
        return download && Downloads.Impl.isStatusSuccess(status);
    }
}
