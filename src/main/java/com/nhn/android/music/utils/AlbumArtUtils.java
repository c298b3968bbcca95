/*
 * Builds media-store album-art content URIs from an album id, and recognises file paths that lie
 * in the media provider's album thumbnail directory.
 */
package com.nhn.android.music.utils;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

public class AlbumArtUtils {

    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    public static Uri albumArtUri(long albumId) {
        return ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
    }

    public static boolean isAlbumThumbnail(String path) {
        if (TextUtils.isEmpty(path))
            return false;
        else
            return path.contains("/com.android.providers.media/albumthumbs/");
    }
}
