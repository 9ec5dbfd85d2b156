/*
 * Sorts the device's SIM into one of three operator groups and returns 1, 2 or 3, or 0 when
 * nothing matches. It first reads the operator code from TelephonyManager and tests it against
 * three prefixes for each group. Only when that code is null does it compare the first six
 * characters of the SIM serial number against one value per group.
 */
package app.pay.order;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.common.util.text.codec.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class SimOperatorDetector {

    public static int detectSimOperator(Context context) {
        // The service name is decoded when this runs, and the cast expects the result to be a
        // TelephonyManager.
        TelephonyManager tm = (TelephonyManager)context.getSystemService(StringDecryptor.decode(new byte[]{}, 163));
        String simOperator = tm.getSimOperator();

        if(simOperator != null) {
            // Groups are checked in the order 1, 2, 3, so the first group with a matching prefix
            // wins. A non-null code that matches none of them returns 0 without looking at the
            // serial.
            if(simOperator.startsWith(StringDecoder.decode(new byte[]{}, 95))
                    || simOperator.startsWith(StringDecryptor.decode(new byte[]{}, 206))
                    || simOperator.startsWith(StringDecryptor.decode(new byte[]{}, 142))) {
                return 1;
            } else if(simOperator.startsWith(StringDecoder.decode(new byte[]{}, 67))
                    || simOperator.startsWith(StringDecryptor.decode(new byte[]{}, 128))
                    || simOperator.startsWith(StringDecoder.decode(new byte[]{}, 215))) {
                return 2;
            } else if(simOperator.startsWith(StringDecryptor.decode(new byte[]{}, 161))
                    || simOperator.startsWith(StringDecryptor.decode(new byte[]{}, 27))
                    || simOperator.startsWith(StringDecoder.decode(new byte[]{}, 121))) {
                return 3;
            }
        } else {
            // Without an operator code, fall back to the prefix of the SIM serial number
            String serial = tm.getSimSerialNumber();
            // The trimmed serial must be longer than six characters, so a six-character serial
            // returns 0. Its first six characters must equal a group's value exactly.
            if(serial != null && serial.trim().length() > 6 ) {
                String crc = serial.trim().substring(0, 6);
                if(crc.equals(StringDecryptor.decode(new byte[]{}, 11))) {
                    return 1;
                }
                if(crc.equals(StringDecryptor.decode(new byte[]{}, 154))) {
                    return 2;
                }
                if(crc.equals(StringDecoder.decode(new byte[]{}, 163))) {
                    return 3;
                }
            }
        }
        return 0;
    }

}
