package com.nhn.android.music.api.rest;

import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ak;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

import retrofit2.ao;

import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.rest.interceptor.DefaultHeaderInterceptor;
import com.nhn.android.music.api.rest.interceptor.GzipResponseInterceptor;
import com.nhn.android.music.api.rest.interceptor.MusicPlayUrlInterceptor;

/**
 * XML factory on its own client provider, so its client settings stay apart from the other
 * factories.
 */
class XmlNDriveRestApiFactory extends RestApiFactoryBase {

    @Override
    public ak createClient() {
        // Takes its builder from the NDrive provider rather than the API provider.
        ak client = NDriveHttpClientProvider.getInstance().build();
        return client;
    }

    @Override
    ao buildRetrofit(@NonNull ak builder, ApiUrlBuilder apiUrlBuilder) {
        RegistryMatcher matcher = new RegistryMatcher();

        // Dates use "yyyyMMdd HH:mm:ss", e.g. "20170102 13:04:05".
        DateTransform dateTransform = new DateTransform(new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault()));
        matcher.bind(Date.class, dateTransform);

        // No timeouts are set here, so the builder's own timeouts apply.
        builder.a(new DefaultHeaderInterceptor());
        builder.a(new MusicPlayUrlInterceptor());
        builder.a(new GzipResponseInterceptor());

        ao adapter = new ao()
                .a(getBaseUrl(apiUrlBuilder))
                .a(builder.a())
                .a(retrofit2.a.b.a_2.a(new Persister(matcher)))
                .a(retrofit2.adapter.rxjava.i.a());
        return adapter;
    }

}
