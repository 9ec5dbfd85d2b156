/*
 * Builds a holder around an ad view. A Builder collects the view plus size, margin, gap and
 * duration values through chained setters, and build() passes the builder to the holder's
 * constructor. The holder reads the builder through the builder's static accessors and keeps only
 * the view, which getView returns. Builder fields are public and mutable, so values can also be
 * set directly before build().
 */
package app.ad.view.card;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

/**
 * Holds an ad view built by {@link Builder}.
 */
public class AdViewHolder {

    /**
     * Set once in the constructor from the builder; it is public, so callers may replace it, and
     * getView returns whatever it holds at that moment.
     */
    public View view;

    /**
     * Reads each builder value through the static accessors in turn; only the view result is
     * assigned, so the holder's state is just that view.
     */
    public AdViewHolder(@NonNull Builder builder) {
        Builder.getFlags(builder);
        Builder.getVerticalGap(builder);
        Builder.getDuration(builder);
        Builder.getWidth(builder);
        Builder.getTopMargin(builder);
        Builder.getLeftMargin(builder);
        Builder.getHeight(builder);
        Builder.getRightMargin(builder);
        view = Builder.getView(builder);
    }

    public View getView() {
        return view;
    }

    /**
     * Builder of AdViewHolder
     */
    public static final class Builder {
        /**
         * Final and set to 0 in the Builder constructor with no setter, so every built holder sees
         * flags of 0.
         */
        public final int flags;
        public int duration;
        public View view;
        public int verticalGap;
        public int height;
        public int width;
        public int topMargin;
        public int leftMargin;
        /**
         * Has no chained setter; it stays 0 unless the public field is assigned directly.
         */
        public int rightMargin;

        /**
         * init view
         * @param view ad view
         */
        public Builder(View view) {
            Collections.emptyMap();
            this.flags = 0;
            // Stored as given, so a null view yields a holder whose getView returns null.
            this.view = view;
        }

        /**
         * The static accessors take the builder explicitly and return each field as it stands, so
         * values changed after one build() show up in the next.
         */
        public static int getRightMargin(Builder builder) {
            return builder.rightMargin;
        }

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        public static int getTopMargin(Builder builder) {
            return builder.topMargin;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static int getVerticalGap(Builder builder) {
            return builder.verticalGap;
        }

        public static int getDuration(Builder builder) {
            return builder.duration;
        }

        public static int getFlags(Builder builder) {
            return builder.flags;
        }

        public static int getLeftMargin(Builder builder) {
            return builder.leftMargin;
        }

        /**
         * vertical margin
         * @param gap margin
         * @return builder
         */
        @NonNull
        public final Builder setVerticalGap(int gap) {
            // Each setter returns this so calls chain, e.g. new
            // Builder(v).setWidth(300).setHeight(200).build(); calling the same setter again
            // overwrites the earlier value.
            this.verticalGap = gap;
            return this;
        }

        /**
         * set view height
         * @param height height
         * @return builder
         */
        @NonNull
        public final Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * set view width
         * @param width width
         * @return builder
         */
        @NonNull
        public final Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * set margin top
         * @param topMargin margin top
         * @return builder
         */
        @NonNull
        public final Builder setTopMargin(int topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        /**
         * set margin left
         * @param leftMargin margin left
         * @return builder
         */
        @NonNull
        public final Builder setLeftMargin(int leftMargin) {
            this.leftMargin = leftMargin;
            return this;
        }

        /**
         * set duration
         * @param duration duration
         * @return builder
         */
        @NonNull
        public final Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * build
         * @return AdViewHolder
         */
        @NonNull
        public final AdViewHolder build() {
            // Each call makes a new holder from the builder's current view, so one builder can
            // yield several holders sharing that view.
            return new AdViewHolder(this);
        }
    }
}
