/*
 * Receives crash SDK callbacks and mostly just logs their arguments through Logger.
 * onGetCallbackInfo uses reflection to read three static fields (a string list, a UMCrashCallback
 * and a Context) from a class loaded by name, then answers according to category. One category
 * returns the result of a reflected static info method, another returns the callback's text capped
 * at 256 bytes, and a third builds a JSON document from the list entries. onLogGenerated also
 * forwards the log type to AnalyticsReporter.
 */
package app.account.listener;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.assets.config.Logger;
import app.base.common.core.strings.StringDecoder;
import app.base.common.core.strings.StringDecoder2;
import u8975u8975u6b1au8975u6b1a.u8975u77d8u7e92u8070u8975.u8975u8070u8975u6b1a.u8975u7e92u8070u77d8u8070.AnalyticsReporter;

public class CrashClient implements ICrashClient {
    @Override
    public void onAddCrashStats(String key, int errorCode, int processId) {
        Logger.log(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 255) + key + StringDecoder.decode(new byte[]{}, 35) + errorCode + StringDecoder2.client(new byte[]{}, 16) + processId);
    }

    @Override
    public void onCrashRestarting(boolean restarting) {
        Logger.log(StringDecoder2.client(new byte[]{}, 99), StringDecoder2.client(new byte[]{}, 5) + restarting);
    }

    @Override
    public File onBeforeUploadLog(File logFile) {
        // The file is handed back unchanged, so the SDK uploads the log as it was written.
        return logFile;
    }

    @Override
    public String onGetCallbackInfo(String category, boolean crashing) {
        ArrayList<String> list;
        try {
            // If loading the class, finding a field or method, or a cast fails, the outer catch
            // logs the error and the method returns null.
            Class<?> targetClass = Class.forName(StringDecoder2.client(new byte[]{}, 58));
            // 反射获取三个变量
            Field listField = targetClass.getDeclaredField(StringDecoder2.client(new byte[]{}, 164));
            listField.setAccessible(true);
            // The fields are static, so they are read with a null instance; the cast to
            // ArrayList<String> is unchecked.
            list = (ArrayList<String>) listField.get(null);
            Field callbackField = targetClass.getDeclaredField(StringDecoder2.client(new byte[]{}, 1));
            callbackField.setAccessible(true);
            UMCrashCallback callback = (UMCrashCallback) callbackField.get(null);
            Field contextField = targetClass.getDeclaredField(StringDecoder2.client(new byte[]{}, 171));
            contextField.setAccessible(true);
            Context context = (Context) contextField.get(null);
            // A null list throws NullPointerException here, which the catch turns into a null
            // return before any category is checked.
            int size = list.size();
            Logger.log(StringDecoder.decode(new byte[]{}, 187), StringDecoder2.client(new byte[]{}, 28) + size + StringDecoder2.client(new byte[]{}, 95) + callback + StringDecoder2.client(new byte[]{}, 251) + context);

            // A category equal to this first string skips both branches below and drops through to
            // the JSON building after the try block; any category matching neither branch returns
            // null.
            if (!StringDecoder2.client(new byte[]{}, 156).equals(category)) {
                if (StringDecoder.decode(new byte[]{}, 115).equals(category)) {
                    Method infoMethod = targetClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 0), Context.class);
                    infoMethod.setAccessible(true);
                    // The info method is called statically with the context read from the static
                    // field.
                    String info = (String) infoMethod.invoke(null, context);
                    Logger.log(StringDecoder2.client(new byte[]{}, 8), StringDecoder2.client(new byte[]{}, 40) + info);
                    return info;
                }
                if (StringDecoder2.client(new byte[]{}, 77).equals(category)) {
                    // 调用 onCallback() 并限制 256 字节
                    if (callback != null) {
                        String result = callback.onCallback();
                        if (result == null) {
                            return null;
                        }
                        // The byte length is measured on the trimmed text in the platform charset,
                        // but the untrimmed result is what gets split; for example, a 300-byte
                        // result goes to splitByByte with a limit of 256.
                        return result.trim().getBytes().length > 256 ? UMCrashUtils.splitByByte(result, 256) : result;
                    }
                    return null;
                }
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logError(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 144) + e);
            return null;
        }
        String json;
        try {
            // A null or empty list gives null rather than a JSON document with no entries.
            if (list == null || list.size() <= 0) {
                return null;
            }
            JSONObject root = new JSONObject();
            // The root object holds two fixed fields, the number 0 and a decoded string, ahead of
            // the entry array.
            root.put(StringDecoder2.client(new byte[]{}, 188), 0);
            root.put(StringDecoder2.client(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 186));

            JSONArray entries = new JSONArray();
            for (int i = 0; i < list.size(); ++i) {
                String entry = list.get(i);
                // Null entries are skipped, so a list of three strings with one null gives an
                // array of two objects.
                if (entry != null) {
                    JSONObject entryObject = new JSONObject();
                    entryObject.put(StringDecoder2.client(new byte[]{}, 111), entry);
                    entries.put(entryObject);
                }
            }
            root.put(StringDecoder.decode(new byte[]{}, 247), entries);
            json = root.toString();
        } catch (Throwable e) {
            // Any JSON error makes the method return null instead of a partial document.
            return null;
        }
        // Logging is wrapped so that a failure in Log.i still returns the built JSON.
        try {
            Log.i(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 249) + json);
            return json;
        } catch (Throwable e) {
            return json;
        }
    }

    @Override
    public void onLogGenerated(File logFile, String logType) {
        // Calling logFile.toString() throws NullPointerException if the SDK passes a null file.
        Logger.log(StringDecoder2.client(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 189) + logType + StringDecoder2.client(new byte[]{}, 101) + logFile.toString());

        AnalyticsReporter.reportError(logType);
    }

    @Override
    public void onClientProcessLogGenerated(String processName, File logFile, String logType) {

    }
}
