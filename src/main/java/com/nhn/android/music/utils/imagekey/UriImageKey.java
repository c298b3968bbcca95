/*
 * Derives an image cache key from a URI string and shapes the base key by the source type that
 * ImageSource.Type.find assigns. load() runs once from the constructor. getKey and updateKey use
 * only the base key, while getFullKey adds size and sample-size suffixes from the
 * ImageLoadOptions. A blank string or an unknown type leaves the key null, so isValid returns
 * false.
 */
package com.nhn.android.music.utils.imagekey;

import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.utils.ImageLoadOptions;
import com.nhn.android.music.utils.ImageSource;
import com.nhn.android.music.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UriImageKey implements ImageKey {

    private Uri uri;

    private ImageSource.Type type;

    private String key;

    /**
     * Holds load options, not just a size; it may be null, which turns off the suffixes in
     * getFullKey.
     */
    private ImageLoadOptions size;

    private UriImageKey() {

    }

    public UriImageKey(String uriString) {
        this(uriString, null);
    }

    public UriImageKey(String uriString, ImageLoadOptions size) {
        load(uriString, size);
    }

    private void load(String uriString, ImageLoadOptions size) {
        // Blank input returns with every field left null.
        if (!StringUtils.isNotEmptyOrNull(uriString)) {
            return;
        }

        uri = Uri.parse(uriString);
        this.size = size;
        type = ImageSource.Type.find(uri);

        // For an unknown type, uri and size stay set but key stays null.
        if (type == null) {
            return;
        }

        StringBuilder keyBuilder = new StringBuilder();
        switch (type) {
            case MUSIC_THUMBNAIL:
                keyBuilder.append(uri.getPath());
                if (!TextUtils.isEmpty(uri.getQuery())) {
                    keyBuilder.append("/").append(uri.getQuery());
                }
                break;

            case NDRIVE_THUMBNAIL:
                // The key is only the first number in orgresource, e.g. "/p/640.jpg" gives "640";
                // if there is none, the key is empty, which isValid rejects.
                String orgSize = extractSize(uri.getQueryParameter("orgresource"));
                if (!TextUtils.isEmpty(orgSize)) {
                    keyBuilder.append(orgSize);
                }
                break;

            default:
                keyBuilder.append(uriString);
                break;
        }

        key = keyBuilder.toString();

    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getFullKey() {
        // A non-empty key here implies that load() found a type, so the switch never sees null.
        if (TextUtils.isEmpty(key) || size == null) {
            return key;
        }
        StringBuilder suffix = new StringBuilder(key);

        // Types not listed here get no size suffix.
        switch (type) {
            case MUSIC_THUMBNAIL:
            case MUSIC_ALBUM:
                suffix.append(buildSizeSuffix(size));
                break;
            case NDRIVE_THUMBNAIL:
            case CLOUD_ALBUM:
            case LOCAL_MEDIA:
                if (suffix.length() > 0) {
                    suffix.append(buildSizeSuffix(size));
                }
                break;
        }

        // E.g. a MUSIC_THUMBNAIL key "/a/b.jpg" with 200x100 and sample size 2 gives
        // "/a/b.jpg_200x100_is_2"; sample size 1 adds nothing.
        if (size.getSampleSize() > 1) {
            suffix.append(buildDensitySuffix(size));
        }

        return suffix.toString();
    }

    /**
     * Returns "_<maxWidth>x<maxHeight>", or an empty string for null options or a non-positive max
     * height.
     */
    private String buildSizeSuffix(ImageLoadOptions size) {
        StringBuilder stringBuilder = new StringBuilder();
        if(size == null) {
            return stringBuilder.toString();
        }

        if (size.getMaxHeight() > 0 && size.getMaxHeight() > 0) {
            stringBuilder.append("_").append(size.getMaxWidth()).append("x").append(size.getMaxHeight());
        }

        return stringBuilder.toString();
    }

    private String buildDensitySuffix(ImageLoadOptions size) {
        StringBuilder stringBuilder = new StringBuilder();
        if(size == null) {
            return stringBuilder.toString();
        }
        stringBuilder.append("_").append("is").append("_").append(size.getSampleSize());
        return stringBuilder.toString();
    }

    @Override
    public boolean isValid() {
        return StringUtils.isNotEmptyOrNull(key);
    }

    @Override
    public void updateKey(MessageDigest md) throws UnsupportedEncodingException {
        // Only the base key feeds the digest, so keys that differ just in size options produce the
        // same digest; a null key throws NullPointerException.
        md.update(key.getBytes());
    }

    /** 문자열에서 처음 나오는 숫자(소수 포함)를 추출한다. */
    private String extractSize(String currentUrl) {
        if (StringUtils.isEmptyOrNull(currentUrl)) {
            return null;
        }
        // Matches optional digits and a dot, then digits: "v1.5/640" gives "1.5" and ".75x" gives
        // ".75".
        Matcher matcher = Pattern.compile("(?:\\d*\\.)?\\d+").matcher(currentUrl);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return null;
    }

}
