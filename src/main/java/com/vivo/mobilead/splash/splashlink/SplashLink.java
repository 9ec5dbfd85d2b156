/*
 * Gathers string-keyed values into a map during a fixed window, then reports them once as nested
 * JSON and releases the map. delayRunTask opens the window by creating the map and scheduling
 * SplashLinkTask, and putLink stores values only while the window is open. When the task fires, it
 * builds the JSON through toLinkString from start, init, load and show sections, reports it along
 * with adItemData and fetchTimeout, removes its taskKey entry from SplashLinkManager, and nulls
 * the map. The setters matter only if they are called before the task runs, because that is when
 * it reads those fields.
 */
package com.vivo.mobilead.splash.splashlink;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.vivo.secboxsdk.strings.StringDecryptor;
import stringcrypt.runtime.support.codec.decrypt.StringDecoder;

public class SplashLink {

    /**
     * Delay in milliseconds before the report task runs: 10 * 1000 = 10,000 ms.
     */
    public static final long DEFAULTTIME = 10 * 1000L;

    /**
     * Null means no window is open. The map is written by callers and read and cleared on the
     * worker thread, so it is a concurrent map.
     */
    private ConcurrentHashMap<String, Object> links;

    public ADItemData adItemData;
    public String taskKey;
    public int fetchTimeout;

    /**
     * Only the first call in a window creates the map and schedules the task, and repeat calls
     * before the task fires do nothing. A call after the task fires opens a new window with a
     * fresh map.
     */
    public void delayRunTask() {
        if (null == links) {
            links = new ConcurrentHashMap<>();
            WorkerThread.runOnWorkerThread(new SplashLinkTask(), DEFAULTTIME);
        }
    }

    /**
     * Values put before delayRunTask or after the task fires are dropped silently.
     * ConcurrentHashMap throws NullPointerException for a null key or value.
     */
    public void putLink(String key, Object o) {
        if (links != null) {
            links.put(key, o);
        }
    }


    public void setAdItemData(ADItemData adItemData) {
        this.adItemData = adItemData;
    }

    public void setFetchTimeout(int fetchTimeout) {
        this.fetchTimeout = fetchTimeout;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    /**
     * Reports before clearing, because toLinkString reads the map; clearing first would turn the
     * report into "".
     */
    public class SplashLinkTask extends SafeRunnable {
        @Override
        public void safelyRun() {
            ReportUtil.reportSplashAdLink(StringDecryptor.decode(new byte[]{}, 12), toLinkString(), fetchTimeout, adItemData);
            // Uses taskKey as it stands when the task runs, so a key set later has no effect here.
            SplashLinkManager.getInstance().removeTask(taskKey);
            if (links != null) {
                links.clear();
                links = null;
            }
        }
    }

    // Keeps the part of a link key after its first separator, or the whole key if there is none.
    private String splitKey(String key) {
        // String.split takes a regular expression and drops trailing empty pieces, so a key that
        // only ends with the separator yields one piece and is returned whole. For A, separator,
        // B, separator, C, only B is kept.
        String[] split = key.split(StringDecryptor.decode(new byte[]{}, 92));
        if (null != split && split.length > 1) {
            key = split[1];
        }
        return key;
    }

    /**
     * Returns "" when no window is open or any section throws, so callers never get partial JSON.
     * In org.json, putting a null value removes the name, so absent map entries are simply left
     * out.
     */
    public String toLinkString() {
        JSONObject jsonObject = new JSONObject();
        if (links == null) {
            return "";
        }
        try {
            // The start value is looked up by a constant, unlike every other value, which uses a
            // decoded key.
            jsonObject.put(LinkConstant.START, links.get(LinkConstant.START));
            jsonObject.put(LinkConstant.INIT, structureInitJson());
            jsonObject.put(LinkConstant.LOAD, structureLoadJson());
            jsonObject.put(LinkConstant.SHOW, structureShowJson());
        } catch (Exception E) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Builds three values, each named in the JSON by splitKey of one decoded string and looked up
     * in the map by another.
     */
    private JSONObject structureInitJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Yields an empty object instead of throwing if the task has already nulled the map.
        if (links == null) {
            return jsonObject;
        }
        jsonObject.put(splitKey(StringDecryptor.decode(new byte[]{}, 141)), links.get(StringDecoder.decode(new byte[]{}, 243)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 78)), links.get(StringDecryptor.decode(new byte[]{}, 203)));
        jsonObject.put(splitKey(StringDecryptor.decode(new byte[]{}, 32)), links.get(StringDecryptor.decode(new byte[]{}, 39)));
        return jsonObject;
    }

    /**
     * Holds four values plus the SDK and data sub-objects, so this section nests one level deeper
     * than the others.
     */
    private JSONObject structureLoadJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (links == null) {
            return jsonObject;
        }
        jsonObject.put(splitKey(StringDecryptor.decode(new byte[]{}, 128)), links.get(StringDecoder.decode(new byte[]{}, 9)));
        jsonObject.put(splitKey(StringDecryptor.decode(new byte[]{}, 84)), links.get(StringDecoder.decode(new byte[]{}, 247)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 137)), links.get(StringDecryptor.decode(new byte[]{}, 92)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 231)), links.get(StringDecoder.decode(new byte[]{}, 101)));
        jsonObject.put(splitKey(StringDecryptor.decode(new byte[]{}, 146)), structureSdkLoadJson());
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 80)), structureDataLoadJson());
        return jsonObject;
    }

    private JSONObject structureSdkLoadJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (links == null) {
            return jsonObject;
        }
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 154)), links.get(StringDecoder.decode(new byte[]{}, 254)));
        jsonObject.put(splitKey(StringDecryptor.decode(new byte[]{}, 247)), links.get(StringDecoder.decode(new byte[]{}, 26)));
        return jsonObject;
    }

    /**
     * Data sub-section of load with seven values, built the same way as the init section.
     */
    private JSONObject structureDataLoadJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (links == null) {
            return jsonObject;
        }
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 86)), links.get(StringDecoder.decode(new byte[]{}, 22)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 196)), links.get(StringDecoder.decode(new byte[]{}, 16)));
        jsonObject.put(splitKey(StringDecryptor.decode(new byte[]{}, 231)), links.get(StringDecryptor.decode(new byte[]{}, 72)));
        jsonObject.put(splitKey(StringDecryptor.decode(new byte[]{}, 246)), links.get(StringDecryptor.decode(new byte[]{}, 224)));
        jsonObject.put(splitKey(StringDecryptor.decode(new byte[]{}, 162)), links.get(StringDecoder.decode(new byte[]{}, 254)));
        jsonObject.put(splitKey(StringDecryptor.decode(new byte[]{}, 167)), links.get(StringDecoder.decode(new byte[]{}, 130)));
        jsonObject.put(splitKey(StringDecryptor.decode(new byte[]{}, 178)), links.get(StringDecoder.decode(new byte[]{}, 71)));
        return jsonObject;
    }

    /**
     * Builds eight values in the same way, and returns an empty object if the map has already been
     * released.
     */
    private JSONObject structureShowJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (links == null) {
            return jsonObject;
        }
        jsonObject.put(splitKey(StringDecryptor.decode(new byte[]{}, 166)), links.get(StringDecryptor.decode(new byte[]{}, 220)));
        jsonObject.put(splitKey(StringDecryptor.decode(new byte[]{}, 250)), links.get(StringDecryptor.decode(new byte[]{}, 228)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 48)), links.get(StringDecoder.decode(new byte[]{}, 110)));
        jsonObject.put(splitKey(StringDecryptor.decode(new byte[]{}, 35)), links.get(StringDecryptor.decode(new byte[]{}, 85)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 158)), links.get(StringDecryptor.decode(new byte[]{}, 124)));
        jsonObject.put(splitKey(StringDecryptor.decode(new byte[]{}, 21)), links.get(StringDecoder.decode(new byte[]{}, 202)));
        jsonObject.put(splitKey(StringDecryptor.decode(new byte[]{}, 206)), links.get(StringDecoder.decode(new byte[]{}, 93)));
        jsonObject.put(splitKey(StringDecryptor.decode(new byte[]{}, 27)), links.get(StringDecryptor.decode(new byte[]{}, 111)));
        return jsonObject;
    }
}
