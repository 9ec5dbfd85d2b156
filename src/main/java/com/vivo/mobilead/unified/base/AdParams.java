/*
 * Holds the fixed options of one ad request, filled once through the Builder and read by the ad
 * wraps. The Builder keeps the same defaults as this class, and build copies each builder value
 * into a new AdParams. Only sourceAppend can change after build, through its setter.
 */
package com.vivo.mobilead.unified.base;

/**
 * What the media asks an ad for: the position and its options (refresh, floor price, splash orientation, fetch timeout).
 */
public class AdParams {
    private String positionId;
    private int refreshIntervalSeconds;
    /**
     * Default -1 is sent unchanged as the request's floor price whenever the media sets none.
     */
    private int floorPrice = -1;
    private int splashOrientation = 1;
    /**
     * In milliseconds; BaseAdWrap uses it only when above 0, otherwise it takes the position's own
     * timeout.
     */
    private int fetchTimeout = 3000;
    private String wxAppId;
    private String sourceAppend;
    private int adCount = 1;
    private int videoPolicy;
    private int nativeExpressWidth;
    private int nativeExpressHegiht;
    private boolean mIsUsePrivacyAndPermission;
    private com.vivo.mobilead.model.BackUrlInfo backUrlInfo;

    /**
     * The Builder is the only way in; every Builder field is copied here, so later Builder changes
     * do not reach an AdParams already built.
     */
    private AdParams(Builder builder) {
        positionId = builder.positionId;
        refreshIntervalSeconds = builder.refreshIntervalSeconds;
        floorPrice = builder.floorPrice;
        splashOrientation = builder.splashOrientation;
        fetchTimeout = builder.fetchTimeout;
        wxAppId = builder.wxAppId;
        adCount = builder.adCount;
        videoPolicy = builder.videoPolicy;
        nativeExpressWidth = builder.nativeExpressWidth;
        nativeExpressHegiht = builder.nativeExpressHegiht;
        mIsUsePrivacyAndPermission = builder.usePrivacyAndPermission;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getRefreshIntervalSeconds() {
        return refreshIntervalSeconds;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    /**
     * BaseAdWrap reads this for the request and for every load, click, show and close report, so
     * set it before loadAd.
     */
    public void setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
    }

    public com.vivo.mobilead.model.BackUrlInfo getBackUrlInfo() {
        return backUrlInfo;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getVideoPolicy() {
        return videoPolicy;
    }

    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public int getNativeExpressHegiht() {
        return nativeExpressHegiht;
    }

    public boolean getmIsUsePrivacyAndPermission() {
        return mIsUsePrivacyAndPermission;
    }

    public static class Builder {
        /**
         * Required by the only constructor; BaseAdWrap sends it as the request's position id and
         * chooses the wrap by it.
         */
        private final String positionId;
        private int refreshIntervalSeconds;
        private int floorPrice = -1;
        private int splashOrientation = 1;
        private int fetchTimeout = 3000;
        private String wxAppId;
        private int adCount = 1;
        private int videoPolicy;
        private int nativeExpressWidth;
        private int nativeExpressHegiht;
        private boolean usePrivacyAndPermission;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            refreshIntervalSeconds = seconds;
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            splashOrientation = orientation;
            return this;
        }

        /**
         * Passing 0 or a negative value makes the wrap fall back to the position's timeout, e.g. 0
         * gives PositionHelper.getTimeout(3) for a banner.
         */
        public Builder setFetchTimeout(int timeout) {
            fetchTimeout = timeout;
            return this;
        }

        public Builder setWxAppid(String appId) {
            wxAppId = appId;
            return this;
        }

        /**
         * Both spellings write the same wxAppId field.
         */
        public Builder setWxAppId(String appId) {
            return setWxAppid(appId);
        }

        public Builder setAdCount(int count) {
            adCount = count;
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            videoPolicy = policy;
            return this;
        }

        public Builder setNativeExpressWidth(int width) {
            nativeExpressWidth = width;
            return this;
        }

        public Builder setNativeExpressHegiht(int height) {
            nativeExpressHegiht = height;
            return this;
        }

        public Builder setUsePrivacyAndPermission(boolean use) {
            usePrivacyAndPermission = use;
            return this;
        }

        /**
         * Each call returns a new AdParams, so one Builder can produce several with different
         * later settings.
         */
        public AdParams build() {
            return new AdParams(this);
        }
    }
}
