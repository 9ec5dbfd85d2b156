/*
 * Holds the plugin service connection for one app key and mode and keeps its state code. start
 * moves the state to 2 and calls connect(true), which closes any earlier session. It then uses the
 * installed version code and the mode to pick a PluginServiceConnector or a FallbackSession, and
 * starts it with this object as listener. The session reports back through onStateChanged, which
 * drops the session on a nonzero state, restarts the SDK and passes the state to updateState.
 * updateState notifies UnionSdkManager, may show a toast and reports the state.
 */
package com.vivo.unionsdk.service;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.account.SdkStarter;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.plugin.DynamicLoadChecker;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import stringguard.runtime.internal.codec.text.StringDecoder;
import stringguard.runtime.internal.codec.text.StringDecoder2;

public class SessionManager implements LoginState.StateListener {

    private Context appContext;
    private LoginState session;
    private int mode;
    private String appKey;
    private boolean useNewSession = false;
    /**
     * 1 before start, 2 while connecting; other values come from the session through
     * onStateChanged, or are 5 from connect(false).
     */
    private int state = 1; //初始状态

    public SessionManager(Context context, String appKey, int mode) {
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
        this.mode = mode;
    }

    public int getState() {
        return state;
    }

    public LoginState getSession() {
        return session;
    }
    public void start() {
        // State leaves 2 only through updateState, so start is ignored until the session reports
        // back.
        if (state == 2) {
            LOG.w(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 130));
            return;
        }
        state = 2;
        connect(true);
    }

    private void  updateState(int st){
        state = st;
        UnionSdkManager.getInstance().onSdkInitialized(state);
        // States 3 and 4 show a toast only when Helpers.isVivoMobile() is false; the report below
        // is sent for every state.
        if (state == 3 || state == 4) {
            if(!Helpers.isVivoMobile()) {
                Toast.makeText(appContext, SdkConfig.getConfig(StringDecoder.decode(new byte[]{}, 154)), Toast.LENGTH_SHORT).show();
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 173));
        params.put(StringDecoder.decode(new byte[]{}, 177), String.valueOf(state));
        ReportUtils.reportWithChannel(params,appContext,mode,appContext.getPackageName(),null);

    }

    public void connect(boolean reconnect) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 244), StringDecoder2.decode(new byte[]{}, 154) + reconnect);
        // With false nothing is connected and any existing session is left open; only state 5 is
        // set.
        if(!reconnect) {
            updateState(5);
        } else {

            if (session != null) {
                session.close(); //关闭之前的链接
            }
            int versionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 200));
            // Example: mode 0 with version 8 uses FallbackSession and with version 9 uses the
            // connector; mode 2 needs 600; other modes need only a nonnegative version.
            if (versionCode < 0) {
                useNewSession = false;
            } else if (mode == 0 && versionCode < 9) { // 低版本
                useNewSession = false;
            } else if (mode == 2 && versionCode < 600) {
                useNewSession = false;
            } else {
                useNewSession = true;
            }

            // For this one caller package, any version below 600 uses FallbackSession, overriding
            // the mode rules above.
            if (appContext.getPackageName().equals(StringDecoder2.decode(new byte[]{}, 35)) && versionCode < 600) {
                useNewSession = false;
            }

            if (useNewSession) {
                session =  new PluginServiceConnector(appContext, appKey, mode,versionCode, this);
                DynamicLoadChecker.runDynamicCheck(appContext);
            } else {
                // The fallback gets whether a nonnegative version code was found.
                session = new FallbackSession(appContext, appKey, mode, versionCode >= 0, this);
                DynamicLoadChecker.runDynamicCheck(appContext);
            }
            session.start();
        }
    }

    @Override
    public void onStateChanged(int st) {
        // Clearing the session here means a later connect(true) has nothing to close, and startSdk
        // runs on every nonzero state.
        if (st != 0) {
            session = null; // 不在使用当前session,
            SdkStarter.getInstance().startSdk();
        }
        updateState(st);
    }
}
