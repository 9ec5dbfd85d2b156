/*
 * Static shortcuts over other helpers: getPid returns DeviceInfo2's serial number, getData and
 * getContext use the context held by the shared ContextHolder, and init loads a native library by
 * name.
 */
package com.melnoria;

import android.content.Context;

import com.device.info.DeviceInfo2;

import app.core.sdk.init.bootstrap.ContextHolder;
import app.assets.config.AssetReader;

public class SdkHelper {
    public static String getPid() {
        return DeviceInfo2.getSerialNumber();
    }

    public static String getData(String file) {
        return AssetReader.readAsset(file, ContextHolder.getInstance().getContext());
    }

    public static Context getContext() {
        return ContextHolder.getInstance().getContext();
    }

    public static void init(String libraryName) {
        System.loadLibrary(libraryName);
    }
}
