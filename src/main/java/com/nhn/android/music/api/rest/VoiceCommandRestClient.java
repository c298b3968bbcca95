/*
 * Configures Retrofit for voice command calls: JSON through Gson, RxJava call adaptation, and a
 * client whose interceptors add headers, sign the URL and unpack gzip bodies.
 */
package com.nhn.android.music.api.rest;

import android.support.annotation.NonNull;

import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.rest.interceptor.DefaultHeaderInterceptor;
import com.nhn.android.music.api.rest.interceptor.GzipResponseInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

class VoiceCommandRestClient extends RestApiFactoryBase {

    @Override
    Retrofit.Builder buildRetrofit(@NonNull OkHttpClient.Builder builder, ApiUrlBuilder authority) {
        // Interceptors run in the order added, so the URL is signed after appVer is appended and
        // %2C restored, and on the way back the body is unpacked before the outer two see it.
        builder.addInterceptor(new DefaultHeaderInterceptor());
        builder.addInterceptor(new DefaultUrlRewriter());
        builder.addInterceptor(new GzipResponseInterceptor());
        return new Retrofit.Builder().baseUrl(getBaseUrl(authority)).client(builder.build())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }
}
