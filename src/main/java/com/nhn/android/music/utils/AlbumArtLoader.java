/*
 * Starts an AlbumImageUrlTask for the album and passes its result to the callback. A found URL is
 * reported as a music-album image source; otherwise the callback gets a failure.
 */
package com.nhn.android.music.utils;

import com.nhn.android.music.task.AlbumImageUrlTask;

public class AlbumArtLoader {
    public static void loadAlbumArt(String albumType, String albumId, ImageLoadCallback callback) {
        new AlbumImageUrlTask(albumId, albumType, (success, url) -> notifyResult(callback, success, url)).startTask();
    }

    private static void notifyResult(ImageLoadCallback callback, boolean success, String url) {
        // A null callback makes the lookup fire-and-forget: the task still runs and its result is
        // dropped.
        if (callback == null) {
            return;
        }

        if (success) {
            callback.onSuccess(ImageSource.Type.MUSIC_ALBUM, url);
        } else {
            callback.onFailure();
        }
    }
}
