/*
 * Builds a map of device, app, plugin and identifier fields and sends it through HttpRequester. A
 * lazily created singleton, bound to the application context, owns a background HandlerThread
 * whose Handler callers can fetch, and keeps a UUID cached in memory and persisted through
 * SdkSettings. report runs fillParams, which adds common fields and then calls fillDeviceIds,
 * before sending; fillDeviceIds can also be called alone on a map the caller has started. Every
 * key and both send targets come from StringDecoder and StringDecoder2 calls made at each use.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginCache;
import com.vivo.sdkplugin.data.PluginDetail;
import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.account.SdkSetup;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.ids.ExtendedIdInfo;
import com.vivo.unionsdk.ids.IdStore;
import com.vivo.unionsdk.network.HttpRequester;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import stringguard.runtime.core.decode.impl.StringDecoder;
import stringguard.runtime.core.decode.impl.StringDecoder2;

public class ReportHelper {
    private static ReportHelper instance;
    /**
     * Values that, when found under the key read first in fillDeviceIds, stop any identifiers from
     * being added to the map.
     */
    private static final List<String> excludedValues = new ArrayList<String>() {
        {
            add(StringDecoder.decode(new byte[]{}, 163));
            add(StringDecoder2.client(new byte[]{}, 94));
            add(StringDecoder.decode(new byte[]{}, 11));
            add(StringDecoder2.client(new byte[]{}, 218));
            add(StringDecoder.decode(new byte[]{}, 74));
            add(StringDecoder2.client(new byte[]{}, 36));
            add(StringDecoder.decode(new byte[]{}, 1));
            add(StringDecoder.decode(new byte[]{}, 91));
            add(StringDecoder2.client(new byte[]{}, 9));
            add(StringDecoder2.client(new byte[]{}, 252));
            add(StringDecoder2.client(new byte[]{}, 97));
            add(StringDecoder.decode(new byte[]{}, 97));
        }
    };
    /**
     * Memory copy of the UUID, filled by getUuid on first use and kept for the life of the
     * singleton.
     */
    private String cachedUuid;
    private Context appContext;
    private Handler handler;

    /**
     * The HandlerThread is started here and never quit, so its looper and the handler bound to it
     * live as long as the singleton.
     */
    private ReportHelper(Context context) {
        this.appContext = context;
        HandlerThread bgThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 114));
        bgThread.start();
        this.handler = new Handler(bgThread.getLooper());
    }

    /**
     * Synchronized so concurrent first calls create a single instance; only the first caller's
     * context is kept, reduced to its application context, and later context arguments are
     * ignored.
     */
    public static synchronized ReportHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ReportHelper(context.getApplicationContext());
        }
        return instance;
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * Fills params in place, then sends it; useSdk of 0 selects the first decoded target and any
     * other value the second.
     */
    public static void report(HashMap<String, String> params, Context context, int useSdk, String packageName, String pluginId, String channelFromPlugin, boolean reportChannel) {
        fillParams(params, context, useSdk, packageName, pluginId, channelFromPlugin, reportChannel);
        HttpRequester.sendRequest(useSdk == 0 ? StringDecoder.decode(new byte[]{}, 170) : StringDecoder.decode(new byte[]{}, 158), params, null, null);
    }

    /**
     * Checks the memory copy, then the value stored by SdkSettings (the assignment inside the
     * condition caches it), and only when both are empty generates a random UUID and saves it, so
     * later runs reuse it.
     */
    public String getUuid() {
        if (TextUtils.isEmpty(this.cachedUuid) && TextUtils.isEmpty(this.cachedUuid = SdkSettings.getInstance(this.appContext).getUuid())) {
            this.cachedUuid = UUID.randomUUID().toString();
            SdkSettings.getInstance(this.appContext).saveUuid(this.cachedUuid);
        }
        return this.cachedUuid;
    }

    private static void fillParams(HashMap<String, String> params, Context context, int useSdk, String packageName, String pluginId, String channelFromPlugin, boolean reportChannel) {
        if (params == null) {
            params = new HashMap<>();
        }
        // With no plugin id given, the plugin registered for packageName supplies both id and
        // channel; if there is none, PluginCache's current package is used as the id and
        // channelFromPlugin stays as passed.
        if (TextUtils.isEmpty(pluginId)) {
            PluginDetail plugin = PluginCache.getInstance().getPluginByPackage(packageName);
            if (plugin != null) {
                pluginId = plugin.getEffectiveId();
                channelFromPlugin = plugin.getChannel();
            } else {
                pluginId = PluginCache.getInstance().getCurrentPackage();
            }
        }
        String product = Device.getProductName();
        params.put(StringDecoder.decode(new byte[]{}, 194), product);
        String uuid = getInstance(context).getUuid();
        params.put(StringDecoder2.client(new byte[]{}, 159), uuid);
        String time = String.valueOf(System.currentTimeMillis());
        params.put(StringDecoder.decode(new byte[]{}, 49), time);
        String time2 = StringDecoder.decode(new byte[]{}, 89);
        // A failure building or formatting the date is logged and that field is left out instead
        // of aborting the report.
        try {
            Date date = new Date(System.currentTimeMillis());
            params.put(time2, String.valueOf(date));
        } catch (Throwable throwable) {
            String s = throwable.toString();
            LOG.i(StringDecoder2.client(new byte[]{}, 182), s);
        }
        String fullVer = Helpers.formatPackageVersion(context);
        params.put(StringDecoder2.client(new byte[]{}, 102), fullVer);
        String status = String.valueOf(useSdk);
        params.put(StringDecoder2.client(new byte[]{}, 215), status);
        params.put(StringDecoder.decode(new byte[]{}, 60), packageName);
        params.put(StringDecoder.decode(new byte[]{}, 154), StringDecoder2.client(new byte[]{}, 1));
        params.put(StringDecoder.decode(new byte[]{}, 205), pluginId);
        params.put(StringDecoder.decode(new byte[]{}, 143), channelFromPlugin);
        // The version code of the package named by the decoded argument is added only while
        // SdkSetup is enabled; the empty-string concatenation turns it into text.
        if (SdkSetup.getInstance().isEnabled()) {
            String versionCode = "" + Helpers.getAppVersionCode(context, StringDecoder2.client(new byte[]{}, 190));
            params.put(StringDecoder.decode(new byte[]{}, 243), versionCode);
        }
        String sysVersion = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecoder2.client(new byte[]{}, 221), sysVersion);
        String sdkVersion = StringDecoder.decode(new byte[]{}, 201) + DynamicClient.getInstance().getVersionName();
        params.put(StringDecoder2.client(new byte[]{}, 200), sdkVersion);
        // ChannelInfoManager's channel is added only when reportChannel is true, alongside the
        // plugin channel put above.
        if (reportChannel) {
            String channel = ChannelInfoManager.getInstance().getChannel();
            params.put(StringDecoder2.client(new byte[]{}, 96), channel);
        }
        fillDeviceIds(params, context);
    }

    /**
     * Adds device identifiers to the map in place, reading two fields it may already hold. If the
     * first holds one of excludedValues nothing is added. Otherwise identifiers are added when
     * that field differs from both decoded markers or the second field is non-empty; when neither
     * holds, only a log line is written.
     */
    public static void fillDeviceIds(HashMap<String, String> params, Context context) {
        String deviceOuid;
        String deviceOuid2 = params.get(StringDecoder.decode(new byte[]{}, 235));
        if (!TextUtils.isEmpty(deviceOuid2) && excludedValues.contains(deviceOuid2)) {
            LOG.i(StringDecoder2.client(new byte[]{}, 211), StringDecoder2.client(new byte[]{}, 192));
            return;
        }
        String vaid = params.get(StringDecoder2.client(new byte[]{}, 6));
        if (!TextUtils.equals(deviceOuid2, StringDecoder.decode(new byte[]{}, 152)) && !TextUtils.equals(deviceOuid2, StringDecoder2.client(new byte[]{}, 71)) || !TextUtils.isEmpty(vaid)) {
            // Identifier lookup runs only on API 28 and above; on older releases this block adds
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                IdInfo idsInfo = Device.getDeviceAvalidIds(context);
                if (idsInfo != null) {
                    params.put(StringDecoder2.client(new byte[]{}, 97), idsInfo.getVaid());
                    // Only the ExtendedIdInfo subtype carries an ouid; for a plain IdInfo, or an
                    // empty ouid, the value saved in IdStore is used, defaulting to an empty
                    // string.
                    if (idsInfo instanceof ExtendedIdInfo) {
                        deviceOuid = ((ExtendedIdInfo) idsInfo).getOuid();
                    } else {
                        deviceOuid = "";
                    }
                    if (TextUtils.isEmpty(deviceOuid)) {
                        deviceOuid = new IdStore(context).getString(StringDecoder2.client(new byte[]{}, 92), "");
                    }
                    params.put(StringDecoder.decode(new byte[]{}, 9), deviceOuid);
                } else {
                    params.put(StringDecoder.decode(new byte[]{}, 237), "");
                    params.put(StringDecoder2.client(new byte[]{}, 64), "");
                }
            }
            // IMEI is added only below API 29 and only when a boolean in the default shared
            // preferences is true; it defaults to false.
            if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecoder2.client(new byte[]{}, 243), false) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                String imei = Device.getImei(context);
                params.put(StringDecoder.decode(new byte[]{}, 194), imei);
            }
            return;
        }
        LOG.i(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 32));
    }
}
