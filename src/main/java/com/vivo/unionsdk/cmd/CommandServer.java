/*
 * Process-wide map from package name to the app type recorded for it; a package never set reads
 * back as -1.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

// The app types that games told the service side about, by package.
public class CommandServer {
    private static CommandServer instance;
    private final Map<String, Integer> appTypes = new HashMap<>();

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer();
        }
        return instance;
    }

    public void setAppType(String pkg, int appType) {
        appTypes.put(pkg, appType);
    }

    public int getAppType(String pkg) {
        Integer type = appTypes.get(pkg);
        // Missing packages yield -1 instead of unboxing a null Integer, which would throw
        // NullPointerException.
        return type == null ? -1 : type;
    }
}
