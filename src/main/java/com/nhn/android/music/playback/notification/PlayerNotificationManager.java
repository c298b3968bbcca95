/*
 * Drives the player notification for a Service. start binds the service and id and clears any
 * earlier foreground notification. show renders the current track, starts the album art loads and
 * promotes the service to the foreground, and stop detaches the service. start must run before
 * show; after stop, show returns false and removeForeground does nothing.
 */
package com.nhn.android.music.playback.notification;

import android.annotation.SuppressLint;
import android.app.Service;

import com.nhn.android.music.model.entry.Track;
import com.nhncorp.nelo2.android.NeloLog;

@SuppressLint("InlinedApi")
public class PlayerNotificationManager {
    private Service service;
    private int notificationId;
    private PlayerNotification playerNotification;

    public void start(final Service service, final int notificationId) {
        this.service = service;
        this.notificationId = notificationId;
        this.playerNotification = new PlayerNotification(this.service);

        removeForeground();
    }

    public void stop() {
        this.service = null;
    }

    /**
     * Returns false when no service is attached or when a NullPointerException escapes, for
     * example from a null track; that exception is logged instead of thrown.
     */
    public boolean show(final Track currentTrack) {
        if (service == null) {
            NeloLog.error("PLAYER_NOTIFICATION_MANAGER", "SERVICE IS NULL");
            return false;
        }

        try {
            playerNotification.updateTrack(currentTrack);
            // Two loaders run, one per layout, and each reposts the same notification under
            // notificationId once its image is ready.
            new NotificationImageLoader().loadAlbumArt(playerNotification.getNormalViews(),
                playerNotification.getNotification(),
                notificationId,
                currentTrack);
            new NotificationImageLoader().loadAlbumArt(playerNotification.getBigViews(),
                playerNotification.getNotification(),
                notificationId,
                currentTrack);

            service.startForeground(notificationId, playerNotification.getNotification());
            return true;
        } catch (NullPointerException e) {
            NeloLog.warn(e, "PLAYER_NOTIFICATION_MANAGER", e.getLocalizedMessage());
        }

        return false;
    }

    public void removeForeground() {
        if (service == null) {
            return;
        }

        // Passing true also removes the notification itself, not only the foreground state.
        service.stopForeground(true);
    }
}
