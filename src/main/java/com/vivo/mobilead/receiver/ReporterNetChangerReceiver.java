/*
 * Reacts to network change broadcasts. Once PrivacyHelper reports a connection type other than 0,
 * it unregisters the listener and starts retrying pending reports through ReportManager.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.util.PrivacyHelper;
import app.assets.config.Logger;

import secure.strings.runtime.codec.impl.StringDecoder;
import secure.strings.runtime.codec.impl.StringDecoder2;

public class ReporterNetChangerReceiver extends BroadcastReceiver {
    private static final String TAG = null;

    /**
     * Set for each instance once the retry starts, so any later broadcast reaching this same
     * instance is only logged and ignored.
     */
    private boolean mHasDeal = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 29));
        if(mHasDeal) {
            Logger.w(StringDecoder2.client(new byte[]{}, 76), StringDecoder2.client(new byte[]{}, 39));
            return;
        }

        //需要当前网络可用并且在联网后才能执行
        if(PrivacyHelper.from().getVivoConnectType() != 0){
            Logger.i(StringDecoder.decode(new byte[]{}, 128), StringDecoder2.client(new byte[]{}, 126));
            mHasDeal = true;
            //及时反注册
            ReportManager.getInstance().unRegisterReporterNetworkChangeListener();
            ReportManager.getInstance().beginToRetryReporter();
        }
    }
}
