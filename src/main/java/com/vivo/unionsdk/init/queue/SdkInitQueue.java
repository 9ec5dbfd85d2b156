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
    private ArrayBlockingQueue<ReflectTask> pendingTasks = new ArrayBlockingQueue<>(100);

    public void init(ISdkClient client, Context context, String appId, Map<String, String> params, SdkInitCallback initCallback, InitCallback cacheInitCallback) {
        this.client = client;

        initOnUiThread(context, appId, params, initCallback, cacheInitCallback);
        dispatch();
    }

    private void initOnUiThread(Context context, String appId, Map<String, String> params, SdkInitCallback initCallback, InitCallback cacheInitCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    String tag = StringDecoder2.client(new byte[]{}, 98);
                    String message = StringDecoder.decode(new byte[]{}, 215);
                    LOG.d(tag, message);
                    client.initSdk(context, appId, params, initCallback, cacheInitCallback);
                } catch (Throwable t) {
                    String errorTag = StringDecoder.decode(new byte[]{}, 121);
                    String errorMessage = StringDecoder.decode(new byte[]{}, 128);
                    LOG.e(errorTag, errorMessage);
                    SdkInitializer.getInstance().getProxyClient().onCrash(t);
                }
            }
        });
    }

    public void enqueue(ReflectTask task) {
        pendingTasks.offer(task);
        dispatch();
    }

    private void dispatch() {
        String hstr = StringDecoder.decode(new byte[]{}, 23);
        String hstr1 = StringDecoder.decode(new byte[]{}, 172);
        LOG.d(hstr, hstr1);
        if (pendingTasks.isEmpty()) {
            return;
        }
        if (null == client) {
            return;
        }
        String hstr2 = StringDecoder.decode(new byte[]{}, 197);
        String hstr3 = StringDecoder2.client(new byte[]{}, 76);
        LOG.d(hstr2, hstr3);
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
