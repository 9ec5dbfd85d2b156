package com.vivo.unionsdk.network;

import java.io.InputStream;

// A request whose reply is read as a stream (a download) instead of parsed.
public abstract class StreamCallback implements DataLoadCallback {
    public abstract void handleStream(InputStream inputStream);

    @Override
    public void onDataLoadSucceeded(DataResponse response) {
    }
}
