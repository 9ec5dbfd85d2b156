package app.core.pay.account.channel;

import android.app.Activity;
import android.content.Context;

import com.vivo.secboxsdk.strings.StringDecryptor;
import com.vivo.unionsdk.open.VivoUnionSDK;

import app.assets.config.Logger;
import app.pay.order.ServiceHost;
import sdk.callback.account.VivoAccountListener;

/**
 * The pay channel's account side: starts the union SDK with the app id of the app's config and agrees its privacy
 * terms once the user did, registers the login listeners (app.account.VivoAccountManager) and keeps the channel info it read.
 */
public class ChannelManager {

    private static final String TAG = "ChannelManager";
    private static final ChannelManager INSTANCE = new ChannelManager();
    private String channelInfo = "";

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // the app id under the name the pay channel reads it (VivoPayChannel.PayLauncher)
        try {
            VivoUnionSDK.initSdk(context, ServiceHost.getInstance().getConfigValue(StringDecryptor.decode(new byte[] {}, 193)), false);
        } catch (Throwable e) {
            Logger.logError(TAG, "initSdk: " + e);
        }
        app.account.VivoAccountManager.getInstance().agreePrivacy(context);
    }

    public void registerAccountCallback(Activity activity, VivoAccountListener listener) {
        app.account.VivoAccountManager.getInstance().registerLogin(activity, listener);
    }

    public void setChannelInfo(String info) {
        this.channelInfo = info == null ? "" : info;
    }

    public String getChannelInfo() {
        return channelInfo;
    }
}
