/*
 * Starts the ad SDK once per process and records whether and when start-up succeeded. init checks
 * its arguments, marks itself started, switches the shared ad manager on and hands a config to the
 * SDK. The SDK's success callback, or a failure carrying one specific code, sets the success flag
 * and time and notifies any registered callback. Callers poll isInitSuccess and getInitTime, or
 * register a callback before start-up finishes.
 */
package ads.vivo.bridge;

import android.app.Application;

import androidx.annotation.NonNull;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import app.ads.base.AdManager;
import app.assets.config.Logger;
import app.shield.core.text.decode.StringDecoder2;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class VivoAdInitializer {
    public interface InitCallback2 {
        void onSuccess();
    }

    private static VivoAdInitializer instance;
    private boolean inited = false;
    private boolean initSuccess = false;
    /**
     * Wall-clock milliseconds at which success was reported; stays 0 until then.
     */
    private long initTime;
    /**
     * Read only at the moment success is reported, so a callback set afterwards is never called.
     */
    private InitCallback2 initCallback;

    /**
     * Created lazily with no locking, so concurrent first calls could each build an instance; it
     * relies on being called from one thread.
     */
    public static VivoAdInitializer getInstance() {
        if (instance == null) {
            instance = new VivoAdInitializer();
        }
        return instance;
    }

    public long getInitTime() {
        return initTime;
    }

    public void init(Application app, String mediaId) {
        // A null app, a null or one-character media id, or any repeat call does nothing; inited is
        // set before the SDK call, so a failed start is not retried.
        if (!this.inited && app != null && mediaId != null && mediaId.length() >= 2) {
            this.inited = true;
            AdManager.getInstance().setEnabled(true);
            AdManager.getInstance().setMode(1);
            // Debug is off and the custom controller overrides nothing.
            VAdConfig config = new VAdConfig.Builder()
                    .setMediaId(mediaId)
                    .setDebug(false)
                    .setCustomController(new VCustomController() {
                    }).build();

            VivoAdManager.getInstance().init(app, config, new VInitCallback() {
                @Override
                public void suceess() {
                    Logger.d(StringDecoder2.decode(new byte[]{}, 32),
                            StringDecryptor.decode(new byte[]{}, 59));
                    initSuccess = true;
                    initTime = System.currentTimeMillis();
                    if (initCallback != null) {
                        initCallback.onSuccess();
                    }
                }

                @Override
                public void failed(@NonNull VivoAdError error) {
                    Logger.e(StringDecryptor.decode(new byte[]{}, 154),
                            StringDecryptor.decode(new byte[]{}, 252) + error.toString());
                    // this error code is treated as a successful initialization
                    if (error.getCode() == 402133) {
                        initSuccess = true;
                        initTime = System.currentTimeMillis();
                        if (initCallback != null) {
                            initCallback.onSuccess();
                        }
                    }
                }
            });
            VOpenLog.setEnableLog(false);
        }
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void setInitCallback(InitCallback2 cb) {
        initCallback = cb;
    }
}
