// Stand-in for GDT's VideoOption: how an ad's video plays (muted, user control, auto-play policy).
package com.qq.e.ads.cfg;

/**
 * The options are only held, since nothing reads them back; muted play defaults to on, and the
 * other two options default to false and zero.
 */
public class VideoOption {
    private final boolean autoPlayMuted;
    private final boolean enableUserControl;
    private final int autoPlayPolicy;

    private VideoOption(Builder builder) {
        autoPlayMuted = builder.autoPlayMuted;
        enableUserControl = builder.enableUserControl;
        autoPlayPolicy = builder.autoPlayPolicy;
    }

    public static class Builder {
        private boolean autoPlayMuted = true;
        private boolean enableUserControl;
        private int autoPlayPolicy;

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            enableUserControl = enable;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
