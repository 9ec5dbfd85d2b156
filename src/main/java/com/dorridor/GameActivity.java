/*
 * Hosts the Unity player and bridges script calls to the shared DeeplinkConfig instance, then
 * sends results back into Unity through UnityPlayer.UnitySendMessage. Most public methods forward
 * unchanged to DeeplinkConfig.getInstance(), and the ones that touch UI hand the call to
 * UiRunner.post. Asynchronous results arrive as EventBus posts (UnityCallEvent, AdEvent or a plain
 * String) on the main thread, where they are routed to the *CallUnity methods that build each
 * payload from constant fragments. Payment results fill three pending lists that Unity later reads
 * through the Get* methods and drains through the Clear* methods. onCreate registers with EventBus
 * and runs init(), which sets gameManager before the key and lifecycle overrides read it, and
 * onDestroy unregisters.
 */
package com.dorridor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.bridge.ActivityLifecycleDelegate;
import app.core.bridge.DeeplinkConfig;
import app.core.bridge.UnityCallEvent;
import app.core.bridge.AdEvent;
import app.core.bridge.debug.ReflectDialog;
import app.ui.TextViewUtils;
import app.registry.SharedInstances;
import app.assets.config.Base64Helper;
import app.assets.config.Logger;
import app.assets.config.UiRunner;
import app.cache.CacheFacade;
import app.core.utils.sdk.splash.SplashManager;
import app.shared.text.codec.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * Serves as its own LifecycleOwner by handing out the delegate's Lifecycle. Observers registered
 * on it, such as gameManager in init(), therefore follow the events this activity forwards to
 * gameLifecycle rather than the base activity's own lifecycle.
 */
public class GameActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {
    /**
     * Built by the field initializer, before onCreate runs, so getLifecycle() and every forwarded
     * callback have a target from the first call. Most overrides below call super first and then
     * this delegate. onBackPressed calls only the delegate, and onConfigurationChanged does not
     * call it.
     */
    public ActivityLifecycleDelegate gameLifecycle = new ActivityLifecycleDelegate(this);
    /**
     * Null until init() runs during onCreate. onKeyDown, onKeyUp, onPause, onResume and
     * isExistModule read this field directly instead of calling getInstance(), so they depend on
     * init() having already assigned it.
     */
    public DeeplinkConfig gameManager;
    /**
     * Log tag for most Logger calls in this class. A few calls, such as those in adevent,
     * onAdStart and msgAdResultCall, pass their own tag constant instead.
     */
    private String TAG = StringDecoder.decode(new byte[]{}, 184);

    /**
     * Pay ids recorded by PayResultCallUnity on its first type branch. ClearPayList removes one
     * matching entry, and GetPayList copies them all out. Recording the same id twice keeps two
     * separate entries.
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    /**
     * Each entry is tradeId, a separator constant and payId, added together with the matching
     * tradeInfoList entry. ClearTradeIdList removes entries by substring match on tradeId, and
     * GetLostTradeIdList copies them out.
     */
    public ArrayList<String> tradeList = new ArrayList<>();
    /**
     * Each entry is tradeId, payId and orderId joined by two separator constants. It is added in
     * the same step as the tradeList entry, but it is removed separately by ClearTradeInfoList.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<>();

    /**
     * Both counters belong only to the hidden tap area from test(). clickStartTime holds the
     * millisecond time of the current window's first tap, and 0 means no window is open.
     */
    private int clickTime = 0; //点击次数
    private long clickStartTime = 0;//点击开始时间

    /**
     * 申请权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 结果列表
     * @param type         0 允许 1 拒绝且不再提醒 2 拒绝 3 其他请求码
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int type) {
        // Any failure is caught and printed, and in that case no message reaches Unity. Failures
        // include text that does not parse as JSON and a grantResults array shorter than
        // permissions, which makes the index throw.
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Each pair is assembled as text from constant fragments placed around the permission
            // name and its grant result, then parsed back into a JSONObject. A name that breaks
            // the JSON syntax makes the constructor throw, and that ends the whole method.
            for (int i = 0; i < permissions.length; i++) {
                String result = StringDecoder.decode(new byte[]{}, 218) + permissions[i] + StringDecryptor.decode(new byte[]{}, 81) + grantResults[i] + StringDecoder.decode(new byte[]{}, 56);
                jsonArray.put(new JSONObject(result));
            }
            // The envelope holds the request code, the type code and the per-permission array
            // under constant keys. The type codes are 0 for all granted, 1 for denied without
            // rationale, 2 for denied with rationale, and 3 for any other request code.
            jsonObject.put(StringDecoder.decode(new byte[]{}, 1), requestCode);
            jsonObject.put(StringDecryptor.decode(new byte[]{}, 158), type);
            jsonObject.put(StringDecryptor.decode(new byte[]{}, 73), jsonArray);
            Logger.debug(TAG, StringDecryptor.decode(new byte[]{}, 172) + jsonObject.toString());
            // The envelope is serialised once more for the actual send, so Unity receives the same
            // text that was just logged.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 159), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from adevent when the event count is 0. The ad name is passed through unchanged as
     * the payload, and a null name is sent as null.
     */
    public void AdClickedCall(String adName) {
        UnityPlayer.UnitySendMessage(StringDecryptor.decode(new byte[]{}, 236), StringDecryptor.decode(new byte[]{}, 126), adName);
    }

    /**
     * Called from adevent only for count-3 events, with success true only when the status is 0. It
     * sends two messages in order: first the formatted summary, then the event's own toString().
     */
    public void AdResultCall(boolean success, AdEvent adEvent) {
        // The format string is a constant and receives eight arguments in this order: name,
        // success flag, position, author, cover URL, subtitle, tag and enabled. If the string has
        // more placeholders than these eight, String.format throws MissingFormatArgumentException
        // before anything is sent.
        String result = String.format(StringDecryptor.decode(new byte[]{}, 19), adEvent.getName(), success,
                adEvent.getPosition(),
                adEvent.getAuthor(),
                adEvent.getCoverUrl(),
                adEvent.getSubtitle(),
                adEvent.getTag(),
                adEvent.getEnabled());
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 155), StringDecryptor.decode(new byte[]{}, 99), result);
        // The empty-string prefix turns the payload into the text of adEvent.toString(). It is
        // sent after the formatted summary, under its own object and method constants.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 207), StringDecryptor.decode(new byte[]{}, 142), "" + adEvent.toString());
    }

    public boolean CDKeyIsSupport() {
        return DeeplinkConfig.getInstance().CDKeyIsSupport();
    }

    /**
     * Removes only the first occurrence of payId and stops. The break also avoids the index shift
     * that removing inside an index loop would cause. For example, [5, 7, 5] with payId 5 becomes
     * [7, 5]. An id that is not present leaves the list unchanged.
     */
    public void ClearPayList(int payId) {
        for (int i = 0; i < payList.size(); i++) {
            int id = payList.get(i);
            if (id == payId) {
                payList.remove(i);
                break;
            }
        }
    }

    /**
     * Matches by substring, not equality, so the first entry that contains tradeId anywhere in its
     * text is removed, and the loop stops. With entries "A1<sep>3" and "A12<sep>4", the call with
     * "A12" skips the first and removes the second, while "A1" removes the first. A null tradeId
     * makes contains throw.
     */
    public void ClearTradeIdList(String tradeId) {
        for (int i = 0; i < tradeList.size(); i++) {
            String id = tradeList.get(i);
            if (id.contains(tradeId)) {
                tradeList.remove(i);
                break;
            }
        }
    }

    /**
     * Uses the same first-substring rule as ClearTradeIdList. Because these entries also carry
     * payId and orderId, tradeId can match inside those parts too. Only one entry is removed per
     * call.
     */
    public void ClearTradeInfoList(String tradeId) {
        for (int i = 0; i < tradeInfoList.size(); i++) {
            String id = tradeInfoList.get(i);
            if (id.contains(tradeId)) {
                tradeInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * Copies tradeList into a new array in list order and logs each entry; an empty list gives an
     * empty array. Later changes to the list do not change the returned array.
     */
    public String[] GetLostTradeIdList() {
        String[] tradeIdList = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 226) + tradeList.get(i));
            tradeIdList[i] = tradeList.get(i);
        }
        return tradeIdList;
    }

    /**
     * Copies tradeInfoList into a new array in list order, without logging. An empty list gives a
     * zero-length array.
     */
    public String[] GetLostTradeInfoList() {
        String[] tradeInfoLists = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            tradeInfoLists[i] = tradeInfoList.get(i);
        }
        return tradeInfoLists;
    }

    /**
     * Unboxes each Integer into a new int array in list order, so [3, 9] gives {3, 9}. An empty
     * list gives a zero-length array.
     */
    public int[] GetPayList() {
        int[] payIdList = new int[payList.size()];
        for (int i = 0; i < payList.size(); i++) {
            payIdList[i] = payList.get(i);
        }
        return payIdList;
    }

    public void OpenWebGLGame(String content) {
        DeeplinkConfig.getInstance().OpenWebGLGame(content);
    }

    /**
     * Reached through event() for UnityCallEvent type 11 with four String arguments. type is
     * compared against three constants in order, and only the first constant records the payment
     * in the pending lists. If type matches none of them, result stays empty and the payload is
     * just the separator plus tradeId. A null type throws on equals.
     */
    public void PayResultCallUnity(String type, String payId, String orderId, String tradeId) {
        String result = "";

        if (type.equals(StringDecryptor.decode(new byte[]{}, 32))) {
            // payId must be decimal int text to reach payList. On a NumberFormatException only a
            // log line is written. The two trade lists are still updated, so those entries exist
            // without a matching payList entry.
            try {
                int i = Integer.parseInt(payId);
                payList.add(i);
            } catch (NumberFormatException e) {
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 250) + payId);
            }
            // Both entries start with tradeId, which is what ClearTradeIdList and
            // ClearTradeInfoList later search for by substring. Each separator comes from its own
            // constant.
            tradeList.add(tradeId + StringDecryptor.decode(new byte[]{}, 127) + payId);
            tradeInfoList.add(tradeId + StringDecoder.decode(new byte[]{}, 122) + payId + StringDecoder.decode(new byte[]{}, 223) + orderId);
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 251) + tradeId + StringDecryptor.decode(new byte[]{}, 235) + payId + StringDecryptor.decode(new byte[]{}, 238) + orderId);
            // Each branch joins payId and orderId with its own separator constant and differs from
            // the others only in that constant. For example, payId "5" and orderId "o1" give
            // "5<sep>o1", and tradeId is appended below.
            result = payId + StringDecryptor.decode(new byte[]{}, 59) + orderId;
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 113))) {
            result = payId + StringDecryptor.decode(new byte[]{}, 168) + orderId;
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 42))) {
            result = payId + StringDecryptor.decode(new byte[]{}, 215) + orderId;
        }
        // Runs on every path, including when no branch matched, so the payload always ends with a
        // separator and tradeId.
        result += StringDecoder.decode(new byte[]{}, 36) + tradeId;
        Logger.debug(TAG, StringDecryptor.decode(new byte[]{}, 120) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 90), StringDecryptor.decode(new byte[]{}, 195), result);
    }

    /**
     * This and the TJ* methods that follow forward their statistics calls unchanged to the shared
     * instance. Overloads that take amounts as text, or values as JSON, appear near the end of the
     * class.
     */
    public void TJBonus(double coin, int source) {
        DeeplinkConfig.getInstance().bonus(coin, source);
    }

    public void TJBuy(String item, int itemNumber, double priceInVirtualCurrency) {
        DeeplinkConfig.getInstance().buy(item, itemNumber, priceInVirtualCurrency);
    }

    public void TJChargeResult(String json) {
        DeeplinkConfig.getInstance().TJChargeResult(json);
    }

    public void TJCustomEvent(String eventId) {
        DeeplinkConfig.getInstance().TJCustomEvent(eventId);
    }

    public void TJEventValue(String eventId, HashMap<String, String> values, int num) {
        DeeplinkConfig.getInstance().TJEventValue(eventId,values,num);
    }

    public void TJPay(double cash, double coin, int source) {
        DeeplinkConfig.getInstance().TJPay(cash, coin, source);
    }

    public void TJPayAndBuy(double cash, String item, int itemNumber, double priceInVirtualCurrency, int source) {
        DeeplinkConfig.getInstance().TJPayAndBuy(cash, item, itemNumber, priceInVirtualCurrency, source);
    }

    /**
     * Fills the pay-type argument by asking the same instance for its default pay type at call
     * time. A default that changes between calls is therefore reflected in later reports.
     */
    public void TJPayCharge(String androidPlatId, int code, int points) {
        DeeplinkConfig.getInstance().reportPayResult(androidPlatId, DeeplinkConfig.getInstance().getDefaultPayType(),code, points);
    }

    public void TJProfileSignIn(String userId, String accountType) {
        DeeplinkConfig.getInstance().profileSignIn(userId, accountType);
    }

    public void TJProfileSignOff() {
        DeeplinkConfig.getInstance().profileSignOff();
    }

    public void TJUse(String item, int amount, double price) {
        DeeplinkConfig.getInstance().use(item, amount, price);
    }

    /**
     * Reached through event type 30. When config equals a constant it is not forwarded; instead
     * the AB-config fetch below is started again with a constant path. Any other value, including
     * an empty string, goes to Unity unchanged. A null config throws on equals.
     */
    public void abConfigCallUnity(String config) {
        Logger.log(TAG, StringDecryptor.decode(new byte[]{}, 31) + config);
        if (config.equals(StringDecoder.decode(new byte[]{}, 11))) {
            Logger.log(TAG, StringDecoder.decode(new byte[]{}, 121));
            ohayooGetAbConfig(StringDecoder.decode(new byte[]{}, 204));
        } else {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 126), config);
        }
    }

    /**
     * Appending "" means a null type is sent as the text null rather than as a null payload. event
     * type 28 calls this twice in a row, and type 29 calls it once.
     */
    public void accountLevelUnity(String type) {
        Logger.info(TAG, StringDecryptor.decode(new byte[]{}, 170) + type);
        UnityPlayer.UnitySendMessage(StringDecryptor.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 26), type + "");
    }

    /**
     * EventBus delivers AdEvent posts here on the main thread. Count 0 reports a click, and count
     * 3 reports a result unless the type equals a constant; other counts are only logged. For
     * example, count 3 with status 0 calls AdResultCall(true), and status 2 calls
     * AdResultCall(false).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(AdEvent adPageRecord) {
        if (adPageRecord == null) return;
        String adKey = adPageRecord.getName();
        String type = adPageRecord.getType();
        int reason = adPageRecord.getStatus();
        Logger.debug(StringDecryptor.decode(new byte[]{}, 37),
                StringDecryptor.decode(new byte[]{}, 207) + adPageRecord.getCount() + StringDecoder.decode(new byte[]{}, 63) + adKey);
        if (adPageRecord.getCount() == 0) {
            AdClickedCall(adKey);
        } else if (adPageRecord.getCount() == 3 && !((type.equals(StringDecoder.decode(new byte[]{}, 16))))) {
            Logger.debug(StringDecryptor.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 94) + reason);
            if (reason == 0) {
                AdResultCall(true, adPageRecord);
            } else {
                AdResultCall(false, adPageRecord);
            }
        }
    }

    /**
     * Like the other wrappers that use UiRunner.post below, this hands the call to the runner
     * instead of calling the instance from the caller's frame. Any parameters the Runnable
     * captures are effectively final, which is what lets the anonymous class read them.
     */
    public void applicationExit() {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().applicationExit();
            }
        });
    }

    /**
     * Reached through event type 24. Non-empty input is parsed for a status and, when the status
     * is 0, a Base64-encoded nested config that may carry an error code. Exactly one message goes
     * to Unity per call, and a non-JSON failure also rethrows after that message is sent.
     */
    public void authCertifyCallUnity(String callBackData) {
        Logger.info(TAG, callBackData);
        if (!TextUtils.isEmpty(callBackData)) {
            // These defaults of status 1 and errorCode 0 stay in the payload when the JSON lacks
            // the keys or parsing stops before reaching them.
            int status = 1;
            int errorCode = 0;
            boolean parsed = false;
            try {
                // The inner try handles JSON errors. The outer try catches anything else, for
                // example from Base64Helper, sends status, data and the text "0" to Unity, then
                // rethrows. The caller therefore still sees the failure after the game has been
                // notified.
                try {
                    JSONObject jsonObject = new JSONObject(callBackData);
                    if (jsonObject.has(StringDecryptor.decode(new byte[]{}, 18))) {
                        status = jsonObject.getInt(StringDecoder.decode(new byte[]{}, 107));
                        // The nested config is read only when status is 0. It is Base64-decoded,
                        // parsed as its own JSON object, and may overwrite errorCode.
                        if (status == 0 && jsonObject.has(StringDecoder.decode(new byte[]{}, 43))) {
                            String certifyConfig = jsonObject.getString(StringDecoder.decode(new byte[]{}, 69));
                            String base64Content = Base64Helper.decodeString(certifyConfig);
                            JSONObject certifyConfigJsonObject = new JSONObject(base64Content);
                            if (certifyConfigJsonObject.has(StringDecoder.decode(new byte[]{}, 83))) {
                                errorCode = certifyConfigJsonObject.getInt(StringDecoder.decode(new byte[]{}, 36));
                            }
                        }
                    }
                    // Reached only when every parse above succeeded. A JSONException skips it but
                    // keeps whatever was read before the failure. For example, if status 0 was
                    // read and the decoded config is not JSON, the result is status 0, errorCode 0
                    // and parsed false.
                    parsed = true;
                } catch (JSONException e) {
                    Logger.info(TAG, StringDecryptor.decode(new byte[]{}, 108));
                }
            } catch (Throwable e) {
                // 其他异常也先回调游戏，再继续抛出
                UnityPlayer.UnitySendMessage(StringDecryptor.decode(new byte[]{}, 172), StringDecryptor.decode(new byte[]{}, 199), status + StringDecoder.decode(new byte[]{}, 133) + callBackData + StringDecryptor.decode(new byte[]{}, 183) + "0");
                throw e;
            }
            // Both outcomes send status, the raw callBackData and errorCode joined by separators.
            // Each outcome uses its own constants for the target object, method and separators.
            if (parsed) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 30), StringDecryptor.decode(new byte[]{}, 55), status + StringDecryptor.decode(new byte[]{}, 104) + callBackData + StringDecryptor.decode(new byte[]{}, 93) + errorCode);
            } else {
                UnityPlayer.UnitySendMessage(StringDecryptor.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 41), status + StringDecryptor.decode(new byte[]{}, 46) + callBackData + StringDecoder.decode(new byte[]{}, 60) + errorCode);
            }
        } else {
            // TextUtils.isEmpty treats null as empty, so null input lands here and is concatenated
            // as the text null between two constants.
            UnityPlayer.UnitySendMessage(StringDecryptor.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 119) + callBackData + StringDecoder.decode(new byte[]{}, 237));
        }
    }

    public int authState() {
        return DeeplinkConfig.getInstance().authState();
    }

    public void cashMoney(int adType, String coinIds, String adId, float cost, int isVideo) {
        DeeplinkConfig.getInstance().cashMoney(adType, coinIds, adId, cost, isVideo);
    }

    public void certification(String Name, String certNo) {
        DeeplinkConfig.getInstance().certification(Name, certNo);
    }

    /**
     * Reflective exceptions from the instance pass through unchanged, so callers must handle
     * IllegalAccessException and InvocationTargetException.
     */
    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return DeeplinkConfig.getInstance().checkHasCutout();
    }

    public void checkOrderId(String orderId) {
        DeeplinkConfig.getInstance().checkOrderId(orderId);
    }

    public void closeAccount() {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().closeAccount();
            }
        });
    }

    public void closeAd(String localName) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().closeAd(localName);
            }
        });
    }

    public void closeAutoPos(String ids) {
        DeeplinkConfig.getInstance().closeAutoPos(ids);
    }

    public void closeMSGAD(String cmd) {
        DeeplinkConfig.getInstance().closeMSGAD(cmd);
    }

    public String consumePayOrder(String receiptId) {
        return DeeplinkConfig.getInstance().consumePayOrder(receiptId);
    }

    /**
     * Reached through event type 25. The payload is adId and adReturnCode joined by a separator
     * constant, and the same pair is logged first.
     */
    public void coolSplashCallUnity(String adId, String adReturnCode) {
        Logger.info(TAG, StringDecryptor.decode(new byte[]{}, 246) + adId + StringDecoder.decode(new byte[]{}, 72) + adReturnCode);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 186), StringDecryptor.decode(new byte[]{}, 44), adId + StringDecryptor.decode(new byte[]{}, 44) + adReturnCode);
    }

    public void d(String tag, String msg) {
        DeeplinkConfig.getInstance().d(tag, msg);
    }

    public void downloadApp(String url) {
        DeeplinkConfig.getInstance().downloadApp(url);
    }

    /**
     * Main-thread EventBus handler that routes each UnityCallEvent to its *CallUnity method by
     * type code. Arguments are cast by position without checks, so the poster must supply the
     * count and types each case expects, or a ClassCastException or ArrayIndexOutOfBoundsException
     * is thrown. Codes with no case, such as 10 or 19, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(UnityCallEvent callEvent) {
        if (callEvent == null) return;
        Object[] args = callEvent.getArgs();
        switch (callEvent.getType()) {
            // Type 0 is posted by login(), whose callback sends only the ok flag.
            case 0:
                loginResultCallUnity((boolean) args[0]);
                break;
            case 25:
                coolSplashCallUnity((String) args[0], (String) args[1]);
                break;
            case 9:
                requestGetSceneNameCallUnity();
                break;
            case 16:
                requestSurveyCallUnity((String) args[0], (String) args[1]);
                break;
            case 18:
                requestGetNodeInfoCallUnity();
                break;
            case 3:
                requestPushInfoCallUnity((boolean) args[0]);
                break;
            case 4:
                requestGameParamCallUnity((String) args[0], (int) args[1]);
                break;
            case 6:
                requestIntegralDataCallUnity((String) args[0], (String) args[1]);
                break;
            case 5:
                requestCashInfoCallUnity((int) args[0], (int) args[1], (String) args[2]);
                break;
            case 7:
                requestNetCashInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                break;
            case 8:
                requestInviteInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                break;
            case 12:
                requestHbGroupInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                break;
            case 13:
                requestQuestionCallUnity((String) args[0], (String) args[1]);
                break;
            case 15:
                requestPvpInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                break;
            // Types 1 and 2 are posted by getUserInfo and loginAndGetUserInfo with (ok, msg) and
            // share one handler.
            case 1:
            case 2:
                getUserInfoResultCallUnity((boolean) args[0], (String) args[1]);
                break;
            case 27:
                questionnaireUnity((boolean) args[0]);
                break;
            case 26:
                unshippedCallUnity((String) args[0], (String) args[1]);
                break;
            case 24:
                authCertifyCallUnity((String) args[0]);
                break;
            // Type 11 carries four strings in the order type, payId, orderId and tradeId, matching
            // PayResultCallUnity's parameters.
            case 11:
                PayResultCallUnity((String) args[0], (String) args[1], (String) args[2], (String) args[3]);
                break;
            // Type 22 is posted by the openWxCustomer callback with ip and location already pulled
            // out of its JSON.
            case 22:
                openWxCustomerResultCallUnity((String) args[0], (String) args[1]);
                break;
            case 23:
                reportUserDataCallUnity((String) args[0], (int) args[1], (String) args[2]);
                break;
            case 14:
                requestCDKeyCallUnity((String) args[0], (String) args[1], (String) args[2]);
                break;
            case 17:
                requestApkUpdateCallUnity((String) args[0]);
                break;
            case 20:
                onAdStart((boolean) args[0], (String) args[1]);
                break;
            case 30:
                abConfigCallUnity((String) args[0]);
                break;
            // The first and third branches pass all five arguments. The middle branch, for two
            // other tag constants, passes empty strings for extra and extraMsg, so events with
            // those tags need to carry only three arguments.
            case 31:
                String tag = (String) args[0];
                if (tag.equals(StringDecoder.decode(new byte[]{}, 254)) || tag.equals(StringDecryptor.decode(new byte[]{}, 158))) {
                    ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4]);
                } else if (tag.equals(StringDecoder.decode(new byte[]{}, 66)) || tag.equals(StringDecoder.decode(new byte[]{}, 208))) {
                    ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], "","");
                } else {
                    ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4]);
                }
                break;
            case 21:
                msgAdResultCall((String) args[0]);
                break;
            case 28:
                //等级，此代码回调两次
                accountLevelUnity((String) args[0]);
                accountLevelUnity((String) args[0]);
                break;
            case 29:
                //等级
                accountLevelUnity((String) args[0]);
                break;
        }
    }

    /**
     * Like the many getters and setters that follow, this passes its arguments straight to the
     * shared instance and returns its result unchanged.
     */
    public void exposure(String adId, String adType) {
        DeeplinkConfig.getInstance().exposure(adId, adType);
    }

    public void failLevel(String level, String failReason) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().failLevel(level, failReason);
            }
        });

    }

    public void finishLevel(String level, String score) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().finishLevel(level, score);
            }
        });
    }

    public void gameHolidays() {
        DeeplinkConfig.getInstance().gameHolidays();
    }

    public void gameSystemBind(String openUid, String uid, String openType, String openInfo, String cname, int cid) {
        DeeplinkConfig.getInstance().gameSystemBind(openUid, uid, openType, openInfo, cname, cid);
    }

    /**
     * The shared gameSystemLogin is called with operation code 1001. gameSystemQuery below uses
     * 1002, and gameSystemRegister uses 1001 with an empty first string argument.
     */
    public void gameSystemLogin(String uid, String userName, String gameId, String channel, int sex, int age, int isrealbuser, int agreeProtocol, HashMap<String, String> extparams, String openUid, String openType, String openInfo) {
        DeeplinkConfig.getInstance().gameSystemLogin(1001, uid, userName, gameId, channel, sex, age, isrealbuser, agreeProtocol, extparams, openUid, openType, openInfo);
    }

    public void gameSystemQuery(String uid, String userName, String gameId, String channel, int sex, int age, int isrealbuser, int agreeProtocol, HashMap<String, String> extparams, String openUid, String openType, String openInfo) {
        DeeplinkConfig.getInstance().gameSystemLogin(1002, uid, userName, gameId, channel, sex, age, isrealbuser, agreeProtocol, extparams, openUid, openType, openInfo);
    }

    public void gameSystemRegister(String gameId, String channel, String cps, int sex, int age, int isrealbuser, int agreeProtocol, HashMap<String, String> extparams, String openUid, String openType, String openInfo) {
        DeeplinkConfig.getInstance().gameSystemLogin(1001, "", gameId, channel, cps, sex, age, isrealbuser, agreeProtocol, extparams, openUid, openType, openInfo);
    }

    /**
     * Report calls use operation code 2001, as does the overload with a different argument list
     * further down.
     */
    public void gameSystemReport(String openUid, int uid, int cname, int cid, HashMap<String, String> extparams, String apkver, String devid) {
        DeeplinkConfig.getInstance().gameSystemReport(2001, openUid, uid, cname, cid, extparams, apkver, devid);
    }

    public void getAccountInfo() {
        DeeplinkConfig.getInstance().getAccountInfo();
    }

    public void getAccountLevel() {
        DeeplinkConfig.getInstance().getAccountLevel();
    }

    public String getAdPositionParam(String type, String adId) {
        return DeeplinkConfig.getInstance().getAdPositionParam(type, adId);
    }

    public String getAndroidId() {
        return DeeplinkConfig.getInstance().getAndroidId();
    }

    public String getAppKey() {
        return DeeplinkConfig.getInstance().getAppKey();
    }

    public String getAppName() {
        return DeeplinkConfig.getInstance().getAppName();
    }

    public String getAppid() {
        return DeeplinkConfig.getInstance().getAppid();
    }

    public String getAssetsFileData(String path) {
        return DeeplinkConfig.getInstance().getAssetsFileData(path);
    }

    public boolean getAuditSwitch() {
        return DeeplinkConfig.getInstance().getAuditSwitch();
    }

    public String getAutoNodeInfo() {
        return DeeplinkConfig.getInstance().getAutoNodeInfo();
    }

    public int getBannerHeight(String type) {
        return DeeplinkConfig.getInstance().getBannerHeight(type);
    }

    public void getBlackConfig(String path) {
        DeeplinkConfig.getInstance().getBlackConfig(path);
    }

    public int getButtonType(int key) {
        return DeeplinkConfig.getInstance().getButtonType(key);
    }

    public String getBuyChannel() {
        return DeeplinkConfig.getInstance().getBuyChannel();
    }

    public String getBuyUserId() {
        return DeeplinkConfig.getInstance().getBuyUserId();
    }

    public String getCLsn() {
        return DeeplinkConfig.getInstance().getCLsn();
    }

    public void getCashConfig() {
        DeeplinkConfig.getInstance().getCashConfig();
    }

    public String getChannel() {
        return DeeplinkConfig.getInstance().getChannel();
    }

    public int getChargeStatus() {
        return DeeplinkConfig.getInstance().getChargeStatus();
    }

    public void getChatList() {
        DeeplinkConfig.getInstance().getChatList();
    }

    public String getCity() {
        return DeeplinkConfig.getInstance().getCity();
    }

    public String getConfigValue(String keyName) {
        return DeeplinkConfig.getInstance().getConfigValue(keyName);
    }

    public String getConfigVigameValue(String key) {
        return DeeplinkConfig.getInstance().getConfigVigameValue(key);
    }

    public boolean getConsumeOrderSwitch() {
        return DeeplinkConfig.getInstance().getConsumeOrderSwitch();
    }

    public int getCurBatteryLev() {
        return DeeplinkConfig.getInstance().getCurBatteryLev();
    }

    public String getCustomSwitch(String key) {
        return DeeplinkConfig.getInstance().getCustomSwitch(key);
    }

    public String getDefaultFeeInfo() {
        return DeeplinkConfig.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int feeType) {
        return DeeplinkConfig.getInstance().getDefaultFeeItem(feeType);
    }

    public int getDefaultPayType() {
        return DeeplinkConfig.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String umid_) {
        DeeplinkConfig.getInstance().getDhmInfo(umid_);
    }

    public String getDnid() {
        return DeeplinkConfig.getInstance().getDnid();
    }

    public long getElapsedRealtime() {
        return DeeplinkConfig.getInstance().getElapsedRealtime();
    }

    public String getFeeInfoByType(int feeType) {
        return DeeplinkConfig.getInstance().getFeeInfoByType(feeType);
    }

    public String getFeeItemByTypeAndId(int feeType, int itemId) {
        return DeeplinkConfig.getInstance().getFeeItemByTypeAndId(feeType, itemId);
    }

    public void getGameNoticeConfig() {
        DeeplinkConfig.getInstance().getGameNoticeConfig();
    }

    public int getGiftCtrlFlagUse(int giftId) {
        return DeeplinkConfig.getInstance().getGiftCtrlFlagUse(giftId);
    }

    public void getHbGroupMsg(int groupId, String moreId) {
        DeeplinkConfig.getInstance().getHbGroupMsg(groupId, moreId);
    }

    public int getHideAdFlag() {
        return DeeplinkConfig.getInstance().getHideAdFlag();
    }

    public String getHostUrl(String keyName, String defaultHostUrl) {
        return DeeplinkConfig.getInstance().getHostUrl(keyName, defaultHostUrl);
    }

    public String getImei() {
        return DeeplinkConfig.getInstance().getImei();
    }

    public String getImsi() {
        return DeeplinkConfig.getInstance().getImsi();
    }

    public void getIntegralData() {
        DeeplinkConfig.getInstance().getIntegralData();
    }

    public void getInviteDevoteList(int offset, int limit) {
        DeeplinkConfig.getInstance().getInviteDevoteList(offset, limit);
    }

    public void getInviteDrawList(int offset, int limit) {
        DeeplinkConfig.getInstance().getInviteDrawList(offset, limit);
    }

    public void getInviteInfo() {
        DeeplinkConfig.getInstance().getInviteInfo();
    }

    public String getIp() {
        return DeeplinkConfig.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return DeeplinkConfig.getInstance().getIsHarmonyOs();
    }

    public boolean getKeyEnable() {
        return DeeplinkConfig.getInstance().getKeyEnable();
    }

    public String getLaunchOption() {
        return DeeplinkConfig.getInstance().getLaunchOption();
    }

    /**
     * Returns the delegate's Lifecycle rather than the base activity's. Observers added through
     * getLifecycle(), such as gameManager in init(), therefore follow the delegate's forwarded
     * events.
     */
    @Override
    public @NonNull
    Lifecycle getLifecycle() {
        return gameLifecycle.getLifecycle();
    }

    public void getLoginNoticeConfig() {
        DeeplinkConfig.getInstance().getLoginNoticeConfig();
    }

    public void getLostOrderData() {
        DeeplinkConfig.getInstance().getLostOrderData();
    }

    public void getLostOrderDataV3() {
        DeeplinkConfig.getInstance().getLostOrderDataV3();
    }

    public String getLsn() {
        return DeeplinkConfig.getInstance().getLsn();
    }

    public void getMailConfig(String path) {
        DeeplinkConfig.getInstance().getMailConfig(path);
    }

    public int getMarketType() {
        return DeeplinkConfig.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return DeeplinkConfig.getInstance().getMusicVolume();
    }

    public String getNativeData(String keyName) {
        return DeeplinkConfig.getInstance().getNativeData(keyName);
    }

    public int getNetState() {
        return DeeplinkConfig.getInstance().getNetState();
    }

    public String getOaid() {
        return DeeplinkConfig.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        return DeeplinkConfig.getInstance().getOpenGLVersion();
    }

    public void getOrderData(String orderId) {
        DeeplinkConfig.getInstance().getOrderData(orderId);
    }

    public void getOrderDataV3(String orderId) {
        DeeplinkConfig.getInstance().getOrderDataV3(orderId);
    }

    public String getPkgName() {
        return DeeplinkConfig.getInstance().getPkgName();
    }

    public String getPrjid() {
        return DeeplinkConfig.getInstance().getPrjid();
    }

    public void getProdouctData() {
        DeeplinkConfig.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        DeeplinkConfig.getInstance().getProdouctDataV3();
    }

    public int getQuestionResState() {
        return DeeplinkConfig.getInstance().getQuestionResState();
    }

    public void getQuestionWinConfig() {
        DeeplinkConfig.getInstance().getQuestionWinConfig();
    }

    public String getRedPacketSwitch() {
        return DeeplinkConfig.getInstance().getRedPacketSwitch();
    }

    public void getReportUserData() {
        DeeplinkConfig.getInstance().getReportUserData();
    }

    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return DeeplinkConfig.getInstance().getScreenSafeRect();
    }

    public String getSignature() {
        return DeeplinkConfig.getInstance().getSignature();
    }

    public String getSubChannel() {
        return DeeplinkConfig.getInstance().getSubChannel();
    }

    public int getSurveyResState() {
        return DeeplinkConfig.getInstance().getSurveyResState();
    }

    public void getSurveyVerForNet() {
        DeeplinkConfig.getInstance().getSurveyVerForNet();
    }

    public void getSurveyWinConfig() {
        DeeplinkConfig.getInstance().getSurveyWinConfig();
    }

    public String getTasksActvitys() {
        return DeeplinkConfig.getInstance().getTasksActvitys();
    }

    public String getUnshippedOrderList() {
        return DeeplinkConfig.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        DeeplinkConfig.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return DeeplinkConfig.getInstance().getUpdateInfo();
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(int type) {
        // The result does not go to Unity directly. The callback posts UnityCallEvent type 1 to
        // EventBus, whose MAIN-mode subscriber event() then calls getUserInfoResultCallUnity on
        // the main thread, whatever thread the callback ran on.
        DeeplinkConfig.getInstance().getUserInfo(type, new DeeplinkConfig.ResultCallback() {
            @Override
            public void onResult(boolean ok, String msg) {
                EventBus.getDefault().post(new UnityCallEvent(1, ok, msg));
            }
        });
    }

    /**
     * Appends one of two constant suffixes chosen by ok before sending. A null message therefore
     * becomes the text null plus that suffix.
     */
    public void getUserInfoResultCallUnity(boolean ok, String message) {
        message = message + (ok ? StringDecryptor.decode(new byte[]{}, 181) : StringDecoder.decode(new byte[]{}, 147));
        Logger.info(StringDecoder.decode(new byte[]{}, 230), StringDecryptor.decode(new byte[]{}, 126) + message);
        UnityPlayer.UnitySendMessage(StringDecryptor.decode(new byte[]{}, 46), StringDecryptor.decode(new byte[]{}, 81), message);
    }

    public void getUserSysInfo(String params) {
        DeeplinkConfig.getInstance().getUserSysInfo(params);
    }

    public String getUuid() {
        return DeeplinkConfig.getInstance().getUuid();
    }

    public void getVerForNet() {
        DeeplinkConfig.getInstance().getVerForNet();
    }

    public String getVerName() {
        return DeeplinkConfig.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum() {
        return DeeplinkConfig.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int oaId) {
        DeeplinkConfig.getInstance().getWeChatInfo(oaId);
    }

    public String getWifiSSID() {
        return DeeplinkConfig.getInstance().getWifiSSID();
    }

    public String getXyxConfigString() {
        return DeeplinkConfig.getInstance().getXyxConfigString();
    }

    public boolean grantedPermission(String permissionId) {
        return DeeplinkConfig.getInstance().grantedPermission(permissionId);
    }

    public void hideUpdateWin() {
        DeeplinkConfig.getInstance().hideUpdateWin();
    }

    public boolean identityCardVerification(String certNo) {
        return DeeplinkConfig.getInstance().identityCardVerification(certNo);
    }

    /**
     * Order matters here. gameManager must be assigned before it is added as an observer and
     * before the key and lifecycle overrides read it. addObserver also requires the instance to be
     * a LifecycleObserver.
     */
    public void init() {
        ReflectDialog.getInstance().init(this);

        this.gameManager = DeeplinkConfig.getInstance();
        this.gameManager.initContext(this);
        getLifecycle().addObserver(this.gameManager);
    }

    public void initGameConfig(int phoneType) {
        DeeplinkConfig.getInstance().initGameConfig(phoneType);
    }

    public void inviteADReport(int inviteId) {
        DeeplinkConfig.getInstance().inviteADReport(inviteId);
    }

    public void inviteBindWX(String code, String gameId, String deviceId, String extParams) {
        DeeplinkConfig.getInstance().inviteBindWX(code, gameId, deviceId, extParams);
    }

    public void inviteGetRankInfo() {
        DeeplinkConfig.getInstance().inviteGetRankInfo();
    }

    public void inviteLogin() {
        DeeplinkConfig.getInstance().inviteLogin();
    }

    public void invitePassReport(int inviteId) {
        DeeplinkConfig.getInstance().invitePassReport(inviteId);
    }

    public void inviteShare() {
        DeeplinkConfig.getInstance().inviteShare();
    }

    public void inviteVisit() {
        DeeplinkConfig.getInstance().inviteVisit();
    }

    public void inviteWithDraw(int type, float fee) {
        DeeplinkConfig.getInstance().inviteWithDraw(type, fee);
    }

    public boolean isAdBeOpenInLevel(String key, int level) {
        return DeeplinkConfig.getInstance().isAdBeOpenInLevel(key, level);
    }

    public boolean isAdReady(String key) {
        return DeeplinkConfig.getInstance().isAdReady(key);
    }

    public boolean isAdTypeExist(String type) {
        return DeeplinkConfig.getInstance().isAdTypeExist(type);
    }

    public boolean isBillingPointExist(String payCode) {
        return DeeplinkConfig.getInstance().isBillingPointExist(payCode);
    }

    /**
     * Unlike its neighbours, this uses the gameManager field rather than getInstance(), so it only
     * works after init() has run.
     */
    public boolean isExistModule(String path) {
        return this.gameManager.isExistModule(path);
    }

    public boolean isMoreGameBtn() {
        return DeeplinkConfig.getInstance().isMoreGameBtn();
    }

    public boolean isPatch() {
        return DeeplinkConfig.getInstance().isPatch();
    }

    public boolean isPayReady() {
        return DeeplinkConfig.getInstance().isPayReady();
    }

    public boolean isSupportExit() {
        return DeeplinkConfig.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int sourceIndex) {
        return DeeplinkConfig.getInstance().isSupportSocialAgent(sourceIndex);
    }

    public void kafkaReport(int controlEvent, String itemId) {
        DeeplinkConfig.getInstance().kafkaReport(controlEvent, itemId);
    }

    /**
     * The callback's msg is dropped, and only ok travels on as UnityCallEvent type 0.
     */
    public void login(int type) {
        DeeplinkConfig.getInstance().login(type, new DeeplinkConfig.ResultCallback() {
            @Override
            public void onResult(boolean ok, String msg) {
                EventBus.getDefault().post(new UnityCallEvent(0, ok));
            }
        });
    }

    /**
     * Posts type 2 with both ok and msg, which event() routes to the same handler as type 1.
     */
    public void loginAndGetUserInfo(int type) {
        DeeplinkConfig.getInstance().loginAndGetUserInfo(type, new DeeplinkConfig.ResultCallback() {
            @Override
            public void onResult(boolean ok, String msg) {
                EventBus.getDefault().post(new UnityCallEvent(2, ok, msg));
            }
        });
    }

    /**
     * The payload is one of two constants chosen by ok, so Unity receives no detail beyond success
     * or failure.
     */
    public void loginResultCallUnity(boolean ok) {
        String message = ok ? StringDecryptor.decode(new byte[]{}, 216) : StringDecoder.decode(new byte[]{}, 231);
        UnityPlayer.UnitySendMessage(StringDecryptor.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 68), message);
    }

    public void msgAdResultCall(String cmd) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 74) + cmd);
        UnityPlayer.UnitySendMessage(StringDecryptor.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 125), cmd);
    }

    public String nativeGetConfigString() {
        return DeeplinkConfig.getInstance().nativeGetConfigString();
    }

    public void netCashAwardCoins(int coins) {
        DeeplinkConfig.getInstance().netCashAwardCoins(coins);
    }

    public void netCashBindAL(String al) {
        DeeplinkConfig.getInstance().netCashBindAL(al);
    }

    public void netCashBindWX(String appId, String checkDeviceCode, String extParams, String userOpenIdFromWeChat) {
        DeeplinkConfig.getInstance().netCashBindWX(appId, checkDeviceCode, extParams, userOpenIdFromWeChat);
    }

    public void netCashCustomWithDraw(String account, float fee) {
        DeeplinkConfig.getInstance().netCashCustomWithDraw(account, fee);
    }

    public void netCashEnterWallet() {
        DeeplinkConfig.getInstance().netCashEnterWallet();
    }

    public void netCashGetCoins() {
        DeeplinkConfig.getInstance().netCashGetCoins();
    }

    public void netCashGetNewWithDraw(String param1, String param2, float fee) {
        DeeplinkConfig.getInstance().netCashGetNewWithDraw(param1, param2, fee);
    }

    public void netCashGetPiggly() {
        DeeplinkConfig.getInstance().netCashGetPiggly();
    }

    public void netCashGetPigglyInfo() {
        DeeplinkConfig.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetRecordRequire(String taskId) {
        DeeplinkConfig.getInstance().netCashGetRecordRequire(taskId);
    }

    public void netCashGetRequireWithDraw(String feeInfo, String feeInfoType, int fee) {
        DeeplinkConfig.getInstance().netCashGetRequireWithDraw(feeInfo, feeInfoType, fee);
    }

    public void netCashGetUserInfo(String appId, String deviceCode) {
        DeeplinkConfig.getInstance().netCashGetUserInfo(appId, deviceCode);
    }

    public void netCashGetWithDrawConfig() {
        DeeplinkConfig.getInstance().netCashGetWithDrawConfig();
    }

    /**
     * This int overload fills the leading string argument with a constant. The overload taking a
     * String type further down lets the caller choose that argument.
     */
    public void netCashLimitWithdraw(int type, float fee) {
        DeeplinkConfig.getInstance().netCashLimitWithdraw(StringDecryptor.decode(new byte[]{}, 48), type, fee);
    }

    public void netCashLogin() {
        DeeplinkConfig.getInstance().netCashLogin();
    }

    public void netCashQuickAward(int coin, String async, int type) {
        DeeplinkConfig.getInstance().netCashQuickAward(coin, async, type);
    }

    public void netCashWXLogin(String appId, String deviceCode, String extParams, String userOpenIdFromWeChat) {
        DeeplinkConfig.getInstance().netCashWXLogin(appId, deviceCode, extParams, userOpenIdFromWeChat);
    }

    public void netCashWithDrawCoins(String param1, int param2, float fee) {
        DeeplinkConfig.getInstance().netCashWithDrawCoins(param1, param2, fee);
    }

    /**
     * As with netCashLimitWithdraw, the leading string argument is a constant here, and the
     * three-argument overload below takes it from the caller.
     */
    public void netCashWithdraw(int type, float fee) {
        DeeplinkConfig.getInstance().netCashWithdraw(StringDecoder.decode(new byte[]{}, 122), type, fee);
    }

    public void notifyNotification(int id, String title, long hour, int minute, HashMap<String, String> params) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().notifyNotification(id, title, hour, minute, params);
            }
        });
    }

    public void ohayooGetAbConfig(String path) {
        DeeplinkConfig.getInstance().ohayooGetAbConfig(path);
    }

    /**
     * Compares tag against four constants in order. The first two are handed to the instance's
     * init-callback setter after logging. The next two go to Unity: one sends version and logFlag
     * joined, the other adds extra and extraMsg. Any other tag is sent to Unity by itself. A null
     * tag throws on equals.
     */
    public void ohayooInitCallBack(String tag, String version, String logFlag, String extra, String extraMsg) {
        Logger.log(TAG, StringDecryptor.decode(new byte[]{}, 37) + tag);
        if (tag.equals(StringDecoder.decode(new byte[]{}, 179))) {
            Logger.log(TAG, StringDecoder.decode(new byte[]{}, 82));
            Logger.log(TAG, StringDecoder.decode(new byte[]{}, 198) + version);
            Logger.log(TAG, StringDecoder.decode(new byte[]{}, 69) + logFlag);
            Logger.log(TAG, StringDecoder.decode(new byte[]{}, 236) + logFlag);
            Logger.log(TAG, StringDecoder.decode(new byte[]{}, 11) + logFlag);
            DeeplinkConfig.getInstance().ohayooSetInitCallback(tag, version, logFlag, extra, extraMsg);
        } else if (tag.equals(StringDecoder.decode(new byte[]{}, 98))) {
            Logger.log(TAG, StringDecoder.decode(new byte[]{}, 95));
            Logger.log(TAG, StringDecoder.decode(new byte[]{}, 153) + version);
            Logger.log(TAG, StringDecryptor.decode(new byte[]{}, 208) + logFlag);
            DeeplinkConfig.getInstance().ohayooSetInitCallback(tag, version, logFlag, extra, extraMsg);
        } else if (tag.equals(StringDecoder.decode(new byte[]{}, 25))) {
            Logger.log(TAG, StringDecoder.decode(new byte[]{}, 30));
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 149), version + StringDecryptor.decode(new byte[]{}, 245) + logFlag);
        } else if (tag.equals(StringDecryptor.decode(new byte[]{}, 239))) {
            Logger.log(TAG, StringDecoder.decode(new byte[]{}, 197));
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 15), version + StringDecryptor.decode(new byte[]{}, 82) + logFlag + StringDecoder.decode(new byte[]{}, 47) + extra + StringDecoder.decode(new byte[]{}, 247) + extraMsg);
        } else {
            Logger.log(TAG, StringDecryptor.decode(new byte[]{}, 44));
            UnityPlayer.UnitySendMessage(StringDecryptor.decode(new byte[]{}, 141), StringDecryptor.decode(new byte[]{}, 89), tag);
        }
    }

    /**
     * The no-argument form passes five empty strings to the same setter.
     */
    public void ohayooSetInitCallback() {
        DeeplinkConfig.getInstance().ohayooSetInitCallback("", "", "", "", "");
    }

    /**
     * super runs first so the base activity sees the result before the delegate does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 广告开始通知
     */
    public void onAdStart(boolean type, String cmd) {
        // Reached through event type 20. The payload is type as the text true or false, a
        // separator constant, and then cmd.
        String s = Boolean.toString(type) + StringDecryptor.decode(new byte[]{}, 111) + cmd;
        Logger.debug(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 236) + s);
        UnityPlayer.UnitySendMessage(StringDecryptor.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 44), s);
    }

    /**
     * Does not call super, so the activity's default back handling, which would finish it, happens
     * only if the delegate does it.
     */
    @Override
    public void onBackPressed() {
        this.gameLifecycle.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both shared instances are null-checked because they may not exist yet. They are notified
        // only after super has applied the new configuration.
        if (SharedInstances.bannerAdView != null) {
            SharedInstances.bannerAdView.onConfigChanged();
        }

        if (SharedInstances.payOrder != null) {
            SharedInstances.payOrder.handle();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate. Any exception from the splash
        // manager is swallowed, and the current orientation is left as it was.
        try {
            //根据配置调整启动时竖屏横屏
            setRequestedOrientation(SplashManager.getInstance().getOrientation());
        } catch (Exception e) {
        }
        // Both counters start cleared, so the first tap on the test() area always opens a new
        // window.
        clickStartTime = 0;//点击开始时间
        clickTime = 0;//点击次数
        super.onCreate(savedInstanceState);
        // Registration must precede any post meant for this activity, and onDestroy undoes it.
        // EventBus rejects a subscriber with no @Subscribe methods; this class has three.
        EventBus.getDefault().register(this);
        // init() runs after super.onCreate and before the delegate's onCreate, so gameManager is
        // already set and observing when the delegate starts.
        init();
        gameLifecycle.onCreate(savedInstanceState, this);
        // The splash-manager lookups are best effort. An exception skips the remaining update
        // settings without failing onCreate.
        try {
            //隐藏更新提示
            if (SplashManager.getInstance().shouldHideUpdate()) {
                hideUpdateWin();
            }
            //是否强制更新
            boolean isForceUpdate = SplashManager.getInstance().isForceUpdate();
            // Only a true value is pushed, so false leaves the instance's own force-update setting
            // unchanged.
            if (isForceUpdate) {
                DeeplinkConfig.getInstance().setForceUpdate(isForceUpdate);
            }
        } catch (Exception e) {
        }

        // The exit callback destroys the inherited mUnityPlayer whenever the shared instance
        // invokes it.
        DeeplinkConfig.getInstance().setExitCallBack(new DeeplinkConfig.ExitCallback() {
            @Override
            public void exit() {
                Logger.debug(TAG, StringDecryptor.decode(new byte[]{}, 105));
                mUnityPlayer.destroy();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering comes after super.onDestroy, so posts can still reach this activity until
        // that point.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按键被禁用时拦截系统按键
        if (!this.gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 按键被禁用时拦截系统按键
        if (!this.gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.gameLifecycle.onNewIntent(this, intent);
    }

    public void onPageEnd(String type) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().onPageEnd(type);
            }
        });
    }

    public void onPageStart(String type) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().onPageStart(type);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keys are disabled, with 0 as the second argument, before the delegate hears about the
        // pause.
        this.gameManager.setKeyEnable(false, 0);
        this.gameLifecycle.onPause(this);
    }

    /**
     * 申请权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is evaluated. On API levels below 23, code 1 sends nothing to Unity,
        // but super still runs. A denial of any permission counts, but the rationale check looks
        // only at permissions[0]. For example, with two permissions, the second denied and no
        // rationale for the first, the result is type 1.
        if (requestCode == 1) {
            if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasDenied = false;
                // The loop indexes grantResults with permissions' index, relying on the two arrays
                // arriving in matching pairs.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        hasDenied = true;
                    }
                }

                // No denial, including an empty permissions array, reports type 0.
                if (!hasDenied) {
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
                } else {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
                    } else {
                        requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
                    }
                }
            }
        } else {
            // Any other request code reports type 3 and returns before super, so the base activity
            // never receives it.
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Key state is restored from the instance's isKey() with 600 as the second argument.
        // onWindowFocusChanged(true) is then called directly, so the delegate sees a focus gain on
        // every resume in addition to any the system delivers. test() follows, adding the hidden
        // tap area.
        this.gameManager.setKeyEnable(this.gameManager.isKey(), 600);
        this.gameLifecycle.onResume(this);
        onWindowFocusChanged(true);
        test();

    }

    @Override
    public void onStart() {
        super.onStart();
        this.gameLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.gameLifecycle.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The delegate is told after super, both for real focus changes and for the direct call
        // made from onResume.
        this.gameLifecycle.onWindowFocusChanged(hasFocus);
        Logger.debug(TAG, StringDecryptor.decode(new byte[]{}, 17));
    }

    public void openActivityNotice() {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openActivityPage();
            }
        });

    }

    public void openActivityWeb(String url, String extParams) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openActivityWeb(url, extParams);
            }
        });
    }

    public void openAd(String localName) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openAd(localName);
            }
        });
    }

    public void openAppraise() {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openAppraise();
            }
        });

    }

    public void openAuth() {
        DeeplinkConfig.getInstance().openAuth();
    }

    public void openAutoPos(String cmd) {
        DeeplinkConfig.getInstance().openAutoPos(cmd);
    }

    public void openClientCenter(String uid, String serverId, boolean isNoticeOrder) {
        DeeplinkConfig.getInstance().openClientCenter(uid, serverId, isNoticeOrder);
    }

    public void openDB() {
        DeeplinkConfig.getInstance().openDB();
    }

    public int openDeepLink(String jsonUrls) {
        return DeeplinkConfig.getInstance().openDeepLink(jsonUrls);
    }

    public void openDialogWeb(String title, String extParams) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openDialogWeb(title, extParams);
            }
        });
    }

    public void openExitGame() {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openExitGame();
            }
        });
    }

    public void openFeedback() {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openFeedback();
            }
        });
    }

    public void openInnerUrl(String extParams) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openInnerUrl(extParams);
            }
        });
    }

    public void openIntegralActivity() {
        DeeplinkConfig.getInstance().openIntegralActivity();
    }

    public void openMarket(String packageName) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openMarket(packageName);
            }
        });
    }

    public void openMarketPlus(String packageName, String extParams) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openMarketPlus(packageName, extParams);
            }
        });

    }

    public void openMiniProgram(String miniId, String miniPath) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openMiniProgram(miniId, miniPath);
            }
        });
    }

    public void openMoreGame() {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openMoreGame();
            }
        });
    }

    public void openNewIntegralActivity(String path) {
        DeeplinkConfig.getInstance().openNewIntegralActivity(path);
    }

    public void openNewIntegralActivityV3(String type) {
        DeeplinkConfig.getInstance().openNewIntegralActivityV3(type);
    }

    public boolean openNotificationSettings() {
        return DeeplinkConfig.getInstance().openNotificationSettings();
    }

    public void openPrivacyPolicy() {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openPrivacyPolicy();
            }
        });
    }

    public void openQuestionH5(String opentime) {
        DeeplinkConfig.getInstance().openQuestionH5(opentime);
    }

    public void openQuestionnaire(String token) {
        DeeplinkConfig.getInstance().openQuestionnaire(token);
    }

    public void openRank() {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openRank();
            }
        });

    }

    public void openSurveyH5(String opentime) {
        DeeplinkConfig.getInstance().openSurveyH5(opentime);
    }

    public void openUrl(String url) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openUrl(url);
            }
        });
    }

    public void openUserAgreement() {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementByWeb() {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    public void openWxCustomer(String uid, String nickName) {
        // The callback expects msg to be JSON with two string fields. On a JSONException, any
        // field not yet read stays empty, so ip may be set while location stays "". It then posts
        // UnityCallEvent type 22, which event() hands to openWxCustomerResultCallUnity on the main
        // thread.
        DeeplinkConfig.getInstance().openWxCustomer(uid, nickName, new DeeplinkConfig.ResultCallback() {
            @Override
            public void onResult(boolean ok, String msg) {
                String ip = "";
                String location = "";
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    ip = jsonObject.getString(StringDecryptor.decode(new byte[]{}, 58));
                    location = jsonObject.getString(StringDecryptor.decode(new byte[]{}, 128));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new UnityCallEvent(22, ip, location));
            }
        });
    }

    public void openWxCustomerResultCallUnity(String ip, String location) {
        // ip and location are joined by a separator constant; either may be empty when the
        // callback's parse failed.
        String result = ip + StringDecoder.decode(new byte[]{}, 170) + location;
        Logger.log(StringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 80) + result);
        UnityPlayer.UnitySendMessage(StringDecryptor.decode(new byte[]{}, 196), StringDecryptor.decode(new byte[]{}, 170), result);
    }

    public void openYsAd(String localName, int closeBtn, int reserved, int hideBanner, int orientation) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openYsAd(localName, closeBtn, hideBanner, orientation);
            }
        });
    }

    public int openZfbDp() {
        // Reads an asset file whose path is a constant and passes its text as the jsonUrls
        // argument of openDeepLink. The int result is returned unchanged.
        String url = getAssetsFileData(StringDecryptor.decode(new byte[]{}, 74));
        return DeeplinkConfig.getInstance().openDeepLink(url);
    }

    public void orderPay(int payCode) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().orderPay(payCode);
            }
        });
    }

    public void orderPayWithType(int payCode, int count, int payType, String payExtra) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().orderPayWithType(payCode, count, payType, payExtra);
            }
        });
    }

    public void pullLaunchAppList(String key) {
        DeeplinkConfig.getInstance().pullLaunchAppList(key);
    }

    public void pvpAdReport(int inviteId) {
        DeeplinkConfig.getInstance().pvpAdReport(inviteId);
    }

    public void pvpBindWX(String inviteCode, String weChatCode, String extParams) {
        DeeplinkConfig.getInstance().pvpBindWX(inviteCode, weChatCode, extParams);
    }

    public void pvpGameStart(String gameRoomId) {
        DeeplinkConfig.getInstance().pvpGameStart(gameRoomId);
    }

    public void pvpLogin(String gameRoonId, String gameId, String gameRoomLevelId) {
        DeeplinkConfig.getInstance().pvpLogin(gameRoonId, gameId, gameRoomLevelId);
    }

    public void pvpReceiveAward(String awardId) {
        DeeplinkConfig.getInstance().pvpReceiveAward(awardId);
    }

    public void pvpTicketReport(int type, int num) {
        DeeplinkConfig.getInstance().pvpTicketReport(type, num);
    }

    public void pvpWithDraw(String type) {
        DeeplinkConfig.getInstance().pvpWithDraw(type);
    }

    public void pvpWithDrawList(int offset, int limit) {
        DeeplinkConfig.getInstance().pvpWithDrawList(offset, limit);
    }

    public void questionnaireUnity(boolean type) {
        Logger.info(TAG, StringDecoder.decode(new byte[]{}, 5) + type);
        // Reached through event type 27. The payload is the boolean as the text true or false.
        UnityPlayer.UnitySendMessage(StringDecryptor.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 236), "" + type);
    }

    public boolean redeemEnable() {
        return DeeplinkConfig.getInstance().redeemEnable();
    }

    public void replenishmentPayOrder() {
        DeeplinkConfig.getInstance().replenishmentPayOrder();
    }

    public void reportAbTestAction(String mid) {
        DeeplinkConfig.getInstance().reportAbTestAction(mid);
    }

    public void reportBalance(int blance, int charge) {
        DeeplinkConfig.getInstance().reportBalance(blance, charge);
    }

    public void reportIntegral(String path) {
        DeeplinkConfig.getInstance().reportIntegral(path);
    }

    public void reportUserData(String sdkJson) {
        DeeplinkConfig.getInstance().reportUserData(sdkJson);
    }

    public void reportUserDataCallUnity(String cmd, int type, String callBackData) {
        Logger.info(TAG, callBackData);
        // type 0 picks one label constant and any other value picks the second. For example, cmd
        // "a", type 0 and data "d" give "a#<label0>#d".
        String customerType = type == 0 ? StringDecryptor.decode(new byte[]{}, 49) : StringDecryptor.decode(new byte[]{}, 176);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 49), StringDecryptor.decode(new byte[]{}, 112), cmd + "#" + customerType + "#" + callBackData);
    }

    public void reportUserGameInfo(String openId, String token, int type, String currentRoleId, String serverId, String userRoleName, int userRoleLevel, int blance, String powerValue) {
        DeeplinkConfig.getInstance().reportUserGameInfo(openId, token, type, currentRoleId, serverId, userRoleName, userRoleLevel, blance, powerValue);
    }

    public void requestApkUpdateCallUnity(String url) {
        // Reached through event type 17. The url is sent unchanged.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 38), StringDecryptor.decode(new byte[]{}, 198), url);
    }

    public void requestCDKeyCallUnity(String jsonKey, String tpid, String key) {
        // Reached through event type 14. The payload is jsonKey, tpid and key joined by two
        // separator constants, in parameter order.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 158), jsonKey + StringDecoder.decode(new byte[]{}, 150) + tpid + StringDecryptor.decode(new byte[]{}, 233) + key);
    }

    public void requestCashInfoCallUnity(int taskid, int loop, String tag) {
        // The payload order is tag, taskid, loop, which differs from the parameter order. For
        // example, tag "t", taskid 3 and loop 2 give "t<sep>3<sep>2".
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 83), tag + StringDecryptor.decode(new byte[]{}, 57) + taskid + StringDecryptor.decode(new byte[]{}, 37) + loop);
    }

    public void requestGameParamCallUnity(String mark, int num) {
        // Reached through event type 4. The payload is num as decimal text, so 4 becomes "4".
        UnityPlayer.UnitySendMessage(StringDecryptor.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 34), "" + num);
    }

    public void requestGetNodeInfoCallUnity() {
        Logger.debug(StringDecryptor.decode(new byte[]{}, 153), StringDecryptor.decode(new byte[]{}, 152));
        // Reached through event type 18. Only the call itself carries meaning, so the payload is
        // an empty string.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 149), StringDecryptor.decode(new byte[]{}, 189), "");
    }

    public void requestGetSceneNameCallUnity() {
        // Reached through event type 9, again with an empty payload.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 96), StringDecryptor.decode(new byte[]{}, 110), "");
    }

    public void requestHbGroupInfoCallUnity(int groupId, String moreId, String tag) {
        // Reached through event type 12. The payload is groupId, moreId and tag joined by two
        // separator constants.
        UnityPlayer.UnitySendMessage(StringDecryptor.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 141), groupId + StringDecoder.decode(new byte[]{}, 13) + moreId + StringDecoder.decode(new byte[]{}, 7) + tag);
    }

    public void requestIntegralDataCallUnity(String userpointsdata, String billing) {
        UnityPlayer.UnitySendMessage(StringDecryptor.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 137), userpointsdata + StringDecoder.decode(new byte[]{}, 35) + billing);
    }

    public void requestInviteInfoCallUnity(int taskid, String taskCount, String tag) {
        // Reached through event type 8. The payload is taskid, taskCount and tag joined by two
        // separator constants.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 170), StringDecryptor.decode(new byte[]{}, 224), taskid + StringDecoder.decode(new byte[]{}, 161) + taskCount + StringDecoder.decode(new byte[]{}, 183) + tag);
    }

    public void requestNetCashInfoCallUnity(int taskid, String openid, String tag) {
        // Reached through event type 7. The payload is taskid, openid and tag joined by two
        // separator constants.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 192), taskid + StringDecryptor.decode(new byte[]{}, 18) + openid + StringDecryptor.decode(new byte[]{}, 114) + tag);
    }

    public void requestPermissions(String permissionId) {
        DeeplinkConfig.getInstance().requestPermissions(permissionId);
    }

    public void requestPushInfoCallUnity(boolean type) {
        // Reached through event type 3. The payload is one of two constants chosen by type.
        String message = type ? StringDecryptor.decode(new byte[]{}, 188) : StringDecryptor.decode(new byte[]{}, 138);
        UnityPlayer.UnitySendMessage(StringDecryptor.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 47), message);
    }

    public void requestPvpInfoCallUnity(int taskid, String openid, String tag) {
        // Reached through event type 15. The payload is taskid, openid and tag joined by two
        // separator constants.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 148), taskid + StringDecryptor.decode(new byte[]{}, 156) + openid + StringDecoder.decode(new byte[]{}, 154) + tag);
    }

    public void requestQuestionCallUnity(String questionTime, String tag) {
        // Reached through event type 13. The payload is questionTime and tag joined by a separator
        // constant.
        UnityPlayer.UnitySendMessage(StringDecryptor.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 84), questionTime + StringDecoder.decode(new byte[]{}, 9) + tag);
    }

    public void requestSurveyCallUnity(String openid, String tag) {
        // Reached through event type 16. The payload is openid and tag joined by a separator
        // constant.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 43), StringDecryptor.decode(new byte[]{}, 17), openid + StringDecryptor.decode(new byte[]{}, 211) + tag);
    }

    public void requestXyxConfig(String path) {
        DeeplinkConfig.getInstance().requestXyxConfig(path);
    }

    public void setALiYunUpData(String path) {
        DeeplinkConfig.getInstance().setALiYunUpData(path);
    }

    public void setAccountId(String id) {
        DeeplinkConfig.getInstance().setAccountId(id);
    }

    public void setAuthForceClose(boolean isForce) {
        DeeplinkConfig.getInstance().setAuthForceClose(isForce);
    }


    public void setCommonParameter(String path) {
        DeeplinkConfig.getInstance().setCommonParameter(path);
    }

    public void setConsumeOrderSwitch(boolean isOpen) {
        DeeplinkConfig.getInstance().setConsumeOrderSwitch(isOpen);
    }

    public void setDebug(boolean isDebug) {
        DeeplinkConfig.getInstance().setDebug(isDebug);

    }

    public void setDomainType(int domainType) {
        DeeplinkConfig.getInstance().setDomainType(domainType);
    }

    public void setGameName(String path) {
        DeeplinkConfig.getInstance().setGameName(path);
    }

    public void setGameSystemUrl(String url) {
        // The single-argument form supplies a constant as the key. The two-argument overload
        // further down takes the key from the caller.
        DeeplinkConfig.getInstance().setGameSystemUrl(url, StringDecoder.decode(new byte[]{}, 102));
    }

    public void setHideAdFlag(int isHideAd) {
        DeeplinkConfig.getInstance().setHideAdFlag(isHideAd);
    }

    public void setKeyEnable(boolean enable) {
        // Passes 0 as the second argument, the same value onPause uses. The next onResume
        // overwrites the setting with isKey().
        DeeplinkConfig.getInstance().setKeyEnable(enable, 0);
    }

    public void setLogFlag(boolean isLog) {
        DeeplinkConfig.getInstance().setLogFlag(isLog);
    }


    public void setNodeInfo(String assetPath) {
        DeeplinkConfig.getInstance().setNodeInfo(assetPath);
    }

    public void setPayWxFirst() {
        DeeplinkConfig.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        DeeplinkConfig.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String path) {
        DeeplinkConfig.getInstance().setSceneName(path);
    }

    public void setTjParameter(String params) {
        DeeplinkConfig.getInstance().setTjParameter(params);
    }

    public void setTrackArtifact(String path) {
        DeeplinkConfig.getInstance().setTrackArtifact(path);
    }

    public void share(HashMap<String, String> params) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().share(params);
            }
        });
    }

    public void shockPhone() {
        DeeplinkConfig.getInstance().shockPhone();
    }

    public void shockPhoneTime(long time) {
        DeeplinkConfig.getInstance().shockPhoneTime(time);
    }

    public void showMsgAD(String type, String cmd) {
        DeeplinkConfig.getInstance().showMsgAD(type, cmd);
    }

    public void showPayFailDialog() {
        DeeplinkConfig.getInstance().showPayFailDialog();
    }

    public void showToast(String message) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().showToast(message);
            }
        });
    }

    public void showYXDebugDialog() {
        // The dialog was given this activity in init(), so calling this before onCreate has run
        // would find it uninitialised.
        ReflectDialog.getInstance().show();
    }

    public void startLevel(String level) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().startLevel(level);
            }
        });
    }

    public void sumbitRankData(String extraData, int type, int achievement, int difficulty, int limittime) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().sumbitRankData(extraData, type, achievement, difficulty, limittime);
            }
        });

    }

    /**
     * 右上角隐藏区域，2秒内连续点击5次时通过反射打开配置的测试页面
     */
    public void test() {
        // Each call creates a fresh transparent FrameLayout. The layout params below make it 10 dp
        // wide, 60 dp tall and pinned to the top right.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(com.dorridor.GameActivity.this.getResources().getColor(android.R.color.transparent));
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentClickTime = System.currentTimeMillis();
                // The window is timed from its first tap, not the last. For example, taps at 0,
                // 400, 800, 1200 and 1600 ms count from 1 to 5 and fire, while a tap 2100 ms after
                // the window start restarts at count 1. Because clickStartTime starts at 0, the
                // first tap always takes the restart branch.
                if (currentClickTime - clickStartTime < 2000) {
                    clickTime++;
                    if (clickTime >= 5) {
                        // The state is reset before the reflective call, so even if it fails the
                        // next tap opens a fresh window.
                        clickTime = 0;
                        clickStartTime = 0;
                        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 204));
                        // The class name comes from the cache. A null or unknown name makes
                        // Class.forName throw, and the catch below logs it.
                        String testActivity = CacheFacade.getCache().get(StringDecryptor.decode(new byte[]{}, 205));
                        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 109) + testActivity);
                        try {
                            Class testActivityClass = Class.forName(testActivity);
                            // newInstance needs an accessible no-argument constructor; otherwise
                            // it throws and the exception is logged.
                            java.lang.Object testActivityInstance = testActivityClass.newInstance();
                            Class[] mParameterTypes = {Activity.class};
                            Object[] mArgs = {com.dorridor.GameActivity.this};
                            // The method name comes from a cache lookup and falls back to a
                            // constant when empty. getMethod finds only public methods with
                            // exactly one Activity parameter, and this activity is passed as that
                            // argument.
                            String methodName = CacheFacade.getCache().lookup(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 71));
                            if (TextUtils.isEmpty(methodName)) {
                                methodName = StringDecryptor.decode(new byte[]{}, 160);
                            }
                            Method method = testActivityClass.getMethod(methodName, mParameterTypes);
                            method.invoke(testActivityInstance, mArgs);
                        } catch (Exception e) {
                            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 168) + e.toString());
                        }
                    }
                } else {
                    clickTime = 1;
                    clickStartTime = currentClickTime;
                }
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 4) + clickTime);
            }
        });
        // dipToPx converts 10 and 60 dp to pixels for the current screen density, so the area
        // keeps the same physical size across devices.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(TextViewUtils.dipToPx(this, 10.0F), TextViewUtils.dipToPx(this, 60.0F));
        frameLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // addContentView layers the area over the existing content rather than replacing the Unity
        // view.
        com.dorridor.GameActivity.this.addContentView(frameLayout, frameLayoutParams);
    }

    /**
     * 未发货订单回调
     */
    public void unshippedCallUnity(String openIds, String orderNotifyTag) {
        // Reached through event type 26. openIds and orderNotifyTag are placed between constant
        // fragments, and the same values are logged first.
        Logger.info(TAG, StringDecryptor.decode(new byte[]{}, 133) + openIds + StringDecryptor.decode(new byte[]{}, 32) + orderNotifyTag);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 180), StringDecryptor.decode(new byte[]{}, 65) + openIds + StringDecryptor.decode(new byte[]{}, 232) + orderNotifyTag);
    }

    public void updateADCfg() {
        DeeplinkConfig.getInstance().updateADCfg();
    }

    public void updateOrderState(String asyncOrder) {
        DeeplinkConfig.getInstance().updateOrderState(asyncOrder);
    }

    public void updateOrderStateV3(String asyncOrder) {
        DeeplinkConfig.getInstance().updateOrderStateV3(asyncOrder);
    }

    public void useCDKey(String key) {
        DeeplinkConfig.getInstance().useCDKey(key);
    }

    public String wordFilter(String text) {
        return DeeplinkConfig.getInstance().wordFilter(text);
    }

    public void wordFilterUpdate() {
        DeeplinkConfig.getInstance().wordFilterUpdate();
    }

    public void xyxAdClickExposure(boolean isHotLaunch, String adId) {
        DeeplinkConfig.getInstance().xyxAdClickExposure(isHotLaunch, adId);
    }

    public void TJBonus(String item, int number, double price, int source) {
        DeeplinkConfig.getInstance().bonus(item, number, price, source);
    }

    public void TJCustomEvent(String eventId, String value) {
        DeeplinkConfig.getInstance().TJCustomEvent(eventId, value);
    }

    public void TJEventValue(String eventId, String valuesJson, int num) {
        // Parses the top-level keys of valuesJson into a string map, skipping empty keys. num ==
        // -1 routes to TJCustomEvent, and any other num goes to TJEventValue with that count. For
        // example, {"a":"1"} with num 3 gives TJEventValue(id, {a=1}, 3). Empty or null input does
        // nothing, and a parse error is printed with nothing sent.
        try {
            if (!TextUtils.isEmpty(valuesJson)) {
                HashMap<String, String> maps = new HashMap<>();
                JSONObject jsonObject = new JSONObject(valuesJson);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    String value = jsonObject.getString(key);
                    if (!TextUtils.isEmpty(key)) {
                        maps.put(key, value);
                    }
                }
                if (num == -1) {
                    DeeplinkConfig.getInstance().TJCustomEvent(eventId, maps);
                } else {
                    DeeplinkConfig.getInstance().TJEventValue(eventId, maps, num);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void TJPay(String cash, String coin, int source) {
        // Amounts arrive as text and are parsed with Double.parseDouble, so "1.5" becomes 1.5.
        // Non-numeric text throws NumberFormatException to the caller, and null throws
        // NullPointerException.
        DeeplinkConfig.getInstance().TJPay(Double.parseDouble(cash), Double.parseDouble(coin), source);
    }

    public void TJPayAndBuy(String cash, String item, int itemNumber, String priceInVirtualCurrency, int source) {
        // cash and priceInVirtualCurrency go through the same Double.parseDouble rules as TJPay,
        // so either bad value stops the call before anything is forwarded.
        DeeplinkConfig.getInstance().TJPayAndBuy(Double.parseDouble(cash), item, itemNumber, Double.parseDouble(priceInVirtualCurrency), source);
    }

    public void gameSystemLogin(String uid, String idCard, String cname, int sex, int cid, int isActivation, int isBindphone, HashMap<String, String> extparams, String userToken, String collecParam, String decryptKey) {
        // Operation code 1001 with an empty second argument, as in the other login and register
        // wrappers.
        DeeplinkConfig.getInstance().gameSystemLogin(1001, "", uid, idCard, cname, sex, cid, isActivation, isBindphone, extparams, userToken, collecParam, decryptKey);
    }

    public void gameSystemQuery(String uid, String name, String collecParam, String loginType, int bindWhenLogin, int isActivation, int isBindphone, int protocolSeq, String extparams, String userToken, String field, String decryptKey) {
        // Operation code 1002 marks this as a query rather than a login.
        DeeplinkConfig.getInstance().gameSystemLogin(1002, uid, name, collecParam, loginType, bindWhenLogin, isActivation, isBindphone, protocolSeq, extparams, userToken, field, decryptKey);
    }

    public void gameSystemReport(String p_cname, int flag, int status, int channel, String game_color, String transfer, String logData) {
        DeeplinkConfig.getInstance().gameSystemReport(2001, p_cname, flag, status, channel, game_color, transfer, logData);
    }

    public String getDefaultFeeItem(String key) {
        return DeeplinkConfig.getInstance().getDefaultFeeItem(key);
    }

    public String getFeeItemByTypeAndId(int type, String id) {
        return DeeplinkConfig.getInstance().getFeeItemByTypeAndId(type, id);
    }

    public void netCashGetRequireWithDraw(String sdkJson, String sign, float num) {
        DeeplinkConfig.getInstance().netCashGetRequireWithDraw(sdkJson, sign, num);
    }

    public void netCashLimitWithdraw(String type, int num, float blance) {
        DeeplinkConfig.getInstance().netCashLimitWithdraw(type, num, blance);
    }

    public void netCashWithdraw(String type, int num, float blance) {
        DeeplinkConfig.getInstance().netCashWithdraw(type, num, blance);
    }

    public void openAd(String path, int type, int num, int ArrayNum, int Number1) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openAd(path, type, num, ArrayNum, Number1);
            }
        });
    }

    public void openFeedback(String s) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openFeedback(s);
            }
        });

    }

    public void openYsAd(String localName, int ArrayNumber, int mapNumber, int uuid, int cmdCode, int extra) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openYsAdLimitSize(localName, ArrayNumber, mapNumber, uuid, cmdCode, extra);
            }
        });
    }

    public void orderPay(int payCode, int count) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().orderPay(payCode, count);
            }
        });
    }

    public void setGameSystemUrl(String url, String decryptKey) {
        DeeplinkConfig.getInstance().setGameSystemUrl(url, decryptKey);
    }

    public void share(String jsonDto) {
        // Converts the JSON object's top-level entries into a string map on the caller's thread
        // and only then posts. A JSONException means nothing is posted. The map is a local that
        // nothing modifies after the post.
        try {
            JSONObject jsonObject = new JSONObject(jsonDto);
            Iterator<String> iterator = jsonObject.keys();
            final HashMap<String, String> params = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.getString(key);
                params.put(key, String.valueOf(value));
            }
            UiRunner.post(new Runnable() {
                @Override
                public void run() {
                    DeeplinkConfig.getInstance().share(params);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void TJCustomEvent(String s, HashMap<String, String> maps) {
        DeeplinkConfig.getInstance().TJCustomEvent(s, maps);
    }

    public void gameSystemLogin(String userName, String gameId, String channel, int sex, int age, int islicenced, int agreeProtocol, String extparams, String openUid, String openType, String openInfo) {
        DeeplinkConfig.getInstance().gameSystemLogin(1001, "", userName, gameId, channel, sex, age, islicenced, agreeProtocol, extparams, openUid, openType, openInfo);
    }

    public void gameSystemQuery(String uid) {
        // Only uid is supplied; every other field is an empty string or zero.
        DeeplinkConfig.getInstance().gameSystemLogin(1002, uid, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public void openFeedback(String clientSource, String xyxHostSource) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().openFeedback(clientSource, xyxHostSource);
            }
        });
    }


    /**
     * Each orderPay overload passes its arguments unchanged to the matching
     * DeeplinkConfig.orderPay overload through UiRunner.post. None of them records anything in the
     * pending lists here.
     */
    public void orderPay(int payCode, String payExtra) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().orderPay(payCode, payExtra);
            }
        });
    }

    public void orderPay(int payCode, int count, String orderId) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().orderPay(payCode, count, orderId);
            }
        });
    }

    public void orderPay(int payCode, int count, String sdkJson, String payType, int isNetCash, String name, String idCard, String extparams) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().orderPay(payCode, count, sdkJson, payType, isNetCash, name, idCard, extparams);
            }
        });
    }

    public void orderPay(int type, int count, String des, String orderType, int height, String param1, String param2, String param3, String param4) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().orderPay(type, count, des, orderType, height, param1, param2, param3, param4);
            }
        });
    }

    public void orderPay(HashMap<String, String> params) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().orderPay(params);
            }
        });
    }

    public void orderPay(int payCode, HashMap<String, String> sdkJson) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().orderPay(payCode, sdkJson);
            }
        });
    }

    public void orderPay(String payCode) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().orderPay(payCode);
            }
        });

    }

    public void orderPay(String payCode, int type) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().orderPay(payCode, type);
            }
        });

    }

    public void orderPay(String payCode, String payExtra) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().orderPay(payCode, payExtra);
            }
        });
    }

    public void orderPay(String payCode, int type, String count) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().orderPay(payCode, type, count);
            }
        });
    }

    public void orderPay(String payCode, int type, int count, String payExtra) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().orderPay(payCode, type, count, payExtra);
            }
        });
    }

    public void orderPay(String payCode, int type, String count, String payType, int arrayCount, String oldPrice, String imei, String oneCodeId) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().orderPay(payCode, type, count, payType, arrayCount, oldPrice, imei, oneCodeId);
            }
        });
    }

    public void orderPay(String payCode, int type, String count, String payType, int arrayCount, String oldPrice, String imei, String oneCodeId, String shopName) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().orderPay(payCode, type, count, payType, arrayCount, oldPrice, imei, oneCodeId, shopName);
            }
        });
    }

    public void orderPay(int type, int count, int arrayNumber, String payExtra) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                DeeplinkConfig.getInstance().orderPay(type, count, arrayNumber, payExtra);
            }
        });

    }

    public void orderPayWithType(String payId, int type, int mapNumber, String uid) {
        // Unlike the int-based orderPayWithType above, this overload calls the instance directly
        // rather than through UiRunner.post.
        DeeplinkConfig.getInstance().orderPayWithType(payId, type, mapNumber, uid);
    }

    // 接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String cmd) {
        // Main-thread EventBus handler for plain String posts. The three contains checks run in
        // order and the first match wins. The command is split by a separator constant, which
        // String.split treats as a regex, and only piece 1 is sent. The command must therefore
        // contain that separator followed by text, or strArr[1] throws. Empty or unmatched
        // commands are ignored.
        if (!TextUtils.isEmpty(cmd) && cmd.contains(StringDecoder.decode(new byte[]{}, 121))) {
            String[] strArr = cmd.split(StringDecryptor.decode(new byte[]{}, 154));
            UnityPlayer.UnitySendMessage(StringDecryptor.decode(new byte[]{}, 195), StringDecryptor.decode(new byte[]{}, 176), strArr[1]);
        } else if (!TextUtils.isEmpty(cmd) && cmd.contains(StringDecoder.decode(new byte[]{}, 199))) {
            String[] strArr = cmd.split(StringDecoder.decode(new byte[]{}, 159));
            // Unlike the first branch, this one prefixes the piece with a constant before sending.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 220), StringDecryptor.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 226) + strArr[1]);
        } else if (!TextUtils.isEmpty(cmd) && cmd.contains(StringDecryptor.decode(new byte[]{}, 25))) {
            String[] strArr = cmd.split(StringDecryptor.decode(new byte[]{}, 106));
            // This branch also prefixes its piece with its own constant.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 66) + strArr[1]);
        }
    }

}
