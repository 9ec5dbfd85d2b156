/*
 * BaseAdView.dismiss invokes this callback on a full close with code 1.
 */
package app.ads.banner;

public interface OnCloseListener {
    void onClose();
}
