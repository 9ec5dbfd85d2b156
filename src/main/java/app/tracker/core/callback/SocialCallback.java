/*
 * Single-method listener that receives a SocialResult.
 */
package app.tracker.core.callback;

public interface SocialCallback {

    void onResult(SocialResult data);
}
