/*
 * Supplies a device identifier string, either from cached or stored values or by generating one
 * locally, and also requests a server-assigned id over HTTP. A singleton holds a timer task that
 * reposts itself once per second until the environment checker reports ready or the plugin's retry
 * limit is hit, then runs a DeviceIdTask. That task pulls the payload and package name from this
 * provider, which acts as its IdSource and PackageSource, and sends them with the shared response
 * handler. The handler checks the result code, parses and stores the server id, and notifies the
 * server id callback, or maps failures to negative error codes.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.util.Codec;
import com.vivo.mobilead.antifraud.util.StringHelper;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.report.FraudReporter;
import com.vivo.mobilead.antifraud.report.PluginInfo;
import com.vivo.mobilead.antifraud.common.PluginManager;
import com.vivo.mobilead.antifraud.common.config.RetryConfig;
import com.vivo.mobilead.antifraud.common.report.FailureReporter;
import com.vivo.mobilead.antifraud.env.EnvironmentChecker;
import com.vivo.mobilead.antifraud.net.HttpSender;
import com.vivo.mobilead.antifraud.net.RequestConfig;
import com.vivo.mobilead.antifraud.net.http.ResponseHandler;
import com.vivo.mobilead.antifraud.thread.HandlerManager;
import com.vivo.mobilead.antifraud.task.TimerTask;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import com.vivo.secboxsdk.strings.StringDecoder3;
import com.vivo.secboxsdk.strings.StringDecoder4;

public class DeviceIdProvider implements IdSource, PackageSource {
    /**
     * Codes passed to the server id callback's onError: ERR_NO_RESULT for failure codes 0 and 1,
     * ERR_SERVER for 2 and 3, and ERR_RETRY for any other code or for a success on a retrying
     * request.
     */
    private static final int ERR_NO_RESULT = -1;
    private static final int ERR_SERVER = -2;
    private static final int ERR_RETRY = -3;
    private static int ERR_UNKNOWN = -4;
    private static final String NO_VALUE = null;

    /**
     * Counts how often timerTask reposted itself while waiting for the environment; it is reset
     * before each request so that a later start gets the full retry budget.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    private TimerTask timerTask;
    private DeviceIdTask requestTask;
    private ResponseHandler responseHandler;

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which the JVM does
     * once, so only one provider exists and it is created on first use.
     */
    public static final class InstanceHolder {
        private static final DeviceIdProvider INSTANCE = new DeviceIdProvider();

        private InstanceHolder() {
        }

        public static DeviceIdProvider getInstance() {
            return INSTANCE;
        }
    }

    private DeviceIdProvider() {
        timerTask = new TimerTask(true, 1) {
            @Override
            public final void run() {
                try {
                    PluginInfo pluginInfo = PluginManager.getInstance().getPluginInfo();
                    // Reschedule itself while retries remain and the environment is not ready yet
                    if (pluginInfo != null && pluginInfo.getMaxRetryCount() > 0
                            && !EnvironmentChecker.isReady()
                            && retryCount.incrementAndGet() <= pluginInfo.getMaxRetryCount()) {
                        // Because && short-circuits, the counter only grows when plugin info
                        // exists, its limit is positive and the environment is not ready. With a
                        // limit of 3, runs with counts 1 to 3 repost after 1000 ms, and the run
                        // with count 4 falls through to the request.
                        HandlerManager.getInstance().postDelayed(this, 1, 1000L, false);
                        return;
                    }
                    // The counter is reset before executing, so the next startTask counts from
                    // zero.
                    retryCount.set(0);
                    requestTask.execute();
                } catch (Exception e) {
                    // empty catch
                }
            }
        };
        responseHandler = new ResponseHandler<Object>(true, 2) {
            @Override
            public final void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The code field is read with getInt, so a missing or non-numeric code throws
                    // and is swallowed, and no callback runs.
                    int code = json.getInt(StringDecoder4.decode(new byte[]{}, 210));
                    // Only 1100 counts as success; any other code is routed through onFailure with
                    // an empty response string.
                    if (code != 1100) {
                        onFailure("", code);
                        return;
                    }
                    // The request comes from the base handler; a success on a request marked
                    // retrying is reported as ERR_RETRY instead of being parsed.
                    if (request.retrying) {
                        VivoAntiFraud.getServerIdCallback().onError(ERR_RETRY);
                        return;
                    }
                    // A 1100 response with no usable id nested in it is still treated as a
                    // failure.
                    if (!parseResponse(json)) {
                        onFailure("", code);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public final boolean onFailure(String response, int resultCode) {
                // On 1902 the request body is regenerated for the next attempt
                if (resultCode == 1902) {
                    // The payload is regenerated only while another attempt remains. With
                    // maxRetries 3, indexes 0 and 1 regenerate the body, and index 2 does not.
                    if (request.retryIndex + 1 < request.maxRetries) {
                        int tid = VivoAntiFraud.option.isDeviceFlagEnabled() ? 1 : 0;
                        String payload = DeviceIdGenerator.getInstance().generate(tid);
                        request.body = payload.getBytes();
                    }
                }
                // The base handler decides whether this failure is final; only then is the body
                // reported and the code mapped. The same decision is returned to the caller.
                boolean classicHandle = super.onFailure(response, resultCode);
                if (classicHandle) {
                    FailureReporter.getInstance().report(new String(request.body), request.url);
                    int errType;
                    switch (resultCode) {
                        case 0:
                        case 1:
                            errType = ERR_NO_RESULT;
                            break;
                        case 2:
                        case 3:
                            errType = ERR_SERVER;
                            break;
                        default:
                            errType = ERR_RETRY;
                            break;
                    }
                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(errType);
                    }
                }
                return classicHandle;
            }
        };
        // The provider passes itself as both sources, so each run pulls a fresh payload from
        // getIdByFlags and the package name from the option.
        requestTask = new DeviceIdTask(this, this, true, 1, responseHandler, "");
    }

    public static DeviceIdProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns null for an empty path and substitutes a default base for an empty base. A path with
     * a given prefix is returned as it is, and a base with another prefix is simply concatenated.
     * Otherwise a scheme chosen by useHttps is put in front, and a base equal to the path is first
     * swapped for a constant.
     */
    public static String buildUrl(String baseUrl, String path, boolean useHttps) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = StringDecoder4.decode(new byte[]{}, 5);
        }
        if (path.startsWith(StringDecoder4.decode(new byte[]{}, 59))) {
            return path;
        }
        if (baseUrl.startsWith(StringDecoder4.decode(new byte[]{}, 212))) {
            return new StringBuilder().append(baseUrl).append(path).toString();
        }
        if (baseUrl.equals(path)) {
            baseUrl = StringDecoder4.decode(new byte[]{}, 109);
        }
        StringBuilder urlBuilder = useHttps ? new StringBuilder(StringDecoder4.decode(new byte[]{}, 125)) : new StringBuilder(StringDecoder3.decode(new byte[]{}, 175));
        return urlBuilder.append(baseUrl).append(path).toString();
    }

    /**
     * RetryConfig changes only when both keys hold non-negative numbers, because optInt's -1
     * default marks a missing or invalid key. So a partial config keeps the old settings.
     */
    private static void applyConfig(JSONObject json) {
        int maxRetry = json.optInt(StringDecoder4.decode(new byte[]{}, 142), -1);
        int retryInterval = json.optInt(StringDecoder4.decode(new byte[]{}, 210), -1);
        if (maxRetry >= 0 && retryInterval >= 0) {
            RetryConfig.getInstance().update(retryInterval, maxRetry);
        }
    }

    /**
     * Runs on a new thread so the caller is not blocked; because getDeviceId is synchronized,
     * concurrent requests are served one at a time.
     */
    public final void requestDeviceId(VivoAntiFraud.IDeviceIdCallback callback, boolean useHttps) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ret = getDeviceId();
                if (callback != null) {
                    callback.onSuccess(ret);
                }
            }
        }).start();
    }

    /**
     * Returns false when the nested object is missing or the id is empty, which makes onSuccess
     * fall through to onFailure.
     */
    public final boolean parseResponse(JSONObject json) {
        String id = null;
        try {
            JSONObject data = json.getJSONObject(StringHelper.decodeString(StringDecoder3.decode(new byte[]{}, 63)));
            id = data.optString(StringHelper.decodeString(StringDecoder4.decode(new byte[]{}, 141)));
            int retryCount = data.optInt(StringDecoder4.decode(new byte[]{}, 194), -1);
            int retryInterval = data.optInt(StringDecoder3.decode(new byte[]{}, 57), -1);
            // Retry settings follow the same rule as applyConfig: both values must be present and
            // non-negative.
            if (retryCount >= 0 && retryInterval >= 0) {
                RetryConfig.getInstance().update(retryInterval, retryCount);
            }
            if (TextUtils.isEmpty(id)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        try {
            // Once a non-empty id is found, the result is true even if saving or notifying throws.
            DeviceIdManager.getInstance().save(id);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                // Caching the id makes later getDeviceId calls return it first; this only happens
                // when a server id callback is registered.
                AppContextHolder.serverId = id;
                VivoAntiFraud.getServerIdCallback().onSuccess(new StringBuilder(StringDecoder4.decode(new byte[]{}, 150)).append(id).toString());
            }
            HandlerManager.releaseAll();
            return true;
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Tries the sources in order and returns the first non-empty one, each with its own prefix:
     * the in-memory server id, the package id, the stored generated id, then a freshly generated
     * id. If no id is available, an encoded error report is returned instead.
     */
    public synchronized final String getDeviceId() {
        if (!TextUtils.isEmpty(AppContextHolder.serverId)) {
            return new StringBuilder(StringDecoder4.decode(new byte[]{}, 20)).append(AppContextHolder.serverId).toString();
        }
        String packageId = DeviceIdManager.getInstance().getPackageId();
        if (!TextUtils.isEmpty(packageId)) {
            // The package id is cached as serverId, so the next call takes the first branch and
            // its prefix.
            AppContextHolder.serverId = packageId;
            return new StringBuilder(StringDecoder4.decode(new byte[]{}, 197)).append(AppContextHolder.serverId).toString();
        }
        String pid = DeviceIdGenerator.getInstance().getStoredId();
        if (!TextUtils.isEmpty(pid)) {
            return new StringBuilder(StringDecoder4.decode(new byte[]{}, 173)).append(pid).toString();
        }
        VivoAntiFraud.VivoOption initOpt = VivoAntiFraud.option;
        // Without options no id can be generated, so the result is an error report encoded with
        // Codec instead.
        if (initOpt == null) {
            String errmsg = StringHelper.decodeString(StringDecoder4.decode(new byte[]{}, 64));
            try {
                return new StringBuilder(StringDecoder4.decode(new byte[]{}, 41)).append(Codec.encode(FraudReporter.getInstance().buildErrorJson(new IllegalAccessException(errmsg)).getBytes())).toString();
            } catch (Exception e) {
                // If building or encoding the report throws, the message plus the exception text
                // goes out as Base64, so a string is still returned.
                return new StringBuilder(StringDecoder3.decode(new byte[]{}, 244)).append(Base64.encodeToString((errmsg + StringDecoder4.decode(new byte[]{}, 134) + e).getBytes(), Base64.DEFAULT)).toString();
            }
        }
        boolean switchToVivo = initOpt.isDeviceFlagEnabled();
        // Mode 1 when the device flag is enabled, else 0, which matches the regeneration in
        // onFailure.
        String meid = DeviceIdGenerator.getInstance().generate(switchToVivo ? 1 : 0);
        if (!TextUtils.isEmpty(meid)) {
            try {
                return new StringBuilder(StringDecoder4.decode(new byte[]{}, 133)).append(Codec.encode(meid.getBytes())).toString();
            } catch (Exception e) {
                try {
                    return new StringBuilder(StringDecoder4.decode(new byte[]{}, 47)).append(Codec.encode(FraudReporter.getInstance().buildErrorJson(e).getBytes())).toString();
                } catch (Exception ex) {
                    return new StringBuilder(StringDecoder3.decode(new byte[]{}, 54)).append(Base64.encodeToString(ex.toString().getBytes(), Base64.DEFAULT)).toString();
                }
            }
        }
        try {
            // Generation produced an empty id, so an IllegalStateException report is encoded in
            // its place.
            return new StringBuilder(StringDecoder3.decode(new byte[]{}, 38)).append(Codec.encode(FraudReporter.getInstance().buildErrorJson(new IllegalStateException()).getBytes())).toString();
        } catch (IOException e) {
            return new StringBuilder(StringDecoder4.decode(new byte[]{}, 74)).append(Base64.encodeToString(e.toString().getBytes(), Base64.DEFAULT)).toString();
        }
    }

    @Override
    public String getIdByFlags() {
        PluginInfo pluginInfo = PluginManager.getInstance().getPluginInfo();
        boolean xplugin = pluginInfo == null || pluginInfo.isExtendedIdEnabled();
        // bit 0: option flag, bit 1: plugin flag
        int flags = (xplugin ? 2 : 0) | (VivoAntiFraud.option.isDeviceFlagEnabled() ? 1 : 0);
        return DeviceIdGenerator.getInstance().generate(flags);
    }

    /**
     * Entry point for the server request: the timer waits for the environment and then executes
     * requestTask.
     */
    public final void startTask() {
        timerTask.start();
    }

    @Override
    public String getPackageName() {
        return VivoAntiFraud.option.getPackageName();
    }

    /**
     * Sends one id request per run, refreshing the payload and package name from its sources right
     * before building the request.
     */
    public static class DeviceIdTask {
        private String deviceId = null;
        private String pkgName = null;
        private PackageSource pkgSource = null;
        private IdSource owner;
        private String cacheKey;
        public int attemptCount;
        public boolean isEnabled;
        public ResponseHandler<?> callback = null;

        private static String BUILD_TYPE = "release";
        private static String BASE_PACKAGE = "com.vivo.mobilead.antifraud";
        private static String EMPTY_TAG = "";
        private static int DEFAULT_VERSION = -1;
        private static String DEFAULT_NAME = "";
        private static boolean IS_INITED = false;
        private static boolean IS_DEBUG = false;

        public DeviceIdTask() {
            // empty task
        }

        public DeviceIdTask(IdSource cb, PackageSource pkgCb, boolean switchFlag, int tryCount, ResponseHandler<?> doneCb, String prevId) {
            this.owner = cb;
            this.pkgSource = pkgCb;
            // isEnabled becomes the autoStop argument of the timer on execute, and attemptCount
            // its count.
            this.isEnabled = true;
            this.attemptCount = 1;
            this.callback = doneCb;
            this.cacheKey = prevId;
        }

        public final void execute() {
            runTask(isEnabled);
        }

        private void runTask(boolean autoStop) {
            // Nothing is sent and no handler method runs when the option disables requests.
            if (VivoAntiFraud.option.isRequestEnabled()) {
                new TimerTask(autoStop, attemptCount, false, 0L, false) {
                    @Override
                    public final void run() {
                        try {
                            if (owner != null) {
                                // The payload is fetched on every run so that each send carries
                                // the current flag settings.
                                deviceId = owner.getIdByFlags();
                            }
                            if (pkgSource != null) {
                                pkgName = pkgSource.getPackageName();
                            }
                            RequestConfig request = RequestConfig.create(pkgName, VivoAntiFraud.option.getAppId(), VivoAntiFraud.option.getAppVersion());
                            // When the payload contains a given marker string, the send flag is
                            // set.
                            boolean containsMarker = deviceId.contains(StringDecoder4.decode(new byte[]{}, 230));
                            HttpSender sender = new HttpSender();
                            // The payload is encoded with a named charset, and the outcome goes to
                            // the shared response handler.
                            sender.withConfig(request).send(deviceId.getBytes(StringDecoder3.decode(new byte[]{}, 118)), containsMarker, null, callback);
                        } catch (Exception e) {
                            // empty
                        }
                    }
                }.start();
            }
        }
    }
}
