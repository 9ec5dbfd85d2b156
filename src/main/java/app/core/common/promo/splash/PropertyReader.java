package app.core.common.promo.splash;

import app.cache.CacheFacade;

/**
 * Reads a property of the app's config by name (null when the config holds none).
 */
public class PropertyReader {

    private static final PropertyReader INSTANCE = new PropertyReader();

    public static PropertyReader getInstance() {
        return INSTANCE;
    }

    public String getProperty(String name) {
        return CacheFacade.getCache().get(name);
    }
}
