/*
 * Reward video agent on BaseAgent; showAd has an empty body.
 */
package app.widget.layout.panel;

import app.ads.sdk.agent.BaseAgent;
import app.core.ads.base.AdInfo;

public class RewardVideoAgent extends BaseAgent {

    public void showAd(AdInfo info) {
    }
}
