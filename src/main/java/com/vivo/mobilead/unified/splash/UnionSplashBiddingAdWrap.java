/*
 * Runs a splash-ad bidding round across several ad sources for one position and passes the winning
 * ad to the app's listener. loadAd first checks the position's units. It then gathers bid tokens
 * from each third-party source whose package check, unit and orientation (value 1) allow it, sends
 * one request and queues the filter task. onSuccess turns each returned item into a per-source
 * wrap, records its index with the filter task and starts its load. The wraps report to the filter
 * task, whose decision arrives in filterCallback; the wrap chosen there becomes adWrap, which the
 * price, win/loss and destroy methods delegate to.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

import protect.strings.runtime.codec.impl.StringDecoder;
import protect.strings.runtime.codec.impl.StringDecoder2;

public class UnionSplashBiddingAdWrap extends BaseSplashAdWrap {
    /**
     * Candidate wraps keyed by media source type, filled in onSuccess.
     */
    private SparseArray<ThirdSplashAdWrap> adWraps;
    /**
     * Winning wrap chosen in onAdReady; it stays null until then, which the price and notification
     * methods check.
     */
    private ThirdSplashAdWrap adWrap;
    /**
     * Unit per media source for this position, looked up once in the constructor; if it is null or
     * empty, loadAd fails with 40212.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Serves as the extend callback of every candidate wrap and is built with this wrap's reqId.
     */
    private BiddingFilterTask filterTask;
    private FilterCallback filterCallback = new FilterCallback() {

    @Override
    public void onAdReady(Integer sourceType) {
      // If no wrap exists for the winning type, adWrap becomes null and no ready event is sent.
      adWrap = adWraps.get(sourceType);
      if (adWrap != null) {
        // The winner takes the token last kept by onReport, and its extend callback is cleared so
        // it stops feeding the filter task. The app listener is attached only here, so candidates
        // that did not win never reach the app.
        adWrap.setToken(token);
        adWrap.setExtendCallback(null);
        adWrap.setSplashAdListener(splashAdListener);
        adWrap.setAdReadyTime(System.currentTimeMillis());
        adWrap.notifyAdReady();
        showToast();
      }
      Utils.destroyNewUnusedWraps(sourceType, adWraps);

    }

    @Override
    public void onFailed(int code, String msg) {
      if (splashAdListener != null) {
        splashAdListener.onAdFailed(new VivoAdError(code, msg));
      }
      Utils.destroyNewUnusedWraps(null, adWraps);

    }

    @Override
    public void onReport(UnionReportData unionReportData) {
      // An empty token in the report keeps the earlier token instead of overwriting it.
      if (!TextUtils.isEmpty(unionReportData.token)) {
        token = unionReportData.token;
      }
      ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 84),
          unionReportData.result,
          String.valueOf(unionReportData.winSdk),
          unionReportData.acWinSdk,
          unionReportData.adId,
          unionReportData.token,
          unionReportData.posId,
          unionReportData.reqId,
          unionReportData.linkErrCode,
          true);

    }
  };

  /**
   * The filter task is built here from the units and reqId, so the request id is fixed before
   * loadAd runs.
   */
  public UnionSplashBiddingAdWrap(Activity activity, AdParams adParams, UnifiedVivoSplashAdListener listener) {
    super(activity, adParams);
    this.splashAdListener = listener;
    adWraps = new SparseArray<>();

    positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
    filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
  }

  /**
   * Builds a wrap for one bidding source, using this wrap's params with the source's unit id in
   * place of the position id and copying orientation and floor price. Returns null for a source
   * with no unit, for TT, GDT or KS when orientation is not 1, or for any other type; onSuccess
   * then skips that item.
   */
  private ThirdSplashAdWrap getBiddingThirdAd(int sourceType) {
    AdParams adParams;
    if (sourceType == ParserField.MediaSource.VIVO.intValue()) {
      PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
      if (positionUnit != null) {
        // Only the VIVO params also carry the Wx app id.
        adParams = new AdParams.Builder(positionUnit.posId)
            .setSplashOrientation(this.adParams.getSplashOrientation())
            .setFloorPrice(this.adParams.getFloorPrice())
            .setWxAppid(this.adParams.getWxAppId())
            .build();
        return new VivoThirdSplashAdWrap(activity, adParams);
      }

    } else if (sourceType == ParserField.MediaSource.TT.intValue()) {
        PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.TT);
        if (positionUnit != null && this.adParams.getSplashOrientation() == 1) {
          adParams = new AdParams.Builder(positionUnit.posId)
              .setSplashOrientation(this.adParams.getSplashOrientation())
              .setFloorPrice(this.adParams.getFloorPrice())
              .build();
          return new TTThirdSplashAdWrap(activity, adParams);
        }

    } else if (sourceType == ParserField.MediaSource.GDT.intValue()) {
      PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.GDT);
      if (positionUnit != null && this.adParams.getSplashOrientation() == 1) {
        adParams = new AdParams.Builder(positionUnit.posId)
            .setSplashOrientation(this.adParams.getSplashOrientation())
            .setFloorPrice(this.adParams.getFloorPrice())
            .build();
        return new GDTThirdSplashAdWrap(activity, adParams);
      }

    } else if (sourceType == ParserField.MediaSource.KS.intValue()) {
      PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.KS);
      if (positionUnit != null && this.adParams.getSplashOrientation() == 1) {
        adParams = new AdParams.Builder(positionUnit.posId)
            .setSplashOrientation(this.adParams.getSplashOrientation())
            .setFloorPrice(this.adParams.getFloorPrice())
            .build();

        return new KsThirdSplashAdWrap(activity, adParams);
      }
    }
    return null;
  }

  private void showToast() {
    // Any wrap type not matched above, KS included, shows the KS entry.
    if (adWrap instanceof VivoThirdSplashAdWrap) {
      TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
    } else if (adWrap instanceof TTThirdSplashAdWrap) {
      TestToast.show(testMap.get(ParserField.MediaSource.TT));
    } else if (adWrap instanceof GDTThirdSplashAdWrap) {
      TestToast.show(testMap.get(ParserField.MediaSource.GDT));
    } else {
      TestToast.show(testMap.get(ParserField.MediaSource.KS));
    }
  }

  @Override
  public boolean isBidding() {
    return true;
  }

  @Override
  public void destroy() {
    super.destroy();
    if (this.adWrap != null) {
      this.adWrap.destroy();
    }
  }

  /**
   * Both price getters answer for the winner only; before onAdReady they return fixed fallbacks.
   */
  @Override
  public int getPrice() {
    if (adWrap == null) {
      return -3;
    }
    return adWrap.getPrice();
  }

  @Override
  public String getPriceLevel() {
    if (adWrap == null) {
      return "";
    }
    return adWrap.getPriceLevel();
  }

  @Override
  public void loadAd() {
    ThreadUtils.commonExecute(new SafeRunnable() {
      @Override public void safelyRun() {
        if (positionUnits == null || positionUnits.isEmpty()) {
          if (splashAdListener != null) {
            splashAdListener.onAdFailed(new VivoAdError(40212, StringDecoder2.client(new byte[]{}, 6)));
          }
          return;
        }
        // Bidding needs a VIVO unit; without it, no tokens are gathered and no request is sent.
        PositionUnit vivoPosition = positionUnits.get(ParserField.MediaSource.VIVO);
        if(vivoPosition == null){
          if (splashAdListener != null) {
            splashAdListener.onAdFailed(new VivoAdError(40212, StringDecoder.decode(new byte[]{}, 40)));
          }
          return;
        }

        // logParam names the sources in the request, starting with VIVO and appending each added
        // source after a fixed string.
        StringBuilder logParam = new StringBuilder();
        logParam.append(ParserField.MediaSource.VIVO);
        HashMap<String, String> bidTokens = new HashMap<>();

        PositionUnit ttPosition = positionUnits.get(ParserField.MediaSource.TT);

        // A TT token is requested only when its SDK check passes, a TT unit exists and orientation
        // is 1; the slot asks for images at the device's screen size.
        if(PackageCheckUtil.ttSplashCheck() && ttPosition != null && adParams.getSplashOrientation() == 1) {
          int orientation;
          if(adParams.getSplashOrientation() == 1){
            orientation = 1;
          }else{
            orientation = 2;
          }
          AdSlot adSlot;
          adSlot = new AdSlot.Builder()
              .setCodeId(ttPosition.posId)
              .setSupportDeepLink(true)
              .setImageAcceptedSize(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight())
              .setOrientation(orientation)
              .build();
          // Tokens from every included source go into one map for the request, and putAll lets a
          // later source overwrite an earlier key.
          bidTokens.putAll(TTAdManagerHolder.getSdkToken(adSlot, 3));
          logParam.append(StringDecoder2.client(new byte[]{}, 32));
          logParam.append(ParserField.MediaSource.TT);
        }

        PositionUnit gdtPosition = positionUnits.get(ParserField.MediaSource.GDT);

        if(PackageCheckUtil.gdtSplashCheck() && gdtPosition != null && adParams.getSplashOrientation() == 1) {
          bidTokens.putAll(GDTAdManagerHolder.getSdkToken(gdtPosition.posId));
          logParam.append(StringDecoder2.client(new byte[]{}, 141));
          logParam.append(ParserField.MediaSource.GDT);
        }
        
       PositionUnit ksPosition = positionUnits.get(ParserField.MediaSource.KS);
        if(PackageCheckUtil.ksSplashCheck() && ksPosition != null && adParams.getSplashOrientation() == 1) {
          bidTokens.putAll(KSAdManagerHolder.getSdkToken(ksPosition.posId));
          logParam.append(StringDecoder.decode(new byte[]{}, 27));
          logParam.append(ParserField.MediaSource.KS);
        }

        loadAd(1, 1, -1, true, bidTokens);
        // The filter task is queued on the worker thread with the timeout returned for 2, after
        // the request has gone out.
        WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(2));
        ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{}, 143),logParam.toString(), reqId, adParams.getPositionId(), 1, true);
      }
    });

  }

  @Override public void onFailed(@NonNull AdError adError) {
    super.onFailed(adError);
  }

  @Override public void onSuccess(@NonNull List<ADItemData> adItemDatas, long sdkTime) {
    // An empty list or a null first item fails with 40218 before any wrap is made.
    if (adItemDatas.size() == 0 || adItemDatas.get(0) == null) {
      onFailed(new AdError(40218, StringDecoder2.client(new byte[]{}, 189), reqId, null, null));
      return;
    }
    reportResponseSuccess(adItemDatas);
    // The callback and count are set before any wrap starts loading, because wraps report to the
    // filter task as they finish.
    filterTask.setCallback(filterCallback);
    filterTask.setRequestCount(adItemDatas.size());
    ThirdSplashAdWrap adWrap;
    ADItemData adItemData;
    for (int i = 0; i < adItemDatas.size(); i++) {
      adItemData = adItemDatas.get(i);
      int mediaSourceType = AdItemDataUtil.getBiddingResponseSourceType(adItemData);
      adWrap = getBiddingThirdAd(mediaSourceType);
      if (adWrap != null) {
        // The item's list index is recorded per source type; two items of the same type would
        // overwrite each other's entry in adWraps.
        filterTask.setBiddingSourceIndex(mediaSourceType, i);
        adWraps.put(mediaSourceType, adWrap);
        // Each candidate reports to the filter task rather than to the app listener until it wins.
        adWrap.setExtendCallback(filterTask);
        adWrap.setPuuid(adParams.getPositionId());
        adWrap.setReqId(reqId);
        adWrap.handleBidResponse(adItemData, sdkTime);
      }
    }
    // If no item produced a wrap, the round fails with 40218, this time carrying the token.
    if (adWraps.size() == 0) {
      onFailed(new AdError(40218, StringDecoder2.client(new byte[]{}, 139), reqId, token, null));
    }
  }

  @Override
  public void sendLossNotification(int winEcpm, int loseReason) {
    // Win and loss notices go only to the winning wrap; before a winner is set they are dropped.
    if (adWrap != null) {
      adWrap.sendLossNotification(winEcpm, loseReason);
    }
  }

  @Override
  public void sendWinNotification(int secECPM) {
    if (adWrap != null) {
      adWrap.sendWinNotification(secECPM);
    }
  }

}
