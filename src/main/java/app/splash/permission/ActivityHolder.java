package app.splash.permission;

import android.content.Context;
import android.text.TextUtils;

import com.device.info.AppInfo;

import java.io.File;

import app.assets.config.Logger;
import app.common.util.codec.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.core.sdk.init.bootstrap.StatsConfig;
import app.core.stats.StatsManager;

public class ActivityHolder {

    public static ActivityHolder instance;

    public String idleSeconds;
    public String lastTickSeconds;
    public String channel;
    public String stringValue;
    public String totalSeconds;
    public String activeSeconds;
    public String elapsedSeconds;
    public String appIdentifier;
    public String altValue;
    public String started;
    public int timer = -1;

    public static ActivityHolder getInstance() {
        if (instance == null) {
            instance = new ActivityHolder();
            instance.load();
        }
        return instance;
    }

    // Reads the values from the config file in the external files directory and hands them to AppInfo.
    public final void load() {
        Context context = ContextHolder.getInstance().getContext();
        String path = "";
        if (context != null) {
            if (ContextHolder.getInstance().getContext().getExternalFilesDir(null) != null) {
                path = ContextHolder.getInstance().getContext().getExternalFilesDir(null).getAbsolutePath();
            } else {
                String tag = StringDecoder.decode(new byte[]{}, 160);
                String message = StringDecryptor.decode(new byte[]{}, 56);
                Logger.log(tag, message);
            }
        } else {
            String tag = StringDecryptor.decode(new byte[]{}, 175);
            String message = StringDecryptor.decode(new byte[]{}, 202);
            Logger.log(tag, message);
        }

        if (TextUtils.isEmpty(path)) {
            path = "";
        }

        String value = StringDecoder.decode(new byte[]{}, 119) + path;
        String tag = StringDecryptor.decode(new byte[]{}, 94);
        Logger.log(tag, value);

        File file = new File(path, StringDecoder.decode(new byte[]{}, 114));
        if (file.exists()) {
            try {
                ConfigStore.deleteFile(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String message = StringDecryptor.decode(new byte[]{}, 159) + file.getPath();
            String tag2 = StringDecryptor.decode(new byte[]{}, 147);
            Logger.log(tag2, message);

            String logKey = StringDecoder.decode(new byte[]{}, 152);
            String logDefault = StringDecoder.decode(new byte[]{}, 57);
            Boolean.parseBoolean(ConfigStore.getProperty(logKey, logDefault));
            String timerKey = StringDecryptor.decode(new byte[]{}, 78);
            String timerDefault = StringDecryptor.decode(new byte[]{}, 185);
            String proxy = ConfigStore.getProperty(timerKey, timerDefault);
            if (!TextUtils.isEmpty(proxy)) {
                timer = Integer.valueOf(proxy);
                AppInfo.saveStoredInt(timer);
            }
            if (timer == 1) {
                StatsConfig.ConfigBuilder builder = new StatsConfig.ConfigBuilder();
                builder.disableReport();
                builder.setFetchEnabled(true);
                builder.disableStats();
                StatsConfig config = builder.build();
                if (config != null) {
                    StatsManager.getInstance().setDebugAll(config.isLogEnabled());
                }
                ContextHolder.getInstance().setLogEnabled(config.isLogEnabled());
            }
            String startedKey = StringDecryptor.decode(new byte[]{}, 78);
            String startedDefault = StringDecryptor.decode(new byte[]{}, 92);
            started = ConfigStore.getProperty(startedKey, startedDefault);
            if (!TextUtils.isEmpty(started)) {
                AppInfo.saveStringPref(started);
            }
            String totalKey = StringDecryptor.decode(new byte[]{}, 35);
            String totalDefault = StringDecryptor.decode(new byte[]{}, 125);
            totalSeconds = ConfigStore.getProperty(totalKey, totalDefault);
            if (!TextUtils.isEmpty(totalSeconds)) {
                AppInfo.storeValue(totalSeconds);
            }
            String activeKey = StringDecryptor.decode(new byte[]{}, 244);
            String activeDefault = StringDecryptor.decode(new byte[]{}, 4);
            activeSeconds = ConfigStore.getProperty(activeKey, activeDefault);
            if (!TextUtils.isEmpty(activeSeconds)) {
                AppInfo.setStoredValue(activeSeconds);
            }
            String elapsedKey = StringDecoder.decode(new byte[]{}, 104);
            String elapsedDefault = StringDecoder.decode(new byte[]{}, 19);
            elapsedSeconds = ConfigStore.getProperty(elapsedKey, elapsedDefault);
            if (!TextUtils.isEmpty(elapsedSeconds)) {
                AppInfo.storeElapsedValue(elapsedSeconds);
            }
            String idleKey = StringDecryptor.decode(new byte[]{}, 175);
            String idleDefault = StringDecoder.decode(new byte[]{}, 183);
            idleSeconds = ConfigStore.getProperty(idleKey, idleDefault);
            if (!TextUtils.isEmpty(idleSeconds)) {
                AppInfo.saveCachedValue(idleSeconds);
            }
            String lastTickKey = StringDecryptor.decode(new byte[]{}, 204);
            String lastTickDefault = StringDecryptor.decode(new byte[]{}, 178);
            lastTickSeconds = ConfigStore.getProperty(lastTickKey, lastTickDefault);
            if (!TextUtils.isEmpty(lastTickSeconds)) {
                AppInfo.saveId(lastTickSeconds);
            }
            String altKey = StringDecoder.decode(new byte[]{}, 194);
            String altDefault = StringDecryptor.decode(new byte[]{}, 174);
            altValue = ConfigStore.getProperty(altKey, altDefault);
            if (!TextUtils.isEmpty(altValue)) {
                AppInfo.saveAltValue(altValue);
            }
            String channelKey = StringDecryptor.decode(new byte[]{}, 117);
            String channelDefault = StringDecryptor.decode(new byte[]{}, 75);
            channel = ConfigStore.getProperty(channelKey, channelDefault);
            if (!TextUtils.isEmpty(channel)) {
                AppInfo.saveChannel(channel);
            }
            String appIdentifierKey = StringDecoder.decode(new byte[]{}, 99);
            String appIdentifierDefault = StringDecryptor.decode(new byte[]{}, 146);
            appIdentifier = ConfigStore.getProperty(appIdentifierKey, appIdentifierDefault);
            if (!TextUtils.isEmpty(appIdentifier)) {
                AppInfo.saveAppIdentifier(appIdentifier);
            }
            String stringKey = StringDecryptor.decode(new byte[]{}, 3);
            String stringDefault = StringDecoder.decode(new byte[]{}, 35);
            stringValue = ConfigStore.getProperty(stringKey, stringDefault);
            if (!TextUtils.isEmpty(stringValue)) {
                AppInfo.saveString(stringValue);
            }
        } else {
            String missingTag = StringDecoder.decode(new byte[]{}, 130);
            String missingMessage = StringDecryptor.decode(new byte[]{}, 253);
            Logger.log(missingTag, missingMessage);
        }
    }

    public int getTimer() {
        return timer;
    }

}
