package app.device.identity.store.id;

import android.os.Build;
import android.text.TextUtils;

import com.device.info.DeviceInfo2;

import java.util.UUID;
import java.util.regex.Pattern;

import app.assets.config.Base64Codec;
import app.assets.config.MmkvStore;
import app.assets.config.Logger;
import app.device.identity.store.session.ActivityHolder;

public class DeviceIdStore {
    public String timer;
    public String started;
    public int totalSeconds;
    public long activeSeconds;
    public static DeviceIdStore elapsedSeconds;


    public static DeviceIdStore getInstance() {
        if (elapsedSeconds == null) {
            elapsedSeconds = new DeviceIdStore();
        }
        return elapsedSeconds;
    }

    public void track(String deviceIdentification) {
        trackInternal(deviceIdentification, false);
    }

    public void trackInternal(String deviceIdentification, boolean allowPersist) {
        timer = MmkvStore.getString(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 9), "");
        if (!isMismatch(timer)) {
            if (totalSeconds <= 0 && TextUtils.isEmpty(deviceIdentification)) {
                totalSeconds++;
            } else {
                Logger.log(app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 17), app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 174) + deviceIdentification);
                if (isMismatch(deviceIdentification)) {
                    started = app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 0);
                    timer = UUID.nameUUIDFromBytes(deviceIdentification.getBytes()).toString();
                    MmkvStore.getMMKV().putString(app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 107), timer);
                    MmkvStore.getMMKV().putString(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 165), started);
                } else if (ActivityHolder.getInstance().getChannel() != null || allowPersist) {
                    initIdentifiers();
                }
            }
        }
    }


    public String getTimer() {
        timer = MmkvStore.getString(app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 69), "");
        if (TextUtils.isEmpty(timer) && ActivityHolder.getInstance().isChannelValid()) {
            long lastActiveTime = activeSeconds;
            long currentTime = System.currentTimeMillis();
            if (lastActiveTime == 0) {
                activeSeconds = currentTime;
            } else if (currentTime - lastActiveTime > 1500) {
                totalSeconds++;
                trackInternal(DeviceInfo2.getDeviceIdFromStorage(), true);
            }
        }
        return timer;
    }


    public String getStarted() {
        if (TextUtils.isEmpty(started)) {
            started = MmkvStore.getMMKV().getString(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 63), "");
            if (TextUtils.isEmpty(started)) {
                started = app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 130);
            }
        }
        String value = Base64Codec.encode(started.getBytes());
        Logger.log(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 255), app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 78) + value);
        return value;
    }

    // Tries each identifier source in turn until one yields a valid value, then persists it.
    public final void initIdentifiers() {
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion < 26) {
            String input3 = DeviceInfo2.getOrCreateDeviceKey() + DeviceInfo2.getHardware();
            if (!TextUtils.isEmpty(input3)) {
                started = DeviceInfo2.getHardware() + app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 188);
                timer = UUID.nameUUIDFromBytes(input3.getBytes()).toString();
            }
            Logger.log(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 209), app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 46) + input3);
        }
        if (!isMismatch(timer)) {
            String input = DeviceInfo2.getCachedId();
            if (!TextUtils.isEmpty(input)) {
                started = input + app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 81);
                timer = UUID.nameUUIDFromBytes(input.getBytes()).toString();
            }
            Logger.log(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 1), app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 126) + input);
        }
        if (!isMismatch(timer)) {
            String input = DeviceInfo2.getInstallId();
            if (!TextUtils.isEmpty(input)) {
                started = input + app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 249);
                timer = UUID.nameUUIDFromBytes(input.getBytes()).toString();
            }
            Logger.log(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 113), app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 65) + input);
        }
        if (!isMismatch(timer)) {
            String input = DeviceInfo2.getBrand();
            if (!TextUtils.isEmpty(input) && (input.toLowerCase().equals(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 108)) || input.toLowerCase().equals(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 98)))) {
                String input4 = DeviceInfo2.getSystemProperty("") + DeviceInfo2.getHardware();
                if (!TextUtils.isEmpty(input4)) {
                    started = DeviceInfo2.getHardware() + app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 98);
                    timer = UUID.nameUUIDFromBytes(input4.getBytes()).toString();
                }
                Logger.log(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 165), app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 27) + input4);
            }
        }
        if (!isMismatch(timer)) {
            if (apiVersion >= 26) {
                String input5 = DeviceInfo2.getSerial();
                if (!TextUtils.isEmpty(input5) && !input5.equals(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 163))) {
                    input5 = DeviceInfo2.getSerial() + DeviceInfo2.getSerialSuffix();
                    if (!TextUtils.isEmpty(input5)) {
                        started = DeviceInfo2.getSerialSuffix() + app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 64);
                        timer = UUID.nameUUIDFromBytes(input5.getBytes()).toString();
                    }
                    Logger.log(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 206), app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 151) + input5);
                }
            }
        }
        if (!isMismatch(timer)) {
            String input2 = DeviceInfo2.getBootTimeMillis() + DeviceInfo2.getHardware();
            if (!TextUtils.isEmpty(input2)) {
                started = DeviceInfo2.getHardware() + app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 129);
                timer = UUID.nameUUIDFromBytes(input2.getBytes()).toString();
            }
            Logger.log(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 145), app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 164) + input2);
        }
        if (!isMismatch(timer)) {
            Logger.log(app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 23), app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 203));
            timer = app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 203);
        }
        if (!timer.equals(app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 121))) {
            MmkvStore.getMMKV().putString(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 168), timer);
            MmkvStore.getMMKV().putString(app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 91), started);
        }
    }


    public boolean isMismatch(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return !Pattern.compile(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 209)).matcher(value).matches();
    }
}
