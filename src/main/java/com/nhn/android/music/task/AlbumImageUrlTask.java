/*
 * Looks up an album image URL on a pool thread and reports it to an ImageUrlCallback on the main
 * thread. runInBackground issues the request through WorkApiHelper, whose listener stores the URL
 * and clears the running flag, while the worker polls that flag. onPostExecute then passes the
 * outcome to the callback and clears every field.
 */
package com.nhn.android.music.task;

import android.text.TextUtils;

import com.nhn.android.music.api.ApiUrlFactory;
import com.nhn.android.music.api.WorkApiHelper;
import com.nhn.android.music.callback.LegacyDownloadListener;
import com.nhn.android.music.request.MusicListRequest;
import com.nhn.android.music.utils.Logger2;

public class AlbumImageUrlTask extends BaseAsyncTask {

    static final String TAG = "b";

    private MusicListRequest imageUrlRequest;

    private ImageUrlCallback callback;

    private String albumId;

    private String albumType;

    String imageUrl;

    @Override
    protected void onPostExecute(Void v) {
        deliverResult(v);
    }

    /**
     * An empty or null album id or type, or a null callback, fails fast with
     * IllegalArgumentException.
     */
    public AlbumImageUrlTask(String albumId, String albumType, ImageUrlCallback callback) {
        if (TextUtils.isEmpty(albumId) || TextUtils.isEmpty(albumType) || callback == null) {
            throw new IllegalArgumentException("Need parameters");
        }

        this.albumId = albumId;
        this.albumType = albumType;
        this.callback = callback;
    }

    protected Void runInBackground() {
        setRunning(true);

        String reqUrl = ApiUrlFactory.createImageUrl(albumId, albumType, false).toString();

        imageUrlRequest = WorkApiHelper.getImageUrl(reqUrl, new LegacyDownloadListener() {
            @Override
            public void onItemFailed(MusicListRequest listRequest) {
                Logger2.debug(TAG, "Failed to getAlbumImageUrl");
                setRunning(false);
            }

            @Override
            public void onItemSucceeded(MusicListRequest listRequest) {
                imageUrl = (String)listRequest.getPayload();

                Logger2.debug(TAG, "getAlbumImageUrl:" + imageUrl);
                setRunning(false);
            }
        });

        // With no request object nothing would ever clear the running flag, so the task returns at
        // once and reports failure.
        if (imageUrlRequest == null) {
            return null;
        }

        while (isRunning() && !isCancelled()) {

            // wait releases this monitor, which the synchronized setRunning also needs; since
            // nothing calls notify, this acts as a 100 ms poll.
            synchronized (this) {
                try {
                    this.wait(100);
                } catch (InterruptedException ignored) {
                }
            }

        }

        return null;
    }

    protected void deliverResult(Void v) {
        // An empty or missing URL, including after a failed request, is reported as false with
        // null.
        if (!TextUtils.isEmpty(imageUrl)) {
            callback.onGotImageUrl(true, imageUrl);
        } else {
            callback.onGotImageUrl(false, null);
        }

        clearState();
    }

    protected void clearState() {
        albumId = null;
        albumType = null;
        imageUrlRequest = null;
        imageUrl = null;
        callback = null;
    }
}
