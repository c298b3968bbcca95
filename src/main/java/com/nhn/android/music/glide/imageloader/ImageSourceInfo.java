/*
 * Wraps an image URL with its detected ImageSource.Type and the GlideUrl that actually fetches it.
 * create maps each type to a fetcher: music album keys become a versioned API URL, cloud album
 * keys become a signed authenticated URL, and everything else is fetched as given. The loaders
 * read the type to choose a loading path and use the fetcher as the cache key.
 */
package com.nhn.android.music.glide.imageloader;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.nhn.android.music.api.ApiUrlFactory;
import com.nhn.android.music.controller.NdriveHelper;
import com.nhn.android.music.glide.AuthGlideUrl;
import com.nhn.android.music.glide.VersionedUrl;
import com.nhn.android.music.utils.ImageSource;
import com.nhn.android.music.utils.UriUtils;

/**
 * 이미지 소스 정보 wrapper 클래스
 */

public class ImageSourceInfo {
    private final String url;
    private final ImageSource.Type type;
    /**
     * The request target and cache key; for MUSIC_ALBUM and signed CLOUD_ALBUM sources it differs
     * from url.
     */
    private final GlideUrl fetcher;

    ImageSourceInfo(String url, ImageSource.Type type, GlideUrl fetcher) {
        this.url = url;
        this.type = type;
        this.fetcher = fetcher;
    }

    public String getUrl() {
        return url;
    }

    public ImageSource.Type getType() {
        return type;
    }

    public GlideUrl getFetcher() {
        return fetcher;
    }

    public static ImageSourceInfo create(String url) {
        return create(url, false);
    }

    public static ImageSourceInfo create(String url, boolean isSquare) {
        Uri uri = UriUtils.parseUri(url);
        ImageSource.Type type = ImageSource.Type.find(uri);

        String imageKey = ImageSource.getImageKey(uri, type);

        switch (type) {
            case MUSIC_ALBUM:
                return new ImageSourceInfo(
                        url,
                        type,
                        new VersionedUrl(ApiUrlFactory.createImageUrl(imageKey, "album", isSquare).toString())
                );
            // If signing yields null or empty, there is no break, so control falls out of the
            // switch to a plain GlideUrl of the original url.
            case CLOUD_ALBUM:
                String signedUrl = NdriveHelper.getInstance().getMusicInfoDownloadUrl(imageKey);
                if (!TextUtils.isEmpty(signedUrl)) {
                    return new ImageSourceInfo(url, type, new AuthGlideUrl(signedUrl));
                }
        }

        return new ImageSourceInfo(url, type, new GlideUrl(url));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageSourceInfo)) {
            return false;
        }

        ImageSourceInfo info = (ImageSourceInfo) o;

        if (url != null ? !url.equals(info.url) : info.url != null) {
            return false;
        }
        if (type != info.type) {
            return false;
        }
        // Fetchers are compared with GlideUrl.equals, which checks cache key and headers. Two
        // MUSIC_ALBUM infos therefore match when their unversioned URLs and headers match.
        return fetcher != null ? fetcher.equals(info.fetcher) : info.fetcher == null;

    }

    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (fetcher != null ? fetcher.hashCode() : 0);
        return result;
    }
}
