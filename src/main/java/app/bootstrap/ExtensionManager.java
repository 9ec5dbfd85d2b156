/*
 * Reads a list of extension class names from configuration and creates each extension by
 * reflection. It runs a one-time re-init pass and a one-time init pass over them. It also passes
 * application and activity lifecycle events to registered listeners, and a payment result to a
 * single listener. applicationAttachBaseContext starts the sequence: it fills extNames, runs
 * reInit, then notifies the listeners. Extensions that are BaseInitializer instances are stored in
 * the extensions map by class name, so an instance built by reInit is reused by a later init.
 * Other classes are created again on each pass and only have a reflected Context method called.
 */
package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.assets.config.ConfigReader;
import app.assets.config.Logger;
import app.cache.CacheFacade;
import app.cache.instance.InstanceCache;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.strings.StringCipher;
import app.strings.StringDecoder;

public final class ExtensionManager extends InstanceCache {

    private final ArrayList<LifecycleListener> lifeCycleListeners = new ArrayList<>();
    /**
     * Class names in configuration order; duplicates are kept, and the list is cleared on each
     * load.
     */
    private final ArrayList<String> extNames = new ArrayList<>();
    /**
     * One-shot flag that is never reset, so a later init call does nothing even after extNames is
     * reloaded.
     */
    private boolean initialized = false;
    private boolean reInitialized = false;
    private PayResultListener payResultListener = null;
    /**
     * Holds only BaseInitializer instances, keyed by class name, and is filled by whichever of
     * init or reInit reaches a name first.
     */
    private HashMap<String, BaseInitializer> extensions = new HashMap<>();

    /**
     * 获取单例
     */
    public static ExtensionManager getInstance() {
        // Casts the object that the inherited lookup returns for this class.
        return (ExtensionManager) getInstance(ExtensionManager.class);
    }

    public void loadExtNames(Context context) {
        // Cleared first so that reloading replaces the names rather than appending to them.
        extNames.clear();
        try {
            // The configuration key is fetched from the cache, and each list entry is expected to
            // be a JSON object string.
            List<String> extList = ConfigReader.readList(context, CacheFacade.getCache().get(StringDecoder.decode(new byte[]{}, 16)));
            Logger.log(StringCipher.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 139) + extList.size());
            for (int i = 0; i < extList.size(); i++) {
                String extJson = extList.get(i);
                // Empty entries are skipped and not parsed.
                if (!TextUtils.isEmpty(extJson)) {
                    JSONObject ext = new JSONObject(extJson);
                    if (ext.has(StringDecoder.decode(new byte[]{}, 85))) {
                        extNames.add(ext.getString(StringDecoder.decode(new byte[]{}, 192)));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as invalid JSON, stops the loop; names added before the failure
            // stay in the list.
            e.printStackTrace();
        }
        Logger.log(StringCipher.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 170) + extNames.size());
    }

    public void activityOnCreate(Activity activity) {
        // Listeners are called in registration order, and null entries are skipped.
        for (LifecycleListener listener : lifeCycleListeners) {
            if (listener != null) {
                listener.onActivityCreate(activity);
            }
        }
    }

    public void activityOnPause(Activity activity) {
        for (LifecycleListener listener : lifeCycleListeners) {
            if (listener != null) {
                listener.onActivityPause(activity);
            }
        }
    }

    public void activityOnResume(Activity activity) {
        for (LifecycleListener listener : lifeCycleListeners) {
            if (listener != null) {
                listener.onActivityResume(activity);
            }
        }
    }

    public void addLifeCycleListener(LifecycleListener listener) {
        // There is no duplicate check, so a listener added twice gets every event twice; null is
        // accepted because dispatch skips it.
        lifeCycleListeners.add(listener);
    }

    public void applicationAttachBaseContext(Application application) {
        Logger.log(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 115));
        // Names must be loaded before reInit because it walks extNames; on a repeat call the names
        // reload but reInit returns at once.
        loadExtNames(application);
        reInit();
        for (LifecycleListener listener : lifeCycleListeners) {
            if (listener != null) {
                listener.onApplicationAttachBaseContext(application);
            }
        }
    }

    public void applicationOnCreate(Application application) {
        Logger.log(StringCipher.decode(new byte[]{}, 199), StringCipher.decode(new byte[]{}, 29));
        for (LifecycleListener listener : lifeCycleListeners) {
            if (listener != null) {
                listener.onApplicationCreate(application);
            }
        }
    }

    public interface LifecycleListener {
        void onApplicationAttachBaseContext(Application application);

        void onApplicationCreate(Application application);

        void onActivityCreate(Activity activity);

        void onActivityPause(Activity activity);

        void onActivityResume(Activity activity);
    }

    public void init() {
        Logger.info(StringCipher.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 138) + extNames.toString());
        // The log line runs on every call, but the loop below runs only once.
        if (!initialized) {
            initialized = true;
            for (String subExtName : extNames) {
                // Each initExts call catches its own exceptions, so one failing extension does not
                // stop the others.
                initExts(subExtName);
            }
        }
    }

    public void initExts(String extName) {
        Logger.info(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 15) + extName);
        ClassLoader loader = ExtensionManager.class.getClassLoader();
        try {
            // For example, if reInit already stored a BaseInitializer under this name, control
            // skips to the lookup below instead of creating a second instance.
            if (!extensions.containsKey(extName)) {
                // Loaded through this class's own loader; newInstance needs an accessible
                // no-argument constructor.
                Class ext = loader.loadClass(extName);
                Object extObj = ext.newInstance();
                if (extObj == null) return;
                if (extObj instanceof BaseInitializer) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 13));
                    BaseInitializer initializer = (BaseInitializer) extObj;
                    // The flag is set before init so the stored instance is marked as done.
                    initializer.isExecInit = true;
                    initializer.init(ContextHolder.get().getApplication());
                    // Only BaseInitializer instances are stored; a class that takes the reflected
                    // path below is not, so each pass creates a new instance of it.
                    extensions.put(extName, initializer);
                    return;
                }
                // 非 BaseInitializer 时，通过反射调用其接收 Context 的方法
                Method method = ext.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 234), Context.class);
                if (method != null) {
                    method.invoke(extObj, ContextHolder.get().getContext());
                }
                return;
            }
            Logger.debug(StringCipher.decode(new byte[]{}, 96), StringCipher.decode(new byte[]{}, 188) + extName);
            BaseInitializer initializer = extensions.get(extName);
            // Runs init only on a stored instance not yet marked, such as one that reInit created
            // and marked with isExecReInit.
            if (initializer != null && !initializer.isExecInit) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 101));
                initializer.init(ContextHolder.get().getApplication());
            }
        } catch (Exception e) {
            // Errors such as a missing class, constructor or method are printed and otherwise
            // ignored.
            e.printStackTrace();
        }
    }

    public void onPayResult(int orderId, long pid) {
        // Without a listener the result is dropped.
        if (payResultListener != null) {
            payResultListener.onResult(orderId, pid);
        }
    }

    public interface PayResultListener {
        void onResult(int orderId, long pid);
    }

    public void reInit() {
        // Guarded so the pass runs at most once, whatever happens to extNames later.
        if (!reInitialized) {
            reInitialized = true;
            for (String subExtName : extNames) {
                ClassLoader loader = ExtensionManager.class.getClassLoader();
                try {

                    if (!extensions.containsKey(subExtName)) {
                        Class ext = loader.loadClass(subExtName);
                        Object extObj = ext.newInstance();
                        if (extObj == null) continue;
                        if (extObj instanceof BaseInitializer) {
                            Logger.debug(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 135));
                            BaseInitializer initializer = (BaseInitializer) extObj;
                            // The flag is set before reInit so the stored instance is marked as
                            // already re-initialized.
                            initializer.isExecReInit = true;
                            initializer.reInit(ContextHolder.get().getApplication());
                            // Stored so that a later init finds this instance and calls init on it
                            // instead of creating a new one.
                            extensions.put(subExtName, initializer);
                            continue;
                        }
                        // 非 BaseInitializer 时，通过反射调用其接收 Context 的方法
                        Method reInit = ext.getDeclaredMethod(StringCipher.decode(new byte[]{}, 136), Context.class);
                        if (reInit != null) {
                            reInit.invoke(extObj, ContextHolder.get().getContext());
                        }
                        continue;

                    }

                    Logger.debug(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 233) + subExtName);
                    BaseInitializer initializer = extensions.get(subExtName);
                    if (initializer != null && !initializer.isExecReInit) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 234));
                        initializer.reInit(ContextHolder.get().getApplication());
                    }
                    return;
                } catch (Exception e) {
                    // 忽略异常，继续处理下一个扩展
                }
            }

        }

    }

    public void setOnPayResult(PayResultListener listener) {
        // Replaces any earlier listener; passing null stops delivery.
        payResultListener = listener;
    }
}
