package com.vivo.unionsdk.utils;

import java.util.HashSet;
import java.util.Set;

// Lets each once-only call through the first time and stops the repeats.
public class DoubleCallInterceptor {
    private static final Set<String> called = new HashSet<>();

    public static synchronized boolean intercept(String call) {
        return !called.add(call);
    }
}
