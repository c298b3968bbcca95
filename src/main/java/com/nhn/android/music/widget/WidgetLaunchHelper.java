/*
 * Static launchers for the screens a widget tap leads to. Each builds an Intent for one screen,
 * adds extras or flags, and starts it from the given context. The target is chosen at call time
 * from the current track, the resolver or the radio mode, so a tap opens whatever is current at
 * that moment.
 */
package com.nhn.android.music.widget;

import android.content.Context;
import android.content.Intent;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.album.AlbumEndFragment;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.player.MusicPlayerActivity;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListActivityResolver;
import com.nhn.android.music.radio.RadioPlayerActivity;
import com.nhn.android.music.search.ui.MusicSearchRecognitionActivity;
import com.nhn.android.music.settings.SettingFragment;
import com.nhn.android.music.utils.intent.IntentHelper;

/**
 * Opens the screens behind the widget buttons. The caller is a receiver, so every screen starts in
 * a new task.
 */
final class WidgetLaunchHelper {

    /**
     * No instances; all members are static.
     */
    private WidgetLaunchHelper() {
    }

    static void openRecognitionResult(Context context) {
        Intent intent = new Intent(context, MusicSearchRecognitionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The playlist screen, shown in the main activity like the playlist url scheme does.
     */
    static void openPlayer(Context context) {
        Intent intent = new Intent(context, MainHolderActivity.class);
        // The playlist activity's class name is resolved at tap time, so the resolver's current
        // choice is used.
        intent.putExtra("EXTRA_SHOW_PLAY_LIST", true);
        intent.putExtra("EXTRA_CLASSNAME", PlayListActivityResolver.getPlayListActivity());
        // CLEAR_TOP with SINGLE_TOP reuses a running MainHolderActivity and removes the screens
        // above it, so the extras arrive through onNewIntent instead of creating a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The app's settings screen; the widget type goes along for the screen to read.
     */
    static void openWidgetSettings(Context context, int widgetType) {
        Intent intent = IntentHelper.buildMainIntent(context, SettingFragment.class, null, false, null);
        intent.putExtra("EXTRA_MUSIC_APP_WIDGET_TYPE", widgetType);
        context.startActivity(intent);
    }

    /**
     * The album of the current track; without a current track the main screen opens.
     */
    static void openCurrentTrack(Context context) {
        Track track = PlaybackControl.getCurrentTrack();
        // Without a current track there is no album id to open.
        if (track == null) {
            openMainActivity(context);
            return;
        }
        context.startActivity(IntentHelper.buildMainIntent(context, AlbumEndFragment.class,
                AlbumEndFragment.createArguments(track.getAlbumId()), false, null));
    }

    static void openMainActivity(Context context) {
        Intent intent = new Intent(context, MainHolderActivity.class);
        // Same flags as openPlayer but with no extras, so a running main screen is brought forward
        // as it is.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void openPlayerOrRadio(Context context) {
        Intent intent = new Intent(context,
                ChannelManager.isRadioMode() ? RadioPlayerActivity.class : MusicPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
