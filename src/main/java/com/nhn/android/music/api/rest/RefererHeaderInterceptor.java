package com.nhn.android.music.api.rest;

import com.nhn.android.music.api.NaverApiConstants$NaverRelatedHttpHeaderValuesAndNames;

import okhttp3.an;
import okhttp3.ao;

import com.nhn.android.music.api.rest.interceptor.DefaultHeaderInterceptor;

/**
 * Keeps the default headers and adds a Referer name and value from the constants.
 */
class RefererHeaderInterceptor extends DefaultHeaderInterceptor {

    @Override
    public ao decorate(an chain) {
        // The parent's decoration is applied first, so the default headers stay and Referer is
        // added on top.
        ao builder = super.decorate(chain);

        builder.b(NaverApiConstants$NaverRelatedHttpHeaderValuesAndNames.Referer.getName(), NaverApiConstants$NaverRelatedHttpHeaderValuesAndNames.Referer.getValue());

        return builder;
    }
}
