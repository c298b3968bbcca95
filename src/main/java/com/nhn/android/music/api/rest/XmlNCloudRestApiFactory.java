package com.nhn.android.music.api.rest;

import android.support.annotation.NonNull;

import com.nhn.android.music.ndrive.NCloudListItemConverterFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ak;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

import retrofit2.ao;

import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.rest.interceptor.GzipResponseInterceptor;
import com.nhn.android.music.api.rest.interceptor.MusicPlayUrlInterceptor;
import com.nhn.android.music.api.rest.interceptor.NdriveHeaderInterceptor;

/**
 * Thirty-second XML factory with NDrive headers and an added list-item converter.
 */
class XmlNCloudRestApiFactory extends RestApiFactoryBase {

    @Override
    ao buildRetrofit(@NonNull ak builder, ApiUrlBuilder apiUrlBuilder) {
        RegistryMatcher matcher = new RegistryMatcher();

        DateTransform dateTransform = new DateTransform(new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault()));
        // Dates use "yyyyMMdd HH:mm:ss", e.g. "20170102 13:04:05".
        matcher.bind(Date.class, dateTransform);

        // Both timeouts are 30 seconds.
        builder.a(30, TimeUnit.SECONDS);
        builder.b(30, TimeUnit.SECONDS);

        builder.a(new NdriveHeaderInterceptor());
        builder.a(new MusicPlayUrlInterceptor());
        builder.a(new GzipResponseInterceptor());

        ao adapter = new ao()
                .a(getBaseUrl(apiUrlBuilder))
                .a(builder.a())
                .a(NCloudListItemConverterFactory.create())
                .a(retrofit2.a.b.a_2.a(new Persister(matcher)))
                .a(retrofit2.adapter.rxjava.i.a());
        return adapter;
    }
}
