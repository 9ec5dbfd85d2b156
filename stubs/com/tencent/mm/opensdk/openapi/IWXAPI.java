// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, not rebuilt): the app's handle on WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(WXLaunchMiniProgram.Req req);
}
