package com.vivo.sdkplugin;

import android.content.Context;
import android.content.SharedPreferences;

// Remembers which player the web page put under anti-addiction play limits, until they sign out.
public class AntiAddictionManager {
    private static final AntiAddictionManager instance = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return instance;
    }

    public void doAntiAddiction(Context context, String openId, boolean isLoginOut) {
        SharedPreferences prefs = context.getSharedPreferences("union_anti_addiction", Context.MODE_PRIVATE);
        if (isLoginOut) {
            prefs.edit().remove("openId").apply();
        } else {
            prefs.edit().putString("openId", openId).apply();
        }
    }
}
