/*
 * Builds intents for MediaPlaybackService. It starts the service as a foreground service only when
 * the app is not in the foreground and the device supports foreground services; otherwise it
 * starts a plain service.
 */
package com.nhn.android.music.playback;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.nhn.android.music.ProcessUtils;
import com.nhn.android.music.utils.DeviceUtils;

public class PlaybackServiceStarter {
    public static void startPlaybackService(Context context) {
        Intent intent = new Intent(context, MediaPlaybackService.class);
        // The show_notification_before_play extra below is true exactly when
        // startForegroundService is used, and false otherwise.
        boolean startForeground = !ProcessUtils.isAppForeground(context) && DeviceUtils.supportsForegroundService();

        if (startForeground) {
            intent.putExtra("show_notification_before_play", true);
            context.startForegroundService(intent);
        } else {
            intent.putExtra("show_notification_before_play", false);
            context.startService(intent);
        }
    }

    public static void startPlaybackCommand(Context context, @NonNull String command) {
        Intent intent = new Intent(context, MediaPlaybackService.class);
        // Unlike startPlaybackService, this intent carries an action and the command string. The
        // start path is chosen by the same foreground test.
        intent.setAction("com.nhn.android.music.playback.command");
        intent.putExtra("command", command);

        boolean startForeground = !ProcessUtils.isAppForeground(context) && DeviceUtils.supportsForegroundService();
        if (startForeground) {
            intent.putExtra("show_notification_before_play", true);
            context.startForegroundService(intent);
        } else {
            intent.putExtra("show_notification_before_play", false);
            context.startService(intent);
        }
    }

    /**
     * Stops the service by its class alone, with no extras.
     */
    public static void stopPlaybackService(Context context) {
        Intent intent = new Intent(context, MediaPlaybackService.class);
        context.stopService(intent);
    }
}
