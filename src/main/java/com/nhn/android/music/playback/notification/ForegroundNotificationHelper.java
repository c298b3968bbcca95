/*
 * Builds a minimal ongoing notification on the music player channel. It shows only a small icon
 * and a fixed running message, with no content intent and no track details.
 */
package com.nhn.android.music.playback.notification;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.nhn.android.music.R;
import com.nhn.android.music.notification.NaverMusicNotificationChannel;

public class ForegroundNotificationHelper {
    public static Notification createForegroundNotification(Context context) {
        // The channel is registered before the builder targets its id, because on newer platforms
        // a notification posted to an unregistered channel is not shown.
        NaverMusicNotificationChannel.MUSIC_PLAYER.createNotificationChannel(context.getApplicationContext());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NaverMusicNotificationChannel.MUSIC_PLAYER.getId());
        builder.setSmallIcon(R.drawable.ic_music_48px);
        builder.setContentText(context.getString(R.string.msg_naver_music_running_on_foreground));
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setShowWhen(false);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setDefaults(0);

        return builder.build();
    }
}
