/*
 * Singleton that holds the SDK's enabled flag, a cooldown value and a mode, and runs startup.
 * start marks the SDK enabled and asks SdkStarter to check the plugin. It sends one of two reports
 * depending on that result, connects UnionSdkManager when the check fails, and ends with
 * initPluginIfNeeded. That method saves a device flag from refreshed cloud config and may run an
 * upgrade check. configure and setCooldown change the shared fields that start later reads.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.OpenIdStore;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.upgrade.task.UpgradeTask;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import obfuscator.runtime.strings.codec.impl.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class SdkSetup {
    // 是否开启sdk服务
    private boolean sdkEnabled = true;

    /**
     * Sent in the report when the plugin check fails; it can only be changed while the SDK is
     * disabled.
     */
    private int cooldown = 1;

    /**
     * Passed to checkPlugin and used as the report channel on failure; once it is -1, configure no
     * longer changes it.
     */
    private int mode = 1;

    public static class Holder {
        public final static SdkSetup INSTANCE = new SdkSetup();
    }

    public static SdkSetup getInstance() {
        return Holder.INSTANCE;
    }

    // 根据是否是vivo手机选择标识，并向OpenIdStore保存该标识
    private void checkVivoProduct(final Context context) {
        // The key depends on whether the device is a vivo phone. After the config for this package
        // loads, the flag is true only if the value is non-empty and contains the decoded marker
        // or the device product name.
        final String key = Helpers.isVivoMobile() ? StringDecoder.client(new byte[]{},250) : StringDecoder.client(new byte[]{},94);
        ConfigStore.getInstance().refresh(context.getPackageName(), new ConfigStore.Callback() {
            @Override
            public void onLoaded() {
                String value = ConfigStore.getInstance().getConfig(key,"");
                boolean flag = !TextUtils.isEmpty(value) && (value.contains(StringDecryptor.decode(new byte[]{},25)) ||
                        value.contains(Device.getProductName()));
                OpenIdStore.getInstance(context).saveFlag(key, flag);
            }
        });
    }

    public boolean isEnabled() {
        return sdkEnabled;
    }

    /**
     * 设置SDK开关与模式
     * @param isOpen true打开（默认），false关闭
     * @param mode   模式，默认1；当前模式为-1时不再修改
     */
    public void configure(boolean isOpen, int mode){
        // The enabled flag is always overwritten, but mode is not: with mode at -1,
        // configure(true, 2) leaves it at -1.
        sdkEnabled = isOpen;
        if (this.mode != -1) {
            this.mode = mode;
        }
    }

    /**
     * 按云控条件进行升级检查
     */
    public void initPluginIfNeeded(final Context context) {
        if (context == null) {
            LOG.e(StringDecryptor.decode(new byte[]{},47),
                    StringDecryptor.decode(new byte[]{},139));
            return;
        }

        checkVivoProduct(context);

        String value = ConfigStore.getInstance().getConfig(StringDecoder.client(new byte[]{},7),
                StringDecoder.client(new byte[]{},112));
        // Matches only when the config value equals the decoded constant exactly.
        boolean configMatched = TextUtils.equals(value, StringDecoder.client(new byte[]{},252));

        // 云控配置的最低系统版本号，默认23
        String sysVerStr = ConfigStore.getInstance().getConfig(StringDecoder.client(new byte[]{},59), String.valueOf(Build.VERSION_CODES
                .M));
        // Falls back to M (23). Example: a config value of 26 on an API 24 device fails the check
        // below, so no upgrade runs.
        int sysVer = Helpers.stringToInt(sysVerStr, Build.VERSION_CODES.M);
        // The upgrade check needs all four conditions: a third-party app, a matched config, a high
        // enough system version and a non-vivo device.
        if (Helpers.isThirdApp() && configMatched && Build.VERSION.SDK_INT >= sysVer) {
            //只有非vivo手机才会升级
            if (!Helpers.isVivoMobile()) {
                UpgradeTask.checkUpgrade(context);
            }
        }
        LOG.d(StringDecryptor.decode(new byte[]{},236), StringDecryptor.decode(new byte[]{},171) + Helpers.isVivoMobile());
    }

    /**
     * 启动SDK
     */
    public void start(Context context){
        // context must be non-null, because getApplicationContext is called here before
        // initPluginIfNeeded's null check. Enabling here also makes later setCooldown calls do
        // nothing.
        sdkEnabled = true;
        Context applicationContext = context.getApplicationContext();

        // On success it reports a timestamp with channel 1 and the application context. On failure
        // it reports the cooldown with the current mode as channel.
        if (SdkStarter.getInstance().checkPlugin(context, mode)) {
            HashMap<String, String> map = new HashMap<>();
            String cTime = String.valueOf(System.currentTimeMillis());
            map.put(StringDecoder.client(new byte[]{},27), cTime);
            map.put(StringDecoder.client(new byte[]{},45),StringDecryptor.decode(new byte[]{},58));
            map.put(StringDecryptor.decode(new byte[]{},250),StringDecoder.client(new byte[]{},245));

            ReportUtils.reportWithChannel(map, applicationContext, 1, applicationContext.getPackageName(), null);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder.client(new byte[]{},186), StringDecryptor.decode(new byte[]{},52));
            map.put(StringDecoder.client(new byte[]{},213), String.valueOf(cooldown));
            ReportUtils.reportWithChannel(map, context, mode, context.getPackageName(), null);
        }

        // checkPlugin runs again with the same arguments, and the connection is attempted only
        // when it returns false.
        if (!SdkStarter.getInstance().checkPlugin(context, mode)) {
            UnionSdkManager.getInstance().connectIfNeeded();
        }

        LOG.d(StringDecoder.client(new byte[]{},72), StringDecryptor.decode(new byte[]{},32));
        initPluginIfNeeded(context);
    }

    public void setCooldown(int cooldown) {
        // Ignored while enabled, so cooldown can only be set after configure(false, ...) and
        // before start.
        if (sdkEnabled)
            return;
        this.cooldown = cooldown;
    }
}
