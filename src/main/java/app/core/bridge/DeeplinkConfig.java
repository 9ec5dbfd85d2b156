/*
 * Collects the game's calls to the platform in one singleton. Each call is answered from device
 * services, package data or the cached app configuration, or is passed to the pay, ad, analytics,
 * social and navigation helpers. Calls meant for the game's server take one of two paths.
 * callServer queues them on one background thread and, when the server answers with an "args"
 * array, posts those values back as a UnityCallEvent tagged with a numeric code. askServerText
 * instead blocks the caller and returns the answer's "result" text. Both build on askServer, which
 * posts a JSON body to serverUrl() plus the method name. initContext must run before any method
 * that touches the activity field.
 */
package app.core.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.Toast;

import androidx.lifecycle.LifecycleObserver;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.talmetec.plugin.AnalyticsManager;

import app.assets.config.AssetReader;
import app.assets.config.Logger;
import app.assets.config.DeviceInfo;
import app.assets.config.PermissionUtils;
import app.cache.CacheFacade;
import app.http.client.HttpClient;
import app.http.client.HttpResponse;

import app.ads.base.AdManager2;
import app.ads.base.AdRequestParams;

/**
 * The game's facade: GameActivity forwards the Unity calls here.
 */
public class DeeplinkConfig implements LifecycleObserver {

    /**
     * Reply channel for login and account queries that finish later: a success flag plus a result
     * string, which openWxCustomer fills with a JSON object.
     */
    public interface ResultCallback {
        void onResult(boolean success, String result);
    }

    /**
     * Hook the game installs through setExitCallBack; it is stored on ExitPrompt, not in this
     * class.
     */
    public interface ExitCallback {
        void exit();
    }

    /**
     * Built eagerly when the class loads, so getInstance never returns null and every caller
     * shares one activity, one key flag and one server address.
     */
    private static final DeeplinkConfig INSTANCE = new DeeplinkConfig();

    /**
     * Set by initContext; until then it is null, and any method that dereferences it, such as
     * getPkgName or showToast, throws a NullPointerException.
     */
    public Activity activity;
    /**
     * Starts true; setKeyEnable may change it at once or later from the main thread.
     */
    private boolean keyEnable = true;
    /**
     * Null until setGameSystemUrl runs; once set, serverUrl and getHostUrl prefer it over any
     * other address.
     */
    private String gameServerUrl;

    private static final String TAG = "DeeplinkConfig";
    /** The manifest meta-data that holds the game server's address. */
    public static final String GAME_SERVER_SETTING = "game_server_url";
    /**
     * One worker thread, so server calls from callServer run one at a time in the order they were
     * queued, and their events are posted in that order.
     */
    private static final ExecutorService SERVER_CALLS = Executors.newSingleThreadExecutor();

    public static DeeplinkConfig getInstance() {
        return INSTANCE;
    }

    // Leaves without asking: the game's exit callback, then the activity and the process (ExitPrompt, ExitCallback).
    public void applicationExit() {
        ExitPrompt.getInstance().leave(activity);
    }

    public int authState() {
        return app.core.pay.GamePay.authState();
    }

    public void bonus(double coin, int source) {
        // The analytics calls in this class pass their values unchanged to the matching
        // AnalyticsManager method.
        AnalyticsManager.getInstance().bonus(coin, source);
    }

    public void bonus(String item, int number, double price, int source) {
        AnalyticsManager.getInstance().bonus(item, number, price, source);
    }

    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
        AnalyticsManager.getInstance().buy(item, itemNumber, priceInVirtualCurrency);
    }

    public void cashMoney(int adType, String coinIds, String adId, float cost, int isVideo) {
        // Code 5 tags the answer event; getCashConfig uses the same code, so the game tells the
        // two answers apart only by the values returned.
        callServer(5, "cashMoney", adType, coinIds, adId, cost, isVideo);
    }

    /**
     * Constant: this build reports no CD-key support, though useCDKey still forwards keys to the
     * server.
     */
    public boolean CDKeyIsSupport() {
        return false;
    }

    public void certification(String name, String certNo) {
        app.core.pay.GamePay.certification(activity);
    }

    public boolean checkHasCutout() {
        // Any exception from the cutout query, including one caused by a missing activity, is read
        // as no cutout.
        try {
            return DeviceInfo.hasCutout(activity);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Does nothing, like getOrderData and updateOrderState; no order check happens in this bridge.
     */
    public void checkOrderId(String orderId) {}

    public void closeAccount() {
        app.core.pay.GamePay.closeAccount();
    }

    public void closeAd(String localName) {
        AdManager2.getInstance().closeAd(localName);
    }

    public void closeAutoPos(String ids) {
        // The whole ids string is passed as one ad name to the same closeAd that
        // closeAd(localName) uses.
        AdManager2.getInstance().closeAd(ids);
    }

    public void closeMSGAD(String cmd) {
        AdManager2.getInstance().closeMSGAD(cmd);
    }

    public String consumePayOrder(String receiptId) {
        return app.core.pay.GamePay.consumePayOrder(receiptId);
    }

    // The game's debug log line, through the app's logger.
    public void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    // The system download manager fetches the file (DownloadTaskManager).
    public void downloadApp(String url) {
        // The url doubles as the task key.
        app.download.task.DownloadTaskManager.TaskParams params = new app.download.task.DownloadTaskManager.TaskParams(url);
        params.setKey(url);
        // The suffix is the url's last path segment without any query: a path ending in
        // /files/game.apk?v=2 gives game.apk, and a url with no path gives null.
        params.setFileSuffix(android.net.Uri.parse(url).getLastPathSegment());
        app.download.task.DownloadTaskManager.getInstance(activity).submit(params);
    }

    public void exposure(String adId, String adType) {
        // The ad type goes first and the ad id last, the reverse of this method's parameter order,
        // with the show event between them.
        AdRequestParams.reportEvent(adType, AdRequestParams.AdConstants.EVENT_SHOW, adId);
    }

    public void failLevel(String level, String failReason) {
        AnalyticsManager.getInstance().failLevel(level, failReason);
    }

    public void finishLevel(String level, String score) {
        AnalyticsManager.getInstance().finishLevel(level, score);
    }

    public void gameHolidays() {
        // Code 4 is shared by the game-system, notice, mail, word-filter and other config calls,
        // so their answers reach the game only as values under that one code.
        callServer(4, "gameHolidays");
    }

    public void gameSystemBind(String openUid, String uid, String openType, String openInfo, String cname, int cid) {
        callServer(4, "gameSystemBind", openUid, uid, openType, openInfo, cname, cid);
    }

    public void gameSystemLogin(int type, String uid, String userName, String gameId, String channel, int sex, int age, int isrealbuser, int agreeProtocol, HashMap<String, String> extparams, String openUid, String openType, String openInfo) {
        callServer(4, "gameSystemLogin", type, uid, userName, gameId, channel, sex, age, isrealbuser, agreeProtocol, extparams, openUid, openType, openInfo);
    }

    public void gameSystemLogin(int type, String uid, String name, String collecParam, String loginType, int bindWhenLogin, int isActivation, int isBindphone, int protocolSeq, String extparams, String userToken, String field, String decryptKey) {
        callServer(4, "gameSystemLogin", type, uid, name, collecParam, loginType, bindWhenLogin, isActivation, isBindphone, protocolSeq, extparams, userToken, field, decryptKey);
    }

    public void gameSystemReport(int type, String openUid, int uid, int cname, int cid, HashMap<String, String> extparams, String apkver, String devid) {
        callServer(4, "gameSystemReport", type, openUid, uid, cname, cid, extparams, apkver, devid);
    }

    public void gameSystemReport(int type, String p_cname, int flag, int status, int channel, String game_color, String transfer, String logData) {
        callServer(4, "gameSystemReport", type, p_cname, flag, status, channel, game_color, transfer, logData);
    }

    public void getAccountInfo() {
        // The answer is not returned. It is posted on the EventBus as a UnityCallEvent with code
        // 1, carrying the success flag and the info text.
        app.core.pay.GamePay.getUserInfo((ok, info) -> EventBus.getDefault().post(new UnityCallEvent(1, ok, info)));
    }

    public void getAccountLevel() {
        callServer(29, "getAccountLevel");
    }

    public String getAdPositionParam(String type, String adId) {
        return AdManager2.getInstance().getAdPositionParam(type, adId);
    }

    public String getAndroidId() {
        return DeviceInfo.getSecureSetting(activity);
    }

    public String getAppid() {
        return config("app_id");
    }

    public String getAppKey() {
        return config("app_key");
    }

    public String getAppName() {
        // The label comes from the application entry and is turned into a String; a label resource
        // resolves to its text in the current locale.
        return String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
    }

    public String getAssetsFileData(String path) {
        String data = AssetReader.readAsset(path, activity);
        // A missing or unreadable asset becomes an empty string, so the game never receives null
        // here.
        return data == null ? "" : data;
    }

    public boolean getAuditSwitch() {
        // Only the exact text "1" counts as on; "0", "true" or a missing entry (read as "") all
        // give false.
        return "1".equals(config("audit_switch"));
    }

    public String getAutoNodeInfo() {
        // Runs the HTTP request on the caller's thread and waits for it. With no server address,
        // or after a failed request, the game gets an empty string.
        return askServerText("getAutoNodeInfo");
    }

    public int getBannerHeight(String type) {
        return AdManager2.getInstance().getBannerHeight();
    }

    public void getBlackConfig(String path) {
        callServer(4, "getBlackConfig", path);
    }

    public int getButtonType(int key) {
        // The key is appended to the setting name, so key 3 reads button_type_3; a missing or
        // non-numeric entry gives 0.
        return configInt("button_type_" + key);
    }

    public String getBuyChannel() {
        return config("buy_channel");
    }

    public String getBuyUserId() {
        return config("buy_user_id");
    }

    public void getCashConfig() {
        callServer(5, "getCashConfig");
    }

    public String getChannel() {
        return config("channel");
    }

    public int getChargeStatus() {
        return com.device.info.DeviceInfo2.getBatteryStatus();
    }

    public void getChatList() {
        callServer(12, "getChatList");
    }

    // The city the IP lookup stored; the lookup runs while none is stored.
    public String getCity() {
        app.assets.config.IpCityLocator.getInstance().fetchCity();
        return app.assets.config.IpCityLocator.getInstance().getCachedCity();
    }

    public String getCLsn() {
        return config("c_lsn");
    }

    public String getConfigValue(String keyName) {
        return config(keyName);
    }

    public String getConfigVigameValue(String key) {
        return config(key);
    }

    public boolean getConsumeOrderSwitch() {
        return app.core.pay.GamePay.getConsumeOrderSwitch();
    }

    public int getCurBatteryLev() {
        BatteryManager manager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        // The capacity property is the charge in percent, 0 to 100; without a battery service the
        // result is 0.
        return manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public String getCustomSwitch(String key) {
        return config(key);
    }

    public String getDefaultFeeInfo() {
        // Passes -1 as the fee type, the same value that getDefaultFeeItem(String) and most
        // orderPay overloads pass.
        return app.core.pay.GamePay.getFeeInfo(-1);
    }

    public String getDefaultFeeItem(int feeType) {
        // Constant empty string; only the String overload reaches the pay helper.
        return "";
    }

    public String getDefaultFeeItem(String key) {
        return app.core.pay.GamePay.getFeeItem(-1, key);
    }

    public int getDefaultPayType() {
        return app.core.pay.GamePay.getDefaultPayType();
    }

    public void getDhmInfo(String umid_) {
        callServer(14, "getDhmInfo", umid_);
    }

    public String getDnid() {
        return "";
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public String getFeeInfoByType(int feeType) {
        return app.core.pay.GamePay.getFeeInfo(feeType);
    }

    public String getFeeItemByTypeAndId(int feeType, int itemId) {
        // The numeric id is turned into text so both overloads end in the same getFeeItem call:
        // item 12 is looked up as "12".
        return app.core.pay.GamePay.getFeeItem(feeType, String.valueOf(itemId));
    }

    public String getFeeItemByTypeAndId(int type, String id) {
        return app.core.pay.GamePay.getFeeItem(type, id);
    }

    public void getGameNoticeConfig() {
        callServer(4, "getGameNoticeConfig");
    }

    public int getGiftCtrlFlagUse(int giftId) {
        return 0;
    }

    public void getHbGroupMsg(int groupId, String moreId) {
        callServer(12, "getHbGroupMsg", groupId, moreId);
    }

    public int getHideAdFlag() {
        return AdManager2.getInstance().getHideAdFlag();
    }

    public String getHostUrl(String keyName, String defaultHostUrl) {
        // The game-set address wins once setGameSystemUrl has run; otherwise the caller's default
        // comes back unchanged. Unlike serverUrl, this method does not read the manifest setting.
        return gameServerUrl != null ? gameServerUrl : defaultHostUrl;
    }

    public String getImei() {
        return DeviceInfo.getDeviceId(activity);
    }

    public String getImsi() {
        return DeviceInfo.getImsi(activity);
    }

    public void getIntegralData() {
        callServer(6, "getIntegralData");
    }

    public void getInviteDevoteList(int offset, int limit) {
        callServer(8, "getInviteDevoteList", offset, limit);
    }

    public void getInviteDrawList(int offset, int limit) {
        callServer(8, "getInviteDrawList", offset, limit);
    }

    public void getInviteInfo() {
        callServer(8, "getInviteInfo");
    }

    public String getIp() {
        InetAddress address = DeviceInfo.getLocalIpAddress();
        // No local address gives an empty string rather than null.
        return address == null ? "" : address.getHostAddress();
    }

    public int getIsHarmonyOs() {
        return 0;
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    // The parameters of the deeplink that opened the game screen (ActivityLifecycleDelegate keeps them in AdSettings), as JSON.
    public String getLaunchOption() {
        return new JSONObject(AdSettings.getInstance().deeplinkParams).toString();
    }

    public void getLoginNoticeConfig() {
        callServer(4, "getLoginNoticeConfig");
    }

    public void getLostOrderData() {
        // getLostOrderData, getLostOrderDataV3 and replenishmentPayOrder all start the same
        // missed-order query.
        app.core.pay.GamePay.queryMissOrders();
    }

    public void getLostOrderDataV3() {
        app.core.pay.GamePay.queryMissOrders();
    }

    public String getLsn() {
        return config("lsn");
    }

    public void getMailConfig(String path) {
        callServer(4, "getMailConfig", path);
    }

    public int getMarketType() {
        return configInt("market_type");
    }

    public int getMusicVolume() {
        AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Gives the music stream's volume index, not a percentage; its top value is the device's
        // maximum for that stream. No audio service gives 0.
        return manager == null ? 0 : manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public String getNativeData(String keyName) {
        return askServerText("getNativeData", keyName);
    }

    public int getNetState() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns 0 when there is no active network or when it is not yet connected.
        if (info == null || !info.isConnected()) return 0;
        // 1 for Wi-Fi and 2 for every other connected type, so mobile data and Ethernet both read
        // as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    // The OAID from the phone's identifier provider (the ad SDK's IdentifierManager); "" where it gives none.
    public String getOaid() {
        String oaid = com.vivo.mobilead.id.vivo.IdentifierManager.getOAID(activity);
        return oaid == null ? "" : oaid;
    }

    public String getOpenGLVersion() {
        return "";
    }

    public void getOrderData(String orderId) {}

    public void getOrderDataV3(String orderId) {}

    public String getPkgName() {
        return activity.getPackageName();
    }

    public String getPrjid() {
        return config("prj_id");
    }

    public void getProdouctData() {}

    public void getProdouctDataV3() {}

    public int getQuestionResState() {
        return 0;
    }

    public void getQuestionWinConfig() {
        callServer(13, "getQuestionWinConfig");
    }

    public String getRedPacketSwitch() {
        return config("red_packet_switch");
    }

    public void getReportUserData() {
        callServer(23, "getReportUserData");
    }

    public String getScreenSafeRect() {
        try {
            Rect rect = DeviceInfo.getSafeArea(activity);
            // Joined as left,top,right,bottom: a safe area of Rect(0, 80, 1080, 2340) gives
            // "0,80,1080,2340". Any failure, such as a null rect, gives "".
            return rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
        } catch (Exception e) {
            return "";
        }
    }

    public String getSignature() {
        try {
            // Reads this package's signing certificates; the GET_SIGNATURES flag makes the package
            // info include them.
            Signature[] signatures = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // No certificates means no fingerprint, so the game gets an empty string.
            if (signatures == null || signatures.length == 0) return "";
            // Only the first certificate is hashed; the MD5 digest is 16 bytes.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            // %02x prints each byte as two lowercase hex digits and treats it as unsigned, so byte
            // -1 becomes "ff" and the result is always 32 characters.
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getSubChannel() {
        return config("sub_channel");
    }

    public int getSurveyResState() {
        return 0;
    }

    public void getSurveyVerForNet() {
        callServer(16, "getSurveyVerForNet");
    }

    public void getSurveyWinConfig() {
        callServer(16, "getSurveyWinConfig");
    }

    public String getTasksActvitys() {
        return "";
    }

    public String getUnshippedOrderList() {
        return askServerText("getUnshippedOrderList");
    }

    public void getUnshippedOrderListInThread() {
        callServer(26, "getUnshippedOrderListInThread");
    }

    public String getUpdateInfo() {
        return askServerText("getUpdateInfo");
    }

    public void getUserInfo(int type, ResultCallback callback) {
        app.core.pay.GamePay.getUserInfo(callback);
    }

    public void getUserSysInfo(String params) {
        callServer(4, "getUserSysInfo", params);
    }

    // The device id the tree's id maker keeps (it tries again 1.5 s after a call that found none).
    public String getUuid() {
        return app.device.identity.store.id.DeviceIdStore.getInstance().getDeviceId();
    }

    public void getVerForNet() {
        callServer(17, "getVerForNet");
    }

    public String getVerName() {
        try {
            // The versionName the package declares; a failed lookup gives an empty string.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public int getVideoLimitOpenNum() {
        return 0;
    }

    public void getWeChatInfo(int oaId) {}

    public String getWifiSSID() {
        return com.device.info.DeviceInfo2.getWifiSsid();
    }

    public String getXyxConfigString() {
        return askServerText("getXyxConfigString");
    }

    public boolean grantedPermission(String permissionId) {
        return PermissionUtils.hasPermission(activity, permissionId);
    }

    public void hideUpdateWin() {}

    public boolean identityCardVerification(String certNo) {
        return false;
    }

    public void initContext(Activity activity) {
        // Must run before the methods that use the activity; a later call swaps in the new
        // activity for all of them.
        this.activity = activity;
        // Starts the pay helper's listening as soon as an activity is known.
        app.core.pay.GamePay.listen();
    }

    public void initGameConfig(int phoneType) {}

    public void inviteADReport(int inviteId) {
        callServer(8, "inviteADReport", inviteId);
    }

    public void inviteBindWX(String code, String gameId, String deviceId, String extParams) {
        callServer(8, "inviteBindWX", code, gameId, deviceId, extParams);
    }

    public void inviteGetRankInfo() {
        callServer(8, "inviteGetRankInfo");
    }

    public void inviteLogin() {
        callServer(8, "inviteLogin");
    }

    public void invitePassReport(int inviteId) {
        callServer(8, "invitePassReport", inviteId);
    }

    public void inviteShare() {
        callServer(8, "inviteShare");
    }

    public void inviteVisit() {
        callServer(8, "inviteVisit");
    }

    public void inviteWithDraw(int type, float fee) {
        callServer(8, "inviteWithDraw", type, fee);
    }

    public boolean isAdBeOpenInLevel(String key, int level) {
        // Answers only from whether AdManager2 holds info for the key; the level number does not
        // enter the result.
        return AdManager2.getInstance().getAdInfo(key) != null;
    }

    public boolean isAdReady(String key) {
        return AdManager2.getInstance().isAdReady(key);
    }

    public boolean isAdTypeExist(String type) {
        return AdManager2.getInstance().isAdTypeExist(type);
    }

    public boolean isBillingPointExist(String payCode) {
        return app.core.pay.GamePay.isBillingPointExist(payCode);
    }

    public boolean isExistModule(String path) {
        return false;
    }

    public boolean isKey() {
        return true;
    }

    public boolean isMoreGameBtn() {
        return false;
    }

    public boolean isPatch() {
        return false;
    }

    public boolean isPayReady() {
        return app.core.pay.GamePay.isPayReady();
    }

    // The app has its own exit prompt (openExitGame).
    public boolean isSupportExit() {
        return true;
    }

    public boolean isSupportSocialAgent(int sourceIndex) {
        return com.sdk.social.manager.SocialManager.getInstance().isSupportSocialAgent(sourceIndex);
    }

    public void kafkaReport(int controlEvent, String itemId) {}

    public void login(int type, ResultCallback callback) {
        app.core.pay.GamePay.login(activity, callback);
    }

    public void loginAndGetUserInfo(int type, ResultCallback callback) {
        app.core.pay.GamePay.loginAndGetUserInfo(activity, callback);
    }

    public String nativeGetConfigString() {
        return config("native_config");
    }

    public void netCashAwardCoins(int coins) {
        // Every netCash call uses code 7, so their answers reach the game under one code, with
        // only the returned values to tell them apart.
        callServer(7, "netCashAwardCoins", coins);
    }

    public void netCashBindAL(String al) {
        callServer(7, "netCashBindAL", al);
    }

    public void netCashBindWX(String appId, String checkDeviceCode, String extParams, String userOpenIdFromWeChat) {
        callServer(7, "netCashBindWX", appId, checkDeviceCode, extParams, userOpenIdFromWeChat);
    }

    public void netCashCustomWithDraw(String account, float fee) {
        callServer(7, "netCashCustomWithDraw", account, fee);
    }

    public void netCashEnterWallet() {
        callServer(7, "netCashEnterWallet");
    }

    public void netCashGetCoins() {
        callServer(7, "netCashGetCoins");
    }

    public void netCashGetNewWithDraw(String param1, String param2, float fee) {
        callServer(7, "netCashGetNewWithDraw", param1, param2, fee);
    }

    public void netCashGetPiggly() {
        callServer(7, "netCashGetPiggly");
    }

    public void netCashGetPigglyInfo() {
        callServer(7, "netCashGetPigglyInfo");
    }

    public void netCashGetRecordRequire(String taskId) {
        callServer(7, "netCashGetRecordRequire", taskId);
    }

    public void netCashGetRequireWithDraw(String feeInfo, String feeInfoType, int fee) {
        callServer(7, "netCashGetRequireWithDraw", feeInfo, feeInfoType, fee);
    }

    public void netCashGetRequireWithDraw(String sdkJson, String sign, float num) {
        callServer(7, "netCashGetRequireWithDraw", sdkJson, sign, num);
    }

    public void netCashGetUserInfo(String appId, String deviceCode) {
        callServer(7, "netCashGetUserInfo", appId, deviceCode);
    }

    public void netCashGetWithDrawConfig() {
        callServer(7, "netCashGetWithDrawConfig");
    }

    public void netCashLimitWithdraw(String kind, int type, float fee) {
        callServer(7, "netCashLimitWithdraw", kind, type, fee);
    }

    public void netCashLogin() {
        callServer(7, "netCashLogin");
    }

    public void netCashQuickAward(int coin, String async, int type) {
        callServer(7, "netCashQuickAward", coin, async, type);
    }

    public void netCashWithdraw(String kind, int type, float fee) {
        callServer(7, "netCashWithdraw", kind, type, fee);
    }

    public void netCashWithDrawCoins(String param1, int param2, float fee) {
        callServer(7, "netCashWithDrawCoins", param1, param2, fee);
    }

    public void netCashWXLogin(String appId, String deviceCode, String extParams, String userOpenIdFromWeChat) {
        callServer(7, "netCashWXLogin", appId, deviceCode, extParams, userOpenIdFromWeChat);
    }

    // A local notification at the next hour:minute: the alarm hands it to com.push.NotificationActionReceiver, which shows it.
    public void notifyNotification(int id, String title, long hour, int minute, HashMap<String, String> params) {
        // The application context outlives the activity, so neither the alarm nor its intent holds
        // on to the activity.
        Context context = activity.getApplicationContext();
        java.util.Calendar at = java.util.Calendar.getInstance();
        // The hour is a long narrowed to int. The calendar starts from the current moment in the
        // default time zone, and only the hour and minute are replaced, with seconds and
        // milliseconds cleared.
        at.set(java.util.Calendar.HOUR_OF_DAY, (int) hour);
        at.set(java.util.Calendar.MINUTE, minute);
        at.set(java.util.Calendar.SECOND, 0);
        at.set(java.util.Calendar.MILLISECOND, 0);
        // A time at or before now moves to the next day. Called at 21:30 with hour 9 and minute 0,
        // today's 09:00 has passed, so the alarm is set for 09:00 tomorrow; called at 08:00, it
        // stays today.
        if (at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(context, com.push.NotificationActionReceiver.class)
                .setAction(com.push.NotificationActionReceiver.ACTION_NOTIFY)
                .putExtra(com.push.NotificationActionReceiver.EXTRA_ID, id)
                .putExtra(com.push.NotificationActionReceiver.EXTRA_TITLE, title)
                .putExtra(com.push.NotificationActionReceiver.EXTRA_TEXT, params == null ? "" : android.text.TextUtils.join(" ", params.values()));
        // The id is also the request code, so a second call with the same id updates that
        // PendingIntent's extras and AlarmManager replaces the earlier alarm: at most one pending
        // notification per id. RTC_WAKEUP wakes the device at the wall-clock time, and set() lets
        // the system batch and delay the alarm.
        android.app.PendingIntent pending = android.app.PendingIntent.getBroadcast(context, id, intent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
        ((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(android.app.AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), pending);
    }

    public void ohayooGetAbConfig(String path) {
        callServer(30, "ohayooGetAbConfig", path);
    }

    public void ohayooSetInitCallback(String tag, String version, String logFlag, String extra, String extraMsg) {}

    public void onPageEnd(String type) {
        AnalyticsManager.getInstance().onPageEnd(type);
    }

    public void onPageStart(String type) {
        AnalyticsManager.getInstance().onPageStart(type);
    }

    public void openActivityNotice() {}

    public void openActivityPage() {}

    public void openActivityWeb(String url, String extParams) {
        // Like the other web openers here, hands the url to the navigator with an empty first
        // text.
        app.nav.Navigator.instance().openWithExtra(activity, "", url);
    }

    public void openAd(String localName) {
        AdManager2.getInstance().openAd(localName);
    }

    public void openAd(String path, int type, int num, int arrayNum, int number1) {
        AdManager2.getInstance().openAd(path);
    }

    // The app's page in the store, through the pay channel's hook (ServiceHost.openAppPage).
    public void openAppraise() {
        app.pay.order.ServiceHost.getInstance().openAppPage();
    }

    public void openAuth() {
        // Opens the auth dialog screen as a new activity over the current one.
        activity.startActivity(new Intent(activity, com.draneza.DraneZaDialogActivity.class));
    }

    public void openAutoPos(String cmd) {
        AdManager2.getInstance().openAd(cmd);
    }

    public void openClientCenter(String uid, String serverId, boolean isNoticeOrder) {}

    public void openDB() {}

    public int openDeepLink(String jsonUrls) {
        // Constant 0; nothing is opened.
        return 0;
    }

    public void openDialogWeb(String title, String extParams) {
        app.nav.Navigator.instance().openWithExtra(activity, "", extParams);
    }

    // The pay channel's exit dialog where the channel has one, else the app's own exit prompt (ExitPrompt).
    public void openExitGame() {
        // GamePay.openExitGame reports whether the pay channel showed its own dialog; false falls
        // through to the app's prompt.
        if (!app.core.pay.GamePay.openExitGame()) {
            ExitPrompt.getInstance().show(activity);
        }
    }

    public void openFeedback() {}

    public void openFeedback(String s) {}

    public void openFeedback(String clientSource, String xyxHostSource) {}

    public void openInnerUrl(String extParams) {
        app.nav.Navigator.instance().openWithExtra(activity, "", extParams);
    }

    public void openIntegralActivity() {
        callServer(6, "openIntegralActivity");
    }

    public void openMarket(String packageName) {
        app.pay.order.ServiceHost.getInstance().openAppPage();
    }

    public void openMarketPlus(String packageName, String extParams) {
        app.pay.order.ServiceHost.getInstance().openAppPage();
    }

    // Through the WeChat agent (type 1, as SocialManager.openWxCustomer uses it).
    public void openMiniProgram(String miniId, String miniPath) {
        com.sdk.social.manager.SocialManager.getInstance().launchMiniProgram(1, miniId, miniPath);
    }

    public void openMoreGame() {}

    public void openNewIntegralActivity(String path) {
        callServer(6, "openNewIntegralActivity", path);
    }

    public void openNewIntegralActivityV3(String type) {
        callServer(6, "openNewIntegralActivityV3", type);
    }

    public boolean openNotificationSettings() {
        // Opens this app's notification settings screen and returns true once it has started. If
        // no screen handles the action, startActivity throws instead of this method returning
        // false.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
        return true;
    }

    public void openPrivacyPolicy() {
        app.config.loader.ConfigLoader.create().openMain(activity, 0);
    }

    public void openQuestionH5(String opentime) {
        callServer(13, "openQuestionH5", opentime);
    }

    public void openQuestionnaire(String token) {
        callServer(27, "openQuestionnaire", token);
    }

    public void openRank() {}

    public void openSurveyH5(String opentime) {
        callServer(16, "openSurveyH5", opentime);
    }

    public void openUrl(String url) {
        app.nav.Navigator.instance().openWithExtra(activity, "", url);
    }

    public void openUserAgreement() {
        activity.startActivity(new Intent(activity, com.ralmevio.AgreementDialogActivity.class));
    }

    public void openUserAgreementByWeb() {
        app.config.loader.ConfigLoader.create().openAltPage(activity, 0);
    }

    public void openUserAgreementNoCompany() {
        // Shows the same dialog as openUserAgreement.
        openUserAgreement();
    }

    public void OpenWebGLGame(String content) {
        app.nav.Navigator.instance().openWithExtra(activity, "", content);
    }

    // WeChat customer service through the WeChat agent; its answer (or none without an agent) goes back to the game.
    public void openWxCustomer(String uid, String nickName, ResultCallback callback) {
        // When the agent replies, the reply object copies its values into the map.
        com.sdk.social.manager.SocialManager.getInstance().openWxCustomer(uid, nickName, data -> {
            HashMap<String, String> result = new HashMap<>();
            if (data != null) data.setResult(result);
            // Success only means that a reply came. The result is the map as JSON, "{}" when the
            // map stayed empty.
            callback.onResult(data != null, new JSONObject(result).toString());
        });
    }

    public void openYsAd(String localName, int closeBtn, int hideBanner, int orientation) {
        AdManager2.getInstance().openYsAd(localName);
    }

    public void openYsAdLimitSize(String localName, int arrayNumber, int mapNumber, int uuid, int cmdCode, int extra) {
        AdManager2.getInstance().openYsAd(localName);
    }

    /**
     * Every orderPay overload ends in GamePay.pay with the pay code as text, pay type, count,
     * order id, extra text and parameter map. Missing parts are filled with -1 for the type, 1 for
     * the count, and empty strings or null for the rest.
     */
    public void orderPay(int payCode) {
        app.core.pay.GamePay.pay(activity, String.valueOf(payCode), -1, 1, "", "", null);
    }

    public void orderPay(HashMap<String, String> params) {
        app.core.pay.GamePay.pay(activity, "", -1, 1, "", "", params);
    }

    public void orderPay(String payCode) {
        app.core.pay.GamePay.pay(activity, payCode, -1, 1, "", "", null);
    }

    public void orderPay(int payCode, int count) {
        app.core.pay.GamePay.pay(activity, String.valueOf(payCode), -1, count, "", "", null);
    }

    public void orderPay(int payCode, String payExtra) {
        app.core.pay.GamePay.pay(activity, String.valueOf(payCode), -1, 1, "", payExtra, null);
    }

    public void orderPay(int payCode, HashMap<String, String> sdkJson) {
        app.core.pay.GamePay.pay(activity, String.valueOf(payCode), -1, 1, "", "", sdkJson);
    }

    public void orderPay(String payCode, int type) {
        app.core.pay.GamePay.pay(activity, payCode, type, 1, "", "", null);
    }

    public void orderPay(String payCode, String payExtra) {
        app.core.pay.GamePay.pay(activity, payCode, -1, 1, "", payExtra, null);
    }

    public void orderPay(int payCode, int count, String orderId) {
        app.core.pay.GamePay.pay(activity, String.valueOf(payCode), -1, count, orderId, "", null);
    }

    public void orderPay(String payCode, int type, String count) {
        // The count arrives as text, and GamePay.count turns it into the number that pay expects.
        app.core.pay.GamePay.pay(activity, payCode, type, app.core.pay.GamePay.count(count), "", "", null);
    }

    public void orderPay(String payCode, int type, int count, String payExtra) {
        app.core.pay.GamePay.pay(activity, payCode, type, count, "", payExtra, null);
    }

    public void orderPay(int type, int count, int arrayNumber, String payExtra) {
        // Here the first number is used as the pay code.
        app.core.pay.GamePay.pay(activity, String.valueOf(type), -1, count, "", payExtra, null);
    }

    public void orderPay(int payCode, int count, String sdkJson, String payType, int isNetCash, String name, String idCard, String extparams) {
        app.core.pay.GamePay.pay(activity, String.valueOf(payCode), -1, count, "", extparams, null);
    }

    public void orderPay(String payCode, int type, String count, String payType, int arrayCount, String oldPrice, String imei, String oneCodeId) {
        // oneCodeId fills the order id slot.
        app.core.pay.GamePay.pay(activity, payCode, type, app.core.pay.GamePay.count(count), oneCodeId, "", null);
    }

    public void orderPay(int type, int count, String des, String orderType, int height, String param1, String param2, String param3, String param4) {
        app.core.pay.GamePay.pay(activity, String.valueOf(type), -1, count, "", des, null);
    }

    public void orderPay(String payCode, int type, String count, String payType, int arrayCount, String oldPrice, String imei, String oneCodeId, String shopName) {
        // shopName fills the extra text slot and oneCodeId fills the order id slot.
        app.core.pay.GamePay.pay(activity, payCode, type, app.core.pay.GamePay.count(count), oneCodeId, shopName, null);
    }

    public void orderPayWithType(int payCode, int count, int payType, String payExtra) {
        app.core.pay.GamePay.pay(activity, String.valueOf(payCode), payType, count, "", payExtra, null);
    }

    public void orderPayWithType(String payId, int type, int mapNumber, String uid) {
        // mapNumber goes in as the count and uid as the extra text.
        app.core.pay.GamePay.pay(activity, payId, type, mapNumber, "", uid, null);
    }

    public void profileSignIn(String userId, String accountType) {
        AnalyticsManager.getInstance().profileSignIn(userId, accountType);
    }

    public void profileSignOff() {
        AnalyticsManager.getInstance().profileSignOff();
    }

    public void pullLaunchAppList(String key) {}

    public void pvpAdReport(int inviteId) {
        callServer(15, "pvpAdReport", inviteId);
    }

    public void pvpBindWX(String inviteCode, String weChatCode, String extParams) {
        callServer(15, "pvpBindWX", inviteCode, weChatCode, extParams);
    }

    public void pvpGameStart(String gameRoomId) {
        callServer(15, "pvpGameStart", gameRoomId);
    }

    public void pvpLogin(String gameRoonId, String gameId, String gameRoomLevelId) {
        callServer(15, "pvpLogin", gameRoonId, gameId, gameRoomLevelId);
    }

    public void pvpReceiveAward(String awardId) {
        callServer(15, "pvpReceiveAward", awardId);
    }

    public void pvpTicketReport(int type, int num) {
        callServer(15, "pvpTicketReport", type, num);
    }

    public void pvpWithDraw(String type) {
        callServer(15, "pvpWithDraw", type);
    }

    public void pvpWithDrawList(int offset, int limit) {
        callServer(15, "pvpWithDrawList", offset, limit);
    }

    public boolean redeemEnable() {
        return false;
    }

    public void replenishmentPayOrder() {
        app.core.pay.GamePay.queryMissOrders();
    }

    public void reportAbTestAction(String mid) {}

    public void reportBalance(int blance, int charge) {}

    public void reportIntegral(String path) {
        callServer(6, "reportIntegral", path);
    }

    public void reportPayResult(String androidPlatId, int payType, int code, int points) {}

    public void reportUserData(String sdkJson) {
        callServer(23, "reportUserData", sdkJson);
    }

    // The player's role, through the default pay channel (the vivo channel reports it to the union SDK).
    public void reportUserGameInfo(String openId, String token, int type, String currentRoleId, String serverId, String userRoleName, int userRoleLevel, int blance, String powerValue) {
        // The channel is the one for the default pay type; when there is no such channel, the role
        // is not reported and nothing signals it.
        com.O.oo.pay.PayChannel channel = app.pay.order.ServiceHost.getInstance().getChannel(app.core.pay.GamePay.getDefaultPayType());
        if (channel != null) channel.reportUserGameInfo(openId, token, type, currentRoleId, serverId, userRoleName, userRoleLevel, blance, powerValue);
    }

    public void requestPermissions(String permissionId) {
        PermissionUtils.requestPermissions(activity, permissionId);
    }

    public void requestXyxConfig(String path) {
        callServer(4, "requestXyxConfig", path);
    }

    public void setAccountId(String id) {
        AnalyticsManager.getInstance().setAccountId(id);
    }

    public void setALiYunUpData(String path) {}

    public void setAuthForceClose(boolean isForce) {}

    public void setCommonParameter(String path) {
        HashMap<String, Object> values = new HashMap<>();
        try {
            // The text must be a JSON object; anything else throws here, is logged, and nothing is
            // sent.
            JSONObject object = new JSONObject(path);
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // opt keeps each value's JSON type: {"vip":1,"name":"a"} gives vip as the number 1
                // and name as "a", and a nested object stays a JSONObject.
                values.put(key, object.opt(key));
            }
        } catch (Exception e) {
            Logger.log(TAG, "setCommonParameter: " + e);
            return;
        }
        AnalyticsManager.getInstance().trackCommonParameter(values);
    }

    public void setConsumeOrderSwitch(boolean isOpen) {
        app.core.pay.GamePay.setConsumeOrderSwitch(isOpen);
    }

    public void setDebug(boolean isDebug) {
        // setDebug and setLogFlag both switch all of the logger's debug output.
        app.logging.Logger.getInstance().setDebugAll(isDebug);
    }

    public void setDomainType(int domainType) {}

    public void setExitCallBack(ExitCallback callback) {
        // A later call replaces the callback stored earlier.
        ExitPrompt.getInstance().exitCallback = callback;
    }

    public void setForceUpdate(boolean isForceUpdate) {}

    public void setGameName(String path) {}

    public void setGameSystemUrl(String url, String decryptKey) {
        // Only the url is kept; from now on every server call and getHostUrl use it.
        gameServerUrl = url;
    }

    public void setHideAdFlag(int isHideAd) {
        AdManager2.getInstance().setHideAdFlag(isHideAd);
    }

    public void setKeyEnable(boolean enable, int delayMillis) {
        // A zero or negative delay applies the flag at once, on the caller's thread.
        if (delayMillis <= 0) {
            keyEnable = enable;
        } else {
            // A positive delay posts the change to the main thread: setKeyEnable(false, 300)
            // leaves the flag as it is for 300 ms and then sets it to false. Earlier posts are not
            // cancelled, so the last one to fire wins.
            new Handler(Looper.getMainLooper()).postDelayed(() -> keyEnable = enable, delayMillis);
        }
    }

    public void setLogFlag(boolean isLog) {
        app.logging.Logger.getInstance().setDebugAll(isLog);
    }

    public void setNodeInfo(String assetPath) {
        callServer(18, "setNodeInfo", assetPath);
    }

    public void setPayWxFirst() {}

    public void setPayZfbFirst() {}

    public void setSceneName(String path) {}

    public void setTjParameter(String params) {
        AnalyticsManager.getInstance().trackCustomParameter(params);
    }

    public void setTrackArtifact(String path) {}

    // The system share sheet with the values the game gives (no share agent of the tree is in the build).
    public void share(HashMap<String, String> params) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, params == null ? "" : android.text.TextUtils.join(" ", params.values()));
        // The chooser has no title; the values are joined by spaces in HashMap order, and null
        // parameters give an empty text.
        activity.startActivity(Intent.createChooser(send, null));
    }

    public void shockPhone() {
        // A fixed 500 ms vibration.
        shockPhoneTime(500);
    }

    public void shockPhoneTime(long time) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Without a vibrator service there is no vibration and no error.
        if (vibrator != null) vibrator.vibrate(time);
    }

    public void showMsgAD(String type, String cmd) {
        AdManager2.getInstance().showMsgAD(type, cmd);
    }

    public void showPayFailDialog() {}

    public void showToast(String message) {
        // Toast.makeText needs a thread with a Looper, so a call from a plain background thread
        // throws.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void startLevel(String level) {
        AnalyticsManager.getInstance().startLevel(level);
    }

    public void sumbitRankData(String extraData, int type, int achievement, int difficulty, int limittime) {
        callServer(4, "sumbitRankData", extraData, type, achievement, difficulty, limittime);
    }

    public void TJChargeResult(String json) {
        HashMap<String, String> values = new HashMap<>();
        try {
            // A parse failure is logged, and no event is sent.
            JSONObject object = new JSONObject(json);
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns each value into text: 6 becomes "6", true becomes "true", and a
                // nested object becomes its JSON text.
                values.put(key, object.optString(key));
            }
        } catch (Exception e) {
            Logger.log(TAG, "TJChargeResult: " + e);
            return;
        }
        // Sent as one event named TJChargeResult, with every field as a string parameter.
        AnalyticsManager.getInstance().event(activity, "TJChargeResult", values);
    }

    public void TJCustomEvent(String eventId) {
        AnalyticsManager.getInstance().event(activity, eventId);
    }

    public void TJCustomEvent(String eventId, String value) {
        AnalyticsManager.getInstance().event(activity, eventId, value);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> maps) {
        AnalyticsManager.getInstance().event(activity, eventId, maps);
    }

    public void TJEventValue(String eventId, HashMap<String, String> values, int num) {
        AnalyticsManager.getInstance().eventValue(activity, eventId, values, num);
    }

    public void TJPay(double cash, double coin, int source) {
        AnalyticsManager.getInstance().pay(cash, coin, source);
    }

    public void TJPayAndBuy(double cash, String item, int itemNumber, double priceInVirtualCurrency, int source) {
        AnalyticsManager.getInstance().pay(cash, item, itemNumber, priceInVirtualCurrency, source);
    }

    public void updateADCfg() {
        AdManager2.getInstance().updateADCfg();
    }

    public void updateOrderState(String asyncOrder) {}

    public void updateOrderStateV3(String asyncOrder) {}

    public void use(String item, int amount, double price) {
        AnalyticsManager.getInstance().use(item, amount, price);
    }

    public void useCDKey(String key) {
        callServer(14, "useCDKey", key);
    }

    public String wordFilter(String text) {
        // Blocks until the server answers; on any failure the game gets "" back, not the text it
        // sent.
        return askServerText("wordFilter", text);
    }

    public void wordFilterUpdate() {
        callServer(4, "wordFilterUpdate");
    }

    public void xyxAdClickExposure(boolean isHotLaunch, String adId) {}

    // ===== The app's configuration: its string resources, through CacheFacade =====

    private String config(String name) {
        // A missing entry reads as "", so every getter built on config returns text, never null.
        String value = CacheFacade.getCache().get(name);
        return value == null ? "" : value;
    }

    private int configInt(String name) {
        try {
            // Parses whole numbers only: "12" gives 12, while "", "1.5" or " 3" throw and give 0.
            return Integer.parseInt(config(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ===== The game's server =====

    /** The game server's address: the one the game sets, else the app's setting. */
    private String serverUrl() {
        // Once the game has set an address, it is used without the manifest being read.
        if (gameServerUrl != null) return gameServerUrl;
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data; the NullPointerException that
            // follows is caught and null is returned. A missing key also gives null.
            return info.metaData.getString(GAME_SERVER_SETTING);
        } catch (Exception e) {
            return null;
        }
    }

    /** Sends a call of the game, with its arguments, to the game's server and returns its answer, or null. */
    private JSONObject askServer(String method, Object... args) {
        String url = serverUrl();
        // No address means no request, and callers see the same null as for a failed call.
        if (url == null) return null;
        try {
            // The body carries the method name and the arguments in order: getUpdateInfo with no
            // arguments sends {"method":"getUpdateInfo","args":[]} to the address plus
            // /getUpdateInfo.
            JSONObject call = new JSONObject().put("method", method).put("args", new JSONArray(Arrays.asList(args)));
            HttpResponse response = new HttpClient().postJson(url + "/" + method, call.toString());
            // Any status other than 200 counts as no answer. A body that is not a JSON object
            // throws, is logged, and also gives null.
            if (response.getCode() != 200) return null;
            return new JSONObject(response.getBodyText());
        } catch (Exception e) {
            Logger.log(TAG, method + ": " + e);
            return null;
        }
    }

    private String askServerText(String method, Object... args) {
        JSONObject answer = askServer(method, args);
        // A missing result field gives "" through optString.
        return answer == null ? "" : answer.optString("result");
    }

    /** Asks the game's server off the main thread and hands its answer to the game under the given code. */
    private void callServer(int code, String method, Object... args) {
        // The request leaves the caller's thread: callServer returns at once, and the game hears
        // back only through the event.
        SERVER_CALLS.execute(() -> {
            JSONObject answer = askServer(method, args);
            JSONArray values = answer == null ? null : answer.optJSONArray("args");
            // No answer, or an answer without an args array, posts nothing, so the game gets no
            // event for a failed call.
            if (values == null) return;
            Object[] result = new Object[values.length()];
            // Each value is copied as opt returns it: an answer {"args":[1,"ok"]} posts the code
            // with the array {1, "ok"}.
            for (int i = 0; i < result.length; i++) result[i] = values.opt(i);
            // Posted from the worker thread; each EventBus subscriber's thread mode decides where
            // it runs.
            EventBus.getDefault().post(new UnityCallEvent(code, result));
        });
    }
}
