/*
 * Fetches a URL with method 1 and hands the response stream to MaterialHelper to store against
 * that URL, returning its Boolean result; getParams supplies no parameters.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.util.Map;

import strings.text.codec.core.decoder.StringDecoder;

public class ActiveButtonStyleRequest extends Request<Boolean> {

    private static byte[] LOCK = new byte[0];

    private static final String TAG = StringDecoder.decode(new byte[]{}, 230);

    private String mUrl;

    public ActiveButtonStyleRequest(String url, DataLoadListener listener) {
        super(1, url, listener);
        mUrl = url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Boolean parseNetworkResponse(DataLoadResponse response) {

        // The lock is static, so storing happens one response at a time across all instances.
        synchronized (LOCK) {
            return MaterialHelper.from().putActionButtonFile(mUrl, response.mInputStream);
        }
    }

}
