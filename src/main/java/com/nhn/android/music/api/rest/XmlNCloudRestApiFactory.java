/*
 * Prepares a Retrofit builder for XML APIs with thirty-second connect and read timeouts. Requests
 * pass through the Ndrive header, MusicPlayUrl and gzip interceptors. Two converter factories are
 * registered: NCloudListItemConverterFactory first, then Simple XML with the yyyyMMdd HH:mm:ss
 * Date transform. It keeps the base createClient, so clients start from ApiHttpClientProvider.
 */
package com.nhn.android.music.api.rest;

import android.support.annotation.NonNull;

import com.nhn.android.music.ndrive.NCloudListItemConverterFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

import retrofit2.Retrofit;
import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.rest.interceptor.GzipResponseInterceptor;
import com.nhn.android.music.api.rest.interceptor.MusicPlayUrlInterceptor;
import com.nhn.android.music.api.rest.interceptor.NdriveHeaderInterceptor;

class XmlNCloudRestApiFactory extends RestApiFactoryBase {

    @Override
    Retrofit.Builder buildRetrofit(@NonNull OkHttpClient.Builder builder, ApiUrlBuilder apiUrlBuilder) {
        RegistryMatcher matcher = new RegistryMatcher();

        DateTransform dateTransform = new DateTransform(new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault()));
        matcher.bind(Date.class, dateTransform);

        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);

        builder.addInterceptor(new NdriveHeaderInterceptor());
        builder.addInterceptor(new MusicPlayUrlInterceptor());
        builder.addInterceptor(new GzipResponseInterceptor());

        // Retrofit asks converter factories in the order they were added and uses the first that
        // returns a converter. NCloudListItemConverterFactory therefore gets first say, and Simple
        // XML handles any type it declines.
        Retrofit.Builder adapter = new Retrofit.Builder()
                .baseUrl(getBaseUrl(apiUrlBuilder))
                .client(builder.build())
                .addConverterFactory(NCloudListItemConverterFactory.create())
                .addConverterFactory(retrofit2.converter.simplexml.SimpleXmlConverterFactory.create(new Persister(matcher)))
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create());
        return adapter;
    }
}
