/*
 * Abstract base for modules set up with the Application, returning a boolean result.
 */
package app.net.http;

import android.app.Application;

public abstract class ModulePlugin {

    public abstract boolean init(Application app);
}
