package com.nhn.android.music.api.rest;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import okhttp3.ak;

import retrofit2.ao;

import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.rest.interceptor.ApiUrlInterceptor;
import com.nhn.android.music.api.rest.interceptor.GzipResponseInterceptor;
import com.nhn.android.music.api.rest.interceptor.PartnerHeaderInterceptor;

/**
 * Five-second timeouts, built on the default client provider.
 */
public class ShortTimeoutRestApiFactory extends RestApiFactoryBase {

    @Override
    public ak createClient() {
        ak client = DefaultHttpClientProvider.getInstance().build();
        return client;
    }

    @Override
    ao buildRetrofit(@NonNull ak builder, ApiUrlBuilder apiUrlBuilder) {
        // Both timeouts are set to 5 seconds; longer server calls fail with a timeout.
        builder.a(5, TimeUnit.SECONDS);
        builder.b(5, TimeUnit.SECONDS);

        // Interceptors run in the order added, so header decoration comes before URL handling and
        // gzip decoding.
        builder.a(new PartnerHeaderInterceptor());
        builder.a(new ApiUrlInterceptor());
        builder.a(new GzipResponseInterceptor());

        ao adapter = new ao()
                .a(getBaseUrl(apiUrlBuilder))
                .a(builder.a())
                .a(retrofit2.a.a.a_2.a())
                .a(retrofit2.adapter.rxjava.i.a());
        return adapter;
    }
}
