package app.core.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.O.oo.pay.PayChannel;
import com.pay.vivo.VivoPayChannel;
import com.vivo.secboxsdk.strings.StringDecryptor;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;

import app.core.bridge.DeeplinkConfig;
import app.core.bridge.UnityCallEvent;
import app.core.pay.order.PayOrder;
import app.core.sdk.api.account.module.ModuleKey;
import app.core.sdk.bootstrap.modules.ModuleRegistry;
import app.pay.order.PaymentParams;
import app.pay.order.ServiceHost;
import app.pay.order.XmlConfigLoader;
import app.shared.text.codec.strings.StringDecoder;
import sdk.callback.account.ResultListener;
import sdk.callback.account.VivoAccountListener;

/**
 * The game's side of login, account, real name and pay (DeeplinkConfig's methods): the game's orders go to the pay
 * host's channels, the login to the union SDK through the account listeners, and the results come back to the game
 * through GameActivity's codes (11 pay result, 24 real name; login and user info through the caller's ResultCallback).
 */
public final class GamePay {

    public static final int PAY_RESULT = 11;
    public static final int AUTH_RESULT = 24;

    private static final ServiceHost.ActivityHolder PAY_LISTENER = new ServiceHost.ActivityHolder() {
        @Override
        public void onPayFinish(PaymentParams info) {
            String payId = info instanceof PayOrder ? ((PayOrder) info).getPayId() : info.getProductName();
            String orderId = info instanceof PayOrder ? ((PayOrder) info).getOrderId() : "";
            EventBus.getDefault().post(new UnityCallEvent(PAY_RESULT, resultType(info.getErrorCode()), payId, orderId, ""));
        }

        @Override
        public void onInitPayAgentFinish(PayChannel channel) {
        }
    };

    private static volatile int authState = 0;
    private static volatile boolean consumeOrderSwitch = false;

    // The result types that GameActivity.PayResultCallUnity tells apart: paid (0), cancelled (2), failed (else).
    static String resultType(int errorCode) {
        if (errorCode == 0) {
            return StringDecryptor.decode(new byte[]{}, 32);
        }
        if (errorCode == 2) {
            return StringDecoder.decode(new byte[]{}, 42);
        }
        return StringDecoder.decode(new byte[]{}, 113);
    }

    // ===== login and account =====

    public static void login(Activity activity, final DeeplinkConfig.ResultCallback callback) {
        app.account.VivoAccountManager.getInstance().accountListener = new VivoAccountListener() {
            @Override
            public void onVivoAccountLogin(String openId, String nickName, String headPicUrl) {
                callback.onResult(true, nickName);
            }

            @Override
            public void onVivoAccountLogout(int errCode) {
                callback.onResult(false, String.valueOf(errCode));
            }

            @Override
            public void onVivoAccountLoginCancel() {
                callback.onResult(false, "");
            }
        };
        VivoUnionSDK.login(activity);
    }

    // The account of the last login, through the account router (app.bridge.RequestRouter).
    public static void getUserInfo(final DeeplinkConfig.ResultCallback callback) {
        ModuleKey router = ModuleRegistry.find(ModuleKey.class);
        if (router == null) {
            callback.onResult(false, "");
            return;
        }
        router.handle(new ResultListener() {
            @Override
            public void onResult(String allUserInfo) {
                callback.onResult(!TextUtils.isEmpty(allUserInfo), allUserInfo == null ? "" : allUserInfo);
            }
        });
    }

    public static void loginAndGetUserInfo(Activity activity, final DeeplinkConfig.ResultCallback callback) {
        login(activity, new DeeplinkConfig.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                if (success) {
                    getUserInfo(callback);
                } else {
                    callback.onResult(false, result);
                }
            }
        });
    }

    // The account info is dropped: the next user info answers empty until a login.
    public static void closeAccount() {
        app.account.VivoAccountManager.getInstance().setUserInfo("");
    }

    // ===== real name =====

    // 0 while unknown or not real-named, 1 for an adult, 2 for a minor (the union SDK's last answer).
    public static int authState() {
        return authState;
    }

    public static void certification(Activity activity) {
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                authState = !isRealName ? 0 : age >= 18 ? 1 : 2;
                postAuth(isRealName ? 0 : 1, age);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                postAuth(1, 0);
            }
        });
    }

    private static void postAuth(int status, int age) {
        JSONObject data = new JSONObject();
        try {
            // the status under the name GameActivity.authCertifyCallUnity looks for
            data.put(StringDecryptor.decode(new byte[]{}, 18), status);
            data.put("age", age);
        } catch (JSONException e) {
            return;
        }
        EventBus.getDefault().post(new UnityCallEvent(AUTH_RESULT, data.toString()));
    }

    // ===== pay =====

    // The pay results (the game's orders and the missing orders delivered late) go to the game from now on.
    public static void listen() {
        ServiceHost.getInstance().initPayAgent(PAY_LISTENER);
    }

    public static void pay(Activity activity, String payId, int payType, int count, String orderId, String extra,
                           Map<String, String> extras) {
        PayOrder order = new PayOrder();
        order.setPayId(payId);
        order.setPayType(payType);
        order.setRetryCount(count);
        order.setOrderId(orderId);
        order.setExtraInfo(extra);
        if (extras != null) {
            order.getExtras().putAll(extras);
        }
        ServiceHost.getInstance().startPay(activity, order);
    }

    public static int count(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 1;
        }
    }

    public static boolean isPayReady() {
        return ServiceHost.getInstance().isPayReady();
    }

    public static int getDefaultPayType() {
        return ServiceHost.getInstance().getDefaultPayType();
    }

    public static boolean isBillingPointExist(String payCode) {
        PayChannel channel = ServiceHost.getInstance().getChannel(getDefaultPayType());
        return channel != null && channel.haveFeeItem(payCode);
    }

    // The fee file text of the channel of the pay type (-1: the default channel), "" without one.
    public static String getFeeInfo(int payType) {
        PayChannel channel = ServiceHost.getInstance().getChannel(payType == -1 ? getDefaultPayType() : payType);
        String info = channel == null || channel.getFeeInfo() == null ? null : channel.getFeeInfoString();
        return info == null ? "" : info;
    }

    public static String getFeeItem(int payType, String id) {
        PayChannel channel = ServiceHost.getInstance().getChannel(payType == -1 ? getDefaultPayType() : payType);
        XmlConfigLoader.ConfigItem item = channel == null || channel.getFeeInfo() == null ? null : channel.getFeeInfo().findByKey(id);
        return item == null ? "" : item.describe();
    }

    // ===== missing orders =====

    // Asks the union SDK for the paid orders the game did not get; they come back as pay results.
    public static void queryMissOrders() {
        PayChannel channel = ServiceHost.getInstance().getChannel(VivoPayChannel.payTypeCode);
        if (channel instanceof VivoPayChannel) {
            ((VivoPayChannel) channel).queryMissOrders();
        }
    }

    public static boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public static void setConsumeOrderSwitch(boolean on) {
        consumeOrderSwitch = on;
    }

    // Tells the union SDK that the game delivered the order of this pay number.
    public static String consumePayOrder(String transNo) {
        if (TextUtils.isEmpty(transNo)) {
            return "";
        }
        VivoUnionSDK.reportOrderComplete(Arrays.asList(transNo), false);
        return transNo;
    }

    // ===== exit =====

    // The pay channel's exit dialog (the union SDK's); false when no channel has one.
    public static boolean openExitGame() {
        return ServiceHost.getInstance().openExitGame();
    }
}
