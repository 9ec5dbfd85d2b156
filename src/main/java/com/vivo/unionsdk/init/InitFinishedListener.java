/*
 * Called when client startup completes. It forwards the event to the app's callback, if one was
 * set on the SdkInitializer, then stores finishMs in the shared InitRecord and logs the record.
 */
package com.vivo.unionsdk.init;

import obfuscation.strings.runtime.codec.impl.TextDecoder;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

public class InitFinishedListener implements SdkInitCallback {
    public final ClientReadyCallback clientReadyCallback;
    public final long startTime;

    public InitFinishedListener(ClientReadyCallback clientReadyCallback, long startTime) {
        this.clientReadyCallback = clientReadyCallback;
        this.startTime = startTime;
    }

    @Override
    public void onInitFinished() {
        // The app's callback is optional because setInitCallback may never have been called, so it
        // is checked before use.
        if (SdkInitializer.getInitCallback(this.clientReadyCallback.sdkInitializer) != null) {
            SdkInitializer.getInitCallback(this.clientReadyCallback.sdkInitializer).onInitFinished();
        }

        // Elapsed time from the second timestamp taken in ClientReadyCallback.onClientReady, not
        // from the start of init.
        this.clientReadyCallback.record.finishMs = System.currentTimeMillis() - this.startTime;
        LOG.d(TextDecoder.decode(new byte[]{}, 252), TextDecoder.decode(new byte[]{}, 97) + this.clientReadyCallback.record);
    }
}
