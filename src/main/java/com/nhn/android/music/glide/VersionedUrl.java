/*
 * A GlideUrl that requests a signed URL carrying the app version, while caching under the plain
 * URL. The one-argument constructor attaches the login cookie, a gzip/deflate Accept-Encoding and
 * the app User-Agent as headers, all read when the object is constructed.
 */
package com.nhn.android.music.glide;

import android.net.Uri;

import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.nhn.android.music.api.NaverApiConstants;
import com.nhn.android.music.api.mac.ApiMacSigner;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.RequestHeaderHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.VersionUtils;

public class VersionedUrl extends GlideUrl {
    /**
     * The URL as given, before the version parameter and signature are added; getCacheKey returns
     * it.
     */
    private String url;

    public VersionedUrl(final String url) {
        this(url, new LazyHeaders.Builder()
                .addHeader("Cookie", LogInHelper.getInstance().getLoginCookie())
                .addHeader("Accept-Encoding", "gzip, deflate")
                .addHeader(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.UserAgent.getName(), RequestHeaderHelper.getUserAgent())
                .build()
        );
    }

    public VersionedUrl(String url, Headers headers) {
        super(addAppVersion(url), headers);
        this.url = url;
    }

    private static String addAppVersion(final String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("appVer", VersionUtils.getAppVersion(ResourceUtils.getAppContext()));
        // appVer is appended before signing, so the signature covers the version parameter too.
        return ApiMacSigner.getInstance().signSafely(builder.toString());
    }

    @Override
    public String getCacheKey() {
        return this.url;
    }
}
