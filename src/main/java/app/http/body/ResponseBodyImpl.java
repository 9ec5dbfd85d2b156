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
        String str = this.headers.get("Content-Type");
        return str != null ? MediaType.parse(str) : null;
    }

    @Override
    public BufferedSource source() {
        return this.bodySource;
    }
}
