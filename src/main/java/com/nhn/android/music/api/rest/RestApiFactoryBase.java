/*
 * Base for factories that turn an OkHttp builder into a configured Retrofit builder. Subclasses
 * add timeouts, interceptors and converters, and may override createClient to start from another
 * shared client.
 */
package com.nhn.android.music.api.rest;

import android.support.annotation.NonNull;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import com.nhn.android.music.api.ApiUrlBuilder;

public abstract class RestApiFactoryBase {

    abstract Retrofit.Builder buildRetrofit(@NonNull OkHttpClient.Builder builder, ApiUrlBuilder apiUrlBuilder);

    public OkHttpClient.Builder createClient() {
        // newBuilder gives a fresh builder on each call, so interceptors that buildRetrofit adds
        // never pile up on the shared client.
        OkHttpClient.Builder client = ApiHttpClientProvider.getInstance().build();
        return client;
    }

    String getBaseUrl(ApiUrlBuilder apiUrlBuilder) {
        // Retrofit requires a base URL that ends in a slash; a built value ending in api becomes
        // api/.
        return apiUrlBuilder.build() + "/";
    }

}
