/*
 * Singleton that runs one authentication request at a time for a calling Activity and then sends
 * the result back to it. authenticate stores the caller, fills the parameter map and tries to open
 * a plugin service connection. If no connection is created, it starts an AuthChain at once;
 * otherwise the chain starts when the connector calls onStateChanged. onVerifySuccess and
 * notifyFailed call the stored callback, report the outcome and clear the per-request state.
 * Commands and ability checks go to the remote execute service when dynamic loading is ready and
 * the session has a service, else to CommandClient.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.AuthChain;
import com.vivo.sdkplugin.data.PluginCache;
import com.vivo.sdkplugin.data.PluginDetail;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.service.LoginState;
import com.vivo.unionsdk.service.PluginServiceConnector;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import stringguard.runtime.internal.codec.text.StringDecoder;
import stringguard.runtime.internal.codec.text.StringDecoder2;

public class AuthManager implements LoginState.StateListener {

    /**
     * Set by authenticate and cleared only by the delayed runnable after 1000 ms, not when the
     * request finishes; a second call within that second is dropped, while a later one overwrites
     * the stored callback even if the first request is still running.
     */
    private boolean authenticating = false;
    private Activity activity;
    private Handler handler;
    private String clientId;
    private String pluginId;
    private String pluginVersion;
    private String pluginClass;
    private AuthenticCallback callback;
    private PluginServiceConnector session;
    /**
     * Refilled on each authenticate by fillParams and returned as this same instance by getParams;
     * values are null when the plugin fields were never set.
     */
    private HashMap<String, String> params = new HashMap<>();

    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, which is where
     * the 1000 ms reset runs, so that thread must have a Looper.
     */
    private AuthManager() {
        handler = new Handler();
    }

    /**
     * Holder class defers creation until the first getInstance call; JVM class initialization
     * makes that creation happen once.
     */
    public static class AuthManagerHolder {
        public static AuthManager instance = new AuthManager();
    }

    public static AuthManager getInstance() {
        return AuthManagerHolder.instance;
    }

    private ExecuteServiceAIDL getExecuteService() {
        // Returns null when there is no session or the connector has no service yet; both routing
        // methods use this to choose the fallback path.
        return session == null || session.getExecuteService() == null ? null : session.getExecuteService();
    }

    @Override
    public void onStateChanged(int state) {
        // A nonzero state drops the session so later commands go through CommandClient; the chain
        // is still started below whatever the state is.
        if (state != 0) {
            session = null;
            //链接状态有变化
        }
        AuthChain.create(callback, activity, clientId, pluginId, pluginVersion, pluginClass).start();
    }

    /**
     * When the package is not in PluginCache, pluginVersion and pluginClass keep the values from
     * an earlier request.
     */
    private void loadPluginInfo(String pkg) {
        PluginDetail info = PluginCache.getInstance().getPluginByPackage(pkg);
        if (info != null) {
            this.pluginVersion = info.getEffectiveId();
            this.pluginClass = info.resolveName();
        }
    }

    public void authenticate(AuthenticCallback callback , Activity activity, String clientId) {
        if (authenticating) {
            return;
        }
        LOG.d(StringDecoder2.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 189) + activity.getPackageName());
        // The reset timer is posted before the flag is set; on the Handler's own thread the
        // runnable cannot run until this method returns, so the order is harmless there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                authenticating = false;
            }
        }, 1000L);
        authenticating = true;
        this.callback = callback;
        this.activity = activity;
        this.clientId = clientId;
        loadPluginInfo(activity.getPackageName());
        fillParams();
        ReportUtils.reportEvent(this.activity, StringDecoder.decode(new byte[]{}, 31), new String[0]);

        // When initSession creates a connector, starting the chain is deferred to onStateChanged;
        // when session stays null, it starts here.
        initSession(activity);

        if (session == null) {
            AuthChain.create(callback, activity, clientId, pluginId, pluginVersion, pluginClass).start();
        }
    }

    private void initSession(Context context) {
        if (!isDynamicReady()) {
            session = null;
            return;
        }
        int version = Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 245));
        session = new PluginServiceConnector(context, StringDecoder2.decode(new byte[]{}, 179), 1, version, this);
        session.start();
        // CommandClient is initialized only on this connector path.
        CommandClient.getInstance().init(context);
    }

    public boolean isDynamicReady() {
        return DynamicClient.getInstance().isAvailable();
    }

    private void fillParams() {
        params.put(StringDecoder2.decode(new byte[]{}, 179), this.pluginId);
        params.put(StringDecoder2.decode(new byte[]{}, 81), this.pluginVersion);
        params.put(StringDecoder.decode(new byte[]{}, 217), this.pluginClass);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void onVerifySuccess() {
        LOG.d(StringDecoder2.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 91));
        if (callback != null) {
            callback.verifyOk();
        }

        ReportUtils.reportEvent(activity, StringDecoder2.decode(new byte[]{}, 73), new String[]{StringDecoder2.decode(new byte[]{}, 35)});
        reset();
    }

    public void notifyFailed(int errorCode) {
        LOG.d(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 183) + errorCode);
        if (callback != null) {
            callback.verifyFailed(errorCode);
        }
        ReportUtils.reportEvent(activity, StringDecoder.decode(new byte[]{}, 168), new String[]{String.valueOf(errorCode)});
        reset();
    }

    /**
     * Drops the Activity, callback and session after each result, so the Activity is not held;
     * clientId, plugin fields, params and the authenticating flag are left as they are.
     */
    private void reset() {
        activity = null;
        session = null;
        callback = null;
        UnionSdkManager.getInstance().clearSignPayInfo();
        UnionSdkManager.getInstance().clearMissOrderManager();
    }

    /**
     * Must be called before authenticate, because fillParams and AuthChain.create read pluginId
     * during that call.
     */
    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public void dispatchCommand(String callerPkg, BaseCommand command){
        if (isDynamicReady() && getExecuteService() != null) {
            sendToService(callerPkg, command);
        } else {
            CommandClient.getInstance().sendCommandToServer(callerPkg, command);
        }
    }

    public boolean checkApkAbility2(String callerPkg) {
        if (isDynamicReady() && getExecuteService() != null) {
            return checkAbilityOnService(callerPkg);
        } else {
            return CommandClient.getInstance().checkApkAbility(callerPkg);
        }
    }

    private void sendToService(String callerPkg, BaseCommand command) {
        try {
            if (getExecuteService() != null) {
                getExecuteService().doCommand(command.getCommandKey(), command.getJsonArg(), callerPkg, 4771);
            }
        } catch (RemoteException e) {
            // The RemoteException is only logged; the command is not resent through CommandClient.
            LOG.i(StringDecoder2.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 172), e);
        }
    }

    /**
     * Returns false both when no service is bound and when the remote call throws.
     */
    private boolean checkAbilityOnService(String callerPkg) {
        if (getExecuteService() != null) {
            try {
                return getExecuteService().checkApkAbility(callerPkg,null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
