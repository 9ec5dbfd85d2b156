/*
 * Works out the install channel of the running app and caches it on one shared instance.
 * resolveChannel tries three sources in order: the Hume SDK, Kuaishou's TurboHelper, and then a
 * channel read from the APK file at the app's sourceDir. It keeps the first non-empty result in
 * channel. Each source that accepts a value stores it unchanged in rawChannel and returns it with
 * a trailing "_<integer>" removed. getChannel returns rawChannel and runs resolution first when
 * that field is still null.
 */
package channel.apk.detect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;

import java.io.File;

import app.apk.channel.reader.ApkChannelReader;
import app.cache.instance.InstanceCache;
import app.assets.config.Logger;

public class ChannelResolver extends InstanceCache {
    /**
     * Null means not yet resolved; after resolveChannel it is never null, at worst "".
     */
    public String channel = null;
    /**
     * Unstripped value from whichever source last accepted one; stays null until a source sets it
     * or getChannel runs.
     */
    public String rawChannel = null;

    /**
     * Returns the object InstanceCache holds for this class, cast back to ChannelResolver.
     */
    public static ChannelResolver getInstance() {
        return (ChannelResolver) InstanceCache.getInstance(ChannelResolver.class);
    }

    /**
     * Yields the installed APK path, or null when ApplicationInfo is missing or the lookup throws.
     */
    public static String getApkPath(Context context) {
        String sourceDir = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            sourceDir = applicationInfo.sourceDir;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return sourceDir;
    }

    /**
     * Runs only while channel is null, so later calls return the cached value. For example, if
     * Hume returns "" and Kuaishou returns "shop_7", the result is "shop".
     */
    public String resolveChannel(Context context) {
        if (channel == null) {
            channel = getHumeChannel(context);
            Logger.log("", "csj_channel: " + channel);
            if (TextUtils.isEmpty(channel)) {
                channel = getKuaishouChannel(context);
            }
            Logger.log("", "kuaishou_channel: " + channel);
            if (TextUtils.isEmpty(channel)) {
                channel = getApkChannel(context);
            }
            Logger.log("", "gdt_channel: " + channel);
            // A source that returns the literal text "null" is treated as having no channel.
            if (!TextUtils.isEmpty(channel) && "null".equals(channel)) {
                channel = "";
            }
            if (TextUtils.isEmpty(channel)) {
                channel = "";
            }
        }
        Logger.log("", "channel: " + channel);
        return channel;
    }

    /**
     * A value over 30 characters yields "error_csj" and leaves rawChannel unset. "store_12" sets
     * rawChannel to "store_12" and returns "store".
     */
    public final String getHumeChannel(Context context) {
        String c = "";
        if (context != null) {
            try {
                c = HumeSDK.getChannel(context);
                if (TextUtils.isEmpty(c)) {
                    return "";
                }
                if (c.length() <= 0) {
                    return c;
                }
                if (c.length() > 30) {
                    return "error_csj";
                }
                rawChannel = c;
                // drop a numeric suffix such as "name_123"
                if (c.contains("_")) {
                    String[] split = c.split("_");
                    // Only a two-part split is stripped: "a_b_1" stays whole. A non-numeric or
                    // overflowing suffix, such as "store_x", makes parseInt throw, and the whole
                    // value is kept.
                    if (split.length == 2) {
                        try {
                            Integer.parseInt(split[1]);
                            c = c.split("_")[0];
                        } catch (Exception e) {
                        }
                    }
                }
                return c;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return c;
    }

    /**
     * A missing APK path gives "", so resolveChannel settles on "".
     */
    public final String getApkChannel(Context context) {
        String apkPath = getApkPath(context);
        if (apkPath != null) {
            return readChannelFile(new File(apkPath));
        }
        return "";
    }

    /**
     * Same rules as the Hume source, except that a value over 30 characters yields
     * "error_kuaishou".
     */
    public final String getKuaishouChannel(Context context) {
        String channel = "";
        if (context != null) {
            try {
                channel = TurboHelper.getChannel(context);
                if (TextUtils.isEmpty(channel)) {
                    return "";
                }
                if (channel.length() <= 0) {
                    return channel;
                }
                if (channel.length() > 30) {
                    return "error_kuaishou";
                }
                this.rawChannel = channel;
                if (channel.contains("_")) {
                    String[] split = channel.split("_");
                    if (split.length == 2) {
                        try {
                            Integer.parseInt(split[1]);
                            channel = channel.split("_")[0];
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return channel;
    }

    /**
     * If no source recorded a raw value, rawChannel becomes "". Later calls then return it without
     * resolving again.
     */
    public String getChannel(Context context) {
        if (rawChannel == null) {
            resolveChannel(context);
            if (TextUtils.isEmpty(rawChannel)) {
                rawChannel = "";
            }
        }
        return rawChannel;
    }

    /**
     * If the primary reader throws, the result is "". If it returns null, the alternate reader is
     * tried.
     */
    public final String readChannelFile(File file) {
        String str = "";
        String readFileChannel;
        try {
            readFileChannel = ApkChannelReader.readFileChannel(file);
        } catch (Throwable th) {
            th.printStackTrace();
            return str;
        }
        try {
            if (readFileChannel == null) {
                readFileChannel = ApkChannelReader.readFileChannelAlt(file);
            }
            if (TextUtils.isEmpty(readFileChannel)) {
                return "";
            }
            // Values of 10 characters or more, such as "abcdefghij", give "" and do not set
            // rawChannel.
            if (readFileChannel.length() >= 10) {
                return str;
            }
            rawChannel = readFileChannel;
            if (readFileChannel.contains("_")) {
                String[] split = readFileChannel.split("_");
                if (split.length == 2) {
                    try {
                        Integer.parseInt(split[1]);
                        return readFileChannel.split("_")[0];
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            return readFileChannel;
        } catch (Throwable th) {
            th.printStackTrace();
            return readFileChannel;
        }
    }
}
