/*
 * Holds shared components in public static fields, filling each one by passing its class to
 * ActivityHolder.CORE_POOL_SIZE.get. Java runs these initializers once, top to bottom, the first
 * time any field here is read or written, so touching one field performs every lookup. Callers
 * then read the fields directly and do not go back to the registry.
 */
package app.registry;

import app.registry.model.ApplicationLifecycleImpl;
import app.registry.model.AssetConfigManager;
import app.registry.model.AdController;
import app.registry.model.AdState;
import app.registry.model.AdInfo;
import app.registry.model.AdRequest;
import app.registry.model.AssetReader;
import app.registry.model.DirectoryPathBuilder;
import app.registry.model.ConfigCache;
import app.registry.model.TaskRunner;
import app.registry.model.MainThreadPoster;
import app.registry.model.CodeUtil;
import app.registry.model.BannerAdView;
import app.registry.model.ImageLoader;
import app.registry.model.SessionTracker;
import app.registry.model.PayOrder;
import app.registry.model.LifecycleCallbacks;
import app.registry.model.DownloadWorker;
import app.registry.model.AccountCallback;
import app.registry.model.ViewHolder;
import app.registry.model.PrefKeys;
import app.registry.model.PreferenceStore;
import app.registry.model.ApplicationLifecycle;
import app.registry.model.ConfigManager;
import app.registry.model.AdListener;
import app.assets.config.Logger;
import app.registry.model.ResourceProvider;
import app.registry.model.AdSize;
import app.registry.model.RegistryComponent;
import app.registry.model.RegistryService;

/**
 * The fields are not final, so any code may assign a new object to one, and later reads get that
 * object instead of the registry's entry.
 */
public class RegisteredInstances {
    // Shared instances, each looked up once from the registry when the class loads
    public static RegistryService registryService = ActivityHolder.CORE_POOL_SIZE.get(RegistryService.class);
    public static PrefKeys prefKeys = ActivityHolder.CORE_POOL_SIZE.get(PrefKeys.class);
    public static ApplicationLifecycle applicationLifecycle = ActivityHolder.CORE_POOL_SIZE.get(ApplicationLifecycle.class);
    public static PreferenceStore preferenceStore = ActivityHolder.CORE_POOL_SIZE.get(PreferenceStore.class);
    public static TaskRunner taskRunner = ActivityHolder.CORE_POOL_SIZE.get(TaskRunner.class);
    public static LifecycleCallbacks lifecycleCallbacks = ActivityHolder.CORE_POOL_SIZE.get(LifecycleCallbacks.class);

    /**
     * If any lookup throws, the first access to this class fails with ExceptionInInitializerError
     * and every later access fails with NoClassDefFoundError, with no retry.
     */
    public static DownloadWorker downloadWorker = ActivityHolder.CORE_POOL_SIZE.get(DownloadWorker.class);
    public static ResourceProvider resourceProvider = ActivityHolder.CORE_POOL_SIZE.get(ResourceProvider.class);
    public static AccountCallback accountCallback = ActivityHolder.CORE_POOL_SIZE.get(AccountCallback.class);
    public static AdListener adListener = ActivityHolder.CORE_POOL_SIZE.get(AdListener.class);
    public static AdState adState = ActivityHolder.CORE_POOL_SIZE.get(AdState.class);
    public static ViewHolder viewHolder = ActivityHolder.CORE_POOL_SIZE.get(ViewHolder.class);
    public static CodeUtil codeUtil = ActivityHolder.CORE_POOL_SIZE.get(CodeUtil.class);
    public static AdSize adSize = ActivityHolder.CORE_POOL_SIZE.get(AdSize.class);
    /**
     * This lookup passes a different Class argument from the ApplicationLifecycle field above, so
     * the two fields are filled independently.
     */
    public static ApplicationLifecycleImpl applicationLifecycleImpl = ActivityHolder.CORE_POOL_SIZE.get(ApplicationLifecycleImpl.class);
    public static BannerAdView bannerAdView = ActivityHolder.CORE_POOL_SIZE.get(BannerAdView.class);
    public static AdInfo adInfo = ActivityHolder.CORE_POOL_SIZE.get(AdInfo.class);
    public static PayOrder payOrder = ActivityHolder.CORE_POOL_SIZE.get(PayOrder.class);
    public static AdRequest adRequest = ActivityHolder.CORE_POOL_SIZE.get(AdRequest.class);

    public static SessionTracker sessionTracker = ActivityHolder.CORE_POOL_SIZE.get(SessionTracker.class);
    public static AssetConfigManager assetConfigManager = ActivityHolder.CORE_POOL_SIZE.get(AssetConfigManager.class);
    public static AdController adController = ActivityHolder.CORE_POOL_SIZE.get(AdController.class);
    /**
     * Logger is the only type here imported from app.assets.config rather than app.registry.model,
     * and its lookup works the same way.
     */
    public static Logger logger = ActivityHolder.CORE_POOL_SIZE.get(Logger.class);
    public static ConfigManager configManager = ActivityHolder.CORE_POOL_SIZE.get(ConfigManager.class);
    public static AssetReader assetReader = ActivityHolder.CORE_POOL_SIZE.get(AssetReader.class);
    public static DirectoryPathBuilder directoryPathBuilder = ActivityHolder.CORE_POOL_SIZE.get(DirectoryPathBuilder.class);
    public static ConfigCache configCache = ActivityHolder.CORE_POOL_SIZE.get(ConfigCache.class);
    public static ImageLoader imageLoader = ActivityHolder.CORE_POOL_SIZE.get(ImageLoader.class);

    /**
     * These two are requested after every field above has been assigned. Code reached from get on
     * this thread that reads a field of this class not yet assigned sees null.
     */
    public static RegistryComponent registryComponent = ActivityHolder.CORE_POOL_SIZE.get(RegistryComponent.class);
    public static MainThreadPoster mainThreadPoster = ActivityHolder.CORE_POOL_SIZE.get(MainThreadPoster.class);
}
