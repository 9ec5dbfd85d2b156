/*
 * Plugs Umeng analytics into the app's AnalyticsPlugin interface, forwarding lifecycle, page,
 * event, profile and game-economy calls to MobclickAgent and UMGameAgent. applicationOnCreate
 * pre-initializes Umeng with a metadata value from DeviceUtils and the channel from DeviceInfo2.
 * init runs AnalyticsHelper.init once and sets the inited flag, which the pause, resume and
 * destroy hooks check before reporting. The event overloads all funnel into the three-argument
 * event, which builds the parameters and can turn one value into an integer before sending.
 */
package com.plugin.analytics.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.info.DeviceInfo2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import sdk.common.base.text.codec.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import app.core.plugin.AnalyticsPlugin;
import app.core.tracking.impl.AnalyticsHelper;
import app.assets.config.DeviceUtils;
import app.assets.config.Logger;

public class UmengAnalyticsAdapter extends AnalyticsPlugin {
    public static final String TAG = null;
    /**
     * Per-instance guard: stays false until init runs and is never reset, so later init calls skip
     * AnalyticsHelper.init.
     */
    private boolean inited = false;

    @Override
    public void applicationAttachBaseContext(Application app) {
    }

    @Override
    public void applicationOnCreate(Application app) {
        UMConfigure.preInit(app, DeviceUtils.getMetaData(app, StringDecryptor.decode(new byte[]{}, 159)), DeviceInfo2.getAnalyticsChannel());
    }

    @Override
    public void setDebugMode(boolean debugMode) {
    }

    @Override
    public boolean init(Context context) {
        if (!this.inited) {
            AnalyticsHelper.init(context);
        }
        this.inited = true;
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity a) {
        // Lifecycle reports are dropped until init has run; the page start and end calls below are
        // sent regardless.
        if (this.inited) {
            MobclickAgent.onKillProcess(a);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (this.inited) {
            MobclickAgent.onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (this.inited) {
            MobclickAgent.onResume(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    @Override
    public void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    @Override
    public void event(Context context, String event) {
        // Delegates with no parameters to the map-based overload, the single path that sends
        // events.
        event(context, event, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String eventKey, String eventValue) {
        // Wraps the pair in a one-entry map keyed by the event key itself, e.g. ("level", "3")
        // becomes {level=3}, then sends it under that key.
        HashMap<String, String> map = new HashMap<>();
        map.put(eventKey, eventValue);
        event(context, eventKey, map);
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
        MobclickAgent.onEventValue(context, eventId, params, value);
    }

    @Override
    public void event(Context context, String event, HashMap<String, String> hashMap) {
        HashMap params = AnalyticsHelper.buildEventParams(hashMap);
        Logger.info(StringDecryptor.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 109) + event + StringDecoder.decode(new byte[]{}, 236) + params);
        // For one specific event name, and only when a certain key is present, the value is read
        // as a string, one entry is removed and the value is re-added as an Integer, so Umeng
        // receives a number rather than text.
        if (TextUtils.equals(event, StringDecoder.decode(new byte[]{}, 38)) && params.containsKey(StringDecryptor.decode(new byte[]{}, 188))) {
            try {
                String eventValue = (String) params.get(StringDecryptor.decode(new byte[]{}, 176));
                // The removal happens before parsing, so if Integer.parseInt throws on a missing
                // or non-numeric value, the entry stays removed and nothing replaces it; the
                // Throwable is only printed.
                params.remove(StringDecryptor.decode(new byte[]{}, 18));
                params.put(StringDecryptor.decode(new byte[]{}, 122), Integer.parseInt(eventValue));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // An empty map is sent as null rather than as an empty object.
        if (params.size() == 0) {
            MobclickAgent.onEventObject(context, event, null);
        } else {
            MobclickAgent.onEventObject(context, event, params);
        }
    }

    @Override
    public void profileSignIn(String uid) {
        MobclickAgent.onProfileSignIn(uid);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void profileSignIn(String provider, String uid) {
        MobclickAgent.onProfileSignIn(provider, uid);
    }

    @Override
    public void startLevel(String levelId) {
        UMGameAgent.startLevel(levelId);
    }

    @Override
    public void finishLevel(String levelId, String durationStr) {
        UMGameAgent.finishLevel(levelId);
    }

    @Override
    public void failLevel(String levelId, String score) {
        UMGameAgent.failLevel(levelId);
    }

    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void use(String addId, int amount, double price) {
        UMGameAgent.use(addId, amount, price);
    }

    @Override
    public void bonus(double num, int from) {
        UMGameAgent.bonus(num, from);
    }

    @Override
    public void bonus(String addId, int amount, double price, int from) {
        UMGameAgent.bonus(addId, amount, price, from);
    }

    @Override
    public void pay(double cash, double coin, int payFrom) {
        // The raw source code is translated by convertPayType before it reaches Umeng.
        UMGameAgent.pay(cash, coin, convertPayType(payFrom));
    }

    @Override
    public void pay(double cash, String item, int amount, double price, int payFrom) {
        UMGameAgent.pay(cash, item, amount, price, convertPayType(payFrom));
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    // Maps 1..29 to 21..49 and 100..149 to 50..99; anything else becomes 1.
    private static int convertPayType(int payFrom) {
        int mapped;
        int payType = 1;
        if (payFrom >= 1 && payFrom <= 29) {
            // Example: payFrom 5 becomes 5 + 20 = 25.
            mapped = payFrom + 20;
        } else if (payFrom < 100 || payFrom >= 150) {
            // Covers 0, negatives, 30 to 99, and 150 and above.
            mapped = 1;
        } else {
            // Example: payFrom 120 gives 120 + 50 - 100 = 70; 149 gives 99, the top of the range.
            mapped = (payFrom + 50) - 100;
        }
        if (mapped > 0 && mapped < 100) {
            payType = mapped;
        }
        return payType;
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    public static String[] getTestDeviceInfo(Context context) {
        // Slot 0 holds the general device ID and slot 1 the MAC. Both stay null when context is
        // null, and an exception in the first lookup leaves the second unset.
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
}
