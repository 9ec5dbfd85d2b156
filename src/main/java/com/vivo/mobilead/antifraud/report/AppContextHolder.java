package com.vivo.mobilead.antifraud.report;

import android.content.Context;

/**
 * The application context the anti-fraud probes read.
 */
public class AppContextHolder {
    public static Context context;
}
