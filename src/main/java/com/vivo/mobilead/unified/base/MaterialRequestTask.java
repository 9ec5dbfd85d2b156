/*
 * Downloads the material files of one ad and reports the result once through a callback. The URLs
 * come from an explicit list, or else from the ad's image URLs. Only the URLs the material helper
 * says are missing are downloaded, each on its own executor task. The running thread waits on a
 * latch, bounded by a timeout, and then calls success or failure. Configure the task through the
 * chained setters before it runs, because safelyRun reads every field.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.unified.base.callback.MaterialRequestCallback;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stringcodec.runtime.support.decoder.cipher.StringDecoder;
import stringcodec.runtime.support.decoder.cipher.StringDecoder2;

/**
 * MaterialRequestTask.java
 * 每次请求内容物料的流程
 */
public class MaterialRequestTask extends SafeRunnable {

    //单个素材最多重试次数
    private static final int MAX_RETRY_TIMES = 1;
    //素材下载超时时间
    private long requestMdTimeout;
    /**
     * The ad whose material size grows as downloads finish; it is also the object passed to the
     * success callback.
     */
    private ADItemData adItemData;
    //自己的回调
    private MaterialRequestCallback requestCallback;
    //待加载素材集合
    private List<String> materialUrls;
    //控制广告加载超时
    private CountDownLatch countDownLatch;
    /**
     * Holds the most recent error recorded by any download worker or by the wait. Its code and
     * message replace the default ones in the failure callback.
     */
    private DataLoadError dataLoadError;
    /**
     * Counts the downloads that finished without error. Workers update it while holding the task's
     * monitor.
     */
    private int succesCount = 0;

    /**
     * When true, every callback is posted to the UI thread; when false, it runs on the thread that
     * runs this task.
     */
    private boolean uiThreadCallback = true;

    /**
     * Builder entry point; chain the setters on the returned task before running it.
     */
    public static MaterialRequestTask build() {
        return new MaterialRequestTask();
    }

    @Override
    public void safelyRun() {

        // An explicit URL list takes precedence over the ad's image URLs, and both are copied into
        // a new list.
        ArrayList<String> materialUrList = new ArrayList<>();
        if (materialUrls != null && !materialUrls.isEmpty()) {
            materialUrList.addAll(materialUrls);
        } else if (adItemData != null && adItemData.getAdMaterial() != null && adItemData.getAdMaterial().getImageUrls() != null
                && adItemData.getAdMaterial().getImageUrls().size() > 0) {
            materialUrList.addAll(adItemData.getAdMaterial().getImageUrls());
        }
        //没有素材，直接就是失败
        if (materialUrList.isEmpty()) {
            if (requestCallback != null) {
                SafeRunnable failedRunnable = new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        requestCallback.onMaterialFailed(
                                new AdError(40219, StringDecoder.decode(new byte[]{}, 128), null, null));
                    }
                };
                if (uiThreadCallback) {
                    MainHandlerManager.getInstance().runOnUIThread(failedRunnable);
                } else {
                    failedRunnable.run();
                }
            }
            return;
        }
        //没素材可请求
        List<String> needLoadMaterials = MaterialHelper.from().getNeedDownloadMaterials(materialUrList);
        // An empty or null result means every material is already cached. The ad is then flagged
        // as served from cache and reported as a success with no download.
        if (needLoadMaterials == null || needLoadMaterials.size() == 0) {
            if (adItemData != null) {
                adItemData.setFromCache(true);
            }
            //直接认为是成功
            if (requestCallback != null) {
                SafeRunnable successRunnable = new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        requestCallback.onMaterialSuccess(adItemData);
                    }
                };
                if (uiThreadCallback) {
                    MainHandlerManager.getInstance().runOnUIThread(successRunnable);
                } else {
                    successRunnable.run();
                }
                return;
            }
            return;
        }

        // The latch starts at one count per pending URL. Each worker counts down in its finally
        // block, so failed downloads also release the wait.
        countDownLatch = new CountDownLatch(needLoadMaterials.size());
        for (String url : needLoadMaterials) {
            WorkerThread.runOnExecutor(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    try {
                        // A failed download becomes a DataLoadError with code 40216. It is caught
                        // below, so the count is not incremented.
                        if (!MaterialHelper.from().download(url)) {
                            throw new DataLoadError(40216, url);
                        }

                        // Workers run at the same time, so the material-size update and the count
                        // increment must happen as one step.
                        synchronized (MaterialRequestTask.this) {
                            // The cached file size is added to the running total, for example 100
                            // + 50 = 150.
                            long newMaterialSize = adItemData.getMaterialSize() + MaterialHelper.from().getCacheMaterialSize(url);
                            adItemData.setMaterialSize(newMaterialSize);
                            succesCount++;
                        }
                    } catch (DataLoadError e) {
                        //加载失败
                        dataLoadError = e;
                    } finally {
                        //加载完成，更新已完成的数量
                        countDownLatch.countDown();
                    }
                }
            });
        }
        // The wait ends after requestMdTimeout milliseconds even if downloads are still running.
        // Results that arrive later do not change the outcome decided below.
        try {
            //等待全部素材下载完成或超时
            countDownLatch.await(requestMdTimeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // An interrupted wait is reported with code 402110 if the count check below fails.
            dataLoadError = new DataLoadError(402110, StringDecoder.decode(new byte[]{}, 83));
        } finally {
            // Success requires every pending download to finish before the wait ends. For example,
            // with 3 URLs and 2 successes, the failure path runs.
            if (succesCount == needLoadMaterials.size()) {
                // Resets the count so that a later run of the same task starts from zero.
                succesCount = 0;
                if (null != requestCallback) {
                    SafeRunnable runnable = new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            requestCallback.onMaterialSuccess(adItemData);
                        }
                    };
                    if (uiThreadCallback) {
                        MainHandlerManager.getInstance().runOnUIThread(runnable);
                    } else {
                        runnable.run();
                    }
                }
            } else if (null != requestCallback) {
                String errorMessage = StringDecoder.decode(new byte[]{}, 157);
                int errorCode = 40214;
                // With no recorded error, for example when the wait timed out, the defaults apply:
                // code 40214 and the default message.
                if (dataLoadError != null) {
                    errorMessage = dataLoadError.getErrorMsg();
                    errorCode = dataLoadError.getErrorCode();
                }
                // The error carries the ad's request ID, token and show priority, so the caller
                // can match it to the request.
                final AdError adError = new AdError(errorCode,
                        errorMessage,
                        adItemData.getRequestID(),
                        adItemData.getToken(), adItemData.getShowPriority());
                SafeRunnable failedRunnable = new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        requestCallback.onMaterialFailed(adError);
                    }
                };

                if (uiThreadCallback) {
                    MainHandlerManager.getInstance().runOnUIThread(failedRunnable);
                } else {
                    failedRunnable.run();
                }
            }
        }
    }

    /**
     * This setter and the ones below return the task itself, so calls can be chained.
     */
    public MaterialRequestTask setAdItemData(ADItemData adItemData) {
        this.adItemData = adItemData;
        return this;
    }

    public MaterialRequestTask setMaterialUrls(List<String> materialUrls) {
        this.materialUrls = materialUrls;
        return this;
    }

    public MaterialRequestTask setRequestCallback(MaterialRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    /**
     * The value is passed to the latch wait in milliseconds. The field defaults to 0.
     */
    public MaterialRequestTask setRequestMdTimeout(long requestMdTimeout) {
        this.requestMdTimeout = requestMdTimeout;
        return this;
    }

    public MaterialRequestTask setUiThreadCallback(boolean uiThreadCallback) {
        this.uiThreadCallback = uiThreadCallback;
        return this;
    }
}
