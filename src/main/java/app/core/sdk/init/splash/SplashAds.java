package app.core.sdk.init.splash;

/**
 * The splash ads' shared state; the pay quota also turns on while it is ready.
 */
public final class SplashAds {

    private static final State STATE = new State();

    public static State getState() {
        return STATE;
    }

    public static final class State {
        private volatile boolean ready;

        public boolean isReady() {
            return ready;
        }

        public void setReady(boolean ready) {
            this.ready = ready;
        }
    }
}
