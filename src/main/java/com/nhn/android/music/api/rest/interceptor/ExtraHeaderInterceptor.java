/*
 * Extends the default decoration with the headers of one ApiUrlBuilder. intercept is inherited,
 * and its decorate call reaches this addHeaders override, so these headers are added after the
 * default ones.
 */
package com.nhn.android.music.api.rest.interceptor;

import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.utils.ResourceUtils;

import java.util.Map;

import okhttp3.Request;

public class ExtraHeaderInterceptor extends DefaultHeaderInterceptor {
    private final ApiUrlBuilder apiRequest;

    public ExtraHeaderInterceptor(ApiUrlBuilder apiRequest) {
        this.apiRequest = apiRequest;
    }

    @Override
    public Request.Builder addHeaders(Request request) {
        Request.Builder builder = super.addHeaders(request);
        if (apiRequest == null) {
            return builder;
        }

        ApiUrlBuilder apiUrlBuilder = apiRequest;
        // When the builder has no X-NaverMusic-ImageTypeSizes header, the builder returned by
        // ImageSizeHelper.appendAllImageSizes supplies the headers instead.
        if (!apiRequest.hasHeader("X-NaverMusic-ImageTypeSizes")) {
            apiUrlBuilder = ImageSizeHelper.appendAllImageSizes(apiRequest, ResourceUtils.getAppContext());
        }

        Map<String,String> headers = apiUrlBuilder.getHeaders();

        // A name already set by the defaults gets a second value here, since addHeader appends.
        for (String key : headers.keySet()) {
            builder.addHeader(key, headers.get(key));
        }

        return builder;
    }
}
