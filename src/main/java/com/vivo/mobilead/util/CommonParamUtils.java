/*
 * Collects app, device and locale parameters into a lazily created process-wide singleton and
 * serves them through getters. getInstance builds the instance on its first call with the Context
 * given then; later calls ignore their argument. Most values are snapshots taken in the
 * constructor, while screen brightness and battery level are re-read on each getter call.
 */
package com.vivo.mobilead.util;

import app.assets.config.Logger;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import protect.strings.runtime.codec.decode.StringDecoder;
import protect.strings.runtime.codec.decode.StringDecoder2;

/**
 * @describe 公共参数
 */
public class CommonParamUtils {
    private static final String TAG = null;
    private static CommonParamUtils mInstance;

    /**
     * Retained for the getters that re-read device values on each call.
     */
    private Context mContext;

    /**
     * 包名
     */
    private String mAppPackageName = null;

    /**
     * 当前版本名
     */
    private String appVersionName = null;

    /**
     * 当前版本号
     */
    private int mAppVersion;

    /**
     * 应用商店版本信息
     */
    private int mAppstoreVersion;

    /**
     * 游戏中心的版本信息
     */
    private int gamecenterVersion;

    /**
     * 屏幕尺寸
     */
    private String mScreensize = null;

    /**
     * 创建时的时间戳
     */
    private long mCoordTime;

    /**
     * 系统语言
     */
    private String mLanguage = null;

    /**
     * Android id
     */
    private String mAndroidId = null;

    /**
     * 屏幕亮度
     */
    private int screenBrightness;
    /**
     * 系统版本
     */
    private String sysVersion = null;
    private String batteryLevel = null;
    private long elapsedTime;
    
    private CommonParamUtils(Context context) {
    	mContext = context;

    	// All lookups share one try block. An exception in any step leaves that field and every
    	// later one at its default (null or 0), and the exception is only logged.
    	try {
            mAppPackageName = mContext.getPackageName();
            //当前版本号获取（包管理相关工具类）
            mAppVersion = DeviceInfo.PackageUtil.getVerCode();
            appVersionName = DeviceInfo.PackageUtil.getVerName();
            mAppstoreVersion = CommonHelper.getPackageVersionCode(mContext, StringDecoder2.client(new byte[]{}, 83));
            gamecenterVersion = CommonHelper.getPackageVersionCode(mContext, StringDecoder.decrypt(new byte[]{}, 187));
            mScreensize = DeviceInfo.getDeviceWidth() + StringDecoder.decrypt(new byte[]{}, 252) + DeviceInfo.getDeviceHeight();
            // Captured once, so getCoordTime reports when the singleton was created, not the time
            // of the call.
            mCoordTime = System.currentTimeMillis();
            Locale locale = mContext.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // Language and country are joined by a separator only when a country is set; otherwise
            // the result is just the language code.
            if (!TextUtils.isEmpty(country)) {
                mLanguage = language + StringDecoder2.client(new byte[]{}, 44) + country;
            } else {
                mLanguage = language;
            }

            screenBrightness = DeviceInfo.getScreenBrightness(context);
            //当前系统版本号
            sysVersion = DeviceInfo.getSysVersion();
            batteryLevel = DeviceInfo.getBattery(context);
            elapsedTime = DeviceInfo.elapsedRealtime();
        } catch (Exception e) {
            Logger.d(StringDecoder.decrypt(new byte[]{}, 156), StringDecoder2.client(new byte[]{}, 243), e);
        }
    }

    /**
     * synchronized ensures concurrent first calls still create a single instance; the context
     * matters only on that first call.
     */
    public synchronized static CommonParamUtils getInstance(Context context) {
        if (mInstance==null){
            mInstance = new CommonParamUtils(context);
        }
        return mInstance;
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public int getAppVersion() {
        return mAppVersion;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getAppstoreVersion() {
        return mAppstoreVersion;
    }

    public int getGameCenterVersion() {
        return gamecenterVersion;
    }

    /**
     * 屏幕尺寸
     */
    public String getScreensize() {
        return mScreensize;
    }

    public long getCoordTime() {
        return mCoordTime;
    }

    public String getLanguage() {
        return mLanguage;
    }

    /**
     * 动态获取
     */
    public int getScreenBrightness() {
        // Reads through DeviceInfo with the stored context on each call instead of returning the
        // value captured in the constructor.
        return DeviceInfo.getScreenBrightness(mContext);
    }

    /**
     * 系统版本
     */
    public String getSysVersion() {
        return sysVersion;
    }

    /**
     * 动态获取
     */
    public String getBatteryLevel() {
        return DeviceInfo.getBattery(mContext);
    }

    /**
     * Elapsed-realtime snapshot from construction, not the current value.
     */
    public long getElapsedTime() {
        return elapsedTime;
    }
}
