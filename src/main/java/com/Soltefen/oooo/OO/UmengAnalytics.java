/*
 * Bridges a generic analytics interface onto the Umeng SDK. Lifecycle calls go to MobclickAgent,
 * game economy and level calls go to UMGameAgent, and custom events pass through a normalising
 * path before being sent. The inited flag is the only shared state: init sets it, and onResume,
 * onPause and onDestroy report nothing until it is true. applicationOnCreate pre-initialises the
 * SDK before any of this.
 */
package com.Soltefen.oooo.OO;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import o0ooO0OO.o0ooO0OO.o0ooO0OO.OO0ooO.OO0ooO.o0ooO0OO_2;
import o0ooO0OO.ooO0OOo.OO0Ooo.OO0ooO_2;
import o0ooO0OO.ooO0OOo.o0ooO0OO.OO0ooO.ooO0OOo.o0O0OOO0;
import o0ooO0OO.ooO0OOo.o0ooO0OO.OO0ooO.ooO0OOo.ooooo_2;

public class UmengAnalytics extends OO0ooO_2 {
    public static final String TAG = null;
    private boolean inited = false;

    /**
     * Returns a two-slot array holding the device id and then the MAC. A null context, or an
     * exception from DeviceConfig, leaves the remaining slots null.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    /**
     * 预初始化,放在Application中
     */
    @Override
    public void applicationOnCreate(Application app) {
        // The key and channel arguments for preInit both come from helper calls rather than
        // literals.
        UMConfigure.preInit(app, ooooo_2.ooooOo0(app, o0ooO0OO_2.OO0ooO(new byte[]{}, 110)), Utils.rOhpVffRSTl());
    }

    @Override
    public void applicationAttachBaseContext(Application app) {
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {
    }

    @Override
    public void bonus(String triggerId, int times, double virtualCurrencyAmount, int currencyType) {
        UMGameAgent.bonus(triggerId, times, virtualCurrencyAmount, currencyType);
    }

    @Override
    public void bonus(double coin, int source) {
        UMGameAgent.bonus(coin, source);
    }

    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void event(Context ctx, String eventName, String msg) {
        // The message is stored in a one-entry map keyed by the event name itself, then sent
        // through the map overload.
        HashMap<String, String> p = new HashMap<>();
        p.put(eventName, msg);
        event(ctx, eventName, p);
    }

    @Override
    public void event(Context ctx, String eventName) {
        // Passes a null map, so the map overload's helper alone decides how a missing map is
        // handled.
        event(ctx, eventName, (HashMap) null);
    }

    @Override
    public void eventValue(Context ctx, String eventName, HashMap<String, String> map, int du) {
        MobclickAgent.onEventValue(ctx, eventName, map, du);
    }

    @Override
    public void failLevel(String level, String failCause) {
        // Only the level is forwarded, and the cause argument is not sent to Umeng.
        UMGameAgent.failLevel(level);
    }

    @Override
    public void finishLevel(String level, String finishCause) {
        UMGameAgent.finishLevel(level);
    }

    @Override
    public boolean init(Context ctx) {
        // The helper runs only on the first call; later calls just reassert the flag. The method
        // returns true in every case.
        if (!this.inited) {
            o0ooO0OO.ooO0OOo.OO0Ooo.oO0Oo0.o0ooO0OO_2.OO0Ooo(ctx);
        }
        this.inited = true;
        return true;
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity act) {
    }

    @Override
    public void onDestroy(Activity act) {
        // Guarded so that the SDK is not told about a process kill before init has run.
        if (this.inited) {
            MobclickAgent.onKillProcess(act);
        }
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause(Activity act) {
        if (this.inited) {
            MobclickAgent.onPause(act);
        }
    }

    @Override
    public void onResume(Activity act) {
        if (this.inited) {
            MobclickAgent.onResume(act);
        }
    }

    @Override
    public void pay(double money, double coin, int source) {
        // The caller's source code is remapped by convertPayType before being reported.
        UMGameAgent.pay(money, coin, convertPayType(source));
    }

    @Override
    public void pay(double money, String item, int amount, double price, int source) {
        UMGameAgent.pay(money, item, amount, price, convertPayType(source));
    }

    @Override
    public void profileSignIn(String ID) {
        MobclickAgent.onProfileSignIn(ID);
    }

    @Override
    public void profileSignIn(String provider, String ID) {
        MobclickAgent.onProfileSignIn(provider, ID);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setFirstLaunchEvent(Context ctx, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(ctx, list);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void setDebugMode(boolean isDebug) {
    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    // Maps the caller's pay source onto the Umeng range 1..99, falling back to 1
    private static int convertPayType(int type) {
        int t = 1;
        // For example, type 5 becomes 25, so the range 1..29 maps to 21..49.
        if (type >= 1 && type <= 29) {
            t = type + 20;
        } else if (type >= 100 && type < 150) {
            // For example, type 120 becomes 70, so the range 100..149 maps to 50..99.
            t = type + 50 - 100;
        }
        // Any other input keeps the default t = 1. For example, 0, 30 and 150 all return 1.
        if (t <= 0 || t >= 100) {
            return 1;
        }
        return t;
    }

    @Override
    public void event(Context ctx, String eventName, HashMap<String, String> map) {
        // The incoming map, which may be null, is converted by the helper; the result is used for
        // logging, rewriting and the final send.
        HashMap pJSONObj = o0ooO0OO.ooO0OOo.OO0Ooo.oO0Oo0.o0ooO0OO_2.ooooo(map);
        o0O0OOO0.oO0Oo0(o0ooO0OO_2.OO0ooO(new byte[]{}, 26), o0ooO0OO.o0ooO0OO.o0ooO0OO.OO0ooO.OO0ooO.OO0ooO_2.OO0ooO(new byte[]{}, 187) + eventName + o0ooO0OO.o0ooO0OO.o0ooO0OO.OO0ooO.OO0ooO.OO0ooO_2.OO0ooO(new byte[]{}, 14) + pJSONObj);
        String eventID = eventName;
        // For one particular event name whose map has a certain key, the value is read, an entry
        // is removed and the parsed integer is stored. A non-numeric value throws inside parseInt
        // after the remove has already run, and the exception is caught and printed.
        if (TextUtils.equals(eventName, o0ooO0OO_2.OO0ooO(new byte[]{}, 79)) && pJSONObj.containsKey(o0ooO0OO.o0ooO0OO.o0ooO0OO.OO0ooO.OO0ooO.OO0ooO_2.OO0ooO(new byte[]{}, 133))) {
            try {
                String levelStr = (String) pJSONObj.get(o0ooO0OO.o0ooO0OO.o0ooO0OO.OO0ooO.OO0ooO.OO0ooO_2.OO0ooO(new byte[]{}, 44));
                pJSONObj.remove(o0ooO0OO_2.OO0ooO(new byte[]{}, 244));
                pJSONObj.put(o0ooO0OO.o0ooO0OO.o0ooO0OO.OO0ooO.OO0ooO.OO0ooO_2.OO0ooO(new byte[]{}, 245), Integer.parseInt(levelStr));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The reported event ID is derived from the name by a helper, not sent as given.
        String eventID2 = o0ooO0OO.ooO0OOo.OO0Ooo.oO0Oo0.o0ooO0OO_2.OO0ooO(eventID);
        o0O0OOO0.oO0Oo0(o0ooO0OO_2.OO0ooO(new byte[]{}, 244), o0ooO0OO_2.OO0ooO(new byte[]{}, 198) + eventID2);
        // An empty map sends a plain event, while a non-empty map sends the entries as event
        // attributes.
        if (pJSONObj.size() == 0) {
            MobclickAgent.onEvent(ctx, eventID2);
        } else {
            MobclickAgent.onEventObject(ctx, eventID2, pJSONObj);
        }
    }
}
