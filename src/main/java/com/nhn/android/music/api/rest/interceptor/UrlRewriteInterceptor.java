/*
 * Lets subclasses replace the whole request URL: intercept passes the current URL as a string to
 * rewriteUrl and sends a copy of the request to the returned URL.
 */
package com.nhn.android.music.api.rest.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class UrlRewriteInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        HttpUrl url = original.url();

        String rewritten = rewriteUrl(url.toString());

        // Method, headers and body are kept; a returned string that is not a valid http or https
        // URL makes url() throw IllegalArgumentException.
        return chain.proceed(original.newBuilder().url(rewritten).build());
    }

    public abstract String rewriteUrl(String originalUrl);

}
