/*
 * Asks a server whether a newer plugin exists and hands the answer to the caller's UpgradeCallback
 * only when it passes local checks. requestUpgrade builds the request parameters from device data
 * and the cached plugin version, then passes them to HttpRequester. It also passes
 * PluginInfoParser, which turns the reply JSON into a PluginInfo, and UpgradeLoadCallback, which
 * decides whether to deliver it. The cached UpgradeInfo is read once and shared by the request and
 * the later version check, so both use the same snapshot. Rejected replies and load failures are
 * only logged, and the UpgradeCallback is not called for them.
 */
package com.vivo.unionsdk.dynamic.install;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.network.HttpRequester;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.upgrade.info.PluginStore;
import com.vivo.unionsdk.upgrade.info.UpgradeInfo;
import com.vivo.unionsdk.upgrade.info.task.plugin.PluginInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

import encrypted.strings.runtime.codec.decode.StringDecoder;
import encrypted.strings.runtime.codec.decode.StringDecoder2;

public class UpgradeRequest {

    /**
     * Keeps the cached UpgradeInfo captured when the request was built, so the reply is compared
     * against the version that was actually sent.
     */
    static class UpgradeLoadCallback implements DataLoadCallback {
        final Context context;
        final UpgradeCallback upgradeCallback;
        final UpgradeInfo upgradeInfoLocal;

        UpgradeLoadCallback(UpgradeInfo upgradeInfo, Context context, UpgradeCallback upgradeCallback) {
            this.upgradeInfoLocal = upgradeInfo;
            this.context = context;
            this.upgradeCallback = upgradeCallback;
        }

        @Override
        public void onDataLoadSucceeded(DataResponse response) {
            // The cast holds because requestUpgrade always pairs this callback with
            // PluginInfoParser, whose parseData only returns PluginInfo objects.
            PluginInfo pluginInfo = (PluginInfo) response;
            // With no cached info, any reply passes this check; otherwise the reply must be
            // strictly newer, e.g. cached 5 and reply 5 is rejected, while reply 6 goes on.
            if (this.upgradeInfoLocal == null || this.upgradeInfoLocal.versionCode < pluginInfo.versionCode) {
                // Exclusion is checked before availability, so an excluded package is dropped even
                // when the server marks it available.
                if (PluginStore.getInstance(this.context).isExcluded(pluginInfo.packageName)) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 99) + pluginInfo.packageName);
                } else if (pluginInfo.available) {
                    // This is the only branch that calls the UpgradeCallback, so it fires at most
                    // once per load.
                    this.upgradeCallback.onResult(pluginInfo);
                } else {
                    LOG.d(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 219));
                }
            } else {
                LOG.d(StringDecoder2.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 164));
            }
        }

        @Override
        public void onDataLoadFailed(LoadError error) {
            // The caller gets no call on failure; upgradeCallback is simply never invoked.
            LOG.e(StringDecoder2.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 10));
        }
    }

    static class PluginInfoParser extends DataParser {
        PluginInfoParser() {
        }

        @Override
        public DataResponse parseData(JSONObject jsonObj) {
            PluginInfo pluginInfo = new PluginInfo();
            // A missing body gives an unavailable PluginInfo instead of null.
            // UpgradeLoadCallback's checks then keep it from ever reaching the UpgradeCallback.
            if (jsonObj == null) {
                pluginInfo.available = false;
                return pluginInfo;
            }
            pluginInfo.available = JsonParser.getBoolean(jsonObj, StringDecoder.decode(new byte[]{}, 206));
            pluginInfo.packageName = JsonParser.getString(jsonObj, StringDecoder2.decode(new byte[]{}, 49));
            pluginInfo.versionCode = JsonParser.getInt(jsonObj, StringDecoder2.decode(new byte[]{}, 209));
            pluginInfo.versionName = JsonParser.getString(jsonObj, StringDecoder.decode(new byte[]{}, 178));
            // Read but not kept
            JsonParser.getLong(jsonObj, StringDecoder.decode(new byte[]{}, 207));
            pluginInfo.downloadUrl = JsonParser.getString(jsonObj, StringDecoder2.decode(new byte[]{}, 66));
            return pluginInfo;
        }
    }

    public interface UpgradeCallback {
        void onResult(PluginInfo pluginInfo);
    }

    /**
     * Results reach upgradeCallback only through UpgradeLoadCallback, and only when a reply is
     * newer, not excluded and available.
     */
    public static void requestUpgrade(Context context, UpgradeCallback upgradeCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, 149), ReportHelper.getInstance(context).getUuid());
        map.put(StringDecoder2.decode(new byte[]{}, 235), Device.getProductName());
        map.put(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 12));
        map.put(StringDecoder.decode(new byte[]{}, 9), Build.VERSION.RELEASE);
        map.put(StringDecoder.decode(new byte[]{}, 234), String.valueOf(Build.VERSION.SDK_INT));
        map.put(StringDecoder.decode(new byte[]{}, 139), NetworkUnit.getConnectionType(context));
        map.put(StringDecoder2.decode(new byte[]{}, 103), String.valueOf(4771));
        // Read once here; the same object feeds the version parameter below and the comparison in
        // UpgradeLoadCallback.
        UpgradeInfo upgradeInfoLocal = PluginStore.getInstance(context).getCachedUpgradeInfo();
        // With no cache the version is sent as 0, e.g. cached versionCode 12 is sent as "12" and a
        // missing cache as "0".
        map.put(StringDecoder2.decode(new byte[]{}, 80), String.valueOf(upgradeInfoLocal != null ? upgradeInfoLocal.versionCode : 0L));
        HttpRequester.request(StringDecoder2.decode(new byte[]{}, 97), map, new UpgradeLoadCallback(upgradeInfoLocal, context, upgradeCallback), new PluginInfoParser());
    }
}
