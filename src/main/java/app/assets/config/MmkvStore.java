package app.assets.config;

/**
 * The MMKV-backed key-value store under the name its callers use; the store itself is PreferenceStore.
 */
public final class MmkvStore extends PreferenceStore {

    private MmkvStore() {
    }
}
