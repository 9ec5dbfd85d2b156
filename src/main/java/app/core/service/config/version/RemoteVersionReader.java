/*
 * Reads an integer version from the JSON text of the remote config loaded for the application
 * context, logging the raw text and the parsed number.
 */
package app.core.service.config.version;

import android.text.TextUtils;

import org.json.JSONObject;

import app.common.util.text.crypto.StringCipher;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.promo.splash.RemoteConfig;
import app.assets.config.Logger;

public class RemoteVersionReader {
    // Reads an integer field from the JSON payload of the current remote config; 0 if absent or invalid.
    public static int getRemoteVersion() {
        RemoteConfig remoteConfig = RemoteConfig.load(ContextHolder.getInstance().getContext());
        // Without a loaded config the result is 0, the same value that an empty or unparsable
        // version text gives.
        if (remoteConfig != null) {
            String version = remoteConfig.getVersion();
            Logger.log(StringCipher.decode(new byte[]{}, 160), StringCipher.decode(new byte[]{}, 242) + version);
            int remoteVersion = 0;
            if (!TextUtils.isEmpty(version)) {
                try {
                    JSONObject root = new JSONObject(version);
                    // optInt returns 0 when the field is missing or not numeric, so valid JSON
                    // without the field still yields 0 instead of throwing.
                    remoteVersion = root.optInt(StringCipher.decode(new byte[]{}, 144));
                    Logger.log(StringCipher.decode(new byte[]{}, 40), StringCipher.decode(new byte[]{}, 197) + remoteVersion);
                } catch (Exception e) {
                    // Text that is not a JSON object lands here, leaving remoteVersion at 0.
                    e.printStackTrace();
                }
            }
            return remoteVersion;
        }
        return 0;
    }
}
