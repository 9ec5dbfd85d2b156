/*
 * Holds two flags, fetch and log, built through a mutable builder whose public fields start with
 * every feature on except fetching. The builder's static getters read its fields. The constructor
 * copies fetch and log through them and reads the other four without keeping them.
 */
package app.core.sdk.init.bootstrap;

public final class StatsConfig {

    public final boolean fetchEnabled;

    public final boolean logEnabled;

    public static final class ConfigBuilder {

        public boolean sendEnabled;
        public boolean statsEnabled;

        public boolean reportEnabled;

        public boolean crashEnabled;

        public boolean logEnabled;

        public boolean fetchEnabled;

        /**
         * Defaults are fetch off and report, crash, send, stats and log on. Only stats, report and
         * fetch have chained setters; the rest change only by writing the public fields.
         */
        public ConfigBuilder() {
            fetchEnabled = false;
            reportEnabled = true;
            crashEnabled = true;
            sendEnabled = true;
            statsEnabled = true;
            logEnabled = true;
        }

        /**
         * These getters are static and take the builder, which is how the StatsConfig constructor
         * reads it.
         */
        public static boolean isLogEnabled(ConfigBuilder builder) {
            return builder.logEnabled;
        }

        public static boolean isCrashEnabled(ConfigBuilder builder) {
            return builder.crashEnabled;
        }

        public static boolean isSendEnabled(ConfigBuilder builder) {
            return builder.sendEnabled;
        }

        public static boolean isFetchEnabled(ConfigBuilder builder) {
            return builder.fetchEnabled;
        }

        public static boolean isStatsEnabled(ConfigBuilder builder) {
            return builder.statsEnabled;
        }

        public static boolean isReportEnabled(ConfigBuilder builder) {
            return builder.reportEnabled;
        }

        public ConfigBuilder disableStats() {
            statsEnabled = false;
            return this;
        }

        public ConfigBuilder disableReport() {
            reportEnabled = false;
            return this;
        }

        public ConfigBuilder setFetchEnabled(boolean fetchEnabled) {
            this.fetchEnabled = fetchEnabled;
            return this;
        }

        /**
         * Each call makes a new StatsConfig holding the builder's current fetch and log values, so
         * later builder changes do not reach configs already built.
         */
        public StatsConfig build() {
            return new StatsConfig(this);
        }
    }

    public StatsConfig(ConfigBuilder builder) {
        fetchEnabled = ConfigBuilder.isFetchEnabled(builder);
        ConfigBuilder.isReportEnabled(builder);
        ConfigBuilder.isCrashEnabled(builder);
        ConfigBuilder.isSendEnabled(builder);
        ConfigBuilder.isStatsEnabled(builder);
        logEnabled = ConfigBuilder.isLogEnabled(builder);
    }

    public boolean isFetchEnabled() {
        return fetchEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }


}
