package com.nhn.android.music.api.rest;

import android.support.annotation.NonNull;

import okhttp3.ak;

import retrofit2.ao;

import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.rest.interceptor.GzipResponseInterceptor;

/**
 * Adds a Referer header to each request; the client builder and base URL come from the parent.
 */
public class RefererRestApiFactory extends BaseUrlRestClient {

    @Override
    ao buildRetrofit(@NonNull ak builder, ApiUrlBuilder apiUrlBuilder) {
        // Referer is added before gzip decoding, so it appears on every request this client sends.
        builder.a(new RefererHeaderInterceptor());
        builder.a(new GzipResponseInterceptor());

        ao adapter = new ao()
                .a(builder.a())
                .a(getBaseUrl(apiUrlBuilder))
                .a(retrofit2.a.a.a_2.a())
                .a(retrofit2.adapter.rxjava.i.a());
        return adapter;
    }
}
