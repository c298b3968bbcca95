/*
 * Rewrites each outgoing request URL to whatever RestApiMacSigner.signSafely returns for it;
 * VoiceCommandRestClient adds it after the header interceptor.
 */
package com.nhn.android.music.api.rest;

import com.nhn.android.music.api.rest.interceptor.UrlRewriteInterceptor;
import com.nhn.android.music.api.mac.RestApiMacSigner;

class DefaultUrlRewriter extends UrlRewriteInterceptor {
    @Override
    public String rewriteUrl(String originalUrl) {
        return RestApiMacSigner.getInstance().signSafely(originalUrl);
    }
}
