/*
 * Adds partner key, partner version, login cookie and user-agent headers to each request and sends
 * it on; the URL is left as it is, with no appVer parameter.
 */
package com.nhn.android.music.api.rest.interceptor;

import android.os.Build;

import com.nhn.android.music.api.NaverApiConstants;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.RequestHeaderHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class PartnerHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = addHeaders(request).build();
        return chain.proceed(request);
    }

    public Request.Builder addHeaders(Request request) {
        // The user agent goes under the literal name UserAgent, not the name constant the other
        // interceptors use.
        return request.newBuilder()
                .addHeader("x-audiop-partner-key", "YOUR_PARTNER_KEY")
                .addHeader("x-audiop-partner-ver", getAppVersionHeader())
                .addHeader(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.Cookie.getName(), LogInHelper.getInstance().getLoginCookie())
                .addHeader("UserAgent", RequestHeaderHelper.getUserAgent());
    }

    public static String getAppVersionHeader() {
        // Joins the OS release with a fixed app version: on release 9 this gives os-Android
        // 9|appv-4.6.5.
        return String.format("os-Android %s|appv-%s", Build.VERSION.RELEASE, "4.6.5");
    }
}
