package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.ParamCallback;
import com.vivo.sdkplugin.callback.PayCallback;
import com.vivo.unionsdk.service.LoginState;
import com.vivo.unionsdk.service.PluginServiceConnector;
import com.vivo.unionsdk.utils.LOG;

// Sends commands to the bound service app and runs the commands it sends back.
public class CommandClient {
    private static final String TAG = "CommandClient";
    private static CommandClient instance;
    private final SparseArray<Class<? extends Callback>> callbacks = new SparseArray<>();
    private Context context;
    private LoginState invoker;
    private Handler handler;

    private CommandClient() {
        register(ParamCallback.class, 50202);
        register(PayCallback.class, 50203);
        register(LoginResultCallback.class, LoginResultCallback.KEY);
        register(LoginCancelCallback.class, LoginCancelCallback.KEY);
        register(PayResultCallback.class, PayResultCallback.KEY);
        register(RealNameInfoCallback.class, RealNameInfoCallback.KEY);
        register(ExitResultCallback.class, ExitResultCallback.KEY);
        register(OrderResponseCallback.class, OrderResponseCallback.KEY);
    }

    public static synchronized CommandClient getInstance() {
        if (instance == null) {
            instance = new CommandClient();
        }
        return instance;
    }

    private void register(Class<? extends Callback> type, int key) {
        callbacks.put(key, type);
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void onInvokerChanged(LoginState session) {
        this.invoker = session;
    }

    private ExecuteServiceAIDL service() {
        return invoker instanceof PluginServiceConnector ? ((PluginServiceConnector) invoker).getExecuteService() : null;
    }

    public void sendCommandToServer(String callerPkg, BaseCommand command) {
        if (command == null) {
            return;
        }
        ExecuteServiceAIDL service = service();
        if (service == null) {
            LOG.w(TAG, "no service for " + command);
            if (invoker instanceof PluginServiceConnector) {
                ((PluginServiceConnector) invoker).sendCommand(command);
            }
            return;
        }
        try {
            service.doCommand(command.getCommandKey(), command.getJsonArg(), callerPkg, 4771);
        } catch (RemoteException e) {
            LOG.e(TAG, "send " + command, e);
        }
    }

    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = service();
        if (service == null || context == null) {
            return false;
        }
        try {
            return service.checkApkAbility(context.getPackageName(), ability, null);
        } catch (RemoteException e) {
            return false;
        }
    }

    // A command from the service app: built from its key, filled from its JSON, run on the main thread.
    public void onReceiveServerCommand(int commandKey, String bundle, final boolean success) {
        Class<? extends Callback> type = callbacks.get(commandKey);
        if (type == null) {
            LOG.w(TAG, "unknown command " + commandKey);
            return;
        }
        final Callback callback;
        try {
            callback = type.newInstance();
        } catch (Exception e) {
            LOG.e(TAG, "command " + commandKey, e);
            return;
        }
        callback.readJsonArg(bundle);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                callback.doExec(context, success);
            }
        };
        if (handler == null || Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            handler.post(run);
        }
    }
}
