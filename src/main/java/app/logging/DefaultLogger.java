/*
 * Filters log calls and writes them to Android's Log, one instance per Logger. A call passes the
 * filter when any of these holds: its tag is a key of the shared allowedTags map, debugAll is true
 * (the default), or Log.isLoggable is true for either the instance's own tag field or the call's
 * tag. When the instance tag is loggable, the message also gets the caller's class, method and
 * line in front. Every tag gets tagPrefix in front just before the call is sent to Log by
 * priority.
 */
package app.logging;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import sdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class DefaultLogger implements LogPrinter {

    /**
     * One map shared by every instance, used as a set: only the keys are read, and each value is
     * an empty string.
     */
    public static HashMap<String, String> allowedTags = new HashMap<String, String>();

    /**
     * 允许输出日志的TAG
     * @param list 允许的TAG列表
     */
    public static void addAllowedTags(List<String> list){
        // A null or empty list leaves the map as it is, and a duplicate tag just overwrites its
        // own key.
        if(list != null && list.size() > 0){
            for(int i = 0; i < list.size();i++) {
                allowedTags.put(list.get(i), "");
            }
        }
    }
    
    


    /**
     * 用于检查Android系统日志属性的TAG
     */
    public String tag = StringDecryptor.decode(new byte[]{},180);

    /**
     * 是否输出所有TAG的日志
     */
    public boolean debugAll = true;
    
    /**
     * TAG 前缀
     */
    public String tagPrefix = StringDecryptor.decode(new byte[]{},96);
    
    public void setDebugAll(boolean isDebugAllLog){
        debugAll = isDebugAllLog;
    };

    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Log.isLoggable throws IllegalArgumentException for tags over 23 characters up to API 25,
        // so such tags are replaced by a fixed decoded tag. Bytes are counted in the default
        // charset, so multibyte characters use up the limit faster.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && tag.getBytes().length > 23){
            tag = StringDecoder.decode(new byte[]{},229);
        }
        //Debug Android系统属性
        boolean debugTag = Log.isLoggable(this.tag, priority);
        boolean debugTag2 = Log.isLoggable(tag, priority);
        // Returns only when all four conditions fail, so with debugAll left true nothing is
        // filtered.
        if (allowedTags != null && !allowedTags.containsKey(tag) && !debugAll && !debugTag && !debugTag2) {
            return;
        }
        if (debugTag) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // Relies on a fixed number of frames between the caller and this point, so adding or
            // removing a wrapper method changes which frame is reported.
            StackTraceElement caller = stackTrace[5];
            String clsName = caller.getClassName();
            String mName = caller.getMethodName();
            int line = caller.getLineNumber();
            // Keeps the text after the last decoded separator. If the separator is absent,
            // lastIndexOf gives -1 and +1 gives 0, so the full name is kept.
            clsName = clsName.substring(clsName.lastIndexOf(StringDecryptor.decode(new byte[]{},54)) + 1);
            msg = clsName + StringDecoder.decode(new byte[]{},34) +
                mName + StringDecryptor.decode(new byte[]{},143) +
                line + StringDecryptor.decode(new byte[]{},184) +
                msg;
        }
        // The prefix is added only after filtering, so allowedTags and isLoggable see the tag
        // without it.
        tag = tagPrefix + tag;
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, msg, tr);
                break;
            case Log.DEBUG:
                Log.d(tag, msg, tr);
                break;
            case Log.INFO:
                Log.i(tag, msg, tr);
                break;
            case Log.WARN:
                Log.w(tag, msg, tr);
                break;
            case Log.ERROR:
                Log.e(tag, msg, tr);
                break;
            // Unknown priorities are logged at info level, and the throwable is dropped.
            default:
                Log.i(tag, msg);
                break;
        }
    }


} // end DefaultLogger
