package app.common;

import android.content.Context;

import app.assets.config.MmkvStore;

/**
 * The privacy consent the agreement dialog records, and the start step waiting for it.
 */
public final class PrivacyConsent {

    public static final String AGREED_KEY = "privacy_agreed";

    private static PrivacyConsent instance;

    // The start step that waits for the answer: end() after consent, endWithoutConsent() when the dialog is closed without it.
    public StartStep waitingStep;

    public interface StartStep {
        void end();

        void endWithoutConsent();
    }

    public static synchronized PrivacyConsent getInstance(Context context) {
        if (instance == null) {
            instance = new PrivacyConsent();
        }
        return instance;
    }

    // Consent given.
    public void agree() {
        MmkvStore.putBoolean(AGREED_KEY, true);
    }

    // Closed without consent.
    public void decline() {
        MmkvStore.putBoolean(AGREED_KEY, false);
    }

    public boolean isAgreed() {
        return MmkvStore.getBoolean(AGREED_KEY, false);
    }
}
