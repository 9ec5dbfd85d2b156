package com.vivo.sdkplugin.handler;

// One check of the authentication chain; it calls chain.proceed() when it passes.
public interface PluginHandler {
    void handle(Chain chain);
}
