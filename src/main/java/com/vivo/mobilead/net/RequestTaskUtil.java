/*
 * Performs blocking HTTP GETs to the ad server. request builds the URL from VivoAdHelper's base
 * address, a path and the non-null parameters. It reads the whole body as UTF-8 JSON and hands it
 * to a BaseParser, and every failure becomes a DataLoadError with code 40216. ADRequest gathers an
 * ad request's parameters in its constructor and sends them in call, so it can run as a Callable
 * on an executor. It reports to its listener and also returns the list. Android forbids network
 * access on the main thread, so both must run on a worker thread.
 */
package com.vivo.mobilead.net;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.parser.AdItemDataParser;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.util.StreamUtility;
import app.assets.config.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The requests to the ad server, whose base address is the manifest's meta-data (VivoAdHelper.getServerUrl).
 */
public class RequestTaskUtil {
    private static final String TAG = RequestTaskUtil.class.getSimpleName();
    /**
     * Applied separately to connecting and to reading, in milliseconds.
     */
    private static final int TIMEOUT = 10000;

    /** The answer of an ad request. */
    /** The end of loading an ad's logo mark. */
    public interface ADMarkLogoLoadListener {
        void onSuccess();

        void onFail(com.vivo.ad.model.AdError error);
    }

    /**
     * Called on whichever thread runs ADRequest.call.
     */
    public interface ADRequestListener {
        void onGet(List<ADItemData> list);

        void onFail(int errorCode, String errorMsg);
    }

    /**
     * GETs path?params from the ad server and parses the JSON answer; throws DataLoadError on no server,
     * a status other than 200 (40216) or an answer the parser refuses.
     */
    public static Object request(String path, Map<String, String> params, BaseParser parser) throws DataLoadError {
        String server = VivoAdHelper.from().getServerUrl();
        if (TextUtils.isEmpty(server)) {
            throw new DataLoadError(40216, "no ad server");
        }
        // The path is appended as one more segment of the base: a base ending in /v1 and the path
        // "ad" give /v1/ad.
        Uri.Builder builder = Uri.parse(server).buildUpon().appendPath(path);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are left out, so unset parameters such as wxAppId are not sent; an empty
            // string is still sent as "key=".
            if (entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // A non-200 status throws here with a message such as "http 404". The catch just below
            // rethrows it unchanged.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new DataLoadError(40216, "http " + connection.getResponseCode());
            }
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The whole body is buffered before parsing; a body that is not JSON throws
            // JSONException, which the generic catch turns into code 40216.
            return parser.doParseData(new JSONObject(out.toString("UTF-8")));
        } catch (DataLoadError e) {
            // Rethrown as it is, so its own code and message are not replaced by the generic
            // wrapping below.
            throw e;
        } catch (Exception e) {
            Logger.e(TAG, "request " + path + ": " + e);
            // String.valueOf turns a null exception message into the text "null" instead of
            // failing.
            throw new DataLoadError(40216, String.valueOf(e.getMessage()));
        } finally {
            // Runs on every path, so the stream is closed and the connection released even when an
            // exception is thrown.
            StreamUtility.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** An ad request of one position; gives the ads of the answer, or null after telling the listener why. */
    public static class ADRequest implements Callable<List<ADItemData>> {
        /**
         * A HashMap, so a later put of the same key overwrites an earlier one.
         */
        private final Map<String, String> params = new java.util.HashMap<>();
        private final ADRequestListener listener;
        private final int adType;
        private final int renderStyle;

        public ADRequest(String posId, String sourceAppend, int adType, int materialType, int renderType, int adCount,
                         int reqScene, Map<String, String> sdkTokens, Map<String, String> keyValues, ADRequestListener listener,
                         int renderStyle, int floorPrice, String fingerprintId, String wxAppId, int browserVersion, int appSupportApi) {
            this.listener = listener;
            this.adType = adType;
            this.renderStyle = renderStyle;
            // The general device and app values go in first, so the explicit puts after them win
            // on any shared key.
            UrlHelpers.appendGreneralInfomation(params);
            params.put("posId", posId);
            params.put("appId", VivoAdHelper.from().getAppId());
            params.put("sourceAppend", sourceAppend);
            params.put("adType", String.valueOf(adType));
            params.put("materialType", String.valueOf(materialType));
            params.put("renderType", String.valueOf(renderType));
            params.put("renderStyle", String.valueOf(renderStyle));
            params.put("adCount", String.valueOf(adCount));
            params.put("reqScene", String.valueOf(reqScene));
            params.put("floorPrice", String.valueOf(floorPrice));
            params.put("wxAppId", wxAppId);
            if (sdkTokens != null) {
                // The tokens are sent as one parameter holding a JSON object string.
                params.put("sdkTokens", new JSONObject(sdkTokens).toString());
            }
            if (keyValues != null) {
                // Added last, so a media key-value can replace any standard parameter, such as
                // adType.
                params.putAll(keyValues);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public List<ADItemData> call() {
            try {
                // onGet and the return value carry the same list object that the parser produced.
                List<ADItemData> list = (List<ADItemData>) request("ad", params, new AdItemDataParser(adType, renderStyle));
                if (listener != null) {
                    listener.onGet(list);
                }
                return list;
            } catch (DataLoadError e) {
                if (listener != null) {
                    listener.onFail(e.getErrorCode(), e.getErrorMsg());
                }
                // Returns null after onFail, so a caller holding the Future sees null for a failed
                // request.
                return null;
            }
        }
    }
}
