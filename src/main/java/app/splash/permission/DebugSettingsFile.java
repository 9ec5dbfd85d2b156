/*
 * Loads debug settings from a config file in the app's external files directory and pushes each
 * non-empty value to DeviceInfo2. getInstance creates the instance and runs load on its first
 * call; later calls return the same object without reloading. load reads ten section/key pairs
 * through IniReader and keeps each value in a field. When the debug mode read is 1, it builds a
 * StatsConfig with reporting and stats disabled and fetching enabled, then applies that config's
 * log flag. With no file, no field is touched.
 */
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

public class DebugSettingsFile {

    /**
     * getInstance sets this; assigning it directly gives getInstance an object whose load never
     * ran.
     */
    public static DebugSettingsFile instance;

    public String debugRate;
    public String debugFormat;
    public String channel;
    public String stringValue;
    public String debugVersion;
    public String debugLevel;
    public String debugName;
    public String appIdentifier;
    public String altValue;
    public String debugCode;
    /**
     * -1 means no mode was read, because the file was absent or the key was empty.
     */
    public int debugMode = -1;

    public static DebugSettingsFile getInstance() {
        if (instance == null) {
            instance = new DebugSettingsFile();
            instance.load();
        }
        return instance;
    }

    // Reads the debug screen's settings from the config file in the external files directory and hands them to DeviceInfo2.
    public final void load() {
        // With no context, or with external storage not available (getExternalFilesDir returns
        // null), path stays empty and a message is logged.
        Context context = ContextHolder.getInstance().getContext();
        String path = "";
        if (context != null) {
            if (ContextHolder.getInstance().getContext().getExternalFilesDir(null) != null) {
                path = ContextHolder.getInstance().getContext().getExternalFilesDir(null).getAbsolutePath();
            } else {
                Logger.log(StringDecoder.decode(new byte[]{}, 160), StringDecryptor.decode(new byte[]{}, 56));
            }
        } else {
            Logger.log(StringDecryptor.decode(new byte[]{}, 175), StringDecryptor.decode(new byte[]{}, 202));
        }

        if (TextUtils.isEmpty(path)) {
            path = "";
        }

        Logger.log(StringDecryptor.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 119) + path);

        // The file name is fixed; its parent is the external files path or, when none was found,
        // the empty path.
        File file = new File(path, StringDecoder.decode(new byte[]{}, 114));
        if (file.exists()) {
            try {
                // A failure here is only printed; the reads below still run.
                app.splash.permission.IniReader.loadFile(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.log(StringDecryptor.decode(new byte[]{}, 147), StringDecryptor.decode(new byte[]{}, 159) + file.getPath());

            Boolean.parseBoolean(app.splash.permission.IniReader.getValue(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 57)));
            // The value is parsed with Integer.valueOf, so "1" gives debugMode 1, which is saved
            // and then opens the branch below.
            String proxy = app.splash.permission.IniReader.getValue(StringDecryptor.decode(new byte[]{}, 78), StringDecryptor.decode(new byte[]{}, 185));
            if (!TextUtils.isEmpty(proxy)) {
                debugMode = Integer.valueOf(proxy);
                DeviceInfo2.saveDebugMode(debugMode);
            }
            // Only mode 1 touches logging: the built config's log flag goes to both the logger and
            // ContextHolder.
            if (debugMode == 1) {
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
            // Each remaining setting follows one pattern. A section/key pair is read and kept in
            // its field even when empty, and the value is saved to DeviceInfo2 only when
            // non-empty.
            debugCode = app.splash.permission.IniReader.getValue(StringDecryptor.decode(new byte[]{}, 78), StringDecryptor.decode(new byte[]{}, 92));
            if (!TextUtils.isEmpty(debugCode)) {
                DeviceInfo2.saveDebugCode(debugCode);
            }
            debugVersion = app.splash.permission.IniReader.getValue(StringDecryptor.decode(new byte[]{}, 35), StringDecryptor.decode(new byte[]{}, 125));
            if (!TextUtils.isEmpty(debugVersion)) {
                DeviceInfo2.saveDebugVersion(debugVersion);
            }
            debugLevel = app.splash.permission.IniReader.getValue(StringDecryptor.decode(new byte[]{}, 244), StringDecryptor.decode(new byte[]{}, 4));
            if (!TextUtils.isEmpty(debugLevel)) {
                DeviceInfo2.saveDebugLevel(debugLevel);
            }
            debugName = app.splash.permission.IniReader.getValue(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 19));
            if (!TextUtils.isEmpty(debugName)) {
                DeviceInfo2.saveDebugName(debugName);
            }
            debugRate = app.splash.permission.IniReader.getValue(StringDecryptor.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 183));
            if (!TextUtils.isEmpty(debugRate)) {
                DeviceInfo2.saveDebugRate(debugRate);
            }
            debugFormat = app.splash.permission.IniReader.getValue(StringDecryptor.decode(new byte[]{}, 204), StringDecryptor.decode(new byte[]{}, 178));
            if (!TextUtils.isEmpty(debugFormat)) {
                DeviceInfo2.saveDebugFormat(debugFormat);
            }
            // altValue goes to saveDebugOption.
            altValue = app.splash.permission.IniReader.getValue(StringDecoder.decode(new byte[]{}, 194), StringDecryptor.decode(new byte[]{}, 174));
            if (!TextUtils.isEmpty(altValue)) {
                DeviceInfo2.saveDebugOption(altValue);
            }
            // Field names and setters differ here: channel goes to saveDebugSize, appIdentifier to
            // saveDebugKey, stringValue to saveDebugHost.
            channel = app.splash.permission.IniReader.getValue(StringDecryptor.decode(new byte[]{}, 117), StringDecryptor.decode(new byte[]{}, 75));
            if (!TextUtils.isEmpty(channel)) {
                DeviceInfo2.saveDebugSize(channel);
            }
            appIdentifier = app.splash.permission.IniReader.getValue(StringDecoder.decode(new byte[]{}, 99), StringDecryptor.decode(new byte[]{}, 146));
            if (!TextUtils.isEmpty(appIdentifier)) {
                DeviceInfo2.saveDebugKey(appIdentifier);
            }
            stringValue = app.splash.permission.IniReader.getValue(StringDecryptor.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 35));
            if (!TextUtils.isEmpty(stringValue)) {
                DeviceInfo2.saveDebugHost(stringValue);
            }
        } else {
            // A missing file is only logged, and on a fresh instance debugMode stays -1.
            Logger.log(StringDecoder.decode(new byte[]{}, 130), StringDecryptor.decode(new byte[]{}, 253));
        }
    }

    /**
     * Reflects the last load only, and returns -1 when no mode value was read.
     */
    public int getDebugMode() {
        return debugMode;
    }

}
