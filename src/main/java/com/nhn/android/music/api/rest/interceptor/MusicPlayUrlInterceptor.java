/*
 * Rewrites each request URL to the result of ApiMacSigner.signSafely, the signer used here in
 * place of RestApiMacSigner.
 */
package com.nhn.android.music.api.rest.interceptor;

import com.nhn.android.music.api.mac.ApiMacSigner;

public class MusicPlayUrlInterceptor extends UrlRewriteInterceptor {
    @Override
    public String rewriteUrl(String originalUrl) {
        return ApiMacSigner.getInstance().signSafely(originalUrl);
    }
}
