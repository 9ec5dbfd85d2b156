/*
 * Manages vivo floating icon ads, keeping each created ad in a SparseArray keyed by the request's
 * ad id. loadIconAD builds and loads an ad, and its listener relays ready, show, click, failure
 * and close events to the AdRequestParams. openIconAd later looks the ad up by the same id and
 * shows it at offsets read from the request. Once an ad is ready, further loads are blocked until
 * closeIconAd destroys the ad and re-enables loading. The canLoadIconAD and openADed flags are
 * shared between these calls and the listener callbacks.
 */
package ad.nativeexpress.click;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import app.ads.base.AdRequestParams;
import app.ads.base.ActivityProvider;
import app.assets.config.Logger;
import app.core.sdk.init.bootstrap.ContextHolder;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * 悬浮图标广告
 */
public class FloatIconAdManager {

    /**
     * Cleared by onAdReady and set again only by closeIconAd, so only one ad is loaded and ready
     * at a time.
     */
    private boolean canLoadIconAD = true;
    /**
     * Ad id to ad instance; entries are added on load and removed on failure, close, timeout or
     * destroy.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray=new SparseArray<>();
    private AdRequestParams tADParam;
    /**
     * True while an ad has been asked to show; onAdFailed uses it to decide whether to also send a
     * close notification.
     */
    private boolean openADed=false;
    private static final String TAG = null;
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;

    public void openIconAd(final AdRequestParams adParam, ActivityProvider activity) {
        UnifiedVivoFloatIconAd iconAd = this.iconAdArray.get(adParam.getAdId());
        // Each failure case reports an error and returns without showing, checked in order: null
        // provider, null activity, then no ad stored under this id.
        if (activity==null){
            adParam.reportError(StringDecoder.timer(new byte[]{}, 168), StringDecoder.timer(new byte[]{}, 150), "", "");
        }else {
            if (activity.getActivity()==null) {
                adParam.reportError(StringDecoder.timer(new byte[]{}, 112), StringDecoder.timer(new byte[]{}, 35), "", "");
            }else{
                if (iconAd == null) {
                    adParam.reportError(StringDecryptor.decode(new byte[]{}, 62), StringDecryptor.decode(new byte[]{}, 94), "", "");
                }else {
                    String string = adParam.getString(StringDecryptor.decode(new byte[]{}, 25));
                    // An empty parameter falls back to -2, which is
                    // ViewGroup.LayoutParams.WRAP_CONTENT; a non-numeric value makes
                    // Integer.parseInt throw NumberFormatException.
                    int parseInt = string.length() > 0 ? Integer.parseInt(string) : -2;
                    String str = adParam.getString(StringDecryptor.decode(new byte[]{}, 80));
                    int parseInt1 = str.length() > 0 ? Integer.parseInt(str) : -2;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(parseInt, parseInt1);
                    String string2 = adParam.getString(StringDecoder.timer(new byte[]{}, 70));
                    int parseInt2 = string2.length() > 0 ? Integer.parseInt(string2) : -2;
                    String str2 = adParam.getString(StringDecoder.timer(new byte[]{}, 213));
                    int parseInt3 = str2.length() > 0 ? Integer.parseInt(str2) : -2;
                    // Only the two margin values reach showAd below, as its x and y positions; for
                    // example, strings "40" and "" give showAd(activity, 40, -2).
                    layoutParams.setMargins(parseInt2, parseInt3, -1, -1);
                    Logger.log(StringDecryptor.decode(new byte[]{}, 150), StringDecryptor.decode(new byte[]{}, 186) + adParam.getType() + StringDecryptor.decode(new byte[]{}, 174) + parseInt2 + StringDecryptor.decode(new byte[]{}, 33) + parseInt3 + StringDecryptor.decode(new byte[]{}, 76) + parseInt + StringDecoder.timer(new byte[]{}, 71) + parseInt1);
                    // Set before showAd, so a failure raised during showing is also reported as a
                    // close.
                    this.openADed = true;
                    iconAd.showAd(activity.getActivity(), parseInt2, parseInt3);
                }
            }
        }
    }

    public void loadIconAD(final AdRequestParams adParam) {
        // When loading is blocked, the request is dropped without any callback or error.
        if (this.canLoadIconAD) {
            UnifiedVivoFloatIconAd iconAd = new UnifiedVivoFloatIconAd(ContextHolder.getInstance().getActivity(), new AdParams.Builder(adParam.getPositionId()).build(), new UnifiedVivoFloatIconAdListener() {
                @Override
                public void onAdReady() {
                    Logger.log(StringDecoder.timer(new byte[]{}, 96), StringDecryptor.decode(new byte[]{}, 103) + adParam.getAdId());
                    // Blocks further loads until closeIconAd runs.
                    FloatIconAdManager.this.canLoadIconAD = false;
                    adParam.markLoaded();
                    adParam.notifyLoaded();
                }

                @Override
                public void onAdShow() {
                    Logger.log(StringDecoder.timer(new byte[]{}, 161), StringDecoder.timer(new byte[]{}, 95));
                    adParam.notifyShow();
                    adParam.markShown();
                }

                @Override
                public void onAdClick() {
                    Logger.log(StringDecryptor.decode(new byte[]{}, 79), StringDecoder.timer(new byte[]{}, 27));
                    adParam.notifyClick();
                }

                @Override
                public void onAdFailed(VivoAdError vivoAdError) {
                    Logger.log(StringDecryptor.decode(new byte[]{}, 23), StringDecoder.timer(new byte[]{}, 7) + vivoAdError.getCode() + StringDecryptor.decode(new byte[]{}, 64) + vivoAdError.getMsg());
                    // The failed ad is removed from the map without destroy being called on it.
                    FloatIconAdManager.this.iconAdArray.remove(adParam.getAdId());
                    if (FloatIconAdManager.this.openADed) {
                        adParam.reportError("" + vivoAdError.getCode(), vivoAdError.getMsg());
                        adParam.notifyClosed();
                        return;
                    }

                    adParam.reportError("" + vivoAdError.getCode(), vivoAdError.getMsg());
                }

                @Override
                public void onAdClose() {
                    Logger.log(StringDecryptor.decode(new byte[]{}, 108), StringDecoder.timer(new byte[]{}, 24));
                    // Resetting the flag before closeIconAd means a later failure is not also
                    // reported as a close.
                    FloatIconAdManager.this.openADed = false;
                    FloatIconAdManager.this.closeIconAd(adParam);
                }
            });
            // Stored before loadAd so the listener callbacks and openIconAd can find the ad by its
            // id.
            this.iconAdArray.put(adParam.getAdId(), iconAd);
            iconAd.loadAd();
        }
    }

    public void closeIconAd(AdRequestParams adParam){
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adParam.getAdId());
        // Reports an error when the ad was already removed, for example after a failure or
        // timeout.
        if (iconAd==null){
            adParam.reportError(StringDecryptor.decode(new byte[]{}, 97), StringDecryptor.decode(new byte[]{}, 182),"","");
            return;
        }
        adParam.notifyClosed();
        iconAd.destroy();
        this.iconAdArray.remove(adParam.getAdId());
        // Re-enables loading only after the old ad has been destroyed and removed.
        this.canLoadIconAD = true;
        // The pending request is cleared before loadIconAD runs, so it is loaded once and is not
        // picked up again by a later close.
        if (this.tADParam!=null){
            AdRequestParams tADParam=this.tADParam;
            this.tADParam=null;
            loadIconAD(tADParam);
        }
    }

    /**
     * Destroys and drops a stored ad without notifying the request and without changing
     * canLoadIconAD.
     */
    public void clearTimeOutAd(AdRequestParams adParam){
        UnifiedVivoFloatIconAd iconAd = this.iconAdArray.get(adParam.getAdId());
        if (iconAd!=null){
            iconAd.destroy();
            this.iconAdArray.remove(adParam.getAdId());
        }
    }

    /**
     * Destroys every stored ad and empties the map, but leaves canLoadIconAD and openADed
     * unchanged.
     */
    public void onDestroy() {
        for (int i=0; i<iconAdArray.size(); i++){
            UnifiedVivoFloatIconAd iconAd = iconAdArray.valueAt(i);
            if (iconAd!=null){
                iconAd.destroy();
            }
        }
        iconAdArray.clear();
    }
}
