/*
 * Process-wide logging entry point. log passes each call unchanged to an optional custom printer,
 * then sends non-empty messages to its DefaultLogger in pieces. The tag-filter settings are passed
 * on to DefaultLogger.
 */
package app.logging;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class Logger {
    public volatile static Logger instance;
    public static ReentrantLock lock = new ReentrantLock();

    public LogPrinter printer;
    public DefaultLogger defaultLogger = new DefaultLogger();

    /**
     * Checking for null again under the lock, together with the volatile field, keeps threads
     * racing on first use from creating two instances.
     */
    public static Logger getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new Logger();
            }
            lock.unlock();
        }
        return instance;
    }

    public void log(int level, String tag, String msg, Throwable t) {
        if (printer != null) {
            printer.println(level, tag, msg, t);
        }
        if (defaultLogger != null && !TextUtils.isEmpty(msg)) {
            int limit = 3000;
            // count is the number of whole 3000-character blocks, and the last piece takes the
            // rest. For example, 7000 characters give count 2: the pieces are 0–3000 and
            // 3000–7000, so the last one can be up to 5999 long. A message of 2999 characters
            // gives 0 and is sent whole.
            int count = msg.length() / limit;
            if (count >= 1) {
                for (int i = 0; i < count; i++) {
                    String data;
                    if (i == count - 1) {
                        data = msg.substring(limit * i);
                    } else {
                        data = msg.substring(limit * i, limit * (i + 1));
                    }
                    defaultLogger.println(level, tag, data, t);
                }
            } else {
                defaultLogger.println(level, tag, msg, t);
            }
        }
    }

    /**
     * 允许输出的TAG
     */
    public void addAllowedTags(List<String> list) {
        // The map is static, so this affects every DefaultLogger instance.
        DefaultLogger.addAllowedTags(list);
    }

    /**
     * 设置是否输出所有的TAG日志
     */
    public void setDebugAll(boolean isDebugAllLog){
        if(defaultLogger != null){
            defaultLogger.setDebugAll(isDebugAllLog);
        }
    };
}
