/*
 * Sends ad requests for one ad SDK to separate agents for banner, native, native message, floating
 * icon, splash, interstitial and reward video ads, picked by the request's type string. The class
 * is a lazily created singleton, and init() must run before the other methods because it creates
 * the agents, hooks activity lifecycle events and sets the SDK init callback. Until the SDK
 * reports success, loadAD holds requests in adParamMap and openSplash holds one splash request in
 * splashParam. The init success callback then loads those held requests. Resume, pause and destroy
 * events of the activity held by ContextHolder are passed on to the agents.
 */
package ad.nativeexpress.click;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import app.ads.base.AdManager;
import app.ads.base.AdConfig2;
import app.ads.base.AdRequestParams;
import app.ads.base.ActivityProvider;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.assets.config.Logger;
import app.core.vivo.splash.VivoSplashAgent;
import sdk.ads.vivo.nativead.NativeAdAgent;
import ads.vivo.bridge.VivoAdInitializer;
import com.vivo.secboxsdk.strings.StringDecryptor;
import adsdk.shared.lib.util.codec.StringDecoder;

/**
 * VIVO联盟的SDK
 */
public class VivoAdManager2 {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static VivoAdManager2 mInstance;

    /**
     * Put in front of each log message written by this class.
     */
    public static String TAG = StringDecryptor.decode(new byte[]{}, 108);                    //日志TAG

    private BannerAdController mVivoAgent;

    private NativeAdAgent mVivoNativeAgent;

    private NativeMsgAgent mVivoNativeMAgent;

    private FloatIconAdManager mVivoIconAgent;

    private VivoSplashAgent mVivoSplashAgent;

    private InterstitialAdManager mVivoPlaqueAgent;

    private RewardVideoManager mVivoVideoAgent;

    /**
     * Holds at most one pending splash request; a second request made before the SDK is ready
     * replaces the first.
     */
    private AdRequestParams splashParam;//只支持单个单页面

    private final int RESUME = 1;

    public VivoAdManager2() {

    }

    public static VivoAdManager2 getInstance() {
        if (mInstance == null) {
            mInstance = new VivoAdManager2();
        }
        return mInstance;
    }

    private boolean isFirstSplash = true;//是否第一次获取闪屏

    /**
     * Keyed by position id, so two requests for the same position made before init success keep
     * only the later one; the map is emptied once its requests have been loaded.
     */
    private Map<String, AdRequestParams> adParamMap = new HashMap<>();//作为存储还没有调用到load广告,需要在成功后补掉一些requestparams

    /*
     *清理slotID的请求信息
     * @param adParams
     * */
    public void clearTimeOutAd(AdRequestParams adParams) {
        // Each of the seven agents drops its own request state for these params, so init() must
        // have run first or these fields are still null.
        mVivoAgent.clearTimeOutAd(adParams);
        mVivoSplashAgent.clearTimeOutAd(adParams);
        mVivoNativeAgent.clearTimeOutAd(adParams);
        mVivoNativeMAgent.clearTimeOutAd(adParams);
        mVivoIconAgent.clearTimeOutAd(adParams);
        mVivoPlaqueAgent.clearTimeOutAd(adParams);
        mVivoVideoAgent.clearTimeOutAd(adParams);
    }

    /*
     * 关闭广告
     */
    public void closeAD(AdRequestParams adParams) {
        // The type must be non-null because its hashCode is taken below.
        String type = adParams.getType();
        Log.i(StringDecryptor.decode(new byte[]{}, 173), TAG + StringDecryptor.decode(new byte[]{}, 233) + type + StringDecryptor.decode(new byte[]{}, 180) + adParams.getLogInfo());
        // 65535 marks "no match"; a type that matches none of the cases skips both switches, and
        // nothing is closed.
        char c = 65535;
        // The hash only narrows the choice and equals confirms it, since different strings can
        // share a hash; the second switch then acts on the chosen code.
        switch (type.hashCode()) {
            case -1396342996:
                if (type.equals(StringDecryptor.decode(new byte[]{}, 153)))                    c = 0;
                break;
            case -985760068:
                if (type.equals(StringDecryptor.decode(new byte[]{}, 86)))                    c = 1;
                break;
            case 3226745:
                if (type.equals(StringDecryptor.decode(new byte[]{}, 55)))                    c = 4;
                break;
            case 112202875:
                if (type.equals(StringDecoder.decode(new byte[]{}, 62)))                    c = 3;
                break;
            case 433879839:
                if (type.equals(StringDecoder.decode(new byte[]{}, 187)))                    c = 2;
                break;
        }
        switch (c) {
            case 0:
                mVivoAgent.closeBanner(adParams);
                break;
            // Two different type strings both close through the interstitial agent.
            case 1:
            case 2:
                mVivoPlaqueAgent.closePlaque(adParams);
                break;
            case 3:
                mVivoVideoAgent.closeVideo(adParams);
                break;
            case 4:
                mVivoIconAgent.closeIconAd(adParams);
                break;
        }
    }

    /**
     * 初始化
     */
    public boolean init() {
        // Each call builds new agents and registers another set of lifecycle callbacks, so calling
        // init twice makes every lifecycle event reach the new agents twice.
        mVivoAgent = new BannerAdController();
        mVivoNativeAgent = new NativeAdAgent();
        mVivoNativeMAgent = new NativeMsgAgent();
        mVivoIconAgent = new FloatIconAdManager();
        mVivoSplashAgent = new VivoSplashAgent();
        mVivoPlaqueAgent = new InterstitialAdManager();
        mVivoVideoAgent = new RewardVideoManager();

        //初始化监听
        ContextHolder.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Compared by identity, so only the activity that ContextHolder currently holds
                // triggers onResume; other activities in the app are ignored.
                if (ContextHolder.getInstance().getActivity() == activity) {
                    VivoAdManager2.this.onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Same identity check as in onActivityResumed, here for pause.
                if (ContextHolder.getInstance().getActivity() == activity) {
                    VivoAdManager2.this.onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Same identity check, so destroying some other activity does not destroy the
                // agents.
                if (ContextHolder.getInstance().getActivity() == activity) {
                    VivoAdManager2.this.onDestroy();
                }
            }
        });

        //初始化结果的回调
        VivoAdInitializer.getInstance().setInitCallback(new VivoAdInitializer.InitCallback2() {
            // The held splash request is replayed first, then the held loads.
            @Override
            public void onSuccess() {
                //补加载初始化前缓存的闪屏请求
                if (splashParam != null) {
                    // A type equal to this fixed string goes to the splash agent with no activity
                    // provider; any other type goes to the native message agent.
                    if (TextUtils.equals(splashParam.getType(), StringDecryptor.decode(new byte[]{}, 212))) {
                        mVivoSplashAgent.loadSplash(splashParam.getPositionId(), splashParam, null);
                    } else {
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }
                    // Cleared so a later success callback does not show the same splash again.
                    splashParam = null;
                }
                // Each held request goes back through loadAD to be routed by type; HashMap order
                // is unspecified, so the replay order need not match the order of the requests.
                for (Map.Entry<String, AdRequestParams> entry : adParamMap.entrySet()) {
                    AdRequestParams params = entry.getValue();
                    if (params != null) {
                        loadAD(params);
                    }
                }
                // Emptied after the loop so each held request is loaded only once.
                adParamMap.clear();
            }
        });
        // Returns true in every case; nothing above reports failure.
        return true;
    }

    /**
     * 初始化SDK
     *
     * @param config
     *   - 广告配置
     */
    public void initSDK(AdConfig2 config) {
        // Init is skipped only after success, so a call made while an earlier init is still
        // pending starts init again.
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            // The SDK app id is read from the config's secondary value.
            String appId = config.getSecondaryValue();
            VivoAdInitializer.getInstance().init(AdManager.getInstance().getApplication(), appId);
        }
    }

    /**
     * 加载广告
     *
     * @param adParams
     *   - 广告请求参数
     */
    public void loadAD(AdRequestParams adParams) {
        // A null request is ignored without logging.
        if (null == adParams) {
            return;
        }
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            Log.i(StringDecryptor.decode(new byte[]{}, 151), TAG + StringDecryptor.decode(new byte[]{}, 34) + adParams.getType());
            // Held until the init success callback replays it.
            adParamMap.put(adParams.getPositionId(), adParams);
            return;
        }
        String type = adParams.getType();
        Log.i(StringDecoder.decode(new byte[]{}, 216), TAG + StringDecryptor.decode(new byte[]{}, 194) + type);
        // Same hash-then-equals routing as in closeAD; unknown types fall through and nothing is
        // loaded.
        char c = 65535;
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(StringDecoder.decode(new byte[]{}, 60)))                    c = 4;
                break;
            case -1733298371:
                if (type.equals(StringDecoder.decode(new byte[]{}, 53)))                    c = 3;
                break;
            case -1643404568:
                if (type.equals(StringDecoder.decode(new byte[]{}, 17)))                    c = 6;
                break;
            case -1396342996:
                if (type.equals(StringDecoder.decode(new byte[]{}, 175)))                    c = 1;
                break;
            case -985760068:
                if (type.equals(StringDecoder.decode(new byte[]{}, 133)))                    c = 7;
                break;
            case -895866265:
                if (type.equals(StringDecryptor.decode(new byte[]{}, 49)))                    c = 0;
                break;
            case 108417:
                if (type.equals(StringDecryptor.decode(new byte[]{}, 32)))                    c = 2;
                break;
            case 3226745:
                if (type.equals(StringDecryptor.decode(new byte[]{}, 185)))                    c = 11;
                break;
            case 112202875:
                if (type.equals(StringDecryptor.decode(new byte[]{}, 247)))                    c = 9;
                break;
            case 115328330:
                if (type.equals(StringDecryptor.decode(new byte[]{}, 105)))                    c = 5;
                break;
            case 433879839:
                if (type.equals(StringDecryptor.decode(new byte[]{}, 213)))                    c = 8;
                break;
            case 2027751386:
                if (type.equals(StringDecryptor.decode(new byte[]{}, 176)))                    c = 10;
                break;
        }
        switch (c) {
            case 0:
                // This type is marked loaded and recycled at once with no SDK request, so splash
                // ads are not fetched through loadAD.
                adParams.markLoaded();
                adParams.recycle();
                break;
            case 1:
                mVivoAgent.loadBanner(adParams);
                break;
            case 2:
                // Three different type strings, codes 2 to 4, all load through the native agent.
                mVivoNativeAgent.loadAD(adParams);
                break;
            case 3:
                mVivoNativeAgent.loadAD(adParams);
                break;
            case 4:
                mVivoNativeAgent.loadAD(adParams);
                break;
            case 5:
                // Codes 5 and 6 both go to the native message agent.
                mVivoNativeMAgent.loadMsg(adParams);
                break;
            case 6:
                mVivoNativeMAgent.loadMsg(adParams);
                break;
            case 7:
                // Codes 7 and 8 both go to the interstitial agent.
                mVivoPlaqueAgent.loadPlaque(adParams);
                break;
            case 8:
                mVivoPlaqueAgent.loadPlaque(adParams);
                break;
            case 9:
                mVivoVideoAgent.loadVideo(adParams);
                break;
            case 10:
                break;
            case 11:
                mVivoIconAgent.loadIconAD(adParams);
                break;
        }
    }

    /*
     * 点击返回键
     * */
    public boolean onBackPressed() {
        // Only the reward video agent decides whether the back press is used up; the other ad
        // types never handle it.
        return mVivoVideoAgent.onBackPressed();
    }

    /**
     * 透传生命周期
     */
    public void onDestroy() {
        // Only the native and icon agents are told of destroy.
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    /**
     * Passes pause to the video, splash, native and native message agents; the banner,
     * interstitial and icon agents are not told.
     */
    public void onPause() {
        Logger.d(StringDecoder.decode(new byte[]{}, 156), TAG + StringDecoder.decode(new byte[]{}, 177));
        mVivoVideoAgent.onPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();//暂停了
    }

    /**
     * 透传生命周期
     */

    public void onResume() {
        // Passes resume to the same four agents that onPause pauses.
        Logger.d(StringDecoder.decode(new byte[]{}, 25), TAG + StringDecryptor.decode(new byte[]{}, 234));
        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /**
     * 打开广告
     *
     * @param adParams
     *   - 请求参数
     * @param activityProvider
     *   - Activity提供者
     */
    public void openAD(AdRequestParams adParams, ActivityProvider activityProvider) {
        // Unlike loadAD there is no null check and no init check here, so adParams must be
        // non-null and init() must have run.
        String type = adParams.getType();
        Log.i(StringDecoder.decode(new byte[]{}, 62), TAG + StringDecoder.decode(new byte[]{}, 230) + type + StringDecryptor.decode(new byte[]{}, 145) + adParams.getLogInfo());
        // Same hash-then-equals routing; an unmatched type opens nothing.
        char c = 65535;
        switch (type.hashCode()) {
            case -1643404568:
                if (type.equals(StringDecoder.decode(new byte[]{}, 21)))                    c = 1;
                break;
            case -1396342996:
                if (type.equals(StringDecoder.decode(new byte[]{}, 2)))                    c = 2;
                break;
            case -985760068:
                if (type.equals(StringDecoder.decode(new byte[]{}, 58)))                    c = 3;
                break;
            case -895866265:
                if (type.equals(StringDecoder.decode(new byte[]{}, 57)))                    c = 0;
                break;
            case 3226745:
                if (type.equals(StringDecryptor.decode(new byte[]{}, 101)))                    c = 6;
                break;
            case 112202875:
                if (type.equals(StringDecoder.decode(new byte[]{}, 86)))                    c = 5;
                break;
            case 433879839:
                if (type.equals(StringDecoder.decode(new byte[]{}, 173)))                    c = 4;
                break;
        }
        switch (c) {
            case 0:
                // Splash is loaded and shown here with the caller's activity provider, while
                // loadAD only marks this type loaded.
                mVivoSplashAgent.loadSplash(adParams.getPositionId(), adParams, activityProvider);
                break;
            case 1:
                // This type is shown through the native message agent's splash path.
                mVivoNativeMAgent.openSplash(adParams, activityProvider);
                break;
            case 2:
                mVivoAgent.openBanner(adParams, activityProvider);
                break;
            case 3:
                // Two type strings both open through the interstitial agent.
                mVivoPlaqueAgent.openPlaque(adParams, activityProvider);
                break;
            case 4:
                mVivoPlaqueAgent.openPlaque(adParams, activityProvider);
                break;
            case 5:
                mVivoVideoAgent.openVideo(adParams, activityProvider);
                break;
            case 6:
                mVivoIconAgent.openIconAd(adParams, activityProvider);
                break;
        }
    }

    /**
     * SDK未初始化时缓存闪屏请求并初始化SDK
     *
     * @param adParams
     *   - 广告请求参数
     */
    public void openSplash(AdRequestParams adParams, String type) {
        // Acts only before the SDK is ready: it holds the request in splashParam, adds a fixed
        // extra entry and starts init with the request's own app id. After init success the call
        // leaves the request alone.
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            splashParam = adParams;
            adParams.putExtra(StringDecryptor.decode(new byte[]{}, 137), StringDecryptor.decode(new byte[]{}, 57));
            VivoAdInitializer.getInstance().init(AdManager.getInstance().getApplication(), adParams.getAppId());
        }
    }

    /**
     * 打开闪屏
     *
     * @param posId
     *   - 广告位ID
     * @param appId
     *   - AppId
     * @param extra
     *   - 附加参数
     * @param splshOrNativeS
     *   - 决定加载闪屏还是原生闪屏
     */
    public void openSplash(String posId, String appId, String extra, String splshOrNativeS) {

        // The caller's four values and two fixed entries are packed into a map that
        // AdRequestParams is built from.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecryptor.decode(new byte[]{}, 6), posId);
        paramsMap.put(StringDecryptor.decode(new byte[]{}, 75), appId);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 192), extra);
        paramsMap.put(StringDecryptor.decode(new byte[]{}, 19), splshOrNativeS);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 206), StringDecryptor.decode(new byte[]{}, 157));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 236));
        AdRequestParams adParams = new AdRequestParams(paramsMap);

        // Before init success the request replaces any held splash and init is started with the
        // given app id; the success callback then loads it.
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            splashParam = adParams;
            VivoAdInitializer.getInstance().init(AdManager.getInstance().getApplication(), appId);//初始化SDK
        } else {
            // splshOrNativeS must be non-null because equals is called on it; a match goes to the
            // splash agent with no activity provider, anything else to the native message agent.
            if (splshOrNativeS.equals(StringDecryptor.decode(new byte[]{}, 144))) {
                mVivoSplashAgent.loadSplash(posId, adParams, null);
            } else {
                // Creates the native message agent here if init() has not made one yet, so this
                // branch does not hit a null agent.
                if (null == mVivoNativeMAgent)
                    mVivoNativeMAgent = new NativeMsgAgent();
                mVivoNativeMAgent.loadMsg(adParams);
            }

        }
    }
}
