package com.nhn.android.music.api.rest;

import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

import retrofit2.Retrofit;
import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.rest.interceptor.DefaultHeaderInterceptor;
import com.nhn.android.music.api.rest.interceptor.GzipResponseInterceptor;
import com.nhn.android.music.api.rest.interceptor.MusicPlayUrlInterceptor;

/**
 * Prepares a Retrofit builder for XML APIs on a client derived from NDriveHttpClientProvider. It
 * adds the default header, MusicPlayUrl and gzip interceptors, and parses Date fields with the
 * yyyyMMdd HH:mm:ss pattern through Simple XML. No timeouts are set here, so the builder keeps its
 * own values.
 */
class XmlNDriveRestApiFactory extends RestApiFactoryBase {

    @Override
    public OkHttpClient.Builder createClient() {
        OkHttpClient.Builder client = NDriveHttpClientProvider.getInstance().build();
        return client;
    }

    @Override
    Retrofit.Builder buildRetrofit(@NonNull OkHttpClient.Builder builder, ApiUrlBuilder apiUrlBuilder) {
        RegistryMatcher matcher = new RegistryMatcher();

        DateTransform dateTransform = new DateTransform(new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault()));
        matcher.bind(Date.class, dateTransform);

        // Uses the plain DefaultHeaderInterceptor, which takes no apiUrlBuilder, unlike the
        // ExtraHeaderInterceptor used in the other XML factories.
        builder.addInterceptor(new DefaultHeaderInterceptor());
        builder.addInterceptor(new MusicPlayUrlInterceptor());
        builder.addInterceptor(new GzipResponseInterceptor());

        // A builder obtained from createClient carries OkHttpClient's defaults, because the
        // provider's client is created with no settings.
        Retrofit.Builder adapter = new Retrofit.Builder()
                .baseUrl(getBaseUrl(apiUrlBuilder))
                .client(builder.build())
                .addConverterFactory(retrofit2.converter.simplexml.SimpleXmlConverterFactory.create(new Persister(matcher)))
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create());
        return adapter;
    }

}
