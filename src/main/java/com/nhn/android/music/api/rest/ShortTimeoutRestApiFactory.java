/*
 * Prepares a Retrofit builder for JSON calls that should fail quickly. It starts from the default
 * shared client and sets five-second connect and read timeouts. It then adds the partner header,
 * API URL and gzip interceptors in that order, and uses a Gson converter with an RxJava call
 * adapter.
 */
package com.nhn.android.music.api.rest;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.rest.interceptor.ApiUrlInterceptor;
import com.nhn.android.music.api.rest.interceptor.GzipResponseInterceptor;
import com.nhn.android.music.api.rest.interceptor.PartnerHeaderInterceptor;

public class ShortTimeoutRestApiFactory extends RestApiFactoryBase {

    /**
     * Overrides the base so clients derive from DefaultHttpClientProvider's client instead of
     * ApiHttpClientProvider's.
     */
    @Override
    public OkHttpClient.Builder createClient() {
        OkHttpClient.Builder client = DefaultHttpClientProvider.getInstance().build();
        return client;
    }

    @Override
    Retrofit.Builder buildRetrofit(@NonNull OkHttpClient.Builder builder, ApiUrlBuilder apiUrlBuilder) {
        // OkHttp's read timeout applies to each read, not to the whole call, so a slow but steady
        // reply can take longer than five seconds overall.
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);

        builder.addInterceptor(new PartnerHeaderInterceptor());
        builder.addInterceptor(new ApiUrlInterceptor());
        builder.addInterceptor(new GzipResponseInterceptor());

        Retrofit.Builder adapter = new Retrofit.Builder()
                .baseUrl(getBaseUrl(apiUrlBuilder))
                .client(builder.build())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create());
        return adapter;
    }
}
