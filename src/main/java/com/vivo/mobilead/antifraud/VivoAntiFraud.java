package com.vivo.mobilead.antifraud;

import android.content.Context;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashSet;
import java.util.Set;

/**
 * The anti-fraud part's entry: create keeps the SDK's options (with the values the media refuses to have
 * collected) and the application context its probes read.
 */
public class VivoAntiFraud {
    public static VivoOption option;
    private static IServerSmidCallback serverIdCallback;

    /** Told the server's device id, or why there is none. */
    public interface IServerSmidCallback {
        void onSuccess(String smid);

        void onError(int errorCode);
    }

    public static boolean create(Context context, VivoOption vivoOption) {
        if (context == null || vivoOption == null) {
            return false;
        }
        AppContextHolder.context = context.getApplicationContext();
        option = vivoOption;
        return true;
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    public static IServerSmidCallback getServerIdCallback() {
        return serverIdCallback;
    }

    public static class VivoOption {
        private String organization;
        private String appId;
        private String publicKey;
        private String url;
        private String confUrl;
        private Set<String> notCollect = new HashSet<>();

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }

        /** The values not to collect (setNotCollect). */
        public Set<String> getExcludedKeys() {
            return notCollect;
        }
    }
}
