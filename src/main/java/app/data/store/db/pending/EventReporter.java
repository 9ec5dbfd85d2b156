/*
 * Turns app events into stored records through one shared reporter. report filters each event with
 * shouldSkip, stamps it with common fields in fillInfo, then stores it in TimingConfig once init
 * has succeeded, or passes it to Database.sendPending before that. init runs a fixed chain of
 * Database, RemoteConfig, clock, timer and record-store calls and sets initialized only at its
 * end. Resume and pause callbacks for IBase activities keep a start time in resumeTime and add
 * each finished span to ActivityHolder.
 */
package app.data.store.db.pending;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.assets.config.MmkvStore;
import app.assets.config.ServerTimeClock;
import app.assets.config.Logger;
import app.data.store.db.net.TimingConfig;
import app.common.util.text.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class EventReporter {

    /**
     * Shared reporter, created by the first getInstance call and not replaced afterwards.
     */
    public static EventReporter instance;

    public Context context;
    /**
     * Clock value taken when an IBase activity resumed, or 0 while no span is open;
     * onActivityPaused turns it into a duration and resets it.
     */
    public long resumeTime = 0L;
    public long lastActiveTime = 0L;
    /**
     * True only after every step of init returned normally; report uses it to choose between
     * storing an event and passing it to Database.sendPending.
     */
    public boolean initialized = false;

    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void init(Context context) {
        // Once init has succeeded, later calls return here; after a failed run nothing is set, so
        // the next call repeats the whole chain.
        if (initialized) return;

        Logger.logDebug(
            StringDecoder.decode(new byte[]{}, 103),
            StringDecoder.decode(new byte[]{}, 35)
        );

        this.context = context;
        try {
            // Any Throwable from this chain stops it at that step and is only logged, leaving
            // initialized false.
            initCore();

            app.data.store.db.database.Database.getInstance().setConfig(StringDecryptor.decode(new byte[]{}, 190), 0);

            RemoteConfig.getInstance().isEnabled();

            ServerTimeClock.exitGameCallback().markReady();

            app.data.store.db.net.TimingConfig.getInstance().setTimer(context);

            app.data.store.db.KeyStrings.getUploadInterval().start();

            ActivityHolder.getInstance().saveStates();

            PendingRecordStore.getInstance().init();

            app.data.store.db.database.Database.getInstance().sync();

            app.data.store.db.database.Database.getInstance().load();

            TimingConfig.getInstance().flushAll();

            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(
                StringDecryptor.decode(new byte[]{}, 143),
                StringDecryptor.decode(new byte[]{}, 248) + e
            );
        }
    }

    public void initCore() {
        app.data.store.db.database.Database.getInstance().prepare();
    }

    /**
     * Only IBase activities start a span, and only when none is open, so a second resume before
     * the matching pause keeps the earlier start time.
     */
    public void onActivityResume(Activity activity) {
        Logger.logDebug(
            StringDecoder.decode(new byte[]{}, 103),
            StringDecryptor.decode(new byte[]{}, 122) + activity.getLocalClassName()
        );

        if (activity instanceof IBase) {
            if (resumeTime == 0L) {
                resumeTime = ServerTimeClock.exitGameCallback().now().getTime();
            }
        }
    }

    /**
     * Synchronized on the reporter, the same lock the span update in onActivityPaused takes. A
     * non-null params map is changed in place: merged values and fillInfo's fields are written
     * into the caller's map.
     */
    public synchronized void report(String eventName, Map<String, Object> params) {
        try {
            if (shouldSkip(eventName, params)) return;

            if (params == null) {
                params = new HashMap<>();
            }

            // For these two event names, values Database loads for the name are merged first, so
            // any key fillInfo also sets is overwritten by fillInfo.
            if (StringDecoder.decode(new byte[]{}, 160).equals(eventName)
                || StringDecryptor.decode(new byte[]{}, 113).equals(eventName)) {
                params.putAll(app.data.store.db.database.Database.getInstance().loadFromPrefs(eventName, 0));
            }
            
            fillInfo(eventName, params);

            if(initialized) {
                ActivityHolder.getInstance().refreshStates(eventName, params);

                // Events RemoteConfig allows go to TimingConfig.insert as a map; others are kept
                // as their JSON text through saveRecord.
                if (!tryRecord(eventName, params)) {
                    TimingConfig.getInstance().saveRecord(eventName, new JSONObject(params).toString());
                }
                // Checked after every stored event: from 30 records on, TimingConfig saves its
                // state each time.
                if (TimingConfig.getInstance().getCount() >= 30) {
                    TimingConfig.getInstance().saveStates();
                }
            } else {
                // Not initialized yet: the event is kept as pending
                app.data.store.db.database.Database.getInstance().sendPending(eventName, params);
            }
        } catch (Throwable e) {
            // Failures anywhere in the report path are logged and dropped; the caller gets no
            // signal.
            e.printStackTrace();
            Logger.log(
                StringDecryptor.decode(new byte[]{}, 227),
                StringDecoder.decode(new byte[]{}, 191) + e
            );
        }
    }

    /**
     * True means the event leaves the normal path: reporting is off when isActive returns 0, a
     * stored flag equal to a fixed value drops events RemoteConfig does not list, and any record
     * id other than -1 hands the untouched params to RemoteConfig.recordEvent instead.
     */
    public boolean shouldSkip(String eventName, Map<String, Object> params) {
        if(app.data.store.db.database.Database.getInstance().isActive() == 0) {
            Logger.logDebug(
                StringDecoder.decode(new byte[]{}, 23),
                StringDecoder.decode(new byte[]{}, 50)
            );
            return true;
        }

        String storedValue = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 234), "");
        if (StringDecryptor.decode(new byte[]{}, 25).equals(storedValue)
            && !RemoteConfig.getInstance().isListed(eventName)) {
            Logger.logDebug(
                StringDecoder.decode(new byte[]{}, 183),
                eventName + StringDecoder.decode(new byte[]{}, 132)
                + storedValue + StringDecryptor.decode(new byte[]{}, 21)
            );
            return true;
        }

        int requestId = RemoteConfig.getInstance().buildRecordId(eventName);
        if(requestId != -1) {
            Logger.logDebug(
                StringDecoder.decode(new byte[]{}, 152),
                StringDecoder.decode(new byte[]{}, 169) + eventName
                + StringDecoder.decode(new byte[]{}, 234) + params
            );
            RemoteConfig.getInstance().recordEvent(requestId, eventName, params);
            return true;
        }
        return false;
    }

    public void putStrings(String key, HashMap<String, String> values) {
        app.data.store.db.database.Database.getInstance().putStrings(key, values);
    }

    /**
     * Writes straight to TimingConfig.insert, the store tryRecord uses, without the skip checks or
     * fillInfo's common fields.
     */
    public void putObjects(String key, HashMap<String, Object> values) {
        TimingConfig.getInstance().insert(key, values);
    }

    /**
     * Sets lastActiveTime on every call and, like onActivityResume but for any caller, opens a
     * span only when none is open.
     */
    public void refreshTimes() {
        lastActiveTime = ServerTimeClock.exitGameCallback().now().getTime();
        if (resumeTime == 0L) {
            resumeTime = ServerTimeClock.exitGameCallback().now().getTime();
        }
    }

    public void markFirstLaunch() {
        // The current time is written only while the stored long reads as 0, which is also the
        // value for a missing key.
        if (MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 132), 0L) == 0L) {
            MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 242), ServerTimeClock.exitGameCallback().now().getTime());
        }
    }

    public void onActivityPaused(Activity activity) {
        Logger.logDebug(
            StringDecryptor.decode(new byte[]{}, 70),
            StringDecoder.decode(new byte[]{}, 48)
            + activity.getLocalClassName()
        );
        if (activity instanceof IBase) {
            Logger.logDebug(
                StringDecoder.decode(new byte[]{}, 147),
                StringDecryptor.decode(new byte[]{}, 87)
                + resumeTime
            );

            // Adds the time passed since the start mark was set
            synchronized (this) {
                // Runs under the same lock as report. The difference is cast to int and dropped
                // when not positive; for example a resume at 1000 and a pause at 4500 adds 3500.
                if (resumeTime > 0L) {
                    int time = (int) (ServerTimeClock.exitGameCallback().now().getTime() - resumeTime);
                    resumeTime = 0L;
                    if (time > 0) {
                        ActivityHolder.getInstance().addDuration(time);
                    }
                }
            }
            // Runs on every IBase pause, also when no span was open.
            TimingConfig.getInstance().saveStates();
        }
    }

    /**
     * Bypasses shouldSkip, fillInfo and RemoteConfig: params go to TimingConfig as JSON and all
     * stored records are flushed right away.
     */
    public void sendEvent(String eventName, HashMap<String, Object> params) {
        TimingConfig.getInstance().saveEvent(eventName, new JSONObject(params).toString());
        TimingConfig.getInstance().flushAll();
    }

    public String getDailyState() {
        long time = ServerTimeClock.exitGameCallback().now().getTime();
        long lastTime = MmkvStore.getLong(StringDecryptor.decode(new byte[]{}, 11), 0L);
        // 24 * 60 * 60 * 1000 is 86,400,000 ms. With no stored time the long reads 0, so the first
        // fixed string is returned; for example now 90,000,000 and stored 10,000,000 give
        // 80,000,000, which is under the limit and picks the second.
        return time - lastTime >= 24 * 60 * 60 * 1000L
                ? StringDecryptor.decode(new byte[]{}, 208)
                : StringDecoder.decode(new byte[]{}, 243);
    }

    public void setUser(String uid) {
        app.data.store.db.database.Database.getInstance().setUserId(uid);
    }

    /**
     * Writes the shared fields into map in place: event name, current clock time, a random UUID
     * that is new on each call, values from Database and MMKV, and the device id from the clock
     * object.
     */
    public void fillInfo(String eventName, Map<String, Object> map) {
        map.put(StringDecoder.decode(new byte[]{}, 32), eventName);
        map.put(StringDecryptor.decode(new byte[]{}, 19), ServerTimeClock.exitGameCallback().now().getTime());
        map.put(StringDecoder.decode(new byte[]{}, 182), UUID.randomUUID().toString());
        map.put(StringDecoder.decode(new byte[]{}, 82), app.data.store.db.database.Database.getInstance().putIntValue(StringDecryptor.decode(new byte[]{}, 63), 1));
        map.put(StringDecoder.decode(new byte[]{}, 13), app.data.store.db.database.Database.getInstance().putIntValue(StringDecoder.decode(new byte[]{}, 218), 1));
        map.put(StringDecoder.decode(new byte[]{}, 82), ServerTimeClock.exitGameCallback().activeSeconds ? 1 : 0);
        map.put(StringDecoder.decode(new byte[]{}, 92), MmkvStore.getString(StringDecryptor.decode(new byte[]{}, 9), ""));
        map.put(StringDecryptor.decode(new byte[]{}, 130), ServerTimeClock.exitGameCallback().getDeviceId());

        // Database.pendingData is merged last when non-empty, so its keys win over every field set
        // above.
        HashMap<String, Object> extraData = app.data.store.db.database.Database.getInstance().pendingData;
        if (extraData != null && extraData.size() > 0) {
            Logger.logDebug( 
                StringDecryptor.decode(new byte[]{}, 179),
                StringDecryptor.decode(new byte[]{}, 40) + extraData
            );
            map.putAll(extraData);
        }

    }

    public void sendPending(Map<String, Object> paramsMap) {
        app.data.store.db.database.Database.getInstance().sendAll(paramsMap);
    }

    public void flush() {
        PendingRecordStore.getInstance().flush();
    }

    /**
     * A false result makes report fall back to TimingConfig.saveRecord with the JSON form.
     */
    public final boolean tryRecord(String eventName, Map<String, Object> params) {
        if (RemoteConfig.getInstance().isAllowed(eventName)) {
            TimingConfig.getInstance().insert(eventName, params);
            return true;
        }
        return false;
    }


    public void onAppStart(Application application) {
        RemoteConfig.getInstance().init();
        app.data.store.db.database.Database.getInstance().start();
    }

    public void saveValue(String value) {
        MmkvStore.putString(StringDecryptor.decode(new byte[]{}, 100), value);
    }

    public void recordWith(int level, String adClickId, String asKillId) {
        // The built params go through the full report path, including shouldSkip and fillInfo,
        // under one fixed event name.
        HashMap<String, Object> params = ActivityHolder.getInstance().buildRecord(level, adClickId,  asKillId);
        this.report(StringDecoder.decode(new byte[]{}, 217), params);
    }
}
