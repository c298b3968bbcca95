/*
 * Package-private factory for XML APIs that uses fifteen-second connect and read timeouts and
 * parses Date fields with the yyyyMMdd HH:mm:ss pattern through Simple XML. Its client chain runs
 * extra headers, then MusicPlayUrlInterceptor, then gzip handling. It differs from
 * XmlThirtySecondRestApiFactory only in its timeout lengths.
 */
package com.nhn.android.music.api.rest;

import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

import retrofit2.Retrofit;
import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.rest.interceptor.ExtraHeaderInterceptor;
import com.nhn.android.music.api.rest.interceptor.GzipResponseInterceptor;
import com.nhn.android.music.api.rest.interceptor.MusicPlayUrlInterceptor;

class XmlFifteenSecondRestApiFactory extends RestApiFactoryBase {

    @Override
    Retrofit.Builder buildRetrofit(@NonNull OkHttpClient.Builder builder, ApiUrlBuilder apiUrlBuilder) {
        RegistryMatcher matcher = new RegistryMatcher();

        // The SimpleDateFormat uses the device's default locale and time zone; each buildRetrofit
        // call creates a new one.
        DateTransform dateTransform = new DateTransform(new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault()));
        matcher.bind(Date.class, dateTransform);

        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);

        // Interceptors run in the order they are added, so the headers are attached before the URL
        // interceptor and gzip handling see the request.
        builder.addInterceptor(new ExtraHeaderInterceptor(apiUrlBuilder));
        builder.addInterceptor(new MusicPlayUrlInterceptor());
        builder.addInterceptor(new GzipResponseInterceptor());

        // Only the Simple XML converter is registered, so any response body must map to an
        // XML-annotated type.
        Retrofit.Builder adapter = new Retrofit.Builder()
                .baseUrl(getBaseUrl(apiUrlBuilder))
                .client(builder.build())
                .addConverterFactory(retrofit2.converter.simplexml.SimpleXmlConverterFactory.create(new Persister(matcher)))
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create());
        return adapter;
    }
}
