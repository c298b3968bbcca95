/*
 * Loads the current play-list item's thumbnail into the album-art image of the given app widgets.
 * The item and the image size are read on the calling thread. An RxJava Maybe then extracts the
 * track and URL on the io scheduler and hands the URL to Glide on the main thread. An
 * AppWidgetTarget bound to the supplied RemoteViews and widget ids receives the image. A null
 * item, track or URL completes the Maybe empty, so no image is requested.
 */
package com.nhn.android.music.widget.view2;

import android.content.Context;
import android.widget.RemoteViews;

import com.bumptech.glide.request.target.AppWidgetTarget;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

public class AlbumArtWidgetLoader {
    private Disposable disposable;

    public void loadAlbumArt(final RemoteViews views, final int[] targetAppWidgetIds) {
        final PlayListItem item = PlayListManager.getCurrentPlayListItem();

        final Context context = MusicApplication.getAppContext();
        // getDimension returns pixels as a float, and the cast truncates them. The same value is
        // used for width and height, so the request is square.
        int dimen = (int) context.getResources().getDimension(R.dimen.widget_album_img_size);

        AppWidgetTarget imageTarget = new AppWidgetTarget(context, dimen, dimen,
                R.id.widget_album_img, views, targetAppWidgetIds);

        // The field holds only the latest subscription. doFinally disposes it after success, empty
        // completion or error.
        disposable = Maybe.fromCallable(() -> item)
                .filter(playListItem -> playListItem.getTrack() != null)
                .map((Function<PlayListItem, Track>) PlayListItem::getTrack)
                .filter(track -> track.getThumbnailImageUrl() != null)
                .map((Function<Track, String>) Track::getThumbnailImageUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> disposeLoading())
                .subscribe((imageUrl) -> loadImageInto(context, imageTarget, imageUrl));
    }

    private void disposeLoading() throws Exception {
        disposable.dispose();
    }

    /**
     * The image is decoded as a bitmap because AppWidgetTarget pushes a Bitmap into the
     * RemoteViews and updates the listed widget ids.
     */
    private static void loadImageInto(Context context, AppWidgetTarget target, String url) throws Exception {
        MusicGlide.with(context)
                .asBitmap()
                .load(url)
                .into(target);
    }
}
