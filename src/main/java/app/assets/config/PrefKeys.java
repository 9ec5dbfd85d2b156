package app.assets.config;

import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * Keys of the app's settings: PREFIX is the hidden prefix of the second meta-data name that ManifestMetaData and
 * AssetConfigManager.getChannel fall back to (AssetConfigManager decodes it with the key 112).
 */
public class PrefKeys {
    public static final String PREFIX = StringDecryptor.decode(new byte[]{}, 112);
}
