/*
 * Keeps one process-wide cache of device and network values (IMEI, operator code, carrier,
 * location, MAC, IP, Android ID, OAID/VAID and user agent) in a SensitiveParams object. Each
 * public getter returns the cached value, or "" if it is null. If the cached value is empty, the
 * getter first calls the matching private init method on the calling thread, or for OAID and user
 * agent posts a message to a background HandlerThread. Each init method reads the value only while
 * its own AtomicInteger counter is below a cap, and only inside a lock on its own empty byte
 * array. After the cap is reached, an empty value stays empty for the life of the process.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.id.union.IdUtil;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.SensitiveParams;
import com.vivo.mobilead.unified.base.annotation.RequiresApi;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicInteger;

import guard.strings.codec.runtime.decoder.StringDecoder;
import guard.strings.codec.runtime.decoder.StringDecoder2;

public class SensitiveParamsHelper {

    public static final int DEFAULT_INT = -1;
    /**
     * Cap on read attempts for most fields: with MAX_GET_COUNT = 3, the fourth call to initMac
     * finds the counter at 3 and does nothing.
     */
    private static final int MAX_GET_COUNT = 3;
    /**
     * Cap on read attempts for location and IP, so one failed read leaves those fields empty for
     * good.
     */
    private static final int MIN_GET_COUNT = 1;
    /**
     * API level of Android Q. At this level and above, the IMEI, operator code and carrier getters
     * return "" without reading anything.
     */
    private static final int ANDROID_Q = 29;

    /**
     * Per-field attempt counters. Each one is checked before taking its lock and incremented
     * inside the lock, so threads that race past the first check still read at most the capped
     * number of times.
     */
    private final AtomicInteger mMacAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mIpAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mAndroidIdAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mLocationAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mIdAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mUaAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mImeiAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mMncmccAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mCarrierAtomicInteger = new AtomicInteger(0);
    /**
     * Zero-length arrays used only as per-field monitors, so a slow read of one field does not
     * block reads of the others.
     */
    private final byte[] mMacByte = new byte[0];
    private final byte[] mIpByte = new byte[0];
    private final byte[] mAndroidIdByte = new byte[0];
    private final byte[] mLocationByte = new byte[0];
    private final byte[] mIdByte = new byte[0];
    private final byte[] mUaByte = new byte[0];
    private final byte[] mImeiByte = new byte[0];
    private final byte[] mMncmccByte = new byte[0];
    private final byte[] mCarrierByte = new byte[0];
    /**
     * Shared cache written by both the calling threads and the handler thread; the getters read it
     * without holding any lock.
     */
    private SensitiveParams mSensitiveParams = new SensitiveParams();
    /**
     * Handler on the background thread built in the constructor. getOaid and getUa post to it; all
     * other reads run on the caller's thread.
     */
    private Handler mHandler;
    /**
     * Taken from VivoAdHelper when the singleton is built; init replaces it only with a non-null
     * context. Most init methods do nothing while it is null.
     */
    private Context mContext = VivoAdHelper.from().getContext();

    /**
     * The singleton is built lazily, when the holder class is first loaded on the first call to
     * from().
     */
    public static SensitiveParamsHelper from() {
        return SensitiveParamsHelperHolder.INSTANCE;
    }

    /**
     * Holder whose static field is set by class initialization, which the JVM runs only once even
     * when threads race.
     */
    public static class SensitiveParamsHelperHolder {
        private static final SensitiveParamsHelper INSTANCE = new SensitiveParamsHelper();

        private SensitiveParamsHelperHolder() {
        }
    }

    /**
     * Starts a dedicated HandlerThread and wires its looper to a callback that dispatches on
     * msg.what. Any exception during this setup is swallowed.
     */
    private SensitiveParamsHelper() {
        try {
            HandlerThread thread = new HandlerThread(StringDecoder2.client(new byte[]{}, 31));
            thread.start();
            // The callback runs on the background thread, so the init methods it calls share the
            // same counters and locks as calls from other threads.
            mHandler = new Handler(thread.getLooper(), new Handler.Callback() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public boolean handleMessage(Message msg) {
                    // What 1 refreshes every field in turn, what 3 only the OAID group and what 7
                    // only the user agent; any other value is ignored.
                    switch (msg.what) {
                        case 1:
                            initImei();
                            initMac();
                            initIp();
                            initCarrier();
                            initMncmcc();
                            initLocation();
                            initAndroidId();
                            initId();
                            initUa();
                            break;
                        case 3:
                            initId();
                            break;
                        case 7:
                            initUa();
                            break;
                        default:
                            break;
                    }
                    // Returning false lets the Handler's own handleMessage also run after the
                    // callback, as the Android Handler contract specifies.
                    return false;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * A null context keeps the previous mContext, but IdUtil.init still receives the argument as
     * given.
     */
    public void init(Context context) {
        if (context != null) {
            this.mContext = context;
        }
        IdUtil.from().init(context);
    }

    /**
     * When the cache is empty, initMac reads it synchronously, then the method reads the cache
     * again; the else branch writes back the same value.
     */
    public String getMac() {
        String mac = mSensitiveParams.getMac();
        if (TextUtils.isEmpty(mac)) {
            initMac();
        } else {
            mSensitiveParams.setMac(mac);
        }
        return mSensitiveParams.getMac() == null ? "" : mSensitiveParams.getMac();
    }

    /**
     * IP is read at most once per process; see initIp for how the address is chosen.
     */
    public String getIp() {
        if (TextUtils.isEmpty(mSensitiveParams.getIp())) {
            initIp();
        }
        return mSensitiveParams.getIp() == null ? "" : mSensitiveParams.getIp();
    }

    /**
     * Same pattern as getMac: read synchronously when empty, with up to three attempts.
     */
    public String getAndroidId() {
        String androidId = mSensitiveParams.getAndroidId();
        if (TextUtils.isEmpty(androidId)) {
            initAndroidId();
        } else {
            mSensitiveParams.setAndroidId(androidId);
        }
        return mSensitiveParams.getAndroidId() == null ? "" : mSensitiveParams.getAndroidId();
    }

    public String getLocationInfo() {
        if (TextUtils.isEmpty(mSensitiveParams.getLocation())) {
            initLocation();
        }
        return mSensitiveParams.getLocation() == null ? "" : mSensitiveParams.getLocation();
    }

    /**
     * On an empty cache, fills OAID, VAID and status straight from IdUtil on this thread. If OAID
     * is still empty, it posts what 3 so initId retries in the background, and this call returns
     * "".
     */
    public String getOaid() {
        String oaid = mSensitiveParams.getOaid();
        if (TextUtils.isEmpty(oaid)) {
            mSensitiveParams.setOaid(IdUtil.from().getOaid());
            mSensitiveParams.setVaid(IdUtil.from().getVaid());
            mSensitiveParams.setOaidStatus(IdUtil.from().getOaidStatus());
            if (TextUtils.isEmpty(mSensitiveParams.getOaid())) {
                mHandler.sendEmptyMessage(3);
            }
        } else {
            mSensitiveParams.setOaid(oaid);
        }
        return mSensitiveParams.getOaid() == null ? "" : mSensitiveParams.getOaid();
    }

    /**
     * Returns the cached status as is; it is only filled once getOaid or initId has run.
     */
    public int getOaidStatus() {
        return mSensitiveParams.getOaidStatus() ;
    }

    /**
     * Does not fetch anything; VAID is filled only as a side effect of getOaid or initId.
     */
    public String getVaid() {
        return mSensitiveParams.getVaid() == null ? "" : mSensitiveParams.getVaid();
    }

    /**
     * Returns 0 when no context is known; otherwise the network type comes from NetUtils.
     */
    public int getConnectType() {
        if (mContext != null) {
            return NetUtils.getNetType(mContext);
        }
        return 0;
    }

    /**
     * An empty cache only posts what 7, so the first call normally returns "" and a later call
     * sees the user agent once the handler thread has filled it.
     */
    public String getUa() {
        String ua = mSensitiveParams.getUa();
        if (TextUtils.isEmpty(ua)) {
            mHandler.sendEmptyMessage(7);
        } else {
            mSensitiveParams.setUa(ua);
        }
        return mSensitiveParams.getUa() == null ? "" : mSensitiveParams.getUa();
    }

    /**
     * isValidImei returns true when the cached value needs refetching, so the true branch is the
     * one that reads again.
     */
    public String getImei() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return "";
        }
        String imei = mSensitiveParams.getImei();
        if (isValidImei(imei)) {
            initImei();
        } else {
            mSensitiveParams.setImei(imei);
        }
        return mSensitiveParams.getImei() != null ? mSensitiveParams.getImei() : "";
    }

    public String getMncmcc() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return "";
        }
        String mncmcc = mSensitiveParams.getMncmcc();
        if (TextUtils.isEmpty(mncmcc)) {
            initMncmcc();
        } else {
            mSensitiveParams.setMncmcc(mncmcc);
        }
        return mSensitiveParams.getMncmcc() != null ? mSensitiveParams.getMncmcc() : "";
    }

    public String getCarrier() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return "";
        }
        String carrier = mSensitiveParams.getCarrier();
        if (TextUtils.isEmpty(carrier)) {
            initCarrier();
        } else {
            mSensitiveParams.setCarrier(carrier);
        }
        return mSensitiveParams.getCarrier() != null ? mSensitiveParams.getCarrier() : "";
    }

    /**
     * Needs API M or higher for checkSelfPermission, and runs only if the permission string from
     * StringDecoder is not denied. The read happens on the calling thread.
     */
    private void initImei() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return;
        }
        String imei = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && mImeiAtomicInteger.get() < MAX_GET_COUNT
                && mContext != null && mContext.checkSelfPermission(
                StringDecoder.decode(new byte[]{}, 89)) != PackageManager.PERMISSION_DENIED) {
            synchronized (mImeiByte) {
                // Re-checks the counter after incrementing, so a thread that passed the outer
                // check after the cap was reached skips the read.
                if (mImeiAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    imei = SystemUtils.getImei(mContext);
                    mSensitiveParams.setImei(imei);
                }
            }
        }
    }

    /**
     * Reads the subscriber ID from TelephonyManager and stores only a reformatted prefix of it.
     */
    private void initMncmcc() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return;
        }
        String mncmcc = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && mMncmccAtomicInteger.get() < MAX_GET_COUNT
                && mContext != null && mContext.checkSelfPermission(StringDecoder2.client(new byte[]{}, 32))
                != PackageManager.PERMISSION_DENIED) {
            synchronized (mMncmccByte) {
                if (mMncmccAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    try {
                        mncmcc = ((TelephonyManager) mContext.getSystemService(StringDecoder.decode(new byte[]{}, 34))).
                                getSubscriberId();
                        // Needs at least five characters. For example, "12345…" becomes "123" +
                        // separator string + "45". A shorter or empty ID stores nothing but still
                        // uses up one attempt.
                        if (!TextUtils.isEmpty(mncmcc) && mncmcc.length() >= 5) {
                            String mnc = mncmcc.substring(0, 3);
                            mnc += StringDecoder2.client(new byte[]{}, 158);
                            mnc += mncmcc.substring(3, 5);
                            mSensitiveParams.setMncmcc(mnc);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Maps the subscriber ID prefix to a carrier string. An ID that matches no prefix stores "",
     * and any exception stores nothing.
     */
    private void initCarrier() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return;
        }
        String carrier = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && mCarrierAtomicInteger.get() < MAX_GET_COUNT
                && mContext != null
                && mContext.checkSelfPermission(StringDecoder.decode(new byte[]{}, 253)) != PackageManager.PERMISSION_DENIED) {
            synchronized (mCarrierByte) {
                if (mCarrierAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    try {
                        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(StringDecoder.decode(new byte[]{}, 162));
                        String subscriberId = "";
                        // When getSystemService returns null, subscriberId stays "" and falls into
                        // the empty-ID branch below.
                        if (manager != null) {
                            subscriberId = manager.getSubscriberId();
                        }
                        // An empty or null ID chooses a fixed carrier string instead of leaving
                        // the cache empty.
                        if (TextUtils.isEmpty(subscriberId)) {
                            carrier = StringDecoder.decode(new byte[]{}, 101);
                        } else {
                            boolean matchesFirstPrefix = subscriberId.startsWith(StringDecoder2.client(new byte[]{}, 217));
                            boolean matchesSecondPrefix = subscriberId.startsWith(StringDecoder.decode(new byte[]{}, 6));
                            if (matchesFirstPrefix || matchesSecondPrefix) {
                                carrier = StringDecoder2.client(new byte[]{}, 40);
                            } else {
                                boolean matchesThirdPrefix = subscriberId.startsWith(StringDecoder2.client(new byte[]{}, 13));
                                if (matchesThirdPrefix) {
                                    carrier = StringDecoder2.client(new byte[]{}, 37);
                                } else if (subscriberId.startsWith(StringDecoder2.client(new byte[]{}, 217))) {
                                    carrier = StringDecoder2.client(new byte[]{}, 214);
                                }
                            }
                        }
                        // The cache is written even when carrier is still "", so getCarrier's next
                        // call still sees an empty value and tries again until the cap.
                        mSensitiveParams.setCarrier(carrier);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Only one attempt is made. It runs if either of two location permissions is granted.
     * ADSDKLocationHelper is initialized with the context before its location info is read.
     */
    private void initLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && mLocationAtomicInteger.get() < MIN_GET_COUNT
                && mContext != null && (mContext.checkSelfPermission(StringDecoder2.client(new byte[]{}, 146))
                == PackageManager.PERMISSION_GRANTED || mContext.checkSelfPermission(StringDecoder.decode(new byte[]{}, 48))
                == PackageManager.PERMISSION_GRANTED)) {
            synchronized (mLocationByte) {
                if (mLocationAtomicInteger.incrementAndGet() <= MIN_GET_COUNT) {
                    ADSDKLocationHelper.getInstance().init(mContext);
                    mSensitiveParams.setLocation(ADSDKLocationHelper.getInstance().getLocationInfo());
                }
            }
        }
    }

    /**
     * Unlike the telephony reads, this needs no permission check or API level here; it only needs
     * a context. MacUtil does the read.
     */
    private void initMac() {
        if (mMacAtomicInteger.get() < MAX_GET_COUNT && mContext != null) {
            synchronized (mMacByte) {
                if (mMacAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setMac(MacUtil.getMac(mContext));
                }
            }
        }
    }

    /**
     * Needs no context. Makes a single attempt that walks every network interface; an exception
     * from the walk, such as a null enumeration, is swallowed and ends IP lookup for good.
     */
    private void initIp() {
        if (mIpAtomicInteger.get() < MIN_GET_COUNT) {
            synchronized (mIpByte) {
                if (mIpAtomicInteger.incrementAndGet() <= MIN_GET_COUNT) {
                    try {
                        for (Enumeration<NetworkInterface> en = NetworkInterface
                                .getNetworkInterfaces(); en.hasMoreElements(); ) {
                            NetworkInterface intf = en.nextElement();
                            for (Enumeration<InetAddress> enumIpAddr = intf
                                    .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                                InetAddress inetAddress = enumIpAddr.nextElement();
                                // Only non-IPv6 addresses are considered, and any address equal to
                                // a fixed string is skipped.
                                if (inetAddress instanceof Inet6Address || inetAddress == null) {
                                    continue;
                                }
                                String iP = inetAddress.getHostAddress();
                                if (!StringDecoder2.client(new byte[]{}, 49).equals(iP)) {
                                    mSensitiveParams.setIp(inetAddress.getHostAddress());
                                    // This break leaves only the inner loop, so the outer loop
                                    // goes on, and a qualifying address on a later interface
                                    // overwrites the earlier one. The last such interface wins.
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Reads a value from Settings.System using a key string from StringDecoder2, with up to three
     * attempts.
     */
    private void initAndroidId() {
        if (mContext != null && mAndroidIdAtomicInteger.get() < MAX_GET_COUNT) {
            synchronized (mAndroidIdByte) {
                if (mAndroidIdAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setAndroidId(Settings.System.getString(mContext.getContentResolver(),
                            StringDecoder2.client(new byte[]{}, 100)));
                }
            }
        }
    }

    /**
     * Runs on the handler thread for what 1 and 3. Each run refreshes OAID, VAID and status
     * together from IdUtil.
     */
    private void initId() {
        if (mContext != null && mIdAtomicInteger.get() < MAX_GET_COUNT) {
            synchronized (mIdByte) {
                if (mIdAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setOaid(IdUtil.from().getOaid());
                    mSensitiveParams.setVaid(IdUtil.from().getVaid());
                    mSensitiveParams.setOaidStatus(IdUtil.from().getOaidStatus());
                    // While OAID is empty, asks IdUtil to update with the context, so that a later
                    // attempt or getOaid call may find a value.
                    if (TextUtils.isEmpty(mSensitiveParams.getOaid())) {
                        IdUtil.from().update(mContext);
                    }
                }
            }
        }
    }

    /**
     * Runs only on the handler thread, through what 1 or 7, so getDefaultUserAgent never runs on
     * the thread that called getUa.
     */
    private void initUa() {
        if (mUaAtomicInteger.get() < MAX_GET_COUNT && mContext != null) {
            synchronized (mUaByte) {
                if (mUaAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setUa(WebSettings.getDefaultUserAgent(mContext));
                }
            }
        }
    }

    /**
     * 缓存中没有值或者缓存imei无效时返回 true，需要重新获取
     */
    private boolean isValidImei(String imei) {
        // Besides an empty value, one fixed string also counts as needing a refetch.
        if (TextUtils.isEmpty(imei)) {
            return true;
        }
        if (StringDecoder2.client(new byte[]{}, 73)
                .equals(imei)) {
            return true;
        }
        return false;
    }
}
