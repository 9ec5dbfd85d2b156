/*
 * A Handler on the main looper that fans each received Message out to the registered listeners.
 * handleMessage runs on the main thread and calls dispatch only when getListenerCount finds at
 * least one listener; otherwise it logs an error. dispatch copies the listener Vector into an
 * array before calling anyone. A single shared instance is held by InstanceHolder.
 */
package app.core.utils.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * 主线程的 Handler 结合监听器的消息推送封装
 */
public class MessageDispatcher extends Handler {

    public static final String TAG = MessageDispatcher.class.getSimpleName();

    public Vector<MessageListener> listeners = new Vector<>();

    public interface MessageListener {

        void onMessage(Message msg);
    }


    public MessageDispatcher() {
        // Binding to the main looper makes handleMessage run on the UI thread whichever thread
        // sent the message.
        super(Looper.getMainLooper());

        Log.e(TAG, StringDecryptor.decrypt(new byte[]{}, 110));

    }

    public static MessageDispatcher getInstance() {

        return InstanceHolder.getInstance();

    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        if (getListenerCount() > 0) {

            dispatch(msg);

        } else {

            Log.e(TAG, StringDecryptor.decrypt(new byte[]{}, 234));

        }
    }

    public final void dispatch(Message msg) {

        // Iterating over a copy means listeners added or removed inside a callback do not change
        // the current pass.
        Object[] arr = listeners.toArray();

        // Calls run from the last index down, e.g. three listeners are called at indices 2, 1, 0.
        int len = arr.length - 1;

        while (len >= 0) {

            MessageListener listener = (MessageListener) arr[len--];

            listener.onMessage(msg);

        }


    }

    public static class InstanceHolder {

        /**
         * Created when InstanceHolder is first loaded, i.e. on the first getInstance call.
         */
        public static final MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public synchronized int getListenerCount() {
        return listeners.size();
    }

}
