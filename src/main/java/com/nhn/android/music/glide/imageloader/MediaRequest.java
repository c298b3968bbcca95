package com.nhn.android.music.glide.imageloader;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.a.c;
import com.bumptech.glide.load.a.d;
import com.bumptech.glide.load.b.x;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import okhttp3.ao;
import okhttp3.aq;
import okhttp3.as;
import okhttp3.h;

/**
 * 이미지의 url을 가져오기 위해 파싱 작업이 필요한 경우
 */
public class MediaRequest implements c<InputStream>, h {
    private final okhttp3.g client;
    private final ImageSourceInfo model;
    private final ImageRequest parser;
    private InputStream inputStream;
    private volatile okhttp3.f call;
    private as body;
    private d<? super InputStream> callback;

    public MediaRequest(okhttp3.g client, ImageSourceInfo model) {
        this(client, model, null);
    }

    public MediaRequest(okhttp3.g client, ImageSourceInfo model, ImageRequest parser) {
        this.client = client;
        this.model = model;
        this.parser = parser;
    }

    private String resolveUrl() {
        x glideUrl = model.getFetcher();
        ao requestBuilder = new ao().a(glideUrl.b());
        for (Map.Entry<String, String> headerEntry : glideUrl.c().entrySet()) {
            requestBuilder.b(headerEntry.getKey(), headerEntry.getValue());
        }

        InputStream is;
        as responseBody = null;

        try {
            call = client.a(requestBuilder.b());
            aq response = call.b();

            if (!response.c()) {
                throw new HttpException(response.d(), response.b());
            }
            responseBody = response.g();

            if (responseBody == null) {
                return null;
            }

            String contentEncoding = response.a("Content-Encoding");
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
    public void a(@NonNull Priority priority, @NonNull d<? super InputStream> callback) {
        this.callback = callback;
        String imageUrl = null;

        if (parser != null) {
            imageUrl = resolveUrl();
        } else {
            imageUrl = model.getFetcher().b();
        }

        if (TextUtils.isEmpty(imageUrl)) {
            callback.a(new IOException("Request failed : empty imageUrl"));
            return;
        }

        ao requestBuilder = new ao().a(imageUrl);

        enqueue(requestBuilder);
    }

    private void enqueue(ao requestBuilder) {
        for (Map.Entry<String, String> headerEntry : model.getFetcher().c().entrySet()) {
            requestBuilder.b(headerEntry.getKey(), headerEntry.getValue());
        }

        call = client.a(requestBuilder.b());
        call.a(this);
    }

    @Override
    public void a() {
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
    public void b() {
        okhttp3.f local = call;
        if (local != null) {
            local.c();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> c() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource d() {
        return DataSource.REMOTE;
    }

    @Override
    public void a(@NonNull okhttp3.f call, @NonNull IOException e) {
        callback.a(e);
    }

    @Override
    public void a(@NonNull okhttp3.f call, @NonNull aq response) {
        body = response.g();
        if (response.c()) {
            long contentLength = com.bumptech.glide.f.j.a(body).contentLength();
            inputStream = com.bumptech.glide.f.d.a(body.byteStream(), contentLength);
            callback.a(inputStream);
        } else {
            callback.a(new HttpException(response.d(), response.b()));
        }
    }
}
