/*
 * Single-method listener that receives an app id string.
 */
package app.tracker.core.callback;

public interface WxConfigCallback {

    void onResult(String appId);
}
