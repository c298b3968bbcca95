/*
 * Passes the headers of each successful response, together with the request URL, to
 * LogInHelper.applyResponseCookies; the response itself is returned unchanged.
 */
package com.nhn.android.music.api.rest.interceptor;

import com.nhn.android.music.controller.LogInHelper;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieLoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response response = chain.proceed(request);
        // Cookies are only handed to the login helper for responses where response.isSuccessful() is true.
        if (response != null && response.isSuccessful()) {
            Headers headers = response.headers();
            Map<String, List<String>> headerFields = new HashMap<>();
            // Headers can repeat a name, and values(key) already returns every value for it, so a
            // repeated name is put again with the same list; two Set-Cookie lines give one entry
            // with two values.
            for (int index = 0; index < headers.size(); index++) {
                String key = headers.name(index);
                List<String> values = headers.values(key);
                if (values != null && values.size() > 0) {
                    headerFields.put(key, values);
                }
            }

            // new URL can throw MalformedURLException, an IOException, which then reaches the
            // caller in place of the response.
            LogInHelper.getInstance().applyResponseCookies(new URL(request.url().toString()), headerFields);
        }
        return response;
    }
}
