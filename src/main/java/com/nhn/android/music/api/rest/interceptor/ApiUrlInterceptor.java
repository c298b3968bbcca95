/*
 * Rewrites each request URL to the result of RestApiMacSigner.signSafely, the same as
 * DefaultUrlRewriter.
 */
package com.nhn.android.music.api.rest.interceptor;

import com.nhn.android.music.api.mac.RestApiMacSigner;

public class ApiUrlInterceptor extends UrlRewriteInterceptor {
    @Override
    public String rewriteUrl(String originalUrl) {
        return RestApiMacSigner.getInstance().signSafely(originalUrl);
    }
}
