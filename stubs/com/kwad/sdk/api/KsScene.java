// Stand-in for Kuaishou's KsScene: the position an ad is asked for.
package com.kwad.sdk.api;

/**
 * Only the position id can be read back; the bid response is only stored.
 */
public class KsScene {
    private final long posId;
    private String bidResponse;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder setBidResponseV2(String bidResponse) {
            scene.bidResponse = bidResponse;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
