/*
 * Holds the media's settings, which only Builder can create. build copies the builder's current
 * values, so later builder calls do not change a config already built. When unset, mediaId and
 * customController are null and debug is false.
 */
package com.vivo.mobilead.model;

/**
 * The media's SDK settings: its media id, debug mode and privacy controller.
 */
public class VAdConfig {
    private String mediaId;
    private boolean debug;
    private VCustomController customController;

    /**
     * Private, so every instance comes from Builder.build.
     */
    private VAdConfig(Builder builder) {
        mediaId = builder.mediaId;
        debug = builder.debug;
        customController = builder.customController;
    }

    public String getMediaId() {
        return mediaId;
    }

    public boolean isDebug() {
        return debug;
    }

    public VCustomController getCustomController() {
        return customController;
    }

    public static class Builder {
        private String mediaId;
        private boolean debug;
        private VCustomController customController;

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setCustomController(VCustomController customController) {
            this.customController = customController;
            return this;
        }

        public VAdConfig build() {
            return new VAdConfig(this);
        }
    }
}
