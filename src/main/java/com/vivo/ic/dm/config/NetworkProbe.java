/*
 * Checks whether the current network actually reaches the internet by requesting a configured
 * probe URL and judging the reply. One lazily created instance exists per mode: 1 for the default
 * instance and 2 for the second. startProbe runs isNetworkUsable, inline or on a worker thread,
 * then stores the result in the volatile state and the network id in lastSsid under lock and calls
 * notifyAll so that isConnected, which waits on that lock, wakes up. probeNetwork drives a loop of
 * connections: handleResponse judges each reply, and handleRedirect moves it to the next URL by
 * throwing RedirectException. The network is identified by its Wi-Fi SSID, or by the SIM operator
 * digits when there is no SSID.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.assets.config.Logger;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import runtime.guard.text.codec.impl.StringDecoder;
import runtime.guard.text.codec.impl.StringDecoder2;

public class NetworkProbe {

    private static final int TIMEOUT_MS = 6000;
    private static final int MAX_ATTEMPTS = 3;

    public static final int MAX_REDIRECTS = 7;

    /**
     * Each entry is compiled case-insensitively (flag 2) and searched in the body of a 200 or 204
     * reply, and the first hit makes the network count as usable.
     */
    private static final String[] PATTERNS = {};

    public static final String CONFIG_KEY = StringDecoder.decode(new byte[]{}, 200);

    private static final String USER_AGENT_KEY = StringDecoder.decode(new byte[]{}, 249);

    private static final int MAX_PROBE_COUNT = 6;

    /**
     * Shares the value 0 with STATE_UNSET, and state never returns to 0 once a probe starts, so
     * checkIfIdle starts a probe only before this instance's first probe.
     */
    public static final int STATE_IDLE = 0;
    private static final int STATE_UNSET = 0;
    /**
     * startProbe sets RUNNING before the work runs, and the runnable then replaces it with FAILED
     * or SUCCEEDED while holding lock.
     */
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCEEDED = 3;
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 33);
    /**
     * Each field is created once by its getter, with mode 1 for this one and mode 2 for
     * secondInstance.
     */
    private static NetworkProbe instance = null;
    private static NetworkProbe secondInstance = null;
    /**
     * The probe runnable calls notifyAll on this monitor after storing a result, and isConnected
     * waits on it for that result.
     */
    private final Object lock = new Object();
    // null until resolved from the configuration; empty means probing is disabled and the network is reported unusable
    public String probeUrl = null;
    /**
     * Volatile so that isConnected, checkIfIdle and startProbe see the worker's latest write
     * without holding lock.
     */
    private volatile int state = STATE_UNSET;
    /**
     * The network id from getNetworkId, read when the last probe finished; isConnected compares it
     * with the current id to decide whether a cached failure still applies.
     */
    private String lastSsid = null;
    /**
     * Passed to isNetworkUsable as its type and on to ConnectionFactory. Type 2 skips the check of
     * the active network.
     */
    private int mode;

    private NetworkProbe(int mode) {
        this.mode = mode;
        // The property is read by reflection with a default. Any value other than one fixed string
        // presets probeUrl, so isNetworkUsable never consults the configuration.
        String parameter = getSystemProperty(StringDecoder.decode(new byte[]{}, 201),
                StringDecoder.decode(new byte[]{}, 93));
        if (!parameter.equals(StringDecoder2.decode(new byte[]{}, 236))) {
            probeUrl = StringDecoder.decode(new byte[]{}, 107);
        }
    }

    public void checkIfIdle(Context context) {
        if (state == STATE_IDLE) {
            startProbe(context);
        }
    }

    /**
     * Returns false until the download manager reports it is initialised. A failure is reused
     * without a new probe only when the network id is unchanged; in every other case, including an
     * earlier success, a fresh probe runs.
     */
    public boolean isConnected(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }
        String networkId = getNetworkId(context);
        // Example: same SSID and last state SUCCEEDED makes the condition true because state !=
        // FAILED, so the network is probed again rather than trusted.
        if (lastSsid == null || !lastSsid.equals(networkId) || state != STATE_FAILED) {
            // Off the main thread this call probes inline, so state already holds a result when
            // the lock is taken below.
            startProbe(context);
            synchronized (lock) {
                // The check runs under the same lock the worker uses to store its result and
                // notify, so a notification can't slip in between this test and wait.
                if (state != STATE_FAILED && state != STATE_SUCCEEDED) {
                    try {
                        // One connect timeout alone is 6 s, so a slow probe can outlast this wait.
                        // state then remains RUNNING and the method returns false while the probe
                        // carries on.
                        lock.wait(5000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if(state == STATE_SUCCEEDED){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Lazy creation with double-checked locking on the class monitor.
     */
    public static NetworkProbe getInstance() {
        if (instance == null) {
            synchronized (NetworkProbe.class) {
                if (instance == null) {
                    instance = new NetworkProbe(1);
                }
            }
        }
        return instance;
    }

    public static NetworkProbe getSecondInstance() {
        if (secondInstance == null) {
            synchronized (NetworkProbe.class) {
                if (secondInstance == null) {
                    secondInstance = new NetworkProbe(2);
                }
            }
        }
        return secondInstance;
    }

    /**
     * Gives the SSID while Wi-Fi is the active network; otherwise the SIM operator digits, "0", or
     * null, as getSimOperator decides.
     */
    private String getNetworkId(Context context) {
        String ssid = getWifiSsid(context);
        if (TextUtils.isEmpty(ssid)) {
            return getSimOperator(context);
        }
        return ssid;
    }

    /**
     * Resolves probeUrl once, on first use. A missing configuration value leaves it empty for the
     * life of the instance, so every later call returns false without any network traffic.
     */
    private boolean isNetworkUsable(Context context, int type) {
        String string;
        if (probeUrl == null) {
            string = ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 168), null);
            if (string == null) {
                probeUrl = "";
            } else {
                probeUrl = StringDecoder2.decode(new byte[]{}, 74) + string
                        + StringDecoder.decode(new byte[]{}, 126);
            }
        }

        if (TextUtils.isEmpty(probeUrl)) {
            return false;
        } else if (type == 2) {
            return probeNetwork(type);
        } else {
            // For type 1 the active network must be connected and of type 1 (Wi-Fi in
            // ConnectivityManager's numbering, where 0 is mobile); anything else is reported
            // unusable without probing.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(
                    StringDecoder2.decode(new byte[]{}, 116))).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == 0) {
                return false;
            }
            if (activeNetworkInfo == null || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED
                    || activeNetworkInfo.getType() != 1) {
                return false;
            }
            return probeNetwork(type);
        }
    }

    /**
     * Calls a static one-String method found by reflection with a null receiver. Any failure, a
     * null result or an empty result yields defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value;
        try {
            value = (String) Class.forName(StringDecoder2.decode(new byte[]{}, 54))
                    .getMethod(StringDecoder.decode(new byte[]{}, 55),
                    new Class[] {
                            String.class
            }).invoke(null, new Object[] {
                key
            });
        } catch (Throwable e) {
            e.printStackTrace();
            value = null;
        }
        if (value == null || value.length() == 0) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * attempts counts redirects and timeouts together. The loop ends on a finished reply, on a
     * third counted event that is a timeout, or after 10 events. Example: two redirects then a
     * timeout take attempts 0 to 1 to 2 to 3, and the timeout branch then finishes with false.
     */
    private boolean probeNetwork(int type) {
        boolean result = false;
        HttpURLConnection httpURLConnection = null;
        ProbeContext probeContext = new ProbeContext();
        probeContext.originalUrl = probeUrl;
        probeContext.currentUrl = probeContext.originalUrl;
        int finished = 0;
        int attempts = 0;
        boolean success = false;
        while (true) {
            if (finished != 0 || attempts >= 10) {
                result = success;
                break;
            }
            try {
                try {
                    httpURLConnection = openConnection(probeContext.currentUrl, type);
                    // A null connection from the factory ends the probe with false at once and
                    // does not retry.
                    if (httpURLConnection == null) {
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                        return false;
                    }
                    success = handleResponse(probeContext, httpURLConnection);
                    httpURLConnection.disconnect();
                    finished = 1;
                } catch (RedirectException e) {
                    Logger.i(StringDecoder.decode(new byte[]{}, 34),
                            StringDecoder2.decode(new byte[]{}, 149) + attempts);
                    // handleRedirect has already stored the new URL in probeContext, so the next
                    // pass connects there.
                    attempts++;
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                } catch (SocketTimeoutException e) {
                    Logger.i(StringDecoder2.decode(new byte[]{}, 33),
                            StringDecoder.decode(new byte[]{}, 119) + attempts);
                    if (++attempts >= 3) {
                        finished = 1;
                        success = false;
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                } catch (Throwable th) {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    throw th;
                }
            } catch (Exception e) {
                Logger.i(StringDecoder2.decode(new byte[]{}, 149),
                        StringDecoder.decode(new byte[]{}, 196) + e);
                e.printStackTrace();
                break;
            }
        }
        Logger.i(StringDecoder2.decode(new byte[]{}, 192),
                StringDecoder.decode(new byte[]{}, 117) + result
                + StringDecoder2.decode(new byte[]{}, 220) + mode);
        return result;
    }

    /**
     * Connect and read timeouts are each 6 s, and these drive the SocketTimeoutException retries
     * in probeNetwork. A null result from ConnectionFactory is passed back for the caller to treat
     * as failure.
     */
    private HttpURLConnection openConnection(String url, int type) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) ConnectionFactory.getInstance()
                .createConnection(new URL(url), null, type);
        if (httpURLConnection == null) {
            return null;
        }
        httpURLConnection.setConnectTimeout(6000);
        httpURLConnection.setReadTimeout(6000);
        httpURLConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 27),
                StringDecoder2.decode(new byte[]{}, 7));
        httpURLConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 87),
                StringDecoder.decode(new byte[]{}, 58));
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setDoInput(true);
        return httpURLConnection;
    }

    /**
     * A 200 or 204 reply is judged by its body. A redirect status may throw RedirectException
     * through the Throwable catch, which closes the streams first. Any other status yields false.
     */
    private boolean handleResponse(ProbeContext probeContext, HttpURLConnection httpURLConnection)
            throws RedirectException {
        boolean usable = true;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            int responseCode = httpURLConnection.getResponseCode();
            Logger.d(StringDecoder.decode(new byte[]{}, 37),
                    StringDecoder2.decode(new byte[]{}, 227) + responseCode);
            if (responseCode == HttpURLConnection.HTTP_NO_CONTENT || responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = httpURLConnection.getInputStream();
                // The whole body is read line by line and joined with the line breaks removed, so
                // patterns match against a single line of text.
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream,
                        StringDecoder.decode(new byte[]{}, 169)));
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuilder.append(readLine);
                }
                String content = stringBuilder.toString();
                Logger.d(StringDecoder2.decode(new byte[]{}, 88),
                        StringDecoder.decode(new byte[]{}, 17) + content);
                // the network counts as usable on a No Content answer, else only if the page content matches one of the patterns
                boolean matched = responseCode == HttpURLConnection.HTTP_NO_CONTENT;
                if (!TextUtils.isEmpty(content)) {
                    for (String pattern : PATTERNS) {
                        Matcher matcher = Pattern.compile(pattern, 2).matcher(content);
                        if (matcher.find()) {
                            Logger.d(StringDecoder2.decode(new byte[]{}, 2),
                                    StringDecoder.decode(new byte[]{}, 195) + matcher.group());
                            matched = true;
                            break;
                        }
                    }
                }
                if (!matched) {
                    usable = false;
                }
            } else {
                // Only these four statuses are followed; other 3xx codes and all remaining
                // statuses return false with no redirect.
                if (responseCode == 301 || responseCode == 302 || responseCode == 303
                        || responseCode == 307) {
                    handleRedirect(probeContext, httpURLConnection, responseCode);
                }
                usable = false;
            }
        } catch (SSLPeerUnverifiedException e) {
            Logger.i(StringDecoder.decode(new byte[]{}, 250),
                    StringDecoder2.decode(new byte[]{}, 127) + e);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return usable;
        } catch (IOException e) {
            Logger.i(StringDecoder.decode(new byte[]{}, 51),
                    StringDecoder2.decode(new byte[]{}, 117) + e);
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return false;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            throw th;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return usable;
    }

    /**
     * Returns normally, which makes the reply count as unusable, once 7 redirects have been
     * followed, when the Location header is missing or empty, or when it can't be parsed.
     * Otherwise it throws so that probeNetwork loops.
     */
    private void handleRedirect(ProbeContext probeContext, HttpURLConnection httpURLConnection,
            int responseCode) throws RedirectException {
        Logger.i(StringDecoder2.decode(new byte[]{}, 124),
                StringDecoder2.decode(new byte[]{}, 218) + responseCode);
        if (probeContext.redirectCount >= 7) {
            return;
        }
        String headerField = httpURLConnection.getHeaderField(StringDecoder2.decode(new byte[]{}, 114));
        if (TextUtils.isEmpty(headerField)) {
            return;
        }
        Logger.d(StringDecoder2.decode(new byte[]{}, 198),
                StringDecoder.decode(new byte[]{}, 52) + headerField);
        try {
            // Relative locations resolve against originalUrl rather than the current hop. For
            // example, "z" against an original URL ending in "/x/y" gives one ending in "/x/z".
            headerField = new URI(probeContext.originalUrl)
                    .resolve(new URI(headerField))
                    .toString();
        } catch (URISyntaxException e) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 191),
                    StringDecoder2.decode(new byte[]{}, 12) + headerField
                    + StringDecoder2.decode(new byte[]{}, 178) + probeContext.originalUrl);
            return;
        }
        probeContext.redirectCount++;
        probeContext.currentUrl = headerField;
        throw new RedirectException();
    }

    /**
     * Returns without effect before initialisation or while a probe is running. On the main looper
     * the work is posted to the thread manager; any other thread runs it inline and blocks for the
     * whole probe.
     */
    public void startProbe(final Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        if (state == STATE_RUNNING) {
            Logger.i(StringDecoder2.decode(new byte[]{}, 70),
                    StringDecoder2.decode(new byte[]{}, 9) + mode);
            return;
        }
        // Set before the work starts so that a second caller sees RUNNING and does not start
        // another probe.
        state = STATE_RUNNING;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean usable = isNetworkUsable(context, mode);
                synchronized (lock) {
                    state = usable ? STATE_SUCCEEDED : STATE_FAILED;
                    // Read after probing, so the stored id is the network at finish time. If the
                    // network changed mid-probe, the result is paired with the new id.
                    NetworkProbe.this.lastSsid = getNetworkId(context);
                    Logger.i(StringDecoder2.decode(new byte[]{}, 230),
                            StringDecoder.decode(new byte[]{}, 211) + lastSsid
                            + StringDecoder2.decode(new byte[]{}, 179) + state);
                    lock.notifyAll();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.getInstance().post2(runnable, StringDecoder2.decode(new byte[]{}, 224));
        } else {
            runnable.run();
        }
    }

    /**
     * Returns null for a null context, for any active network other than type 1, for a missing
     * service or connection info, or on any exception. WifiManager is taken from the application
     * context.
     */
    private String getWifiSsid(Context context) {
        String ssid;
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    StringDecoder.decode(new byte[]{}, 9));
            if (connectivityManager == null) {
                return null;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || 1 != activeNetworkInfo.getType()) {
                return null;
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
                    StringDecoder2.decode(new byte[]{}, 156));
            if (wifiManager == null) {
                return null;
            }
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo == null) {
                return null;
            }
            ssid = connectionInfo.getSSID();
            return ssid;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null context or an outer exception. Returns "0" when the service is
     * missing or the operator string has fewer than 5 characters. Otherwise it collects digits
     * from the first 6 characters, skipping leading non-digits and stopping at the first non-digit
     * after a digit. Example: "ab1234" gives "1234".
     */
    private String getSimOperator(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                    StringDecoder2.decode(new byte[]{}, 150));
            if (telephonyManager == null) {
                return String.valueOf(0);
            }
            String simOperator = telephonyManager.getSimOperator();
            if (simOperator != null && simOperator.length() >= 5) {
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    int length = simOperator.length();
                    if (length > 6) {
                        length = 6;
                    }
                    for (int i = 0; i < length; i++) {
                        if (Character.isDigit(simOperator.charAt(i))) {
                            stringBuilder.append(simOperator.charAt(i));
                        } else if (stringBuilder.length() > 0) {
                            break;
                        }
                    }
                    String operator = stringBuilder.toString();
                    return operator;
                } catch (Exception e) {
                    e.printStackTrace();
                    return String.valueOf(0);
                }
            }
            return String.valueOf(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Per-probe state that probeNetwork creates and that handleRedirect updates. originalUrl stays
     * fixed as the base for resolving redirects, while currentUrl is the next URL to request.
     */
    public static class ProbeContext {
        public String currentUrl;
        public int redirectCount;
        public String originalUrl;

        private ProbeContext() {
        }
    }

    /**
     * Extends Throwable rather than Exception, so it is checked, and probeNetwork's outer catch
     * (Exception) can't absorb it. It carries no data; the new URL travels in ProbeContext.
     */
    public static class RedirectException extends Throwable {
        private RedirectException() {
        }
    }
}
