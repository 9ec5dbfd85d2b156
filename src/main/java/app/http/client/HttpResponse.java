/*
 * Holds the outcome of one request as mutable public fields with matching getters and setters. The
 * defaults, code 500 with an empty message and text, describe a request that produced nothing, as
 * HttpClient returns after an exception.
 */
package app.http.client;

import app.app.app.net.net.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * Result of an HTTP request.
 */
public class HttpResponse {
    /**
     * Raw body bytes, null until set, while bodyText starts as an empty string.
     */
    public byte[] body;

    public int code = 500;

    public String message = "";

    public String bodyText = "";

    /**
     * Has no setter, so only direct field writes change it; toString prints it.
     */
    public long elapsedMs = 0L;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 161) + bodyText + "'"
                + StringDecryptor.decode(new byte[]{}, 250) + code + StringDecryptor.decode(new byte[]{}, 133) + elapsedMs
                + StringDecryptor.decode(new byte[]{}, 0) + message + "'}";
    }

    public byte[] getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }
}
