/*
 * Prepares a Retrofit builder for JSON endpoints that need a Referer header. It adds the Referer
 * and gzip interceptors to the caller's builder, builds the client, and pairs it with the base
 * URL, a Gson converter and an RxJava call adapter.
 */
package com.nhn.android.music.api.rest;

import android.support.annotation.NonNull;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.rest.interceptor.GzipResponseInterceptor;

public class RefererRestApiFactory extends BaseUrlRestClient {

    @Override
    Retrofit.Builder buildRetrofit(@NonNull OkHttpClient.Builder builder, ApiUrlBuilder apiUrlBuilder) {
        // OkHttp runs application interceptors in the order they are added, so the Referer is set
        // before the gzip interceptor handles the call.
        builder.addInterceptor(new RefererHeaderInterceptor());
        builder.addInterceptor(new GzipResponseInterceptor());

        Retrofit.Builder adapter = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(getBaseUrl(apiUrlBuilder))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create());
        return adapter;
    }
}
