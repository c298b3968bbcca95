/*
 * Adds an appVer query parameter and encoding, user-agent and login-cookie headers to each
 * request. Compared with DefaultHeaderInterceptor, it sends no screen-resolution header, leaves
 * %2C in the URL, and lets any exception from the helpers reach the caller.
 */
package com.nhn.android.music.api.rest.interceptor;

import android.support.annotation.NonNull;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.api.NaverApiConstants;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.RequestHeaderHelper;
import com.nhn.android.music.utils.VersionUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MusicV2HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();

        // addQueryParameter appends, so a URL that already has appVer ends up with two values; the
        // version name is read from the application context on every request.
        HttpUrl url = original.url().newBuilder()
                .addQueryParameter("appVer", VersionUtils.getVersionName(MusicApplication.getAppContext()))
                .build();

        return chain.proceed(decorate(original).url(url.toString()).build());
    }

    /**
     * decorate only forwards to addHeaders, so a subclass can change the headers by overriding
     * either one.
     */
    public Request.Builder decorate(Request request) {
        return addHeaders(request);
    }

    public Request.Builder addHeaders(Request request) {
        return request.newBuilder()
                .addHeader("accept-encoding", "gzip, deflate")
                .addHeader(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.UserAgent.getName(), RequestHeaderHelper.getUserAgent())
                .addHeader(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.Cookie.getName(), LogInHelper.getInstance().getLoginCookie());
    }
}
