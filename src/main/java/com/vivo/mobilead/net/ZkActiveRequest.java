/*
 * Downloads a resource and hands the response stream to MaterialHelper, which stores it keyed by
 * the request URL, then reports success and size in a ZkDataLoadResponse. The base Request calls
 * parseNetworkResponse with the network response, and getParams supplies no parameters. Parsing
 * runs under a lock shared by all instances, so two requests never parse and store at the same
 * time.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.io.IOException;
import java.util.Map;

import stringguard.runtime.core.decoder.impl.StringDecoder;
import stringguard.runtime.core.decoder.impl.StringDecoder2;

public class ZkActiveRequest extends Request<ZkActiveRequest.ZkDataLoadResponse> {

    private static final String TAG = StringDecoder.decode(new byte[]{}, 246);
    private String mUrl;
    /**
     * Being static, this lock serialises parseNetworkResponse across every instance of the class.
     */
    private static byte[] LOCK = new byte[0];

    public ZkActiveRequest(String url, DataLoadListener listener) {
        super(1, url, listener);
        // The URL is kept because it is the key used when the stream is stored.
        mUrl = url;
    }

    @Override
    public ZkDataLoadResponse parseNetworkResponse(DataLoadResponse response) {
        synchronized (LOCK) {
            ZkDataLoadResponse loadRes = new ZkDataLoadResponse();
            try {
                if (response != null && response.mInputStream != null) {
                    // available() gives the number of bytes readable without blocking, which can
                    // be less than the whole body; an IOException leaves size at 0.
                    loadRes.size = response.mInputStream.available();
                }
            } catch (IOException e) {
            }
            try {
                // A size header is consulted only when available() gave 0; a missing, empty or
                // non-numeric value leaves size at 0.
                if (loadRes.size == 0 && response != null
                        && response.mHeaders != null && response.mHeaders.containsKey(StringDecoder2.client(new byte[]{}, 201))) {
                    String fileSize = response.mHeaders.get(StringDecoder2.client(new byte[]{}, 86));
                    if (!TextUtils.isEmpty(fileSize))
                        loadRes.size = Long.parseLong(fileSize);
                }
            } catch (Exception e) {
            }
            if (response != null && response.mInputStream != null) {
                // isSuccess is the storage call's return value, and it stays false when there is
                // no stream.
                loadRes.isSuccess = MaterialHelper.from().putZkFileUrl(mUrl, response.mInputStream);
            }
            return loadRes;
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public static class ZkDataLoadResponse {
        public boolean isSuccess = false; // 是否下载并存储成功
        public long size = 0l; // 数据大小
    }
}
