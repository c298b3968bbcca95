/*
 * Handles two app broadcast actions. The disconnect action unselects the selected route and
 * cancels every cast notification. The discovery-notification action turns off future discovery
 * notifications and cancels the current one.
 */
package com.nhn.android.music.playback.mediacasting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.media.MediaRouter;
import android.text.TextUtils;

import com.nhn.android.music.controller.PreferenceHelper;

public class MediaCastBroadcastReceiver extends BroadcastReceiver {

    /**
     * Register this receiver with this filter; actions not listed here never reach onReceive.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.nhn.android.music.intent.action.MEDIA_CAST_DISCOVERY_NOTIFICATION");
        intentFilter.addAction("com.nhn.android.music.intent.action.MEDIA_CAST_DISCONNECT");
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.equals("com.nhn.android.music.intent.action.MEDIA_CAST_DISCONNECT", action)) {
            MediaRouter mediaRouter = MediaRouter.getInstance(context);
            MediaRouter.RouteInfo activeRoute = mediaRouter.getSelectedRoute();
            // Only a selected route is unselected, but the notifications are cancelled either way.
            if (activeRoute.isSelected()) {
                mediaRouter.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
            }
            MediaCastNotifier.cancelAllNotifications(context);
        } else if (TextUtils.equals("com.nhn.android.music.intent.action.MEDIA_CAST_DISCOVERY_NOTIFICATION", action)) {
            PreferenceHelper pref = PreferenceHelper.getInstance();
            // The preference is written only when it is not already set; the discovery
            // notification is cancelled in both cases.
            if (!pref.isCastNotificationDoNotShow()) {
                pref.setCastNotificationDoNotShow(true);
            }
            MediaCastNotifier.cancelDiscoveryNotification(context);
        }
    }

}
