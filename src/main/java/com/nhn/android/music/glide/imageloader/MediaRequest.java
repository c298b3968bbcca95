/*
 * Glide data fetcher for remote images whose address may first have to be looked up. With a
 * parser, loadData synchronously downloads the model's fetcher URL, reads the XML response and
 * takes the image URL from it; without a parser, the fetcher URL is the image URL. The image
 * itself is then fetched asynchronously, with this object acting as the OkHttp callback that
 * passes the body stream to Glide. cleanup closes that stream and body, and cancel stops whichever
 * call is current.
 */
package com.nhn.android.music.glide.imageloader;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.model.GlideUrl;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Callback;
/**
 * 이미지의 url을 가져오기 위해 파싱 작업이 필요한 경우
 */
public class MediaRequest implements DataFetcher<InputStream>, Callback {
    private final okhttp3.Call.Factory client;
    private final ImageSourceInfo model;
    private final ImageRequest parser;
    private InputStream inputStream;
    /**
     * Volatile so that cancel, called from another thread, sees the current call. It holds the
     * lookup call first and then the image call.
     */
    private volatile okhttp3.Call call;
    private ResponseBody body;
    private DataFetcher.DataCallback<? super InputStream> callback;

    public MediaRequest(okhttp3.Call.Factory client, ImageSourceInfo model) {
        this(client, model, null);
    }

    public MediaRequest(okhttp3.Call.Factory client, ImageSourceInfo model, ImageRequest parser) {
        this.client = client;
        this.model = model;
        this.parser = parser;
    }

    /**
     * Runs the lookup with call.execute, blocking the thread that called loadData, and returns the
     * parsed URL or null.
     */
    private String resolveUrl() {
        GlideUrl glideUrl = model.getFetcher();
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }

        InputStream is;
        ResponseBody responseBody = null;

        try {
            call = client.newCall(requestBuilder.build());
            Response response = call.execute();

            // HttpException is an IOException, so a non-success status is caught below and becomes
            // a null URL.
            if (!response.isSuccessful()) {
                throw new HttpException(response.message(), response.code());
            }
            responseBody = response.body();

            if (responseBody == null) {
                return null;
            }

            // When the fetcher sets its own Accept-Encoding header, OkHttp leaves the body
            // compressed, so gzip is unwrapped here.
            String contentEncoding = response.header("Content-Encoding");
            if (contentEncoding != null && contentEncoding.contains("gzip")) {
                is = new GZIPInputStream(responseBody.byteStream());
                return parser.parse(is);
            } else {
                is = responseBody.byteStream();
                return parser.parse(is);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (responseBody != null) {
                responseBody.close();
            }
        }
        return null;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super InputStream> callback) {
        this.callback = callback;
        String imageUrl = null;

        if (parser != null) {
            imageUrl = resolveUrl();
        } else {
            imageUrl = model.getFetcher().toStringUrl();
        }

        // Null or empty covers a failed lookup, a missing body and a response with no matching
        // node.
        if (TextUtils.isEmpty(imageUrl)) {
            callback.onLoadFailed(new IOException("Request failed : empty imageUrl"));
            return;
        }

        Request.Builder requestBuilder = new Request.Builder().url(imageUrl);

        enqueue(requestBuilder);
    }

    private void enqueue(Request.Builder requestBuilder) {
        // The image request also carries the fetcher's headers, even though its URL came from the
        // lookup response.
        for (Map.Entry<String, String> headerEntry : model.getFetcher().getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }

        call = client.newCall(requestBuilder.build());
        // Replacing call here means cancel now stops the image download instead of the lookup.
        call.enqueue(this);
    }

    @Override
    public void cleanup() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (body != null) {
            body.close();
        }

        callback = null;
    }

    @Override
    public void cancel() {
        okhttp3.Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(@NonNull okhttp3.Call call, @NonNull Response response) {
        body = response.body();
        if (response.isSuccessful()) {
            // checkNotNull throws if a successful response has no body. ContentLengthInputStream
            // wraps the stream so its reads are checked against the body's declared length.
            long contentLength = com.bumptech.glide.util.Preconditions.checkNotNull(body).contentLength();
            inputStream = com.bumptech.glide.util.ContentLengthInputStream.obtain(body.byteStream(), contentLength);
            callback.onDataReady(inputStream);
        } else {
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }
}
