/*
 * Carries a Uri as a RequestKey. Its key is the Uri's string form, or null when the Uri is null.
 */
package com.nhn.android.music.browse.request;

import android.net.Uri;

public class UriRequestKey implements RequestKey {
    private final Uri uri;

    public UriRequestKey(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public String getKey() {
        return uri != null ? uri.toString() : null;
    }
}
