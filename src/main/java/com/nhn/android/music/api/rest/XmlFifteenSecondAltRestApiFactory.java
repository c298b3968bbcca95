/*
 * Prepares a Retrofit builder for XML APIs with fifteen-second connect and read timeouts. Simple
 * XML's Persister gets a matcher that converts every Date field through the yyyyMMdd HH:mm:ss
 * pattern. The client carries the extra-header, API URL and gzip interceptors. Unlike
 * XmlFifteenSecondRestApiFactory, it is public and uses ApiUrlInterceptor in the second
 * interceptor slot.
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
import com.nhn.android.music.api.rest.interceptor.ApiUrlInterceptor;
import com.nhn.android.music.api.rest.interceptor.ExtraHeaderInterceptor;
import com.nhn.android.music.api.rest.interceptor.GzipResponseInterceptor;

public class XmlFifteenSecondAltRestApiFactory extends RestApiFactoryBase {

    @Override
    Retrofit.Builder buildRetrofit(@NonNull OkHttpClient.Builder builder, ApiUrlBuilder apiUrlBuilder) {
        RegistryMatcher matcher = new RegistryMatcher();

        // The pattern has no zone, so times are read in the device's default zone. A value lacking
        // the space-separated time part fails to parse.
        DateTransform dateTransform = new DateTransform(new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault()));
        matcher.bind(Date.class, dateTransform);

        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);

        // The header interceptor receives the same apiUrlBuilder that produces the base URL.
        builder.addInterceptor(new ExtraHeaderInterceptor(apiUrlBuilder));
        builder.addInterceptor(new ApiUrlInterceptor());
        builder.addInterceptor(new GzipResponseInterceptor());

        // The client is built here, so interceptors added to builder after this call don't reach
        // it.
        Retrofit.Builder adapter = new Retrofit.Builder()
                .baseUrl(getBaseUrl(apiUrlBuilder))
                .client(builder.build())
                .addConverterFactory(retrofit2.converter.simplexml.SimpleXmlConverterFactory.create(new Persister(matcher)))
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create());
        return adapter;
    }
}
