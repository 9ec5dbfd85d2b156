package ad.core.base.state.shared;

/**
 * State the ad agents share: when the current full-screen ad began to show.
 */
public class SharedState {
    public static long timer;
}
