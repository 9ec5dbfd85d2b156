/*
 * Keeps a device identifier in MMKV together with a note of its source. trackInternal and
 * getDeviceId reread the stored id; when isMismatch is false for it (empty, or matching the
 * pattern), trackInternal either hashes a supplied identifier into a name-based UUID or calls
 * initIdentifiers, which tries hardware, cached, install, brand, serial and boot-time inputs in
 * order until isMismatch turns true. getDeviceId retries through trackInternal when the stored id
 * is still empty more than 1500 ms after the first request. retryCount, firstRequestTime and
 * idSource are shared by these paths on the single instance.
 */
package app.device.identity.store.id;

import android.os.Build;
import android.text.TextUtils;

import com.device.info.DeviceInfo2;

import java.util.UUID;
import java.util.regex.Pattern;

import app.assets.config.Base64Codec;
import app.assets.config.MmkvStore;
import app.assets.config.Logger;
import app.device.identity.store.session.AppChannel;

public class DeviceIdStore {
    public String deviceId;
    public String idSource;
    /**
     * Counts skipped and retried tracking attempts; at 0, a call without an identifier only raises
     * it and returns.
     */
    public int retryCount;
    /**
     * Time of the first getDeviceId call that found no stored id; never reset, so it anchors all
     * later retries.
     */
    public long firstRequestTime;
    public static DeviceIdStore instance;


    public static DeviceIdStore getInstance() {
        if (instance == null) {
            instance = new DeviceIdStore();
        }
        return instance;
    }

    public void track(String deviceIdentification) {
        trackInternal(deviceIdentification, false);
    }

    public void trackInternal(String deviceIdentification, boolean allowPersist) {
        deviceId = MmkvStore.getString(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 9), "");
        // The work below runs only when the stored id is empty or matches the pattern; an id that
        // fails the pattern is kept as is.
        if (!isMismatch(deviceId)) {
            // The first call with an empty identifier only raises retryCount; from the second such
            // call on, the else branch runs.
            if (retryCount <= 0 && TextUtils.isEmpty(deviceIdentification)) {
                retryCount++;
            } else {
                Logger.log(app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 17), app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 174) + deviceIdentification);
                // A non-empty identifier that fails the pattern is hashed with
                // UUID.nameUUIDFromBytes, so the same input gives the same id, and is persisted
                // with a fixed source tag.
                if (isMismatch(deviceIdentification)) {
                    idSource = app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 0);
                    deviceId = UUID.nameUUIDFromBytes(deviceIdentification.getBytes()).toString();
                    MmkvStore.getMMKV().putString(app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 107), deviceId);
                    MmkvStore.getMMKV().putString(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 165), idSource);
                } else if (AppChannel.getInstance().getChannel() != null || allowPersist) {
                    initIdentifiers();
                }
            }
        }
    }


    public String getDeviceId() {
        // The field is overwritten from MMKV on each call, and the method returns it after any
        // retry, so an id derived during this call is returned at once.
        deviceId = MmkvStore.getString(app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 69), "");
        if (TextUtils.isEmpty(deviceId) && AppChannel.getInstance().isChannelValid()) {
            long currentTime = System.currentTimeMillis();
            // For example, a first empty read at 10,000 ms stores that time; a read at 11,000
            // waits, and one at 12,000 (2,000 ms later, over 1500) retries with the stored
            // identifier and allowPersist true.
            if (firstRequestTime == 0) {
                firstRequestTime = currentTime;
            } else if (currentTime - firstRequestTime > 1500) {
                retryCount++;
                trackInternal(DeviceInfo2.getDeviceIdFromStorage(), true);
            }
        }
        return deviceId;
    }


    public String getEncodedIdSource() {
        // idSource falls back from memory to MMKV to a fixed default, and the result is Base64 of
        // its bytes in the platform charset.
        if (TextUtils.isEmpty(idSource)) {
            idSource = MmkvStore.getMMKV().getString(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 63), "");
            if (TextUtils.isEmpty(idSource)) {
                idSource = app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 130);
            }
        }
        String value = Base64Codec.encode(idSource.getBytes());
        Logger.log(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 255), app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 78) + value);
        return value;
    }

    // Tries each identifier source in turn until one yields a valid value, then persists it.
    public final void initIdentifiers() {
        // Below API 26 (O) the device key and hardware string come first; every later step runs
        // only while isMismatch(deviceId) is false, so the first source giving a value that fails
        // the pattern wins.
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion < Build.VERSION_CODES.O) {
            String input3 = DeviceInfo2.getOrCreateDeviceKey() + DeviceInfo2.getHardware();
            // String concatenation renders null as "null", so this input is empty only when both
            // parts are empty strings.
            if (!TextUtils.isEmpty(input3)) {
                idSource = DeviceInfo2.getHardware() + app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 188);
                deviceId = UUID.nameUUIDFromBytes(input3.getBytes()).toString();
            }
            Logger.log(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 209), app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 46) + input3);
        }
        if (!isMismatch(deviceId)) {
            String input = DeviceInfo2.getCachedId();
            if (!TextUtils.isEmpty(input)) {
                idSource = input + app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 81);
                deviceId = UUID.nameUUIDFromBytes(input.getBytes()).toString();
            }
            Logger.log(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 1), app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 126) + input);
        }
        if (!isMismatch(deviceId)) {
            String input = DeviceInfo2.getInstallId();
            if (!TextUtils.isEmpty(input)) {
                idSource = input + app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 249);
                deviceId = UUID.nameUUIDFromBytes(input.getBytes()).toString();
            }
            Logger.log(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 113), app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 65) + input);
        }
        if (!isMismatch(deviceId)) {
            String input = DeviceInfo2.getBrand();
            // toLowerCase uses the default locale; the brand must equal one of two fixed values
            // for this step to run.
            if (!TextUtils.isEmpty(input) && (input.toLowerCase().equals(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 108)) || input.toLowerCase().equals(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 98)))) {
                String input4 = DeviceInfo2.getSystemProperty("") + DeviceInfo2.getHardware();
                if (!TextUtils.isEmpty(input4)) {
                    idSource = DeviceInfo2.getHardware() + app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 98);
                    deviceId = UUID.nameUUIDFromBytes(input4.getBytes()).toString();
                }
                Logger.log(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 165), app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 27) + input4);
            }
        }
        if (!isMismatch(deviceId)) {
            // The serial step runs only from API 26 on, and not when the serial equals a fixed
            // value; the suffix is appended before hashing.
            if (apiVersion >= Build.VERSION_CODES.O) {
                String input5 = DeviceInfo2.getSerial();
                if (!TextUtils.isEmpty(input5) && !input5.equals(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 163))) {
                    input5 = DeviceInfo2.getSerial() + DeviceInfo2.getSerialSuffix();
                    if (!TextUtils.isEmpty(input5)) {
                        idSource = DeviceInfo2.getSerialSuffix() + app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 64);
                        deviceId = UUID.nameUUIDFromBytes(input5.getBytes()).toString();
                    }
                    Logger.log(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 206), app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 151) + input5);
                }
            }
        }
        if (!isMismatch(deviceId)) {
            String input2 = DeviceInfo2.getBootTimeMillis() + DeviceInfo2.getHardware();
            if (!TextUtils.isEmpty(input2)) {
                idSource = DeviceInfo2.getHardware() + app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 129);
                deviceId = UUID.nameUUIDFromBytes(input2.getBytes()).toString();
            }
            Logger.log(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 145), app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 164) + input2);
        }
        if (!isMismatch(deviceId)) {
            // When no source produced a qualifying id, a fixed fallback id is used.
            Logger.log(app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 23), app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 203));
            deviceId = app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 203);
        }
        if (!deviceId.equals(app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 121))) {
            MmkvStore.getMMKV().putString(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 168), deviceId);
            MmkvStore.getMMKV().putString(app.shared.text.codec.strings.TextCodec.decodeString(new byte[]{}, 91), idSource);
        }
    }


    /**
     * False for null or empty input; otherwise true when the whole value fails the pattern, since
     * matches() needs a full match. The pattern is compiled on each call.
     */
    public boolean isMismatch(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return !Pattern.compile(app.shared.text.codec.strings.StringCodec.decodeString(new byte[]{}, 209)).matcher(value).matches();
    }
}
