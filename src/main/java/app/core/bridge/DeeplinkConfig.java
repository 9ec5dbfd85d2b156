package app.core.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.HashMap;

import app.assets.config.PayOrder;
import app.assets.config.PermissionUtils;

/**
 * The game's facade: GameActivity forwards the Unity calls here.
 */
public class DeeplinkConfig implements LifecycleObserver {

    public interface ResultCallback {
        void onResult(boolean success, String result);
    }

    public interface ExitCallback {
        void exit();
    }

    private static final DeeplinkConfig INSTANCE = new DeeplinkConfig();

    public Activity activity;
    private boolean keyEnable = true;

    public static DeeplinkConfig getInstance() {
        return INSTANCE;
    }

    public void applicationExit() {}

    public int authState() {
        return 0;
    }

    public void bonus(double coin, int source) {}

    public void bonus(String s, int i, double v, int i1) {}

    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {}

    public void cashMoney(int adType, String coinIds, String adId, float cost, int isVideo) {}

    public boolean CDKeyIsSupport() {
        return false;
    }

    public void certification(String arg0, String certNo) {}

    public boolean checkHasCutout() {
        try {
            return PayOrder.isImmersive(activity);
        } catch (Exception e) {
            return false;
        }
    }

    public void checkOrderId(String orderId) {}

    public void closeAccount() {}

    public void closeAd(String localName) {}

    public void closeAutoPos(String ids) {}

    public void closeMSGAD(String cmd) {}

    public String consumePayOrder(String receiptId) {
        return "";
    }

    public void d(String tag, String msg) {}

    public void downloadApp(String url) {}

    public void exposure(String adId, String adType) {}

    public void failLevel(String level, String failReason) {}

    public void finishLevel(String level, String score) {}

    public void gameHolidays() {}

    public void gameSystemBind(String openUid, String uid, String openType, String openInfo, String cname, int cid) {}

    public void gameSystemLogin(int arg0, String uid, String userName, String gameId, String channel, int sex, int age, int isrealbuser, int agreeProtocol, HashMap<String, String> extparams, String openUid, String openType, String openInfo) {}

    public void gameSystemLogin(int arg0, String uid, String name, String collecParam, String loginType, int bindWhenLogin, int isActivation, int isBindphone, int protocolSeq, String extparams, String userToken, String field, String decryptKey) {}

    public void gameSystemReport(int arg0, String openUid, int uid, int cname, int cid, HashMap<String, String> extparams, String apkver, String devid) {}

    public void gameSystemReport(int arg0, String p_cname, int flag, int status, int channel, String game_color, String transfer, String logData) {}

    public void getAccountInfo() {}

    public void getAccountLevel() {}

    public String getAdPositionParam(String type, String adId) {
        return "";
    }

    public String getAndroidId() {
        return PayOrder.getSecureSetting(activity);
    }

    public String getAppid() {
        return "";
    }

    public String getAppKey() {
        return "";
    }

    public String getAppName() {
        return String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
    }

    public String getAssetsFileData(String path) {
        return "";
    }

    public boolean getAuditSwitch() {
        return false;
    }

    public String getAutoNodeInfo() {
        return "";
    }

    public int getBannerHeight(String type) {
        return 0;
    }

    public void getBlackConfig(String path) {}

    public int getButtonType(int key) {
        return 0;
    }

    public String getBuyChannel() {
        return "";
    }

    public String getBuyUserId() {
        return "";
    }

    public void getCashConfig() {}

    public String getChannel() {
        return "";
    }

    public int getChargeStatus() {
        return 0;
    }

    public void getChatList() {}

    public String getCity() {
        return "";
    }

    public String getCLsn() {
        return "";
    }

    public String getConfigValue(String keyName) {
        return "";
    }

    public String getConfigVigameValue(String key) {
        return "";
    }

    public boolean getConsumeOrderSwitch() {
        return false;
    }

    public int getCurBatteryLev() {
        BatteryManager manager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        return manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public String getCustomSwitch(String key) {
        return "";
    }

    public String getDefaultFeeInfo() {
        return "";
    }

    public String getDefaultFeeItem(int feeType) {
        return "";
    }

    public String getDefaultFeeItem(String key) {
        return "";
    }

    public int getDefaultPayType() {
        return 0;
    }

    public void getDhmInfo(String umid_) {}

    public String getDnid() {
        return "";
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public String getFeeInfoByType(int feeType) {
        return "";
    }

    public String getFeeItemByTypeAndId(int feeType, int itemId) {
        return "";
    }

    public String getFeeItemByTypeAndId(int type, String id) {
        return "";
    }

    public void getGameNoticeConfig() {}

    public int getGiftCtrlFlagUse(int giftId) {
        return 0;
    }

    public void getHbGroupMsg(int groupId, String moreId) {}

    public int getHideAdFlag() {
        return 0;
    }

    public String getHostUrl(String keyName, String defaultHostUrl) {
        return "";
    }

    public String getImei() {
        return PayOrder.getDeviceId(activity);
    }

    public String getImsi() {
        return PayOrder.getImsi(activity);
    }

    public void getIntegralData() {}

    public void getInviteDevoteList(int offset, int limit) {}

    public void getInviteDrawList(int offset, int limit) {}

    public void getInviteInfo() {}

    public String getIp() {
        InetAddress address = PayOrder.getLocalIpAddress();
        return address == null ? "" : address.getHostAddress();
    }

    public int getIsHarmonyOs() {
        return 0;
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public String getLaunchOption() {
        return "";
    }

    public void getLoginNoticeConfig() {}

    public void getLostOrderData() {}

    public void getLostOrderDataV3() {}

    public String getLsn() {
        return "";
    }

    public void getMailConfig(String path) {}

    public int getMarketType() {
        return 0;
    }

    public int getMusicVolume() {
        AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        return manager == null ? 0 : manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public String getNativeData(String keyName) {
        return "";
    }

    public int getNetState() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return 0;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public String getOaid() {
        return "";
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
        return "";
    }

    public void getProdouctData() {}

    public void getProdouctDataV3() {}

    public int getQuestionResState() {
        return 0;
    }

    public void getQuestionWinConfig() {}

    public String getRedPacketSwitch() {
        return "";
    }

    public void getReportUserData() {}

    public String getScreenSafeRect() {
        try {
            Rect rect = PayOrder.getSafeArea(activity);
            return rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
        } catch (Exception e) {
            return "";
        }
    }

    public String getSignature() {
        try {
            Signature[] signatures = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) return "";
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getSubChannel() {
        return "";
    }

    public int getSurveyResState() {
        return 0;
    }

    public void getSurveyVerForNet() {}

    public void getSurveyWinConfig() {}

    public String getTasksActvitys() {
        return "";
    }

    public String getUnshippedOrderList() {
        return "";
    }

    public void getUnshippedOrderListInThread() {}

    public String getUpdateInfo() {
        return "";
    }

    public void getUserInfo(int type, ResultCallback callback) {}

    public void getUserSysInfo(String params) {}

    public String getUuid() {
        return "";
    }

    public void getVerForNet() {}

    public String getVerName() {
        try {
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
        return "";
    }

    public String getXyxConfigString() {
        return "";
    }

    public boolean grantedPermission(String permissionId) {
        return PermissionUtils.hasPermission(activity, permissionId);
    }

    public void hideUpdateWin() {}

    public boolean identityCardVerification(String certNo) {
        return false;
    }

    public void initContext(Activity activity) {
        this.activity = activity;
    }

    public void initGameConfig(int phoneType) {}

    public void inviteADReport(int inviteId) {}

    public void inviteBindWX(String code, String gameId, String deviceId, String extParams) {}

    public void inviteGetRankInfo() {}

    public void inviteLogin() {}

    public void invitePassReport(int inviteId) {}

    public void inviteShare() {}

    public void inviteVisit() {}

    public void inviteWithDraw(int type, float fee) {}

    public boolean isAdBeOpenInLevel(String key, int level) {
        return false;
    }

    public boolean isAdReady(String key) {
        return false;
    }

    public boolean isAdTypeExist(String type) {
        return false;
    }

    public boolean isBillingPointExist(String s) {
        return false;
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
        return false;
    }

    public boolean isSupportExit() {
        return false;
    }

    public boolean isSupportSocialAgent(int sourceIndex) {
        return false;
    }

    public void kafkaReport(int controlEvent, String itemId) {}

    public void login(int type, ResultCallback callback) {}

    public void loginAndGetUserInfo(int type, ResultCallback callback) {}

    public String nativeGetConfigString() {
        return "";
    }

    public void netCashAwardCoins(int coins) {}

    public void netCashBindAL(String al) {}

    public void netCashBindWX(String appId, String checkDeviceCode, String extParams, String userOpenIdFromWeChat) {}

    public void netCashCustomWithDraw(String account, float fee) {}

    public void netCashEnterWallet() {}

    public void netCashGetCoins() {}

    public void netCashGetNewWithDraw(String param1, String param2, float fee) {}

    public void netCashGetPiggly() {}

    public void netCashGetPigglyInfo() {}

    public void netCashGetRecordRequire(String taskId) {}

    public void netCashGetRequireWithDraw(String feeInfo, String feeInfoType, int fee) {}

    public void netCashGetRequireWithDraw(String sdkJson, String sign, float num) {}

    public void netCashGetUserInfo(String appId, String deviceCode) {}

    public void netCashGetWithDrawConfig() {}

    public void netCashLimitWithdraw(String arg0, int type, float fee) {}

    public void netCashLogin() {}

    public void netCashQuickAward(int coin, String async, int type) {}

    public void netCashWithdraw(String arg0, int type, float fee) {}

    public void netCashWithDrawCoins(String param1, int param2, float fee) {}

    public void netCashWXLogin(String appId, String deviceCode, String extParams, String userOpenIdFromWeChat) {}

    public void notifyNotification(int id, String title, long hour, int minute, HashMap<String, String> params) {}

    public void ohayooGetAbConfig(String path) {}

    public void ohayooSetInitCallback(String tag, String version, String logFlag, String extra, String extraMsg) {}

    public void onPageEnd(String type) {}

    public void onPageStart(String type) {}

    public void openActivityNotice() {}

    public void openActivityPage() {}

    public void openActivityWeb(String url, String extParams) {}

    public void openAd(String localName) {}

    public void openAd(String path, int type, int num, int arg3, int arg4) {}

    public void openAppraise() {}

    public void openAuth() {}

    public void openAutoPos(String cmd) {}

    public void openClientCenter(String uid, String serverId, boolean isNoticeOrder) {}

    public void openDB() {}

    public int openDeepLink(String jsonUrls) {
        return 0;
    }

    public void openDialogWeb(String title, String extParams) {}

    public void openExitGame() {}

    public void openFeedback() {}

    public void openFeedback(String s) {}

    public void openFeedback(String clientSource, String xyxHostSource) {}

    public void openInnerUrl(String extParams) {}

    public void openIntegralActivity() {}

    public void openMarket(String packageName) {}

    public void openMarketPlus(String packageName, String extParams) {}

    public void openMiniProgram(String miniId, String miniPath) {}

    public void openMoreGame() {}

    public void openNewIntegralActivity(String path) {}

    public void openNewIntegralActivityV3(String type) {}

    public boolean openNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
        return true;
    }

    public void openPrivacyPolicy() {}

    public void openQuestionH5(String opentime) {}

    public void openQuestionnaire(String token) {}

    public void openRank() {}

    public void openSurveyH5(String opentime) {}

    public void openUrl(String url) {}

    public void openUserAgreement() {}

    public void openUserAgreementByWeb() {}

    public void openUserAgreementNoCompany() {}

    public void OpenWebGLGame(String content) {}

    public void openWxCustomer(String uid, String nickName, ResultCallback callback) {}

    public void openYsAd(String localName, int closeBtn, int hideBanner, int orientation) {}

    public void openYsAdLimitSize(String localName, int arg1, int mapNumber, int uuid, int cmdCode, int extra) {}

    public void orderPay(int payCode) {}

    public void orderPay(HashMap<String, String> params) {}

    public void orderPay(String payCode) {}

    public void orderPay(int payCode, int count) {}

    public void orderPay(int payCode, String payExtra) {}

    public void orderPay(int payCode, HashMap<String, String> sdkJson) {}

    public void orderPay(String payCode, int type) {}

    public void orderPay(String payCode, String payExtra) {}

    public void orderPay(int payCode, int count, String orderId) {}

    public void orderPay(String payCode, int type, String count) {}

    public void orderPay(String payCode, int type, int count, String payExtra) {}

    public void orderPay(int type, int count, int arg2, String str2) {}

    public void orderPay(int payCode, int count, String sdkJson, String payType, int isNetCash, String name, String idCard, String extparams) {}

    public void orderPay(String payCode, int type, String count, String payType, int arrayCount, String oldPrice, String imei, String oneCodeId) {}

    public void orderPay(int type, int count, String des, String orderType, int height, String param1, String param2, String param3, String param4) {}

    public void orderPay(String payCode, int type, String count, String payType, int arrayCount, String oldPrice, String imei, String oneCodeId, String shopName) {}

    public void orderPayWithType(int payCode, int count, int payType, String payExtra) {}

    public void orderPayWithType(String str, int type, int mapNumber, String uid) {}

    public void profileSignIn(String userId, String accountType) {}

    public void profileSignOff() {}

    public void pullLaunchAppList(String key) {}

    public void pvpAdReport(int inviteId) {}

    public void pvpBindWX(String inviteCode, String weChatCode, String extParams) {}

    public void pvpGameStart(String gameRoomId) {}

    public void pvpLogin(String gameRoonId, String gameId, String gameRoomLevelId) {}

    public void pvpReceiveAward(String awardId) {}

    public void pvpTicketReport(int type, int num) {}

    public void pvpWithDraw(String type) {}

    public void pvpWithDrawList(int offset, int limit) {}

    public boolean redeemEnable() {
        return false;
    }

    public void replenishmentPayOrder() {}

    public void reportAbTestAction(String mid) {}

    public void reportBalance(int blance, int charge) {}

    public void reportIntegral(String path) {}

    public void reportPayResult(String androidPlatId, int arg1, int code, int points) {}

    public void reportUserData(String sdkJson) {}

    public void reportUserGameInfo(String openId, String token, int type, String currentRoleId, String serverId, String userRoleName, int userRoleLevel, int blance, String powerValue) {}

    public void requestPermissions(String permissionId) {
        PermissionUtils.requestPermissions(activity, permissionId);
    }

    public void requestXyxConfig(String path) {}

    public void setAccountId(String id) {}

    public void setALiYunUpData(String path) {}

    public void setAuthForceClose(boolean isForce) {}

    public void setCommonParameter(String path) {}

    public void setConsumeOrderSwitch(boolean isOpen) {}

    public void setDebug(boolean isDebug) {}

    public void setDomainType(int domainType) {}

    public void setExitCallBack(ExitCallback callback) {}

    public void setForceUpdate(boolean isForceUpdate) {}

    public void setGameName(String path) {}

    public void setGameSystemUrl(String url, String arg1) {}

    public void setHideAdFlag(int isHideAd) {}

    public void setKeyEnable(boolean enable, int delayMillis) {
        if (delayMillis <= 0) {
            keyEnable = enable;
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(() -> keyEnable = enable, delayMillis);
        }
    }

    public void setLogFlag(boolean isLog) {}

    public void setNodeInfo(String assetPath) {}

    public void setPayWxFirst() {}

    public void setPayZfbFirst() {}

    public void setSceneName(String path) {}

    public void setTjParameter(String params) {}

    public void setTrackArtifact(String path) {}

    public void share(HashMap<String, String> params) {}

    public void shockPhone() {
        shockPhoneTime(500);
    }

    public void shockPhoneTime(long time) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(time);
    }

    public void showMsgAD(String type, String cmd) {}

    public void showPayFailDialog() {}

    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void startLevel(String level) {}

    public void sumbitRankData(String extraData, int type, int achievement, int difficulty, int limittime) {}

    public void TJChargeResult(String json) {}

    public void TJCustomEvent(String eventId) {}

    public void TJCustomEvent(String s, String s1) {}

    public void TJCustomEvent(String s, HashMap<String, String> maps) {}

    public void TJEventValue(String eventId, HashMap<String, String> values, int num) {}

    public void TJPay(double cash, double coin, int source) {}

    public void TJPayAndBuy(double cash, String item, int itemNumber, double priceInVirtualCurrency, int source) {}

    public void updateADCfg() {}

    public void updateOrderState(String asyncOrder) {}

    public void updateOrderStateV3(String asyncOrder) {}

    public void use(String item, int amount, double price) {}

    public void useCDKey(String key) {}

    public String wordFilter(String str) {
        return "";
    }

    public void wordFilterUpdate() {}

    public void xyxAdClickExposure(boolean isHotLaunch, String adId) {}
}
