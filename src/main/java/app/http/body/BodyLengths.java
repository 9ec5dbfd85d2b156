package app.http.body;

import okhttp3.Headers;

/**
 * The length a response's headers give its body: Content-Length, or -1 when absent or not a number.
 */
public final class BodyLengths {

    public static long contentLength(Headers headers) {
        String value = headers.get("Content-Length");
        if (value == null) {
            return -1;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
