/*
 * Reads version details of one fixed installed package through PackageManager and returns them as
 * a HybridPlatformInfo. It also holds a process-wide singleton with an rpk package name and
 * version code that callers set and read. Those two fields are plain mutable fields with no
 * synchronization. getHybridPlatformInfo neither reads nor writes them, and it queries the package
 * manager again on every call.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.ad.model.HybridPlatformInfo;
import app.assets.config.Logger;

import obfuscation.support.runtime.strings.codec.StringDecoder;
import obfuscation.support.runtime.strings.codec.StringDecoder2;

/**
 * Rpk管理类
 * 获取容器应用相关信息
 */
public class RpkManager {

    private static final String TAG = null;

    private static final String SERVER_PKG = null;

    private static final String METADATA_PLATFORM_VERSION_NAME = null;

    private static final String METADATA_PLATFORM_VERSION = null;

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile RpkManager mInstance;

    private int mRpkPkgVerCode;
    private String mRpkPkgName;

    public String getRpkPkgName() {
        return mRpkPkgName;
    }

    public int getRpkPkgVerCode() {
        return mRpkPkgVerCode;
    }

    public void setRpkPkgName(String rpkPkgName) {
        mRpkPkgName = rpkPkgName;
    }

    public void setRpkPkgVerCode(int rpkPkgVerCode) {
        mRpkPkgVerCode = rpkPkgVerCode;
    }

    private RpkManager() {

    }

    /**
     * The outer null check skips the class lock once the instance exists; the inner check stops
     * two threads that both passed the first check from creating two instances.
     */
    public static RpkManager getInstance() {
        if (mInstance == null) {
            synchronized (RpkManager.class) {
                if (mInstance == null) {
                    mInstance = new RpkManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * 获取服务平台信息
     */
    public HybridPlatformInfo getHybridPlatformInfo(Context context) {
        // Only a null context yields null; any later failure still yields a non-null info object,
        // possibly with no fields set.
        if (context == null) {
            return null;
        }
        HybridPlatformInfo hybridPlatformInfo = new HybridPlatformInfo();
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        if (pm != null) {
            try {
                // GET_META_DATA is needed for applicationInfo.metaData to be filled. If the lookup
                // throws, for example because the package is not installed, the error is logged
                // and an empty info object is returned.
                packageInfo = pm.getPackageInfo(StringDecoder.decode(new byte[]{}, 51), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                Logger.d(StringDecoder2.client(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 116), e);
            }
        }
        if (packageInfo != null) {
            hybridPlatformInfo.setPkgVersionCode(packageInfo.versionCode);
            hybridPlatformInfo.setPkgVersionName(packageInfo.versionName);
            Bundle bundle = packageInfo.applicationInfo.metaData;
            if (bundle != null) {
                Object metaData = bundle.get(StringDecoder2.client(new byte[]{}, 223));
                Object metaData2 = bundle.get(StringDecoder2.client(new byte[]{}, 101));
                if (metaData != null) {
                    // The meta-data value is converted through its string form, so an Integer 1070
                    // becomes "1070" and then 1070. A non-numeric value throws
                    // NumberFormatException here, outside the try block, to the caller.
                    hybridPlatformInfo.setPlatformVersionCode(Integer.valueOf(metaData.toString()));
                }
                if (metaData2 != null) {
                    hybridPlatformInfo.setPlatformVersionName(metaData2.toString());
                }
            }
        }
        return hybridPlatformInfo;
    }
}
