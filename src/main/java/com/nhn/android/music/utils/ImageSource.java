/*
 * Classifies image URIs by source, and builds and reads the app's own album URIs. Type.find checks
 * the scheme through Scheme.contains, then looks at the path or first path segment.
 * getMusicAlbumUri and getCloudAlbumUri build album-scheme URIs whose first segment find
 * recognizes, and getImageKey pulls a cache key back out of a URI given its type.
 */
package com.nhn.android.music.utils;

import android.net.Uri;
import android.text.TextUtils;

public class ImageSource {

    public enum Type {
        UNDEFINED, MUSIC_THUMBNAIL, MUSIC_ALBUM, NDRIVE_THUMBNAIL, CLOUD_ALBUM, LOCAL_FILE, LOCAL_MEDIA, CONTENT;

        /**
         * Order matters: http(s) URIs never reach the later checks, while an album URI whose first
         * segment is neither ndrive nor music falls through to them and ends UNDEFINED unless the
         * media-path check accepts it.
         */
        public static Type find(Uri uri) {
            if (uri == null) {
                return Type.UNDEFINED;
            }

            String scheme = uri.getScheme();

            if (Scheme.contains(scheme, Scheme.HTTP, Scheme.HTTPS)) {
                // Only a DoDownload.ndrive path that also carries an orgresource query counts as
                // an ndrive thumbnail; every other web image is MUSIC_THUMBNAIL.
                if (uri.getPath().contains("DoDownload.ndrive")
                            && uri.getQueryParameter("orgresource") != null) {
                    return NDRIVE_THUMBNAIL;
                } else {
                    return MUSIC_THUMBNAIL;
                }
            } else if (Scheme.contains(scheme, Scheme.ALBUM) && uri.getPathSegments().size() > 0) {
                String typePath = uri.getPathSegments().get(0);
                if (TextUtils.equals(typePath, "ndrive")) {
                    return CLOUD_ALBUM;
                } else if (TextUtils.equals(typePath, "music")) {
                    return MUSIC_ALBUM;
                }
            }

            if (Scheme.contains(scheme, Scheme.CONTENT)) {
                return CONTENT;
            } else if (Scheme.contains(scheme, Scheme.FILE)
                            && uri.getPath().contains("com.android.providers.media/albumthumbs")) {
                return LOCAL_FILE;
            } else if (Scheme.contains(scheme, Scheme.FILE) || StorageUtils2.isMediaPath(uri.toString())) {
                return LOCAL_MEDIA;
            }

            return Type.UNDEFINED;
        }

    }

    public enum Scheme {
        HTTP("http"), HTTPS("https"), ALBUM("album"), FILE("file"), CONTENT("content");

        String scheme;

        Scheme(String scheme) {
            this.scheme = scheme;
        }

        public String getScheme() {
            return scheme;
        }

        /**
         * Exact, case-sensitive match against each listed scheme; a null scheme matches none.
         */
        public static boolean contains(String scheme,
                Scheme... schemes) {

            for (Scheme comparisonScheme : schemes) {
                if (comparisonScheme.getScheme().equals(scheme)) {
                    return true;
                }
            }

            return false;
        }
    }

    private static Uri.Builder buildUri(Scheme scheme,
            String type) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme.getScheme());
        builder.path(type);
        return builder;
    }

    /**
     * The path segments come out as music and the id, so find returns MUSIC_ALBUM and getImageKey
     * returns the id; for id 42 the key is the string 42.
     */
    public static Uri getMusicAlbumUri(long albumId) {
        return buildUri(Scheme.ALBUM, "music")
                    .appendPath(String.valueOf(albumId))
                    .build();
    }

    public static Uri getCloudAlbumUri(String key) {
        return buildUri(Scheme.ALBUM, "ndrive")
                    .appendPath(key)
                    .build();
    }

    public static String getImageKey(Uri uri,
            Type type) {

        if (uri == null || type == null) {
            return null;
        }

        switch (type) {
            case MUSIC_ALBUM:
                // Album URIs are keyed by their last segment alone, the album id or ndrive key;
                // all other types use the full URI string.
                return uri.getLastPathSegment();
            case CLOUD_ALBUM:
                return uri.getLastPathSegment();
            default:
                return uri.toString();
        }
    }
}
