/*
 * Connects the host app to a remote plugin service over a binder and passes account, payment and
 * command callbacks from that service back into the SDK. start() may launch a helper activity,
 * then binds the service after 100 ms; binds that fail go through retryBindService, which reports
 * state 3 to the listener once its attempts run out. On connection, the SDK version picks either
 * legacy per-callback registration or a single client registration. A disconnect sets
 * reconnecting, so the next connection restores cached login state and flushes pendingCommand
 * instead of reporting a fresh start.
 */
package com.vivo.unionsdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.data.PluginCache;
import com.vivo.sdkplugin.data.PluginDetail;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import obfuscation.strings.runtime.codec.decoder.StringDecoder;
import obfuscation.strings.runtime.codec.decoder.StringDecoder2;

public class PluginServiceConnector extends LoginState {
    /**
     * Set true only after launchActivity succeeds; retryBindService reads it to avoid launching
     * twice, and clears it when a bind succeeds or retries run out.
     */
    private boolean activityStarted = false;
    /**
     * Null until the first connection and again after a disconnect, so callers of
     * getExecuteService must expect null.
     */
    private ExecuteServiceAIDL executeService;
    private int sdkVersion = 0; // sdk version
    /**
     * Counts retry bind attempts in the current run; reset to 0 on success or after the third
     * failed retry.
     */
    private int reconnectCount;
    /**
     * Set by onServiceDisconnected so the next onServiceConnected restores state instead of
     * signalling a fresh start; cleared after each connection whose registration succeeds.
     */
    private boolean reconnecting = false; //重连
    /**
     * Stored by sendCommand and sent only when a reconnect completes, then cleared so it goes out
     * once; a later sendCommand overwrites an unsent one.
     */
    private BaseCommand pendingCommand = null; //未处理的指令
    private Handler handler;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            executeService = ExecuteServiceAIDL.Stub.asInterface(service);
            try {
                // Below 600 each callback is registered separately together with the screen
                // orientation; from 600 one IClient is registered, and a fresh Binder is passed
                // with the package name to registerProcessDeath.
                if (getSdkVersion() < 600) {
                    executeService.registerCallBack(context.getPackageName(), accountCallBack, payCallBack,
                            context.getResources().getConfiguration().orientation,
                            singlePayCallBack
                    );
                } else {
                    executeService.registerClient(clientCallBack, context.getPackageName(), appId,
                            appType,
                            4771);
                    executeService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException e) {
                // After logging, the bind is retried and the method returns, so neither the
                // listener nor the reconnect restore runs, and reconnecting keeps its value for
                // the next connection.
                LOG.e(StringDecoder2.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 64)
                        + activityStarted
                        + StringDecoder2.decode(new byte[]{}, 122) + reconnectCount);
                retryBindService();
                e.printStackTrace();
                return;
            }
            LOG.i(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 71) + reconnecting);

            // On a first connection the listener gets state 0. On a reconnect the order is:
            // reconnect command, then a restore-login command built from this package's cached
            // plugin detail, then any pending command.
            if (!reconnecting) {
                //这里继续开始业务处理流程
                callback.onStateChanged(0);
            } else {
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
                PluginDetail pluginDetail = PluginCache.getInstance().getPluginByPackage(context.getPackageName());
                if (pluginDetail != null) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 21) + pluginDetail.getToken());
                    RestoreLoginStateCommand cmd = new RestoreLoginStateCommand();
                    cmd.setCommandPrams(pluginDetail);
                    if (pluginDetail.hasParent()) {
                        // The parent lookup can miss; the restore command is then sent without
                        // parent parameters.
                        PluginDetail parent = PluginCache.getInstance().getPluginByKey(pluginDetail.getParentId());
                        if (parent != null) {
                            LOG.d(StringDecoder2.decode(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 187) + parent.getToken());
                            cmd.addParentParam(parent);
                        }
                    }

                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                            cmd);
                }

                if (pendingCommand != null) {
                    //检测是否有未处理消息
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                    pendingCommand = null;
                }

            }
            reconnecting = false;

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 93) + name);
            executeService = null;
            reconnecting = true;
            // The manager is told the service died; rebinding happens later through
            // retryBindService, for example from sendCommand.
            UnionSdkManager.getInstance().onRemoteServiceDied();
        }

    };

    /**
     * Forwards each command id and payload string straight to CommandClient on the calling thread,
     * without posting to the handler.
     */
    private IClient clientCallBack = new IClient.Stub() {
        @Override
        public void doCommandCallback(int command, String bundle) {
            CommandClient.getInstance().onReceiveServerCommand(command, bundle, true);
        }
    };


    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {
        @Override
        public void loginResult(String label, String token, String userName) {
            LOG.i(StringDecoder.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 46));
            // Built on the binder thread but registered and reported on the main thread; it is
            // cached under the host package before onLoginSuccess, so the manager sees it in the
            // cache.
            final PluginDetail detail = new PluginDetail();
            detail.setLabel(label);
            detail.setToken(token);
            detail.setName(userName);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PluginCache.getInstance().register(context.getPackageName(), detail, null);
                    UnionSdkManager.getInstance().onLoginSuccess(detail);
                }
            });
        }

        @Override
        public void loginCancel() {
            LOG.i(StringDecoder2.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 52));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().onLoginCancelled(StringDecoder2.decode(new byte[]{}, 169));
                }
            });
        }

        @Override
        public void updateCancel() {
            // An update cancellation is reported to the manager as a login cancellation with its
            // own reason string.
            LOG.i(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 254));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().onLoginCancelled(StringDecoder.decode(new byte[]{}, 217));
                }
            });
        }
    };

    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {

        @Override
        public void payResult(String transNo, boolean success, String errorCode, String msg, String extras) {
            LOG.i(StringDecoder.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 178) + transNo
                    + StringDecoder.decode(new byte[]{}, 76) + errorCode);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                    // Three outcomes: success reports by transaction number, one fixed error code
                    // maps to onPayFailed, and any other code is passed through with
                    // onPayResultWithCode.
                    if (success) {
                        UnionSdkManager.getInstance().onPayResultByTransNo(orderResultInfo, false);
                    } else if (StringDecoder.decode(new byte[]{}, 255).equals(errorCode)) {
                        UnionSdkManager.getInstance().onPayFailed(orderResultInfo, false, false);
                    } else {
                        UnionSdkManager.getInstance().onPayResultWithCode(orderResultInfo, errorCode, false);
                    }
                }
            });
        }

        @Override
        public void rechargeResult(String productNo, boolean success, String errorCode, String msg, String extras) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 226) + errorCode);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A recharge carries no order, so each branch passes null order info while
                    // keeping the same three-way mapping as payResult.
                    if (success) {
                        UnionSdkManager.getInstance().onPayResultByTransNo((OrderResultInfo) null, false);
                    } else if (StringDecoder.decode(new byte[]{}, 81).equals(errorCode)) {
                        UnionSdkManager.getInstance().onPayFailed(null, false, false);
                    } else {
                        UnionSdkManager.getInstance().onPayResultWithCode(null, errorCode, false);
                    }
                }
            });
        }

    };

    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {

        @Override
        public void payResult(String transOrderNo, boolean success, String errorCode, String msg, String extras) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 89) + transOrderNo + StringDecoder2.decode(new byte[]{}, 52) + errorCode);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(transOrderNo).build();
                    // Same mapping as the pay callback, but compared against its own fixed error
                    // code.
                    if (success) {
                        UnionSdkManager.getInstance().onPayResultByTransNo(orderResultInfo, false);
                    } else if (StringDecoder.decode(new byte[]{}, 32).equals(errorCode)) {
                        UnionSdkManager.getInstance().onPayFailed(orderResultInfo, false, false);
                    } else {
                        UnionSdkManager.getInstance().onPayResultWithCode(orderResultInfo, errorCode, false);
                    }
                }
            });
        }
    };


    public PluginServiceConnector(final Context context, String appId, int appType, int sdkVersion, LoginState.StateListener callback) {
        super(context, appId, appType, callback);
        this.sdkVersion = sdkVersion;
        // The handler uses the main looper, so posted callbacks run on the main thread whichever
        // thread builds the connector.
        this.handler = new Handler(context.getMainLooper());
    }

    @Override
    public void start() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        // The helper activity is launched up front only off vivo devices; elsewhere
        // retryBindService launches it after a failed bind.
        if (!Helpers.isVivoMobile()) {
            launchActivity();
        }
        // The first bind does not touch reconnectCount, so with three failing retries the service
        // is tried four times in total before state 3.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean result = bindRemoteService();
                LOG.i(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 87) + sdkVersion + StringDecoder.decode(new byte[]{}, 163) + result);
                if (!result && reconnectCount < 3) {
                    retryBindService();
                }
            }
        }, 100);
    }


    private boolean bindRemoteService() {
        Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 215));
        intent.setPackage(StringDecoder2.decode(new byte[]{}, 205));
        intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 36)));
        // BIND_AUTO_CREATE creates the service if needed; true only means the bind request was
        // accepted, and the proxy arrives later in onServiceConnected.
        boolean result = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        return result;
    }

    private void launchActivity() {

        try {

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 55)));
            // NEW_TASK lets the activity start from a non-activity context; on any failure
            // activityStarted stays false, so the next retry tries again.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            activityStarted = true;
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 238));
        }

    }

    /**
     * Recursive retry: each call increments reconnectCount. Example: failures at counts 1 and 2
     * recurse, a failure at 3 resets both fields and reports state 3; success at any count resets
     * both.
     */
    private void retryBindService() {
        // launch pay service activity when needed.
        if (!activityStarted) {
            launchActivity();
        }
        reconnectCount++;
        if (bindRemoteService()) {
            activityStarted = false;
            reconnectCount = 0;
        } else {
            if (reconnectCount < 3) {
                retryBindService();
            } else {
                activityStarted = false;
                reconnectCount = 0;
                //游戏回调绑定服务失败
                if (callback != null) {
                    callback.onStateChanged(3);
                }
            }
        }
    }

    public boolean isLegacySdk() {
        // Versions 600 to 619 count as legacy SDK here but not as legacy version, which is the
        // threshold used for registration in onServiceConnected.
        return sdkVersion < 620;
    }

    public boolean isLegacyVersion() {
        return sdkVersion < 600;
    }

    public ExecuteServiceAIDL getExecuteService() {
        return executeService;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    /**
     * The command is not sent directly: it is stored and a rebind is started, and
     * onServiceConnected delivers it only if reconnecting is true at that time.
     */
    public void sendCommand(BaseCommand cmd) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 0) + cmd);
        pendingCommand = cmd; //发送前把指令记录下来
        retryBindService();
    }

    public void registerClient(int type) {
        try {

            // appType is updated before registering, so the new type stays stored even when the
            // call fails; any exception, including from a null executeService, is only logged.
            this.appType = type;
            executeService.registerClient(clientCallBack, context.getPackageName(), appId,
                    appType,
                    4771);

        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 69) + e);
        }
    }
}
