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
        Context context = ContextHolder.getInstance().getContext();
        return AssetReader.readAsset(file, context);
    }

    public static Context getContext() {
        return ContextHolder.getInstance().getContext();
    }

    public static void init(String path2) {
        System.loadLibrary(path2);
    }
}
