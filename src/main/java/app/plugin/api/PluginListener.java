package app.plugin.api;

import app.plugin.callback.PluginEventListener;

public interface PluginListener extends PluginMarker {
    void setListener(PluginEventListener listener);
}
