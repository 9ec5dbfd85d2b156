package app.common;

import android.content.Context;

import app.assets.config.MmkvStore;

/**
 * The privacy consent the agreement dialog records, and the start step waiting for it.
 */
public final class CacheManager {

    public static final String AGREED_KEY = "privacy_agreed";

    private static CacheManager instance;

    // The start step that waits for the answer: end() after consent, timer() when the dialog is closed without it.
    public StartStep started;

    public interface StartStep {
        void end();

        void timer();
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    // Consent given.
    public void clear() {
        MmkvStore.putBoolean(AGREED_KEY, true);
    }

    // Closed without consent.
    public void reset() {
        MmkvStore.putBoolean(AGREED_KEY, false);
    }

    public boolean isAgreed() {
        return MmkvStore.getBoolean(AGREED_KEY, false);
    }
}
