// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) AdSlot: what an ad request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private int adCount = 1;
    private String bid;

    public String getCodeId() {
        return codeId;
    }



    /**
     * Only the code ID, ad count and bid are kept; every other setter just returns the builder,
     * while Pangle's builder stores them all.
     */
    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setIsAutoPlay(boolean autoPlay) {
            return this;
        }

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder withBid(String bid) {
            slot.bid = bid;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
