/*
 * Runs one reward video request against several ad sources at once and keeps whichever one the
 * shared FilterTask selects. loadAd creates a wrapper for each source with a position unit; TT,
 * GDT and KS also need their package check to pass. It points each wrapper at the same FilterTask,
 * starts all loads, and schedules the task with a timeout. The task then calls filterCallback.
 * onAdReady stores the winner in adWrap, wires the public listeners to it and hands the rest to
 * cleanup. onFailed reports the error instead. Pricing, win and loss notices, showing and
 * destruction go to the winner only.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

import textguard.runtime.core.strings.decoder.StringDecoder;
import textguard.runtime.core.strings.decoder.StringDecoder2;

public class UnionRewardVideoAdWrap extends BaseRewardVideoAdWrap {

    /**
     * Source id to position unit for this position; it decides which wrappers loadAd builds.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Wrappers created by loadAd, keyed by source id; the winner is looked up here by its show
     * position.
     */
    private SparseArray<ThirdRewardVideoAdWrap> adWraps;
    private FilterTask filterTask;
    /**
     * The selected wrapper; it stays null until onAdReady finds a match, which is why every
     * delegating method checks it.
     */
    private ThirdRewardVideoAdWrap adWrap;

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer showPosition) {
            // showPosition is a source id key. If no wrapper exists under it, adWrap becomes null
            // and no ready event is sent.
            adWrap = adWraps.get(showPosition.intValue());
            if (adWrap != null) {
                adWrap.setToken(token);
                // Detaching the filter keeps later results from the winner away from the
                // FilterTask.
                adWrap.setExtendCallback(null);
                adWrap.setRewardVideoAdListener(rewardVideoAdListener);
                adWrap.setMediaListener(mediaListener);
                // The winning wrapper measures its show delay from this timestamp.
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // KS wrappers get the cached event directly on the media listener; the others
                // raise it through notifyCahce.
                if (adWrap instanceof KsThirdRewardVideoAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }
                RequestLimit.from().setLastRequestTime(System.currentTimeMillis());
                showToast();
            }

           // Runs whether or not a wrapper was found, with the winning position; onFailed passes
           // null instead.
           Utils.destroyNewUnusedWraps(showPosition, adWraps);
        }

        @Override
        public void onFailed(int errorCode, String error) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(new VivoAdError(errorCode, error));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // An empty token from the report keeps the current one, and the kept token is what
            // onAdReady hands to the winner.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{},183), data.result, data.winSdk + "",
                    data.acWinSdk, data.adId, data.token, data.posId, data.reqId, data.linkErrCode, false);
        }
    };

    private void showToast() {
        if (adWrap instanceof VivoThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
    }

    public UnionRewardVideoAdWrap(Context context, AdParams adParams,
                                  UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        super(context, adParams);
        this.rewardVideoAdListener = rewardVideoAdListener;
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        //更多代码位，创建filter，注意filter只使用一个
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public void destroy() {
        // Only the selected wrapper is destroyed here; the others go to
        // Utils.destroyNewUnusedWraps in the filter callback.
        super.destroy();
        if (adWrap != null) {
            adWrap.destroy();
        }
    }

    @Override
    public int getPrice() {
        // Before a winner is chosen, -3 is returned here and an empty level below.
        return (adWrap == null ? -3 : adWrap.getPrice());
    }

    @Override
    public String getPriceLevel() {
        return (adWrap == null ? "" : adWrap.getPriceLevel());
    }


    @Override
    public void loadAd() {
        AdParams adParams;
        // Collects each source id that gets a wrapper, followed by a separator, for the request
        // report.
        StringBuilder sources = new StringBuilder();
        // The own source needs only a position unit and carries over the caller's floor price and
        // Wx app id; the other sources get just their position id.
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            adParams = new AdParams
                    .Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setFloorPrice(this.adParams.getFloorPrice())
                    .setWxAppid(this.adParams.getWxAppId())
                    .build();
            VivoThirdRewardVideoAdWrap vivoThirdAdWrap =
                    new VivoThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.VIVO, vivoThirdAdWrap);
            sources.append(ParserField.MediaSource.VIVO).append(StringDecoder.decode(new byte[]{},191));
        }

        // Third-party sources are added only when the package check passes and a position unit
        // exists.
        if (PackageCheckUtil.ttRewardCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            adParams = new AdParams
                    .Builder(positionUnits.get(ParserField.MediaSource.TT).posId)
                    .build();
            TTThirdRewardVideoAdWrap ttThirdAdWrap =
                    new TTThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.TT, ttThirdAdWrap);
            sources.append(ParserField.MediaSource.TT).append(StringDecoder2.client(new byte[]{},152));
        }

        if (PackageCheckUtil.gdtRewardCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            adParams = new AdParams
                    .Builder(positionUnits.get(ParserField.MediaSource.GDT).posId)
                    .build();
            GDTThirdRewardVideoAdWrap gdtThirdAdWrap = new GDTThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.GDT, gdtThirdAdWrap);
            sources.append(ParserField.MediaSource.GDT).append(StringDecoder2.client(new byte[]{},113));
        }

        if (PackageCheckUtil.ksRewardCheck() && positionUnits.get(ParserField.MediaSource.KS) != null) {
            adParams = new AdParams
                    .Builder(positionUnits.get(ParserField.MediaSource.KS).posId)
                    .build();
            KsThirdRewardVideoAdWrap ksThirdAdWrap = new KsThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.KS, ksThirdAdWrap);
            sources.append(ParserField.MediaSource.KS).append(StringDecoder.decode(new byte[]{},210));
        }
        // The filter is told how many wrappers were started before any load begins.
        int size = adWraps.size();
        if (size > 0) {
            //更多代码位，单次请求，使用同一个filter
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(size);
            for (int i = 0; i < size; i++) {
                // This local shadows the field, which stays unset until the filter picks a winner.
                ThirdRewardVideoAdWrap adWrap = adWraps.valueAt(i);
                if (adWrap != null) {
                    adWrap.setExtendCallback(filterTask);
                    adWrap.setPuuid(this.adParams.getPositionId());
                    adWrap.setReqId(reqId);
                    // The own-source wrapper uses the four-argument load; the others use the plain
                    // load.
                    if (adWrap instanceof VivoThirdRewardVideoAdWrap) {
                        adWrap.loadAd(2, 1, -1, false);
                    } else {
                        adWrap.loadAd();
                    }
                }
            }
            // The filter runs on a worker thread with the timeout returned by
            // PositionHelper.getTimeout(9).
            WorkerThread.runOnWorkerThread(filterTask,
                    PositionHelper.getTimeout(9).longValue());
            //上报更多代码位开始请求
            ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{},128), sources.substring(0, sources.length() - 1), reqId,
                    this.adParams.getPositionId());
        } else {
            // With no source available, the caller gets error 40212 directly and nothing is
            // scheduled.
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(
                        new VivoAdError(40212, StringDecoder.decode(new byte[]{},23)));
            }
        }
    }

    @Override
    public void sendLossNotification(int secondPrice, int lossReason) {
        // Win and loss notices reach only the selected wrapper and are dropped before selection.
        if (adWrap != null) {
            adWrap.sendLossNotification(secondPrice, lossReason);
        }
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        if (adWrap != null) {
            adWrap.sendWinNotification(secondPrice);
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (adWrap != null) {
            try {
                // If showing throws, the shared playing flag is cleared so later shows are not
                // blocked, and failure 402128 is reported.
                adWrap.showAd(activity);
            } catch (Exception e) {
                RequestLimit.from().setPlaying(false);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdFailed(
                            new VivoAdError(402128, StringDecoder2.client(new byte[]{},103)));
                }
            }
        }
    }
}
