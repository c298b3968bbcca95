/*
 * Appends appVer, sets encoding, Korean language, any-type accept, connection-close, user-agent
 * and cookie headers, and turns %2C back into commas. The cookie comes from DataManager's cookie
 * data rather than the login helper, and unlike DefaultHeaderInterceptor nothing here catches
 * exceptions, so a failing helper fails the call.
 */
package com.nhn.android.music.api.rest.interceptor;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.api.NaverApiConstants;
import com.nhn.android.music.controller.RequestHeaderHelper;
import com.nhn.android.music.ndrive.model.datamanager.DataManager;
import com.nhn.android.music.utils.VersionUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NdriveHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        HttpUrl url = original.url().newBuilder()
                .addQueryParameter("appVer", VersionUtils.getVersionName(MusicApplication.getAppContext()))
                .build();

        // The replacement runs after appVer is added and covers the whole URL string, so both path
        // and query are affected.
        return chain.proceed(decorate(original).url(applyReplacements(url.toString())).build());
    }

    public Request.Builder decorate(Request request) {
        return addHeaders(request);
    }

    public Request.Builder addHeaders(Request request) {
        // Connection: close asks the server to drop the connection after this exchange, so OkHttp
        // does not reuse it for the next request.
        return request.newBuilder()
                .addHeader("Accept-Encoding", "gzip, deflate")
                .addHeader(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.AcceptLanguage.getName(), "ko")
                .addHeader(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.Accept.getName(), "*/*")
                .addHeader(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.Connection.getName(), "close")
                .addHeader(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.UserAgent.getName(), RequestHeaderHelper.getUserAgent())
                .addHeader(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.Cookie.getName(), DataManager.getInstance().getCookieData());
    }

    // Encoded sequences in the final URL that are turned back into their plain characters.
    private static final Map<String, String> REPLACEMENTS = new ArrayMap<String, String>() {
        {
            put("%2C", ",");
        }
    };

    private static String applyReplacements(String url) {
        // With one entry, ArrayMap's iteration order does not matter; entries with a null or empty
        // replacement are skipped, and %2C has no regex metacharacters, so replaceAll replaces it
        // literally.
        for (String from : REPLACEMENTS.keySet()) {
            String to = REPLACEMENTS.get(from);
            if (!TextUtils.isEmpty(to)) {
                url = url.replaceAll(from, to);
            }
        }
        return url;
    }
}
