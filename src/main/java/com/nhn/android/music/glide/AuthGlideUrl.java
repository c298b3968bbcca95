/*
 * Glide URL model that sends the login cookie and fixed request headers with each image fetch,
 * while keying the cache on the URL string.
 */
package com.nhn.android.music.glide;

import static com.nhn.android.music.api.NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.Accept;
import static com.nhn.android.music.api.NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.AcceptLanguage;
import static com.nhn.android.music.api.NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.Connection;
import static com.nhn.android.music.api.NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.UserAgent;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.RequestHeaderHelper;

public class AuthGlideUrl extends GlideUrl {

    private String url;

    public AuthGlideUrl(String url) {
        // Header values, including the cookie, are read once here, so an instance made before a
        // login or logout keeps the cookie that was current when it was made.
        this(url, new LazyHeaders.Builder()
                .addHeader("Cookie", LogInHelper.getInstance().getLoginCookie())
                .addHeader("Accept-Encoding", "gzip, deflate")
                .addHeader(Accept.getName(), Accept.getValue())
                .addHeader(AcceptLanguage.getName(), AcceptLanguage.getValue())
                .addHeader(Connection.getName(), Connection.getValue())
                .addHeader(UserAgent.getName(), RequestHeaderHelper.getUserAgent())
                .build());

        this.url = url;
    }

    public AuthGlideUrl(String url, Headers headers) {
        super(url, headers);
    }


    /**
     * For instances made by the one-argument constructor, this is the plain URL, so the cached
     * image does not vary with the cookie or other headers.
     */
    @Override
    public String getCacheKey() {
        return this.url;
    }
}
