package app.core.base.common.config;

import app.cache.CacheFacade;

/**
 * Launch settings of the app's config.
 */
public class LaunchConfig {

    private static final LaunchConfig INSTANCE = new LaunchConfig();

    public static LaunchConfig getInstance() {
        return INSTANCE;
    }

    // The activity that the exit path names, "" when the config names none.
    public String getExitActivityName() {
        String name = CacheFacade.getCache().get("exit_activity");
        return name == null ? "" : name;
    }
}
