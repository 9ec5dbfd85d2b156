/*
 * Interstitial agent on BaseAgent; its show, load, full-screen show and close methods all have
 * empty bodies.
 */
package app.widget.layout.panel;

import app.ads.sdk.agent.BaseAgent;
import app.core.ads.base.AdInfo;

public class InterstitialAgent extends BaseAgent {

    public void showAd(AdInfo info) {
    }

    public void loadFullScreenAd(AdInfo info) {
    }

    public void showFullScreenAd(AdInfo info) {
    }

    public void closeFullScreenAd(AdInfo info) {
    }
}
