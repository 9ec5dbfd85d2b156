/*
 * Static helpers that send events named stability through ReportUtils. Each event is tagged with
 * its phase (load, init, installStart or install), followed by its values as strings.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.record.InitRecord;
import com.vivo.unionsdk.report.ReportUtils;

// Reports how the client was loaded and how plugin installs went.
public class StabilityReporter {
    private static final String EVENT = "stability";

    public static void report(Context context, int errType, String packageName, int source) {
        ReportUtils.reportEvent(context, EVENT, "load", String.valueOf(errType), packageName, String.valueOf(source));
    }

    public static void report(Context context, int initMode, InitRecord record) {
        // String.valueOf uses the record's toString, e.g. load=5 total=20 finish=30, or gives
        // "null" for a null record.
        ReportUtils.reportEvent(context, EVENT, "init", String.valueOf(initMode), String.valueOf(record));
    }

    public static void reportInstallStart(Context context, String version) {
        ReportUtils.reportEvent(context, EVENT, "installStart", version);
    }

    public static void reportInstallResult(Context context, int stage, int code, String version) {
        ReportUtils.reportEvent(context, EVENT, "install", String.valueOf(stage), String.valueOf(code), version);
    }
}
