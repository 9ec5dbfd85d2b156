/*
 * Request subclass that saves a fetched image's response stream as a material file keyed by its
 * URL and reports the save result through ImageData.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.util.Map;

import stringcipher.runtime.core.text.decode.StringDecoder2;

/**
 * Material原子请求，针对图片
 */
public class ImageRequest extends Request<ImageRequest.ImageData> {

    private static final String TAG = StringDecoder2.client(new byte[]{}, 62);
    private String mUrl;
    private static byte[] LOCK = new byte[0];

    public ImageRequest(String url, DataLoadListener listener) {
        super(1, url, listener);
        this.mUrl = url;
    }

    @Override
    public ImageData parseNetworkResponse(DataLoadResponse dataLoadResponse) {
        // LOCK is static, so parses from every ImageRequest instance write material files one at a
        // time.
        synchronized (LOCK) {
            ImageData data = new ImageData();
            data.mResult = MaterialHelper.from().putMaterialFile(mUrl, dataLoadResponse.mInputStream);
            return data;
        }
    }


    @Override
    public Map<String, String> getParams() {
        // No parameters are sent for image fetches.
        return null;
    }

    public static class ImageData {
        public Boolean mResult;
    }
}
