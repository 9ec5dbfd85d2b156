/*
 * Connects the host payment framework to the union SDK for login, payment and recovery of
 * unfinished orders. init runs once for an IStart context and wires the query callback, channel
 * info, exit and miss-order handlers, account callbacks, a 200 ms polling task and a kill-process
 * hook before loading fee info. pay stores the order in currentOrder, and PayLauncher builds and
 * signs a VivoPayInfo after a 500 ms delay, or starts login first when no uid is saved. Results
 * come back through vivoPayCallback or onActivityResult, which set a result code on currentOrder
 * and call onPayFinish. Paid orders that never reached the game are recovered by queryMissOrders,
 * the miss-order handler and queryCallback.
 */
package com.pay.vivo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.O.oo.pay.PayChannel;
import com.talmetec.plugin.AnalyticsManager;
import com.device.info.DeviceInfo2;
import com.qq.e.base.IStart;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.pay.order.AgentManager;
import app.dto.ArticleInfo;
import app.pay.order.PaymentParams;
import app.pay.order.XmlConfigLoader;
import app.core.pay.order.PayOrder;
import app.pay.order.ServiceHost;
import app.pay.order.CallbackRegistry;
import app.hook.LoginTipDialog;
import app.hook.PollingTask;
import app.hook.SignUtil;
import app.hook.login.LoginTipListener;
import app.core.pay.account.channel.ChannelManager;
import app.core.pay.query.OrderRecord;
import app.dto.LabelCode;
import app.core.pay.query.QueryResult;
import app.core.pay.query.QueryStatus;
import app.core.pay.callback.QueryCallback;
import app.core.base.util.UiHandler;
import app.core.base.util.android.AppStateUtil;
import app.core.base.util.android.CodeUtil;
import app.assets.config.Logger;
import app.assets.config.PreferenceStore;
import sdk.callback.account.VivoAccountListener;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.core.base.common.config.LaunchConfig;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import gate.sdk.common.loader.ProgressLoader;

/**
 * Instance fields hold state shared between the SDK callbacks, so pay must not run before a
 * successful init.
 */
public class VivoPayChannel extends PayChannel {
  public static final String CHANNEL_TAG = null;
  public static final String CHANNEL_NAME = null;
  /**
   * Returned by getPayType to identify this channel to the framework.
   */
  public static final int payTypeCode = 107;
  /**
   * Returned by getPayAttribute.
   */
  public static final int payAttribute = 3;

  /**
   * Created on the first login cancel and reused on later cancels, with loginListener attached
   * each time.
   */
  public LoginTipDialog loginDialog;
  /**
   * Set true both on a successful login and on a login cancel, so either one stops the single 15
   * second login retry in startLogin.
   */
  public boolean loggedIn;
  // Set when a payment waits for the account login to finish.
  public boolean feeInfoLoaded;
  /**
   * TRUE from pay until onPayFinish; onResume reads it to finish an order whose result never
   * arrived.
   */
  public Boolean paying = Boolean.FALSE;
  /**
   * Every pay result path writes into this order, so pay must set it before the SDK can call back.
   */
  public PayOrder currentOrder = null;
  /**
   * Counts resumes so that only the first one schedules the delayed miss-order query.
   */
  public int resumeCount = 0;
  /**
   * Run every 200 ms by pollingExecutor; resultCallback marks it ready, and its listener starts
   * login when the task cancels.
   */
  public PollingTask pollTask;
  public ScheduledExecutorService pollingExecutor;
  public ContextHolder.ResultCallback resultCallback;
  public LoginTipListener loginListener;
  public VivoPayCallback vivoPayCallback;
  public QueryCallback queryCallback;

  public VivoPayChannel() {
    Executors.newScheduledThreadPool(1);
    pollTask = new PollingTask();
    // A single thread, so pollTask runs never overlap.
    pollingExecutor = Executors.newScheduledThreadPool(1);
    // Registered with ContextHolder in startPolling; any result code marks pollTask ready.
    resultCallback =
        new ContextHolder.ResultCallback() {
          @Override
          public void onResult(int result) {
            Logger.log(
                StringDecryptor.decode(new byte[] {}, 56),
                StringDecryptor.decode(new byte[] {}, 252));
            pollTask.setReady(true);
          }
        };
    // Listener for loginDialog: confirming logs an event and calls login again, and cancelling
    // quits through ProgressLoader.
    loginListener =
        new LoginTipListener() {
          @Override
          public void onConfirm() {
            Logger.log(
                StringDecryptor.decode(new byte[] {}, 190), StringDecoder.decode(new byte[] {}, 30));
            Logger.log(
                StringDecryptor.decode(new byte[] {}, 163),
                StringDecryptor.decode(new byte[] {}, 167));
            AnalyticsManager.getInstance()
                .event(
                    ContextHolder.getInstance().getContext(),
                    StringDecryptor.decode(new byte[] {}, 51));
            VivoUnionSDK.login(ContextHolder.getInstance().getActivity());
          }

          @Override
          public void onCancel() {
            ProgressLoader.quit(ContextHolder.getInstance().getActivity());
          }
        };
    // Passed to payV2 in PayLauncher.launch; it maps the SDK code to a result code on currentOrder
    // before finishing the order.
    vivoPayCallback =
        new VivoPayCallback() {
          @Override
          public void onVivoPayResult(int code, OrderResultInfo orderresultinfo) {
            String pInfo =
                StringDecoder.decode(new byte[] {}, 252)
                    + orderresultinfo.getCpOrderNumber()
                    + StringDecoder.decode(new byte[] {}, 7)
                    + code;
            Logger.log(StringDecoder.decode(new byte[] {}, 204), pInfo);
            // Code 0 is success: the transaction number is saved as a value and as an OrderRecord
            // with the order id, so queryCallback can later find the record and report the order
            // complete.
            if (code == 0) {
              currentOrder.setResultCode(0);
              currentOrder.setResultMessage(StringDecryptor.decode(new byte[] {}, 175));
              String msg = StringDecoder.decode(new byte[] {}, 164) + currentOrder.getOrderId();
              Logger.log(StringDecryptor.decode(new byte[] {}, 15), msg);
              // Falls back to an empty transaction number when the SDK sends no result info.
              String transIdx = orderresultinfo != null ? orderresultinfo.getTransNo() : "";
              AgentManager.getInstance().saveValue(StringDecoder.decode(new byte[] {}, 10), transIdx);
              AgentManager store = AgentManager.getInstance();
              OrderRecord.Builder builder = new OrderRecord.Builder();
              builder.setOrderId(currentOrder.getOrderId());
              builder.setTransNo(transIdx);
              OrderRecord record = builder.build();
              store.saveRecord(StringDecryptor.decode(new byte[] {}, 218), record);
            } else if (code == -1) {
              Logger.log(
                  StringDecryptor.decode(new byte[] {}, 67),
                  StringDecoder.decode(new byte[] {}, 98)
                      + (orderresultinfo != null
                          ? orderresultinfo.getProductPrice()
                          : StringDecryptor.decode(new byte[] {}, 24)));
              currentOrder.setResultCode(2);
              currentOrder.setResultMessage(StringDecoder.decode(new byte[] {}, 218));
            } else if (code == -100) {
              queryMissOrders();
              return;
            } else {
              Logger.log(
                  StringDecryptor.decode(new byte[] {}, 161),
                  StringDecryptor.decode(new byte[] {}, 187)
                      + (orderresultinfo != null
                          ? orderresultinfo.getProductPrice()
                          : StringDecoder.decode(new byte[] {}, 164)));
              currentOrder.setResultCode(1);
              currentOrder.setResultMessage(StringDecryptor.decode(new byte[] {}, 123));
            }
            // Runs for codes 0, -1 and the fallback branch, which clears paying and hands the
            // order to the superclass.
            VivoPayChannel.this.onPayFinish(currentOrder);
          }
        };
    // Registered with AgentManager in init; a failed status is ignored, and a success looks up the
    // stored record by transaction number.
    queryCallback =
        new QueryCallback() {
          @Override
          public void onResult(QueryStatus status, QueryResult result) {
            String loginfo = StringDecryptor.decode(new byte[] {}, 227) + status.isSuccess();
            Logger.log(StringDecryptor.decode(new byte[] {}, 122), loginfo);
            if (!status.isSuccess()) {
              return;
            }
            String transIdx = result != null ? result.getTransNo() : "";
            OrderRecord record =
                AgentManager.getInstance()
                    .findRecord(StringDecryptor.decode(new byte[] {}, 162), transIdx);
            // A record found here is reported complete and its saved value and record are both
            // cleared, so the same transaction is reported only once from this path.
            if (record != null) {
              String transNo = record.getTransNo();
              Logger.log(
                  StringDecoder.decode(new byte[] {}, 137),
                  StringDecryptor.decode(new byte[] {}, 122));
              // reportOrderComplete takes a list, so the single transaction number is wrapped in a
              // one-element list.
              VivoUnionSDK.reportOrderComplete(Arrays.asList(new String[] {transNo}), true);
              AgentManager.getInstance()
                  .clearValue(StringDecryptor.decode(new byte[] {}, 199), transNo);
              AgentManager.getInstance()
                  .clearRecord(StringDecoder.decode(new byte[] {}, 250), transNo);
            } else {
              Logger.log(
                  StringDecryptor.decode(new byte[] {}, 244), StringDecoder.decode(new byte[] {}, 72));
            }
          }
        };
  }

  /**
   * Framework hook that returns payTypeCode.
   */
  @Override
  public int getPayType() {
    return payTypeCode;
  }

  /**
   * Framework hook that names the fee info file for this channel.
   */
  @Override
  public String getFeeInfoFileName() {
    return StringDecoder.decode(new byte[] {}, 56);
  }

  @Override
  public int getPayAttribute() {
    return payAttribute;
  }

  /**
   * A context that is not an IStart only loads fee info and never sets mIsInited or wires the SDK.
   * For an IStart context, mIsInited is set before the wiring, so a second call returns true at
   * once even if the first fee load failed. registerAccountCallback runs before startPolling
   * because polling can start login, and the login callback must be in place first. Returns
   * whether initFeeInfo succeeded, and onInitFinish runs only then.
   */
  @Override
  public boolean init(Context context) {
    if (!(context instanceof IStart)) {
      if (initFeeInfo(context)) {
        onInitFinish();
        return true;
      }
      return false;
    }
    if (isInited()) {
      return true;
    }
    mIsInited = true;
    // Clears any pending payment that was waiting for login.
    feeInfoLoaded = false;
    Logger.log(StringDecryptor.decode(new byte[] {}, 166), StringDecoder.decode(new byte[] {}, 153));
    AgentManager.getInstance().setQueryCallback(queryCallback);
    CallbackRegistry.addListener(ContextHolder.getInstance().getActivity());
    ChannelManager.getInstance().init(context);
    readChannelInfo();
    registerSdkHandlers(ContextHolder.getInstance().getApplication());
    registerAccountCallback();
    startPolling();
    registerKillProcess();
    if (initFeeInfo(context)) {
      onInitFinish();
      return true;
    }
    return false;
  }

  /**
   * On the first resume, a miss-order query is posted after 5000 ms. While a payment is open, a
   * thread waits 1000 ms and then, on the UI thread, finishes the order with -2 if it is still
   * open. A result that arrives within that second clears paying through onPayFinish, so the -2 is
   * skipped.
   */
  @Override
  public void onResume(Activity activity) {
    super.onResume(activity);
    // Pre-increment makes the check true only on the first resume, because the count keeps growing
    // afterwards.
    if (++this.resumeCount == 1) {
      new Handler()
          .postDelayed(
              new Runnable() {
                @Override
                public void run() {
                  Logger.log(
                      StringDecoder.decode(new byte[] {}, 39),
                      StringDecryptor.decode(new byte[] {}, 201));
                  queryMissOrders();
                }
              },
              5000L);
    }
    if (paying) {
      new Thread(
              new Runnable() {
                @Override
                public void run() {
                  try {
                    Thread.sleep(1000L);
                    ContextHolder.getInstance()
                        .getActivity()
                        .runOnUiThread(
                            new Runnable() {
                              @Override
                              public void run() {
                                // The check is repeated after the sleep because a result may have
                                // finished the order meanwhile.
                                if (paying && currentOrder != null) {
                                  currentOrder.setResultCode(-2);
                                  onPayFinish(currentOrder);
                                }
                              }
                            });
                  } catch (InterruptedException e) {
                    e.printStackTrace();
                  }
                }
              })
          .start();
    }
  }

  /**
   * params must be a PayOrder, or the cast throws. paying is set first so the uninitialized branch
   * still clears it through onPayFinish. currentOrder is assigned before PayLauncher is created
   * because its constructor reads the order to build the order number.
   */
  @Override
  public void pay(Activity activity, PaymentParams params) {
    PayOrder o = (PayOrder) params;
    paying = Boolean.TRUE;
    if (!this.isInited()) {
      // When not initialized, the order finishes at once with -2 and currentOrder is left
      // unchanged.
      o.setResultCode(-2);
      onPayFinish(o);
    } else {
      this.currentOrder = o;
      new PayLauncher().launch();
    }
  }

  /**
   * Only request code 10086 is handled, and its results come in a bundle extra.
   */
  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    Logger.log(
        StringDecryptor.decode(new byte[] {}, 124), StringDecryptor.decode(new byte[] {}, 91));

    switch (requestCode) {
      case 10086:
        Bundle bundle = data.getBundleExtra(StringDecryptor.decode(new byte[] {}, 53));
        String exParams = bundle.getString(StringDecryptor.decode(new byte[] {}, 180));
        boolean paySuccess = bundle.getBoolean(StringDecryptor.decode(new byte[] {}, 35));
        String msg = bundle.getString(StringDecoder.decode(new byte[] {}, 107));
        bundle.getString(StringDecoder.decode(new byte[] {}, 187));
        // A true success flag gives result 0; otherwise a message equal to one fixed string gives
        // 2 and any other message gives 1, and every branch ends in onPayFinish.
        if (paySuccess) {
          currentOrder.setResultCode(0);
          currentOrder.setResultMessage(StringDecryptor.decode(new byte[] {}, 17));
          onPayFinish(currentOrder);
          Logger.log(
              StringDecoder.decode(new byte[] {}, 49),
              StringDecryptor.decode(new byte[] {}, 77) + exParams);
        } else {
          // The call is made on the constant, so a null msg falls to result code 1 without an
          // exception.
          if (StringDecryptor.decode(new byte[] {}, 167).equals(msg)) {
            Logger.log(
                StringDecoder.decode(new byte[] {}, 7),
                StringDecryptor.decode(new byte[] {}, 73) + exParams);
            currentOrder.setResultCode(2);
            currentOrder.setResultMessage(StringDecryptor.decode(new byte[] {}, 104));
          } else {
            Logger.log(
                StringDecoder.decode(new byte[] {}, 4),
                StringDecryptor.decode(new byte[] {}, 130) + exParams);
            currentOrder.setResultCode(1);
            currentOrder.setResultMessage(StringDecoder.decode(new byte[] {}, 73));
          }
          onPayFinish(currentOrder);
        }
        break;
    }
  }

  /**
   * A null intent is ignored; only an intent whose extra equals one fixed value is forwarded to
   * ServiceHost.
   */
  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent == null) {
      return;
    }
    String transIdx = intent.getStringExtra(StringDecoder.decode(new byte[] {}, 35));
    if (StringDecoder.decode(new byte[] {}, 178).equals(transIdx)) {
      ServiceHost.getInstance().handleNewIntent();
    }
  }

  @Override
  public void onPause(Activity activity) {
    super.onPause(activity);
  }

  /**
   * Builds a VivoRoleInfo from the game user id, the server partition turned into a string, the
   * server id and two empty strings.
   */
  @Override
  public void reportUserGameInfo(
      String szGameUserId,
      String szServerId,
      int iServerPartition,
      String szServerName,
      String szGameUserName,
      String szGameUserLevel,
      int serverLevel,
      int vip,
      String szRoleId) {
    VivoUnionSDK.reportRoleInfo(
        new VivoRoleInfo(szGameUserId, "" + iServerPartition, szServerId, "", ""));
  }

  /**
   * Clears paying before the superclass handles the result, so onResume's delayed check sees the
   * order as finished.
   */
  @Override
  public void onPayFinish(PaymentParams o) {
    paying = Boolean.FALSE;
    super.onPayFinish(o);
  }

  /**
   * Reads a string from the MMKV store and returns an empty string when none is stored, which is
   * why callers test it with TextUtils.isEmpty.
   */
  public final String getSavedUid() {
    return PreferenceStore.getMMKV().getString(StringDecryptor.decode(new byte[] {}, 67), "");
  }

  /**
   * Builds a URI from the current activity's package name, used twice, and starts it with a fixed
   * action and extra.
   */
  public final void openAppPage() {
    Activity activity = ContextHolder.getInstance().getActivity();
    Intent intent = new Intent(StringDecoder.decode(new byte[] {}, 22));
    intent.setData(
        Uri.parse(
            StringDecryptor.decode(new byte[] {}, 192)
                + activity.getPackageName()
                + StringDecryptor.decode(new byte[] {}, 97)
                + activity.getPackageName()));
    intent.putExtra(
        StringDecryptor.decode(new byte[] {}, 137), StringDecoder.decode(new byte[] {}, 30));
    activity.startActivity(intent);
  }

  /**
   * Registers the app-page and exit-game callbacks with ServiceHost and the SDK miss-order
   * handler. The exit callback runs the SDK exit dialog on the UI thread: cancel only logs, and
   * confirm tells ServiceHost the game is exiting and then quits through ProgressLoader.
   */
  public final void registerSdkHandlers(final Context c) {
    CodeUtil.init(ContextHolder.getInstance().getActivity());
    ServiceHost.getInstance()
        .setOpenAppPageCallback(
            new Runnable() {
              @Override
              public void run() {
                openAppPage();
              }
            });
    ServiceHost.getInstance()
        .setOpenExitGameCallback(
            new Runnable() {
              @Override
              public void run() {
                Logger.log(
                    StringDecryptor.decode(new byte[] {}, 230),
                    StringDecoder.decode(new byte[] {}, 84));
                ContextHolder.getInstance()
                    .getActivity()
                    .runOnUiThread(
                        new Runnable() {
                          @Override
                          public void run() {
                            VivoUnionSDK.exit(
                                ContextHolder.getInstance().getActivity(),
                                new VivoExitCallback() {

                                  @Override
                                  public void onExitCancel() {
                                    Logger.log(
                                        StringDecryptor.decode(new byte[] {}, 40),
                                        StringDecryptor.decode(new byte[] {}, 141));
                                  }

                                  @Override
                                  public void onExitConfirm() {
                                    Logger.log(
                                        StringDecoder.decode(new byte[] {}, 249),
                                        StringDecryptor.decode(new byte[] {}, 76));
                                    ServiceHost.getInstance().onGameExit();
                                    ProgressLoader.quit(ContextHolder.getInstance().getActivity());
                                  }
                                });
                          }
                        });
              }
            });
    // Throwable is caught so a failed handler registration only logs an error and init goes on.
    try {
      Logger.log(StringDecoder.decode(new byte[] {}, 17), StringDecoder.decode(new byte[] {}, 156));

      // Delivers orders that were paid but not yet handed to the game.
      VivoUnionSDK.registerMissOrderEventHandler(
          c,
          new MissOrderEventHandler() {
            @Override
            public void process(List orderResultInfos) {
              String loginfo = StringDecoder.decode(new byte[] {}, 10) + orderResultInfos;
              Logger.log(StringDecryptor.decode(new byte[] {}, 2), loginfo);
              if (orderResultInfos != null && orderResultInfos.size() != 0) {
                List reportParams = new ArrayList<>();
                for (int i = 0; i < orderResultInfos.size(); i++) {
                  if (orderResultInfos.get(i) == null) {
                    continue;
                  }
                  String loginfo1 =
                      StringDecryptor.decode(new byte[] {}, 45)
                          + ((OrderResultInfo) orderResultInfos.get(i)).getCpOrderNumber();
                  Logger.log(StringDecoder.decode(new byte[] {}, 164), loginfo1);
                  if (TextUtils.isEmpty(
                      ((OrderResultInfo) orderResultInfos.get(i)).getProductPrice())) {
                    continue;
                  }
                  // mFeeInfo is the fee data loaded by initFeeInfo, so matching depends on init
                  // having loaded it.
                  for (XmlConfigLoader.ConfigItem item : mFeeInfo.getItems()) {
                    if (Integer.parseInt(item.getValue())
                        != Integer.parseInt(
                            ((OrderResultInfo) orderResultInfos.get(i)).getProductPrice())) {
                      continue;
                    }
                    PayOrder order = new PayOrder();
                    order.setPayId(item.getKey());
                    order.setProductName(item.getKey());
                    order.setPrice(Integer.parseInt(item.getValue()));
                    order.setProductDesc(item.describe());
                    order.setResultCode(0);
                    ServiceHost.getInstance().deliverOrder(order);
                  }
                  // The transaction number is collected for every entry that passed the checks,
                  // whether or not any fee item matched.
                  reportParams.add(((OrderResultInfo) orderResultInfos.get(i)).getTransNo());
                }
                String loginfo2 =
                    StringDecryptor.decode(new byte[] {}, 168) + reportParams.size();
                Logger.log(StringDecoder.decode(new byte[] {}, 151), loginfo2);
                // All collected numbers are reported in one call once the loop ends.
                VivoUnionSDK.reportOrderComplete(reportParams, true);
              }
            }
          });
    } catch (Throwable e) {
      Logger.logError(
          StringDecoder.decode(new byte[] {}, 251),
          StringDecryptor.decode(new byte[] {}, 190) + e);
    }
  }

  /**
   * Returns true when the context's class name matches neither the configured exit activity nor
   * the package's launcher activity. startLogin then skips login.
   */
  public final boolean isNotLauncherActivity(Context c) {

    String exitClassName = LaunchConfig.getInstance().getExitActivityName();
    String activityClazz = getLauncherActivityName(c);
    String contextClassName = c != null ? c.getClass().getName() : "";
    String log =
        StringDecryptor.decode(new byte[] {}, 35)
            + exitClassName
            + StringDecryptor.decode(new byte[] {}, 48)
            + contextClassName
            + StringDecryptor.decode(new byte[] {}, 135)
            + activityClazz;
    Logger.log(StringDecoder.decode(new byte[] {}, 232), log);
    // The exit name is compared first, and the || short-circuits, so the launcher comparison runs
    // only when that first comparison fails.
    boolean needToExit =
        exitClassName.equals(contextClassName) || activityClazz.equals(contextClassName);

    String exitlog = StringDecoder.decode(new byte[] {}, 147) + needToExit;
    Logger.log(StringDecoder.decode(new byte[] {}, 17), exitlog);
    return !needToExit;
  }

  /**
   * The query runs even with an empty saved uid; the empty case only writes a debug log.
   */
  public final void queryMissOrders() {
    Logger.log(
        StringDecryptor.decode(new byte[] {}, 32), StringDecoder.decode(new byte[] {}, 179));
    String transIdx = getSavedUid();
    if (TextUtils.isEmpty(transIdx)) {
      Logger.logDebug(
          StringDecryptor.decode(new byte[] {}, 219),
          StringDecryptor.decode(new byte[] {}, 158));
    }
    VivoUnionSDK.queryMissOrderResult(transIdx);
  }

  /**
   * Runs once per install, guarded by a stored boolean. The callback sets that flag before
   * checking the result, so an empty channel string still counts as read and is not requested
   * again. Only a non-empty string is passed to ChannelManager.
   */
  public final void readChannelInfo() {
    boolean readed = PreferenceStore.getBoolean(StringDecoder.decode(new byte[] {}, 216), false);
    Logger.log(
        StringDecryptor.decode(new byte[] {}, 35),
        StringDecryptor.decode(new byte[] {}, 188) + readed);
    if (readed) {
      return;
    }
    Logger.log(StringDecoder.decode(new byte[] {}, 142), StringDecoder.decode(new byte[] {}, 208));
    AnalyticsManager.getInstance()
        .event(
            ContextHolder.getInstance().getContext(), StringDecoder.decode(new byte[] {}, 159));
    VivoUnionSDK.getChannelInfo(
        new ChannelInfoCallback() {
          @Override
          public void onReadResult(String cInfo) {
            PreferenceStore.putBoolean(StringDecryptor.decode(new byte[] {}, 152), true);
            PreferenceStore.putString(StringDecryptor.decode(new byte[] {}, 61), cInfo);
            String loginfo = StringDecoder.decode(new byte[] {}, 213) + cInfo;
            Logger.log(StringDecoder.decode(new byte[] {}, 235), loginfo);
            if (TextUtils.isEmpty(cInfo)) {
              return;
            }
            ChannelManager.getInstance().setChannelInfo(cInfo);
            Logger.log(
                StringDecoder.decode(new byte[] {}, 189),
                StringDecryptor.decode(new byte[] {}, 134));
            AnalyticsManager.getInstance()
                .event(
                    ContextHolder.getInstance().getContext(),
                    StringDecryptor.decode(new byte[] {}, 239));
          }
        });
  }

  /**
   * Wraps the action and value in a LabelCode, registers it and dispatches it at once. Callers use
   * 0 for login, 1 for cancel or logout, and 2 when the switch is off.
   */
  public void reportLoginState(String action, int value) {
    LabelCode item = new LabelCode(action, value);
    CallbackRegistry.getInstance().addListener(item);
    CallbackRegistry.getInstance().dispatchResult(item);
  }

  /**
   * childType takes the child value for a child, a switch value with an analytics event for a
   * non-child when the switch is on, and the default otherwise. realName takes one value for age
   * 18 and up, another for ages 1 to 17 when the switch is on, and the default otherwise. Example:
   * not a child, age 20, switch on gives the switch childType, the adult realName and an age entry
   * of "20".
   */
  public final void reportRealNameInfo(boolean isChild, int age) {
    String childType = StringDecryptor.decode(new byte[] {}, 28);
    boolean isEnableSwitch = ProgressLoader.isEnableSwitch();
    if (isChild) {
      childType = StringDecryptor.decode(new byte[] {}, 21);
    } else if (isEnableSwitch) {
      Logger.log(
          StringDecoder.decode(new byte[] {}, 45), StringDecryptor.decode(new byte[] {}, 137));
      AnalyticsManager.getInstance()
          .event(
              ContextHolder.getInstance().getContext(),
              StringDecryptor.decode(new byte[] {}, 97));
      childType = StringDecryptor.decode(new byte[] {}, 82);
    }

    String realName = StringDecryptor.decode(new byte[] {}, 90);
    if (age >= 18) {
      realName = StringDecoder.decode(new byte[] {}, 140);
    } else if (age < 18 && age > 0 && isEnableSwitch) {
      HashMap<String, String> attrs = new HashMap<>();
      attrs.put(
          StringDecoder.decode(new byte[] {}, 164), StringDecryptor.decode(new byte[] {}, 83));
      Logger.log(StringDecoder.decode(new byte[] {}, 225), StringDecoder.decode(new byte[] {}, 33));
      AnalyticsManager.getInstance()
          .event(
              ContextHolder.getInstance().getContext(),
              StringDecryptor.decode(new byte[] {}, 77),
              attrs);
      realName = StringDecoder.decode(new byte[] {}, 165);
    }

    HashMap<String, String> map = new HashMap<>();
    map.put(StringDecoder.decode(new byte[] {}, 64), childType);
    map.put(StringDecryptor.decode(new byte[] {}, 217), realName);
    map.put(StringDecoder.decode(new byte[] {}, 182), StringDecryptor.decode(new byte[] {}, 236));
    // Age is sent only when positive, so age 0 leaves the key out of the map.
    if (age > 0) {
      String ageStr = String.valueOf(age);
      map.put(StringDecoder.decode(new byte[] {}, 232), ageStr);
    }
    Logger.log(
        StringDecryptor.decode(new byte[] {}, 65), StringDecryptor.decode(new byte[] {}, 212));
    AnalyticsManager.getInstance()
        .event(
            ContextHolder.getInstance().getContext(),
            StringDecryptor.decode(new byte[] {}, 234),
            map);
  }

  /**
   * Stops if the app is not ready or the context is not a launcher or exit activity. With the
   * switch on, it logs in and posts one retry after 15000 ms that runs only if no login or cancel
   * set loggedIn. With the switch off, it only reports login state 2.
   */
  public final void startLogin() {
    if (!AppStateUtil.isReady(ContextHolder.getInstance().getContext())) {
      Logger.log(
          StringDecryptor.decode(new byte[] {}, 117), StringDecryptor.decode(new byte[] {}, 189));
      return;
    }
    if (isNotLauncherActivity(ContextHolder.getInstance().getContext())) {
      Logger.log(StringDecoder.decode(new byte[] {}, 228), StringDecryptor.decode(new byte[] {}, 65));
      return;
    }
    boolean enableSwitch = ProgressLoader.isEnableSwitch();
    String loginfo = StringDecoder.decode(new byte[] {}, 54) + enableSwitch;
    Logger.logDebug(StringDecoder.decode(new byte[] {}, 29), loginfo);
    if (enableSwitch) {
      Logger.log(
          StringDecryptor.decode(new byte[] {}, 79), StringDecryptor.decode(new byte[] {}, 179));
      AnalyticsManager.getInstance()
          .event(
              ContextHolder.getInstance().getContext(),
              StringDecryptor.decode(new byte[] {}, 64));
      VivoUnionSDK.login(ContextHolder.getInstance().getActivity());
      // Retries the login once if no account callback arrived in time.
      UiHandler.getHandler()
          .postDelayed(
              new Runnable() {
                @Override
                public void run() {
                  if (!VivoPayChannel.this.loggedIn) {
                    Logger.log(
                        StringDecryptor.decode(new byte[] {}, 151),
                        StringDecryptor.decode(new byte[] {}, 219));
                    VivoUnionSDK.login(ContextHolder.getInstance().getActivity());
                  }
                }
              },
              15000L);
    } else {
      reportLoginState(StringDecryptor.decode(new byte[] {}, 170), 2);
    }
  }

  /**
   * Registers a ServiceHost callback that kills this process by its own pid and then calls
   * System.exit.
   */
  public final void registerKillProcess() {
    ServiceHost.getInstance()
        .setKillProcessCallback(
            new Runnable() {
              @Override
              public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
              }
            });
  }

  /**
   * Listens for login, cancel and logout on the current activity.
   */
  public final void registerAccountCallback() {
    Activity activity = ContextHolder.getInstance().getActivity();
    ChannelManager.getInstance()
        .registerAccountCallback(
            activity,
            new VivoAccountListener() {

              @Override
              public void onVivoAccountLogin(String username, String uid, String authToken) {
                // loggedIn is set before anything else so the pending 15 second retry does not
                // fire.
                VivoPayChannel.this.loggedIn = true;
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(authToken)) {
                  Logger.log(
                      StringDecryptor.decode(new byte[] {}, 47),
                      StringDecryptor.decode(new byte[] {}, 40));
                  AnalyticsManager.getInstance()
                      .event(
                          ContextHolder.getInstance().getContext(),
                          StringDecryptor.decode(new byte[] {}, 243));
                }
                VivoPayChannel.this.reportLoginState(StringDecryptor.decode(new byte[] {}, 166), 0);
                VivoPayChannel.this.fetchRealNameInfo();
                // saveUid must run before the relaunch below, because PayLauncher.launch reads the
                // saved uid and would start login again if it were empty.
                VivoPayChannel.this.saveUid(uid);
                // A payment that was waiting for login is resumed once, with a new PayLauncher and
                // a new order number.
                if (VivoPayChannel.this.feeInfoLoaded) {
                  VivoPayChannel.this.feeInfoLoaded = false;
                  VivoPayChannel.this.new PayLauncher().launch();
                }
              }

              // Reports state 1 and sets loggedIn so the timed retry is skipped. It then shows the
              // tip dialog, whose buttons either log in again or quit.
              @Override
              public void onVivoAccountLoginCancel() {
                VivoPayChannel.this.reportLoginState(StringDecryptor.decode(new byte[] {}, 93), 1);
                VivoPayChannel.this.loggedIn = true;
                if (loginDialog == null) {
                  loginDialog = new LoginTipDialog(ContextHolder.getInstance().getContext());
                }
                loginDialog.setListener(loginListener);
                loginDialog.show();
              }

              @Override
              public void onVivoAccountLogout(int i) {
                VivoPayChannel.this.reportLoginState(StringDecryptor.decode(new byte[] {}, 2), 1);
              }
            });
  }

  /**
   * A failure is ignored; a success forwards the child flag and age to reportRealNameInfo.
   */
  public final void fetchRealNameInfo() {
    VivoUnionSDK.getRealNameInfo(
        ContextHolder.getInstance().getActivity(),
        new VivoRealNameInfoCallback() {
          @Override
          public void onGetRealNameInfoFailed() {}

          @Override
          public void onGetRealNameInfoSucc(boolean b, int i) {
            String loginfo =
                StringDecoder.decode(new byte[] {}, 166)
                    + b
                    + StringDecryptor.decode(new byte[] {}, 40)
                    + i;
            Logger.log(StringDecryptor.decode(new byte[] {}, 91), loginfo);
            reportRealNameInfo(b, i);
          }
        });
  }

  /**
   * Writes the uid from the login callback to the MMKV store.
   */
  public final void saveUid(String uid) {
    PreferenceStore.getMMKV().putString(StringDecryptor.decode(new byte[] {}, 145), uid);
  }

  /**
   * Returns null for a null context or a package that cannot be found. Otherwise it resolves
   * activities in this package for a fixed action and category, logs each one and returns the
   * first. That call expects at least one match, because next() throws on an empty list.
   */
  public final String getLauncherActivityName(Context context) {
    if (context == null) {
      return null;
    }
    PackageInfo packageInfo;
    try {
      packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      packageInfo = null;
    }
    if (packageInfo == null) {
      return null;
    }
    Intent intent = new Intent(StringDecryptor.decode(new byte[] {}, 63), null);
    intent.addCategory(StringDecryptor.decode(new byte[] {}, 201));
    intent.setPackage(packageInfo.packageName);
    List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
    for (ResolveInfo info : list) {
      String loginfo = StringDecryptor.decode(new byte[] {}, 220) + info;
      Logger.log(StringDecryptor.decode(new byte[] {}, 181), loginfo);
    }

    ResolveInfo info = list.iterator().next();
    if (info != null) {
      return info.activityInfo.name;
    }
    return null;
  }

  /**
   * Registers resultCallback, then runs pollTask with no initial delay and 200 ms between runs.
   * The task gets its own future, and its cancel listener starts login.
   */
  public final void startPolling() {
    ContextHolder.getInstance().setResultCallback(resultCallback);
    ScheduledFuture future =
        pollingExecutor.scheduleWithFixedDelay(pollTask, 0L, 200L, TimeUnit.MILLISECONDS);
    pollTask.setFuture(future);
    pollTask.setListener(
        new PollingTask.Listener() {

          @Override
          public void onCancel() {
            VivoPayChannel.this.startLogin();
          }
        });
  }

  /**
   * Joins a formatted time, the last three digits of the current millis, the first four characters
   * of a formatted random value, the device serial, the cached id, and the extra info when
   * present. For example, millis ending in 457 add "457". currentOrder must be set first because
   * its extra info is read.
   */
  public final String generateOrderNo() {
    SimpleDateFormat millisecondFormat =
        new SimpleDateFormat(StringDecoder.decode(new byte[] {}, 78));
    long currentTime = System.currentTimeMillis();
    String milliStr = String.valueOf(currentTime);
    Date date = new Date(currentTime);
    String millisecondDate = "" + millisecondFormat.format(date);
    String randomStr =
        millisecondDate
            + milliStr.substring(milliStr.length() - 3, milliStr.length())
            + String.format(
                    StringDecoder.decode(new byte[] {}, 188),
                    new Random().nextInt() & 0xffffffffL)
                .substring(0, 4)
            + StringDecryptor.decode(new byte[] {}, 166)
            + DeviceInfo2.getSerialNumber()
            + StringDecryptor.decode(new byte[] {}, 164)
            + DeviceInfo2.getCachedId();
    if (currentOrder.getExtraInfo() != null && !currentOrder.getExtraInfo().isEmpty()) {
      randomStr =
          randomStr + StringDecryptor.decode(new byte[] {}, 224) + currentOrder.getExtraInfo();
    }
    return randomStr;
  }

  /**
   * Takes appId, appKey and the order number when it is created; launch then sends the payment.
   */
  public class PayLauncher {
    public ProgressDialog progressDialog;
    /**
     * Field initializers run before the constructor body, so appId is read from ServiceHost before
     * appKey.
     */
    public String appId =
        ServiceHost.getInstance().getConfigValue(StringDecryptor.decode(new byte[] {}, 193));
    public String appKey;
    public String cpOrderNo;
    public String vivoSignature;

    public PayLauncher() {
      ServiceHost.getInstance().getConfigValue(StringDecoder.decode(new byte[] {}, 72));
      appKey = ServiceHost.getInstance().getConfigValue(StringDecryptor.decode(new byte[] {}, 71));
      // The SDK accepts at most 64 characters for the order number.
      if ((cpOrderNo = generateOrderNo()).length() >= 64) {
        cpOrderNo = cpOrderNo.substring(0, 60);
      }
      Double.parseDouble(formatAmount(currentOrder.getPrice()));
      String orderAmount = "" + currentOrder.getPrice();
      currentOrder.getProductName();
      currentOrder.getProductName();
      // The signature is computed later in launch from the request parameters.
      vivoSignature = null;
    }

    /**
     * With no saved uid, it marks the payment as pending and starts login, and the login callback
     * launches again. Otherwise it shows a progress dialog and, 500 ms later, dismisses it, builds
     * and signs the request, and calls payV2 with vivoPayCallback.
     */
    public void launch() {
      String uid = getSavedUid();
      String loginfo = StringDecryptor.decode(new byte[] {}, 225) + uid;
      Logger.logDebug(StringDecoder.decode(new byte[] {}, 245), loginfo);
      if (TextUtils.isEmpty(uid)) {
        Logger.logDebug(
            StringDecoder.decode(new byte[] {}, 209), StringDecryptor.decode(new byte[] {}, 158));
        VivoPayChannel.this.feeInfoLoaded = true;
        Logger.log(
            StringDecryptor.decode(new byte[] {}, 110), StringDecoder.decode(new byte[] {}, 127));
        AnalyticsManager.getInstance()
            .event(
                ContextHolder.getInstance().getContext(),
                StringDecryptor.decode(new byte[] {}, 255));
        VivoUnionSDK.login(ContextHolder.getInstance().getActivity());
        return;
      }
      progressDialog =
          ProgressDialog.show(
              ContextHolder.getInstance().getContext(),
              StringDecoder.decode(new byte[] {}, 68),
              StringDecryptor.decode(new byte[] {}, 246));
      final String notifyUrl =
          DeviceInfo2.getNotifyUrl(
              StringDecryptor.decode(new byte[] {}, 226), StringDecryptor.decode(new byte[] {}, 91));
      new Handler()
          .postDelayed(
              new Runnable() {
                @Override
                public void run() {
                  if (progressDialog != null) {
                    progressDialog.dismiss();
                  }
                  // currentOrder and the uid are read when this runnable runs, not when launch was
                  // called.
                  String vivoUid = getSavedUid();
                  HashMap<String, String> params = new HashMap<>();
                  params.put(StringDecoder.decode(new byte[] {}, 19), appId);
                  params.put(StringDecryptor.decode(new byte[] {}, 73), cpOrderNo);
                  params.put(StringDecoder.decode(new byte[] {}, 112), "" + currentOrder.getPrice());
                  params.put(StringDecoder.decode(new byte[] {}, 184), currentOrder.getProductName());
                  params.put(
                      StringDecryptor.decode(new byte[] {}, 152), currentOrder.getProductName());
                  params.put(StringDecryptor.decode(new byte[] {}, 119), notifyUrl);
                  // Extra info sent with the order; a JSONException is only printed, so the object
                  // can be sent partly filled.
                  JSONObject sampleResult = new JSONObject();
                  try {
                    sampleResult.put(
                        StringDecoder.decode(new byte[] {}, 28), DeviceInfo2.getAndroidId());
                    sampleResult.put(
                        StringDecryptor.decode(new byte[] {}, 3), DeviceInfo2.getPackageName());
                    sampleResult.put(
                        StringDecoder.decode(new byte[] {}, 25), currentOrder.getOrderId());
                    sampleResult.put(
                        StringDecoder.decode(new byte[] {}, 247), currentOrder.getExtraInfo());
                  } catch (JSONException e1) {
                    e1.printStackTrace();
                  }
                  params.put(StringDecoder.decode(new byte[] {}, 116), sampleResult.toString());
                  String loginfo =
                      StringDecryptor.decode(new byte[] {}, 37) + sampleResult.toString();
                  Logger.log(StringDecoder.decode(new byte[] {}, 15), loginfo);
                  // The signature covers only this map, so the values passed to the builder below
                  // must stay the same as those in the map.
                  vivoSignature = SignUtil.sign(params, appKey);
                  VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                  builder
                      .setProductName(currentOrder.getProductName())
                      .setProductDesc(currentOrder.getProductName())
                      .setCpOrderNo(cpOrderNo)
                      .setNotifyUrl(notifyUrl)
                      .setOrderAmount("" + currentOrder.getPrice())
                      .setVivoSignature(vivoSignature)
                      .setAppId(appId)
                      .setExtInfo(sampleResult.toString())
                      .setExtUid(vivoUid);
                  VivoPayInfo vivoInfo = builder.build();
                  String logvivoinfo =
                      StringDecryptor.decode(new byte[] {}, 76) + vivoInfo.toMapParams().toString();
                  Logger.logError(StringDecoder.decode(new byte[] {}, 245), logvivoinfo);
                  VivoUnionSDK.payV2(
                      ContextHolder.getInstance().getActivity(), vivoInfo, vivoPayCallback);
                }
              },
              500L);
    }

    /**
     * Prices 1 to 9 and 10 to 99 each get a fixed prefix. For 100 and up, the quotient by 100, the
     * tens digit and the units digit are joined with a separator, so 1234 gives 12, 3 and 4. Zero
     * or a negative price returns a fixed string.
     */
    public final String formatAmount(int price) {
      if (price > 0 && price < 10) {
        return StringDecoder.decode(new byte[] {}, 39) + price;
      }
      if (price >= 10 && price < 100) {
        return StringDecoder.decode(new byte[] {}, 41) + price;
      }
      if (price >= 100) {
        int i1 = price / 100;
        int i2 = price % 100 / 10;
        int i3 = price % 10;
        return i1 + StringDecryptor.decode(new byte[] {}, 242) + i2 + i3;
      }
      return StringDecryptor.decode(new byte[] {}, 194);
    }
  }
}
