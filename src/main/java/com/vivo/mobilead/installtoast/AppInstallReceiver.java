/*
 * Broadcast receiver that, for intents whose action matches a decoded constant and that carry a
 * data URI, passes the URI's scheme-specific part to the shared InstallToastHelper's show.
 */
package com.vivo.mobilead.installtoast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import codec.text.strings.decode.impl.StringDecoder;

public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals(StringDecoder.decode(new byte[]{}, 178))) {
            if (intent.getData() != null) {
                InstallToastHelper.from().show(intent.getData().getSchemeSpecificPart());
            }
        }
    }

}
