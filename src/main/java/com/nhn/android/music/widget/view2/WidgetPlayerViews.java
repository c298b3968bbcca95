/*
 * Fills a player widget's RemoteViews from the current playback state. This covers background
 * opacity, the current item's title and artist, themed play, repeat and shuffle images, which
 * buttons are enabled, and a click broadcast for each control. bindViews is the single entry point
 * and applies the four steps in order onto the same RemoteViews. Opacity is read from preferences
 * once in the constructor. Theme, playback state and play-list data are read fresh on every bind.
 * Every click becomes a broadcast to WidgetEventReceiver carrying eventSender.
 */
package com.nhn.android.music.widget.view2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.widget.WidgetEventReceiver;

public class WidgetPlayerViews {
    /**
     * Read once at construction, so a later opacity change appears only in a new instance.
     */
    private final int alpha;
    private final int widgetType;
    private final String eventSender;

    /**
     * widgetType keys the opacity and theme lookups and also serves as the PendingIntent request
     * code.
     */
    public WidgetPlayerViews(String eventSender, int widgetType) {
        this.alpha = PreferenceHelper.getInstance().getWidgetOpacity(widgetType);
        this.widgetType = widgetType;
        this.eventSender = eventSender;
    }

    public void bindViews(RemoteViews remoteViews) {
        bindAlpha(remoteViews);
        bindTrackInfo(remoteViews);
        bindControls(remoteViews);
        bindClickActions(remoteViews);
    }

    private void bindAlpha(RemoteViews remoteViews) {
        // The background, both divider lines and the list background share one alpha so they fade
        // together. Buttons get their own alpha in setButtonEnabled.
        remoteViews.setInt(R.id.widget_background_img, "setAlpha", alpha);

        remoteViews.setInt(R.id.widget_width_line, "setAlpha", alpha);
        remoteViews.setInt(R.id.widget_height_line, "setAlpha", alpha);
        remoteViews.setInt(R.id.widget_list_bg_imageview, "setAlpha", alpha);
    }

    /**
     * A null item disables the texts. A non-null item with a null track reaches the same fallback
     * through the null checks in bindTitle and bindArtist.
     */
    private void bindTrackInfo(RemoteViews remoteViews) {
        PlayListItem item = PlayListManager.getCurrentPlayListItem();
        boolean enabledButtons = true;
        Track currentTrack = null;

        if (item == null) {
            enabledButtons = false;
        } else {
            currentTrack = item.getTrack();
        }

        bindTitle(remoteViews, currentTrack, enabledButtons);
        bindArtist(remoteViews, currentTrack, enabledButtons);
    }

    private void bindControls(RemoteViews remoteViews) {
        int theme = PreferenceHelper.getInstance().getWidgetTheme(widgetType);
        // Theme 0 selects the white drawables, and every other value selects the dark ones.
        boolean isWhiteTheme = (theme == 0);

        // PREPARING and PREPARED show the loading pause image. STARTED shows the pressed pause
        // image only if isPrepared also holds. RELEASED, and STARTED when not prepared, leave the
        // image as it was. Every other state shows the play image.
        switch (PlaybackControl.getPlaybackState()) {
            case PREPARING:
            case PREPARED:
                remoteViews.setImageViewResource(R.id.widget_play_btn, isWhiteTheme ? R.drawable.widget_white_btn_pause_load
                                : R.drawable.widget_dark_btn_pause_load);
                break;

            case STARTED:
                if (PlaybackControl.isPrepared()) {
                    remoteViews.setImageViewResource(R.id.widget_play_btn, isWhiteTheme
                                    ? R.drawable.widget_white_btn_pause_pressed : R.drawable.widget_dark_btn_pause_pressed);
                }
                break;

            case RELEASED:
                // keeps the current play button image
                break;

            default:
                remoteViews.setImageViewResource(R.id.widget_play_btn, isWhiteTheme ? R.drawable.widget_white_btn_play_selector
                                : R.drawable.widget_dark_btn_play_selector);
                break;
        }

        // Modes 1 and 2 each have their own image, and any other value shows the default image.
        switch (PlayListManager.getRepeatMode()) {
            case 1:
                remoteViews.setImageViewResource(R.id.widget_repeat_btn, isWhiteTheme ? R.drawable.widget_white_btn_repeat_on1
                        : R.drawable.widget_dark_btn_repeat_on1);
                break;

            case 2:
                remoteViews.setImageViewResource(R.id.widget_repeat_btn, isWhiteTheme ? R.drawable.widget_white_btn_repeat_on
                        : R.drawable.widget_dark_btn_repeat_on);
                break;

            default:
                remoteViews.setImageViewResource(R.id.widget_repeat_btn, isWhiteTheme ? R.drawable.widget_white_btn_repeat_default
                        : R.drawable.widget_dark_btn_repeat_default);
                break;
        }

        if (PlayListManager.isShuffleMode()) {
            remoteViews.setImageViewResource(R.id.widget_shuffle_btn, isWhiteTheme ? R.drawable.widget_white_btn_shuffle_on
                    : R.drawable.widget_dark_btn_shuffle_on);
        } else {
            remoteViews.setImageViewResource(R.id.widget_shuffle_btn, isWhiteTheme ? R.drawable.widget_white_btn_shuffle_default
                    : R.drawable.widget_dark_btn_shuffle_default);
        }

        // In radio mode, prev, shuffle, repeat and playlist are disabled, and play and next follow
        // whether a current item exists. Otherwise, shuffle, repeat and playlist stay enabled even
        // with no item.
        boolean isThereCurrent = null != PlayListManager.getCurrentPlayListItem();
        if (ChannelManager.isRadioMode()) {
            setButtonEnabled(remoteViews, R.id.widget_play_btn, isThereCurrent);
            setButtonEnabled(remoteViews, R.id.widget_prev_btn, false);
            setButtonEnabled(remoteViews, R.id.widget_next_btn, isThereCurrent);
            setButtonEnabled(remoteViews, R.id.widget_shuffle_btn, false);
            setButtonEnabled(remoteViews, R.id.widget_repeat_btn, false);
            setButtonEnabled(remoteViews, R.id.widget_playlist_btn, false);
        } else {
            setButtonEnabled(remoteViews, R.id.widget_play_btn, isThereCurrent);
            setButtonEnabled(remoteViews, R.id.widget_prev_btn, isThereCurrent);
            setButtonEnabled(remoteViews, R.id.widget_next_btn, isThereCurrent);
            setButtonEnabled(remoteViews, R.id.widget_shuffle_btn, true);
            setButtonEnabled(remoteViews, R.id.widget_repeat_btn, true);
            setButtonEnabled(remoteViews, R.id.widget_playlist_btn, true);
        }
    }

    private void bindClickActions(RemoteViews remoteViews) {
        Context context = MusicApplication.getAppContext();

        // Each control gets a distinct action string, which is how WidgetEventReceiver tells the
        // clicks apart.
        setClickIntent(context, remoteViews, R.id.widget_album_img, "com.nhn.android.music.action.WIDGET_START_ALBUM_END");
        setClickIntent(context, remoteViews, R.id.widget_prev_btn, "com.nhn.android.music.action.WIDGET_PLAY_PREV");
        setClickIntent(context, remoteViews, R.id.widget_next_btn, "com.nhn.android.music.action.WIDGET_PLAY_NEXT");
        setClickIntent(context, remoteViews, R.id.widget_play_btn, "com.nhn.android.music.action.WIDGET_TOGGLE_PLAY");
        setClickIntent(context, remoteViews, R.id.widget_shuffle_btn, "com.nhn.android.music.action.WIDGET_TOGGLE_SEQUENCE");
        setClickIntent(context, remoteViews, R.id.widget_repeat_btn, "com.nhn.android.music.action.WIDGET_TOGGLE_REPEAT");
        setClickIntent(context, remoteViews, R.id.widget_title_view, "com.nhn.android.music.action.WIDGET_START_PLAYER_ACTIVITY");
        setClickIntent(context, remoteViews, R.id.widget_setttings_btn, "com.nhn.android.music.action.WIDGET_RUN_APP_WIDGET_SETTINGS");
        setClickIntent(context, remoteViews, R.id.widget_playlist_btn, "com.nhn.android.music.action.WIDGET_RUN_PLAY_LIST");
    }

    /**
     * An empty title on a track flagged isNdrive is replaced by its displayName value. In radio
     * mode the title gets the radio prefix string. With no track, the no-track string is shown
     * instead.
     */
    private void bindTitle(RemoteViews remoteViews, Track currentTrack, boolean enabledButtons) {
        if (enabledButtons && currentTrack != null) {
            String title = currentTrack.getTrackTitle();
            if (currentTrack.getBooleanValue("isNdrive") && TextUtils.isEmpty(title)) {
                title = currentTrack.getStringValue("displayName");
            }

            if (!ChannelManager.isRadioMode()) {
                remoteViews.setTextViewText(R.id.widget_title_text, title);
            } else {
                final String radioString = ResourceUtils.getAppString(R.string.radio_app_widget_title_prefix);

                remoteViews.setTextViewText(R.id.widget_title_text, radioString + title);
            }
        } else {
            remoteViews.setTextViewText(R.id.widget_title_text
                    , ResourceUtils.getAppString(R.string.widget_text_no_track));
        }
    }

    /**
     * With no track, the artist text is set to an empty string rather than left untouched.
     */
    private void bindArtist(RemoteViews remoteViews, Track currentTrack, boolean enabledButtons) {
        if (enabledButtons && currentTrack != null) {
            remoteViews.setTextViewText(R.id.widget_artist_text
                    , currentTrack.getArtistsName());
        } else {
            remoteViews.setTextViewText(R.id.widget_artist_text, "");
        }
    }

    /**
     * setEnabled and setAlpha are invoked by method name through RemoteViews. Disabled buttons get
     * alpha 102 (255 * 0.4 = 102.0), and enabled buttons get 255.
     */
    private void setButtonEnabled(RemoteViews remoteViews, int id, boolean enabled) {
        remoteViews.setBoolean(id, "setEnabled", enabled);

        if (enabled) {
            remoteViews.setInt(id, "setAlpha", 255);
        } else {
            remoteViews.setInt(id, "setAlpha", (int) (255 * 0.4));
        }
    }

    private void setClickIntent(final Context context, RemoteViews remoteView, int viewId, String action) {
        Intent intent = new Intent(context, WidgetEventReceiver.class);
        intent.setAction(action);
        intent.putExtra("EXTRA_WIDGET_EVENT_SENDER", eventSender);
        // This flag lets the broadcast reach the receiver even while the app is in the stopped
        // state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        // Only the settings button carries the widget type, so the receiver knows which widget's
        // settings to open.
        if (viewId == R.id.widget_setttings_btn) {
            intent.putExtra("EXTRA_MUSIC_APP_WIDGET_TYPE", widgetType);
        }

        // All buttons share request code widgetType but differ in action, so each keeps its own
        // PendingIntent. Extras do not distinguish PendingIntents, so FLAG_UPDATE_CURRENT
        // overwrites eventSender and the type on every bind.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, widgetType, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteView.setOnClickPendingIntent(viewId, pendingIntent);
    }
}
