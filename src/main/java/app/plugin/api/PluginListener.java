package app.plugin.api;

import app.plugin.callback.PluginEventListener;

public interface PluginListener extends PluginBase {
    void setListener(PluginEventListener listener);
}
