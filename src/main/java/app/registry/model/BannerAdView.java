/*
 * One no-argument hook; SharedInstances.bannerAdView holds the registered implementation.
 */
package app.registry.model;

public interface BannerAdView {
    void onConfigChanged();
}
