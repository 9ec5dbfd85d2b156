/*
 * Message agent on BaseAgent; its express, template, icon and custom load methods all have empty
 * bodies.
 */
package app.widget.layout.panel;

import app.ads.sdk.agent.BaseAgent;
import app.core.ads.base.AdInfo;

public class MsgAgent extends BaseAgent {

    public void loadExpressAd(AdInfo info) {
    }

    public void loadTemplateAd(AdInfo info) {
    }

    public void loadIconAd(AdInfo info) {
    }

    public void loadCustomAd(AdInfo info) {
    }
}
