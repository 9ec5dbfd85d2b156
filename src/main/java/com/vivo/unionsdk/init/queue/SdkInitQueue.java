/*
 * Holds reflective calls until an SDK client is set, then replays them on the UI thread one at a
 * time. init stores the client, posts initSdk to the UI thread and starts draining. enqueue adds a
 * task and tries to drain, which does nothing while client is still null.
 */
package com.vivo.unionsdk.init.queue;

import android.content.Context;

import secbox.runtime.strings.codec.decode.StringDecoder;
import secbox.runtime.strings.codec.decode.StringDecoder2;
import com.vivo.unionsdk.init.SdkInitializer;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public class SdkInitQueue {
    private ISdkClient client;
    /**
     * The capacity is 100, and offer in enqueue returns false when the queue is full, so extra
     * tasks are dropped without notice.
     */
    private ArrayBlockingQueue<ReflectTask> pendingTasks = new ArrayBlockingQueue<>(100);

    public void init(ISdkClient client, Context context, String appId, Map<String, String> params, SdkInitCallback initCallback, InitCallback cacheInitCallback) {
        // client has to be set before dispatch runs, or tasks queued before init would not be
        // drained.
        this.client = client;

        initOnUiThread(context, appId, params, initCallback, cacheInitCallback);
        dispatch();
    }

    private void initOnUiThread(Context context, String appId, Map<String, String> params, SdkInitCallback initCallback, InitCallback cacheInitCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(StringDecoder2.client(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 215));
                    client.initSdk(context, appId, params, initCallback, cacheInitCallback);
                } catch (Throwable t) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 128));
                    SdkInitializer.getInstance().getProxyClient().onCrash(t);
                }
            }
        });
    }

    public void enqueue(ReflectTask task) {
        pendingTasks.offer(task);
        dispatch();
    }

    /**
     * Each round posts one UI-thread task that polls and runs a single entry and then calls
     * dispatch again, so the queue drains one task per post and stops when it is empty. The
     * isEmpty check inside the task covers another round having already taken the last entry.
     */
    private void dispatch() {
        LOG.d(StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 172));
        if (pendingTasks.isEmpty()) {
            return;
        }
        if (null == client) {
            return;
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 197), StringDecoder2.client(new byte[]{}, 76));
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                if (!pendingTasks.isEmpty()) {
                    ReflectTask task = pendingTasks.poll();
                    task.invoke(client);
                }
                dispatch();
            }
        });
    }
}
