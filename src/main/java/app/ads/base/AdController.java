/*
 * Routes ad requests by type string to one of six per-format agents held in public fields: loadAD
 * defers or dispatches loading, openAD shows, closeAD closes and clearTimeOutAd clears timeouts,
 * each matching the type by hash code and then by equals. Unknown types are reported back through
 * AdInfo.report, while a matched type whose agent field is null is skipped silently. Loading waits
 * for the init agent: while it exists and is not initialized, loadAD reposts itself every 2000 ms
 * on the main thread, and a nonzero delayLoadAdTime adds one further delay before dispatch.
 * Subclasses supply getName and checkAD and may override the init and lifecycle hooks, whose
 * defaults do nothing.
 */
package app.ads.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.widget.layout.panel.BannerAgent;
import app.ads.sdk.agent.BaseAgent;
import app.widget.layout.panel.InitAgent;
import app.widget.layout.panel.InterstitialAgent;
import app.widget.layout.panel.MsgAgent;
import app.widget.layout.panel.RewardVideoAgent;
import app.widget.layout.panel.SplashAgent;
import app.ad.view.card.AdViewModel;
import app.core.ads.base.AdInfo;
import app.assets.config.Logger;
import app.assets.config.MainThread;
import app.lib.text.codec.strings.StringCodec;
import app.lib.text.codec.strings.TextCodec;

public abstract class AdController {

    /**
     * Runs during construction, before any subclass field initializers, so an override of
     * getLogTag must not read subclass instance fields; by default the tag is the simple name
     * AdController.
     */
    public String TAG = getLogTag();

    /**
     * Every agent field is public and may be left null; each routing method checks for null before
     * calling one. The initialized flag of baseInitAgent gates loading in loadAD and loadAdSource.
     */
    public InitAgent baseInitAgent;
    public BannerAgent baseBannerAgent;
    /**
     * Serves both the interstitial type and the full-screen type in load, open, close and timeout
     * routing.
     */
    public InterstitialAgent baseIntersitialAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public SplashAgent baseSplashAgent;
    public MsgAgent baseMsgAgent;

    public String getLogTag() {
        return AdController.class.getSimpleName();
    }

    /**
     * Default accepts any activity and returns true.
     */
    public boolean init(Activity activity) {
        return true;
    }

    public abstract String getName();

    public abstract void checkAD(final AdInfo info);

    /**
     * Default has no native ad and returns null, so callers must handle a null result.
     */
    public AdViewModel getNativeAd(AdInfo info) {
        return null;
    }

    public void loadAD(final AdInfo adInfo) {
        Logger.info(TAG, StringCodec.decode(new byte[]{}, 151) + adInfo.getType());
        String adType = adInfo.getType();
        // Either condition defers the load; with no init agent, or an initialized one, and no
        // delay configured, dispatch happens at once on the calling thread.
        if ((baseInitAgent != null && !baseInitAgent.initialized) || delayLoadAdTime != 0) {
            Logger.info(TAG, adInfo.getName() + StringCodec.decode(new byte[]{}, 16) + adInfo.getType());
            long delayMs = 2000;
            // Captured once here, but the posted task re-enters loadAD, which checks both
            // conditions again, so polling repeats every 2000 ms until initialized and only then
            // applies any configured delay.
            final boolean waitingForInit = baseInitAgent != null && !baseInitAgent.initialized;
            if (waitingForInit) {
                delayMs = 2000;
            } else if (delayLoadAdTime != 0) {
                // delayLoadAdTime is in seconds and is multiplied in int before widening to long;
                // for example 3 gives 3000 ms.
                delayMs = delayLoadAdTime * 1000;
            }
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    // Only the init wait re-enters loadAD; on the delay path, re-entering would
                    // meet the same nonzero delay and post again forever, so it dispatches
                    // directly.
                    if (waitingForInit) {
                        loadAD(adInfo);
                    } else {
                        dispatchLoad(adType, adInfo);
                    }
                }
            }, delayMs);
        } else {
            dispatchLoad(adType, adInfo);
        }
    }

    public void loadAndShowAD(final AdInfo adInfo) {

    }

    /**
     * Hands the config to the init agent only while it exists and is not yet initialized;
     * otherwise the call does nothing. The callback passed overrides nothing.
     */
    public void loadAdSource(AdConfig2 config) {
        if (baseInitAgent != null && !baseInitAgent.initialized) {
            baseInitAgent.loadAdSource(config, new InitAgent.Callback() {
            });
        }
    }

    /**
     * callBack reaches only the banner and splash agents; the other formats are shown using adInfo
     * alone.
     */
    public void openAD(final AdInfo adInfo, final ActivityProvider callBack) {
        Logger.info(TAG, TextCodec.decode(new byte[]{}, 193) + adInfo.getType());
        String adType = adInfo.getType();
        // The ad type names are decoded at runtime, so they are matched by hash code first.
        int kind;
        switch (adType.hashCode()) {
            case -1643404568:
                // A hash match alone is not enough: if equals fails, kind stays -1 and the type is
                // reported as unknown below.
                kind = adType.equals(TextCodec.decode(new byte[]{}, 91)) ? 0 : -1;
                break;
            case -1396342996:
                kind = adType.equals(TextCodec.decode(new byte[]{}, 159)) ? 1 : -1;
                break;
            case -985760068:
                kind = adType.equals(StringCodec.decode(new byte[]{}, 210)) ? 2 : -1;
                break;
            case -895866265:
                kind = adType.equals(TextCodec.decode(new byte[]{}, 168)) ? 3 : -1;
                break;
            case 112202875:
                kind = adType.equals(TextCodec.decode(new byte[]{}, 120)) ? 4 : -1;
                break;
            case 433879839:
                kind = adType.equals(StringCodec.decode(new byte[]{}, 119)) ? 5 : -1;
                break;
            default:
                kind = -1;
                break;
        }
        switch (kind) {
            case 0:
                // This recognised type is accepted but takes no action when opened.
                break;
            case 1:
                // The branch keyed by -1396342996 routes to the banner agent in all four routing
                // methods, so adding a format means adding a case to each switch.
                if (baseBannerAgent != null) baseBannerAgent.showAd(adInfo, callBack);
                break;
            case 2:
                if (baseIntersitialAgent != null) baseIntersitialAgent.showAd(adInfo);
                break;
            case 3:
                if (baseSplashAgent != null) baseSplashAgent.showAd(adInfo, callBack);
                break;
            case 4:
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.showAd(adInfo);
                break;
            case 5:
                if (baseIntersitialAgent != null) baseIntersitialAgent.showFullScreenAd(adInfo);
                break;
            default:
                // Unknown types are reported through the AdInfo with an empty first argument;
                // nothing is thrown.
                adInfo.report("", StringCodec.decode(new byte[]{}, 101));
                break;
        }
    }

    /**
     * 开屏广告
     **/
    public void openSplash(String type, String origin, String target, String payload) {
        // The splash agent receives the current init agent on every call, so a replaced
        // baseInitAgent is picked up at the next openSplash.
        if (baseSplashAgent != null) {
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.openSplash(type, origin, target, payload);
        } else {
            Logger.log(TAG, TextCodec.decode(new byte[]{}, 236));
        }
    }

    public void clearTimeOutAd(final AdInfo adInfo) {
        Logger.info(TAG, StringCodec.decode(new byte[]{}, 60) + adInfo.getType());
        String adType = adInfo.getType();
        int kind;
        switch (adType.hashCode()) {
            case -2143881299:
                kind = adType.equals(StringCodec.decode(new byte[]{}, 61)) ? 0 : -1;
                break;
            case -1733298371:
                kind = adType.equals(TextCodec.decode(new byte[]{}, 116)) ? 1 : -1;
                break;
            case -1396342996:
                kind = adType.equals(TextCodec.decode(new byte[]{}, 131)) ? 2 : -1;
                break;
            case -985760068:
                kind = adType.equals(TextCodec.decode(new byte[]{}, 250)) ? 3 : -1;
                break;
            case -895866265:
                kind = adType.equals(TextCodec.decode(new byte[]{}, 76)) ? 4 : -1;
                break;
            case 108417:
                kind = adType.equals(TextCodec.decode(new byte[]{}, 137)) ? 5 : -1;
                break;
            case 3091780:
                kind = adType.equals(TextCodec.decode(new byte[]{}, 89)) ? 6 : -1;
                break;
            case 3226745:
                kind = adType.equals(TextCodec.decode(new byte[]{}, 0)) ? 7 : -1;
                break;
            case 112202875:
                kind = adType.equals(StringCodec.decode(new byte[]{}, 58)) ? 8 : -1;
                break;
            case 115328330:
                kind = adType.equals(StringCodec.decode(new byte[]{}, 240)) ? 9 : -1;
                break;
            case 433879839:
                kind = adType.equals(StringCodec.decode(new byte[]{}, 222)) ? 10 : -1;
                break;
            case 797318756:
                kind = adType.equals(StringCodec.decode(new byte[]{}, 231)) ? 11 : -1;
                break;
            case 2027751386:
                kind = adType.equals(TextCodec.decode(new byte[]{}, 155)) ? 12 : -1;
                break;
            default:
                kind = -1;
                break;
        }
        // Thirteen matched types map onto five agents; only the timeout registered for adInfo's
        // listener is cleared.
        BaseAgent agent;
        switch (kind) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
                // Eight different types share the message agent here.
                agent = baseMsgAgent;
                break;
            case 2:
                agent = baseBannerAgent;
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                break;
            case 4:
                agent = baseSplashAgent;
                break;
            case 8:
                agent = baseRewardVideoAgent;
                break;
            default:
                // An unknown type is reported and the method returns before any agent lookup.
                adInfo.report("", StringCodec.decode(new byte[]{}, 118));
                return;
        }
        // A known type whose agent is unset is ignored without a report.
        if (agent == null) {
            return;
        }
        agent.clearTimeOut(adInfo.getListener());
    }

    /**
     * 关闭广告
     **/
    public void closeAD(AdInfo adInfo) {
        Logger.info(TAG, StringCodec.decode(new byte[]{}, 31) + adInfo.getType());
        String adType = adInfo.getType();
        int kind;
        switch (adType.hashCode()) {
            case -1396342996:
                kind = adType.equals(StringCodec.decode(new byte[]{}, 111)) ? 0 : -1;
                break;
            case -985760068:
                kind = adType.equals(TextCodec.decode(new byte[]{}, 227)) ? 1 : -1;
                break;
            case -895866265:
                kind = adType.equals(StringCodec.decode(new byte[]{}, 209)) ? 2 : -1;
                break;
            case 112202875:
                kind = adType.equals(StringCodec.decode(new byte[]{}, 193)) ? 3 : -1;
                break;
            case 433879839:
                kind = adType.equals(StringCodec.decode(new byte[]{}, 102)) ? 4 : -1;
                break;
            default:
                kind = -1;
                break;
        }
        switch (kind) {
            case 0:
                if (baseBannerAgent != null) baseBannerAgent.closeAd(adInfo);
                break;
            case 1:
                if (baseIntersitialAgent != null) baseIntersitialAgent.closeAd(adInfo);
                break;
            case 2:
                // The splash agent's closeAd takes no AdInfo, unlike the other formats.
                if (baseSplashAgent != null) baseSplashAgent.closeAd();
                break;
            case 3:
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.closeAd(adInfo);
                break;
            case 4:
                // Full-screen ads share the interstitial agent but close through a separate
                // method.
                if (baseIntersitialAgent != null) baseIntersitialAgent.closeFullScreenAd(adInfo);
                break;
            default:
                adInfo.report("", StringCodec.decode(new byte[]{}, 7));
                break;
        }
    }

    /**
     * Performs the actual load once loadAD has passed its init and delay checks and never
     * reschedules. Eleven matched types map onto five agents, with the message agent covering
     * express, plain, template, icon and custom loads.
     */
    private void dispatchLoad(String adType, AdInfo adInfo) {
        int kind;
        switch (adType.hashCode()) {
            case -1643404568:
                kind = adType.equals(StringCodec.decode(new byte[]{}, 146)) ? 0 : -1;
                break;
            case -1396342996:
                kind = adType.equals(TextCodec.decode(new byte[]{}, 77)) ? 1 : -1;
                break;
            case -985760068:
                kind = adType.equals(TextCodec.decode(new byte[]{}, 107)) ? 2 : -1;
                break;
            case -895866265:
                kind = adType.equals(StringCodec.decode(new byte[]{}, 250)) ? 3 : -1;
                break;
            case 108417:
                kind = adType.equals(StringCodec.decode(new byte[]{}, 42)) ? 4 : -1;
                break;
            case 3091780:
                kind = adType.equals(StringCodec.decode(new byte[]{}, 52)) ? 5 : -1;
                break;
            case 3226745:
                kind = adType.equals(TextCodec.decode(new byte[]{}, 79)) ? 6 : -1;
                break;
            case 112202875:
                kind = adType.equals(TextCodec.decode(new byte[]{}, 193)) ? 7 : -1;
                break;
            case 115328330:
                kind = adType.equals(StringCodec.decode(new byte[]{}, 194)) ? 8 : -1;
                break;
            case 433879839:
                kind = adType.equals(TextCodec.decode(new byte[]{}, 146)) ? 9 : -1;
                break;
            case 797318756:
                kind = adType.equals(TextCodec.decode(new byte[]{}, 244)) ? 10 : -1;
                break;
            default:
                kind = -1;
                break;
        }
        switch (kind) {
            case 0:
                if (baseMsgAgent != null) baseMsgAgent.loadExpressAd(adInfo);
                break;
            case 1:
                if (baseBannerAgent != null) baseBannerAgent.loadAd(adInfo);
                break;
            case 2:
                if (baseIntersitialAgent != null) baseIntersitialAgent.loadAd(adInfo);
                break;
            case 3:
                if (baseSplashAgent != null) baseSplashAgent.loadAd(adInfo);
                break;
            case 4:
                if (baseMsgAgent != null) baseMsgAgent.loadAd(adInfo);
                break;
            case 5:
                if (baseMsgAgent != null) baseMsgAgent.loadTemplateAd(adInfo);
                break;
            case 6:
            // Two distinct types both load icon ads through the message agent.
            case 10:
                if (baseMsgAgent != null) baseMsgAgent.loadIconAd(adInfo);
                break;
            case 7:
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.loadAd(adInfo);
                break;
            case 8:
                if (baseMsgAgent != null) baseMsgAgent.loadCustomAd(adInfo);
                break;
            case 9:
                if (baseIntersitialAgent != null) baseIntersitialAgent.loadFullScreenAd(adInfo);
                break;
            default:
                adInfo.report("", TextCodec.decode(new byte[]{}, 251));
                break;
        }
    }

    /**
     * Default does not handle the back press and returns false.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * These lifecycle hooks are no-ops by default.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Value is in seconds; 0 turns off the extra delay in loadAD.
     */
    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    /**
     * Zero by default, so loads wait only on initialization unless a delay is set.
     */
    private int delayLoadAdTime = 0;

}
