/*
 * Agent whose loadAdSource marks itself initialized and reports success at once through a
 * callback.
 */
package app.widget.layout.panel;

import app.ads.base.AdConfig2;
import app.ads.sdk.agent.BaseAgent;

public class InitAgent extends BaseAgent {

    public boolean initialized;

    public interface Callback {
        /**
         * The default does nothing, so implementers override it only when they need the outcome.
         */
        default void onInit(boolean success) {
        }
    }

    public void loadAdSource(AdConfig2 config, Callback callback) {
        // The flag is set before the callback runs, so the callback already sees initialized as
        // true; callback must not be null.
        initialized = true;
        callback.onInit(true);
    }
}
