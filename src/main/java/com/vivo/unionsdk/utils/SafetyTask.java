package com.vivo.unionsdk.utils;

import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;

// A task whose failure is reported instead of ending the thread that runs it.
public abstract class SafetyTask implements Runnable {
    public abstract void doTask();

    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable t) {
            ExceptionReporter.getInstance().report(t, false);
        }
    }
}
