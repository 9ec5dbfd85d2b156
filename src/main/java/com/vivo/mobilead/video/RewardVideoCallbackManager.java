/*
 * Passes a video or interstitial ad's listeners, media listener and dynamic info from the code
 * that loads the ad to the screen that shows it, keyed by request id in one shared singleton. The
 * loading side puts entries, the screen gets them by the same id, and remove drops all four at
 * once; nothing else clears an entry.
 */
package com.vivo.mobilead.video;

import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands a video ad's listeners, by request id, from the wrap that starts its screen to that screen.
 */
public class RewardVideoCallbackManager {
    private static final RewardVideoCallbackManager INSTANCE = new RewardVideoCallbackManager();
    /**
     * Concurrent maps because the putting and getting sides may run on different threads; they
     * also reject null keys and values, which is why every put and get checks for null first.
     */
    private final Map<String, UnifiedVivoRewardVideoAdListener> rewardCallbacks = new ConcurrentHashMap<>();
    private final Map<String, com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener> interstitialCallbacks =
            new ConcurrentHashMap<>();
    private final Map<String, MediaListener> mediaListeners = new ConcurrentHashMap<>();
    private final Map<String, DynamicInfo> dynamicInfos = new ConcurrentHashMap<>();

    public static RewardVideoCallbackManager from() {
        return INSTANCE;
    }

    public void putRewardVideoCallBack(String reqId, UnifiedVivoRewardVideoAdListener listener) {
        // A null id or listener is ignored; a second put under the same id replaces the first
        // listener.
        if (reqId != null && listener != null) {
            rewardCallbacks.put(reqId, listener);
        }
    }

    public void putInterstitialCallBack(String reqId, com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener listener) {
        if (reqId != null && listener != null) {
            interstitialCallbacks.put(reqId, listener);
        }
    }

    public com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener getInterstitialCallBack(String reqId) {
        return reqId == null ? null : interstitialCallbacks.get(reqId);
    }

    public void putMediaListener(String reqId, MediaListener listener) {
        if (reqId != null && listener != null) {
            mediaListeners.put(reqId, listener);
        }
    }

    public void putDynamicInfo(String reqId, DynamicInfo info) {
        if (reqId != null && info != null) {
            dynamicInfos.put(reqId, info);
        }
    }

    public UnifiedVivoRewardVideoAdListener getRewardVideoCallBack(String reqId) {
        return reqId == null ? null : rewardCallbacks.get(reqId);
    }

    public MediaListener getMediaListener(String reqId) {
        return reqId == null ? null : mediaListeners.get(reqId);
    }

    public DynamicInfo getDynamicInfo(String reqId) {
        return reqId == null ? null : dynamicInfos.get(reqId);
    }

    /** The screen of the request has closed: its listeners are let go. */
    public void remove(String reqId) {
        // Removes from all four maps even if only some were ever filled, since removing an absent
        // key does nothing.
        if (reqId != null) {
            rewardCallbacks.remove(reqId);
            interstitialCallbacks.remove(reqId);
            mediaListeners.remove(reqId);
            dynamicInfos.remove(reqId);
        }
    }
}
