// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, not rebuilt): the handle answers from the phone's
// installed WeChat app (its package and version); a request opens WeChat when it is installed.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public class WXAPIFactory {
    private static final String WECHAT = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return getWXAppSupportAPI() > 0;
            }

            @Override
            public int getWXAppSupportAPI() {
                try {
                    return context.getPackageManager().getPackageInfo(WECHAT, 0).versionCode;
                } catch (Exception e) {
                    return 0;
                }
            }

            @Override
            public boolean sendReq(WXLaunchMiniProgram.Req req) {
                // This stub only opens WeChat's main screen and prints the request; the WeChat SDK
                // opens the mini program the request names.
                Intent launch = registered == null || req == null ? null
                        : context.getPackageManager().getLaunchIntentForPackage(WECHAT);
                if (launch == null) {
                    return false;
                }
                System.out.println("wechat: mini program " + req.userName + " " + req.path + " (" + req.miniprogramType + ")");
                context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
        };
    }
}
