/*
 * Declares the base type for startup steps that run init and reInit with a context, each step
 * tracking two flags.
 */
package app.bootstrap;

import android.content.Context;

public abstract class BaseInitializer {
    public boolean isExecInit;
    public boolean isExecReInit;

    public abstract void init(Context context);

    public abstract void reInit(Context context);
}
