package app.pay.order;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;

import com.O.oo.pay.PayChannel;

import java.util.concurrent.CopyOnWriteArrayList;

import app.assets.config.Logger;
import app.assets.config.UiRunner;
import app.cache.CacheFacade;
import app.core.pay.order.PayOrder;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.dto.ArticleInfo;
import app.dto.RequestSpec;

/**
 * The pay host: the pay channels that finished their init, the order the game starts on one of them, its result
 * handed to the pay listeners, and the hooks a channel sets for the exit dialog, its app page and the end of the process.
 */
public class ServiceHost {

    public interface ActivityHolder {
        void onPayFinish(PaymentParams info);

        void onInitPayAgentFinish(PayChannel channel);
    }

    private static final String TAG = "ServiceHost";
    private static final ServiceHost INSTANCE = new ServiceHost();

    private final SparseArray<PayChannel> channels = new SparseArray<>();
    private final CopyOnWriteArrayList<ActivityHolder> listeners = new CopyOnWriteArrayList<>();
    private Runnable openAppPageCallback;
    private Runnable openExitGameCallback;
    private Runnable killProcessCallback;
    private int defaultPayType = -1;

    public static ServiceHost getInstance() {
        return INSTANCE;
    }

    public static ServiceHost initialized() {
        return INSTANCE;
    }

    public Application getApplication() {
        return ContextHolder.getInstance().getApplication();
    }

    // A value of the app's config (app id, app key, ...).
    public String getConfigValue(String name) {
        String value = CacheFacade.getCache().get(name);
        return value == null ? "" : value;
    }

    public void initPayAgent(ActivityHolder listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void register(PayChannel channel) {
        channels.put(channel.getPayType(), channel);
        if (defaultPayType == -1) {
            defaultPayType = channel.getPayType();
        }
        Logger.log(TAG, "pay channel " + channel.getPayType());
        for (ActivityHolder listener : listeners) {
            listener.onInitPayAgentFinish(channel);
        }
    }

    public synchronized PayChannel getChannel(int payType) {
        return channels.get(payType);
    }

    public synchronized SparseArray<PayChannel> getChannels() {
        return channels.clone();
    }

    // The pay type of the first channel that finished its init, -1 while none has.
    public synchronized int getDefaultPayType() {
        return defaultPayType;
    }

    public boolean isPayReady() {
        return getDefaultPayType() != -1;
    }

    // Starts the order on the channel of its pay type, else on the default channel; without a channel it ends at once (-2),
    // and when the channel fails to start it, it ends failed (1).
    public void startPay(final Activity activity, final PayOrder order) {
        PayChannel channel = getChannel(order.getPayType());
        if (channel == null) {
            channel = getChannel(getDefaultPayType());
        }
        if (channel == null) {
            order.applyErrorCode(-2);
            notifyPayResult(order);
            return;
        }
        order.copyPayInfo(channel);
        XmlConfigLoader.ConfigItem item = channel.getFeeInfo() == null ? null : channel.getFeeInfo().findByKey(order.getPayId());
        if (item != null) {
            try {
                order.setPrice(Integer.parseInt(item.getValue()));
            } catch (NumberFormatException e) {
                Logger.log(TAG, "fee item price: " + e);
            }
        }
        if (order.getProductName().isEmpty()) {
            order.setProductName(order.getPayId());
        }
        final PayChannel payChannel = channel;
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                try {
                    payChannel.pay(activity, order);
                } catch (RuntimeException e) {
                    // the channel could not start the order: it ends unpaid (failed)
                    Logger.logError(TAG, "pay: " + e);
                    order.applyErrorCode(1);
                    payChannel.onPayFinish(order);
                }
            }
        });
    }

    public void notifyPayResult(PaymentParams info) {
        Logger.log(TAG, "pay result " + info.getErrorCode() + " " + info.getProductName());
        for (ActivityHolder listener : listeners) {
            listener.onPayFinish(info);
        }
    }

    // A paid order that reached the game late (a missing order) is handed on like a pay result.
    public void deliverOrder(PaymentParams order) {
        notifyPayResult(order);
    }

    // An order the order store found for a listener of its queries.
    public void dispatch(RequestSpec query, ArticleInfo bean) {
        PaymentParams info = SystemInfoUtils.convertToInfo(bean);
        if (info != null) {
            deliverOrder(info);
        }
    }

    // The pay page sent the game back to the front: the pending order is answered by the channel's resume.
    public void handleNewIntent() {
        Logger.log(TAG, "back from the pay page");
    }

    public void setOpenAppPageCallback(Runnable callback) {
        this.openAppPageCallback = callback;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        this.openExitGameCallback = callback;
    }

    public void setKillProcessCallback(Runnable callback) {
        this.killProcessCallback = callback;
    }

    public boolean openAppPage() {
        if (openAppPageCallback == null) {
            return false;
        }
        openAppPageCallback.run();
        return true;
    }

    // Shows the channel's exit dialog; false when no channel has one.
    public boolean openExitGame() {
        if (openExitGameCallback == null) {
            return false;
        }
        openExitGameCallback.run();
        return true;
    }

    public void onGameExit() {
        Logger.log(TAG, "game exit");
    }

    // Ends the process through the channel's hook.
    public void killProcess() {
        if (killProcessCallback != null) {
            killProcessCallback.run();
        }
    }
}
