/*
 * Decorates every request with an appVer query parameter plus device, encoding, user-agent and
 * login-cookie headers, then turns %2C back into commas in the URL. intercept builds the new URL,
 * decorate forwards to addHeaders so subclasses such as ExtraHeaderInterceptor can add more
 * headers, and applyReplacements rewrites the final string.
 */
package com.nhn.android.music.api.rest.interceptor;

import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.api.NaverApiConstants;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.RequestHeaderHelper;
import com.nhn.android.music.utils.DeviceIdentifierHolder;
import com.nhn.android.music.utils.VersionUtils;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DefaultHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        try {
            HttpUrl url = original.url().newBuilder()
                    .addQueryParameter("appVer", VersionUtils.getVersionName(MusicApplication.getAppContext()))
                    .build();
            // The replacement runs on the whole URL string after appVer is added, so a query such
            // as ids=1%2C2 goes out as ids=1,2.
            return chain.proceed(decorate(original).url(applyReplacements(url.toString())).build());
        } catch (RuntimeException e) {
            NeloLog.warn(e, "DEFAULT_INTERCEPTOR_ERROR", e.getLocalizedMessage());
            return chain.proceed(original);
        }
    }

    public Request.Builder decorate(Request request) {
        return addHeaders(request);
    }

    /**
     * addHeader appends rather than replaces, so a header the request already carries ends up with
     * two values. Because accept-encoding is set here, OkHttp does not unpack gzip bodies by
     * itself.
     */
    public Request.Builder addHeaders(Request request) {
        return request.newBuilder()
                .addHeader("X-NaverMusic-Screen-Res", DeviceIdentifierHolder.getIdentifier(MusicApplication.getAppContext()))
                .addHeader("accept-encoding", "gzip, deflate")
                .addHeader(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.UserAgent.getName(), RequestHeaderHelper.getUserAgent())
                .addHeader(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.Cookie.getName(), LogInHelper.getInstance().getLoginCookie());
    }


    // Encoded sequences in the final URL that are turned back into their plain characters.
    private static final Map<String, String> REPLACEMENTS = new HashMap<String, String>() {
        {
            put("%2C", ",");
        }
    };

    private static String applyReplacements(String url) {
        for (String from : REPLACEMENTS.keySet()) {
            String to = REPLACEMENTS.get(from);
            // Entries whose replacement is null or empty are skipped; replaceAll treats the key as
            // a regex, and %2C matches only that literal uppercase text, so %2c is left alone.
            if (!TextUtils.isEmpty(to)) {
                url = url.replaceAll(from, to);
            }
        }
        return url;
    }

}
