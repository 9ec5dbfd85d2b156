/*
 * Sends app lifecycle callbacks, analytics events and payments out to plugins whose class names
 * come from a cached XML config. applicationOnCreate reads that config into two static name lists
 * and loads the app-time list at once. init later loads the other list and, once only, starts
 * analytics and ListenerRegistry. Loaded SdkAdapter plugins are kept in listeners and receive
 * every activity callback, event and pay call in load order; activity and map-event calls then
 * also reach ListenerRegistry, and map events reach EventMonitor. Plugins are built with the
 * Application stored by the attach or onCreate hook, so those hooks must run before init.
 */
package app.net.http;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.analytics2.AnalyticsBridge;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.assets.config.ConfigReader;
import app.assets.config.Logger;
import app.assets.config.MmkvStore;
import app.cache.CacheFacade;
import app.cache.instance.InstanceCache;
import app.core.strings.StringDecoder;
import app.core.strings.TextDecoder;

public class EventHub extends InstanceCache {

    /**
     * Holds only SdkAdapter plugins whose init returned true; ModulePlugin instances are
     * initialised and then not kept.
     */
    private final List<SdkAdapter> listeners = new ArrayList<SdkAdapter>();

    // 初始模块，在 init() 中加载
    private static final List<String> initPluginNames = new ArrayList<String>();

    // 在 applicationOnCreate() 中加载的插件
    private static final List<String> appPluginNames  = new ArrayList<String>();

    /**
     * Returned by getActiveFlag only when reading the stored flag throws; set through
     * setActiveFlag.
     */
    private int activeFlag   = 0;

    /**
     * Makes init run its body a single time per instance.
     */
    private boolean initialized = false;

    private Application application = null;

    /**
     * Depends on loadPluginNames having filled the list; before applicationOnCreate the list is
     * empty and nothing loads.
     */
    private void loadInitPlugins(){
        for(String name : initPluginNames){
            loadPlugin(name);
        }
    }

    // 按类名实例化插件，SdkAdapter 会加入回调列表
    private boolean loadPlugin(String clsName){
        if( clsName == null){
            return false;
        }

        Logger.logError(StringDecoder.decode(new byte[]{}, 139), clsName);

        try {
            Class<?> pluginCls = Class.forName(clsName);
            // The SdkAdapter check comes first, so a class of both kinds is handled as an
            // SdkAdapter.
            if( SdkAdapter.class.isAssignableFrom(pluginCls) ) {
                SdkAdapter plugin = (SdkAdapter) pluginCls.newInstance();
                if( plugin.init(application) ) {
                    listeners.add(plugin);
                }

                // True is returned even when init returned false; only the listener registration
                // is skipped.
                return true;
            }else if( ModulePlugin.class.isAssignableFrom(pluginCls) ) {
                ModulePlugin plugin = (ModulePlugin) pluginCls.newInstance();
                plugin.init(application);

                return true;
            }
        } catch(Exception e) {
            // A missing class, a class without a usable no-arg constructor, or a throwing init
            // ends here and yields false.
            e.printStackTrace();
        }

        return false;
    }

    private void loadPluginNames(){

        // Clearing first means a missing application or a failed read leaves both lists empty
        // rather than stale from an earlier call.
        initPluginNames.clear();
        appPluginNames.clear();

        if( application == null ) {
            return;
        }

        try {
            String xml =  CacheFacade.getCache().get(TextDecoder.decode(new byte[]{}, 12));

            String tag = StringDecoder.decode(new byte[]{}, 4);
            try {
                Logger.logInfo(tag, StringDecoder.decode(new byte[]{}, 242) + xml);

                // Each entry is parsed below as its own XML document holding one plugin
                // definition.
                List<String> xmls = ConfigReader.readConfigList(application,xml);

                tag = StringDecoder.decode(new byte[]{}, 33);
                Logger.logDebug(tag, TextDecoder.decode(new byte[]{}, 145) + xmls.size() );

                for(int i=0; i<xmls.size(); i++) {
                    String pluginDef = xmls.get(i);

                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try {
                        // Forbidding DOCTYPE declarations keeps the parser from processing DTDs or
                        // external entities in the config text.
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                        // 解析器不支持该特性时使用默认设置
                    }
                    Document doc = factory
                            .newDocumentBuilder()
                            .parse(new ByteArrayInputStream(pluginDef.getBytes()))
                            ;
                    Element root = doc.getDocumentElement();
                    if( root != null ){
                        // Only the first matching element counts; its text is used as a class name
                        // for init-time loading.
                        Element node = (Element)root.getElementsByTagName(TextDecoder.decode(new byte[]{}, 38)).item(0);
                        if( node != null ){
                            // Skipping names already present means a class repeated across
                            // definitions is loaded once.
                            if(!initPluginNames.contains(node.getTextContent())){
                                initPluginNames.add(node.getTextContent());
                            }
                        }

                        // Same lookup with a second tag, filling the list loaded in
                        // applicationOnCreate.
                        node = (Element)root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 173)).item(0);
                        if( node != null ){
                            if(!appPluginNames.contains(node.getTextContent())){
                                appPluginNames.add(node.getTextContent());
                            }
                        }

                    }
                }
            }catch (Exception e) {
                // A failing document leaves the loop here, so later definitions are skipped while
                // names already collected remain.
                e.printStackTrace();
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the object InstanceCache holds for this class, cast back to EventHub.
     */
    public static EventHub getInstance() {
        return (EventHub) InstanceCache.getInstance(EventHub.class);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for( SdkAdapter plugin : listeners) {
            plugin.onActivityResult(activity,requestCode,resultCode, intent);
        }
    }

    /**
     * Plugins see the create in load order before ListenerRegistry does.
     */
    public void activityOnCreate(Activity activity) {
        for( SdkAdapter plugin : listeners) {
            plugin.onCreate(activity);
        }

        Logger.logInfo(TextDecoder.decode(new byte[]{}, 117), TextDecoder.decode(new byte[]{}, 138));

        ListenerRegistry.getInstance().onActivityCreate();
    }

    public void activityOnDestroy(Activity activity) {
        for( SdkAdapter plugin : listeners) {
            plugin.onDestroy(activity);
        }

        ListenerRegistry.getInstance().onActivityDestroy(activity);
    }

    public void activityOnPause(Activity activity) {
        for( SdkAdapter plugin : listeners) {
            plugin.onPause(activity);
        }

        Logger.logInfo(TextDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 14));

        ListenerRegistry.getInstance().onActivityPause();
    }

    public void activityOnResume(Activity activity) {
        for( SdkAdapter plugin : listeners) {
            plugin.onResume(activity);
        }

        Logger.logInfo(StringDecoder.decode(new byte[]{}, 174), TextDecoder.decode(new byte[]{}, 132));
        ListenerRegistry.getInstance().onActivityResume();
    }

    /**
     * Only records the Application; no plugins load until applicationOnCreate.
     */
    public void applicationAttachBaseContext(Application app, Context baseContext) {
        application = app;

        Logger.logInfo(StringDecoder.decode(new byte[]{}, 41), TextDecoder.decode(new byte[]{}, 159));
    }

    /**
     * Rebuilds both name lists, then loads only the app-time list; the init-time list waits for
     * init().
     */
    public void applicationOnCreate(Application app) {
        application = app;

        loadPluginNames();

        for(String pluginName : appPluginNames){
            loadPlugin(pluginName);
        }

        Logger.logInfo(TextDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 84) + appPluginNames.size() + TextDecoder.decode(new byte[]{}, 94) + initPluginNames.size());


    }

    /**
     * Unlike the map overload, this one has no exception guard and reaches neither
     * ListenerRegistry nor EventMonitor.
     */
    public void event(String eventid, String eventvalue) {
        for( SdkAdapter plugin : listeners) {
            plugin.event(getApplication(), eventid, eventvalue);
        }
    }

    public void event(String eventid, HashMap<String, String> map) {
        if(map == null) {
            map = new HashMap<String, String>();
        }

        Logger.logInfo(TextDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 1) + eventid + StringDecoder.decode(new byte[]{}, 126) + map.toString());

        // A private copy leaves the caller's map untouched; each plugin then gets its own clone,
        // so one plugin's changes cannot pass to the next plugin or into the key behaviour and
        // monitor calls below.
        HashMap<String, String> runMap = new HashMap<String, String>();
        try {
            if(map.size()>0) {
                runMap.putAll(map);
            }

            for( SdkAdapter plugin : listeners) {
                plugin.event(getApplication(), eventid, ((HashMap<String, String>)runMap.clone()));
            }
        }catch(Throwable e) {
            // A throwing plugin stops the remaining plugins but not the two calls below.
            e.printStackTrace();
        }

        keyBehaviorEvent(eventid, runMap);

        app.net.http.EventMonitor.getInstance().trackEvent(eventid, runMap);
    }

    public int getActiveFlag() {
        try {
            // A cached string wins: for "3" the value 3 is pushed to ListenerRegistry and
            // returned. An empty or missing string falls through to the MMKV value, which defaults
            // to 0.
            String flagText = CacheFacade.getCache().get(StringDecoder.decode(new byte[]{}, 107));
            if(!TextUtils.isEmpty(flagText)){
                int value = Integer.parseInt(flagText);
                ListenerRegistry.getInstance().setActiveFlag(value);
                return value;
            }

            return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 91), 0);
        }catch(Throwable e) {
            // A non-numeric cached string such as "x" makes parseInt throw, and the in-memory
            // activeFlag is returned instead.
            e.printStackTrace();

            Logger.logError(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 163) + e);
        }

        return activeFlag;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Logs on every call but runs the body once; call it after applicationOnCreate so the
     * init-time names and the Application are in place.
     */
    public void init() {
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 29));

        if(initialized){
            return;
        }
        initialized = true;

        AnalyticsBridge.initAnalytics();

        loadInitPlugins();

        ListenerRegistry.getInstance().init();
    }

    public boolean isQueryEventTrigger(String eventId){
        return app.net.http.EventMonitor.getInstance().getBooleanValue(eventId);
    }

    /**
     * Also reached from event(String, HashMap) with the copied map; null becomes an empty map
     * before ListenerRegistry sees it.
     */
    public void keyBehaviorEvent(String eventid, HashMap<String, String> map) {
        if(map == null) {
            map = new HashMap<String, String>();
        }

        Logger.logInfo(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 190) + eventid + StringDecoder.decode(new byte[]{}, 215) + map);

        ListenerRegistry.getInstance().event(eventid, map);
    }

    /**
     * Forwarded unchanged to each plugin in load order; an exception from one plugin stops the
     * rest.
     */
    public void pay(double openId, double price, int count) {
        for( SdkAdapter plugin : listeners) {
            plugin.pay(openId, price, count);
        }
    }

    public void pay(double openId, String virtualCurrency, int price, double currencyAmount, int payType) {
        for( SdkAdapter plugin : listeners) {
            plugin.pay(openId, virtualCurrency, price, currencyAmount, payType);
        }
    }

    /**
     * Both ad count queries delegate to EventMonitor for the same ad type but read different
     * values, getIntValue here and getCountValue below.
     */
    public int queryAdTypeDisPlayCount(String adType) {
        return app.net.http.EventMonitor.getInstance().getIntValue(adType);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String adType) {
        return app.net.http.EventMonitor.getInstance().getCountValue(adType);
    }

    public long queryEventTriggerNewTime(String eventId){
        return app.net.http.EventMonitor.getInstance().getLongValue(eventId);
    }

    public void registerMonitorEvent(ArrayList<String> events){
        app.net.http.EventMonitor.getInstance().setAllowedEvents(events);
    }

    /**
     * Stored locally and pushed to ListenerRegistry; getActiveFlag still prefers the cached or
     * MMKV value over this field.
     */
    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;

        ListenerRegistry.getInstance().setActiveFlag( this.activeFlag );
    }

    /**
     * Hands the callback straight to EventMonitor.
     */
    public void setAppointEventListener(app.net.http.EventMonitor.EventCallback listener){
        app.net.http.EventMonitor.getInstance().setListener(listener);
    }

}
