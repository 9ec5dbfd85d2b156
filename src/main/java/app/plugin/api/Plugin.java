package app.plugin.api;

import android.content.Context;

public interface Plugin {
    void init(Context context);
    boolean isEnabled();
}
