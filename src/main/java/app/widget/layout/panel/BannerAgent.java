/*
 * Banner agent on BaseAgent; showAd takes ad info and an activity provider and has an empty body.
 */
package app.widget.layout.panel;

import app.ads.base.ActivityProvider;
import app.ads.sdk.agent.BaseAgent;
import app.core.ads.base.AdInfo;

public class BannerAgent extends BaseAgent {

    public void showAd(AdInfo info, ActivityProvider provider) {
    }
}
