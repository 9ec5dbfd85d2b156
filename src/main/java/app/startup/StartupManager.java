/*
 * Runs application startup once. init loads each class named in classNames, creates those
 * extending Initializer, calls their init with the application context and keeps those that return
 * true. It then signals the FinishListener on the main thread: at once if classNames is empty,
 * otherwise after a 5000 ms delay. The retry argument, 1 or 2, records which path was taken and is
 * logged. The callback field is shared by setFinishListener and retry and is cleared after it
 * fires, so it must be set before retry runs or it is not called.
 */
package app.startup;

import java.util.ArrayList;
import java.util.List;

import app.cache.instance.InstanceCache;
import app.assets.config.MainThread;
import app.assets.config.Logger;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.lib.text.crypto.decode.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class StartupManager extends InstanceCache {

    public static final List<String> classNames;

    static {

        classNames = new ArrayList<>();

        StringDecryptor.decrypt(new byte[]{}, 45);

    }

    public final List<Initializer> initializers = new ArrayList<>();

    /**
     * Guards against running startup twice; it is set before loading, so a failing loader cannot
     * cause a rerun.
     */
    public boolean init = false;

    public FinishListener callback = null;

    public static StartupManager getInstance() {
        return (StartupManager) InstanceCache.getInstance(StartupManager.class);
    }


    public void scheduleRetry() {

        // Waits 5000 ms on the main thread, then takes the retryCount 2 path.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                retry(2);
            }
        }, 5000L);

    }

    public void init() {

        if (init) {
            return;
        }

        init = true;

        loadAll();

        if (classNames.size() > 0) {
            scheduleRetry();
        } else {
            retry(1);
        }

    }

    public void retry(int retryCount) {

        Logger.log(StringDecoder.decrypt(new byte[]{}, 97), StringDecryptor.decrypt(new byte[]{}, 219) + retryCount);

        // With no listener registered nothing is posted, and a listener set later is not triggered
        // by this call.
        if (null != callback) {

            if (retryCount == 2) {

                Logger.log(StringDecryptor.decrypt(new byte[]{}, 166), StringDecoder.decrypt(new byte[]{}, 14));

            }

            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread because an earlier posted run may already
                    // have fired and cleared the callback.
                    if (callback != null) {
                        callback.onFinish();
                        callback = null;
                    }
                }
            });

        }

    }


    public void setFinishListener(FinishListener listener) {
        this.callback = listener;
    }


    public interface FinishListener {
        void onFinish();
    }

    public interface Hook {

    }

    public final void loadAll() {

        for (String className : classNames) {
            loadClass(className);
        }

    }

    /**
     * Returns true for any Initializer subclass, even when its init returned false and it is not
     * kept. Returns false for null, for classes that are not Initializers, and on any exception
     * from lookup, construction or init, which is printed.
     */
    public final boolean loadClass(String className) {

        if (className == null) {
            return false;
        }

        try {

            Class<?> aClass = Class.forName(className);

            if (Initializer.class.isAssignableFrom(aClass)) {

                // Needs an accessible no-argument constructor; otherwise an exception is thrown
                // and caught below.
                Initializer initializer = (Initializer) aClass.newInstance();

                if (initializer.init(ContextHolder.getInstance().getApplication())) {
                    initializers.add(initializer);
                }


                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
