/*
 * Bridges game calls to an ad platform by position name. updateConfig parses each JSON config
 * value into an AdInfo position and has the AdController load it. openAd and openYsAd reset a
 * position and hand it to the controller. The Android lifecycle methods forward to the controller
 * once init has created it. Results come back through onAdEvent, which posts an AdEvent on the
 * default EventBus. Depending on the event, it also draws pending native ads through
 * NativeAdProxy, reports start success or failure as event 20, and answers stored feed commands as
 * event 21.
 */
package app.ads.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.assets.config.MainThread;
import app.core.ads.base.AdInfo;
import app.core.bridge.UnityCallEvent;
import app.core.bridge.AdEvent;
import app.core.sdk.init.bootstrap.ContextHolder;
import com.sdk.ads.vivo.AdPlatformAdapter;

/**
 * 游戏侧的广告入口：按广告位名打开、关闭广告，交给广告平台（AdController），
 * 并把广告结果以 AdEvent 与 EventBus 事件（20 开始展示，21 信息流结果）回传给游戏
 */
public class AdManager2 {

    public static final String TAG = "AdManager2";

    /** 事件码：广告开始（是否展示成功，广告位名），信息流广告结果（命令） */
    public static final int EVENT_AD_START = 20;
    public static final int EVENT_MSG_RESULT = 21;

    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static AdManager2 instance;

    /**
     * Null until init runs. Calls that need it check for null first.
     */
    public AdController controller;
    /**
     * Positions by name, rebuilt from scratch on every updateConfig.
     */
    private final HashMap<String, AdInfo> positions = new HashMap<>();
    /**
     * Feed command per ad id, waiting for its result. The entry is removed and sent back as event
     * 21 when that ad shows or ends.
     */
    private final HashMap<Integer, String> msgCommands = new HashMap<>();
    /**
     * Providers for native ads opened through openYsAd, waiting for their data. onAdEvent takes
     * one out on load or on a failed result.
     */
    private final HashMap<Integer, ActivityProvider> nativeOpens = new HashMap<>();
    /**
     * A value of 1 means ads are hidden. Any other value leaves containers as they are.
     */
    private int hideAdFlag;

    public static synchronized AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    /** 广告平台：vivo 联盟 */
    public void init() {
        // Creates the platform adapter only once, so repeated init calls keep the same controller.
        if (controller == null) {
            controller = new AdPlatformAdapter();
        }
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        // Forwarded only if init has already created the controller; otherwise the call is
        // dropped.
        if (controller != null) {
            controller.applicationAttachBaseContext(app, base);
        }
    }

    public void applicationOnCreate(Application app) {
        // AdManager and ContextHolder receive the application before the controller is created and
        // started.
        AdManager.getInstance().init(app);
        init();
        if (controller != null) {
            controller.applicationOnCreate(app);
        }
    }

    public void activityOnCreate(Activity activity) {
        // Records the Activity before the controller initialises, so providers and containers made
        // from then on find it.
        ContextHolder.getInstance().setActivity(activity);
        if (controller != null) {
            controller.init(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        // The resumed Activity becomes the current one again, so new containers attach to it.
        ContextHolder.getInstance().setActivity(activity);
        if (controller != null) {
            controller.onResume();
        }
    }

    public void activityOnPause(Activity activity) {
        if (controller != null) {
            controller.onPause();
        }
    }

    public void activityOnDestroy(Activity activity) {
        if (controller != null) {
            controller.onDestroy();
        }
    }

    public boolean onBackPressed() {
        // Returns false when there is no controller.
        return controller != null && controller.onBackPressed();
    }

    /**
     * 新的广告配置：平台以其初始化，配置中每个 JSON 对象值是一个广告位
     */
    public void updateConfig(AdConfig2 config) {
        // Old positions are dropped even when the new config has none.
        positions.clear();
        if (config.values != null) {
            for (Map.Entry<String, String> entry : config.values.entrySet()) {
                try {
                    // Each value has to parse as a JSON object, and its members become string
                    // parameters. For example, {"a":1} becomes a -> "1" through optString.
                    JSONObject object = new JSONObject(entry.getValue());
                    HashMap<String, String> map = new HashMap<>();
                    java.util.Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        map.put(key, object.optString(key));
                    }
                    positions.put(entry.getKey(), new AdInfo(entry.getKey(), map));
                } catch (Exception e) {
                    // 不是广告位的配置值
                }
            }
        }
        // The controller receives the whole config first, then each position is loaded. Without a
        // controller the positions are kept, but nothing loads.
        if (controller != null) {
            controller.loadAdSource(config);
            for (AdInfo info : positions.values()) {
                controller.loadAD(info);
            }
        }
    }

    public void updateADCfg() {
        // Reapplies the config saved in AdManager. Does nothing before any saveConfig.
        AdConfig2 config = AdManager.getInstance().getConfig();
        if (config != null) {
            updateConfig(config);
        }
    }

    /** 原生库按广告位名请求广告：交给平台加载 */
    public void requestAdBySlot(String name) {
        AdInfo info = getAdInfo(name);
        if (info != null && controller != null) {
            controller.loadAD(info);
        }
    }

    /** 原生库回传的广告事件：在主线程按缓存中的请求回传游戏 */
    public void scheduleAdCallback(final int event, final String extra, final AdRequestParams params) {
        // Without a cached request, the event is logged and dropped.
        if (params == null) {
            Log.w(TAG, "no cached ad for event " + event + " " + extra);
            return;
        }
        // Delivered on the main thread, always with status 0.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                onAdEvent(params, event, 0, extra);
            }
        });
    }

    public void dispatchAdEvent(int type, int priority) {
        // Only logs; the event goes nowhere else.
        Log.i(TAG, "ad event " + type + " priority " + priority);
    }

    public AdInfo getAdInfo(String name) {
        // Unknown or null names give null.
        return name != null ? positions.get(name) : null;
    }

    private AdInfo prepare(String name) {
        // Gives back the position ready for a fresh show, or null when the name is unknown or
        // there is no controller. Unknown names are reported through a throwaway AdInfo.
        AdInfo info = getAdInfo(name);
        if (info == null) {
            Log.w(TAG, "no ad position " + name);
            info = new AdInfo(name, null);
            info.reportError("", "no position");
            return null;
        }
        // Clears the position's state from any earlier show before it is used again.
        info.recycle();
        if (controller == null) {
            info.reportError("", "no platform");
            return null;
        }
        return info;
    }

    public void openAd(String name) {
        AdInfo info = prepare(name);
        if (info != null) {
            // The provider is both the info's listener and the place where the controller shows
            // the ad.
            ActivityProvider provider = AdManager.getInstance().createActivityProvider(info);
            info.setListener(provider);
            controller.openAD(info, provider);
        }
    }

    public void closeAd(String name) {
        AdInfo info = getAdInfo(name);
        if (info != null && controller != null) {
            controller.closeAD(info);
        }
    }

    public boolean isAdReady(String name) {
        AdInfo info = getAdInfo(name);
        // Ready means the position reports itself as loaded. Unknown names are never ready.
        return info != null && info.isLoaded();
    }

    public boolean isAdTypeExist(String type) {
        // True when any configured position has exactly this type.
        for (AdInfo info : positions.values()) {
            if (info.getType().equals(type)) {
                return true;
            }
        }
        return false;
    }

    public String getAdPositionParam(String type, String name) {
        AdInfo info = getAdInfo(name);
        // Returns the position's JSON only when its type also matches; otherwise an empty string.
        return info != null && info.getType().equals(type) ? info.toJson() : "";
    }

    /** 自渲染（原生）广告：先加载，数据到后由 NativeAdProxy 绘制 */
    public void openYsAd(String name) {
        AdInfo info = prepare(name);
        if (info != null) {
            // The provider is held by ad id instead of opening the ad directly. onAdEvent hands it
            // to NativeAdProxy when the load event arrives.
            nativeOpens.put(info.getAdId(), AdManager.getInstance().createActivityProvider(info));
            controller.loadAD(info);
        }
    }

    public void showMsgAD(String name, String cmd) {
        AdInfo info = getAdInfo(name);
        // Unknown positions answer the command at once as event 21, so the caller still gets a
        // reply.
        if (info == null) {
            EventBus.getDefault().post(new UnityCallEvent(EVENT_MSG_RESULT, cmd));
            return;
        }
        // The command is stored before opening, so onAdEvent can return it when the ad shows or
        // ends.
        msgCommands.put(info.getAdId(), cmd);
        openYsAd(name);
    }

    public void closeMSGAD(String cmd) {
        // Iterates over a copy so entries can be removed from msgCommands inside the loop. Every
        // ad id mapped to this command has its native ad closed.
        for (Map.Entry<Integer, String> entry : new HashMap<>(msgCommands).entrySet()) {
            if (entry.getValue().equals(cmd)) {
                NativeAdProxy.getInstance().closeNativeAd(entry.getKey());
                msgCommands.remove(entry.getKey());
            }
        }
    }

    public int getBannerHeight() {
        // Height of the tallest child across all ad containers, in pixels. It is 0 when there are
        // no containers or none of their children has been laid out.
        int height = 0;
        for (ViewGroup container : AdManager.getInstance().getContainers()) {
            for (int i = 0; i < container.getChildCount(); i++) {
                height = Math.max(height, container.getChildAt(i).getHeight());
            }
        }
        return height;
    }

    /** 隐藏广告标记为 1 时收起广告容器 */
    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
        // Any other flag value is only recorded and leaves visibility unchanged.
        if (flag == 1) {
            setContainersVisible(false);
        }
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    /** 窗口获得焦点时重新显示收起的广告 */
    public void showHideAd() {
        // Containers stay hidden while the flag is 1.
        if (hideAdFlag != 1) {
            setContainersVisible(true);
        }
    }

    private void setContainersVisible(boolean visible) {
        for (ViewGroup container : AdManager.getInstance().getContainers()) {
            // GONE rather than INVISIBLE, so hidden containers take up no layout space.
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 广告事件回传游戏：AdEvent（次数 0 点击，3 结束，状态 0 成功），开始展示时事件 20，信息流结果事件 21
     */
    public void onAdEvent(AdRequestParams params, int event, int status, String message) {
        // Every event is first posted to the game as an AdEvent carrying the request's ids, type
        // and status.
        EventBus.getDefault().post(new AdEvent(params.getName(), params.getAdId(), params.getPositionId(),
                params.getAppId(), message, params.getType(), status, event, params.getRequestType(),
                params.getSlotId(), false));
        if (event == AdRequestParams.EVENT_LOADED) {
            // A pending openYsAd provider is taken out on load, so the native ad is drawn once.
            ActivityProvider provider = nativeOpens.remove(params.getAdId());
            if (provider != null) {
                NativeAdProxy.getInstance().dispatchNativeAd(params, provider);
            }
        }
        if (event == AdRequestParams.EVENT_SHOW) {
            EventBus.getDefault().post(new UnityCallEvent(EVENT_AD_START, true, params.getName()));
        }
        // On a failed result, any pending native open is dropped. If the ad never showed, event 20
        // reports false; for example, a load error before any show posts (20, false, name).
        if (event == AdRequestParams.EVENT_RESULT && status != 0) {
            nativeOpens.remove(params.getAdId());
            if (!params.shown) {
                EventBus.getDefault().post(new UnityCallEvent(EVENT_AD_START, false, params.getName()));
            }
        }
        if (event == AdRequestParams.EVENT_SHOW || event == AdRequestParams.EVENT_RESULT) {
            // The feed command is removed on the first show or result, so it is answered only
            // once.
            String cmd = msgCommands.remove(params.getAdId());
            if (cmd != null) {
                EventBus.getDefault().post(new UnityCallEvent(EVENT_MSG_RESULT, cmd));
            }
        }
    }
}
