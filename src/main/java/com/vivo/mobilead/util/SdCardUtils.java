/*
 * Singleton that gathers a string describing app install status for ad requests, by two separate
 * paths. readAppInstallStatus starts a background task that reads a text file under external
 * storage and caches the joined content in appInfoStr, which getAppInfoStr later returns; each
 * read replaces the cache wholesale. readAppInstallStatusInMain instead asks a content provider on
 * an executor and blocks the caller for at most a per-ad-type millisecond timeout, returning ""
 * when no answer arrives in time. The timeouts can be changed through setters that treat -1 as
 * keep the current value.
 */
package com.vivo.mobilead.util;

import app.assets.config.Logger;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import secbox.strings.encoded.runtime.decoder.StringDecoder;
import secbox.strings.encoded.runtime.decoder.StringDecoder2;

/**
 * des sd卡app安装情况读取
 */

public class SdCardUtils {

    private static String TAG = StringDecoder.decode(new byte[]{}, 12);
    private String appInfoStr = "";
    private static final int ASYNC = 0;
    private static final int REAL_TIME = 1;
    /**
     * Character limit for the joined file content; longer content is dropped rather than cut, so
     * 2001 characters leave appInfoStr as "" while 2000 are kept whole.
     */
    private static final int LENGTH_LIMIT = 2 * 1000;
    private int useRealTimeAppList = 0;  // 是否使用实时应用列表

    /**
     * Millisecond waits that readAppInstallStatusInMain picks by adType; the defaults are 50 for
     * banner, 10 for screen and 20 for the others.
     */
    private int bannerReadFileTimeout = 50;
    private int screenReadFileTimeout = 10;
    private int interstitialReadFileTimeout = 20;
    private int nativeReadFileTimeout = 20;
    private int incentiveReadFileTimeout = 20;

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and the JVM's
     * class initialisation makes that creation happen once even across threads.
     */
    public static class SdCardUtilsHolder {
        private static final SdCardUtils INSTANCE = new SdCardUtils();

        private SdCardUtilsHolder() {
        }
    }

    public static SdCardUtils getInstance() {
        return SdCardUtilsHolder.INSTANCE;
    }

    private SdCardUtils() {
    }

    /**
     * The caller returns at once; the new value only shows up in a later getAppInfoStr call, after
     * the worker thread has finished.
     */
    private void readAppInstallStatusInChild() {
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                readAppInstallStatusRealtime();
            }
        });
    }

    private void readAppInstallStatusRealtime() {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        // 记录读取结果，关闭失败时按结果输出不同的日志
        boolean completed = false;
        boolean failed = false;
        try {
            String path = Environment.getExternalStorageDirectory().getPath() +
                    StringDecoder2.client(new byte[]{}, 183);
            File file = new File(path);
            Logger.i(TAG, StringDecoder.decode(new byte[]{}, 0) + file.getFreeSpace());
            reader = new BufferedReader(new FileReader(file));
            String tempString;

            // Lines are appended with no separator, so a file holding "a" and "b" on two lines
            // yields "ab", and LENGTH_LIMIT counts the joined characters.
            while ((tempString = reader.readLine()) != null) {
                System.out.println(StringDecoder.decode(new byte[]{}, 232) + tempString);
                builder.append(tempString);
            }
            Logger.i(TAG, StringDecoder.decode(new byte[]{}, 53) + builder.toString().length());
            if (builder.toString().length() > LENGTH_LIMIT) {
                appInfoStr = "";
            } else {
                appInfoStr = builder.toString();
            }
            reader.close();
            Logger.v(TAG, StringDecoder2.client(new byte[]{}, 104) + appInfoStr);
            completed = true;
        } catch (Exception e) {
            Logger.e(TAG, StringDecoder2.client(new byte[]{}, 182), e);
            appInfoStr = "";
            failed = true;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    if (completed) {
                        Logger.e(TAG, StringDecoder2.client(new byte[]{}, 167), e1);
                    } else if (failed) {
                        Logger.e(TAG, StringDecoder.decode(new byte[]{}, 122), e1);
                    } else {
                        Logger.e(TAG, StringDecoder.decode(new byte[]{}, 62), e1);
                    }
                }
            }
        }
    }

    /**
     * Returns whatever the last background read stored, and "" before any read has completed.
     */
    public String getAppInfoStr() {
        String appInfoDebug = StringDecoder.decode(new byte[]{}, 132) + appInfoStr;
        Logger.v(TAG, appInfoDebug);
        return appInfoStr;
    }

    /**
     * Starts the asynchronous file read only; the result must be fetched separately through
     * getAppInfoStr.
     */
    public void readAppInstallStatus(int adType){
        readAppInstallStatusInChild();
    }

    /**
     * Blocks up to the timeout chosen by adType and returns "" on timeout, interruption or a
     * failure inside the task. For example, adType 3 waits at most bannerReadFileTimeout (50 ms by
     * default), so a provider that answers after 60 ms gives "".
     */
    public String readAppInstallStatusInMain(final int adType) {
        String appStatus = "";
        try {
            Future<String> future = WorkerThread.submitOnExecutor(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return getAppInstallStatus();
                }
            });
            // 按广告类型选择等待的超时时间
            switch (adType) {
                case 2:
                    appStatus = future.get(screenReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                case 3:
                    appStatus = future.get(bannerReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                case 4:
                    appStatus = future.get(interstitialReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                case 5:
                    appStatus = future.get(nativeReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                case 9:
                    appStatus = future.get(incentiveReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                // Any other adType, such as 7, falls back to the screen timeout.
                default:
                    appStatus = future.get(screenReadFileTimeout, TimeUnit.MILLISECONDS);

            }
        } catch (ExecutionException e) {
            Logger.e(TAG, StringDecoder2.client(new byte[]{}, 193) + e.getMessage());
        } catch (InterruptedException e) {
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, 32) + e.getMessage());
        } catch (TimeoutException e) {
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, 72) + e.getMessage());
        }
        return appStatus;
    }

    /**
     * Invokes a named method on a content provider and reads one string from the returned Bundle.
     * A null context, a null Bundle or any exception gives "", while a Bundle without the key
     * makes getString return null.
     */
    private String getAppInstallStatus() {
        Context context = VivoAdHelper.from().getContext();
        if (context == null){
            return "";
        }
        String status = "";
        try {
            Uri CONTENT_URI = Uri.parse(StringDecoder2.client(new byte[]{}, 222));
            Bundle result = VivoAdHelper.from().getContext().getContentResolver().call(CONTENT_URI, StringDecoder2.client(new byte[]{}, 31), null, null);
            if (result != null) {
                status = result.getString(StringDecoder2.client(new byte[]{}, 255));
            }
        } catch (Exception e) {
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, 11));
        }
        return status;
    }

    /**
     * 是否使用实时应用列表
     *
     * @param useRealTimeAppList 传进来的参数为 -1 时忽略，保持原值
     */
    public void setUseRealTimeAppList(int useRealTimeAppList) {
        if (useRealTimeAppList == -1) {
            return;
        }
        this.useRealTimeAppList = useRealTimeAppList;
    }

    public void setScreenReadFileTimeout(int screenReadFileTimeout) {
        if (screenReadFileTimeout == -1) {
            return;
        }
        this.screenReadFileTimeout = screenReadFileTimeout;
    }
    public void setInterstitialReadFileTimeout(int interstitialReadFileTimeout) {
        if (interstitialReadFileTimeout == -1) {
            return;
        }
        this.interstitialReadFileTimeout = interstitialReadFileTimeout;
    }
    public void setNativeReadFileTimeout(int nativeReadFileTimeout) {
        if (nativeReadFileTimeout == -1) {
            return;
        }
        this.nativeReadFileTimeout = nativeReadFileTimeout;
    }
    public void setBannerReadFileTimeout(int bannerReadFileTimeout) {
        if (bannerReadFileTimeout == -1) {
            return;
        }
        this.bannerReadFileTimeout =bannerReadFileTimeout;
    }
    public void setIncentiveReadFileTimeout(int incentiveReadFileTimeout) {
        if (incentiveReadFileTimeout == -1) {
            return;
        }
        this.incentiveReadFileTimeout = incentiveReadFileTimeout;
    }

}
