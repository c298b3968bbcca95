package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.StreamDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/** Part of a small replacement of ExoPlayer 2's OkHttp extension (not served): reads http(s) URIs with OkHttp. */
public final class OkHttpDataSourceFactory implements DataSource.Factory {
    private final Call.Factory callFactory;
    private final String userAgent;
    private final TransferListener<? super DataSource> listener;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, TransferListener<? super DataSource> listener) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new StreamDataSource(listener) {
            private Response response;

            @Override
            protected Opened openStream(DataSpec dataSpec, String range) throws IOException {
                Request.Builder request = new Request.Builder().url(dataSpec.uri.toString()).header("User-Agent", userAgent);
                if (range != null) {
                    request.header("Range", range);
                }
                response = callFactory.newCall(request.build()).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    int code = response.code();
                    closeStream();
                    // A plain IOException here, whereas ExoPlayer's OkHttp source throws an
                    // InvalidResponseCodeException that keeps the response code.
                    throw new IOException("HTTP " + code + " for " + dataSpec.uri);
                }
                long length = response.body().contentLength();
                return new Opened(response.body().byteStream(), length < 0 ? C.LENGTH_UNSET : length, response.code() == 206);
            }

            @Override
            protected void closeStream() {
                if (response != null) {
                    response.close();
                    response = null;
                }
            }
        };
    }
}
