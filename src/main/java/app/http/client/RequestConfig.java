/*
 * Bundles request timeouts and headers as public mutable fields, with a toString that prints all
 * four values.
 */
package app.http.client;

import java.util.LinkedHashMap;
import java.util.Map;

import app.app.app.net.net.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * Base configuration object for outbound HTTP requests.
 */
public class RequestConfig {
    /**
     * Each timeout is in seconds and defaults to 60.
     */
    public int connectTimeoutSeconds = 60;

    /**
     * LinkedHashMap keeps headers in insertion order, so toString lists them as they were added.
     */
    public Map<String, String> headers = new LinkedHashMap<String, String>();

    public int readTimeoutSeconds = 60;

    public int writeTimeoutSeconds = 60;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 16) + connectTimeoutSeconds
                + StringDecryptor.decode(new byte[]{}, 219) + headers
                + StringDecryptor.decode(new byte[]{}, 111) + readTimeoutSeconds
                + StringDecoder.decode(new byte[]{}, 222) + writeTimeoutSeconds
                + "}";
    }
}
