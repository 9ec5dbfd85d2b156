/*
 * Loads and shows a full-screen exit ad that offers a grid of items. A successful ad response is
 * checked for size, trimmed for landscape, and then passed to a background image-loading step. One
 * callable fetches each item's icon, with at most three fetches running at once. A second callable
 * waits on a shared latch and counts the successful icons. It then sets the shared enabled flag
 * and ready time that showAd reads before it builds and shows the dialog.
 */
package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LinkReportUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.appstore.AppStoreUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import protect.strings.runtime.codec.support.StringDecoder;
import protect.strings.runtime.codec.support.StringDecoder2;

public class BaseExitFloatAdWrap extends BaseAdWrap {

    /**
     * Number of semaphore permits, so at most three icon fetches are in flight at the same time.
     */
    private static final int MAX_MATERIAL_THREAD = 3;

    private ExitFloatDialog mExitFloatDialog;
    /**
     * Filled by the fetch callable while the wait callable reads it, so it is a copy-on-write
     * list. It is cleared at the start of each material load.
     */
    private List<ExitFloatItemInfo> mExitFloatItemInfos = new CopyOnWriteArrayList<>();
    /**
     * True only after enough icons loaded; the wait callable sets it, and onFailed and showAd
     * clear it.
     */
    private volatile AtomicBoolean mIsAdEnable = new AtomicBoolean(false);
    /**
     * Cache lifetime in seconds, since isValid multiplies it by 1000; the default 1800 gives
     * 1,800,000 ms, or 30 minutes.
     */
    private long mAdCacheEffectiveTime = 1800L;

    private String mBoxTitle;
    private UnifiedVivoExitAdListener mAdListener;
    private List<ADItemData> mAdItemDatas = new ArrayList<>();
    /**
     * Wall-clock time of the last accepted response; onFailed sets it to 0, which makes the cache
     * age check fail.
     */
    private long mLastResponseTime;

    /**
     * Time at which the wait callable declared the ad ready; the dialog receives it when it first
     * renders.
     */
    private volatile AtomicLong mReadyTime = new AtomicLong(0);

    public BaseExitFloatAdWrap(Context context, AdParams adParams, UnifiedVivoExitAdListener listener) {
        super(context, adParams);
        this.mAdListener = listener;
    }

    /**
     * Starts the wait callable and the fetch callable on the executor, sharing one latch,
     * semaphore and item list. enableTime is the response timeout in milliseconds, used as both
     * the latch wait and the fetch timeout.
     */
    private void materialLoad(List<ADItemData> adItemData, long enableTime) {

        if (adItemData == null || adItemData.isEmpty()) {
            return;
        }

        Semaphore sema = new Semaphore(MAX_MATERIAL_THREAD);

        // Minimum icons that must load: 6 items need 4, 9 need 6, 8 (a landscape-trimmed 9) need
        // 5, and any other count needs 1.
        int leastSuccessNum = 1;
        if (adItemData.size() == 6) {
            leastSuccessNum = 4;
        } else if (adItemData.size() == 9) {
            leastSuccessNum = 6;
        } else if (adItemData.size() == 8) {
            leastSuccessNum = 5;
        }

        for (ADItemData item : adItemData) {
            AppStoreUtil.setAppStoreCallBackId(item);
        }

        // One count per item; each fetch outcome counts down once, so the wait ends early when
        // every item has reported.
        CountDownLatch latch = new CountDownLatch(adItemData.size());
        mExitFloatItemInfos.clear();
        WorkerThread.submitOnExecutor(new WaitFinishedCallable(latch, enableTime, mAdListener,
                leastSuccessNum, mExitFloatItemInfos, mIsAdEnable, mReadyTime));
        WorkerThread.submitOnExecutor(new FetchImageCallable(sema, adItemData,
                mExitFloatItemInfos, enableTime, latch));
    }

    /**
     * Runs once per item outcome, freeing a fetch slot and recording completion; exceptions from
     * either call are swallowed so the other step still runs.
     */
    private static void releaseSemaLatch(CountDownLatch latch, Semaphore sema) {
        try {
            latch.countDown();
        } catch (Exception e) {
        }
        try {
            sema.release();
        } catch (Exception e) {
        }
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public String getReportAdType() {
        return StringDecoder.decode(new byte[]{}, 91);
    }

    /**
     * Returns true when the ad can NOT be shown: either no material is ready, or the response is
     * older than the cache lifetime. For example, with 1800 s and a response 31 minutes old,
     * 1,860,000 ≥ 1,800,000, so it returns true.
     */
    public boolean isValid() {
        return !mIsAdEnable.get() ||
                (System.currentTimeMillis() - mLastResponseTime >= mAdCacheEffectiveTime * 1000);
    }

    @Override
    public void loadAd() {
        loadAd(1, 4, 43);
    }

    @Override
    public long getFetchAdTimeout() {
        return 5000L;
    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);
        // Clearing both values makes isValid report the ad as unusable until a new load succeeds.
        mIsAdEnable.set(false);
        mLastResponseTime = 0L;
        ErrorHelper.exitFloatError(mAdListener, new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> itemData, long timeout) {
        // Only 6- or 9-item responses are accepted; any other size ends in onFailed with code
        // 40218.
        if (itemData.size() != 6 && itemData.size() != 9) {
            onFailed(new AdError(40218, StringDecoder.decode(new byte[]{}, 46), reqId, null, null));
            return;
        }

        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            // Horizontal screen need rerange itemData.
            if (itemData.size() == 9) {
                try {
                    itemData.remove(itemData.size() - 1);
                } catch (Exception exception) {
                }
            }

        }

        mAdItemDatas = itemData;

        ADItemData adItemData = itemData.get(0);
        // Only the first item's config is read. A null title or a zero cache time keeps the
        // previous value.
        if (adItemData == null || adItemData.getAdConfig() == null) {
            // ignored.
        } else {
            AdConfig config = adItemData.getAdConfig();
            mBoxTitle = config.getBoxTitle() == null ? mBoxTitle : config.getBoxTitle();
            mAdCacheEffectiveTime = config.getAdCacheEffectiveTime() == 0 ? mAdCacheEffectiveTime :
                    config.getAdCacheEffectiveTime();
        }

        // Stamped before material loading, so the cache age counts from the response, not from
        // when the icons finish.
        mLastResponseTime = System.currentTimeMillis();

        ReportUtil.reportAdRequest(mAdItemDatas, 1, 0, ParserField.MediaSource.VIVO.intValue(),
                reqId, "", "", getReportAdType(), materialType, renderType, 1);

        thirdReport();

        // The response timeout becomes the time budget for loading icons.
        materialLoad(itemData, timeout);
    }

    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (mAdListener == null) {
            return;
        }

        // If isValid is true, the caller gets error 402137 on the UI thread and nothing is shown.
        if (isValid()) {
            MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    mAdListener.onAdFailed(new VivoAdError(402137,
                            StringDecoder.decode(new byte[]{}, 67)));
                }
            });
            return;
        }

        // The dialog is built and rendered only once; later calls reuse it with the items and
        // ready time captured at that point.
        if (mExitFloatDialog == null) {
            mExitFloatDialog = new ExitFloatDialog(activity);
            mExitFloatDialog.render(mAdItemDatas, mAdListener, mReadyTime.get());
            mExitFloatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    ReportUtil.reportAdClosed(mAdItemDatas, StringDecoder.decode(new byte[]{}, 201),
                            17, renderType, renderStyle);

                    // Each dismissal starts a fresh load through the manager, so a new ad can be
                    // prepared for the next exit.
                    UnifiedVivoExitFloadAdManager.from().loadAd();

                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            mAdListener.onAdClose();
                        }
                    });
                }
            });
        }

        mExitFloatDialog.show();
        // Clearing the flag after showing makes a second showAd fail until another load reports
        // ready.
        mIsAdEnable.set(false);
    }

    @Override
    public void thirdReport() {
        // Guarded by the inherited flag, so the LOADED event is sent once per wrap, for each item
        // present at that time.
        if (isThirdReport) {
            return;
        }

        isThirdReport = true;

        if (mAdItemDatas != null && mAdItemDatas.size() > 0) {
            for (ADItemData adItemData : mAdItemDatas) {
                ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.LOADED, "");
            }
        }
    }

    @Override
    public void callbackBidPriceError() {

    }

    /**
     * Waits for the icon fetches, or until the timeout, and then decides readiness from how many
     * icons loaded. It holds the listener weakly, so a collected listener receives no callback and
     * the flag is left unchanged.
     */
    public static class WaitFinishedCallable implements Callable {

        private CountDownLatch mCountDownLatch;
        private long mEnableTime;
        private WeakReference<UnifiedVivoExitAdListener> mAdListenerWeakReference;
        private int mLeastSuccessNum;
        private List<ExitFloatItemInfo> mExitFloatItemInfos;
        private AtomicBoolean mIsAdEnable;
        private AtomicLong mReadyTime;

        public WaitFinishedCallable(CountDownLatch countDownLatch, long enableTime,
                                    UnifiedVivoExitAdListener listener, int leastSuccessNum,
                                    List<ExitFloatItemInfo> exitFloatItemInfos,
                                    AtomicBoolean isAdEnable, AtomicLong readyTime) {
            mCountDownLatch = countDownLatch;
            mEnableTime = enableTime;
            mAdListenerWeakReference = new WeakReference<>(listener);
            mLeastSuccessNum = leastSuccessNum;
            mExitFloatItemInfos = exitFloatItemInfos;
            mIsAdEnable = isAdEnable;
            mReadyTime = readyTime;
        }

        private void reportLink(List<ExitFloatItemInfo> exitFloatItemInfos) {

            Context context = VivoAdHelper.from().getContext();
            LinkReportUtil.reportLinkExposureResponses(exitFloatItemInfos,
                    "",
                    context == null ? "" : context.getPackageName(),
                    String.valueOf(1),
                    StringDecoder2.client(new byte[]{}, 34),
                    String.valueOf(4),
                    String.valueOf(0),
                    String.valueOf(5),
                    String.valueOf(43));
        }

        @Override
        public Object call() throws Exception {
            try {
                // A timeout does not throw; it just returns, and the code below counts whatever
                // results have arrived so far.
                mCountDownLatch.await(mEnableTime, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                // Reached if the wait is interrupted: results are counted and reported as on a
                // normal finish, and then the call returns.
                int successSize = 0;
                for (int i = 0; i < mExitFloatItemInfos.size(); i++) {
                    ExitFloatItemInfo exitFloatItemInfo = mExitFloatItemInfos.get(i);
                    if (exitFloatItemInfo == null) {
                        continue;
                    }

                    if (exitFloatItemInfo.isMaterialSuccess()) {
                        successSize++;
                    }
                }

                final UnifiedVivoExitAdListener adListener = mAdListenerWeakReference.get();
                if (adListener == null) {
                    return null;
                }

                // Enough icons means ready: the flag is set, the time is stamped and onAdReady
                // runs on the UI thread. Otherwise the listener gets error 40214 and a link report
                // is sent.
                if (successSize >= mLeastSuccessNum) {
                    mIsAdEnable.set(true);
                    mReadyTime.set(System.currentTimeMillis());
                    ReportUtil.reportMaterialRequest(StringDecoder2.client(new byte[]{}, 57), mExitFloatItemInfos, 1);
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            adListener.onAdReady();
                        }
                    });
                } else {
                    mIsAdEnable.set(false);
                    ReportUtil.reportMaterialRequest(StringDecoder.decode(new byte[]{}, 153), mExitFloatItemInfos, 0);
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            adListener.onAdFailed(new VivoAdError(40214,
                                    StringDecoder2.client(new byte[]{}, 149)));
                        }
                    });
                    reportLink(mExitFloatItemInfos);
                }
                return null;
            } catch (Throwable e) {
                // Report the result before the error is passed on.
                int successSize = 0;
                for (int i = 0; i < mExitFloatItemInfos.size(); i++) {
                    ExitFloatItemInfo exitFloatItemInfo = mExitFloatItemInfos.get(i);
                    if (exitFloatItemInfo == null) {
                        continue;
                    }

                    if (exitFloatItemInfo.isMaterialSuccess()) {
                        successSize++;
                    }
                }

                final UnifiedVivoExitAdListener adListener = mAdListenerWeakReference.get();
                if (adListener != null) {
                    if (successSize >= mLeastSuccessNum) {
                        mIsAdEnable.set(true);
                        mReadyTime.set(System.currentTimeMillis());
                        ReportUtil.reportMaterialRequest(StringDecoder2.client(new byte[]{}, 121), mExitFloatItemInfos, 1);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                adListener.onAdReady();
                            }
                        });
                    } else {
                        mIsAdEnable.set(false);
                        ReportUtil.reportMaterialRequest(StringDecoder.decode(new byte[]{}, 253), mExitFloatItemInfos, 0);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                adListener.onAdFailed(new VivoAdError(40214,
                                        StringDecoder2.client(new byte[]{}, 149)));
                            }
                        });
                        reportLink(mExitFloatItemInfos);
                    }
                }
                // Only non-Exception throwables reach here, because Exceptions were caught above;
                // they are rethrown after the result is reported.
                throw e;
            }

            // Normal path after the wait. Null entries are skipped, and only items marked as
            // material successes are counted.
            int successSize = 0;
            for (int i = 0; i < mExitFloatItemInfos.size(); i++) {
                ExitFloatItemInfo exitFloatItemInfo = mExitFloatItemInfos.get(i);
                if (exitFloatItemInfo == null) {
                    continue;
                }

                if (exitFloatItemInfo.isMaterialSuccess()) {
                    successSize++;
                }
            }

            final UnifiedVivoExitAdListener adListener = mAdListenerWeakReference.get();
            if (adListener == null) {
                return null;
            }

            if (successSize >= mLeastSuccessNum) {
                mIsAdEnable.set(true);
                mReadyTime.set(System.currentTimeMillis());
                ReportUtil.reportMaterialRequest(StringDecoder2.client(new byte[]{}, 92), mExitFloatItemInfos, 1);
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        adListener.onAdReady();
                    }
                });
            } else {
                mIsAdEnable.set(false);
                ReportUtil.reportMaterialRequest(StringDecoder2.client(new byte[]{}, 150), mExitFloatItemInfos, 0);
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        adListener.onAdFailed(new VivoAdError(40214,
                                StringDecoder2.client(new byte[]{}, 149)));
                    }
                });
                reportLink(mExitFloatItemInfos);
            }

            return null;
        }
    }

    /**
     * Walks the items in order, taking a semaphore permit before each icon fetch. The permit is
     * returned when that fetch succeeds, fails, or has no URL.
     */
    public static class FetchImageCallable implements Callable {

        private List<ADItemData> mAdItemDatas;
        private List<ExitFloatItemInfo> mExitFloatItemInfos;
        private Semaphore mSemaphore;
        private CountDownLatch mCountDownLatch;
        private long mEnableTime;

        public FetchImageCallable(Semaphore semaphore, List<ADItemData> itemData,
                                  List<ExitFloatItemInfo> exitFloatItemInfos,
                                  long enableTime, CountDownLatch countDownLatch) {
            mSemaphore = semaphore;
            mAdItemDatas = itemData;
            mExitFloatItemInfos = exitFloatItemInfos;
            mEnableTime = enableTime;
            mCountDownLatch = countDownLatch;
        }

        @Override
        public Object call() throws Exception {

            for (int i = 0; i < mAdItemDatas.size(); i++) {
                ADItemData adItemData = mAdItemDatas.get(i);

                // A null item gets no info entry and never counts down the latch, so the wait then
                // lasts until its timeout.
                if (adItemData != null) {
                    try {
                        // If acquiring the permit is interrupted, the error is ignored and the
                        // item is still processed.
                        mSemaphore.acquire();
                    } catch (Exception e) {
                        // ignored.
                    }

                    adItemData.getADMarkInfo().setRenderType(4);
                    ExitFloatItemInfo exitFloatItemInfo = new ExitFloatItemInfo(adItemData);
                    // mark position.
                    exitFloatItemInfo.setPosition(i);

                    // Added before the fetch finishes, so the wait callable may see entries whose
                    // success flag is not yet set.
                    mExitFloatItemInfos.add(exitFloatItemInfo);

                    String url = AdItemDataUtil.getIconUrl(adItemData);

                    // With no icon URL the item counts as a failure at once and frees its permit
                    // and latch count.
                    if (TextUtils.isEmpty(url)) {
                        exitFloatItemInfo.setMaterialSuccess(false);
                        releaseSemaLatch(mCountDownLatch, mSemaphore);
                        continue;
                    }

                    // The fetch reports through the listener below, which releases the permit and
                    // counts down the latch.
                    ViewUtils.fetchImage(adItemData, url, mEnableTime, new ExitFloatAdMarkLogoLoadListener
                            (exitFloatItemInfo, mCountDownLatch, mSemaphore));
                }
            }

            return null;
        }
    }

    /**
     * Records one item's fetch result in its info object and then releases the shared permit and
     * latch count.
     */
    public static class ExitFloatAdMarkLogoLoadListener implements RequestTaskUtil.ADMarkLogoLoadListener {

        private ExitFloatItemInfo mExitFloatItemInfo;
        private CountDownLatch mCountDownLatch;
        private Semaphore mSemaphore;

        public ExitFloatAdMarkLogoLoadListener(ExitFloatItemInfo itemInfo, CountDownLatch countDownLatch, Semaphore semaphore) {
            mExitFloatItemInfo = itemInfo;
            mCountDownLatch = countDownLatch;
            mSemaphore = semaphore;
        }

        @Override
        public void onFail(AdError adError) {
            mExitFloatItemInfo.setMaterialSuccess(false);
            releaseSemaLatch(mCountDownLatch, mSemaphore);
        }

        @Override
        public void onSuccess() {
            mExitFloatItemInfo.setMaterialSuccess(true);
            releaseSemaLatch(mCountDownLatch, mSemaphore);
        }
    }
}
