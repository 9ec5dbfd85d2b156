// Stand-in for the Umeng common SDK's configuration (UMConfigure): records the pre-init in MobclickAgent.received.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMConfigure {

    public static void preInit(Context context, String appkey, String channel) {
        MobclickAgent.record("preInit", appkey, channel);
    }
}
