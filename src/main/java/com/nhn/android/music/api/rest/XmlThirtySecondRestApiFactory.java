/*
 * Package-private factory for XML APIs with thirty-second connect and read timeouts. It parses
 * Date fields with the yyyyMMdd HH:mm:ss pattern through Simple XML. Its client chain runs extra
 * headers, MusicPlayUrlInterceptor and gzip handling in that order. Apart from the timeout lengths
 * it matches XmlFifteenSecondRestApiFactory.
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

class XmlThirtySecondRestApiFactory extends RestApiFactoryBase {

    @Override
    Retrofit.Builder buildRetrofit(@NonNull OkHttpClient.Builder builder, ApiUrlBuilder apiUrlBuilder) {
        RegistryMatcher matcher = new RegistryMatcher();

        DateTransform dateTransform = new DateTransform(new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault()));
        matcher.bind(Date.class, dateTransform);

        // Thirty seconds applies separately to connecting and to each read.
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);

        builder.addInterceptor(new ExtraHeaderInterceptor(apiUrlBuilder));
        builder.addInterceptor(new MusicPlayUrlInterceptor());
        builder.addInterceptor(new GzipResponseInterceptor());

        // The Retrofit builder is returned without build(), so callers can still add settings
        // before creating the Retrofit instance.
        Retrofit.Builder adapter = new Retrofit.Builder()
                .baseUrl(getBaseUrl(apiUrlBuilder))
                .client(builder.build())
                .addConverterFactory(retrofit2.converter.simplexml.SimpleXmlConverterFactory.create(new Persister(matcher)))
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create());
        return adapter;
    }
}
