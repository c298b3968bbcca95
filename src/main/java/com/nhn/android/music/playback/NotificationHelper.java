/*
 * Posts a maximum-priority, auto-cancelling notification from a NaverNotificationInfo.
 * showNotification first resolves a large-icon bitmap and hands it to buildNotification. That
 * method sets the channel, texts, icons and an optional view intent, then posts under the info's
 * group code.
 */
package com.nhn.android.music.playback;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.notification.NaverMusicNotificationChannel;

public class NotificationHelper {

    /**
     * Null context or info does nothing. With an empty icon URL, the bundled app icon is used at
     * once. Otherwise info.getIconUrl() goes to the MusicGlide request, and the notification is
     * built only in onResourceReady.
     */
    public static void showNotification(final Context context, final NaverNotificationInfo info) {
        if (context == null || info == null) {
            return;
        }

        if (TextUtils.isEmpty(info.getIconUrl())) {
            final Resources res = context.getResources();
            final Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.android_icon);
            buildNotification(context, info, bitmap);
        } else {
            // submit() loads in the background at original size, so showNotification returns
            // before anything is posted, and the bitmap is not scaled.
            MusicGlide.with(context)
                    .asBitmap()
                    .load(info.getIconUrl())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            buildNotification(context, info, resource);
                            // Returning false lets Glide go on to deliver the resource to the
                            // target in the usual way.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // A failed load posts no notification at all, because the bundled icon
                            // is used only when the URL is empty.
                            return false;
                        }
                    })
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
    }

    static void buildNotification(Context context, NaverNotificationInfo info, Bitmap bitmap) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NaverMusicNotificationChannel.MUSIC_PLAYER.getId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        builder.setContentTitle(info.getTitle());
        builder.setContentText(info.getMessage());
        builder.setTicker(info.getTitle());
        // Only API 14 and 15 skip the large icon; every other level gets the bitmap.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            builder.setLargeIcon(bitmap);
        }
        // DEFAULT_ALL turns on the default sound, vibration and lights for this notification.
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setSmallIcon(R.drawable.ic_music_48px);
        builder.setAutoCancel(true);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setWhen(System.currentTimeMillis());
        // The tap target comes from the action, not the icon URL, and opens through ACTION_VIEW.
        // Without an action, the notification has no content intent.
        final String url = info.getAction();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // With request code 0, an existing PendingIntent for an equal intent (same action and
            // URI) is reused. FLAG_UPDATE_CURRENT then updates it rather than creating a second
            // one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }
        // The group code is the notification id, so a later info with the same group code replaces
        // the shown notification instead of adding another.
        NotificationManagerCompat.from(context).notify(info.getGroupCode(), builder.build());
    }
}
