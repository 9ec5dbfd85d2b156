/*
 * Singleton that keeps the context, key and config given to configure and runs SDK initialization
 * when startSdk is called. configure must come first, because startSdk reads appContext directly.
 * Once startSdk has run, its initialized flag lets resolveFlag turn a false check result into true
 * when Helpers.isVivoMobile() is false. checkPlugin reads a stored boolean from OpenIdStore, under
 * a key that depends on the device check, and passes it through resolveFlag.
 */
package com.vivo.unionsdk.account;

import android.content.Context;

import com.vivo.unionsdk.OpenIdStore;
import com.vivo.unionsdk.init.SdkInitializer;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import stringguard.runtime.internal.codec.text.StringDecoder;
import stringguard.runtime.internal.codec.text.StringDecoder2;

public class SdkStarter {
    private VivoConfigInfo configInfo;
    private Context appContext;
    private String clientKey;
    private boolean initialized = false;

    public static class SdkStarterHolder {
        public static SdkStarter instance = new SdkStarter();
    }

    public static SdkStarter getInstance() {
        return SdkStarterHolder.instance;
    }

    private SdkStarter() {}

    public void configure(Context context, String clientKey, VivoConfigInfo configInfo) {
        this.appContext= context.getApplicationContext();
        this.clientKey = clientKey;
        this.configInfo = configInfo;
    }
    /**
     * May run several times, because SessionManager.onStateChanged calls it for every nonzero
     * state; each call re-runs init and sends another report.
     */
    public void startSdk() {
        initialized = true;
        LOG.d(StringDecoder.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 28));
        SdkInitializer.getInstance().init(appContext, clientKey, configInfo);
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 229));
        ReportUtils.reportWithChannel(params,appContext,1,appContext.getPackageName(),null);
    }

    /**
     * Example: isVivoMobile false, isVerified false, startSdk already called, gives true; when
     * isVivoMobile is true the input is returned unchanged.
     */
    public boolean resolveFlag(boolean isVerified) {
        if(!Helpers.isVivoMobile() && !isVerified) {
            isVerified = initialized;
        }
        return isVerified;
    }

    public boolean checkPlugin(Context context, int mode) {
        boolean flag;
        if(Helpers.isVivoMobile()){
            flag = OpenIdStore.getInstance(context).getBoolean(StringDecoder.decode(new byte[]{}, 70));
        } else {
            // On the other branch the stored value is inverted, so a missing or false entry yields
            // true.
            flag = !OpenIdStore.getInstance(context).getBoolean(StringDecoder2.decode(new byte[]{}, 113));
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 232) + Helpers.isVivoMobile() + StringDecoder2.decode(new byte[]{}, 117) + flag);
        // Mode 2 forces false here, but resolveFlag can still return true when isVivoMobile is
        // false and startSdk has run.
        if(mode == 2) {
            flag = false;
        }
        boolean resolve = SdkStarter.getInstance().resolveFlag(flag);
        return resolve;
    }
}
