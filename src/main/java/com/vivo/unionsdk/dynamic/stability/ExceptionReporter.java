package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import android.util.Log;

import com.vivo.unionsdk.report.ReportUtils;

// Reports the SDK's own failures (logged, and sent as a report message once the SDK has a context).
public class ExceptionReporter {
    private static final ExceptionReporter instance = new ExceptionReporter();
    private Context context;

    public static ExceptionReporter getInstance() {
        return instance;
    }

    public void register(Context context) {
        this.context = context.getApplicationContext();
    }

    public void report(Throwable t, boolean fatal) {
        String message = (fatal ? "fatal " : "") + Log.getStackTraceString(t);
        Log.e("ExceptionReporter", message);
        if (context != null) {
            try {
                ReportUtils.reportMessage(context, message);
            } catch (Throwable ignored) {
                // a failing report must not raise another
            }
        }
    }
}
