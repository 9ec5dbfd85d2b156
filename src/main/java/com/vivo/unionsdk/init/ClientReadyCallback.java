/*
 * Takes the client a ClientLoader has loaded and stores it, along with the loader's degrade
 * client, on the SdkInitializer. It then records load time in the shared InitRecord and reports
 * that record. Finally it posts a ClientReadyTask to the UI thread, together with an
 * InitFinishedListener that times the rest of the startup. The fields hold what
 * SdkInitializer.init had in hand when it asked for the client, so this later step can reach it.
 */
package com.vivo.unionsdk.init;

import android.content.Context;

import obfuscation.strings.runtime.codec.impl.TextDecoder;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.dynamic.stability.record.InitRecord;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class ClientReadyCallback implements ClientLoader.Callback2 {
    public final SdkInitializer sdkInitializer;
    public final ClientLoader loader;
    public final InitRecord record;
    public final long startTime;
    public final Context context;
    public final String appId;
    public final VivoConfigInfo configInfo;

    public ClientReadyCallback(SdkInitializer sdkInitializer, ClientLoader loader, InitRecord record, long startTime, Context context, String appId, VivoConfigInfo config) {
        this.sdkInitializer = sdkInitializer;
        this.loader = loader;
        this.record = record;
        this.startTime = startTime;
        this.context = context;
        this.appId = appId;
        this.configInfo = config;
    }

    @Override
    public void onClientReady(ISdkClient client, int initMode) {
        LOG.d(TextDecoder.decode(new byte[]{}, 225), TextDecoder.decode(new byte[]{}, 19) + client.getClass().getClassLoader());
        // From here on, getClient and getClientClassLoader on the initializer return the loaded
        // client instead of null or the SDK's own loader. This happens before the UI task is
        // posted.
        SdkInitializer.setClient(this.sdkInitializer, client);
        ISdkClient boundClient = this.loader.getDegradeClient();
        SdkInitializer.setBoundClient(this.sdkInitializer, boundClient);
        // Measured from the start of init, so a start of 1000 and a ready time of 1450 give
        // clientLoadMs 450.
        this.record.clientLoadMs = System.currentTimeMillis() - this.startTime;
        // This local shadows the field. It is taken before the report call, so the finishMs later
        // computed from it includes the report time.
        long startTime = System.currentTimeMillis();
        StabilityReporter.report(this.context, initMode, this.record);
        InitFinishedListener finishedListener = new InitFinishedListener(this, startTime);
        ThreadUtils.runOnUiThread(new ClientReadyTask(this, finishedListener));
    }
}
