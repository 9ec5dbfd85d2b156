/*
 * Coordinates a client's account, payment and assist-view requests with a server reached through
 * CommandClient commands, as one lazily created singleton. initialize sets up the application
 * context, the main-thread Handler, SessionManager, PayFlow and ServiceController.
 * onSdkInitialized later finishes the connection, restores any cached login and replays a request
 * that arrived too early. Most public entry points post their work to the main Handler and check
 * readiness through checkAssistAvailable; they then either send a command or park their arguments
 * in fields tagged by pendingAction. Results come back through the on-result methods, which find
 * the waiting callback in maps keyed by transaction number, agreement number or callback id, or in
 * one-shot callback fields that are cleared after use.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.data.PluginCache;
import com.vivo.sdkplugin.data.PluginDetail;
import com.vivo.sdkplugin.data.DataMasker;
import com.vivo.sdkplugin.callback.PayResultListener;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.OpenIdStore;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.ServiceController;
import com.vivo.unionsdk.account.state.ActivityStateNotifier;
import com.vivo.unionsdk.account.state.LoginStateListener;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.service.PluginServiceConnector;
import com.vivo.unionsdk.service.LoginState;
import com.vivo.unionsdk.service.SessionManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import stringprotect.runtime.core.strings.decode.StringDecoder;
import stringprotect.runtime.core.strings.decode.StringDecoder2;

public class UnionSdkManager
{
  /**
   * Single shared instance; getInstance creates it on first use under the class lock.
   */
  private static UnionSdkManager sInstance;
  /**
   * Counter behind nextTransNo. It starts at 0 and only counts up for the life of the process.
   */
  private static int sTransNoCounter;
  /**
   * Activity captured by a request that had to wait for the connection; onSdkInitialized passes it
   * back into the matching call. It is not the activity returned by getCurrentActivity.
   */
  private Activity currentActivity;
  private Context appContext;
  private Handler mainHandler;
  private SessionManager loginManager;
  private ServiceController serviceController;

  /**
   * Read by showAssistViewNow: when no plugin is cached for this package, a false value stops the
   * assist view from showing. This class only ever sets it to true.
   */
  private boolean assistAllowed = true;
  /**
   * Taken from the options during initialize and returned by isSelfCheck.
   */
  private boolean selfCheck = true;
  private int appType;
  private String packageName;
  private Thread shutdownHookThread = null;

  private MissOrderManager missOrderManager;
  private PayFlow payFlow;

  /**
   * Arguments of a deferred payment, sign-payment or recharge. They are kept until
   * onSdkInitialized replays the call chosen by pendingAction.
   */
  private VivoPayInfo payInfo;
  private VivoPayCallback payCallback;
  private SignPayInfo signPayInfo;
  private SignPayResultCallback signPayCallback;
  private VivoRechargeInfo rechargeInfo;
  /**
   * Payment callbacks waiting for a result. Payments store them under the pay info's callback key
   * and recharges under their transaction number; the pay-result methods look them up and remove
   * them.
   */
  private HashMap<String, VivoPayCallback> pendingPayCallbacks = new HashMap<>();
  /**
   * Sign-payment callbacks keyed by agreement number. onSignPayResult removes each entry as it
   * delivers, and a second request with the same number replaces the first callback.
   */
  private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<>();
  /**
   * Pay mode saved with a deferred dispatchPayWithMode call (pendingAction 2).
   */
  private int payMode;
  // Request to replay once the service is connected; -1 when there is none.
  private int pendingAction = -1;
  /**
   * Account listeners, created on the first addAccountCallback. As a set it keeps one entry for a
   * listener added twice, and its iteration order is not fixed.
   */
  private HashSet<VivoAccountCallback> accountCallbacks;
  /**
   * Arguments of a deferred registerAccount call (pendingAction 4).
   */
  private String pendingOpenId;
  private String pendingAccessToken;
  private String pendingLoginType;
  private String pendingIconUrl;
  /**
   * One-shot callback fields: each is cleared after it fires, so a later request replaces any
   * earlier one still waiting.
   */
  private VivoExitCallback exitCallback;
  private VivoCommunityCallback communityCallback;
  private VivoRealNameInfoCallback realNameInfoCallback;
  /**
   * Generic command callbacks keyed by the caller's id. onCallbackResult delivers and removes
   * them, and a reused id overwrites the earlier callback.
   */
  private Map<String, VivoCallback> callbacksById = new HashMap<>();
  private FillRealNameCallback realNameCallback;

  private VibrateStatusCallback vibrateStatusCallback;

  private SecretaryHandler secretaryCallback;
  /**
   * Set once registerSecretary has sent its command; notifySecretaryMessageCount forwards counts
   * only after that.
   */
  private boolean secretaryRegistered = false;
  private MissOrderEventHandler missOrderEventHandler;
  /**
   * True after registerMissOrderHandler creates the manager. queryMissOrders and showUnionNotice
   * refuse to run while it is false.
   */
  private boolean missOrderReady;

  private PayResultListener payResultListener;

  /**
   * Assist view position as {x, y}. It is loaded from ConfigStore the first time it is needed and
   * then kept in step by saveAssistViewPosition.
   */
  private int[] assistViewPosition;
  /**
   * Listener for the reply to the last command sent by sendResultCommand; notifyVibrateListener
   * forwards to it.
   */
  private ResultCallback vibrateListener;

  /**
   * Loading dialog shown while a request waits for the connection; showProgressDialog reuses it
   * while it is on screen.
   */
  private ProgressDialog progressDialog;

  /**
   * Number of assist-view re-shows done by onRemoteServiceDied. It is incremented there and
   * compared with 5, and nothing else in this class changes it.
   */
  private int loginRetryCount;

  // Restarts the session shortly after a matching package broadcast.
  private BroadcastReceiver networkReceiver = new BroadcastReceiver()
  {
    // Reads the package from the intent's data URI (its scheme-specific part) and ignores
    // broadcasts for any other package. Both accepted actions do the same thing: a pending refresh
    // is removed before a new one is posted 500 ms out. A burst of broadcasts therefore runs the
    // refresh once, half a second after the last one.
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      Uri data = intent.getData();
      String pkg = null;
      if (null != data) {
        pkg = data.getSchemeSpecificPart();
      }
      String log = StringDecoder.decode(new byte[]{}, 235) + action + StringDecoder2.decode(new byte[]{}, 233) + pkg;
      LOG.i(StringDecoder.decode(new byte[]{}, 102), log);
      if (!StringDecoder.decode(new byte[]{}, 85).equals(pkg)) {
        return;
      }
      if (StringDecoder.decode(new byte[]{}, 80).equals(action)) {
        UnionSdkManager.this.mainHandler.removeCallbacks(UnionSdkManager.this.periodicRefreshTask);

        UnionSdkManager.this.mainHandler.postDelayed(UnionSdkManager.this.periodicRefreshTask, 500L);
      }
      else if (StringDecoder.decode(new byte[]{}, 66).equals(action))
      {
        UnionSdkManager.this.mainHandler.removeCallbacks(UnionSdkManager.this.periodicRefreshTask);

        UnionSdkManager.this.mainHandler.postDelayed(UnionSdkManager.this.periodicRefreshTask, 500L);
      }
    }
  };

  /**
   * Runs on the main Handler. payFlow is null-checked because initialize registers the package
   * receiver before it creates payFlow.
   */
  private Runnable periodicRefreshTask = new Runnable()
  {
    @Override
    public void run()
    {
      UnionSdkManager.this.loginManager.start();

      if (UnionSdkManager.this.payFlow != null)
      {
        UnionSdkManager.this.payFlow.reset();
      }
    }
  };

  /**
   * Private so that instances come only from getInstance.
   */
  private UnionSdkManager() {}

  private String getPackageNameValue() { return this.packageName; }

  private int getAppTypeValue() { return this.appType; }

  /**
   * Lazily creates the singleton; synchronized so that concurrent first calls get the same object.
   */
  public static synchronized UnionSdkManager getInstance() {
    if (sInstance == null) {
      sInstance = new UnionSdkManager();
    }
    return sInstance;
  }

  /**
   * Returns the stored app type when the caller's package is the one this manager was initialized
   * for, and asks CommandServer for any other package. Before initialize packageName is empty, so
   * every lookup goes to CommandServer.
   */
  public static int getAppTypeFor(Context context, String pkg) {
    if (isCurrentPackageLoggedIn(context)) {
      return getInstance().getAppTypeValue();
    }
    return CommandServer.getInstance(context).getAppType(pkg);
  }

  /**
   * True only when initialize has recorded a package name and it equals the given context's
   * package.
   */
  private static boolean isCurrentPackageLoggedIn(Context context) {
    String loginPkg = getInstance().getPackageNameValue();
    return (!TextUtils.isEmpty(loginPkg)) && (loginPkg.equals(context.getPackageName()));
  }

  /**
   * Runs once. A non-null appContext makes later calls log a warning and return, until
   * clearContext nulls it again. The ordering matters: SdkStarter is configured before the options
   * are read, and the main-looper Handler exists before the package receiver is registered.
   * payFlow and loginManager are created before the session is started and before the state
   * listeners, which use serviceController, are added. The session is started here only when
   * SdkSetup reports it enabled.
   */
  public void initialize(Context context, String appId, boolean selfCheckFlag, VivoConfigInfo options)
  {
    if (this.appContext != null) {
      LOG.w(StringDecoder2.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 27));

      return;
    }

    // Keeping the application context means the singleton holds no reference to the caller's
    // Activity.
    this.appContext = context.getApplicationContext();

    this.assistAllowed = true;

    SdkStarter.getInstance().configure(context, appId, options);
    this.selfCheck = options.isSelfCheck();

    this.appType = options.getAppType();
    this.packageName = this.appContext.getPackageName();
    LOG.i(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 126) +

      this.packageName);

    this.mainHandler = new Handler(this.appContext.getMainLooper());
    this.serviceController = new ServiceController(this.appContext, this.appType);

    registerNetworkReceiver();

    this.payFlow = new PayFlow(this.appContext);

    this.loginManager = new SessionManager(this.appContext, appId, this.appType);

    if (SdkSetup.getInstance().isEnabled()) {
      this.loginManager.start();
    }
    registerStateListeners();
  }

  /**
   * Nulling the context lets initialize run its full setup again. Until then, methods that check
   * appContext return early and checkAssistAvailable throws.
   */
  public void clearContext() {
    this.appContext = null;
  }

  /**
   * Listens for two package actions filtered by a data scheme; the receiver then matches the
   * package itself.
   */
  private void registerNetworkReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(StringDecoder.decode(new byte[]{}, 101));
    filter.addAction(StringDecoder2.decode(new byte[]{}, 2));
    filter.addDataScheme(StringDecoder.decode(new byte[]{}, 51));
    this.appContext.registerReceiver(this.networkReceiver, filter);
  }

  private void reportLoginEvent() {
    ReportUtils.reportEvent(this.appContext, StringDecoder2.decode(new byte[]{}, 209), new String[0]);
  }

  /**
   * Tells the server to route missed-order events to this client, then builds the MissOrderManager
   * around the stored handler and marks it ready. It is called directly from
   * startMissOrderListening or replayed by onSdkInitialized for pendingAction 6.
   */
  private void registerMissOrderHandler()
  {
    MissOrderHandlerCommand missOrderHandlerCommand = new MissOrderHandlerCommand();
    CommandClient.getInstance().sendCommandToServer(this.appContext.getPackageName(), missOrderHandlerCommand);

    this.missOrderManager = new MissOrderManager(this.appContext, this.missOrderEventHandler);
    this.missOrderReady = true;
  }

  private void registerSecretary() {
    RegisterSecretaryCommand cmd = new RegisterSecretaryCommand();
    CommandClient.getInstance().sendCommandToServer(this.appContext.getPackageName(), cmd);
    this.secretaryRegistered = true;
  }

  /**
   * Reacts to activity state codes from ActivityStateNotifier. State 4 stops a running
   * ServiceController for app types 0 and 1, shows the assist view, and resumes the controller for
   * type 0. States 5 and 7 hide the assist view (after 200 ms and at once) and pause the
   * controller for type 0. State 6 schedules a logout check. Configuration changes are forwarded
   * to the server only while the session is ready.
   */
  private void registerStateListeners() {
    ActivityStateNotifier.getInstance().addListener(new LoginStateListener()
    {
      @Override
      public void setState(int state)
      {
        switch (state)
        {
          case 4:
            if ((UnionSdkManager.this.appType == 0) || (UnionSdkManager.this.appType == 1)) {
              if (UnionSdkManager.this.serviceController.isRunning()) {
                UnionSdkManager.this.serviceController.stop();
              }
            }
            UnionSdkManager.this.showAssistViewNow(StringDecoder.decode(new byte[]{}, 27));

            if (UnionSdkManager.this.appType == 0)
              UnionSdkManager.this.serviceController.onResume();
            break;
          case 5:
            UnionSdkManager.this.hideAssistViewDelayed(200L, StringDecoder2.decode(new byte[]{}, 124));

            if (UnionSdkManager.this.appType == 0)
              UnionSdkManager.this.serviceController.onPause();
            break;
          // The check runs 200 ms later and acts only if the state is still 6, so a state that
          // moves on within that window sends no logout and leaves the controller alone. When it
          // acts, logout type 20001 goes out, and for app types 0 and 1 the ServiceController is
          // started if it is not running.
          case 6:
            UnionSdkManager.this.mainHandler.postDelayed(new Runnable()
            {
              @Override
              public void run()
              {
                int state = ActivityStateNotifier.getInstance().getState();
                if (state == 6) {
                  UnionSdkManager.this.requestLogout(20001);

                  if ((UnionSdkManager.this.appType == 0) || (UnionSdkManager.this.appType == 1)) {
                    if (!UnionSdkManager.this.serviceController.isRunning())
                      UnionSdkManager.this.serviceController.start();
                  }
                }
              }
            }, 200L);

            break;

          case 7:
            UnionSdkManager.this.hideAssistViewDelayed(0L, StringDecoder.decode(new byte[]{}, 98));
            if (UnionSdkManager.this.appType == 0) {
              UnionSdkManager.this.serviceController.onPause();
            }
            break;
        }
      }
    });
    // These callbacks are registered on the application context, so they follow the process rather
    // than one activity.
    this.appContext.registerComponentCallbacks(new ComponentCallbacks()
    {
      @Override
      public void onConfigurationChanged(Configuration newConfig) {
        // The no-toast check still throws IllegalArgumentException if the context or package check
        // fails.
        if (UnionSdkManager.this.checkAssistAvailable(false)) {
          CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.appContext.getPackageName(), new ConfigurationChangedCommand());
        }
      }

      @Override
      public void onLowMemory()
      {
      }
    });
  }

  public void onAccountStateChanged(String reason)
  {
  }

  /**
   * Nothing is sent while the state is 4, the only state in which showAssistViewNow sends a show
   * command. For example, state 5 sends a hide carrying a 200 ms timeout in the command.
   */
  private void hideAssistViewDelayed(long timeout, String from)
  {
    LOG.d(StringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 106) + from);
    if (ActivityStateNotifier.getInstance().getState() == 4) {
      return;
    }
    hideAssistViewCommand(this.appContext.getPackageName(), timeout, from);
  }

  /**
   * Sends a show command with position, full-screen flag and the caller's tag, but only when the
   * session is ready; this readiness check shows no toast.
   */
  private void showAssistViewAt(String pkg, int xPos, int yPos, boolean isFullScreen, String from)
  {
    if (!checkAssistAvailable(false)) {
      return;
    }
    ShowAssitViewCommand cmd = new ShowAssitViewCommand();
    cmd.setCommandParams(xPos, yPos, isFullScreen, from);
    CommandClient.getInstance().sendCommandToServer(pkg, cmd);
  }

  /**
   * Sends a hide command with its timeout and tag, only when the session is ready and without a
   * toast.
   */
  private void hideAssistViewCommand(String pkg, long timeout, String from)
  {
    if (!checkAssistAvailable(false)) {
      return;
    }
    HideAssitViewCommand cmd = new HideAssitViewCommand();
    cmd.setCommandParams(timeout, from);
    CommandClient.getInstance().sendCommandToServer(pkg, cmd);
  }

  /**
   * Gives up when no plugin is cached for this package and either the client version code is below
   * 1500 or assistAllowed is false. For example, no plugin with version 1600 and allowed true goes
   * on, while no plugin with version 1400 stops. With a cached plugin neither the version nor the
   * flag is checked. It then sends the command only in activity state 4, with full-screen taken
   * from the current activity or true when there is none.
   */
  private void showAssistViewNow(String from) {
    LOG.d(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 233));
    boolean hasClient = PluginCache.getInstance().getPluginByPackage(this.appContext.getPackageName()) != null;
    boolean sdkOldVersion = Helpers.getAppVersionCode(this.appContext, StringDecoder2.decode(new byte[]{}, 31)) < 1500;

    if ((!hasClient) && ((sdkOldVersion) || (!this.assistAllowed))) {
      LOG.i(StringDecoder2.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 73) + hasClient + StringDecoder2.decode(new byte[]{}, 27) + sdkOldVersion + StringDecoder2.decode(new byte[]{}, 119) + this.assistAllowed);

      return;
    }
    if (ActivityStateNotifier.getInstance().getState() == 4) {
      // The position is read from ConfigStore once and then served from memory.
      if (this.assistViewPosition == null) {
        ConfigStore configStore = ConfigStore.getInstance(this.appContext);
        this.assistViewPosition = configStore.getAssistViewPosition();
      }

      Activity activity = getCurrentActivity();
      boolean fullScreen = true;
      if (activity != null)
        fullScreen = Helpers.isFullScreen(activity);
      showAssistViewAt(this.appContext.getPackageName(), this.assistViewPosition[0], this.assistViewPosition[1], fullScreen, from);
    }
  }

  /**
   * Persists whether this is a successful login (state 0 with a session) as a boolean preference
   * and saves the session's effective id. It then tells each registered account listener: state 0
   * is a login, state 2 a logout carrying loginType, and any other state a cancelled login.
   * Preferences are written only when appContext is set, but listeners are told regardless.
   */
  private void notifyAccountLogin(int state, PluginDetail session, int loginType) {
    if (this.appContext != null) {
      SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.appContext);
      boolean result = (state == 0) && (session != null);
      // commit writes synchronously, so the flag is stored before any listener runs.
      settings.edit().putBoolean(StringDecoder2.decode(new byte[]{}, 163), result).commit();

      if (session != null) {
        ConfigStore configStore = ConfigStore.getInstance(this.appContext);
        configStore.saveLastUid(session.getEffectiveId());
      }
    }

    if (this.accountCallbacks == null) {
      return;
    }
    for (VivoAccountCallback cb : this.accountCallbacks) {
      if (cb == null) continue;
      LOG.d(StringDecoder2.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 137) + cb.toString());

      // For a login, each listener gets a masked id from resolveLabel, the token, and a display
      // label that falls back from summary to nickname when the summary is empty. PayManager is
      // given the account once per listener.
      if (state == 0) {
        String label = session.getSummary();
        if (TextUtils.isEmpty(label)) {
          LOG.i(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 73));

          label = session.getNickname();
        }
        cb.onVivoAccountLogin(DataMasker.maskNumber(session.resolveLabel()), session.getToken(), label);

        PayManager.getInstance().setAccount(session);
        continue;
      }
      if (state == 2)
      {
        cb.onVivoAccountLogout(loginType);
        continue;
      }
      cb.onVivoAccountLoginCancel();
    }
  }

  /**
   * Requires pay info with a non-empty cp order number; otherwise the callback gets -1 at once
   * through dispatchPayResult and nothing is sent. Valid info gets setPushBySdk(true) and goes to
   * dispatchPay.
   */
  public void payWithCpOrder(Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback)
  {
    if ((payInfo == null) || (TextUtils.isEmpty(payInfo.getCpOrderNo()))) {
      dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
      return;
    }

    payInfo.setPushBySdk(true);
    dispatchPay(activity, payInfo, callback);
  }

  /**
   * Needs a non-empty agreement number, checked here, and a non-empty cp order number, checked in
   * payWithCpOrder. The withhold flag set here makes dispatchPay choose jump type 45 with
   * parameters from buildPayParams.
   */
  public void payWithholding(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
    if ((payInfo == null) || (TextUtils.isEmpty(payInfo.getCpAgreementNo()))) {
      dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
      return;
    }

    payInfo.setWithHoldPay(true);
    payWithCpOrder(activity, payInfo, callback);
  }

  /**
   * Same cp order number check as payWithCpOrder, but it continues through dispatchPayWithMode so
   * that the pay mode travels with the request.
   */
  public void payWithPayMode(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payMode)
  {
    if ((payInfo == null) || (TextUtils.isEmpty(payInfo.getCpOrderNo()))) {
      dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
      return;
    }

    payInfo.setPushBySdk(true);
    dispatchPayWithMode(activity, payInfo, callback, payMode);
  }

  /**
   * Plain alias for payWithCpOrder.
   */
  public void payOrder(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
    payWithCpOrder(activity, payInfo, callback);
  }

  /**
   * Delivers the result to the callback and then reports it with the code and transaction number.
   * A null result or null callback returns without calling back or reporting, which is what
   * happens when a result arrives for a key with no waiting callback.
   */
  public void dispatchPayResult(int resultCode, OrderResultInfo payResult, VivoPayCallback callback)
  {
    if ((payResult == null) || (callback == null)) {
      return;
    }

    callback.onVivoPayResult(resultCode, payResult);
    ReportUtils.reportEvent(this.appContext, StringDecoder.decode(new byte[]{}, 140), new String[] { null, String.valueOf(resultCode), payResult.getTransNo() });
  }

  /**
   * When ready, gives the recharge a fresh transaction number, registers the callback under it and
   * sends jump type 13; the result later comes back through the pay-result methods keyed by that
   * number. When not ready, it parks the arguments as pendingAction 3 and shows the loading
   * dialog.
   */
  public void recharge(final Activity activity, final VivoRechargeInfo info, final VivoPayCallback payCallback)
  {
    if (activity == null) {
      return;
    }
    postToHandler(new Runnable()
    {
      @Override
      public void run() {
        if (UnionSdkManager.this.isAssistReady()) {
          // pendingAction is cleared as soon as the session is ready, whether or not the request
          // then goes through.
          UnionSdkManager.this.pendingAction = -1;
          info.setTransNo(String.valueOf(UnionSdkManager.nextTransNo()));
          Map paramMap = info.toMapParams();
          UnionSdkManager.this.pendingPayCallbacks.put(info.getTransNo(), payCallback);
          paramMap.put(StringDecoder.decode(new byte[]{}, 9), String.valueOf(true));

          // Clients with a version code below 622 fail at once. The callback registered just above
          // is given -1 with only the transaction number and then removed, so no entry is left
          // behind.
          if (Helpers.getAppVersionCode(activity, StringDecoder2.decode(new byte[]{}, 106)) < 622)
          {
            String transNo = info.getTransNo();
            OrderResultInfo orderInfo = new OrderResultInfo.Builder().transNo(transNo).build();
            UnionSdkManager.this.dispatchPayResult(-1, orderInfo, UnionSdkManager.this.pendingPayCallbacks.get(transNo));
            UnionSdkManager.this.pendingPayCallbacks.remove(transNo);
            return;
          }

          JumpCommand cmd = new JumpCommand(activity, 13, paramMap);
          CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
        } else {
          // Parked for onSdkInitialized, which calls recharge again with these fields.
          UnionSdkManager.this.pendingAction = 3;
          UnionSdkManager.this.currentActivity = activity;
          UnionSdkManager.this.rechargeInfo = info;
          UnionSdkManager.this.payCallback = payCallback;
          UnionSdkManager.this.showProgressDialog(activity);
        }
      }
    });
  }

  /**
   * Returns the counter and then increments it: the first call gives 0, the next 1, and so on.
   */
  public static int nextTransNo() {
    return sTransNoCounter++;
  }

  /**
   * Readiness check that also shows a toast when the session is not ready.
   */
  private boolean isAssistReady() {
    return checkAssistAvailable(true);
  }

  /**
   * Answers whether the session is ready, meaning in state 0. It throws IllegalArgumentException
   * before initialize, after clearContext, or when the recorded package differs from the
   * context's. States other than 0 and 2 log a warning with a stack trace, plus a toast when
   * showToast is set; states outside 0, 1 and 2 also post a session restart. For example, state 1
   * warns without restarting, state 2 stays quiet, and state 3 warns and restarts; all three
   * return false.
   */
  private boolean checkAssistAvailable(boolean showToast) {
    Context appContext = this.appContext;
    if (appContext == null) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 171));
    }

    final int state = this.loginManager.getState();
    if ((state != 2) && (state != 0)) {
      if (showToast) {
        Toast.makeText(appContext, SdkConfig.getString(StringDecoder2.decode(new byte[]{}, 238)), Toast.LENGTH_SHORT).show();
      }

      String msg = StringDecoder.decode(new byte[]{}, 177) + state;
      // The Throwable is built only to carry the caller's stack into the log.
      Throwable stack = new Throwable();
      LOG.w(StringDecoder.decode(new byte[]{}, 24), msg, stack);
    }

    if (!isCurrentPackageLoggedIn(appContext)) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 65));
    }

    switch (state) {
      case 0:
      case 1:
      case 2:
        break;
      default:
        postToHandler(new Runnable()
        {
          @Override
          public void run() {
            String msg = StringDecoder.decode(new byte[]{}, 111) + state;
            LOG.i(StringDecoder2.decode(new byte[]{}, 24), msg);
            UnionSdkManager.this.loginManager.start();
          }
        });
    }

    return state == 0;
  }

  /**
   * Runs the task later on the main looper. Before initialize there is no Handler, and the task is
   * dropped without notice.
   */
  private void postToHandler(Runnable runnable) {
    if (this.mainHandler != null) {
      this.mainHandler.post(runnable);
    }
  }

  /**
   * Pays with an explicit pay mode; null info or activity returns without a callback. When ready
   * and payFlow.startPayWithFallback returns true, the callback is stored under the callback key
   * and a jump command is built from the pay mode and the identity fields. When not ready, the
   * arguments and mode are parked as pendingAction 2.
   */
  public void dispatchPayWithMode(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback, final int payMode)
  {
    if (payInfo == null) {
      return;
    }
    if (activity == null) {
      return;
    }
    postToHandler(new Runnable()
    {
      @Override
      public void run() {
        if (UnionSdkManager.this.isAssistReady()) {
          UnionSdkManager.this.pendingAction = -1;
          // uidExists tells startPayWithFallback whether the payment already carries an external
          // uid.
          boolean uidExists = !TextUtils.isEmpty(payInfo.getExtUid());
          // Payments with hasSecondNum must first pass payFlow.checkPayAbility; if it fails, the
          // call ends without storing a callback.
          if (payInfo.hasSecondNum()) {
            if (!UnionSdkManager.this.payFlow.checkPayAbility(activity)) {
              return;
            }
          }

          boolean redirectJump = UnionSdkManager.this.payFlow.startPayWithFallback(activity, payInfo, callback, payMode, UnionSdkManager.this.appType, uidExists);

          if (redirectJump) {
            UnionSdkManager.this.reportLoginEvent();
            UnionSdkManager.this.pendingPayCallbacks.put(payInfo.getCallbackKey(), callback);

            JumpCommand cmd = null;

            // With neither an external uid nor an access openid, the choice depends on the client
            // version. Below 1500 the amounts go through unitConvert and jump type 27 is built,
            // but only for a PluginServiceConnector session; otherwise jump type 39 is used. Both
            // carry the pay mode.
            if ((TextUtils.isEmpty(payInfo.getExtUid())) && (TextUtils.isEmpty(payInfo.getAccessOpenid())))
            {
              int clientVersion = Helpers.getAppVersionCode(UnionSdkManager.this.appContext, StringDecoder2.decode(new byte[]{}, 92));
              if (clientVersion < 1500) {
                payInfo.unitConvert();
                Map paramMap = payInfo.toMapParams();
                paramMap.put(StringDecoder.decode(new byte[]{}, 29), String.valueOf(payMode));
                LoginState session = UnionSdkManager.this.loginManager.getSession();
                if ((session instanceof PluginServiceConnector)) {
                  ((PluginServiceConnector) session).registerClient(0);
                  cmd = new JumpCommand(activity, 27, paramMap);
                }
              }
              else
              {
                Map paramMap = payInfo.toMapParams();
                paramMap.put(StringDecoder2.decode(new byte[]{}, 150), String.valueOf(payMode));
                cmd = new JumpCommand(activity, 39, paramMap);
              }
            }
            else
            {
              // Otherwise buildPayParams fills the identity fields for the app type, and jump type
              // 40 is built, again only for a PluginServiceConnector session.
              LoginState loginState = UnionSdkManager.this.loginManager.getSession();

              Map payParams = UnionSdkManager.this.buildPayParams(payInfo);
              payParams.put(StringDecoder.decode(new byte[]{}, 130), String.valueOf(payMode));

              if ((loginState instanceof PluginServiceConnector))
                cmd = new JumpCommand(activity, 40, payParams);
            }
            // The info is logged before the command is sent and reported after it.
            UnionSdkManager.this.printPayInfo(payInfo);
            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
            ReportUtils.reportPayInfo(activity, payInfo);
          }
        } else {
          UnionSdkManager.this.pendingAction = 2;
          UnionSdkManager.this.currentActivity = activity;
          UnionSdkManager.this.payInfo = payInfo;
          UnionSdkManager.this.payCallback = callback;
          UnionSdkManager.this.payMode = payMode;
          UnionSdkManager.this.showProgressDialog(activity);
        }
      }
    });
  }

  /**
   * A null callback ends the call with nothing sent, null info gets -3 at once before anything is
   * posted, and a null activity returns without a callback. On the Handler, when ready: invalid
   * info gets -3, no pay support gets -1, and otherwise the callback is stored by agreement number
   * and jump type 49 is sent. When not ready, the arguments are parked as pendingAction 5.
   */
  public void signPay(final Activity activity, final SignPayInfo signPayInfo, final SignPayResultCallback callback)
  {
    if (callback == null)
      return;
    if (signPayInfo == null) {
      callback.onSignPayResult(-3, null);
      return;
    }

    if (activity == null) {
      return;
    }
    postToHandler(new Runnable()
    {
      @Override
      public void run() {
        if (UnionSdkManager.this.isAssistReady()) {
          UnionSdkManager.this.pendingAction = -1;
          if (!signPayInfo.check()) {
            String info = signPayInfo.toString();
            LOG.d(StringDecoder2.decode(new byte[]{}, 226), info);
            callback.onSignPayResult(-3, null);
            return;
          }

          if (!UnionSdkManager.this.payFlow.checkSupportsPay(activity)) {
            callback.onSignPayResult(-1, null);
            return;
          }

          UnionSdkManager.this.signPayCallbacks.put(signPayInfo.getCpAgreementNo(), callback);

          // An empty uid is filled with the effective id of the plugin cached for this package; if
          // none is cached, the uid stays empty.
          if (TextUtils.isEmpty(signPayInfo.getUid())) {
            PluginDetail session = PluginCache.getInstance().getPluginByPackage(UnionSdkManager.this.packageName);

            if (session != null) {
              signPayInfo.setUid(session.getEffectiveId());
            }
          }

          JumpCommand cmd = new JumpCommand(activity, 49, signPayInfo.toMapParams());
          CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
        } else {
          UnionSdkManager.this.pendingAction = 5;
          UnionSdkManager.this.currentActivity = activity;
          UnionSdkManager.this.signPayInfo = signPayInfo;
          UnionSdkManager.this.signPayCallback = callback;
          UnionSdkManager.this.showProgressDialog(activity);
        }
      }
    });
  }

  /**
   * Debug log of the whole pay info through its toString.
   */
  private void printPayInfo(VivoPayInfo payInfo) {
    String msg = StringDecoder2.decode(new byte[]{}, 231) + payInfo;
    LOG.d(StringDecoder.decode(new byte[]{}, 49), msg);
  }

  /**
   * Fills identity fields on the pay info by appType before converting it, so the setters must run
   * before toMapParams. Type 1 copies from the cached plugin (uid from the effective id, ext uid
   * from the token, token from the name) and also puts the session token into the map. Type 2
   * copies ext uid into uid, and any other type logs an error. Unless type 1 finds a cached
   * plugin, the extra map entry is null.
   */
  private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
    String token = null;
    if (this.appType == 1) {
      PluginDetail session = PluginCache.getInstance().getPluginByPackage(this.packageName);
      if (session != null) {
        token = session.getToken();
        payInfo.setUid(session.getEffectiveId());
        payInfo.setExtUid(session.getToken());

        payInfo.setToken(session.getName());
      }
    } else if (this.appType == 2) {
      payInfo.setUid(payInfo.getExtUid());
    } else {
      LOG.e(StringDecoder.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 212));
    }

    Map<String, String> paramMap = payInfo.toMapParams();
    paramMap.put(StringDecoder.decode(new byte[]{}, 6), token);
    return paramMap;
  }

  /**
   * Choices 0 and 1 count as logouts: account listeners get the logout callback with the choice as
   * its login type. Any other choice only resets the payment flow. In both cases the assist view
   * is hidden with no delay.
   */
  public void onUnionResult(int userChoice) {
    LOG.i(StringDecoder2.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 189) + userChoice);
    if ((userChoice != 0) && (userChoice != 1)) {
      if (this.payFlow != null)
        this.payFlow.reset();
    } else {
      notifyAccountLogin(2, null, userChoice);
    }
    hideAssistViewCommand(this.appContext.getPackageName(), 0L, StringDecoder.decode(new byte[]{}, 247));
  }

  /**
   * Passed to the missed-order manager if one exists and ignored otherwise, for example after
   * clearMissOrderManager.
   */
  public void onOrderResponse(String dataMap) {
    if (this.missOrderManager != null)
      this.missOrderManager.processOrderResponse(dataMap);
  }

  /**
   * Success path. The callback is looked up by cp order number or by transaction number, depending
   * on isCpOrderNoExists, so the key must match the one it was stored under. It gets code 0, and
   * the entry is removed whether or not a callback was found.
   */
  public void onPayResultByTransNo(OrderResultInfo payInfo, boolean isCpOrderNoExists)
  {
    LOG.d(StringDecoder2.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 139) + payInfo.toString());

    String key = null;
    if (isCpOrderNoExists) {
      key = payInfo.getCpOrderNumber();
    } else {
      key = payInfo.getTransNo();
    }
    dispatchPayResult(0, payInfo, this.pendingPayCallbacks.get(key));
    removePendingPay(key);
  }

  /**
   * Same lookup as onPayResultByTransNo, but the code comes from resCode. For example, "0" gives 0
   * and "-2" gives -2, while an empty or non-numeric string such as "abc" gives -100 and the parse
   * error is logged. Without a waiting callback nothing is dispatched, but the key is still
   * removed.
   */
  public void onPayResultWithCode(OrderResultInfo payInfo, String resCode, boolean isCpOrderNoExists)
  {
    LOG.d(StringDecoder2.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 161) + payInfo.toString() + StringDecoder.decode(new byte[]{}, 136) + resCode);

    String key = null;
    if (isCpOrderNoExists) {
      key = payInfo.getCpOrderNumber();
    } else {
      key = payInfo.getTransNo();
    }
    VivoPayCallback payCallback = this.pendingPayCallbacks.get(key);
    if (payCallback != null) {
      int retCode = -100;
      try {
        if (!TextUtils.isEmpty(resCode)) {
          retCode = Integer.valueOf(resCode).intValue();
        }
      } catch (NumberFormatException e) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 80), e.toString());
      }
      dispatchPayResult(retCode, payInfo, payCallback);
    }
    removePendingPay(key);
  }

  /**
   * Removing a key that is absent has no effect, so callers remove after every dispatch.
   */
  private void removePendingPay(String transNo) {
    LOG.d(StringDecoder.decode(new byte[]{}, 153), StringDecoder2.decode(new byte[]{}, 154) + transNo);
    this.pendingPayCallbacks.remove(transNo);
  }

  /**
   * Failure path: the callback found by cp order or transaction number gets -1, and isContinue is
   * only logged.
   */
  public void onPayFailed(OrderResultInfo payInfo, boolean isContinue, boolean isCpOrderNoExists) {
    LOG.d(StringDecoder.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 192) + payInfo.toString() + StringDecoder.decode(new byte[]{}, 72) + isContinue);

    String key = null;
    if (isCpOrderNoExists) {
      key = payInfo.getCpOrderNumber();
    } else {
      key = payInfo.getTransNo();
    }
    dispatchPayResult(-1, payInfo, this.pendingPayCallbacks.get(key));
    removePendingPay(key);
  }

  /**
   * Results without an agreement number are ignored and leave any stored callback in place. The
   * code is parsed as in onPayResultWithCode, so an empty or non-numeric value gives -100. The
   * callback is removed and called in one step, so a repeated result for the same agreement number
   * finds nothing.
   */
  public void onSignPayResult(String resultCode, String errorMsg, String cpAgreementNo)
  {
    String msg = StringDecoder2.decode(new byte[]{}, 253) + resultCode + StringDecoder.decode(new byte[]{}, 247) + errorMsg + StringDecoder.decode(new byte[]{}, 240) + cpAgreementNo;

    LOG.d(StringDecoder2.decode(new byte[]{}, 46), msg);
    if (TextUtils.isEmpty(cpAgreementNo)) {
      return;
    }
    int retCode = -100;
    try {
      if (!TextUtils.isEmpty(resultCode)) {
        retCode = Integer.valueOf(resultCode).intValue();
      }
    } catch (NumberFormatException e) {
      LOG.i(StringDecoder2.decode(new byte[]{}, 72), e.toString());
    }
    SignPayResultCallback callback = (SignPayResultCallback)this.signPayCallbacks.remove(cpAgreementNo);
    if (callback != null)
      callback.onSignPayResult(retCode, errorMsg);
  }

  /**
   * App types 0 and 2 never send a logout; they only reset the payment flow. For other types, a
   * missing context stops the call, and so does a client version code below 1500 when no plugin is
   * cached; otherwise ClientRequestLogoutCommand carries the type. The types used in this class
   * are 20000 on confirmed exit, 20001 from the state-6 check and 20002 from logout.
   */
  public void requestLogout(int type)
  {
    if ((this.appType == 0) || (this.appType == 2)) {
      if (this.payFlow != null) {
        this.payFlow.reset();
      }
      return;
    }

    Context context = this.appContext;
    if (context == null)
    {
      return;
    }
    PluginDetail plugin = PluginCache.getInstance().getPluginByPackage(context.getPackageName());
    boolean hasClient = plugin != null;
    String msg = StringDecoder2.decode(new byte[]{}, 146) + type + StringDecoder2.decode(new byte[]{}, 117) + hasClient;
    LOG.i(StringDecoder.decode(new byte[]{}, 183), msg);

    int clientVersion = Helpers.getAppVersionCode(this.appContext, StringDecoder2.decode(new byte[]{}, 88));

    if ((1500 > clientVersion) && (!hasClient)) {
      return;
    }
    ClientRequestLogoutCommand cmd = new ClientRequestLogoutCommand();
    cmd.setCommandParams(type);
    CommandClient.getInstance().sendCommandToServer(this.appContext.getPackageName(), cmd);
  }

  /**
   * Explicit logout, sent as type 20002.
   */
  public void logout() {
    requestLogout(20002);
  }

  /**
   * Acts only when a fill-real-name callback is set. Boolean.parseBoolean maps "true" in any
   * letter case to status 1; null, "false" or any other text gives status 2.
   */
  public void onRealNameResult(String method, String data) {
    String msg = StringDecoder2.decode(new byte[]{}, 132) + method + StringDecoder2.decode(new byte[]{}, 40) + data;
    LOG.d(StringDecoder2.decode(new byte[]{}, 162), msg);
    if (this.realNameCallback != null) {
      if (data != null) {
        if (Boolean.parseBoolean(data))
          notifyRealNameStatus(1);
        else {
          notifyRealNameStatus(2);
        }
      }
      else notifyRealNameStatus(2);
    }
  }

  /**
   * Reports the status, calls the callback and clears it, so each callback is called at most once;
   * callers check that it is set first.
   */
  private void notifyRealNameStatus(int status)
  {
    ReportUtils.reportEvent(this.appContext, StringDecoder2.decode(new byte[]{}, 184), new String[] { String.valueOf(status) });
    this.realNameCallback.onRealNameStatus(status);
    this.realNameCallback = null;
  }

  public boolean isSelfCheck()
  {
    return this.selfCheck;
  }

  /**
   * One-shot: calls the pending exit callback's cancel and clears it. With no callback waiting,
   * only the log line remains.
   */
  public void onExitCancelled(String code)
  {
    String msg = StringDecoder2.decode(new byte[]{}, 241) + code;
    LOG.d(StringDecoder.decode(new byte[]{}, 70), msg);
    if (this.exitCallback != null) {
      this.exitCallback.onExitCancel();
      this.exitCallback = null;
    }
  }

  /**
   * With a pending exit callback, the logout request (type 20000) is sent before the callback's
   * confirm, and then the callback is cleared. The payment flow is reset whether or not a callback
   * was waiting.
   */
  public void onExitConfirmed(String code) {
    String msg = StringDecoder2.decode(new byte[]{}, 18) + code;
    LOG.d(StringDecoder.decode(new byte[]{}, 162), msg);
    if (this.exitCallback != null) {
      requestLogout(20000);
      this.exitCallback.onExitConfirm();
      this.exitCallback = null;
    }
    if (this.payFlow != null)
      this.payFlow.reset();
  }

  /**
   * Public trigger for showAssistViewNow, so it passes through the same plugin, version and
   * activity-state gates.
   */
  public void showAssistViewIfNeeded()
  {
    showAssistViewNow(StringDecoder.decode(new byte[]{}, 158));
  }

  /**
   * Same gates as showAssistViewIfNeeded, differing only in the tag sent with the command.
   */
  public void refreshAssistView() {
    showAssistViewNow(StringDecoder.decode(new byte[]{}, 173));
  }

  /**
   * Needs initialize to have run, since payFlow is created there.
   */
  public void setAssistViewState(int type, boolean showUI)
  {
    this.payFlow.finishPay(type, showUI);
  }

  public void setSecretaryState(boolean canUseAssist, boolean canContinuePay, int code)
  {
    this.payFlow.handleResult(canUseAssist, canContinuePay, code);
  }

  /**
   * Updates the in-memory position and persists it, so the next show uses it without rereading
   * ConfigStore.
   */
  public void saveAssistViewPosition(int x, int y) {
    if (this.assistViewPosition == null) {
      this.assistViewPosition = new int[2];
    }
    int[] position = this.assistViewPosition;
    position[0] = x;
    position[1] = y;
    ConfigStore.getInstance(this.appContext).saveAssistViewPosition(x, y);
  }

  public String getLoginAccount()
  {
    OpenIdStore store = OpenIdStore.getInstance(this.appContext);
    return store.getLoginAccount();
  }

  /**
   * Null before initialize, when there is no SessionManager.
   */
  public LoginState getLoginState() {
    SessionManager mgr = this.loginManager;
    return mgr == null ? null : mgr.getSession();
  }

  /**
   * Comes from ActivityStateNotifier, not from the currentActivity field used for deferred
   * requests.
   */
  public Activity getCurrentActivity() {
    return ActivityStateNotifier.getInstance().getCurrentActivity();
  }

  /**
   * Starts the session unless it is already in state 0; does nothing before initialize.
   */
  public void connectIfNeeded() {
    SessionManager mgr = this.loginManager;
    if (mgr != null) {
      if (mgr.getState() == 0) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 202));
        return;
      }
      this.loginManager.start();
    }
  }

  // Fails all pending payments and shows the assist view again, at most five times.
  public void onRemoteServiceDied() {
    boolean hasActivity = ActivityStateNotifier.getInstance().getCurrentActivity() != null;
    LOG.i(StringDecoder2.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 48) + hasActivity);
    try {
      for (Map.Entry<String, VivoPayCallback> entry : this.pendingPayCallbacks.entrySet()) {
        String transNo = entry.getKey();
        VivoPayCallback callback = entry.getValue();
        // Each waiting payment gets -100, with its map key set as the transaction number.
        dispatchPayResult(-100, new OrderResultInfo.Builder().transNo(transNo).build(), callback);
      }
      this.pendingPayCallbacks.clear();
      LoginState session = this.loginManager.getSession();
      // The re-show needs a PluginServiceConnector session that is not isLegacySdk and a current
      // activity. Pending payments are failed and cleared even when these conditions fail.
      if ((session instanceof PluginServiceConnector) && hasActivity && !((PluginServiceConnector) session).isLegacySdk()) {
        int count = this.loginRetryCount;
        if (count < 5) {
          this.loginRetryCount = count + 1;
          LOG.d(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 141));
          showAssistViewNow(StringDecoder.decode(new byte[]{}, 161));
        }
      }
    } catch (Exception e) {
      LOG.e(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 57) + e);
    }
  }

  /**
   * Unlike most entry points, the readiness check runs on the caller's thread; only the cache
   * update and the command are posted. When ready, a PluginDetail built from the arguments (openId
   * as token, accessToken as name, type as label) is registered in PluginCache before
   * RegisterLoginCommand sends the same values. When not ready, the arguments are parked as
   * pendingAction 4, and a null openId keeps onSdkInitialized from replaying them.
   */
  public void registerAccount(Activity activity, final String openId, final String accessToken, final String type, final String iconUrl)
  {
    if (this.appContext == null)
      return;
    if (isAssistReady()) {
      this.pendingAction = -1;
      final PluginDetail detail = new PluginDetail();
      detail.setToken(openId);
      detail.setName(accessToken);
      detail.setLabel(type);
      detail.setIconUrl(iconUrl);
      this.mainHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          PluginCache.getInstance().register(UnionSdkManager.this.appContext.getPackageName(), detail, null);

          RegisterLoginCommand registerAccountCommand = new RegisterLoginCommand();
          registerAccountCommand.setCommandParams(openId, accessToken, type, iconUrl);
          CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.appContext.getPackageName(), registerAccountCommand);
        }
      });
    }
    else
    {
      this.pendingAction = 4;
      showProgressDialog(activity);
      this.pendingOpenId = openId;
      this.currentActivity = activity;
      this.pendingAccessToken = accessToken;
      this.pendingLoginType = type;
      this.pendingIconUrl = iconUrl;
    }
  }

  /**
   * Does nothing for a null or finishing activity. A new non-cancellable dialog is made unless one
   * is already showing, in which case only its message is refreshed. Every call also schedules a
   * dismissal 3000 ms later, at which point a toast appears unless the session has reached state 0
   * or there is no session manager.
   */
  private void showProgressDialog(final Activity activity) {
    if ((activity == null) || (activity.isFinishing())) {
      return;
    }
    if ((this.progressDialog == null) || (!this.progressDialog.isShowing())) {
      this.progressDialog = new ProgressDialog(activity);
    }
    this.progressDialog.setCanceledOnTouchOutside(false);
    this.progressDialog.setCancelable(false);
    String loadingLabel = SdkConfig.getString(StringDecoder.decode(new byte[]{}, 56));

    this.progressDialog.setMessage(loadingLabel);
    if (!this.progressDialog.isShowing()) {
      this.progressDialog.show();
    }
    this.mainHandler.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        UnionSdkManager.this.dismissProgressDialog(activity);

        if ((UnionSdkManager.this.loginManager == null) || (UnionSdkManager.this.loginManager.getState() == 0))
          return;
        String label = SdkConfig.getString(StringDecoder2.decode(new byte[]{}, 55));

        Toast.makeText(UnionSdkManager.this.appContext, label, Toast.LENGTH_SHORT).show();
      }
    }, 3000L);
  }

  /**
   * Skips dismissal when the activity is null or finishing.
   */
  private void dismissProgressDialog(Activity activity) {
    if ((activity == null) || (activity.isFinishing())) {
      return;
    }
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
  }

  /**
   * Sends a generic command with a caller-chosen id and parameter string. A null context returns
   * at once, and when the session is not ready the call ends without calling back or queuing.
   * Clients at version code 640 or below get an immediate callback with a fixed code and an empty
   * message; newer clients have the callback stored by id until onCallbackResult.
   */
  public void invokeUnionCommand(final Context context, final String callbackId, final String params, final VivoCallback callback)
  {
    LOG.d(StringDecoder2.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 39) + callbackId);
    if (context == null)
      return;
    postToHandler(new Runnable()
    {
      @Override
      public void run() {
        if (UnionSdkManager.this.isAssistReady()) {
          int clientVersion = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 42));

          if (clientVersion <= 640) {
            callback.onCallbackResult(callbackId, StringDecoder.decode(new byte[]{}, 254), "");
            return;
          }
          UnionSdkManager.this.callbacksById.put(callbackId, callback);

          VivoUnionCommand cmd = new VivoUnionCommand();
          cmd.setCommandParams(callbackId, params);
          CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        }
      }
    });
  }

  /**
   * Calls back if the id is known and removes the id either way, so each stored callback fires
   * once.
   */
  public void onCallbackResult(String callbackId, String code, String errorMsg)
  {
    VivoCallback callback = (VivoCallback)this.callbacksById.get(callbackId);
    if (callback != null) {
      callback.onCallbackResult(callbackId, code, errorMsg);
    }
    this.callbacksById.remove(callbackId);
  }

  /**
   * Only one community request can wait, because each ready call overwrites the callback field. A
   * legacy-SDK PluginServiceConnector session gets (false, null, null) at once; otherwise
   * RequestCommunityCommand is sent and the answer arrives through onCommunityResult. When not
   * ready, the request is dropped without a callback.
   */
  public void requestCommunity(final VivoCommunityCallback callback) {
    if (this.appContext == null)
      return;
    postToHandler(new Runnable()
    {
      @Override
      public void run() {
        if (UnionSdkManager.this.isAssistReady()) {
          UnionSdkManager.this.communityCallback = callback;
          LoginState plugin = UnionSdkManager.this.loginManager.getSession();
          if ((plugin instanceof PluginServiceConnector) && ((PluginServiceConnector) plugin).isLegacySdk()) {
            UnionSdkManager.this.communityCallback.onCommunityResult(false, null, null);
            UnionSdkManager.this.communityCallback = null;
            return;
          }
          RequestCommunityCommand cmd = new RequestCommunityCommand();
          CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.appContext.getPackageName(), cmd);
        }
      }
    });
  }

  /**
   * One-shot delivery: the callback is cleared after it runs, so a late duplicate answer is
   * ignored.
   */
  public void onCommunityResult(boolean success, String code, String token)
  {
    if (this.communityCallback != null) {
      this.communityCallback.onCommunityResult(success, code, token);
      this.communityCallback = null;
    }
  }

  /**
   * Sent only when ready. There is no callback, and a call made while not ready is not retried.
   */
  public void reportRoleInfo(final VivoRoleInfo roleInfo) {
    if (this.appContext == null)
      return;
    postToHandler(new Runnable()
    {
      @Override
      public void run() {
        if (UnionSdkManager.this.isAssistReady()) {
          RoleInfoReportCommand cmd = new RoleInfoReportCommand();
          cmd.setCommandParams(roleInfo);
          CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.appContext.getPackageName(), cmd);
        }
      }
    });
  }

  /**
   * Main payment path; null info or activity returns without a callback. For app type 2, the
   * current package in PluginCache is set to the ext uid before anything is posted. On the
   * Handler, when ready and payFlow.startPay returns true, the callback is stored under the
   * callback key and a jump type is chosen. When not ready, the arguments are parked as
   * pendingAction 1.
   */
  public void dispatchPay(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback)
  {
    if (payInfo == null) {
      return;
    }
    if (activity == null) {
      return;
    }
    if (this.appType == 2) {
      PluginCache.getInstance().setCurrentPackage(payInfo.getExtUid());
    }
    postToHandler(new Runnable()
    {
      @Override
      public void run() {
        if (UnionSdkManager.this.isAssistReady()) {
          UnionSdkManager.this.pendingAction = -1;

          if (payInfo.hasSecondNum()) {
            if (!UnionSdkManager.this.payFlow.checkPayAbility(activity)) {
              return;
            }
          }
          boolean redirectJump = UnionSdkManager.this.payFlow.startPay(activity, payInfo, callback, UnionSdkManager.this.appType);

          if (redirectJump) {
            UnionSdkManager.this.reportLoginEvent();
            UnionSdkManager.this.pendingPayCallbacks.put(payInfo.getCallbackKey(), callback);

            int clientVersion = Helpers.getAppVersionCode(UnionSdkManager.this.appContext, StringDecoder2.decode(new byte[]{}, 239));

            JumpCommand cmd = null;
            // Withholding uses jump type 45 with buildPayParams. A payment with no ext uid and no
            // access openid uses 27 for clients below version 1500 (after unitConvert, and only
            // for a PluginServiceConnector session), or 39 otherwise. All remaining payments use 3
            // with buildPayParams.
            if (payInfo.isWithHoldPay()) {
              cmd = new JumpCommand(activity, 45, UnionSdkManager.this.buildPayParams(payInfo));
            }
            else if ((TextUtils.isEmpty(payInfo.getExtUid())) && (TextUtils.isEmpty(payInfo.getAccessOpenid())))
            {
              if (clientVersion < 1500) {
                payInfo.unitConvert();
                LoginState session = UnionSdkManager.this.loginManager.getSession();
                if ((session instanceof PluginServiceConnector)) {
                  ((PluginServiceConnector) session).registerClient(0);
                  cmd = new JumpCommand(activity, 27, payInfo.toMapParams());
                }
              }
              else
              {
                cmd = new JumpCommand(activity, 39, payInfo.toMapParams());
              }
            }
            else
            {
              // Older clients first have registerClient called with the app type, or with 1 when
              // the app type is -1. For example, app type 2 registers 2 and app type -1 registers
              // 1.
              if (clientVersion < 1500) {
                int type = 1;
                if (UnionSdkManager.this.appType != -1) {
                  type = UnionSdkManager.this.appType;
                }
                LoginState session = UnionSdkManager.this.loginManager.getSession();
                if ((session instanceof PluginServiceConnector)) {
                  ((PluginServiceConnector) session).registerClient(type);
                }
              }

              Map payParams = UnionSdkManager.this.buildPayParams(payInfo);
              cmd = new JumpCommand(activity, 3, payParams);
            }
            UnionSdkManager.this.printPayInfo(payInfo);
            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
            ReportUtils.reportPayInfo(activity, payInfo);
          }
        } else {
          UnionSdkManager.this.pendingAction = 1;
          UnionSdkManager.this.currentActivity = activity;
          UnionSdkManager.this.payInfo = payInfo;
          UnionSdkManager.this.payCallback = callback;
          UnionSdkManager.this.showProgressDialog(activity);
        }
      }
    });
  }

  /**
   * When ready, loads the channel and asks payFlow.startPayJump whether to go on; a false answer
   * ends the call. The jump map carries a false flag and the stored session key, plus a true flag
   * when OpenIdStore holds true for the activity's package. Jump type 2 is sent after an event
   * report. When not ready, the activity is parked as pendingAction 0.
   */
  public void jumpToAccountCenter(final Activity activity)
  {
    if (activity == null) {
      return;
    }
    postToHandler(new Runnable()
    {
      @Override
      public void run() {
        if (UnionSdkManager.this.isAssistReady()) {
          ChannelInfoManager.getInstance().loadChannel();

          UnionSdkManager.this.pendingAction = -1;
          if (!UnionSdkManager.this.payFlow.startPayJump(activity, UnionSdkManager.this.appType)) {
            return;
          }
          HashMap<String, String> map = new HashMap<>();
          map.put(StringDecoder.decode(new byte[]{}, 21), String.valueOf(false));
          String securityKey = ConfigStore.getInstance(UnionSdkManager.this.appContext).getSessionKey();
          map.put(StringDecoder2.decode(new byte[]{}, 129), securityKey);

          OpenIdStore accountStore = OpenIdStore.getInstance(activity);
          boolean loginFlag = accountStore.getBoolean(activity.getPackageName(), false);
          if (loginFlag) {
            LOG.i(StringDecoder.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 180));

            map.put(StringDecoder2.decode(new byte[]{}, 83), String.valueOf(true));
          }
          ReportUtils.reportEvent(UnionSdkManager.this.appContext, StringDecoder.decode(new byte[]{}, 133), new String[0]);

          JumpCommand cmd = new JumpCommand(activity, 2, map);
          CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
        } else {
          UnionSdkManager.this.pendingAction = 0;
          UnionSdkManager.this.currentActivity = activity;
          UnionSdkManager.this.showProgressDialog(activity);

          String msg = StringDecoder.decode(new byte[]{}, 64);

          LOG.i(StringDecoder2.decode(new byte[]{}, 213), msg);
        }
      }
    });
  }

  /**
   * Completes startup once the session reports its status. If SdkSetup is disabled, the status
   * goes to setCooldown and nothing else happens; a non-zero status or a missing context also
   * stops here. With status 0 it sets up PluginCache and CommandClient, sends launch and reconnect
   * commands, and restores a cached login. It then resumes payFlow, prepares the ServiceController
   * for app types 0 and 1, registers a shutdown hook, shows the assist view and replays the parked
   * request.
   */
  public void onSdkInitialized(int status) {
    if (this.appContext != null) {
      // The diagnostic line is built only when a context exists; it includes the session's string
      // form and the app type from getAppTypeFor.
      String msg = StringDecoder2.decode(new byte[]{}, 162) + status + StringDecoder2.decode(new byte[]{}, 232) + String.valueOf(this.loginManager.getSession()) + StringDecoder.decode(new byte[]{}, 63) + getAppTypeFor(this.appContext, this.appContext.getPackageName()) + StringDecoder2.decode(new byte[]{}, 129) + "4771" + StringDecoder.decode(new byte[]{}, 232) + StringDecoder.decode(new byte[]{}, 48) + StringDecoder2.decode(new byte[]{}, 65) + this.appContext.getPackageName();

      LOG.i(StringDecoder2.decode(new byte[]{}, 175), msg);
    }

    if (!SdkSetup.getInstance().isEnabled()) {
      LOG.i(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 10));
      SdkSetup.getInstance().setCooldown(status);
      return;
    }
    if (status != 0)
      return;
    if (this.appContext == null) {
      return;
    }

    // PluginCache and CommandClient are set up before the first command below is sent and before
    // the cached login is read.
    PluginCache.getInstance().init(this.appContext);

    CommandClient.getInstance().init(this.appContext);
    CommandClient.getInstance().onInvokerChanged(this.loginManager.getSession());

    ClientLaunchCommand launchCommand = new ClientLaunchCommand();
    launchCommand.setParams(ChannelInfoManager.getInstance().getChannel(), Helpers.formatPackageVersion(this.appContext));

    CommandClient.getInstance().sendCommandToServer(this.appContext.getPackageName(), launchCommand);

    CommandClient.getInstance().sendCommandToServer(this.appContext.getPackageName(), new ClientReconnectRemoteCommand());

    // A login cached for this package is sent back with RestoreLoginStateCommand, together with
    // its parent entry when hasParent is set and the parent is still cached.
    PluginDetail currentSession = PluginCache.getInstance().getPluginByPackage(this.appContext.getPackageName());

    if (currentSession != null) {
      String log = StringDecoder.decode(new byte[]{}, 170) + currentSession.getToken();
      LOG.d(StringDecoder2.decode(new byte[]{}, 80), log);
      RestoreLoginStateCommand restoreCmd = new RestoreLoginStateCommand();
      restoreCmd.setCommandPrams(currentSession);

      if (currentSession.hasParent()) {
        PluginDetail parentSession = PluginCache.getInstance().getPluginByKey(currentSession.getParentId());
        if (parentSession != null) {
          log = StringDecoder2.decode(new byte[]{}, 186) + parentSession.getToken();
          LOG.d(StringDecoder.decode(new byte[]{}, 18), log);
          restoreCmd.addParentParam(parentSession);
        }
      }
      CommandClient.getInstance().sendCommandToServer(this.appContext.getPackageName(), restoreCmd);
    }

    this.payFlow.onResume();
    ReportUtils.reportInit(this.appContext);

    if ((this.appType == 0) || (this.appType == 1)) {
      this.serviceController.prepare();
    }
    // The hook thread is created once and reused; at shutdown it asks for an immediate hide for
    // this package.
    if (this.shutdownHookThread == null) {
      this.shutdownHookThread = ThreadUtils.sThreadFactory.newThread(new Runnable()
      {
        @Override
        public void run() {
          LOG.i(StringDecoder2.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 168));

          UnionSdkManager.this.hideAssistViewCommand(UnionSdkManager.this.packageName, 0L, StringDecoder2.decode(new byte[]{}, 50));
        }
      });
    }

    // Runtime.addShutdownHook throws IllegalArgumentException when the same thread is already
    // registered, as on a second status-0 call. The catch logs it and startup continues.
    try
    {
      Runtime.getRuntime().addShutdownHook(this.shutdownHookThread);
    } catch (Exception e) {
      LOG.e(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 165), e);
    }

    showAssistViewNow(StringDecoder.decode(new byte[]{}, 13));
    // Replays the parked request by calling the public method again, which posts its work and
    // rechecks readiness, so a session that is still not ready parks the request again. For cases
    // 0 to 5, the replayed call sets pendingAction back to -1 once it finds the session ready. The
    // payment (1) and sign-payment (5) replays also clear their parked fields afterwards.
    if (this.pendingAction == 0) {
      dismissProgressDialog(this.currentActivity);
      if (this.currentActivity != null)
        jumpToAccountCenter(this.currentActivity);
    } else if (this.pendingAction == 1) {
      dismissProgressDialog(this.currentActivity);
      if ((this.currentActivity != null) && (this.payInfo != null) && (this.payCallback != null))
      {
        dispatchPay(this.currentActivity, this.payInfo, this.payCallback);

        this.currentActivity = null;
        this.payInfo = null;
        this.payCallback = null;
      }
    } else if (this.pendingAction == 2) {
      dismissProgressDialog(this.currentActivity);
      if ((this.currentActivity != null) && (this.payInfo != null) && (this.payCallback != null))
      {
        dispatchPayWithMode(this.currentActivity, this.payInfo, this.payCallback, this.payMode);
      }
    } else if (this.pendingAction == 3) {
      dismissProgressDialog(this.currentActivity);
      if ((this.currentActivity != null) && (this.rechargeInfo != null) && (this.payCallback != null))
      {
        recharge(this.currentActivity, this.rechargeInfo, this.payCallback);
      }
    }
    else if (this.pendingAction == 4) {
      dismissProgressDialog(this.currentActivity);
      if ((this.currentActivity != null) && (this.pendingOpenId != null)) {
        registerAccount(this.currentActivity, this.pendingOpenId, this.pendingAccessToken, this.pendingLoginType, this.pendingIconUrl);
      }
    }
    else if (this.pendingAction == 5) {
      dismissProgressDialog(this.currentActivity);
      if ((this.currentActivity != null) && (this.signPayInfo != null) && (this.signPayCallback != null))
      {
        signPay(this.currentActivity, this.signPayInfo, this.signPayCallback);
        this.currentActivity = null;
        this.signPayInfo = null;
        this.signPayCallback = null;
      }
    } else if (this.pendingAction == 6) {
      registerMissOrderHandler();
    }
  }

  /**
   * Stores the exit callback and decides on the Handler without a readiness check. A
   * PluginServiceConnector session that is not isLegacyVersion gets jump type 31, and the answer
   * comes through onExitConfirmed or onExitCancelled. A legacy connector or any other session
   * confirms at once and clears the callback.
   */
  public void confirmExit(final Activity activity, final VivoExitCallback callback) {
    if (activity == null) {
      return;
    }
    postToHandler(new Runnable()
    {
      @Override
      public void run() {
        UnionSdkManager.this.exitCallback = callback;

        LoginState session = UnionSdkManager.this.loginManager.getSession();
        if ((session instanceof PluginServiceConnector)) {
          if (((PluginServiceConnector) session).isLegacyVersion()) {
            UnionSdkManager.this.exitCallback.onExitConfirm();
            UnionSdkManager.this.exitCallback = null;
            return;
          }
          JumpCommand cmd = new JumpCommand(activity, 31, null);
          CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
        }
        else {
          UnionSdkManager.this.exitCallback.onExitConfirm();
          UnionSdkManager.this.exitCallback = null;
        }
      }
    });
  }

  /**
   * A null listener is ignored. The add is posted to the main Handler, so a listener added before
   * initialize is dropped.
   */
  public void addAccountCallback(Activity activity, final VivoAccountCallback callback) {
    if (callback == null)
      return;
    postToHandler(new Runnable()
    {
      @Override
      public void run() {
        if (UnionSdkManager.this.accountCallbacks == null) {
          UnionSdkManager.this.accountCallbacks = new HashSet<>();
        }
        UnionSdkManager.this.accountCallbacks.add(callback);
      }
    });
  }

  /**
   * Treats a plain login success as a first login rather than a re-login.
   */
  public void onLoginSuccess(PluginDetail account) {
    onLoginResult(account, false, StringDecoder.decode(new byte[]{}, 195));
  }

  /**
   * Ignored without a context. Shows the assist view and sends ClientLoginCommand with the stored
   * login params and the relogin flag. Only a first login (relogin false) notifies account
   * listeners with state 0 and reports an event.
   */
  public void onLoginResult(PluginDetail account, boolean relogin, String from) {
    LOG.i(StringDecoder2.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 57) + relogin);
    if (this.appContext == null) {
      return;
    }
    showAssistViewNow(StringDecoder.decode(new byte[]{}, 28));
    ClientLoginCommand cmd = new ClientLoginCommand();
    cmd.setCommandParams(ConfigStore.getInstance(this.appContext).getLoginParams(), relogin);
    CommandClient.getInstance().sendCommandToServer(this.appContext.getPackageName(), cmd);
    if (!relogin) {
      notifyAccountLogin(0, account, -1);
      ReportUtils.reportEvent(this.appContext, StringDecoder2.decode(new byte[]{}, 138), new String[0]);
    }
  }

  /**
   * Listeners receive the cancel callback through state 1, and the reason is reported with the
   * event.
   */
  public void onLoginCancelled(String reason) {
    LOG.i(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 148));
    notifyAccountLogin(1, null, -1);
    ReportUtils.reportEvent(this.appContext, StringDecoder2.decode(new byte[]{}, 105), new String[] { StringDecoder2.decode(new byte[]{}, 12), reason });
  }

  /**
   * Acts only when ready, and each ready call overwrites the stored callback. Clients with a
   * version code from 1 to 639 get the failure callback at once. A version code of 0 or below, or
   * of 640 and up, sends GetRealNameInfoCommand, and the answer arrives through onRealNameInfo.
   */
  public void requestRealName(final Activity activity, final VivoRealNameInfoCallback callback) {
    if (activity == null) {
      return;
    }
    postToHandler(new Runnable()
    {
      @Override
      public void run() {
        if (UnionSdkManager.this.isAssistReady()) {
          UnionSdkManager.this.realNameInfoCallback = callback;
          int clientVersion = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 205));

          if ((clientVersion > 0) && (clientVersion < 640)) {
            if (UnionSdkManager.this.realNameInfoCallback != null) {
              UnionSdkManager.this.realNameInfoCallback.onGetRealNameInfoFailed();
              UnionSdkManager.this.realNameInfoCallback = null;
            }
          }
          else {
            GetRealNameInfoCommand getRealNameInfoCommand = new GetRealNameInfoCommand();
            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), getRealNameInfoCommand);
          }
        }
      }
    });
  }

  /**
   * visitorId -1 counts as failure; any other value is passed on with the adult flag. The callback
   * is then cleared.
   */
  public void onRealNameInfo(boolean isAdult, int visitorId) {
    if (this.realNameInfoCallback != null) {
      if (visitorId == -1) {
        this.realNameInfoCallback.onGetRealNameInfoFailed();
      } else {
        this.realNameInfoCallback.onGetRealNameInfoSucc(isAdult, visitorId);
      }
      this.realNameInfoCallback = null;
    }
  }

  /**
   * Sent only when ready and payFlow.supportsSdkPay is true; otherwise a warning is logged and
   * nothing is sent.
   */
  public void showCoolLight(final int level) {
    postToHandler(new Runnable()
    {
      @Override
      public void run() {
        if (UnionSdkManager.this.isAssistReady()) {
          if (!UnionSdkManager.this.payFlow.supportsSdkPay()) {
            LOG.w(StringDecoder2.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 190));
            return;
          }
          ShowCoolLightCommand cmd = new ShowCoolLightCommand();
          cmd.setLevel(level);
          CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.appContext.getPackageName(), cmd);
        }
      }
    });
  }

  /**
   * Gated on readiness and payFlow.supportsJumpPay; the level is sent as the effect id.
   */
  public void playVibrateEffect(final int vibrateLevel) {
    postToHandler(new Runnable()
    {
      @Override
      public void run() {
        if (UnionSdkManager.this.isAssistReady()) {
          if (!UnionSdkManager.this.payFlow.supportsJumpPay()) {
            LOG.w(StringDecoder2.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 32));
            return;
          }
          GameVibrateCommand cmd = new GameVibrateCommand();
          cmd.setEffectID(vibrateLevel);
          CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.appContext.getPackageName(), cmd);
        }
      }
    });
  }

  /**
   * Same gate as playVibrateEffect; when either check fails, nothing reaches the server.
   */
  public void cancelVibrate() {
    postToHandler(new Runnable()
    {
      @Override
      public void run() {
        if (UnionSdkManager.this.isAssistReady()) {
          if (!UnionSdkManager.this.payFlow.supportsJumpPay()) {
            LOG.w(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 63));
            return;
          }
          CancelVibrateCommand cmd = new CancelVibrateCommand();
          CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.appContext.getPackageName(), cmd);
        }
      }
    });
  }

  /**
   * The callback is stored before any check so that onVibrateStatus can answer on every path.
   * Status 1 means not ready, 2 means supportsJumpPay is false; otherwise the answer comes from
   * the server's reply to QueryVibrateEnableStatusCommand.
   */
  public void queryVibrateStatus(final VibrateStatusCallback callback) {
    postToHandler(new Runnable()
    {
      @Override
      public void run() {
        UnionSdkManager.this.vibrateStatusCallback = callback;
        if (!UnionSdkManager.this.isAssistReady()) {
          UnionSdkManager.this.onVibrateStatus(1);
          return;
        }

        if (!UnionSdkManager.this.payFlow.supportsJumpPay()) {
          UnionSdkManager.this.onVibrateStatus(2);

          return;
        }

        QueryVibrateEnableStatusCommand cmd = new QueryVibrateEnableStatusCommand();
        CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.appContext.getPackageName(), cmd);
      }
    });
  }

  /**
   * Delivers to the listener set by sendResultCommand; the listener stays set until
   * clearVibrateListener.
   */
  public void notifyVibrateListener(int resultCode)
  {
    if (this.vibrateListener != null) {
      this.vibrateListener.onResult(resultCode);
    }
  }

  public void clearVibrateListener() {
    this.vibrateListener = null;
  }

  /**
   * One-shot: the status callback is cleared after it runs.
   */
  public void onVibrateStatus(int status) {
    if (this.vibrateStatusCallback != null) {
      this.vibrateStatusCallback.onReceivedVibrateStatus(status);
      this.vibrateStatusCallback = null;
    }
  }

  /**
   * Uses the no-toast readiness check and sends ShowSecretaryCommand only when
   * payFlow.supportsWithholdPay is true; otherwise nothing happens.
   */
  public void showSecretaryView()
  {
    postToHandler(new Runnable()
    {
      @Override
      public void run() {
        if (UnionSdkManager.this.checkAssistAvailable(false)) {
          if (UnionSdkManager.this.payFlow.supportsWithholdPay()) {
            ShowSecretaryCommand cmd = new ShowSecretaryCommand();
            CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.packageName, cmd);
          }
        }
      }
    });
  }

  /**
   * A null type or a missing context logs an error and returns. SECRETARY and FORUM are handled,
   * and any other jump type does nothing.
   */
  public void jumpByType(VivoConstants.JumpType type) {
    if (type == null) {
      LOG.e(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 6));
      return;
    }
    if (this.appContext == null) {
      LOG.e(StringDecoder2.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 236));

      return;
    }
    switch (type) {
      case SECRETARY:
        showSecretaryView();
        break;
      case FORUM:
        jumpToForum();
    }
  }

  /**
   * Chooses by whether a plugin is cached for this package and by the client version code. A
   * cached plugin at 1540 or above sends JumpIndirectCommand, and at 600 to 1539 makes a URL jump
   * with this package substituted into a template. With no plugin, 1500 or above uses jump type 2
   * with a true flag. Everything else, including a cached plugin below 600, opens a client
   * activity with code 26; for example, a cached plugin at version 1000 takes the URL jump.
   */
  private void jumpToForum()
  {
    int clientVersion = Helpers.getAppVersionCode(this.appContext, StringDecoder2.decode(new byte[]{}, 139));
    PluginDetail plugin = PluginCache.getInstance().getPluginByPackage(this.packageName);

    boolean clientThemePack = plugin != null;
    if ((clientThemePack) && (clientVersion >= 600))
    {
      if (clientVersion >= 1540) {
        JumpIndirectCommand cmd = new JumpIndirectCommand();
        cmd.setParams(VivoConstants.JumpType.FORUM);
        CommandClient.getInstance().sendCommandToServer(this.packageName, cmd);
      }
      else
      {
        HashMap<String, String> m = new HashMap<>();
        m.put(StringDecoder.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 148));
        m.put(StringDecoder2.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 133));
        String url = StringDecoder2.decode(new byte[]{}, 137).replace(StringDecoder.decode(new byte[]{}, 181), this.packageName);

        JumpUtils.jumpTo(getCurrentActivity(), url, this.packageName, m);
      }
    } else if ((!clientThemePack) && (clientVersion >= 1500)) {
      HashMap<String, String> m = new HashMap<>();
      m.put(StringDecoder.decode(new byte[]{}, 177), String.valueOf(true));
      JumpUtils.jumpTo(getCurrentActivity(), 2, this.packageName, m);
    }
    else
    {
      HashMap<String, String> m = new HashMap<>();
      m.put(StringDecoder2.decode(new byte[]{}, 226), String.valueOf(26));
      m.put(StringDecoder.decode(new byte[]{}, 109), String.valueOf(true));
      Activity activity = getCurrentActivity();
      JumpUtils.jumpToClientActivity(activity, StringDecoder.decode(new byte[]{}, 201), this.appContext.getPackageName(), m);
    }
  }

  /**
   * A null handler throws RuntimeException, and the handler is stored before the readiness check.
   * When ready with payFlow.supportsWithholdPay, the registration is sent and the answer comes
   * through onSecretaryEnable. When ready without support the answer is (false, 2), and when not
   * ready it is (false, 1); a not-ready registration is not retried.
   */
  public void registerSecretaryHandler(Context context, SecretaryHandler callback)
  {
    if (callback == null) {
      throw new RuntimeException(StringDecoder.decode(new byte[]{}, 191));
    }
    this.secretaryCallback = callback;
    if (checkAssistAvailable(false))
    {
      if (this.payFlow.supportsWithholdPay()) {
        registerSecretary();
      } else
        this.secretaryCallback.onSecretaryEnable(false, 2);
    }
    else {
      this.secretaryCallback.onSecretaryEnable(false, 1);
    }
  }

  /**
   * Forwards only when a handler is registered.
   */
  public void onSecretaryEnable(boolean enable, int reason) {
    if (this.secretaryCallback != null)
      this.secretaryCallback.onSecretaryEnable(enable, reason);
  }

  /**
   * Forwards only after registerSecretary has run; otherwise it logs an error.
   */
  public void notifySecretaryMessageCount(int count)
  {
    if (this.secretaryRegistered)
      this.secretaryCallback.onMessageCountChanged(count);
    else
      LOG.e(StringDecoder2.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 127));
  }

  /**
   * The payFlow support check runs before the null checks: without support, an event is reported,
   * missOrderReady is cleared and the call returns. After that, a missing context or null handler
   * throws RuntimeException. When ready, a handler already stored is kept over the new one and
   * registration happens at once. When not ready, the new handler replaces the stored one and
   * registration waits for onSdkInitialized as pendingAction 6.
   */
  public void startMissOrderListening(Context context, MissOrderEventHandler callback)
  {
    if (!this.payFlow.supportsCardPay(context)) {
      ReportUtils.reportEvent(this.appContext, StringDecoder2.decode(new byte[]{}, 247), new String[0]);

      this.missOrderReady = false;
      LOG.e(StringDecoder.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 86));
      return;
    }
    if (this.appContext == null) {
      throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 144));
    }
    if (callback == null) {
      throw new RuntimeException(StringDecoder.decode(new byte[]{}, 71));
    }
    if (isAssistReady()) {
      this.pendingAction = -1;
      if (this.missOrderEventHandler == null)
        this.missOrderEventHandler = callback;
      registerMissOrderHandler();
    } else {
      this.pendingAction = 6;
      this.missOrderEventHandler = callback;
      LOG.i(StringDecoder2.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 16));
    }
  }

  /**
   * Logs and returns unless missOrderReady is set, and a ready flag without a manager throws. The
   * query runs later on the Handler, while the event is reported at once.
   */
  public void queryMissOrders(String reason) {
    if (!this.missOrderReady) {
      LOG.e(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 166));
      return;
    }
    if (this.missOrderManager == null) {
      throw new RuntimeException(StringDecoder.decode(new byte[]{}, 74));
    }
    postToHandler(new Runnable()
    {
      @Override
      public void run() {
        UnionSdkManager.this.missOrderManager.queryMissOrders();
      }
    });
    ReportUtils.reportEvent(this.appContext, StringDecoder2.decode(new byte[]{}, 8), new String[] { StringDecoder2.decode(new byte[]{}, 198) });
  }

  /**
   * Null or empty lists are logged and ignored, as are calls before missOrderReady. Otherwise the
   * manager reports the orders on the Handler, and the ids are joined with a separator into one
   * event whose middle value depends on containsCachedOrder. For example, ["a", "b"] becomes a,
   * then the separator, then b.
   */
  public void showUnionNotice(final List<String> orders) {
    if ((orders == null) || (orders.isEmpty())) {
      LOG.e(StringDecoder.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 44));
      return;
    }
    if (this.missOrderReady) {
      if (this.missOrderManager == null) {
        throw new RuntimeException(StringDecoder.decode(new byte[]{}, 255));
      }
      postToHandler(new Runnable()
      {
        @Override
        public void run() {
          UnionSdkManager.this.missOrderManager.reportCompleteOrders(orders);
        }
      });
      StringBuilder log = new StringBuilder();
      for (int i = 0; i < orders.size(); i++) {
        log.append(orders.get(i));
        if (i < orders.size() - 1)
          log.append(StringDecoder2.decode(new byte[]{}, 173));
      }
      boolean containsKey = this.missOrderManager.containsCachedOrder(orders);
      if (!TextUtils.isEmpty(log.toString()))
        ReportUtils.reportEvent(this.appContext, StringDecoder2.decode(new byte[]{}, 144), containsKey ? StringDecoder2.decode(new byte[]{}, 80) : StringDecoder.decode(new byte[]{}, 6), log.toString());
    }
    else
    {
      LOG.e(StringDecoder2.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 166));
    }
  }

  /**
   * Replaces the result listener before dispatching through AuthManager, so only the latest
   * command's listener receives notifyVibrateListener calls.
   */
  public void sendResultCommand(BaseCommand command, ResultCallback callback, String packageName)
  {
    this.vibrateListener = callback;
    AuthManager.getInstance().dispatchCommand(packageName, command);
  }

  /**
   * Replaces the pay-result listener before dispatching, so notifyPayResult reaches only the
   * listener of the latest command.
   */
  public void sendPayCommand(BaseCommand command, PayResultListener resultCallback, String packageName)
  {
    this.payResultListener = resultCallback;
    AuthManager.getInstance().dispatchCommand(packageName, command);
  }

  public void clearPayResultListener() {
    this.payResultListener = null;
  }
  /**
   * Drops a parked sign-payment, so a later onSdkInitialized finds nothing to replay for
   * pendingAction 5.
   */
  public void clearSignPayInfo() {
    this.signPayInfo = null;
    this.signPayCallback = null;
  }
  /**
   * After this, queryMissOrders and showUnionNotice log and return until startMissOrderListening
   * runs again.
   */
  public void clearMissOrderManager() {
    this.missOrderManager = null;
    this.missOrderReady = false;
  }
  // The account-center (sign-in) page could not be opened: the sign-in ends without an account.
  public void notifyPayError(String code) {
    onLoginCancelled(code);
  }
  /**
   * Resets the payment flow; before initialize there is none and nothing happens.
   */
  public void reset() {
    if (this.payFlow != null) {
      this.payFlow.reset();
    }
  }

  /**
   * Delivers to the listener set by sendPayCommand, if any; it stays set until
   * clearPayResultListener.
   */
  public void notifyPayResult(VivoPayInfo payInfo)
  {
    if (this.payResultListener != null)
      this.payResultListener.onPayResult(payInfo);
  }
}
