/*
 * Splash agent on BaseAgent that holds a public InitAgent reference, set from outside; its show,
 * open and close methods have empty bodies.
 */
package app.widget.layout.panel;

import app.ads.base.ActivityProvider;
import app.ads.sdk.agent.BaseAgent;
import app.core.ads.base.AdInfo;

public class SplashAgent extends BaseAgent {

    public InitAgent initAgent;

    public void showAd(AdInfo info, ActivityProvider provider) {
    }

    public void openSplash(String type, String origin, String target, String payload) {
    }

    public void closeAd() {
    }
}
