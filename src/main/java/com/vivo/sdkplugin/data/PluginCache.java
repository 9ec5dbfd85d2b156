/*
 * Process-wide registry that maps a package name to a plugin token and a token to its
 * PluginDetail, so a lookup by package goes through both maps. init must run before register,
 * because register reads the stored application context, and only the context from the first init
 * is kept. register accepts only the host application's own package, and removePackage drops only
 * the package mapping.
 */
package com.vivo.sdkplugin.data;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import shield.strings.runtime.codec.decoder.StringDecoder;
import shield.strings.runtime.codec.decoder.StringDecoder2;

public class PluginCache {
    /**
     * getInstance creates this lazily, and because that method is synchronized, concurrent first
     * calls cannot build two caches.
     */
    private static PluginCache instance;

    private HashMap<String, PluginDetail> pluginsByKey;
    private HashMap<String, String> packageKeys;
    private Context context;
    private String currentPackage;

    private PluginCache() {
        packageKeys = new HashMap<String, String>();
        pluginsByKey = new HashMap<String, PluginDetail>();
    }

    public synchronized static PluginCache getInstance() {
        if (instance == null) {
            instance = new PluginCache();
        }
        return instance;
    }

    public PluginDetail getPluginByKey(String key) {
        return pluginsByKey.get(key);
    }

    public void setCurrentPackage(String currentPackage) {
        this.currentPackage = currentPackage;
    }

    public String getCurrentPackage() {
        return currentPackage;
    }

    public void init(Context context) {
        if (this.context != null) {
            return;
        }
        // The application context is stored instead of the caller's, so the cache does not keep an
        // activity or service alive for the whole process.
        this.context = context.getApplicationContext();
    }

    public void register(String packageName, PluginDetail plugin, PluginDetail parentPlugin) {
        LOG.i(StringDecoder2.client(new byte[]{}, 210),  StringDecoder2.client(new byte[]{}, 206) + packageName + StringDecoder.decode(new byte[]{}, 161) + context.getPackageName());
        if (!context.getPackageName().equals(packageName)) {
            return;
        }

        // The plugin and its parent are both stored under their tokens inside one lock. This lets
        // PluginInfo.resolveName and resolveLabel later find the parent by looking up parentId.
        synchronized (pluginsByKey) {
            pluginsByKey.put(plugin.getToken(), plugin);
            if (parentPlugin != null) {
                pluginsByKey.put(parentPlugin.getToken(), parentPlugin);
            }
        }
        packageKeys.put(packageName, plugin.getToken());
    }

    public void removePackage(String packageName, int userId) {
        // Entries in pluginsByKey are kept, so the plugin can still be reached through
        // getPluginByKey afterwards.
        packageKeys.remove(packageName);
    }

    public PluginDetail getPluginByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        if (packageKeys.size() <= 0) {
            return null;
        }

        String key = packageKeys.get(packageName);
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        return pluginsByKey.get(key);
    }
}
