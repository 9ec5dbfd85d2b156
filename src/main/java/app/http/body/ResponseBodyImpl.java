/*
 * Wraps an already-open body source as an OkHttp response body and derives its length and media
 * type from the given headers. The bytes are never read or buffered here; source() returns the
 * same source that was passed in.
 */
package app.http.body;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public final class ResponseBodyImpl extends ResponseBody {
    public final BufferedSource bodySource;

    public final Headers headers;

    public ResponseBodyImpl(Headers headers, BufferedSource bodySource) {
        this.headers = headers;
        this.bodySource = bodySource;
    }

    @Override
    public long contentLength() {
        return BodyLengths.contentLength(this.headers);
    }

    @Override
    public MediaType contentType() {
        String type = this.headers.get("Content-Type");
        // A missing Content-Type header gives null rather than a default type, so callers must
        // handle a body with no media type.
        return type != null ? MediaType.parse(type) : null;
    }

    @Override
    public BufferedSource source() {
        return this.bodySource;
    }
}
