/*
 * Holds one ad request: position fields, a params map that falls back to extras, and load, show,
 * reward and finish flags. The no-argument constructor takes the next id from a synchronized
 * counter, while the map constructor uses -1 and reads its ids from the map. Lifecycle
 * notifications call AdManager2.onAdEvent. The result event goes through postResult, which sends
 * it at most once until recycle or reset clears finished. commit and onSuccess store the request,
 * and its native data, in AdManager's cache.
 */
package app.ads.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.ad.view.card.AdViewModel;

import adsdk.shared.lib.util.codec.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * 一次广告请求：广告位参数、附加参数与结果回传
 */
public class AdRequestParams {

    public static final int SOURCE_TYPE = 1;

    public static final String TAG = "AdRequestParams";

    /**
     * Shared counter, read and advanced only through the synchronized nextId.
     */
    private static int nextId = 0;

    /** 结果事件：点击、加载成功、展示、结束 */
    public static final int EVENT_CLICK = 0;
    public static final int EVENT_LOADED = 1;
    public static final int EVENT_SHOW = 2;
    public static final int EVENT_RESULT = 3;

    public static class AdConstants {
        public static final int ACTION_READY = 1;
        public static final int ACTION_SHOW = 2;
        public static final int ACTION_CLICK = 3;
        public static final int ACTION_FAIL = 4;
        public static final int ACTION_END = 5;
        public static final int ACTION_DISMISS = 6;
        public static final int ACTION_CLOSE = 7;
        public static final int EVENT_SHOW = 8;
        public static final int LOAD_ERROR = 9;
        public static final int IMAGE_ERROR = 10;
        public static final int ICON_KEY = 11;
        public static final int TITLE_KEY = 12;
        public static final int ACTION_KEY = 13;
    }

    /**
     * Releases the view tied to a request. recycle calls it once and then forgets it.
     */
    public interface ViewReleaseCallback {
        void release();
    }

    /**
     * Primary parameters; getString checks these before extras.
     */
    public final HashMap<String, String> params = new HashMap<>();
    public final HashMap<String, String> extras = new HashMap<>();
    public int adId;
    public String name = "";
    public String type = "";
    public String positionId = "";
    public String appId = "";
    public String slotId = "";
    public String format = "";
    public int style = 0;
    /**
     * -1 until set. AdManager.update sets it and getLimit counts by it.
     */
    public int requestType = -1;
    public boolean fullScreen;
    public boolean loaded;
    public boolean shown;
    public boolean rewarded;
    /**
     * Set once a result event is posted. Further result events are blocked until it is cleared.
     */
    public boolean finished;
    /**
     * Wall-clock milliseconds recorded by startTimer.
     */
    public long showTime;
    public ViewReleaseCallback viewReleaseCallback;

    /**
     * Values recorded by the static put, by key, shared across all requests.
     */
    public static final HashMap<Integer, String> saved = new HashMap<>();

    public AdRequestParams() {
        // Ids run 0, 1, 2 and so on across every instance made with this constructor.
        adId = nextId();
    }

    /** 由参数表构造的请求（应用自身的闪屏）没有 id，为 -1 */
    public AdRequestParams(Map<String, String> map) {
        // Every map-built request shares id -1, so caching several of them leaves only the last in
        // the cache slot.
        adId = -1;
        if (map != null) {
            // The map is copied in before the fields below read from it. A null map leaves those
            // fields empty.
            params.putAll(map);
        }
        // Each field is read from the map under a decoded key. A missing key gives an empty
        // string.
        positionId = getString(StringDecryptor.decode(new byte[]{}, 6));
        appId = getString(StringDecryptor.decode(new byte[]{}, 75));
        type = getString(StringDecoder.decode(new byte[]{}, 206));
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    /**
     * Synchronized so concurrent constructors never get the same id.
     */
    public static synchronized int nextId() {
        return nextId++;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getAppId() {
        return appId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getFormat() {
        return format;
    }

    public int getStyle() {
        return style;
    }

    public int getRequestType() {
        return requestType;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** 缓存中请求的状态：1 已加载，0 未加载 */
    public int getState(int adId) {
        // Ignores its argument and reports this request's own flag.
        return loaded ? 1 : 0;
    }

    public Context getContext() {
        return AdManager.getInstance().getApplication();
    }

    public String getString(String key) {
        // Checks params, then extras, then falls back to an empty string, so the result is never
        // null.
        String value = params.get(key);
        if (value == null) {
            value = extras.get(key);
        }
        return value != null ? value : "";
    }

    public int getInt(String key) {
        // Missing or non-numeric values give -1. For example, "12" gives 12 and "" gives -1.
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void putParams(String key, String value) {
        params.put(key, value);
    }

    public String getExtra(String key) {
        // Reads extras only, unlike getString.
        String value = extras.get(key);
        return value != null ? value : "";
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    /** 提交参数：请求按 id 存入缓存，供后续查找 */
    public void commit() {
        AdManager.getInstance().putCache(this);
    }

    public void update(AdRequestParams other) {
        // Copies the other request's entries, overwriting keys present in both. Fields are not
        // copied.
        params.putAll(other.params);
        extras.putAll(other.extras);
    }

    public void setViewReleaseCallback(ViewReleaseCallback callback) {
        viewReleaseCallback = callback;
    }

    public ViewReleaseCallback getCallback() {
        return viewReleaseCallback;
    }

    /** 重新展示前复位结果状态 */
    public void reset() {
        // Keeps loaded, so an ad that has already loaded can be shown again.
        shown = false;
        finished = false;
    }

    /** 配置样式不可用，按默认样式展示 */
    public void fallback() {
        style = 0;
    }

    public String getLogInfo() {
        return name + "/" + positionId + "/" + adId;
    }

    public String toJson() {
        // Starts from params only; extras are left out. positionId is then added under a decoded
        // key.
        JSONObject object = new JSONObject(params);
        try {
            object.put(StringDecryptor.decode(new byte[]{}, 6), positionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void notifyLoadStart() {
        Log.i(TAG, "load start " + getLogInfo());
    }

    public void notifyLoadEnd() {
        Log.i(TAG, "load end " + getLogInfo());
    }

    public void markLoaded() {
        loaded = true;
    }

    public void markShown() {
        shown = true;
    }

    /** 开始展示计时，返回开始时间 */
    public long startTimer() {
        // The same value is also returned.
        showTime = System.currentTimeMillis();
        return showTime;
    }

    public void notifyLoaded() {
        // The flag is set before the event, so handlers already see the request as loaded.
        loaded = true;
        AdManager2.getInstance().onAdEvent(this, EVENT_LOADED, 0, "");
    }

    /** 原生广告数据到达：存入缓存，供自渲染视图取用 */
    public void onSuccess(AdViewModel model) {
        // The data is cached before the load event, so it is in place when onAdEvent handles that
        // event.
        AdManager.getInstance().putAdData(this, model);
        notifyLoaded();
    }

    public void notifyShow() {
        shown = true;
        AdManager2.getInstance().onAdEvent(this, EVENT_SHOW, 0, "");
    }

    public void notifyClick() {
        AdManager2.getInstance().onAdEvent(this, EVENT_CLICK, 0, "");
    }

    public void reportRewarded() {
        rewarded = true;
    }

    public void notifyClosed() {
        // Status 0 marks a normal close.
        postResult(0, "");
    }

    public void reportError(String code, String message) {
        reportError(code, message, "", "");
    }

    public void reportError(String code, String message, String sourceCode, String sourceMessage) {
        Log.w(TAG, "error " + getLogInfo() + " " + code + " " + message + " " + sourceCode + " " + sourceMessage);
        // Clears loaded and posts status 1 with the message, or with the code when the message is
        // empty. For example, ("E1", "") sends "E1".
        loaded = false;
        postResult(1, TextUtils.isEmpty(message) ? code : message);
    }

    private void postResult(int status, String message) {
        // Only the first result counts. A later close or error is ignored until recycle or reset
        // clears the flag.
        if (finished) {
            return;
        }
        finished = true;
        AdManager2.getInstance().onAdEvent(this, EVENT_RESULT, status, message);
    }

    /** 一次展示结束后复位，以便同一广告位再次请求 */
    public void recycle() {
        // Clears every state flag and releases any attached view once, so the same instance can be
        // requested again.
        loaded = false;
        shown = false;
        rewarded = false;
        finished = false;
        if (viewReleaseCallback != null) {
            viewReleaseCallback.release();
            viewReleaseCallback = null;
        }
    }

    public static void reportEvent(String event, int action, String positionId) {
        Log.i(TAG, "event " + event + " " + action + " " + positionId);
    }

    /** 没有 id 的请求（应用自身的闪屏）：记下其展示的素材 */
    public static void put(String value, int key, Context context) {
        // context is not used, and a repeated key replaces the earlier value.
        saved.put(key, value);
    }

    /** 没有 id 的请求加载失败：释放其视图 */
    public static void reportError(String name, int code, ViewReleaseCallback callback) {
        Log.w(TAG, "error " + name + " " + code);
        // Releases the view when a callback is given; otherwise it only logs.
        if (callback != null) {
            callback.release();
        }
    }
}
