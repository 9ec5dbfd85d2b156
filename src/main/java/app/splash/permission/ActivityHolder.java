package app.splash.permission;

import android.content.Context;
import android.text.TextUtils;

import com.device.info.DeviceInfo2;

import java.io.File;

import app.assets.config.Logger;
import app.common.util.codec.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.core.sdk.init.bootstrap.StatsConfig;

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

    // Reads the values from the config file in the external files directory and hands them to DeviceInfo2.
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
                app.splash.permission.IniReader.loadFile(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String message = StringDecryptor.decode(new byte[]{}, 159) + file.getPath();
            String tag2 = StringDecryptor.decode(new byte[]{}, 147);
            Logger.log(tag2, message);

            String logKey = StringDecoder.decode(new byte[]{}, 152);
            String logDefault = StringDecoder.decode(new byte[]{}, 57);
            Boolean.parseBoolean(app.splash.permission.IniReader.getValue(logKey, logDefault));
            String timerKey = StringDecryptor.decode(new byte[]{}, 78);
            String timerDefault = StringDecryptor.decode(new byte[]{}, 185);
            String proxy = app.splash.permission.IniReader.getValue(timerKey, timerDefault);
            if (!TextUtils.isEmpty(proxy)) {
                timer = Integer.valueOf(proxy);
                DeviceInfo2.saveStoredInt(timer);
            }
            if (timer == 1) {
                StatsConfig.ConfigBuilder builder = new StatsConfig.ConfigBuilder();
                builder.disableReport();
                builder.setFetchEnabled(true);
                builder.disableStats();
                StatsConfig config = builder.build();
                if (config != null) {
                    app.logging.Logger.getInstance().setDebugAll(config.isLogEnabled());
                }
                ContextHolder.getInstance().setEnabled(config.isLogEnabled());
            }
            String startedKey = StringDecryptor.decode(new byte[]{}, 78);
            String startedDefault = StringDecryptor.decode(new byte[]{}, 92);
            started = app.splash.permission.IniReader.getValue(startedKey, startedDefault);
            if (!TextUtils.isEmpty(started)) {
                DeviceInfo2.saveStringPref(started);
            }
            String totalKey = StringDecryptor.decode(new byte[]{}, 35);
            String totalDefault = StringDecryptor.decode(new byte[]{}, 125);
            totalSeconds = app.splash.permission.IniReader.getValue(totalKey, totalDefault);
            if (!TextUtils.isEmpty(totalSeconds)) {
                DeviceInfo2.storeValue(totalSeconds);
            }
            String activeKey = StringDecryptor.decode(new byte[]{}, 244);
            String activeDefault = StringDecryptor.decode(new byte[]{}, 4);
            activeSeconds = app.splash.permission.IniReader.getValue(activeKey, activeDefault);
            if (!TextUtils.isEmpty(activeSeconds)) {
                DeviceInfo2.setStoredValue(activeSeconds);
            }
            String elapsedKey = StringDecoder.decode(new byte[]{}, 104);
            String elapsedDefault = StringDecoder.decode(new byte[]{}, 19);
            elapsedSeconds = app.splash.permission.IniReader.getValue(elapsedKey, elapsedDefault);
            if (!TextUtils.isEmpty(elapsedSeconds)) {
                DeviceInfo2.storeValue2(elapsedSeconds);
            }
            String idleKey = StringDecryptor.decode(new byte[]{}, 175);
            String idleDefault = StringDecoder.decode(new byte[]{}, 183);
            idleSeconds = app.splash.permission.IniReader.getValue(idleKey, idleDefault);
            if (!TextUtils.isEmpty(idleSeconds)) {
                DeviceInfo2.saveCachedValue(idleSeconds);
            }
            String lastTickKey = StringDecryptor.decode(new byte[]{}, 204);
            String lastTickDefault = StringDecryptor.decode(new byte[]{}, 178);
            lastTickSeconds = app.splash.permission.IniReader.getValue(lastTickKey, lastTickDefault);
            if (!TextUtils.isEmpty(lastTickSeconds)) {
                DeviceInfo2.saveId(lastTickSeconds);
            }
            String altKey = StringDecoder.decode(new byte[]{}, 194);
            String altDefault = StringDecryptor.decode(new byte[]{}, 174);
            altValue = app.splash.permission.IniReader.getValue(altKey, altDefault);
            if (!TextUtils.isEmpty(altValue)) {
                DeviceInfo2.saveAltValue(altValue);
            }
            String channelKey = StringDecryptor.decode(new byte[]{}, 117);
            String channelDefault = StringDecryptor.decode(new byte[]{}, 75);
            channel = app.splash.permission.IniReader.getValue(channelKey, channelDefault);
            if (!TextUtils.isEmpty(channel)) {
                DeviceInfo2.saveChannel(channel);
            }
            String appIdentifierKey = StringDecoder.decode(new byte[]{}, 99);
            String appIdentifierDefault = StringDecryptor.decode(new byte[]{}, 146);
            appIdentifier = app.splash.permission.IniReader.getValue(appIdentifierKey, appIdentifierDefault);
            if (!TextUtils.isEmpty(appIdentifier)) {
                DeviceInfo2.saveAppIdentifier(appIdentifier);
            }
            String stringKey = StringDecryptor.decode(new byte[]{}, 3);
            String stringDefault = StringDecoder.decode(new byte[]{}, 35);
            stringValue = app.splash.permission.IniReader.getValue(stringKey, stringDefault);
            if (!TextUtils.isEmpty(stringValue)) {
                DeviceInfo2.saveString(stringValue);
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
