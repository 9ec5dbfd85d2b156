/*
 * Reads each identifier through a new DataBaseOperation query keyed by a type code. The VAID and
 * status queries also pass the app's package name.
 */
package com.vivo.mobilead.id.vivo;

import android.content.Context;

/**
 * The vivo phone's identifiers (OAID, VAID and the OAID's status) from its identifier provider.
 */
public class IdentifierManager {
    private static final int TYPE_OAID = 0;
    private static final int TYPE_VAID = 1;
    private static final int TYPE_OAIDSTATUS = 4;

    /**
     * Support is inferred from the OAID query returning non-null, so each check runs a full query.
     */
    public static boolean isSupported(Context context) {
        return getOAID(context) != null;
    }

    public static String getOAID(Context context) {
        return new DataBaseOperation(context).query(TYPE_OAID, null);
    }

    public static String getVAID(Context context) {
        return new DataBaseOperation(context).query(TYPE_VAID, context.getPackageName());
    }

    public static String getOAIDStatus(Context context) {
        return new DataBaseOperation(context).query(TYPE_OAIDSTATUS, context.getPackageName());
    }
}
