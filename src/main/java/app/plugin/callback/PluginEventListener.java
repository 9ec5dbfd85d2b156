package app.plugin.callback;

/**
 * The listener a plug-in is given through PluginListener.setListener.
 */
public interface PluginEventListener {
}
