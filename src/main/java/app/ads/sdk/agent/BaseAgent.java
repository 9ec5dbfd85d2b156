/*
 * A base agent whose timeout, load and close hooks do nothing until a subclass overrides them.
 */
package app.ads.sdk.agent;

import app.ads.base.ActivityProvider;
import app.core.ads.base.AdInfo;

/**
 * 按广告类型加载与展示的代理
 */
public class BaseAgent {

    public void clearTimeOut(ActivityProvider provider) {
    }

    public void loadAd(AdInfo info) {
    }

    public void closeAd(AdInfo info) {
    }
}
