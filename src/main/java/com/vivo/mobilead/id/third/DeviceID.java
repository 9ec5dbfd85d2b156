package com.vivo.mobilead.id.third;

import android.content.Context;

/**
 * The OAID of a phone whose maker's identifier service is not the vivo one: through the MSA SDK when it answered.
 */
public class DeviceID {

    public static void getOAID(Context context, IGetter getter) {
        if (getter != null) {
            getter.onOAIDGetError(new UnsupportedOperationException("no identifier service"));
        }
    }
}
