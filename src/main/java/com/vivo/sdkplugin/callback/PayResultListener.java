package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

// Receives the order that the service app hands back for the verified plugin to pay.
public interface PayResultListener {
    void onPayResult(VivoPayInfo payInfo);
}
