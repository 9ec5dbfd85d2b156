/*
 * Watches a stream of named events and reports stats events when patterns appear: set totals
 * reached, bursts of events close together in time, too many ticks within one window, and too many
 * events among the last sixteen entries of a ring that onIdle also writes. Every report goes
 * through track to both StatsReporter and EventSender. A single static instance holds the
 * counters, and only the ring updates are synchronized.
 */
package app.ads.android.base;

import android.text.TextUtils;

import com.analytics3.EventSender;
import com.device.info.DeviceInfo2;

import app.cache.instance.InstanceCache;
import app.assets.config.Logger;
import app.core.sdk.init.bootstrap.StatsReporter;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventPatternTracker extends InstanceCache {

    public static final EventPatternTracker INSTANCE = new EventPatternTracker();
    // Ring of the last 16 entries: 2 is written by onEvent, 1 by onIdle
    public final int[] recentEntries = new int[0x10];
    /**
     * Elapsed-time readings of recent onEvent calls, at most nine.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();
    public int specialEventCount;
    public int eventCount;
    public long tickWindowStart;
    public int tickCount;
    /**
     * Number of ring slots that currently hold 2.
     */
    public int eventsInRing;
    /**
     * Ring writes since the last reset; this value modulo 16 picks the next slot.
     */
    public int entryCount;

    public static EventPatternTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Reports once as each total is reached exactly: eventCount at 20, 30, 40 or 50, and
     * specialEventCount at 10, 20 or 30. Both counts grow by one at a time and this runs after
     * each onEvent, so each threshold fires once.
     */
    public void updateStage() {
        switch (eventCount) {
            case 20:
                track(StringDecoder.decode(new byte[]{}, 95));
                break;
            case 30:
                track(StringDecryptor.decode(new byte[]{}, 236));
                break;
            case 40:
                track(StringDecryptor.decode(new byte[]{}, 115));
                break;
            case 50:
                track(StringDecoder.decode(new byte[]{}, 73));
                break;
        }
        switch (specialEventCount) {
            case 10:
                track(StringDecryptor.decode(new byte[]{}, 187));
                break;
            case 20:
                track(StringDecoder.decode(new byte[]{}, 102));
                break;
            case 30:
                track(StringDecryptor.decode(new byte[]{}, 80));
                break;
        }
    }

    /**
     * False for null or empty input; otherwise true only when the lowercased text contains none of
     * three decoded substrings.
     */
    public final boolean isEligible(String s) {
        boolean t = false;
        if (!TextUtils.isEmpty(s)) {
            String lowerCase = s.toLowerCase();
            t = !lowerCase.contains(StringDecryptor.decode(new byte[]{}, 236));
            if (t) {
                t = !lowerCase.contains(StringDecryptor.decode(new byte[]{}, 29));
            }
            if (t) {
                t = !lowerCase.contains(StringDecoder.decode(new byte[]{}, 111));
            }
        }
        return t;
    }

    public void onEvent(String s) {
        eventCount++;
        if (s.equals(StringDecoder.decode(new byte[]{}, 184))) {
            specialEventCount++;
        }
        // The first nine events only record times. After that, an event within 180 elapsed-time
        // units of the oldest of the nine reports a burst and clears the list. For example, nine
        // readings from 0 to 160 and a tenth at 170 give 170 - 0 = 170, which reports. Otherwise
        // the oldest reading is dropped and the new one appended, which keeps nine.
        if (timestamps.size() < 9) {
            timestamps.add(DeviceInfo2.getElapsedRealtime());
        } else {
            if (timestamps.size() == 9) {
                if (DeviceInfo2.getElapsedRealtime() - timestamps.get(0) <= 180) {
                    timestamps.clear();
                    track(StringDecryptor.decode(new byte[]{}, 194));
                } else {
                    timestamps.remove(0);
                    timestamps.add(DeviceInfo2.getElapsedRealtime());
                }
            }
        }
        updateStage();
        int capacity = 0;
        if (isEligible(s)) {
            synchronized (recentEntries) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 143) + entryCount + StringDecoder.decode(new byte[]{}, 250) + eventsInRing);
                // A slot that already holds 2 is overwritten without raising eventsInRing, so the
                // count stays equal to the number of 2s in the ring.
                capacity = entryCount % 16;
                if (recentEntries[capacity] != 2) {
                    eventsInRing++;
                }
                recentEntries[entryCount % 16] = 2;
                entryCount++;
                Logger.debug(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 245) + entryCount + StringDecoder.decode(new byte[]{}, 173) + eventsInRing);
                // Six eligible events with no onIdle between them fill six slots and flush on the
                // sixth; the ring, entryCount and eventsInRing then start again from zero.
                if (eventsInRing >= 6) {
                    flush();
                    entryCount = 0;
                    eventsInRing = 0;
                    System.arraycopy(new int[0x10], 0, recentEntries, 0, 0x10);
                }
            }
        }
    }

    public final void flush() {
        track(StringDecoder.decode(new byte[]{}, 198));
        Logger.info(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 125));
    }

    public void onTick(String s) {
        if (isEligible(s)) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 197) + tickCount + StringDecryptor.decode(new byte[]{}, 229) + tickWindowStart);
            long div = DeviceInfo2.getElapsedRealtime() - tickWindowStart;
            // The window restarts when more than 60000 units have passed or the clock reads
            // earlier than the window start.
            if (div > 60000 || div < 0) {
                tickWindowStart = DeviceInfo2.getElapsedRealtime();
                tickCount = 0;
            }
            tickCount += 1;
            // The 101st tick inside one window reports and restarts the window.
            if (tickCount > 100) {
                tickWindowStart = DeviceInfo2.getElapsedRealtime();
                tickCount = 0;
                flushTicks();
            }
        }
    }

    public final void flushTicks() {
        track(StringDecryptor.decode(new byte[]{}, 129));
        Logger.info(StringDecryptor.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 115));
    }

    public void onIdle(String s) {
        if (isEligible(s)) {
            synchronized (recentEntries) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{112, 115, 109, 110, 122, 114, 114, 86, 112, 47, 83, 99, 56, 52, 83, 107, 104, 75, 84, 72, 113, 56, 75, 104, 121, 111, 118, 108, 103, 100, 75, 54, 49, 97, 76, 104, 106, 118, 117, 86, 52, 90, 75, 121, 106, 54, 56, 61, 10}, 203) + entryCount + StringDecoder.decode(new byte[]{}, 220) + eventsInRing);
                // Writing 1 over a 2 lowers eventsInRing, so idle entries push events out of the
                // last sixteen and delay a flush.
                int i = entryCount % 0x10;
                if (recentEntries[i] == 2) {
                    eventsInRing--;
                }
                recentEntries[entryCount % 0x10] = 1;
                entryCount++;
            }
        }
    }

    public void sendMap(Map<String, String> map) {
        track(StringDecryptor.decode(new byte[]{}, 125), map);
        Logger.info(StringDecryptor.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 83));
    }

    public void track(String name) {
        track(name, null);
    }

    public void track(final String name, final Map<String, String> map) {
        if (map != null) {
            StatsReporter.report(name, map);
        } else {
            StatsReporter.reportEvent(name);
        }
        // The EventSender copy is built separately and any exception from it is swallowed, so a
        // failure there leaves the StatsReporter report already made.
        try {
            final Map<String, Object> values = new HashMap<>();
            if (map != null) {
                values.putAll(map);
            }
            EventSender.trackEvent(name, values);
        } catch (Exception ex) {
        }
    }
}
