package com.melnoria;

import android.content.Context;

import com.deviceinfo.AppInfo;

import app.core.sdk.init.bootstrap.ContextHolder;
import sdk.platform.core.app.util.AssetReader;

public class SdkHelper {
    public static String getPid() {
        return AppInfo.getSerialNumber();
    }

    public static String getData(String file) {
        Context context = ContextHolder.getInstance().getContext();
        return AssetReader.readAsset(context, file);
    }

    public static Context getContext() {
        return ContextHolder.getInstance().getContext();
    }

    public static void init(String path2) {
        System.loadLibrary(path2);
    }
}
