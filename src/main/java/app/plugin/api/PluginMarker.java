package app.plugin.api;

public interface PluginMarker {
}
