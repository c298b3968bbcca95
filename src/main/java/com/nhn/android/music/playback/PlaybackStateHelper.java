/*
 * Builds media-session PlaybackStateCompat builders and maps the app's PlaybackState to
 * media-session state codes. createBaseBuilder declares the transport actions the session accepts.
 * buildWithCustomActions adds shuffle and repeat custom actions whose icons show the current
 * PlayListManager modes. getStateCode converts an app state for the session.
 */
package com.nhn.android.music.playback;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.media.session.PlaybackStateCompat;

import com.nhn.android.music.R;
import com.nhn.android.music.playlist.PlayListManager;

public class PlaybackStateHelper {
    /**
     * Declares only the supported actions; state, position and speed are left for the caller to
     * set before build().
     */
    static PlaybackStateCompat.Builder createBaseBuilder() {
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        builder.setActions(
                // play & pause
                PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE

                        // 이전곡
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        // 다음곡
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        // seek
                        | PlaybackStateCompat.ACTION_SEEK_TO
                        | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                        | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                        | PlaybackStateCompat.ACTION_SET_REPEAT_MODE
                        | PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE
                );
        return builder;
    }

    static PlaybackStateCompat.Builder buildWithCustomActions(Resources res) {
        PlaybackStateCompat.Builder builder = createBaseBuilder();

        // Modes are read when the builder is made, so after a shuffle or repeat change a new
        // builder is needed for controllers to see the new icon.
        int shuffleIcon = PlayListManager.isShuffleMode()
                ? R.drawable.ex_player_shuffle_on
                : R.drawable.ex_player_shuffle_off;

        // Repeat mode 1 shows the repeat-once icon and 2 the repeat-on icon. Any other value,
        // including 0, keeps the off icon.
        int repeatIcon = R.drawable.ex_player_repeat_off;
        if (PlayListManager.getRepeatMode() == 1) {
            repeatIcon = R.drawable.ex_player_repeat_on_once;
        } else if (PlayListManager.getRepeatMode() == 2) {
            repeatIcon = R.drawable.ex_player_repeat_on;
        }

        // Both actions share one extras bundle, whose wearable flag asks Wear devices to show the
        // action.
        Bundle extras = new Bundle();
        extras.putBoolean("android.support.wearable.media.extra.CUSTOM_ACTION_SHOW_ON_WEAR", true);
        // These action strings are what the session callback receives in onCustomAction, so any
        // handler has to compare against the same values.
        builder.addCustomAction(new PlaybackStateCompat.CustomAction.Builder(
                "com.nhn.android.music.intent.action.CUSTOM_ACTION_SHUFFLE",
                res.getString(R.string.metadata_custom_play_shuffle),
                shuffleIcon)
                .setExtras(extras)
                .build());
        builder.addCustomAction(new PlaybackStateCompat.CustomAction.Builder(
                "com.nhn.android.music.intent.action.CUSTOM_ACTION_REPEAT",
                res.getString(R.string.metadata_custom_play_repeat),
                repeatIcon)
                .setExtras(extras)
                .build());
        return builder;
    }

    /**
     * Null, and any state without a case such as NOT_INIT, give STATE_NONE.
     */
    public static int getStateCode(@Nullable PlaybackState state) {
        // This return comes first because a switch on a null enum throws NullPointerException.
        if (state == null) return PlaybackStateCompat.STATE_NONE;
        int stateCode = PlaybackStateCompat.STATE_NONE;
        switch (state) {
            case PREPARING:
                stateCode = PlaybackStateCompat.STATE_BUFFERING;
                break;
            // Prepared but not yet started still reports buffering.
            case PREPARED:
                stateCode = PlaybackStateCompat.STATE_BUFFERING;
                break;
            case STARTED:
                stateCode = PlaybackStateCompat.STATE_PLAYING;
                break;
            case PAUSED:
                stateCode = PlaybackStateCompat.STATE_PAUSED;
                break;
            // A completed track reports paused rather than stopped.
            case PLAYBACK_COMPLETED:
                stateCode = PlaybackStateCompat.STATE_PAUSED;
                break;
            case ERROR:
                stateCode = PlaybackStateCompat.STATE_ERROR;
                break;
        }

        return stateCode;
    }
}
