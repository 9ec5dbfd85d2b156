/*
 * Holds the request settings of a native ad, built only through Builder. The position id is fixed
 * in the Builder's constructor; the other values are optional. When unset, adCount is 1,
 * floorPrice is -1, wxAppId is null and usePrivacyAndPermission is false. No value is
 * range-checked, so an adCount of 0 or a null position id passes through as given.
 */
package com.vivo.mobilead.nativead;

/**
 * What the media asks a self-rendered native ad for: the position and how many ads.
 */
public class NativeAdParams {
    private final String positionId;
    private final int adCount;
    private final int floorPrice;
    private final String wxAppId;
    private final boolean usePrivacyAndPermission;

    private NativeAdParams(Builder builder) {
        positionId = builder.positionId;
        adCount = builder.adCount;
        floorPrice = builder.floorPrice;
        wxAppId = builder.wxAppId;
        usePrivacyAndPermission = builder.usePrivacyAndPermission;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    /**
     * Returns usePrivacyAndPermission; the getter's name differs from the field's.
     */
    public boolean getmIsUsePrivacyAndPermission() {
        return usePrivacyAndPermission;
    }

    public static class Builder {
        private final String positionId;
        private int adCount = 1;
        /**
         * -1 when the media never sets a floor price.
         */
        private int floorPrice = -1;
        private String wxAppId;
        private boolean usePrivacyAndPermission;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder setUsePrivacyAndPermission(boolean use) {
            this.usePrivacyAndPermission = use;
            return this;
        }

        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}
