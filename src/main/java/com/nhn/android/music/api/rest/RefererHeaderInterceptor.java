/*
 * Lets the base interceptor build the request's headers, then appends a Referer header whose name
 * and value come from the API constants enum.
 */
package com.nhn.android.music.api.rest;

import com.nhn.android.music.api.NaverApiConstants;

import okhttp3.Request;

import com.nhn.android.music.api.rest.interceptor.DefaultHeaderInterceptor;

class RefererHeaderInterceptor extends DefaultHeaderInterceptor {

    @Override
    public Request.Builder decorate(Request chain) {
        Request.Builder builder = super.decorate(chain);

        // addHeader appends rather than replaces, so any Referer set by the base class would be
        // kept alongside this one.
        builder.addHeader(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.Referer.getName(), NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.Referer.getValue());

        return builder;
    }
}
