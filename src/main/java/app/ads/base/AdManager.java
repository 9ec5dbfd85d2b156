/*
 * Keeps one shared cache of ad requests keyed by id, the native ad data stored under the same ids,
 * the current ad config, and full-size overlay containers laid over the current Activity's
 * content. Every name-based operation goes through queryAds, which scans the request cache for
 * matching names, so all requests sharing a name change together. saveConfig passes the config on
 * to AdManager2, which rebuilds and reloads its positions. Containers are created per tag on first
 * use and recreated when the current Activity changes.
 */
package app.ads.base;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ad.view.card.NativeAdData;
import app.core.sdk.init.bootstrap.ContextHolder;

/**
 * 广告缓存：请求、原生广告数据、配置，以及当前 Activity 上的广告容器
 */
public class AdManager {

    /**
     * Eagerly created single instance, reached from AdManager2 and AdRequestParams.
     */
    private static final AdManager INSTANCE = new AdManager();

    private Application application;
    private boolean enabled;
    private int mode;
    private AdConfig2 config;
    /**
     * Request cache keyed by getAdId(). A later put with the same id replaces the earlier entry,
     * and every request built from a parameter map shares id -1.
     */
    private final SparseArray<AdRequestParams> requests = new SparseArray<>();
    /**
     * Native ad data under the same ids as the requests, so dropping an id has to clear both
     * arrays, as delete and flush do.
     */
    private final SparseArray<NativeAdData> nativeAdData = new SparseArray<>();
    /**
     * One overlay per tag. Each container keeps the Activity it was created for as its context,
     * and getContainer uses that to spot a changed Activity.
     */
    private final HashMap<String, FrameLayout> containers = new HashMap<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        ContextHolder.getInstance().setApplication(application);
    }

    public Application getApplication() {
        // Falls back to the application held by ContextHolder when init has not run, and keeps it
        // once found.
        if (application == null) {
            application = ContextHolder.getInstance().getApplication();
        }
        return application;
    }

    /** SDK 初始化成功后广告可用 */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Activity getCurrentActivity() {
        return ContextHolder.getInstance().getActivity();
    }

    public boolean saveConfig(AdConfig2 config) {
        // Stores the config, then has AdManager2 rebuild and load its positions. The return value
        // is always true.
        this.config = config;
        AdManager2.getInstance().updateConfig(config);
        return true;
    }

    public AdConfig2 getConfig() {
        return config;
    }

    public void putCache(AdRequestParams params) {
        requests.put(params.getAdId(), params);
    }

    public AdRequestParams getCache(int id) {
        return requests.get(id);
    }

    /**
     * Same lookup as getCache. An unknown id gives null.
     */
    public AdRequestParams findAd(int id) {
        return requests.get(id);
    }

    public List<AdRequestParams> getAdsBySlot(String slotId) {
        // Linear scan of the cache. A null slotId matches nothing and gives an empty list.
        List<AdRequestParams> list = new ArrayList<>();
        for (int i = 0; i < requests.size(); i++) {
            AdRequestParams params = requests.valueAt(i);
            if (slotId != null && slotId.equals(params.getSlotId())) {
                list.add(params);
            }
        }
        return list;
    }

    /** 按广告位名取缓存中的请求（原生库的缓存调用以广告位名为键） */
    public List<AdRequestParams> queryAds(String name) {
        // Scans every cached request. A null name gives an empty list, so the name-based methods
        // below do nothing for null.
        List<AdRequestParams> list = new ArrayList<>();
        for (int i = 0; i < requests.size(); i++) {
            AdRequestParams params = requests.valueAt(i);
            if (name != null && name.equals(params.getName())) {
                list.add(params);
            }
        }
        return list;
    }

    /** 配置中的广告位存入缓存 */
    public void save(String name) {
        // Takes the position built by AdManager2.updateConfig and caches it under its id. Unknown
        // names are ignored.
        AdRequestParams info = AdManager2.getInstance().getAdInfo(name);
        if (info != null) {
            info.commit();
        }
    }

    public void remove(String name) {
        // queryAds returns a fresh list, so removing from the SparseArray inside the loop does not
        // disturb the iteration.
        for (AdRequestParams params : queryAds(name)) {
            requests.remove(params.getAdId());
        }
    }

    /** 连同其广告视图一起移除 */
    public void delete(String name) {
        // Unlike remove, this also drops the native ad data stored under each id.
        for (AdRequestParams params : queryAds(name)) {
            requests.remove(params.getAdId());
            nativeAdData.remove(params.getAdId());
        }
    }

    public void update(String name, int requestType) {
        for (AdRequestParams params : queryAds(name)) {
            params.requestType = requestType;
        }
    }

    public void updateStatus(String name, boolean loaded, int flag) {
        for (AdRequestParams params : queryAds(name)) {
            params.loaded = loaded;
        }
    }

    public void markShown(String name) {
        for (AdRequestParams params : queryAds(name)) {
            params.markShown();
        }
    }

    public void onLoaded(String name) {
        for (AdRequestParams params : queryAds(name)) {
            params.markLoaded();
        }
    }

    public void cancel(String name) {
        for (AdRequestParams params : queryAds(name)) {
            params.recycle();
        }
    }

    /** 缓存中该请求类型的广告数 */
    public int getLimit(int requestType) {
        // Counts rather than caps. For example, three cached requests with requestType 2 make
        // getLimit(2) return 3.
        int count = 0;
        for (int i = 0; i < requests.size(); i++) {
            if (requests.valueAt(i).getRequestType() == requestType) {
                count++;
            }
        }
        return count;
    }

    public int getSize() {
        return requests.size();
    }

    /** 丢弃已结束的请求 */
    public void flush() {
        // Walks backwards so removeAt(i) does not shift entries still to be visited. Native data
        // is removed first, while keyAt(i) still gives the id.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.valueAt(i).finished) {
                nativeAdData.remove(requests.keyAt(i));
                requests.removeAt(i);
            }
        }
    }

    public void clear() {
        requests.clear();
        nativeAdData.clear();
    }

    public void putAdData(AdRequestParams params, NativeAdData adData) {
        // Caches the request as well, so getAdData finds the data later by the same id.
        putCache(params);
        nativeAdData.put(params.getAdId(), adData);
    }

    public NativeAdData getAdData(AdRequestParams params) {
        return nativeAdData.get(params.getAdId());
    }

    /**
     * 当前 Activity 内容区之上的广告容器，按标记区分，首次使用时创建
     */
    public ViewGroup getContainer(String tag) {
        Activity activity = getCurrentActivity();
        FrameLayout container = containers.get(tag);
        // Without an Activity, this returns the existing container or a detached FrameLayout on
        // the application context. A new FrameLayout made here is not stored, so each such call
        // gets a fresh one.
        if (activity == null) {
            return container != null ? container : new FrameLayout(getApplication());
        }
        // A container made for an earlier Activity is replaced. The new one is attached as a
        // full-size child of android.R.id.content and takes over the tag's entry in the map.
        if (container == null || container.getContext() != activity) {
            container = new FrameLayout(activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            containers.put(tag, container);
        }
        return container;
    }

    /** 没有展示处的广告视图放到当前 Activity 的容器里 */
    public void addToContainer(View view, String tag) {
        // The provider does not use its params, so null is passed.
        createActivityProvider(null).addView(view, tag);
    }

    public List<ViewGroup> getContainers() {
        // Returns a copy, so callers can iterate over it while containers are added.
        return new ArrayList<ViewGroup>(containers.values());
    }

    /**
     * 以当前 Activity 为展示处的提供者
     */
    public ActivityProvider createActivityProvider(final AdRequestParams params) {
        // getActivity looks up the current Activity on every call instead of keeping one, and
        // params is not used.
        return new ActivityProvider() {
            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }

            @Override
            public void addView(View view, String tag) {
                // A view can have only one parent, so it is detached first. Without this,
                // ViewGroup.addView throws IllegalStateException.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                getContainer(tag).addView(view);
            }
        };
    }
}
