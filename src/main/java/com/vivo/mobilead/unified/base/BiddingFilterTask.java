/*
 * Collects ad responses from several bidding media sources and, once enough have arrived, picks
 * one winner and reports it. Each onAdLoad call records a per-source result string and the
 * response, and counts down requestCounter. When the count reaches zero, or a successful response
 * comes from a source whose bidding index is 0, it cancels any pending WorkerThread posting and
 * runs the task directly. safelyRun acts once, guarded by isIdle: it builds the report's result
 * text, calls onReport, then posts onAdReady or onFailed to the UI thread. setBiddingSourceIndex
 * and setCallback should be called before responses arrive, since the early-finish check and the
 * outcome both read what they set.
 */
package com.vivo.mobilead.unified.base;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.vivo.secboxsdk.strings.StringDecryptor;
import stringguard.core.runtime.codec.text.StringDecoder;

public class BiddingFilterTask extends SafeRunnable implements IExtendCallback  {
    /**
     * Starts at the number of gathered units; setRequestCount swaps in a new counter, so calling
     * it after responses have started discards the decrements already made.
     */
    private AtomicInteger requestCounter;
    private final HashMap<Integer, PositionUnit> gatherPositionUnits;
    private FilterCallback filterCallback;
    /**
     * Cleared by the first safelyRun; after that both onAdLoad and safelyRun do nothing, so late
     * responses are ignored and the outcome is delivered once.
     */
    private volatile boolean isIdle = true;
    private final ArrayList<ResponseBean> mResponseBeans = new ArrayList<>();
    /**
     * Default message and code passed to onFailed when no failed response has replaced them; each
     * failure overwrites both, so the last failure wins.
     */
    private String errorMsg = StringDecoder.client(new byte[]{}, 47);
    private int errorCode = 402115;
    /**
     * Keyed by media source, so a second response from the same source overwrites the first entry.
     */
    private final SparseArray<String> responseResults;
    /**
     * Media source to bidding index, filled by setBiddingSourceIndex; a lower index is preferred
     * and 0 is the top slot.
     */
    private final SparseIntArray mAdIndies = new SparseIntArray();
    private  UnionReportData reportData;

    public BiddingFilterTask(@NonNull HashMap<Integer, PositionUnit> gatherUnits, String reqId, String blockId) {
        this.gatherPositionUnits = gatherUnits;
        responseResults = new SparseArray<>();
        requestCounter = new AtomicInteger(gatherUnits.size());
        reportData = new UnionReportData(blockId, reqId);
    }

    @Override
    public void onAdLoad(ResponseBean responseBean) {
        if (isIdle) {
            if (responseBean.getMediaSource().intValue() == ParserField.MediaSource.VIVO) {
                if (!TextUtils.isEmpty(responseBean.getToken())) {
                    reportData.token = responseBean.getToken();
                }
                reportData.adId = responseBean.getId();
            }
            String key;
            if (responseBean.isSuccess()) {
                key = responseBean.getMediaSource() + StringDecoder.client(new byte[]{}, 20) + ParserField.RequestStatus.SUCCESS + StringDecryptor.decode(new byte[]{}, 239);
            } else {
                errorMsg = responseBean.getError();
                errorCode = responseBean.getCode();
                key = responseBean.getMediaSource() + StringDecoder.client(new byte[]{}, 213) + ParserField.RequestStatus.FAILED + StringDecryptor.decode(new byte[]{}, 218) + responseBean.getError();
            }
            // linkErrCode accumulates the code of every response in arrival order, with a
            // separator before each code after the first.
            if(TextUtils.isEmpty(reportData.linkErrCode)) {
                reportData.linkErrCode = "" + responseBean.getCode();
            }else {
                reportData.linkErrCode += StringDecryptor.decode(new byte[]{}, 156) + responseBean.getCode();
            }
            responseResults.put(responseBean.getMediaSource(), key);
            mResponseBeans.add(responseBean);
            int requestCount = requestCounter.decrementAndGet();

            // SparseIntArray.get returns 0 for a source that was never given an index, so a
            // successful response from such a source also ends the wait early.
            if(requestCount == 0 || (mAdIndies.get(responseBean.getMediaSource()) == 0 && responseBean.isSuccess())) {
                // Removing the pending posting keeps WorkerThread from running this task again
                // later; isIdle would also block a second run.
                WorkerThread.removeCallbacks(this);
                this.run();
            }
        }
    }

    @Override
    public void safelyRun() {
        if (isIdle) {
            isIdle = false;
            int sourceType = -1;
            // If the task runs before any response has arrived, sourceType stays -1 and the
            // failure path is taken.
            if (mResponseBeans.size() > 0) {
                sourceType = getWinAndSuccessSource();
            }

            StringBuilder detail = new StringBuilder();
            for (int i = 0; i < responseResults.size(); i++) {
                detail.append(StringDecryptor.decode(new byte[]{}, 202));
                detail.append(responseResults.valueAt(i));
            }
            String result = detail.toString();
            reportData.result = result.replaceFirst(StringDecryptor.decode(new byte[]{}, 39), "");
            if (sourceType == -1) {
                // With no callback set, neither the report nor any result is sent.
                if (filterCallback != null) {
                    reportData.acWinSdk = -1;
                    filterCallback.onReport(reportData);
                    // onReport is called on the current thread; only the result callback is posted
                    // to the UI thread, where filterCallback is checked again.
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (filterCallback != null) {
                                filterCallback.onFailed(errorCode, errorMsg);
                            }
                        }
                    });
                }
            } else {
                if (filterCallback != null) {
                    reportData.acWinSdk = sourceType;
                    reportData.source = "" + sourceType;
                    filterCallback.onReport(reportData);
                    // Copied into a final local so the anonymous runnable can capture it.
                    final int acWinSdk = sourceType;
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (filterCallback != null) {
                                filterCallback.onAdReady(acWinSdk);
                            }
                        }
                    });
                }
            }
        }
    }

    // Picks the successful source with the lowest bidding index; index 0 wins at once.
    private int getWinAndSuccessSource() {
        int acWinSdk = -1;
        // tempAdIndex starts at the response count, so only an index below that count can displace
        // the first successful source. Example: responses A (index 3) then B (index 1), both
        // successful, size 2: A is taken first, 3 < 2 fails; B gives 1 < 2, so B wins.
        int tempAdIndex = mResponseBeans.size();
        int size = mResponseBeans.size();
        if (size > 0) {
            for (ResponseBean beans : mResponseBeans) {
                if (beans.isSuccess()) {
                    int tempAcWinSdk =  beans.getMediaSource();
                    if (acWinSdk == -1) {
                        acWinSdk = tempAcWinSdk;
                    }
                    // An unregistered source reads as index 0 here too, and so wins at once.
                    final int adIndex =  mAdIndies.get(tempAcWinSdk);
                    if (adIndex < tempAdIndex) {
                        tempAdIndex = adIndex;
                        acWinSdk = tempAcWinSdk;
                    }
                    if (adIndex == 0) {
                        return tempAcWinSdk;
                    }
                }
            }
        }
        return acWinSdk;
    }


    /**
     * Index 0 also records the source as the report's winSdk, the expected winner before any
     * response.
     */
    public void setBiddingSourceIndex(int mediaSource, int aidx) {
        mAdIndies.put(mediaSource, aidx);
        if (aidx == 0) {
            reportData.winSdk = mediaSource;
        }
    }

    public void setCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    /**
     * Sets how many responses onAdLoad waits for; challengeNum is used unchanged.
     */
    public void setRequestCount(int challengeNum) {
        int count = challengeNum;
        requestCounter = new AtomicInteger(count);
    }
}
