/*
 * Declares the app's notification channels with fixed ids, names and importance, and creates a
 * channel on demand. Creation is skipped below API 26, without a context, or when a channel with
 * that id already exists. Because of this it can be called before every notification.
 */
package com.nhn.android.music.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Notification channels of the app. Each builder names its channel by getId(), after
 * createNotificationChannel made sure the channel exists (API 26 and above; a no-op below).
 */
public enum NaverMusicNotificationChannel {
    /**
     * The ids must stay stable: the platform keys channels by id, so a changed id makes a new
     * channel next to the old one.
     */
    DEFAULT("naver_music_default", "Naver Music", NotificationManager.IMPORTANCE_DEFAULT),
    MUSIC_PLAYER("naver_music_player", "Music player", NotificationManager.IMPORTANCE_LOW),
    MEDIA_CASTING("naver_music_media_casting", "Media casting", NotificationManager.IMPORTANCE_LOW),
    DOWNLOAD("naver_music_download", "Download", NotificationManager.IMPORTANCE_LOW);

    private final String id;
    private final String name;
    private final int importance;

    NaverMusicNotificationChannel(String id, String name, int importance) {
        this.id = id;
        this.name = name;
        this.importance = importance;
    }

    public String getId() {
        return id;
    }

    public void createNotificationChannel(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(id) == null) {
            manager.createNotificationChannel(new NotificationChannel(id, name, importance));
        }
    }
}
