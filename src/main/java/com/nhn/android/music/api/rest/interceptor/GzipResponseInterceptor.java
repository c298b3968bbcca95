/*
 * Streams a gzip-encoded response body through a GzipSource so callers read plain bytes; responses
 * without gzip in Content-Encoding, or with no body, come back as they are.
 */
package com.nhn.android.music.api.rest.interceptor;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

import okio.GzipSource;
import okio.Okio;

public class GzipResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response base = chain.proceed(chain.request());

        String encoding = base.header("Content-Encoding");
        // This is a case-sensitive substring test, so any Content-Encoding value containing gzip
        // counts.
        if (encoding == null || !encoding.contains("gzip")) {
            return base;
        }

        return decompressGzip(base);
    }

    private Response decompressGzip(Response base) throws IOException {
        ResponseBody rawBody = base.body();
        if (rawBody == null) {
            return base;
        }

        GzipSource wrappers = new GzipSource(rawBody.source());
        // Content-Encoding and Content-Length describe the compressed bytes, so both are removed
        // and the new body reports length -1, meaning unknown; Content-Type is kept. Bytes are
        // unpacked lazily as the body is read.
        Headers headers = base.headers().newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build();
        String type = base.header("Content-Type");

        return base.newBuilder().headers(headers).body(new RealResponseBody(type, -1L, Okio.buffer(wrappers))).build();
    }
}
