package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Part of a small replacement of ExoPlayer 2 (not served): reads an http(s) URI with HttpURLConnection. */
public class DefaultHttpDataSource extends StreamDataSource {
    private final String userAgent;
    private HttpURLConnection connection;

    public DefaultHttpDataSource(String userAgent, TransferListener<? super DataSource> listener) {
        super(listener);
        this.userAgent = userAgent;
    }

    @Override
    protected Opened openStream(DataSpec dataSpec, String range) throws IOException {
        connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        connection.setRequestProperty("User-Agent", userAgent);
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        int code = connection.getResponseCode();
        if (code < 200 || code > 299) {
            closeStream();
            // A plain IOException here, whereas ExoPlayer throws an InvalidResponseCodeException
            // carrying the code.
            throw new IOException("HTTP " + code + " for " + dataSpec.uri);
        }
        long length = connection.getContentLengthLong();
        return new Opened(connection.getInputStream(), length < 0 ? C.LENGTH_UNSET : length, code == 206);
    }

    @Override
    protected void closeStream() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
