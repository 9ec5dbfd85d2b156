package com.vivo.unionsdk.init;

import com.vivo.unionsdk.utils.SafetyTask;

// On the main thread once a client is loaded: initialise it and replay the queued calls.
public class ClientReadyTask extends SafetyTask {
    private final ClientReadyCallback readyCallback;
    private final InitFinishedListener finishedListener;

    public ClientReadyTask(ClientReadyCallback readyCallback, InitFinishedListener finishedListener) {
        this.readyCallback = readyCallback;
        this.finishedListener = finishedListener;
    }

    @Override
    public void doTask() {
        readyCallback.sdkInitializer.initClient(readyCallback.context, readyCallback.appId, readyCallback.configInfo);
        finishedListener.onInitFinished();
    }
}
