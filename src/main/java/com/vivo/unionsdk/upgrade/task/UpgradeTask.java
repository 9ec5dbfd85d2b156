/*
 * Starts the plugin upgrade flow. checkUpgrade asks UpgradeRequest for a newer plugin, and
 * UpgradeResultCallback passes an accepted PluginInfo through dispatch to
 * PluginInstaller.fetchAndInstall, but only while Wi-Fi is connected. A result that arrives off
 * Wi-Fi is dropped, and this code does not retry it.
 */
package com.vivo.unionsdk.upgrade.task;

import android.content.Context;

import com.vivo.unionsdk.dynamic.install.PluginInstaller;
import com.vivo.unionsdk.dynamic.install.UpgradeRequest;
import com.vivo.unionsdk.upgrade.info.task.plugin.PluginInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import encrypted.strings.runtime.codec.decode.StringDecoder;
import encrypted.strings.runtime.codec.decode.StringDecoder2;

public class UpgradeTask {

    static class UpgradeResultCallback implements UpgradeRequest.UpgradeCallback {
        final Context context;

        UpgradeResultCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onResult(PluginInfo info) {
            // A null result is logged and ignored.
            if (info == null) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 133), StringDecoder2.decode(new byte[]{}, 114));
                return;
            }
            LOG.d(StringDecoder2.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 149) + info.packageName);
            // Plugins are only fetched over Wi-Fi
            if (NetworkUnit.isWifiConnected(this.context)) {
                LOG.d(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 168));
                UpgradeTask.dispatch(this.context, info);
            }
        }
    }

    /**
     * Unlike the callback path, dispatch does no Wi-Fi check, so direct callers install on any
     * network.
     */
    public static void dispatch(Context context, PluginInfo pluginInfo) {
        dispatchInternal(context, pluginInfo);
    }

    private static void dispatchInternal(final Context context, final PluginInfo pluginInfo) {
        PluginInstaller.fetchAndInstall(context, pluginInfo);
    }

    /**
     * The context is kept by the callback for the later Wi-Fi check and install.
     */
    public static void checkUpgrade(Context context) {
        UpgradeRequest.requestUpgrade(context, new UpgradeResultCallback(context));
    }
}
