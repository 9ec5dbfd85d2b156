/*
 * Builds a request whose parameter map always carries general info added by UrlHelpers, then turns
 * it into a final URL and parses the response into an object. getUrl builds the URL once and
 * caches it. For method 1, the parameters go into the query string, which may be ciphered, and a
 * signature is appended. For other methods, the URL is kept as is and selected parameters are
 * ciphered inside mParams. parseNetworkResponse reads the body, decodes it with the header
 * charset, decrypts it, parses it as JSON and passes it to the BaseParser, mapping each failure to
 * a DataLoadError code.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.parser.BaseParser;
import app.assets.config.Logger;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.VivoCipher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import strings.text.codec.core.decoder.StringDecoder;
import strings.text.codec.core.decoder.TextDecoder;

public class EntityRequest extends Request {

    private static final String TAG = null;

    public HashMap<String, String> mParams;

    private BaseParser mBaseParser;

    private String mRequestUrl;

    public EntityRequest(int method, String url, HashMap<String, String> params, DataLoadListener listener, BaseParser baseParser) {
        super(method, url, listener);
        this.mParams = params;
        this.mBaseParser = baseParser;
        // Ciphering is on by default; switching it off only matters before the first getUrl call,
        // because the built URL is cached.
        setNeedCiper(true);

        // A null map is replaced so that general info can be appended here and getUrl can later
        // add ciphered entries.
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        UrlHelpers.appendGreneralInfomation(mParams);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public String getUrl() {
        // The cache is reused while non-empty, so later changes to mParams do not alter the URL.
        if (TextUtils.isEmpty(mRequestUrl)) {
            VivoCipher cipher = VivoCipher.getInstance();
            String originalUrl = super.getUrl();
            boolean isCiperSuccess = true;
            if (getMethod() == 1) {
                String urlWithParams = UrlHelpers.addParams(originalUrl, mParams);
                String url = "";
                if (isNeedCiper()) {
                    try {
                        // A fresh key is generated for each build; a failure leaves url empty and
                        // the plain branch below is used instead.
                        url = cipher.toSecurityUrl(urlWithParams, cipher.generateAdvRandomKey());
                    } catch (Throwable t) {
                        isCiperSuccess = false;
                        VOpenLog.w(TextDecoder.client(new byte[]{}, 42), TextDecoder.client(new byte[]{}, 28) + t.getMessage());
                    }
                }
                // On success, the signature is computed over both the plain and the ciphered URL
                // and appended to the ciphered one; otherwise the plain URL is signed and sent.
                if (isNeedCiper() && isCiperSuccess) {
                    String signature = HttpUtils.makeSign(urlWithParams, false, url, false);
                    url = HttpUtils.appendQueryParam(url, StringDecoder.decode(new byte[]{}, 160), signature);
                } else {
                    String signature = HttpUtils.makeSign(urlWithParams, true, "", false);
                    url = HttpUtils.appendQueryParam(urlWithParams, StringDecoder.decode(new byte[]{}, 169), signature);
                }
                Logger.d(TextDecoder.client(new byte[]{}, 46), TextDecoder.client(new byte[]{}, 118)+url);
                mRequestUrl = url;
            } else {
                mRequestUrl = originalUrl;

                if (isNeedCiper()) {
                    try {
                        byte[] key = cipher.generateAdvRandomKey();
                        // Only keys named by getNeedCiperKeys are ciphered; putAll merges the
                        // results into mParams, overwriting any same-named entry.
                        Map<String, String> params = UrlHelpers.getNeedEncrParams(mParams,
                                UrlHelpers.getNeedCiperKeys());
                        Map<String, String> map = cipher.toSecurityMap(params, key);
                        if (map != null && map.size() > 0) {
                            mParams.putAll(map);
                        }
                    } catch (Throwable t) {
                        // The removal below is then skipped, so the plain values still go out.
                        isCiperSuccess = false;
                        ReportManager.getInstance().sendCipherFailure(t);
                        VOpenLog.w(TextDecoder.client(new byte[]{}, 97), TextDecoder.client(new byte[]{}, 108) + t.getMessage());
                    }
                }
                HttpUtils.processUrl(mRequestUrl, mParams);

                // plain values of encrypted keys are dropped once their ciphered form is in place
                if (isNeedCiper() && isCiperSuccess) {
                    String[] keys = UrlHelpers.getNeedCiperKeys();
                    for (String key : keys) {
                        mParams.remove(key);
                    }
                }
            }
            // Records the outcome; when ciphering is off, the flag stays true.
            setCiperSuccess(isCiperSuccess);
        }
        return mRequestUrl;
    }

    @Override
    public Object parseNetworkResponse(DataLoadResponse response) throws DataLoadError {

        String info;
        try {
            // Starting empty lets an IOException while reading produce an empty body that still
            // goes through decoding, decryption and parsing.
            byte[] data = new byte[]{};

            try {
                data = HttpUtils.inputStreamToByteArray(response.mInputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The charset is read from the response headers, with a fallback name; an unsupported
            // name becomes error 402121.
            info = new String(data, HttpUtils.parseCharset(response.mHeaders, TextDecoder.client(new byte[]{}, 170)));
        } catch (UnsupportedEncodingException e) {
            Logger.e(TextDecoder.client(new byte[]{}, 164), TextDecoder.client(new byte[]{}, 255), e);
            throw new DataLoadError(402121, StringDecoder.decode(new byte[]{}, 175));
        }

        JSONObject obj;
        try {
            // Decryption happens before JSON parsing; malformed JSON gives 402120 and any other
            // failure gives 402121.
            info = HttpUtils.getDecryptEntity(info);
            obj = new JSONObject(info);
            Logger.d(TextDecoder.client(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 236) + info);
        } catch (JSONException e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 211), e);
            throw new DataLoadError(402120, StringDecoder.decode(new byte[]{}, 193));
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 57), TextDecoder.client(new byte[]{}, 173), e);
            throw new DataLoadError(402121, TextDecoder.client(new byte[]{}, 75));
        }

        try {
            // Without a parser, the result is null; a JSONException from the parser is logged and
            // falls through to error 402121.
            return mBaseParser != null ? mBaseParser.doParseData(obj) : null;
        } catch (JSONException e) {
            Logger.e(TextDecoder.client(new byte[]{}, 54),TextDecoder.client(new byte[]{}, 143), e);
        }
        throw new DataLoadError(402121, StringDecoder.decode(new byte[]{}, 175));
    }
}
