/*
 * Fans analytics calls out to a list of plugin objects and, for some calls, also to EventHub
 * key-behavior tracking. At application attach, class names are read from the text of the first
 * matching tag in each XML config returned by ConfigReader. Repeated names are dropped, and each
 * class is loaded through this class's loader and instantiated only if it is an AnalyticsPlugin.
 * Most public methods then loop over that list in load order, so calls made before
 * applicationAttachBaseContext reach no plugin. The plugin list, the EventHub availability flag
 * and the init flag live on the instance returned by getInstance.
 */
package com.talmetec.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.info.DeviceInfo2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.base.text.codec.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import app.cache.CacheFacade;
import app.cache.instance.InstanceCache;
import app.assets.config.ConfigReader;
import app.assets.config.MmkvStore;
import app.assets.config.UsageTimer;
import app.net.http.EventHub;
import app.core.plugin.AnalyticsPlugin;

public class AnalyticsManager extends InstanceCache {

    /**
     * Filled only by loadPlugin and read by the dispatch methods; no locking is used around it.
     */
    private final List<AnalyticsPlugin> plugins = new ArrayList<>();
    // -1: not checked yet, 0: EventHub unavailable, 1: EventHub available
    private int sdkState = -1;
    /**
     * Set by the first init call, so plugin init and the launch events run once per instance.
     */
    private boolean initialized = false;

    // Reads plugin class names from the XML configs and instantiates each plugin once.
    private void loadPlugins(Context context) {
        // Keeps class names in first-seen order; the contains check drops a name repeated across
        // configs.
        List<String> pluginConfigs = new ArrayList<>();
        try {
            // The config key comes from the cache; a null or empty result leaves the list empty
            // and loads no plugin.
            List<String> configs = ConfigReader.loadConfigs(context,
                    CacheFacade.getCache().get(StringDecoder.client(new byte[]{}, 217)));
            if (configs != null && configs.size() != 0) {
                // One factory serves all configs, while a new builder is made for each document.
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

                for (String cfgText : configs) {
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    // getBytes uses the platform default charset.
                    Document document = builder.parse(new ByteArrayInputStream(cfgText.getBytes()));
                    Element element = document.getDocumentElement();

                    if (element != null) {
                        // Only the first element with this tag name is read, and further matches
                        // in the same document are ignored; a document with no match gets null
                        // from item(0) and is skipped.
                        NodeList nodeList = element.getElementsByTagName(StringDecoder.client(new byte[]{}, 79));
                        Element item = (Element) nodeList.item(0);
                        if (item != null) {
                            if (!pluginConfigs.contains(item.getTextContent())) {
                                pluginConfigs.add(item.getTextContent());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Any failure stops parsing of the remaining configs, because the loop is inside the
            // try, but names already collected are still loaded below.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // Example: configs naming X, Y and X again give the list [X, Y], so X is loaded and then
        // Y.
        for (String className : pluginConfigs) {
            loadPlugin(className, context);
        }

    }

    /**
     * Classes that are not AnalyticsPlugin are skipped silently, and any exception, from a missing
     * class to a failing constructor, is swallowed so one bad entry does not stop the others.
     */
    private void loadPlugin(String className, Context context) {
        if (className == null) {
            return;
        }

        ClassLoader classLoader = this.getClass().getClassLoader();
        try {
            Class<?> clz = AnalyticsPlugin.class;
            Class<?> loadClz = classLoader.loadClass(className);
            // isAssignableFrom accepts AnalyticsPlugin itself and any subtype, which guards the
            // cast below.
            if (clz.isAssignableFrom(loadClz)) {

                // Class.newInstance needs an accessible no-argument constructor.
                AnalyticsPlugin plugin = (AnalyticsPlugin) loadClz.newInstance();
                plugins.add(plugin);
            }
        } catch (Exception e) {
        }
    }

    public static AnalyticsManager getInstance() {
        return (AnalyticsManager) InstanceCache.getInstance(AnalyticsManager.class);
    }

    /**
     * The EventHub probe runs lazily on the first call. The state is set to 0 before the probe, so
     * a throwing getInstance leaves it at 0 and later calls skip EventHub without retrying.
     */
    public void trackKeyBehavior(String eventName, HashMap<String, String> attr) {
        if (sdkState == -1) {
            sdkState = 0;
            try {
                EventHub.getInstance();
                sdkState = 1;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        if (sdkState == 1) {
            // keyBehaviorEvent is not wrapped, so an exception it throws reaches the caller.
            EventHub.getInstance().keyBehaviorEvent(eventName, attr);
        }
    }

    /**
     * An exception from one plugin ends the loop here and reaches the caller, as in the other
     * forwarders that have no try.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onResume(activity);
        }
    }

    /**
     * Loads plugins before forwarding, so this must run before the other dispatch methods; each
     * call reads the configs again and appends what it finds.
     */
    public void applicationAttachBaseContext(Application application, Context baseContext) {
        loadPlugins(application);

        for (AnalyticsPlugin plugin : plugins) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.applicationOnCreate(application);
        }
    }

    public void bonus(double amount, int bonusType) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.bonus(amount, bonusType);
        }
    }

    public void bonus(String currency_type, int amount, double in_game_currency, int bonus_reason) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.bonus(currency_type, amount, in_game_currency, bonus_reason);
        }
    }

    public void buy(String givenName, int givenNumber, double givenPrice) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.buy(givenName, givenNumber, givenPrice);
        }
    }

    /**
     * A throwing plugin is caught here, but the plugins after it are skipped because the catch
     * sits outside the loop.
     */
    public void crashUpload(String crashReason, HashMap<String, Object> extraData) {
        try {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.crashUpload(crashReason, extraData);
        }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Event ids starting with this prefix get session minutes added and are rerouted through the
     * map overload, which does the plugin and EventHub dispatch itself; the return keeps them from
     * being sent twice. Other ids go to plugins unchanged and to EventHub with null attributes.
     */
    public void event(Context context, String eventId) {
        if (!TextUtils.isEmpty(eventId) && eventId.startsWith(StringDecoder.client(new byte[]{}, 2))) {
            HashMap<String, String> attr = new HashMap<>();
            // Integer division floors seconds to whole minutes, for example 2519 seconds gives 41
            // and 119 gives 1.
            int minutes = UsageTimer.getInstance().sessionSeconds() / 60;
            // Usage time is capped at 40 minutes
            if (minutes > 40) {
                // Example: 41 minutes puts 40 under this key plus one extra fixed pair, while the
                // key set after the branch still records 41.
                attr.put(StringDecryptor.decode(new byte[]{}, 214), "" + 40);
                attr.put(StringDecoder.client(new byte[]{}, 236),
                        StringDecoder.client(new byte[]{}, 22));
            } else {
                attr.put(StringDecryptor.decode(new byte[]{}, 134), "" + minutes);
            }
            // This key gets the uncapped minute count in both branches.
            attr.put(StringDecoder.client(new byte[]{}, 4), "" + minutes);
            event(context, eventId, attr);
            return;
        }

        for (AnalyticsPlugin plugin : plugins) {
            plugin.event(context, eventId);
        }

        trackKeyBehavior(eventId, null);
    }

    /**
     * A null value falls back to the one-argument overload, including its prefix handling;
     * otherwise EventHub gets a one-entry map keyed by the event id itself.
     */
    public void event(Context context, String eventId, String value) {
        if (value == null) {
            event(context, eventId);
            return;
        }

        for (AnalyticsPlugin plugin : plugins) {
            plugin.event(context, eventId, value);
        }
        HashMap<String, String> attr = new HashMap<>(1);
        attr.put(eventId, value);
        trackKeyBehavior(eventId, attr);
    }

    public void event(Context context, String eventId, HashMap<String, String> attr) {
        try {
        // Copying means a null attr throws inside the try and nothing is sent; each plugin and
        // EventHub get their own copy, so changes made by one receiver do not reach the next.
        HashMap<String, String> attrNew = new HashMap(attr);

        for (AnalyticsPlugin plugin : plugins) {
            plugin.event(context, eventId, new HashMap<String, String>(attrNew));
        }

        trackKeyBehavior(eventId, new HashMap<String, String>(attrNew));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Goes to plugins only, with the caller's map passed unchanged to each of them; EventHub is
     * not called.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> attr, int value) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.eventValue(context, eventId, attr, value);
        }
    }

    public void failLevel(String levelId, String info) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.failLevel(levelId, info);
        }
        // EventHub gets the level id appended to a fixed prefix with no attributes; finishLevel,
        // startLevel and setPlayerLevel follow the same pattern with their own prefixes.
        trackKeyBehavior(StringDecryptor.decode(new byte[]{}, 219) + levelId, null);

    }

    public void finishLevel(String levelId, String info) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.finishLevel(levelId, info);
        }
        trackKeyBehavior(StringDecoder.client(new byte[]{}, 206) + levelId, null);
    }

    /**
     * Runs only once per instance, so plugins must already be loaded; any added afterwards never
     * get init from here.
     */
    public void init(Context context) {
        if (!initialized) {
            initialized = true;

            for (AnalyticsPlugin plugin : plugins) {
                plugin.init(context);
            }
            // First launch: remember it and send the one-time event
            if (MmkvStore.getInt(StringDecryptor.decode(new byte[]{}, 130), 0) == 0) {
                MmkvStore.putInt(StringDecryptor.decode(new byte[]{}, 225), 1);
                event(context,
                        StringDecoder.client(new byte[]{}, 46));
            }
            // Sent on the first init call of each instance, after the first-launch event when that
            // one fires.
            event(context,
                    StringDecryptor.decode(new byte[]{}, 2));
        }
    }

    /**
     * Device fields from DeviceInfo2 are written into the caller's map in place, overwriting
     * entries under the same keys, and the map goes to plugins only, without EventHub.
     */
    public void limitedEvent(Context context, String eventId, HashMap<String, String> attr) {
        if (attr == null) {
            attr = new HashMap<>();
        }
        attr.put(StringDecryptor.decode(new byte[]{}, 41), DeviceInfo2.getWifiSsid());
        attr.put(StringDecoder.client(new byte[]{}, 171), "" + DeviceInfo2.getMusicVolume());

        attr.put(StringDecryptor.decode(new byte[]{}, 76), "" + DeviceInfo2.getBatteryLevel());

        attr.put(StringDecryptor.decode(new byte[]{}, 223), "" + DeviceInfo2.getBatteryStatus());

        for (AnalyticsPlugin plugin : plugins) {
            plugin.event(context, eventId, attr);
        }
    }

    public void onPageEnd(String page) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onPageEnd(page);
        }
    }

    public void onPageStart(String page) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onPageStart(page);
        }
    }

    public void pay(double givenAmount, double virtualCurrencyAmount, int paymentType) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.pay(givenAmount, virtualCurrencyAmount, paymentType);
        }
    }

    public void pay(double givenAmount, String item, int amount, double price, int paymentType) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.pay(givenAmount, item, amount, price, paymentType);
        }
    }

    /**
     * The profile, account and parameter methods below forward to plugins only and never touch
     * EventHub.
     */
    public void profileSignIn(String uid) {

        for (AnalyticsPlugin plugin : plugins) {
            plugin.profileSignIn(uid);
        }
    }

    public void profileSignIn(String uniqueId, String provider) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.profileSignIn(uniqueId, provider);
        }
    }

    public void profileSignOff() {

        for (AnalyticsPlugin plugin : plugins) {
            plugin.profileSignOff();
        }
    }

    /**
     * As in crashUpload, a throwing plugin ends the loop, but the error does not reach the caller.
     */
    public void realTimeUpload(String eventId, HashMap<String, Object> realTimeKey) {
        try {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.realTimeUpload(eventId, realTimeKey);
        }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setAccountId(String accountId) {

        for (AnalyticsPlugin plugin : plugins) {
            plugin.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> whiteList) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.setFirstLaunchEvent(context, whiteList);
        }
    }

    public void setOpenGLContext(GL10 gl) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.setOpenGLContext(gl);
        }
    }

    public void setPlayerLevel(int level) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.setPlayerLevel(level);
        }

        // The level number is appended to a fixed prefix, so level 7 gives that prefix followed by
        // 7.
        trackKeyBehavior(StringDecoder.client(new byte[]{}, 185) + level, null);
    }

    public void startLevel(String levelId) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.startLevel(levelId);
        }
        trackKeyBehavior(StringDecoder.client(new byte[]{}, 202) + levelId, null);
    }

    public void trackCommonParameter(Map<String, Object> trackKv) {

        for (AnalyticsPlugin plugin : plugins) {
            plugin.trackCommonParameter(trackKv);
        }
    }

    public void trackCustomParameter(String parameter) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.trackCustomParameter(parameter);
        }
    }

    /**
     * Item use goes to plugins only, like buy and both pay overloads.
     */
    public void use(String givenName, int givenNumber, double givenPrice) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.use(givenName, givenNumber, givenPrice);
        }
    }
}
