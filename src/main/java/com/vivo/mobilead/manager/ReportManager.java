/*
 * Builds ad event report URLs and sends them on a shared background pool, and resends failed ones
 * later. sendRequest queues a ReportData, and sendReportRequest adds device and request parameters
 * (skipped for third-party reports), fills in macros, encrypts the URL with VivoCipher and sends
 * it through ReporterUrlConnection. On success, or on failure once the retry count reaches five,
 * the row is deleted through DBManager; other failures go through retrySendRequest, which resends
 * at most once in process. beginToRetryReporter reloads unsent rows after a delay, or registers a
 * network-change receiver when the connection type reads zero.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobad.BuildConfig;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.net.ReporterUrlConnection;
import com.vivo.mobilead.receiver.ReporterNetChangerReceiver;
import com.vivo.mobilead.sp.CrashSpManager;
import com.vivo.mobilead.util.CommonParamUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.SecBoxCipherHelper;
import app.assets.config.Logger;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.VivoCipher;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import guard.strings.runtime.codec.decoder.StringDecoder;
import guard.strings.runtime.codec.decoder.StringDecoder2;

public class ReportManager {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamps the core size to the range two to four; for example, 8 CPUs give max(2, min(7, 4)) =
     * 4, and 2 CPUs give max(2, min(1, 4)) = 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * For example, 8 CPUs give 17. The work queue built in the constructor is an unbounded
     * LinkedBlockingQueue, so once all core threads are busy, ThreadPoolExecutor queues new tasks
     * instead of starting threads up to this limit.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * Reports a cipher error directly, on the pool, through ReporterUrlConnection. The URL is
     * neither encrypted nor stored in DBManager, so a failed send is simply lost. It carries the
     * error fields, device and OS data, cipher SDK version, library hash and length, and app
     * version and package.
     */
    public void sendCipherFailure(Context context,String errorCode,String errorMsg){
        try{
            mThreadPoolExecutor.execute(new SafeRunnable() {
                @Override public void safelyRun() {
                    // Starting base of the failure URL; each appendQueryParam call below returns a
                    // new string that is assigned back to result.
                    String result = StringDecoder2.client(new byte[]{},153);
                    try {
                        result = ReportManager.appendQueryParam(result, StringDecoder.decode(new byte[]{},83), StringDecoder2.client(new byte[]{},162));
                        result = ReportManager.appendQueryParam(result, StringDecoder.decode(new byte[]{},12), String.valueOf(errorCode));
                        result = ReportManager.appendQueryParam(result,StringDecoder.decode(new byte[]{},97), String.valueOf(errorMsg));
                        result = ReportManager.appendQueryParam(result, StringDecoder2.client(new byte[]{},244), SystemUtils.getProductName());
                        // With a null context the system-version parameter is left out, and the
                        // rest of the URL is still built and sent.
                        if(context != null) {
                            result = ReportManager.appendQueryParam(result, StringDecoder.decode(new byte[]{},157),
                                    CommonParamUtils.getInstance(context).getSysVersion());
                        }
                        // 操作系统版本号
                        result = ReportManager.appendQueryParam(result, StringDecoder.decode(new byte[]{},114), Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
                        result = ReportManager.appendQueryParam(result, StringDecoder.decode(new byte[]{},58), String.valueOf(6110));
                        result = ReportManager.appendQueryParam(result, StringDecoder2.client(new byte[]{},251), String.valueOf(3));
                        result = ReportManager.appendQueryParam(result, StringDecoder.decode(new byte[]{},109), String.valueOf(VivoCipher.getInstance().getSdkVersion()));
                        result = ReportManager.appendQueryParam(result, StringDecoder2.client(new byte[]{},25), String.valueOf(VivoCipher.getInstance().getSdkVersionName()));
                        result = ReportManager.appendQueryParam(result, StringDecoder.decode(new byte[]{},207), String.valueOf(SecBoxCipherHelper.getSoHash()));
                        result = ReportManager.appendQueryParam(result, StringDecoder.decode(new byte[]{},50), String.valueOf(SecBoxCipherHelper.getSoLength()));
                        result = ReportManager.appendQueryParam(result, StringDecoder.decode(new byte[]{},8), StringDecoder2.client(new byte[]{},159));
                        result = ReportManager.appendQueryParam(result, StringDecoder2.client(new byte[]{},169), String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
                        result = ReportManager.appendQueryParam(result, StringDecoder2.client(new byte[]{},27), String.valueOf(DeviceInfo.getPkgName()));
                        new ReporterUrlConnection().doRequestReport(result);
                    } catch (Exception ignored) {
                    }
                }
            });
        }catch (Exception e){
            // execute can throw, for example RejectedExecutionException if the pool no longer
            // accepts work. That error is only logged, and the report is dropped.
            Logger.e(StringDecoder2.client(new byte[]{},160), StringDecoder.decode(new byte[]{},21) + e.getMessage());
        }
    }

    /**
     * Turns a Throwable into the string code and message used by the overload above. The context
     * comes from VivoAdHelper.
     */
    public void sendCipherFailure(Throwable throwable){
        if(throwable == null){
            return;
        }
        // Stays empty unless the throwable is a SecBoxCipherException; in that case the int error
        // code is appended as decimal text, for example -3 becomes "-3".
        String errorCode = "";
        if(throwable instanceof SecBoxCipherException){
            int secErrorCode = ((SecBoxCipherException) throwable).getErrorCode();
            errorCode = errorCode + secErrorCode;
        }
        String errorMsg = throwable.getMessage();
        if(!TextUtils.isEmpty(errorMsg)){
            // Caps the message at 108 characters, so a 150-character message keeps only characters
            // 0 to 107. A null or empty message becomes "".
            if(errorMsg.length() > 108){
                errorMsg = errorMsg.substring(0,108);
            }
        }else{
            errorMsg = "";
        }
        ReportManager.getInstance().sendCipherFailure(VivoAdHelper.from().getContext(), errorCode, errorMsg);
    }

    /**
     * Lazy holder: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    public static class ReportManagerHolder{
        private static final ReportManager INSTANCE = new ReportManager();

        private ReportManagerHolder(){}
    }

    public static ReportManager getInstance(){
        return ReportManagerHolder.INSTANCE;
    }

    /**
     * Names each pool thread with a fixed prefix followed by a counter that starts at 1 and is
     * shared by all threads this factory creates.
     */
    private ThreadFactory mThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override public Thread newThread(Runnable r) {
            return new Thread(r, StringDecoder.decode(new byte[]{},192) + mCount.getAndIncrement());
        }
    };

    private Executor mThreadPoolExecutor;
    private ReporterNetChangerReceiver mReporterNetChangerReceiver;
    /**
     * Set to true when the database sweep in beginToRetryReporter starts. This class has no code
     * that sets it back to false, so the sweep runs at most once for this singleton.
     */
    private Boolean mRetryReport = false;
    private ReportManager(){
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                mThreadFactory
        );
        // Lets idle core threads also end after KEEP_ALIVE_SECONDS, so the pool can drop to zero
        // threads between bursts of reports.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        mThreadPoolExecutor = threadPoolExecutor;
    }

    /**
     * Appends the shared request and device parameters to result and returns the longer string.
     * reportData must be non-null, because the first two getters run outside the try. Unlike
     * sendReportRequest, the OAID and VAID here come from FPSetting. There is no retry count,
     * creation time, process id or top-activity parameter.
     */
    public String bigDataCommonParams(ReportData reportData,String result){
        if (!TextUtils.isEmpty(reportData.getAdCoop())) {
            result = appendQueryParam(result, StringDecoder.decode(new byte[]{},247), reportData.getAdCoop());
        }
        if (!TextUtils.isEmpty(reportData.getResultDetails())) {
            result = appendQueryParam(result, StringDecoder.decode(new byte[]{},199), reportData.getResultDetails());
        }

        // If any step throws, the stack trace is printed and the string built so far is returned,
        // so later parameters are missing rather than the call failing.
        try {
            result = appendQueryParam(result, StringDecoder2.client(new byte[]{},183), String.valueOf(reportData.getReqID()));
            result = appendQueryParam(result, StringDecoder2.client(new byte[]{},203), String.valueOf(reportData.getPosID()));
            result = appendQueryParam(result, StringDecoder.decode(new byte[]{},232), SystemUtils.getProductName());
            result = appendQueryParam(result, StringDecoder2.client(new byte[]{},150), String.valueOf(System.currentTimeMillis())); // timestamp

            result = appendQueryParam(result, StringDecoder.decode(new byte[]{},254), String.valueOf(PrivacyHelper.from().getVivoConnectType()));
            result = appendQueryParam(result, StringDecoder.decode(new byte[]{},253), String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
            result = appendQueryParam(result, StringDecoder.decode(new byte[]{},230), String.valueOf(6110));
            result = appendQueryParam(result, StringDecoder.decode(new byte[]{},165), String.valueOf(3));

            // An empty value, or one equal to a fixed decoded string, is replaced by the IMEI that
            // FPSetting generates.
            String vivoImei = PrivacyHelper.from().getVivoImei();
            String imei;
            if (TextUtils.isEmpty(vivoImei)
                    || StringDecoder.decode(new byte[]{},157).equals(vivoImei)) {
                imei = FPSetting.getInstance().getGenerateIMEI();
            } else {
                imei = vivoImei;
            }
            result = appendQueryParam(result, StringDecoder2.client(new byte[]{},56), imei);
            result = appendQueryParam(result, StringDecoder2.client(new byte[]{},234), Uri.encode(String.valueOf(Build.MANUFACTURER))); // 厂商
            result = appendQueryParam(result, StringDecoder2.client(new byte[]{},229), Uri.encode(PrivacyHelper.from().getVivoAndroidId()));
            result = appendQueryParam(result, StringDecoder.decode(new byte[]{},235), Uri.encode(String.valueOf(Build.VERSION.SDK_INT))); // osVersion
            result = appendQueryParam(result, StringDecoder2.client(new byte[]{},84), reportData.getSourceAppend());

            result = appendQueryParam(result, StringDecoder2.client(new byte[]{},132), FPSetting.getInstance().getOaid());
            result = appendQueryParam(result, StringDecoder.decode(new byte[]{},84), FPSetting.getInstance().getVaid());
            // pageSrc is appended only when it is non-empty and differs from a fixed decoded
            // value.
            if (!TextUtils.isEmpty(reportData.getPageSrc())) {
                if(!StringDecoder2.client(new byte[]{},10).equals(reportData.getPageSrc())){
                    result = appendQueryParam(result,StringDecoder2.client(new byte[]{},192), reportData.getPageSrc());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 替换url中的包含宏
     */
    public static String defineReplace(String url, long createTime) {
        // Replaces a decoded IP macro with PrivacyHelper's IP, but only when the URL contains the
        // decoded marker tested here. createTime is not read. url must be non-null.
        if (url.contains(StringDecoder.decode(new byte[]{},50))) {
            url = url.replace(StringDecoder2.client(new byte[]{},183), PrivacyHelper.from().getVivoIp());
        }
        return url;
    }

    public static String appendQueryParam(String oriUrl, String key, String value) {
        // Picks one of two prefix and joiner pairs, depending on whether oriUrl already contains a
        // decoded marker. Only the value goes through HttpUtils.paramsEncode; the key is appended
        // as given. oriUrl must be non-null.
        if (oriUrl.contains(StringDecoder.decode(new byte[]{},11))) {
            oriUrl += (StringDecoder2.client(new byte[]{},135) + key + StringDecoder2.client(new byte[]{},148) + HttpUtils.paramsEncode(value));
        } else {
            oriUrl += (StringDecoder2.client(new byte[]{},222) + key + StringDecoder.decode(new byte[]{},92) + HttpUtils.paramsEncode(value));
        }
        return oriUrl;
    }

    private String appendRequestTimes(String url, int times) {
        // Adds the retry count only when the URL does not already contain the decoded marker, so
        // the count is never added twice. For times = 2, the URL ends with the chosen separator,
        // two fixed pieces and "2".
        if (!url.contains(StringDecoder2.client(new byte[]{},89))) {
            if (url.contains(StringDecoder.decode(new byte[]{},20))) {
                return url + StringDecoder2.client(new byte[]{},175) + StringDecoder2.client(new byte[]{},87) + StringDecoder2.client(new byte[]{},121) + times;
            } else {
                return url + StringDecoder.decode(new byte[]{},214) + StringDecoder.decode(new byte[]{},150) + StringDecoder2.client(new byte[]{},111) + times;
            }
        }
        return url;
    }

    /**
     * Entry point for sending one report. The work runs on the pool, so callers on any thread
     * return at once, and a rejected task is only logged.
     */
    public void sendRequest(final ReportData reportData) {
        try{
            mThreadPoolExecutor.execute(new SafeRunnable() {
                @Override public void safelyRun() {
                    sendReportRequest(reportData);
                }
            });
        }catch (Exception e){
            Logger.e(StringDecoder.decode(new byte[]{},140), StringDecoder2.client(new byte[]{},150) + e.getMessage());
        }
    }

    /**
     * Runs on a pool thread. It returns without sending and without touching the database when the
     * data is null, its URL is empty, or a context exists and NetUtils reports no connection.
     */
    private void sendReportRequest(ReportData reportData){

        if (reportData == null) {
            return;
        }
        String reporterUrl = reportData.getUrl();

        if (TextUtils.isEmpty(reporterUrl)) {
            return;
        }
        if (VivoAdHelper.from().getContext() != null
            && NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
            return;
        }

        // A retry count above zero is first written into the URL, so the server can tell resends
        // apart from first sends.
        if (reportData.getRetryTimes() > 0) {
            reporterUrl = appendRequestTimes(reporterUrl, reportData.getRetryTimes());
        }

        // Third-party reports (isThirdReport == 1) skip every parameter below and, further down,
        // also skip encryption; only macro substitution and level-1 processing apply to them.
        if(reportData.getIsThirdReport() != 1){
            if (!TextUtils.isEmpty(reportData.getAdCoop())) {
                reporterUrl = appendQueryParam(reporterUrl, StringDecoder.decode(new byte[]{},184), reportData.getAdCoop());
            }

            if (!TextUtils.isEmpty(reportData.getResultDetails())) {
                reporterUrl = appendQueryParam(reporterUrl, StringDecoder.decode(new byte[]{},18), reportData.getResultDetails());
            }

            try {
                reporterUrl = appendQueryParam(reporterUrl, StringDecoder2.client(new byte[]{},172), String.valueOf(reportData.getReqID()));
                reporterUrl = appendQueryParam(reporterUrl, StringDecoder2.client(new byte[]{},52), String.valueOf(reportData.getPosID()));
                reporterUrl = appendQueryParam(reporterUrl, StringDecoder2.client(new byte[]{},76), SystemUtils.getProductName());
                reporterUrl = appendQueryParam(reporterUrl, StringDecoder2.client(new byte[]{},72), String.valueOf(System.currentTimeMillis())); // timestamp

                reporterUrl = appendQueryParam(reporterUrl, StringDecoder2.client(new byte[]{},86), String.valueOf(PrivacyHelper.from().getVivoConnectType()));
                reporterUrl = appendQueryParam(reporterUrl, StringDecoder2.client(new byte[]{},12), String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
                reporterUrl = appendQueryParam(reporterUrl, StringDecoder.decode(new byte[]{},143), String.valueOf(6110));
                reporterUrl = appendQueryParam(reporterUrl, StringDecoder.decode(new byte[]{},107), String.valueOf(3));

                // Same IMEI fallback as bigDataCommonParams, but compared against a different
                // decoded string.
                String vivoImei = PrivacyHelper.from().getVivoImei();
                String imei;
                if (TextUtils.isEmpty(vivoImei)
                        || StringDecoder.decode(new byte[]{},159).equals(vivoImei)) {
                    imei = FPSetting.getInstance().getGenerateIMEI();
                } else {
                    imei = vivoImei;
                }
                reporterUrl = appendQueryParam(reporterUrl, StringDecoder2.client(new byte[]{},231), imei);
                reporterUrl = appendQueryParam(reporterUrl, StringDecoder.decode(new byte[]{},180), Uri.encode(String.valueOf(Build.MANUFACTURER))); // 厂商
                reporterUrl = appendQueryParam(reporterUrl, StringDecoder.decode(new byte[]{},226), Uri.encode(PrivacyHelper.from().getVivoAndroidId()));
                reporterUrl = appendQueryParam(reporterUrl, StringDecoder.decode(new byte[]{},18), Uri.encode(String.valueOf(Build.VERSION.SDK_INT))); // osVersion
                reporterUrl = appendQueryParam(reporterUrl, StringDecoder2.client(new byte[]{},64), reportData.getSourceAppend());

                reporterUrl = appendQueryParam(reporterUrl, StringDecoder2.client(new byte[]{},16), StringDecoder.decode(new byte[]{},30));
                reporterUrl = appendQueryParam(reporterUrl, StringDecoder2.client(new byte[]{},56), String.valueOf(reportData.getCreateTime()));

                reporterUrl = appendQueryParam(reporterUrl, StringDecoder2.client(new byte[]{},134), String.valueOf(android.os.Process.myPid()));
                reporterUrl = appendQueryParam(reporterUrl, StringDecoder2.client(new byte[]{},0), InstallToastHelper.from().getTopActivityStr());

                // Unlike bigDataCommonParams, OAID and VAID here come from PrivacyHelper, not
                // FPSetting.
                reporterUrl = appendQueryParam(reporterUrl, StringDecoder.decode(new byte[]{},216), PrivacyHelper.from().getVivoOaid());
                reporterUrl = appendQueryParam(reporterUrl, StringDecoder2.client(new byte[]{},140), PrivacyHelper.from().getVivoVaid());

                if (!TextUtils.isEmpty(reportData.getPageSrc())) {
                    if(!StringDecoder.decode(new byte[]{},70).equals(reportData.getPageSrc())){
                        reporterUrl = appendQueryParam(reporterUrl,StringDecoder.decode(new byte[]{},88), reportData.getPageSrc());
                    }
                }

            } catch (Exception e) {
                // A failure part-way only prints the stack trace; the partly built URL still goes
                // through macro substitution and is sent.
                e.printStackTrace();
            }
        }


        // 替换ip宏
        reporterUrl = defineReplace(reporterUrl, reportData.getCreateTime());
        // 替换出价金额
        if(reporterUrl.contains(StringDecoder2.client(new byte[]{},137))){
            // The bidding price from reportData is written in as its decimal string.
            reporterUrl = reporterUrl.replace(StringDecoder.decode(new byte[]{},162), String.valueOf(reportData.getBiddingPrice()));
        }
        // Level-1 reports get the channel substitution for show and click events, and every
        // level-1 URL then goes through HttpUtils.processUrl, whatever the event type.
        if (reportData.getLevel() == 1) {
            String channels = FPSetting.getInstance().getChannel();
            boolean isShowOrClick;
            if(reportData.getReportType() == Constants.AdEventType.SHOW
                    || reportData.getReportType() == Constants.AdEventType.CLICK
            ){
                isShowOrClick = true;
            }else{
                isShowOrClick = false;
            }
            // The channel macro is replaced only for SHOW or CLICK events whose URL contains the
            // macro, and only when FPSetting has a non-empty channel; otherwise the macro stays in
            // the URL.
            if(isShowOrClick
                    && reporterUrl.contains(StringDecoder.decode(new byte[]{},67))
                    && !TextUtils.isEmpty(channels)){
                reporterUrl = reporterUrl.replace(StringDecoder2.client(new byte[]{},249),channels);
            }
            reporterUrl = HttpUtils.processUrl(reporterUrl);
        }

        boolean isSucc = false;
        if(reportData.getIsThirdReport() != 1){
            if (BuildConfig.DEBUG) {
                Logger.w(StringDecoder.decode(new byte[]{},242), StringDecoder.decode(new byte[]{},242) + reporterUrl);
            }

            VivoCipher vivoCipher = VivoCipher.getInstance();
            try{
                // A fresh random key is created for each report and passed with the URL to
                // toSecurityUrl, whose result replaces the plain URL.
                byte[] keyVer = vivoCipher.generateAdvRandomKey();
                String encryptUrl = vivoCipher.toSecurityUrl(reporterUrl, keyVer);
                reporterUrl = encryptUrl;
                isSucc = true;
            }catch (Throwable e){
                sendCipherFailure(e);
                reporterUrl = "";
                VOpenLog.w(StringDecoder2.client(new byte[]{},250),StringDecoder2.client(new byte[]{},189) + e.getMessage());
            }

            if(!isSucc){
                retrySendRequest(reportData);
                return;
            }
        }
        Logger.d(StringDecoder.decode(new byte[]{},176), StringDecoder2.client(new byte[]{},234) + reporterUrl);
        // Sends the URL, encrypted unless this is a third-party report, and reads back whether the
        // response counted as a success.
        boolean sucResponse = new ReporterUrlConnection().doRequestReport(reporterUrl);
        Logger.d(StringDecoder2.client(new byte[]{},248), StringDecoder2.client(new byte[]{},13) + sucResponse + StringDecoder.decode(new byte[]{},5) + reportData.getRowID() + StringDecoder2.client(new byte[]{},212) + reportData.getRetryTimes());
        // Failure with fewer than five retries goes to retrySendRequest. Success, or failure at
        // five or more, deletes the row and clears CrashSpManager's error info. For example,
        // retryTimes = 5 with a failed send means the row is deleted and the report is given up.
        if (!sucResponse && reportData.getRetryTimes() < 5) {
            retrySendRequest(reportData);
        } else {
            DBManager.getInstance().deleteReportData(reportData);
            CrashSpManager.getInstance().deleteErrorInfo();
        }

    }

    /**
     * 重试发送
     */
    private void retrySendRequest(ReportData rData) {
        // Stores the failure through DBManager.updateRetryTimes. An immediate resend happens only
        // when the object's retry count is still zero: it is set to 1 and queued again. From then
        // on, a failure at retryTimes 1 to 4 only updates the database, and the row waits for
        // beginToRetryReporter.
        if (rData == null){
            return;
        }
        //更新数据库数据
        DBManager.getInstance().updateRetryTimes(rData);
        if (rData.getRetryTimes() == 0) {
            rData.setRetryTimes(1);
            Logger.d(StringDecoder.decode(new byte[]{},189), StringDecoder.decode(new byte[]{},9));
            sendRequest(rData);
        }
    }

    /**
     * A zero-length array used only as the monitor that serialises the database sweep.
     */
    private final static byte[] RETRY_LOCK = new byte[0];
    public final static String TAG = StringDecoder.decode(new byte[]{},143);

    /**
     * 开始重试上报程序
     */
    public void beginToRetryReporter() {
        // Returns at once after the first sweep has started. With a context and a connection type
        // of zero, it registers a network-change receiver instead of sweeping. Otherwise it
        // schedules the sweep on WorkerThread after 10000 ms.
        if (mRetryReport) {
            return;
        }
        if (VivoAdHelper.from().getContext() != null
                && PrivacyHelper.from().getVivoConnectType() == 0) {
            Logger.w(StringDecoder2.client(new byte[]{},23), StringDecoder.decode(new byte[]{},230));
            registerReporterNetworkChangeListener();
        } else {
            WorkerThread.runOnWorkerThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    synchronized (RETRY_LOCK) {
                        List<ReportData> list = DBManager.getInstance().getUnSuccReporterRequests();
                        if (list != null && list.size() > 0) {
                            Logger.w(StringDecoder.decode(new byte[]{},43), StringDecoder.decode(new byte[]{},65) + list.size());
                            // Rechecked under RETRY_LOCK, because two delayed sweeps may both have
                            // passed the unlocked check above before either set the flag.
                            if (mRetryReport) {
                                Logger.d(StringDecoder.decode(new byte[]{},194), StringDecoder2.client(new byte[]{},132));
                                return;
                            }

                            mRetryReport = true;
                            // The summary report is queued before the resends, and it counts every
                            // unsent row, even when more than 100 are loaded.
                            reportDbExceptionCount(list.size(),list);
                            // Resends at most 100 rows per sweep; for example, 250 stored rows
                            // give 100 sendRequest calls.
                            int size = Math.min(list.size(), 100);
                            for (int i = 0; i < size; i++) {
                                ReportData reportData = list.get(i);
                                sendRequest(reportData);
                            }
                        } else {
                            Logger.i(StringDecoder2.client(new byte[]{},84), StringDecoder2.client(new byte[]{},110));
                        }
                    }
                }
            }, 10000);
        }
    }

    /**
     * Logs each unsent row and its cfrom value, then queues one report whose parameters hold a
     * fixed decoded value, the count, and all cfrom values joined by a decoded separator. That
     * report goes through the normal sendRequest path.
     */
    private void reportDbExceptionCount(int count,List<ReportData> list){
        List<String> fromList = new ArrayList<>();
        for (ReportData reportData:list) {
            Logger.e(StringDecoder.decode(new byte[]{},132), StringDecoder.decode(new byte[]{},68) + reportData.toString());
            String from = reportData.getCfrom();
            Logger.e(StringDecoder2.client(new byte[]{},44), StringDecoder.decode(new byte[]{},141) + from);
            fromList.add(from);
        }

        StringBuilder cfromSb = new StringBuilder();
        for(int i = 0;i < fromList.size();i++){
            // The separator goes in before every element except the first, so three values a, b
            // and c become a, separator, b, separator, c.
            if(i < fromList.size() && i > 0){
                cfromSb.append(StringDecoder.decode(new byte[]{},203));
            }
            cfromSb.append(fromList.get(i));
        }

        Map<String,String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{},42), StringDecoder.decode(new byte[]{},57));
        params.put(StringDecoder2.client(new byte[]{},236), String.valueOf(count));
        params.put(StringDecoder.decode(new byte[]{},12), cfromSb.toString());
        String reportUrl = ReportData.buildUrl(StringDecoder.decode(new byte[]{},177), params);

        // The new ReportData is given the built URL and a fixed decoded second argument.
        ReportData report = new ReportData(reportUrl, StringDecoder2.client(new byte[]{},155));
        ReportManager.getInstance().sendRequest(report);
    }

    /**
     * Unregisters from VivoAdHelper's context. Any exception, such as one for a receiver that is
     * not registered, is printed and ignored. The field is nulled either way, so a later register
     * call creates a fresh receiver.
     */
    public void unRegisterReporterNetworkChangeListener() {
        if (mReporterNetChangerReceiver != null ) {
            try {
                VivoAdHelper.from().getContext().unregisterReceiver(mReporterNetChangerReceiver);
            }catch (Exception e){
                e.printStackTrace();
            }
            mReporterNetChangerReceiver = null;
        }
    }

    private void registerReporterNetworkChangeListener() {
        // Registers at most once while a receiver is held. The field is assigned before
        // registration, so if registerReceiver throws, the field stays non-null and later calls do
        // not try again until unRegisterReporterNetworkChangeListener clears it.
        if (mReporterNetChangerReceiver == null) {
            mReporterNetChangerReceiver = new ReporterNetChangerReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(new byte[]{},208));
            try {
                // From API 26 on, the overload with flags is used and RECEIVER_EXPORTED is passed;
                // older versions use the two-argument overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VivoAdHelper.from().getContext().registerReceiver(mReporterNetChangerReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    VivoAdHelper.from().getContext().registerReceiver(mReporterNetChangerReceiver, intentFilter);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


}
