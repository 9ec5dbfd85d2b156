package app.ui.helper;

/**
 * Whether the debug screen's password was entered in this run.
 */
public final class ViewHelper {

    public static boolean unlocked;
}
