/*
 * Builds the player's ongoing notification from two custom layouts, a compact one and an expanded
 * one, showing title, artist, play controls and click targets. The constructor registers the
 * channel and prepares one builder that is reused. Each updateTrack call creates fresh
 * RemoteViews, fills them from the current radio mode and playback state, and rebuilds the
 * Notification. The getters return the latest notification and views, which stay null until
 * updateTrack has run once. Control taps go as broadcasts to NotificationControlButtonReceiver,
 * while tapping the body opens a player activity.
 */
package com.nhn.android.music.playback.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.notification.NaverMusicNotificationChannel;
import com.nhn.android.music.playback.NotificationControlButtonReceiver;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.player.MusicPlayerActivity;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.radio.RadioPlayerActivity;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ResourceUtils;

public class PlayerNotification {

    private static final String TAG = "b";

    private RemoteViews normalViews;

    private RemoteViews bigViews;

    private Notification notification;

    private NotificationCompat.Builder builder;

    public PlayerNotification(Context context) {
        NaverMusicNotificationChannel.MUSIC_PLAYER.createNotificationChannel(context.getApplicationContext());
        initBuilder(context);
    }

    private void initBuilder(Context context) {
        // Settings made here apply to every later build; only the ticker, title and content views
        // change per track.
        builder = new NotificationCompat.Builder(context, NaverMusicNotificationChannel.MUSIC_PLAYER.getId());
        builder.setSmallIcon(R.drawable.ic_music_48px);
        builder.setContentText(context.getString(R.string.msg_music_playing));
        // The content intent is fixed once at construction, so the radio mode at that moment picks
        // the activity for every later track.
        builder.setContentIntent(createContentIntent());
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setShowWhen(false);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setDefaults(0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // PRIORITY_MAX keeps the player high in the shade on versions that sort by priority
            // rather than by channel importance.
            builder.setPriority(Notification.PRIORITY_MAX);
        }
    }

    public void updateTrack(@NonNull Track track) {
        showTrackInfo(track.getTrackTitle(), track.getArtistsName());
    }

    private void showTrackInfo(String trackTitle, String artistText) {
        Context context = ResourceUtils.getAppContext();

        // New RemoteViews per track start from the layout defaults, so the previous track's album
        // art and button images do not carry over until the image loader refills them.
        normalViews = new RemoteViews(context.getPackageName(), R.layout.normal_notification_view);
        bigViews = new RemoteViews(context.getPackageName(), R.layout.big_notification_view);

        setTitleText(normalViews, trackTitle);
        setArtistText(normalViews, artistText);
        setPrevButtonVisibility(normalViews, !ChannelManager.isRadioMode());
        updateControllerButtons(normalViews);
        bindClickIntents(normalViews);

        setTitleText(bigViews, trackTitle);
        setArtistText(bigViews, artistText);
        setPrevButtonVisibility(bigViews, !ChannelManager.isRadioMode());
        updateControllerButtons(bigViews);
        bindClickIntents(bigViews);

        // For example, title "Song" and artist "Band" give "Song - Band " followed by the playing
        // message.
        String ticker = trackTitle + " - " + artistText + " " + context.getString(R.string.msg_music_playing);

        builder.setTicker(ticker);
        builder.setContent(normalViews);
        builder.setCustomBigContentView(bigViews);
        builder.setContentTitle(trackTitle + " - " + artistText);

        // This replaces the notification field, so getNotification returns the new object only
        // after this line runs.
        notification = builder.build();
    }

    public Notification getNotification() {
        return notification;
    }

    public RemoteViews getNormalViews() {
        return normalViews;
    }

    public RemoteViews getBigViews() {
        return bigViews;
    }

    private void setTitleText(@NonNull RemoteViews view, String trackTitle) {
        // In radio mode the text becomes the radio prefix, a space, then the title.
        if (ChannelManager.isRadioMode()) {
            view.setTextViewText(R.id.title,
                ResourceUtils.getAppResources().getString(R.string.radio_app_widget_title_prefix) + " " + trackTitle);
        } else {
            view.setTextViewText(R.id.title, trackTitle);
        }
    }

    private void setArtistText(@NonNull RemoteViews view, String artistText) {
        view.setTextViewText(R.id.artist, artistText);
    }

    private void setPrevButtonVisibility(@NonNull RemoteViews view, boolean visible) {
        view.setViewVisibility(R.id.prev_btn, visible ? View.VISIBLE : View.GONE);
        // Its word sits with it in prev_btn_layout, which goes with it.
        view.setViewVisibility(R.id.prev_btn_layout, visible ? View.VISIBLE : View.GONE);
    }

    private void bindClickIntents(@NonNull RemoteViews views) {
        views.setOnClickPendingIntent(R.id.title,
            createBroadcastIntent("com.nhn.android.music.intent.action.NOTI_CLICK_TITLE"));
        views.setOnClickPendingIntent(R.id.track_image,
            createBroadcastIntent("com.nhn.android.music.intent.action.NOTI_CLICK_IMG"));

        views.setOnClickPendingIntent(R.id.prev_btn, createBroadcastIntent("com.nhn.android.music.intent.action.NOTI_PREV_PLAY"));
        views.setOnClickPendingIntent(R.id.playpause_btn, createBroadcastIntent("com.nhn.android.music.intent.action.NOTI_TOGGLE_PLAY"));
        views.setOnClickPendingIntent(R.id.next_btn, createBroadcastIntent("com.nhn.android.music.intent.action.NOTI_NEXT_PLAY"));
        views.setOnClickPendingIntent(R.id.cancel_btn, createBroadcastIntent("com.nhn.android.music.intent.action.NOTI_CANCEL"));
    }

    private PendingIntent createBroadcastIntent(String action) {
        Context context = ResourceUtils.getAppContext();
        Intent intent = new Intent(context, NotificationControlButtonReceiver.class);
        intent.setAction(action);
        // Request code 0 is shared, but each intent has a different action, and PendingIntent
        // matching compares actions, so every button gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes a matching one.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createContentIntent() {
        Context context = ResourceUtils.getAppContext();
        Intent intent = new Intent(context, ChannelManager.isRadioMode() ? RadioPlayerActivity.class : MusicPlayerActivity.class);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void updateControllerButtons(RemoteViews views) {

        // The button image is chosen from the global playback state at build time; the
        // notification does not follow later state changes on its own.
        PlaybackState playbackState = PlaybackControl.getPlaybackState();
        Logger2.debug(TAG, "updateControllerPanel() : " + playbackState);
        switch (playbackState) {
            case STARTED:
                // STARTED shows the pause image only after the player is prepared; otherwise the
                // layout's default image stays.
                if (PlaybackControl.isPrepared()) {
                    views.setImageViewResource(R.id.playpause_btn, R.drawable.status_nor_btn_pause_pressed);
                }
                break;
            case PREPARED:
                // fall through
            case PREPARING:
                views.setImageViewResource(R.id.playpause_btn, R.drawable.status_nor_btn_pause_on_load);
                break;
            // RELEASED leaves the layout default untouched, while every state not listed shows the
            // play image.
            case RELEASED:
                break;
            default:
                views.setImageViewResource(R.id.playpause_btn, R.drawable.noti_btn_play_bg);
                break;
        }
    }
}
