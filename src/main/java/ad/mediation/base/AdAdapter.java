/*
 * Routes one ad platform's requests to per-format agents (banner, splash, init, message, reward
 * video, interstitial) that subclasses assign to the public fields. The load, open, close and
 * clear entry points compare the request's source name against decoded constants to pick an agent.
 * When no constant matches, they report through request.onError instead. A matching branch whose
 * agent field is null does nothing. Loading is held back by a timer while the init agent is not
 * yet initialized or a load delay is set. Lifecycle and back-press hooks are empty defaults for
 * subclasses to override.
 */
package ad.mediation.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.util.device.AdLog;
import app.util.device.AdTimer;
import ad.mediation.sdk.view.BannerHost;
import ad.mediation.sdk.agent.BannerAgent;
import ad.mediation.sdk.agent.BaseAgent;
import ad.mediation.sdk.agent.InitAgent;
import ad.mediation.sdk.agent.InterstitialAgent;
import ad.mediation.sdk.agent.MsgAgent;
import ad.mediation.sdk.agent.RewardVideoAgent;
import ad.mediation.sdk.agent.SplashAgent;
import ad.support.text.codec.bytes.ByteTextReader;
import ad.support.text.codec.bytes.ByteTextTable;

public abstract class AdAdapter {

    /**
     * Set during field initialization, so an overriding getLogTag runs before the subclass's own
     * fields are assigned and must not depend on them.
     */
    public String TAG = getLogTag();
    /**
     * Each agent field may stay null; every dispatch checks for null first and then skips the
     * call.
     */
    public BannerAgent baseBannerAgent;
    public SplashAgent baseSplashAgent;
    /**
     * Its initialized flag gates loadAD; when this field is null, loading is treated as already
     * initialized.
     */
    public InitAgent baseInitAgent;
    public MsgAgent baseMsgAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public InterstitialAgent baseIntersitialAgent;
    /**
     * Delay in seconds; loadAD multiplies it by 1000 for the timer, so 3 becomes 3000.
     */
    private int delayLoadAdTime = 0;//默认不延迟

    /**
     * 日志TAG
     */
    public String getLogTag() {
        return AdAdapter.class.getSimpleName();
    }

    /**
     * 获取平台名称
     */
    public abstract String getName();

    /**
     * 初始化SDK
     */
    public boolean init(Activity activity) {
        return true;
    }

    /**
     * 初始化Application的回调
     */
    public void applicationOnCreate(Application application) {

    }

    /**
     * 初始化Application的回调
     */
    public void applicationAttachBaseContext(Application application, Context base) {

    }

    /**
     * 检测SDK广告是否正常
     */
    public abstract void checkAD(AdRequest request);

    /**
     * 加载广告
     */
    public void loadAD(final AdRequest request) {

        String source = request.getSourceName();

        //log
        AdLog.d(TAG, ByteTextTable.decode(new byte[]{}, 166) + request.getSourceName());

        // Dispatch immediately only when initialization is absent or finished and no delay is
        // configured.
        if ((baseInitAgent == null || baseInitAgent.initialized) && delayLoadAdTime == 0) {
            dispatchEvent(source, request);

        } else {
            AdLog.d(TAG, request.getRequestId() + ByteTextReader.decode(new byte[]{}, 40) + request.getSourceName());
            // Captured once before scheduling, so the timer task decides which path to take from
            // the state at scheduling time, not at run time.
            final boolean waitingForInit = baseInitAgent != null && !baseInitAgent.initialized;
            AdTimer.schedule(new Runnable() {
                @Override
                public void run() {
                    if (waitingForInit) {
                        // Re-enters loadAD instead of dispatching, so the init and delay checks
                        // run again. It keeps rescheduling every 2000 until initialized becomes
                        // true, and a configured delay is then applied on top.
                        loadAD(request);
                    } else {
                        dispatchEvent(source, request);
                    }
                }
            }, waitingForInit ? 2000 : delayLoadAdTime * 1000);
        }
    }

    /**
     * Picks the agent method by source name, checking branches top to bottom. The message agent
     * serves several names, each mapped to a different method (open, load, close, show, check).
     * Two names share the show branch.
     */
    private void dispatchEvent(String source, AdRequest request) {

        if (source.equals(ByteTextReader.decode(new byte[]{}, 86))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.openMsg(request);
            }
        } else if (source.equals(ByteTextTable.decode(new byte[]{}, 59))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.load(request);
            }
        } else if (source.equals(ByteTextTable.decode(new byte[]{}, 50))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.load(request);
            }
        } else if (source.equals(ByteTextReader.decode(new byte[]{}, 165))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.load(request);
            }
        } else if (source.equals(ByteTextTable.decode(new byte[]{}, 199))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.loadMsg(request);
            }
        } else if (source.equals(ByteTextTable.decode(new byte[]{}, 229))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.closeMsg(request);
            }
        } else if (source.equals(ByteTextReader.decode(new byte[]{}, 134))
                || source.equals(ByteTextTable.decode(new byte[]{}, 234))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.showMsg(request);
            }
        } else if (source.equals(ByteTextTable.decode(new byte[]{}, 244))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.load(request);
            }
        } else if (source.equals(ByteTextReader.decode(new byte[]{}, 116))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.checkMsg(request);
            }
        } else if (source.equals(ByteTextTable.decode(new byte[]{}, 239))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.check(request);
            }
        } else {
            // Reached only for a name matching no branch; the first onError argument is an empty
            // string.
            request.onError("", ByteTextTable.decode(new byte[]{}, 32));
        }
    }

    /**
     * 初始化代理未初始化时, 用配置初始化广告源
     */
    public void loadAdSource(AdSourceConfig config) {
        // Starts source initialization only when an init agent exists and has not finished. The
        // callback passed has no overridden methods, so this method learns nothing of the result.
        if (baseInitAgent != null) {
            if (!baseInitAgent.initialized) {
                baseInitAgent.initSource(config, new InitAgent.InitCallback() {});
            }
        }
    }

    /**
     * 加载并显示广告
     */
    public void loadAndShowAD(final AdRequest request) {
    }

    /**
     * 展示广告
     */
    public void openAD(AdRequest request, AdCallback listener) {
        //log
        AdLog.d(TAG, ByteTextReader.decode(new byte[]{}, 167) + request.getSourceName());
        String source = request.getSourceName();
        // The first name matched here is deliberately ignored; a request with it gets neither an
        // agent call nor an error.
        if (source.equals(ByteTextReader.decode(new byte[]{}, 186))) {
            // 此场景不处理
        } else if (source.equals(ByteTextReader.decode(new byte[]{}, 82))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.open(request, listener);
            }
        } else if (source.equals(ByteTextTable.decode(new byte[]{}, 98))) {
            // Interstitial requests map to show here, while a later name maps to open on the same
            // agent.
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.show(request);
            }
        } else if (source.equals(ByteTextTable.decode(new byte[]{}, 18))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.open(request, listener);
            }
        } else if (source.equals(ByteTextTable.decode(new byte[]{}, 109))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.show(request);
            }
        } else if (source.equals(ByteTextTable.decode(new byte[]{}, 232))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.open(request);
            }
        } else {
            request.onError("", ByteTextReader.decode(new byte[]{}, 220));
        }
    }

    /**
     * 关闭广告
     */
    public void closeAD(AdRequest request) {
        //log
        AdLog.d(TAG, ByteTextReader.decode(new byte[]{}, 189) + request.getSourceName());
        String source = request.getSourceName();
        if (source.equals(ByteTextReader.decode(new byte[]{}, 193))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.close(request);
            }
        } else if (source.equals(ByteTextReader.decode(new byte[]{}, 46))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.close(request);
            }
        } else if (source.equals(ByteTextReader.decode(new byte[]{}, 25))) {
            if (baseSplashAgent != null) {
                // The splash agent's close takes no request, unlike the other agents.
                baseSplashAgent.close();
            }
        } else if (source.equals(ByteTextReader.decode(new byte[]{}, 74))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.close(request);
            }
        } else if (source.equals(ByteTextReader.decode(new byte[]{}, 244))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.dismiss(request);
            }
        } else {
            request.onError("", ByteTextReader.decode(new byte[]{}, 245));
        }
    }

    /**
     * 清除广告状态
     */
    public void clearTimeOutAd(AdRequest request) {
        //log
        AdLog.d(TAG, ByteTextReader.decode(new byte[]{}, 235) + request.getSourceName());
        String source = request.getSourceName();
        // Set by the branches below, so the single clear call at the end serves every format.
        BaseAgent agent;
        // Several source names resolve to the message agent, so clearing any of them clears that
        // one agent's state.
        if (source.equals(ByteTextTable.decode(new byte[]{}, 174))
                || source.equals(ByteTextReader.decode(new byte[]{}, 241))
                || source.equals(ByteTextTable.decode(new byte[]{}, 159))
                || source.equals(ByteTextTable.decode(new byte[]{}, 223))
                || source.equals(ByteTextReader.decode(new byte[]{}, 217))
                || source.equals(ByteTextTable.decode(new byte[]{}, 213))
                || source.equals(ByteTextTable.decode(new byte[]{}, 194))
                || source.equals(ByteTextReader.decode(new byte[]{}, 167))) {
            agent = baseMsgAgent;
        } else if (source.equals(ByteTextReader.decode(new byte[]{}, 141))) {
            agent = baseBannerAgent;
        } else if (source.equals(ByteTextTable.decode(new byte[]{}, 187))
                || source.equals(ByteTextTable.decode(new byte[]{}, 216))) {
            agent = baseIntersitialAgent;
        } else if (source.equals(ByteTextReader.decode(new byte[]{}, 125))) {
            agent = baseSplashAgent;
        } else if (source.equals(ByteTextReader.decode(new byte[]{}, 200))) {
            agent = baseRewardVideoAgent;
        } else {
            // Unknown names report an error and return before the null check and clear call.
            request.onError("", ByteTextReader.decode(new byte[]{}, 122));
            return;
        }
        // A recognized name whose agent was never set is silently ignored.
        if (agent == null) return;
        // Clears by the request's config rather than by the request itself.
        agent.clear(request.getConfig());
    }

    /**
     * Default returns null; subclasses that provide native banner views override it.
     */
    public BannerHost getNativeAd(AdRequest request) {
        return null;
    }

    /**
     * 通过开屏代理展示开屏
     */
    public void openSplash(String bundle, String adslot, String devicesId, String widgetId) {
        if (baseSplashAgent != null) {
            // Hands the init agent to the splash agent before opening, so the splash agent sees
            // the current reference, which may be null.
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.openSplash(bundle, adslot, devicesId, widgetId);
        } else {
            // Logged as an error, and no callback reaches the caller when no splash agent is set.
            AdLog.e(TAG, ByteTextReader.decode(new byte[]{}, 146));
        }
    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * 监听返回按钮事件
     *
     * @return true = 消费此按键, false = 不消费
     */
    public boolean onBackPressed() {
        // The default leaves the back key for the host to handle.
        return false;
    }

    public void onDestroy() {

    }

    /**
     * 设置加载广告前的延迟秒数
     */
    public void setDelayLoadAdTime(int delay) {
        // No range check; the value is used as given, times 1000, as the timer delay in loadAD.
        delayLoadAdTime = delay;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }
}
