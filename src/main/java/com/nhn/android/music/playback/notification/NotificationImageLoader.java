/*
 * Loads a track's album art for one notification layout and hands the result to a
 * NotificationTarget, which paints it into the RemoteViews and reposts the notification. The work
 * first moves to the RxJava io scheduler, then back to the main thread, where the Glide request
 * starts. The subscription is kept in a field and released when the stream ends; a new load
 * overwrites it.
 */
package com.nhn.android.music.playback.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.glide.imageloader.ImageSourceInfo;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.imagekey.ImageKey;
import com.nhn.android.music.utils.imagekey.StringImageKey;

import io.reactivex.Flowable;
public class NotificationImageLoader {
    /**
     * Handle of the current load, disposed from doFinally once the single item is delivered or the
     * stream fails.
     */
    private io.reactivex.disposables.Disposable disposable;

    public void loadAlbumArt(final RemoteViews views,
                             final Notification notification,
                             final int notificationId,
                             final Track track) {

        final Context context = MusicApplication.getAppContext();
        final String imageUrl;
        final ImageKey imageKey;

        // API 16 and up request the high quality album URL, and older versions use the smaller
        // thumbnail; the same flag later decides whether Glide gets a fetcher or a plain URL.
        boolean highQualityImageAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        if (highQualityImageAvailable) {
            imageUrl = track.getAlbumImageUrl(true);
            // The cache key comes from the plain album URL, not the high quality URL used for the
            // request.
            imageKey = new StringImageKey(track.getAlbumImageUrl());
        } else {
            imageUrl = track.getThumbnailImageUrl();
            imageKey = new StringImageKey(track.getThumbnailImageUrl());
        }

        // getDimension returns pixels as a float and the cast drops the fraction, so 96.75 becomes
        // 96 for both width and height.
        int imageSize = (int)context.getResources().getDimension(R.dimen.notification_big_track_image_size);
        final NotificationTarget target = new NotificationTarget(context,
            imageSize,
            imageSize,
            R.id.track_image,
            R.id.noti_background_color,
            views,
            notification,
            notificationId,
            null) {
        };

        // Load the image off the main thread and release the subscription once it finishes
        disposable = Flowable.fromCallable(() -> resolveImageUrl(imageUrl)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doFinally(this::disposeRequest).subscribe(url -> loadImage(context, highQualityImageAvailable, imageUrl, imageKey, target, url));
    }

    private void disposeRequest() throws Exception {
        disposable.dispose();
    }

    private static void loadImage(Context context,
                                  boolean highQualityImageAvailable,
                                  String imageUrl,
                                  ImageKey imageKey,
                                  NotificationTarget target, String url) throws Exception {
        // Decoding to PaletteBitmap gives the target both the bitmap and a color swatch. The
        // signature ties cache entries to the image key, and ALL keeps both the source data and
        // the resized data on disk.
        MusicGlide.with(context)
            .as(PaletteBitmap.class)
            .load(highQualityImageAvailable ? (Object) ImageSourceInfo.create(imageUrl).getFetcher() : (Object) imageUrl)
            .format(DecodeFormat.DEFAULT)
            .signature(new com.bumptech.glide.signature.ObjectKey(imageKey.getKey()))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(target);
    }

    private static String resolveImageUrl(String url) throws Exception {
        return url;
    }
}
