/*
 * Maps small integer type codes to preference keys, then reads or writes ints and byte arrays in
 * PreferenceStore under those keys. Byte arrays are stored as hex strings through
 * DeviceInfo2.bytesToHex and read back with hexToBytes. Each method resolves its key before
 * touching the store. An unsupported code makes reads return 0 or an empty array and makes writes
 * do nothing.
 */
package app.core.common.utils.storage.prefs;

import android.content.Context;

import app.assets.config.PreferenceStore;
import app.shared.text.codec.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

import com.device.info.DeviceInfo2;

public final class PrefsHelper {

    /**
     * The body is empty, so calling init has no effect on the other methods.
     */
    public static void init(Context context) {
    }

    /**
     * Only codes 12 and 23 resolve to a key; any other code returns 0 without touching the store.
     */
    public static int readInt(int type) {
        String key;
        int value = 0;
        if (type == 12){
            try {
                key = StringDecoder.decode(new byte[]{}, 144);
            } catch (Exception e) {
                // If producing the key fails, the result is also 0, so callers cannot tell it
                // apart from a stored 0.
                e.printStackTrace();
                return 0;
            }
        } else if (type != 23) {
            return 0;
        } else {
            try {
                key = StringDecryptor.decode(new byte[]{}, 131);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        // A missing entry defaults to 0, and a store exception leaves value at its initial 0.
        try {
            value = PreferenceStore.getInt(key, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * Codes other than 12 and 23 are ignored; unlike readInt, exceptions here are not caught and
     * reach the caller.
     */
    public static void writeInt(int type, int value) {
        String key;
        if (type == 12) {
            key = StringDecryptor.decode(new byte[]{}, 26);
        } else if (type != 23) {
            return;
        } else {
            key = StringDecryptor.decode(new byte[]{}, 190);
        }
        PreferenceStore.putInt(key, value);
    }

    public static byte[] getBytes(int type) {
        String key;
        switch (type) {
            case 19: {
                key = StringDecoder.decode(new byte[]{}, 236);
                break;
            }
            case 20: {
                key = StringDecryptor.decode(new byte[]{}, 42);
                break;
            }
            case 21: {
                key = StringDecryptor.decode(new byte[]{}, 1);
                break;
            }
            case 22: {
                key = StringDecryptor.decode(new byte[]{}, 74);
                break;
            }
            // Code 23 falls into default, so it is handled like any unknown code and returns an
            // empty array with no store lookup.
            case 23:
            default:
                return "".getBytes();
            case 24: {
                key = StringDecryptor.decode(new byte[]{}, 150);
                break;
            }
            case 25: {
                key = StringDecryptor.decode(new byte[]{}, 192);
                break;
            }
        }
        // An absent entry is read as an empty string, which is passed to hexToBytes as it is.
        return DeviceInfo2.hexToBytes(PreferenceStore.getString(key, ""));
    }

    /**
     * Accepts the same codes as getBytes; 23 and unknown codes return without writing.
     */
    public static void putBytes(int tag, byte[] src) {
        String key;
        switch (tag) {
            case 19:
                key = StringDecoder.decode(new byte[]{}, 236);
                break;
            case 20:
                key = StringDecoder.decode(new byte[]{}, 206);
                break;
            case 21:
                key = StringDecryptor.decode(new byte[]{}, 140);
                break;
            case 22:
                key = StringDecoder.decode(new byte[]{}, 53);
                break;
            case 23:
            default:
                return;
            case 24:
                key = StringDecryptor.decode(new byte[]{}, 203);
                break;
            case 25:
                key = StringDecryptor.decode(new byte[]{}, 248);
                break;
        }
        PreferenceStore.putString(key, DeviceInfo2.bytesToHex(src));
    }

}
