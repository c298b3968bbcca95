/*
 * Sends a request up to maxAttempts times and stops at the first successful response. The last
 * response, or the last exception when no response is left, decides the outcome.
 */
package com.nhn.android.music.api.rest.interceptor;

import com.nhn.android.music.utils.IoUtils;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    private final int maxAttempts;

    public RetryInterceptor(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        int attempts = 0;
        boolean succeed = false;
        Response response = null;
        Exception error = null;
        // Repeats the request until it succeeds or the attempts run out, closing each failed response.
        while (!succeed && attempts < maxAttempts) {
            try {
                // The previous failed response is closed before retrying so its connection is
                // released; response is nulled before proceed so a throwing attempt leaves no
                // stale response behind.
                IoUtils.closeQuietly(response);
                response = null;
                response = chain.proceed(request);
                succeed = response.isSuccessful();
                attempts++;
            } catch (Exception e) {
                error = e;
                attempts++;
            }
        }
        // With maxAttempts 3, an IOException followed by two 500 responses logs the IOException
        // and returns the second 500, because a response exists.
        if (!succeed && error != null) {
            NeloLog.warn(error, "RETRY_INTERCEPTOR_ERROR", error.getLocalizedMessage());
        }
        // An exception is rethrown only when the final attempt threw; any other kind is wrapped so
        // callers always see an IOException.
        if (response == null && error != null) {
            if (error instanceof IOException) {
                throw (IOException) error;
            }
            throw new IOException(error);
        }

        return response;
    }
}
