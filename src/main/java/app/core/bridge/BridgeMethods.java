/*
 * Declares every call a bridge object must answer: lifecycle callbacks taking a LifecycleOwner,
 * no-argument getters returning strings, ints, longs and booleans, and setters, loaders, senders
 * and reporters taking strings, numbers, string maps and BridgeTypes values. It has no fields and
 * no default methods, so each concrete implementation supplies all of them, and the order of calls
 * is left to its callers. Map parameters are typed HashMap, and two getters declare reflection
 * exceptions that callers have to handle.
 */
package app.core.bridge;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.ads.base.AdRequestParams;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface BridgeMethods {
    String getAppName();

    String getOaid();

    String getSignature();

    /**
     * These six lifecycle methods have the same shape as the androidx DefaultLifecycleObserver
     * callbacks. The interface does not extend that observer, so an implementation receives
     * lifecycle events only if it also implements it and is registered.
     */
    void onCreate(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void requestPermissions(String permission);

    void clearCache();

    void resetState();

    void setUserId(String userId);

    String getUserId();

    int getInt(String key);

    void put(String key, String value);

    String getToken();

    void refreshAds();

    int getRetryCount();

    boolean isReady();

    void disconnect();

    void reportEvent(String dir, String tag, String payload, String action);

    void resetCounters();

    void setProgress(String key, int progress, float value);

    /**
     * The twelve arguments mix strings and ints, and only position tells them apart, so swapping
     * two ints such as w and h still compiles.
     */
    void showBanner(String pid, int w, String title, int id, String pkg, int h, String device,
            String md5, int bottom, String band, String icon, int anim);

    /**
     * metaData has to be a HashMap; any other Map must be copied into one before the call.
     */
    void loadConfig(int width, String tag, int retry, int count, int bottom,
            HashMap<String, String> metaData, String host, String sign);

    void removeItem(String key);

    String getSessionKey();

    String getRegion();

    void clearSession();

    String getChannel();

    /**
     * Declares checked reflection exceptions, so every caller must catch or rethrow
     * IllegalAccessException and InvocationTargetException.
     */
    String getDeviceProperty() throws IllegalAccessException, InvocationTargetException;

    void removeListener(String key);

    void updateRatio(String key, String name, float ratio);

    void setTheme(String theme);

    void resetBadge();

    /**
     * Same HashMap rule as loadConfig, with an int flags value last.
     */
    void sendParams(String key, HashMap<String, String> params, int flags);

    void cancelAll();

    String getLocale();

    void applyPatch(String key, String version);

    void syncData();

    boolean isEnabled();

    void setLanguage(String language);

    void removeAccount(String accountId);

    String getBrand();

    String getModel();

    String getNetworkType();

    void trackEvent(String event, String category, String label, String value);

    void unbindDevice(String deviceId);

    void setLevel(int level);

    String getVersionName();

    void reportDetail(String event, String category, String label, String value, String extra);

    void setOrientation(int orientation);

    void hideKeyboard();

    void showImage(String url, int x, int y, int width, int height);

    void showKeyboard();

    boolean hasPermission(String permission);

    void checkUpdate(String url);

    boolean isInstalled(String packageName);

    int getBatteryLevel();

    String getRecordPath();

    void startRecording();

    void stopRecording();

    void moveCursor(int pos, int row, String remark);

    void clearAccount(String type);

    void pauseRecording();

    void reloadData();

    void play();

    String getDescription();

    void showDialog(String title, int style, String message, String positive, int icon, String negative,
            String neutral, String extra);

    /**
     * Same parameter shape as reportAmount: key, int type, double value.
     */
    void reportValue(String key, int type, double value);

    void open(String target);

    String findRule(String text);

    void setFontSize(int fontSize);

    void rewind();

    void insertText(String text, int start, int end, String mode);

    void reset();

    void begin();

    String resolveHost(String name);

    void setPriority(int priority);

    void setStatus(int status, String text);

    void setBounds(String key, int left, int top, int right, int bottom, int gravity);

    void dismiss(String target);

    void showToast(String message);

    boolean validateParams(AdRequestParams params);

    void loadPage(String url);

    void setMessage(String title, String content, String extra);

    String getKey();

    /**
     * Observer, Holder and Message here are nested types of BridgeTypes.
     */
    void setObserver(BridgeTypes.Observer observer);

    void setHolder(BridgeTypes.Holder holder);

    void loadImage(String url);

    String getEnvironment();

    String joinPath(String basePath, String path);

    String getCurrentPath();

    boolean exists(String key);

    void setExtras(HashMap<String, String> extras);

    void setFlag(String key, String value, boolean enabled);

    void setSource(String source);

    void setSign(String name, String desc);

    void setAttribute(String key, int value, String unit);

    void setTag(String tag);

    /**
     * Unlike preloadAd, this takes an extras HashMap right after timeout and has no trailing data
     * string, so the two argument lists cannot be copied across by position.
     */
    void loadAd(int type, String appId, String slotId, String placement, String channel, int width, int height,
            int count, int timeout, HashMap<String, String> extras, String userId, String sign, String extra);

    /**
     * Both sign and extra come after url; the only ints are type, position and count.
     */
    void showAd(int type, int position, String slotId, String title, int count, String url, String sign,
            String extra);

    void setIndex(int index);

    void setBadge(String badge);

    void setScale(String key, String name, float scale);

    void renameFile(String source, String target);

    /**
     * rows is a raw List of raw Maps and the result is a plain Object, so types are checked by
     * casts at run time, not by the compiler.
     */
    Object query(String key, List<Map> rows);

    String getCode(String key);

    void setVolume(int volume);

    void addCookie(String cookie);

    HashMap<String, String> getExtras();

    void copyFile(String source, String target);

    void setName(String name);

    void addItem(String key);

    void moveFile(String source, String target);

    void removeAll();

    String formatTime(int seconds, int format);

    void setMargin(int horizontal, int vertical);

    void deleteFile(String path);

    void setHost(String host);

    void share(String title, String text, String url, String image, String platform, int type);

    String getAlias();

    int getWidth();

    void setAlias(String alias);

    String getFilter();

    void end();

    void setFilter(String filter);

    void commit();

    void setTextStyle(String text, int color, int size, int style);

    void setSession(String token, String userId);

    String getString(int resId);

    void resume();

    void clearText();

    void flush();

    void sendEvent(int type, HashMap<String, String> params);

    void setPath(String path);

    void recycle();

    void setItem(int index, int type, int state, String text);

    /**
     * amount and price are both double and count and type are both int, so the argument order has
     * to match exactly.
     */
    void pay(double amount, String orderId, int count, double price, int type);

    String getQueueName();

    String getLabel(int index);

    void updateItem(int index, int type, int state, String text);

    boolean isRunning();

    void setDelay(int delay);

    /**
     * Same shape as setPosition: string key, int, float.
     */
    void setRate(String key, int count, float rate);

    void clearAlias();

    void printLog(String message);

    void setLine(String text, int start, int end, String style);

    void layoutAll();

    void setColor(String key, int red, int green, int blue);

    /**
     * Declares the same checked reflection exceptions as getDeviceProperty.
     */
    boolean isDebugMode() throws IllegalAccessException, InvocationTargetException;

    String getHost();

    String getPort();

    void setUrl(String url);

    String readValue(String key);

    boolean isSupported(String key);

    void setSpeed(double speed, int maxRetry);

    void sendRequest(HashMap<String, String> params, String url, int method, String body, int timeout);

    int getAttempts();

    void setPosition(String key, int index, float offset);

    int getRetryDelay();

    void setTitle(String title);

    void openUrl(String url);

    void sync();

    void tick();

    /**
     * postMessage, enqueueMessage and dispatchMessage take the same int and BridgeTypes.Message
     * pair, so the method name alone selects the behavior.
     */
    void postMessage(int what, BridgeTypes.Message message);

    String encode(String text);

    void setEventParams(int code, String text, int flags);

    void flushLog();

    void setSchema(String key, int version, String value);

    int getDelay();

    void setChannel(String channel);

    int getCapacity();

    String getRequestId();

    boolean isValid(String key, int type);

    void setHeader(String name, String value);

    void enqueueMessage(int what, BridgeTypes.Message message);

    void setVersion(String version);

    String getCid();

    void flushCookies();

    void setAccount(String account, String password, String token, String extra);

    void setSize(int width, int height);

    void post(String url, HashMap<String, String> params);

    void setAlpha(int index, float alpha);

    void setRange(int start, int end);

    void drain();

    void setUserInfo(String userId, String name, String avatar, String extra);

    /**
     * The caller supplies the fallback value, unlike readValue and getParam, which take only a
     * key.
     */
    String get(String key, String defaultValue);

    void setData(String key, String data);

    void setMode(String mode);

    void setConfig(String key, String value);

    void scrollTo(int x, int y);

    long getTimestamp();

    void clearFilter();

    void resetFilters();

    boolean hasQueued();

    void clearItems();

    int getIndex();

    void setLocale(String locale);

    void setOffset(int x, int y);

    String getSource();

    void clearExtras();

    void dispatchMessage(int what, BridgeTypes.Message message);

    String getName();

    void rebuild();

    boolean isSent();

    /**
     * Eight arguments with ints at the first, third, fourth and fifth places.
     */
    void showNotification(int id, String title, int icon, int priority, int flags, String content,
            String channel, String extra);

    String getText(int id, String defaultText);

    void setDescription(String description);

    void setVisible(boolean visible);

    void grantPermission(String permission);

    void closeDialog();

    void checkPermission(String permission);

    void schedule(String task, int delay);

    void syncDeviceId(String device, String currentPackage);

    void refresh();

    void setProperty(String key, String value);

    String getSecret();

    String getContentType();

    void select(String id, String title);

    void notifyChanged(String key);

    void refreshInfo(String data);

    boolean isDone();

    String readFile(String path);

    void setRatio(String key, float ratio);

    void stop();

    void start();

    void pause();

    int getCount(String key);

    void setState(boolean enabled, String reason);

    void release();

    void reportAmount(String key, int type, double amount);

    void setRemark(String remark);

    void setDebugEnabled(boolean debug);

    String getDeviceId();

    void setCode(int code);

    void check(int status, String message);

    void finishTask();

    void setMuted(boolean muted);

    void setText(String text);

    void attach(Context context);

    void setBody(String body);

    String getParam(String key);

    void clear();

    void addHeader(String name, String value);

    void removeCookie(String cookie);

    void execute(String command);

    void reportProgress(String key, int step, double progress, int total);

    void showProgress(int id, String title, String message, float progress, int max);

    void requestOk(int id, String result);

    void requestErr(String message);

    void setCookie(String name, String value);

    void setLoading(boolean loading);

    void back();

    boolean isEmpty(int pageNum);

    void prevPage();

    void setAction(String action, String data);

    boolean contains(String key);

    void setStart(String start);

    /**
     * Nine arguments: three ints in front of the strings, then an int flags value between content
     * and from.
     */
    void sendMessage(int type, int id, String title, String content, int flags, String from, String to,
            String time, String extra);

    boolean isConnected();

    void connect();

    int getStatusCode();

    boolean isMatch(String pattern);

    boolean isVisible();

    void request(String url, String body, BridgeTypes.Message message);

    void nextPage();

    void setToggle(boolean enabled, String key);

    int getSize();

    void setFormat(String format);

    void initPage();

    void setPage(int page, int count);

    void setTemplate(String template);

    void refreshAll();

    void setNetwork(String network);

    void setIcon(String icon);

    void setLimit(int limit);

    String getData();

    /**
     * Takes no map; a data string follows extra at the end, unlike loadAd.
     */
    void preloadAd(int type, String appId, String slotId, String placement, String channel, int width,
            int height, int count, int timeout, String userId, String sign, String extra, String data);

    boolean isLoaded();

    String format(String text);

    String getLanguage();

    void setLocation(double latitude, double longitude, int accuracy);

    void setPreference(String value);

    /**
     * Nine arguments with ints at the third, seventh and eighth places.
     */
    void sendData(String url, String data, int flags, String method, String name, String type, int index,
            int timeout, String extra);

    void cancel();

    void update(String key, String value, String extra);

    String getOrigin();

    void setVar(String name, String value);

    void setContent(String content);

    void prepare();

    String readStream(BufferedInputStream inputStream);

    void putAll(HashMap<String, String> values);

    void show();

    /**
     * Nine arguments with ints at the second and fifth places.
     */
    void upload(String url, int type, String name, String path, int size, String mime, String token,
            String sign, String extra);

    /**
     * duration is a long, while setDelay and schedule take an int delay.
     */
    void scheduleRetry(boolean force, long duration);

    int getVersionCode();

    boolean isActive();

    void setTimeout(long timeout);

    void setTarget(String target);

    void setKeyword(String keyword);

    boolean isPaused();

    void hide();

    void destroy();

    /**
     * Takes a HashMap, as putAll and setExtras do.
     */
    void setParams(HashMap<String, String> params);
}
