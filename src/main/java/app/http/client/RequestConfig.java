package app.http.client;

import java.util.LinkedHashMap;
import java.util.Map;

import app.app.app.net.net.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * Base configuration object for outbound HTTP requests.
 */
public class RequestConfig {
    public int timeoutMs = 60;

    public Map<String, String> headers = new LinkedHashMap<String, String>();

    public int readTimeoutMs = 60;

    public int writeTimeoutMs = 60;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 16) + timeoutMs
                + StringDecryptor.decode(new byte[]{}, 219) + headers
                + StringDecryptor.decode(new byte[]{}, 111) + readTimeoutMs
                + StringDecoder.decode(new byte[]{}, 222) + writeTimeoutMs
                + "}";
    }
}
