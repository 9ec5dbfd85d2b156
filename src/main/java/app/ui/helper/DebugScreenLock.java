package app.ui.helper;

/**
 * Whether the debug screen's password was entered in this run.
 */
public final class DebugScreenLock {

    public static boolean unlocked;
}
