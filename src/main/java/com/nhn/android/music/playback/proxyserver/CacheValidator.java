/*
 * Decides whether a cached partial buffer still matches the remote resource by fetching a short
 * byte range ending at the cached length and comparing it, along with the server's last-modified
 * time and total size, to what was recorded. validateCache returns one integer status,
 * describeStatus names that status for logs, and isValid tells callers whether the cache may be
 * reused. Checks run in a fixed order and the first failure decides the result.
 */
package com.nhn.android.music.playback.proxyserver;

import android.text.TextUtils;

import java.util.Arrays;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;
public class CacheValidator {

    /**
     * Codes outside 0 to 6 fall back to their decimal text, so unknown values still print.
     */
    public static String describeStatus(int status) {
        switch (status) {
            case 0:
                return "EMPTY_CACHED_BUFFER";
            case 1:
                return "VALID_CACHED_BUFFER";
            case 2:
                return "INVALID_CACHED_MODIFIED_DATE";
            case 3:
                return "INVALID_CACHED_MODIFIED_SIZE";
            case 4:
                return "INVALID_CACHED_SIGNATURE";
            case 5:
                return "INVALID_CACHED_API_FAILED";
            case 6:
                return "INVALID_CACHED_EXCEPTION";
        }

        return String.valueOf(status);
    }

    /**
     * Only status 1 means usable; every other code, including 0 for no cache, means the buffer
     * must not be reused.
     */
    public static boolean isValid(int status) {
        return status == 1;
    }

    /**
     * @return 0. cacheData == null || cacheData.getData() == null || cacheData.getSource() == null
     *         || cacheData.getPartialContentLength() < 16
     *         1. 유효함 2. 캐싱 날짜 불일치 3. content 사이즈 불일치 4. 캐시 구간의 마지막 16 바이트 불일치 5. api 호출 실패 6. exception
     */
    public static int validateCache(OkHttpClient httpClient, String url, Headers reqHeader, CacheData cacheData) throws Exception {
        if (cacheData == null || cacheData.getData() == null || cacheData.getSource() == null) {
            return 0;
        }

        int cachedContentLength = cacheData.getPartialContentLength();
        if (cachedContentLength <= 0 || cachedContentLength < 16) {
            return 0;
        }

        CacheToken cachedToken = cacheData.getSource();
        if (cachedToken.hasError()) {
            return 6;
        }

        // For a 1000-byte cache the header becomes Range: bytes=984-1000; any Range the caller
        // supplied is removed first, so only this probe range is sent.
        Request req = new Request.Builder().url(url).headers(reqHeader).removeHeader("Range").addHeader("Range", "bytes=" + (cachedContentLength - 16) + "-" + cachedContentLength)

                .build();

        Response resp = null;
        try {
            resp = httpClient.newCall(req).execute();
            if (!resp.isSuccessful()) {
                return 5;
            }

            long lastModified = HttpHeaderUtils.getLastModified(resp);
            String contentRange = HttpHeaderUtils.getContentRangeHeader(resp);
            // The stored timestamp is a decimal string, compared as a number with the header's
            // epoch milliseconds; a response without Last-Modified yields 0.
            if (Long.parseLong(cachedToken.getLastModified()) != lastModified) {
                return 2;
            }

            int contentRangeTotal = HttpHeaderUtils.parseRangeTotal(contentRange);
            // The recorded size is checked only when it is all digits; the next check also reports
            // a size mismatch when the cached length exceeds the server's total.
            if (TextUtils.isDigitsOnly(cachedToken.getContentSize()) && Integer.parseInt(cachedToken.getContentSize()) != contentRangeTotal) {
                return 3;
            }

            if (cacheData.getPartialContentLength() > contentRangeTotal) {
                return 3;
            }

            byte[] headerSignature = new byte[16];
            ResponseBody resBody = resp.body();
            if (resBody == null) {
                return 6;
            }

            // Only one read call is made, and fewer than 16 bytes from it count as a signature
            // mismatch.
            int byteRead = resBody.byteStream().read(headerSignature, 0, headerSignature.length);
            if (byteRead < 16) {
                return 4;
            }

            if (!Arrays.equals(headerSignature, cacheData.getPreBuffer())) {
                return 4;
            }
        } finally {
            if (resp != null && resp.body() != null) {
                resp.close();
            }
        }

        return 1;
    }
}
