/*
 * Base for startup tasks; init reports whether to keep the task.
 */
package app.startup;

import android.content.Context;

public abstract class Initializer {


    public abstract boolean init(Context context);


}
