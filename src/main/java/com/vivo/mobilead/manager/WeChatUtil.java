/*
 * Wraps the WeChat open SDK to check support for WeChat mini programs and to launch them.
 * getWXAppSupportMiniProgram lazily creates and registers the IWXAPI; until that succeeds,
 * isWXAppInstalled and sendReq find no API and return false. mWxSdkSupport is shared state:
 * isWxSdkVersion overwrites it with the PackageCheckUtil result, and getWXAppSupportMiniProgram
 * computes it only while it is null.
 */
package com.vivo.mobilead.manager;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.ad.model.AdMiniProgram;
import com.vivo.mobilead.util.PackageCheckUtil;
import app.assets.config.Logger;

import obfuscation.support.runtime.strings.codec.StringDecoder;
import obfuscation.support.runtime.strings.codec.StringDecoder2;

public class WeChatUtil {

    private static final String TAG = null;

    private static volatile WeChatUtil mInstance;

    private Boolean mWxSdkSupport;
    private IWXAPI mWxApi;
    /**
     * Holds getApplicationContext(), so an activity passed to the constructor is not retained. It
     * stays null when the constructor receives null.
     */
    private Context mApplicationContext;

    public WeChatUtil(Context context) {
        if (context != null) {
            mApplicationContext = context.getApplicationContext();
        }
    }

    /**
     * Creates the API once, and only when isWxSdkVersion reports support. originId serves as the
     * app id for both creation and registerApp, and true asks the SDK to check the WeChat app
     * signature. A failure is logged and leaves mWxApi null.
     */
    private void createWXAPI(String originId) {
        try {
            if (mWxApi == null && isWxSdkVersion()) {
                mWxApi = WXAPIFactory.createWXAPI(mApplicationContext, originId, true);
                mWxApi.registerApp(originId);
            }
        } catch (Exception e) {
            Logger.e(StringDecoder2.client(new byte[]{}, 50), e.getMessage());
        }
    }

    /**
     * The context is used only by the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static WeChatUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (WeChatUtil.class) {
                if (mInstance == null) {
                    mInstance = new WeChatUtil(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 微信是否支持拉起小程序
     */
    public boolean getWXAppSupportMiniProgram(String originId) {
        if (mWxApi == null) {
            createWXAPI(originId);
        }
        try {
            // Caches the answer. Once mWxSdkSupport is non-null, including when createWXAPI above
            // has set it through isWxSdkVersion, the API level is not compared against the fixed
            // minimum again.
            if (mWxSdkSupport == null) {
                if (mWxApi != null && mWxApi.getWXAppSupportAPI() >= 620756993) {
                    mWxSdkSupport = true;
                } else {
                    mWxSdkSupport = false;
                }
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 134), e.getMessage());
            // An SDK error is cached as unsupported, so later calls return false without retrying.
            mWxSdkSupport = false;
        }
        return mWxSdkSupport;
    }

    /**
     * 是否安装微信App
     */
    public boolean isWXAppInstalled() {
        try {
            // Returns false before getWXAppSupportMiniProgram has created the API.
            return mWxApi != null && mWxApi.isWXAppInstalled();
        } catch (Exception e) {
            Logger.e(StringDecoder2.client(new byte[]{}, 104), e.getMessage());
        }
        return false;
    }

    /**
     * 是否是微信sdk
     */
    public boolean isWxSdkVersion() {
        mWxSdkSupport = PackageCheckUtil.isWxSdkVersion();
        return mWxSdkSupport;
    }

    /**
     * 发送拉起微信小程序的请求
     */
    public boolean sendReq(AdMiniProgram miniProgram) {
        try {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // A null miniProgram throws here; the exception is caught and logged, and false is
            // returned.
            req.userName = miniProgram.originId;
            req.path = miniProgram.path;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            if (mWxApi != null) {
                return mWxApi.sendReq(req);
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 91), e.getMessage());
        }
        return false;
    }

}
