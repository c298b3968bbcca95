/*
 * Posts and removes two cast notifications: a discovery one under id 1020, and an ongoing one
 * under id 1010 shown while a non-default media route is selected. Each post first creates the
 * shared notification channel, uses the app icon as the large icon when it loads, hides the
 * notification on the lock screen, and adds a tap action plus one broadcast action button. A
 * static flag records whether the connected notification was shown, and callers reset it through
 * setShowing.
 */
package com.nhn.android.music.playback.mediacasting;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaRouter.RouteInfo;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.notification.NaverMusicNotificationChannel;
import com.nhn.android.music.utils.ToastUtils;

public class MediaCastNotifier {

    /**
     * Static, so it is shared by all callers for the life of the process; cancelling the
     * notifications does not reset it.
     */
    private static boolean showing;

    public static void showConnectedNotification(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Removes the discovery notification first so it does not stay up next to the connected
        // one.
        manager.cancel(1020);

        MediaRouter mediaRouter = MediaRouter.getInstance(context);
        RouteInfo route = mediaRouter.getSelectedRoute();
        // When the device's own route is selected, nothing is posted and the flag is left as it
        // was, but the discovery notification has already been cancelled.
        if (route.isDefault()) {
            return;
        }
        setShowing(true);

        Intent intent = new Intent(context, MediaRouteControllerActivity.class);
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching PendingIntent that already
        // exists is reused and its extras are replaced, rather than a new one being created.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent disconnectRequest = new Intent("com.nhn.android.music.intent.action.MEDIA_CAST_DISCONNECT");
        PendingIntent disconnectIntent =
                PendingIntent.getBroadcast(context, 0, disconnectRequest, PendingIntent.FLAG_UPDATE_CURRENT);

        NaverMusicNotificationChannel.MEDIA_CASTING.createNotificationChannel(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NaverMusicNotificationChannel.MEDIA_CASTING.getId());
        builder.setContentIntent(contentIntent);
        builder.setContentTitle(context.getString(R.string.cast_notification_connected_device, route.getName()));
        builder.setContentText(context.getString(R.string.cast_noti_controller));
        // Marked ongoing, so the user cannot swipe it away while connected.
        builder.setOngoing(true);
        builder.setShowWhen(false);

        Bitmap largeIcon = loadLargeIcon(context);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        builder.setSmallIcon(R.drawable.ic_media_route_on_dark);
        // VISIBILITY_SECRET keeps the notification off the lock screen.
        builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);
        builder.addAction(R.drawable.transparent,
                context.getResources().getString(R.string.cast_noti_disconnect),
                disconnectIntent);
        manager.notify(1010, builder.build());

        ToastUtils.showToast(context.getString(R.string.cast_notification_connected_device, route.getName()));
    }

    public static void cancelAllNotifications(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.cancel(1020);
        manager.cancel(1010);
    }

    public static void showDiscoveryNotification(Context context) {
        Intent intent = new Intent(context, MainHolderActivity.class);
        intent.setAction("com.nhn.android.music.intent.action.MEDIA_ROUTE_SELECTOR");
        // These flags bring an existing MainHolderActivity to the top and clear the activities
        // above it instead of stacking a new copy. NEW_TASK is needed when starting an activity
        // from outside an activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent
                = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent disconnectRequest = new Intent("com.nhn.android.music.intent.action.MEDIA_CAST_DISCOVERY_NOTIFICATION");
        PendingIntent disconnectIntent =
                PendingIntent.getBroadcast(context, 0, disconnectRequest, PendingIntent.FLAG_UPDATE_CURRENT);

        NaverMusicNotificationChannel.MEDIA_CASTING.createNotificationChannel(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NaverMusicNotificationChannel.MEDIA_CASTING.getId());
        builder.setContentIntent(contentIntent);
        builder.setContentTitle(context.getResources().getString(R.string.cast_discovery_device_title));
        builder.setContentText(context.getResources().getString(R.string.cast_discovery_device_subtitle));
        builder.setShowWhen(false);

        Bitmap largeIcon = loadLargeIcon(context);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        builder.setSmallIcon(R.drawable.ic_media_route_off_dark);
        builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);
        // The button carries the do-not-show-later label and sends the discovery broadcast action
        // instead of opening a screen.
        builder.addAction(R.drawable.transparent,
                context.getResources().getString(R.string.popup_exit_do_not_show_later),
                disconnectIntent);
        NotificationManagerCompat.from(context).notify(1020, builder.build());
    }

    public static void cancelDiscoveryNotification(Context context) {
        NotificationManagerCompat.from(context).cancel(1020);
    }

    public static boolean isShowing() {
        return showing;
    }

    public static void setShowing(boolean showing) {
        MediaCastNotifier.showing = showing;
    }

    private static Bitmap loadLargeIcon(Context context) {
        // A missing drawable yields null, and the callers then skip the large icon.
        BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.android_icon);
        return drawable != null ? drawable.getBitmap() : null;
    }

}
