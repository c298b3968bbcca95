/*
 * Turns clicks on the playback notification's buttons into playback commands and records a click
 * code for each one through NClickSender. Previous, play/pause, next and close map to the commands
 * "previous", "toggle_pause", "next" and "stop", sent through PlaybackServiceStarter. Title and
 * image clicks instead close the system dialogs and open the player screen.
 */
package com.nhn.android.music.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.player.MusicPlayerActivity;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.radio.RadioPlayerActivity;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;

public class NotificationControlButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        PlaybackLog.info("NotificationControlButtonReceiver", "NotificationControlButtonReceiver : " + action);

        // A null action does nothing, just like any action not listed below.
        if (action == null) {
            return;
        }

        // Each case sends its command or opens its screen first, and records the click code
        // afterwards.
        switch (action) {
            case "com.nhn.android.music.intent.action.NOTI_PREV_PLAY":
                PlaybackServiceStarter.startPlaybackCommand(context, "previous");
                NClickSender.getInstance().requestClick("not.bef");
                break;
            case "com.nhn.android.music.intent.action.NOTI_TOGGLE_PLAY":
                PlaybackServiceStarter.startPlaybackCommand(context, "toggle_pause");
                NClickSender.getInstance().requestClick("not.play");
                break;
            case "com.nhn.android.music.intent.action.NOTI_NEXT_PLAY":
                PlaybackServiceStarter.startPlaybackCommand(context, "next");
                NClickSender.getInstance().requestClick("not.aft");
                break;
            case "com.nhn.android.music.intent.action.NOTI_CANCEL":
                PlaybackServiceStarter.startPlaybackCommand(context, "stop");
                NClickSender.getInstance().requestClick("not.clo");
                break;
            case "com.nhn.android.music.intent.action.NOTI_CLICK_TITLE":
                // Closing the system dialogs collapses the notification shade so that the opened
                // activity can be seen.
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                launchPlayerActivity(context);
                NClickSender.getInstance().requestClick("not.info");
                break;
            case "com.nhn.android.music.intent.action.NOTI_CLICK_IMG":
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                launchPlayerActivity(context);
                NClickSender.getInstance().requestClick("not.img");
                break;
        }
    }

    /**
     * Opens RadioPlayerActivity in radio mode and MusicPlayerActivity otherwise.
     * FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity. Any
     * exception while starting is swallowed, so the caller still sends its click code.
     */
    private void launchPlayerActivity(Context context) {
        try {
            if (!ChannelManager.isRadioMode()) {
                Intent intent = new Intent(context, MusicPlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, RadioPlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }
}
