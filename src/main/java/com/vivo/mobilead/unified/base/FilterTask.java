/*
 * Gathers ad responses from the gathered media sources, waits until the expected number have
 * answered, then chooses which source's ad to show and reports it. onAdLoad stores a result string
 * and the response for each source, takes the show-priority list from one particular source, and
 * counts down requestCounter; at zero it cancels any pending WorkerThread posting and runs the
 * task. safelyRun acts once: it computes the expected winner from configuration (initWinSdk) and
 * the actual winner from responses (getAcWinSdk), fills the report, then calls onReport and posts
 * onAdReady or onFailed to the UI thread. There is no early finish before the count reaches zero.
 */
package com.vivo.mobilead.unified.base;

import android.text.TextUtils;
import android.util.SparseArray;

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
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import com.vivo.secboxsdk.strings.StringDecryptor;
import stringguard.core.runtime.codec.text.StringDecoder;

public class FilterTask extends SafeRunnable implements IExtendCallback {
    /**
     * Starts at the number of gathered units; setRequestCount replaces it.
     */
    private AtomicInteger requestCounter;
    private final HashMap<Integer, PositionUnit> gatherPositionUnits;
    private FilterCallback filterCallback;
    /**
     * Cleared by the first safelyRun, after which late responses and further runs are ignored.
     */
    private volatile boolean isIdle = true;
    /**
     * Responses in arrival order; the last fallback in getAcWinSdk takes the first element.
     */
    private List<ResponseBean> marks = new ArrayList<>(3);
    /**
     * Default message and code used by onFailed; each failed response overwrites them, so the last
     * failure wins.
     */
    private String errorMsg = StringDecoder.client(new byte[]{}, 229);
    private int errorCode = 402115;
    /**
     * Prefilled by initResult with a failure entry per gathered unit, so sources that never answer
     * still appear as failed in the report.
     */
    private final SparseArray<String> responseResults;
    /**
     * Media sources in preferred show order, set only from one source's response in onAdLoad; null
     * until that response arrives.
     */
    private int[] showPrioritys;
    private  UnionReportData reportData;

    public FilterTask(@NonNull HashMap<Integer, PositionUnit> gatherUnits, String reqId, String blockId) {
        this.gatherPositionUnits = gatherUnits;
        responseResults = new SparseArray<>();
        requestCounter = new AtomicInteger(gatherUnits.size());
        reportData = initReport(reqId, blockId);
        // initResult runs after responseResults is created and uses the default errorMsg, since no
        // response exists yet.
        initResult(gatherUnits);
    }

    /**
     * Chooses the actual winner in three steps: the first successful response in showPrioritys
     * order; otherwise a weighted pick among successes via getSuccessWinSdk; otherwise the first
     * recorded response's source, even if it failed. Example: showPrioritys {3, 1} with successes
     * from 1 and 2 gives 1. With no responses, the report's existing acWinSdk is returned
     * unchanged.
     */
    private int getAcWinSdk() {
        int acWinSdk = -1;
        if (marks.size() > 0) {
            if (showPrioritys != null && showPrioritys.length > 0) {
                for (int priority : showPrioritys) {
                    for (ResponseBean responseBean : marks) {
                        if (responseBean.isSuccess() && responseBean.getMediaSource() == priority) {
                            acWinSdk = responseBean.getMediaSource();
                            break;
                        }
                    }
                    if (acWinSdk != -1) {
                        break;
                    }
                }
            }

            if (acWinSdk != -1) {
                reportData.acWinSdk = acWinSdk;
            } else {
                reportData.acWinSdk = getSuccessWinSdk(marks);

                if (reportData.acWinSdk == -1) {
                    // This fallback can pick a failed source; safelyRun then sees isSuccess false
                    // and reports a failure.
                    reportData.acWinSdk = marks.get(0).getMediaSource();
                }
            }
        }
        return reportData.acWinSdk;
    }


    /**
     * Among successful responses that have a gathered unit, keeps those sharing the lowest
     * priority value and picks one at random weighted by showFactor. Example: showFactors 0.3 and
     * 0.7 give a bound of 100, randomNum 0..99; the first unit wins when randomNum <= 30, the
     * second otherwise.
     */
    private int getSuccessWinSdk(List<ResponseBean> list) {
        int success = -1;
        if (list != null && list.size() > 0) {
            int localProrityMode = Integer.MAX_VALUE;
            List<PositionUnit> successPositionUnits = new ArrayList<>();
            for (ResponseBean responseBean : list) {
                PositionUnit positionUnit = gatherPositionUnits.get(responseBean.getMediaSource());
                if (responseBean.isSuccess() && positionUnit != null) {
                    successPositionUnits.add(positionUnit);
                    int prority = positionUnit.priority;
                    if (localProrityMode > prority) {
                        localProrityMode = prority;
                    }
                }
            }

            if (successPositionUnits.size() > 0) {
                List<PositionUnit> units = new ArrayList<>();
                float sumShowFactor = 0;
                for (PositionUnit positionUnit : successPositionUnits) {
                    if (positionUnit.priority == localProrityMode) {
                        sumShowFactor += positionUnit.showFactor;
                        units.add(positionUnit);
                    }
                }

                if (units.size() == 1) {
                    success = units.get(0).sourceType;
                } else {
                    Random random = new Random();
                    // Math.max keeps the bound positive; when every showFactor is 0, randomNum is
                    // 0, and the first unit's compareNum of 0 matches.
                    int randomNum = random.nextInt(Math.max(1, (int) (sumShowFactor * 100)));
                    int compareNum = 0;
                    for (PositionUnit positionUnit : units) {
                        // Running total of weights times 100, truncated to int at each step.
                        compareNum = (int) (compareNum + positionUnit.showFactor * 100);
                        if (randomNum <= compareNum) {
                            success = positionUnit.sourceType;
                            break;
                        }
                    }
                }
            }
        }
        return success;
    }

    /**
     * The block id is stored as the report's posId.
     */
    private UnionReportData initReport(String reqId , String blockId) {
        UnionReportData reportData = new UnionReportData();
        reportData.reqId = reqId;
        reportData.posId = blockId;
        return reportData;
    }

    private void initResult(HashMap<Integer, PositionUnit> gatherUnits) {
        for (Map.Entry<Integer, PositionUnit> entry : gatherUnits.entrySet()) {
            String info = entry.getKey() + StringDecryptor.decode(new byte[]{}, 249) + ParserField.RequestStatus.FAILED + StringDecoder.client(new byte[]{}, 102) + this.errorMsg;
            responseResults.put(entry.getKey(), info);
        }
    }

    /**
     * Computes the expected winner from the configured units alone, ignoring responses: the lowest
     * priority value, then a showFactor-weighted pick among ties, stored as reportData.winSdk. It
     * runs inside safelyRun, so it is recomputed only there and with tied units its random result
     * can vary.
     */
    private void initWinSdk() {
        // Starting bound for the minimum; if every unit's priority exceeds it, no unit matches
        // below and winSdk becomes -1.
        int proritySize = 10000000;
        for (HashMap.Entry<Integer, PositionUnit> entry : gatherPositionUnits.entrySet()) {
            int prority = entry.getValue().priority;
            if (proritySize > prority) {
                proritySize = prority;
            }
        }

        float sumShowFactor = 0;
        List<PositionUnit> units = new ArrayList<>();
        for (HashMap.Entry<Integer, PositionUnit> entry : gatherPositionUnits.entrySet()) {
            PositionUnit positionUnit = entry.getValue();
            if (positionUnit.priority == proritySize) {
                sumShowFactor += positionUnit.showFactor;
                units.add(positionUnit);
            }
        }

        int success = -1;
        if (units.size() == 1) {
            success = units.get(0).sourceType;
        } else {
            // A zero total yields -1 rather than a pick, and nextInt is not called with that zero
            // bound.
            if (sumShowFactor > 0) {
                Random random = new Random();
                int randomNum = random.nextInt((int) (sumShowFactor * 100));
                int compareNum = 0;
                for (PositionUnit positionUnit : units) {
                    compareNum = (int) (compareNum + positionUnit.showFactor * 100);
                    if (randomNum <= compareNum) {
                        success = positionUnit.sourceType;
                        break;
                    }
                }
            } else {
                success = -1;
            }
        }
        reportData.winSdk = success;
    }

    @Override
    public void onAdLoad(ResponseBean responseBean) {
        if (isIdle) {
            if (responseBean.getMediaSource().intValue() == ParserField.MediaSource.VIVO) {
                // Only this source supplies showPrioritys; if it never responds, getAcWinSdk skips
                // the priority step.
                showPrioritys = responseBean.getShowPriority();
                if (!TextUtils.isEmpty(responseBean.getToken())) {
                    reportData.token = responseBean.getToken();
                }
                reportData.adId = responseBean.getId();
            }
            String key;
            if (responseBean.isSuccess()) {
                key = responseBean.getMediaSource() + StringDecryptor.decode(new byte[]{}, 78) + ParserField.RequestStatus.SUCCESS + StringDecoder.client(new byte[]{}, 28);
            } else {
                errorMsg = responseBean.getError();
                errorCode = responseBean.getCode();
                key = responseBean.getMediaSource() + StringDecoder.client(new byte[]{}, 248) + ParserField.RequestStatus.FAILED + StringDecoder.client(new byte[]{}, 163) + responseBean.getError();
            }

            // linkErrCode accumulates every response code in arrival order, separated after the
            // first.
            if(TextUtils.isEmpty(reportData.linkErrCode)) {
                reportData.linkErrCode = "" + responseBean.getCode();
            }else {
                reportData.linkErrCode += StringDecoder.client(new byte[]{}, 131) + responseBean.getCode();
            }
            // Overwrites the failure entry that initResult prefilled for this source.
            responseResults.put(responseBean.getMediaSource(), key);
            marks.add(responseBean);
            int requestCount = requestCounter.decrementAndGet();
            // Only a count of zero finishes here; otherwise the task ends only when run elsewhere,
            // such as by the WorkerThread posting that removeCallbacks cancels.
            if (requestCount == 0) {
                WorkerThread.removeCallbacks(this);
                this.run();
            }
        }

    }

    @Override
    public void safelyRun() {
        if (isIdle) {
            isIdle = false;
            // initWinSdk runs first so winSdk is already in the report when onReport is called.
            initWinSdk();
            int acWinSdk = getAcWinSdk();

            StringBuilder detail = new StringBuilder();
            for (int i = 0; i < responseResults.size(); i++) {
                detail.append(StringDecoder.client(new byte[]{}, 224));
                detail.append(responseResults.valueAt(i));
            }
            String result = detail.toString();
            reportData.result = result.replaceFirst(StringDecryptor.decode(new byte[]{}, 13), "");

            if (acWinSdk == -1) {
                if (filterCallback != null) {
                    filterCallback.onReport(reportData);
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            filterCallback.onFailed(errorCode, errorMsg);
                        }
                    });
                }
            } else {
                // source is set before the winner's success is checked, so a failure report still
                // names the chosen source while acWinSdk is reset to -1.
                reportData.source = "" + acWinSdk;
                if (filterCallback != null) {
                    ResponseBean bean = null;
                    for (ResponseBean mark : marks) {
                        if (mark.getMediaSource() ==  acWinSdk) {
                            bean = mark;
                            break;
                        }
                    }

                    // When no recorded response has the chosen source, neither onReport nor any
                    // result callback is sent.
                    if (bean == null) {
                        return;
                    }

                    // A failed winner, reachable through the first-response fallback, is reported
                    // as a failure.
                    if (bean.isSuccess()) {
                        filterCallback.onReport(reportData);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                filterCallback.onAdReady(acWinSdk);
                            }
                        });
                    } else {
                        reportData.acWinSdk = -1;
                        filterCallback.onReport(reportData);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                filterCallback.onFailed(errorCode, errorMsg);
                            }
                        });
                    }
                }
            }
        }
    }

    public void setCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    /**
     * Sets how many responses are awaited; replacing the counter after responses have started
     * drops the earlier decrements.
     */
    public void setRequestCount(int challengeNum) {
        int count = challengeNum;
        requestCounter = new AtomicInteger(count);
    }
}
