/*
 * Runs one native-express ad request across several ad sources at once and hands the app only the
 * selected one. loadAd builds a wrap for each source that has a configured unit and passes its
 * guard checks, and points every wrap's extend callback at a shared FilterTask. It then starts
 * them all and schedules that task on a worker thread. The task answers through filterCallback:
 * onAdReady binds the chosen wrap to the app listener, onFailed reports the error and disposes the
 * wraps, and onReport forwards response statistics.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.ThirdBaseAdWrap;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativeexpress.GDTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.KsThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.TTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.VivoThirdNativeExpressAdWrap;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

import strings.protect.runtime.decode.codec.AltStringDecoder;
import strings.protect.runtime.decode.codec.StringDecoder;

public class UnionNativeExpressAdWrap extends BaseNativeExpressAdWrap {
  /**
   * The selected source's wrap, assigned only in onAdReady and null until the filter picks one.
   */
  private ThirdNativeExpressAdWrap adWrap;
  private FilterTask filterTask;
  /**
   * Per-source wraps keyed by MediaSource id, filled by loadAd and looked up by the source id the
   * filter reports.
   */
  private SparseArray<ThirdNativeExpressAdWrap> adWraps;
  /**
   * Configured units for this position, keyed by MediaSource id; a missing key means that source
   * is skipped.
   */
  private HashMap<Integer, PositionUnit> positionUnits;

  private FilterCallback filterCallback = new FilterCallback() {
    @Override public void onAdReady(Integer source) {
      UnionNativeExpressAdWrap.this.adWrap = adWraps.get(source);
      if (adWrap != null) {
        adWrap.setToken(token);
        // Clearing the extend callback unhooks the wrap from the FilterTask before the app
        // listener is attached.
        adWrap.setExtendCallback(null);
        adWrap.setAdListener(nativeExpressListener);
        adWrap.setAdReadyTime(System.currentTimeMillis());
        adWrap.notifyAdReady();
        showToast();
      }
    }

    @Override public void onFailed(int advertiserId, String msg) {
      if (nativeExpressListener != null) {
        nativeExpressListener.onAdFailed(new VivoAdError(advertiserId, msg));
      }
      Utils.destroyUnusedWraps(null, adWraps);
    }

    @Override public void onReport(UnionReportData data) {
      // An empty token leaves the current one in place, so a later onAdReady still passes the last
      // non-empty token to the selected wrap.
      if (!TextUtils.isEmpty(data.token)) {
        token = data.token;
      }
      ReportUtil.reportMoreResponse(AltStringDecoder.decode(new byte[]{43}, 31), data.result, String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token,
          data.posId, data.reqId, data.linkErrCode, false);
    }
  };

  public UnionNativeExpressAdWrap(Context context, AdParams adParams,
      UnifiedVivoNativeExpressAdListener nativeExpressListener) {
    super(context, adParams, nativeExpressListener);
    positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
    adWraps = new SparseArray<>();
    // The filter task shares this unit map and reqId, the same request id each source wrap
    // receives in loadAd.
    filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
  }

  /**
   * The selected wrap's concrete class picks the MediaSource key for the testMap entry; a wrap of
   * any other class shows nothing.
   */
  private void showToast() {
    if (adWrap instanceof VivoThirdNativeExpressAdWrap) {
      TestToast.show(testMap.get(MediaSource.VIVO));
    }
    else if (adWrap instanceof TTThirdNativeExpressAdWrap) {
      TestToast.show(testMap.get(MediaSource.TT));
    }
    else if (adWrap instanceof GDTThirdNativeExpressAdWrap) {
      TestToast.show(testMap.get(MediaSource.GDT));
    } else if (adWrap instanceof KsThirdNativeExpressAdWrap) {
      TestToast.show(testMap.get(MediaSource.KS));
    }
  }

  @Override public void loadAd() {
    StringBuilder mediaSource = new StringBuilder();

    // The vivo source needs only a configured unit and is the only one that also copies the floor
    // price and WxAppId from the caller's params.
    if (positionUnits.get(MediaSource.VIVO) != null) {
      AdParams adParams = new AdParams.Builder(positionUnits.get(MediaSource.VIVO).posId)
          .setVideoPolicy(this.adParams.getVideoPolicy())
          .setFloorPrice(this.adParams.getFloorPrice())
          .setNativeExpressWidth(this.adParams.getNativeExpressWidth())
          .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht())
          .setWxAppid(this.adParams.getWxAppId()).build();
      VivoThirdNativeExpressAdWrap adWrap = new VivoThirdNativeExpressAdWrap(context, adParams);
      adWraps.put(MediaSource.VIVO, adWrap);
      mediaSource.append(MediaSource.VIVO).append(StringDecoder.decode(new byte[]{}, 241));
    }
    if (PackageCheckUtil.ttNativeExpressCheck() && positionUnits.get(MediaSource.TT) != null) {
      AdParams adParams = new AdParams.Builder(positionUnits.get(MediaSource.TT).posId)
          .setVideoPolicy(this.adParams.getVideoPolicy())
          .setNativeExpressWidth(this.adParams.getNativeExpressWidth())
          .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht()).build();
      TTThirdNativeExpressAdWrap adWrap = new TTThirdNativeExpressAdWrap(context, adParams);
      adWraps.put(MediaSource.TT, adWrap);
      mediaSource.append(MediaSource.TT).append(AltStringDecoder.decode(new byte[]{67}, 111));
    }
    if (PackageCheckUtil.gdtNativeExpressCheck() && positionUnits.get(MediaSource.GDT) != null) {
      AdParams adParams = new AdParams.Builder(positionUnits.get(MediaSource.GDT).posId)
          .setVideoPolicy(this.adParams.getVideoPolicy())
          .setNativeExpressWidth(this.adParams.getNativeExpressWidth())
          .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht()).build();
      GDTThirdNativeExpressAdWrap adWrap = new GDTThirdNativeExpressAdWrap(context, adParams);
      adWraps.put(MediaSource.GDT, adWrap);
      mediaSource.append(MediaSource.GDT).append(AltStringDecoder.decode(new byte[]{80}, 124));
    }
        // KS is added only when DensityUtils.getOrientation returns 1, in addition to its package
        // check and a configured unit.
        if (PackageCheckUtil.ksNativeExpressCheck() && positionUnits.get(MediaSource.KS) != null && DensityUtils.getOrientation(context) == 1) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(MediaSource.KS).posId)
                    .setVideoPolicy(this.adParams.getVideoPolicy())
                    .setNativeExpressWidth(this.adParams.getNativeExpressWidth())
                    .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht()).build();
            KsThirdNativeExpressAdWrap adWrap = new KsThirdNativeExpressAdWrap(context, adParams);
            adWraps.put(MediaSource.KS, adWrap);
            mediaSource.append(MediaSource.KS).append(AltStringDecoder.decode(new byte[]{-62}, 238));
        }
    int adWrapLength = adWraps.size();
    if (adWrapLength > 0) {
      filterTask.setCallback(filterCallback);
      // The request count equals the number of wraps created, so the filter knows how many sources
      // may answer.
      filterTask.setRequestCount(adWrapLength);
      for (int i = 0; i < adWrapLength; i++) {
        // valueAt walks the SparseArray in ascending key order, so sources start in MediaSource id
        // order, not in insertion order.
        ThirdBaseAdWrap thirdBaseAdWrap = adWraps.valueAt(i);
        if (thirdBaseAdWrap != null) {
          thirdBaseAdWrap.setPosId(adParams.getPositionId());
          thirdBaseAdWrap.setReqId(reqId);
          thirdBaseAdWrap.setExtendCallback(filterTask);
          thirdBaseAdWrap.loadAd();
        }
      }
      // The filter task is scheduled with delay PositionHelper.getTimeout(5) only after every wrap
      // has started loading.
      WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5));
      // This branch guarantees at least one source id was appended, so length - 1 is not negative;
      // the substring drops the final character after the last id.
      ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{}, 103), mediaSource.substring(0, mediaSource.length() - 1), reqId, adParams.getPositionId());
    } else {
      // With no eligible source, failure is reported at once with code 40212 and no FilterTask is
      // scheduled.
      if (nativeExpressListener != null) {
        nativeExpressListener.onAdFailed(new VivoAdError(40212, StringDecoder.decode(new byte[]{}, 73)));
      }
    }
  }
}
