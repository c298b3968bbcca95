/*
 * Renders a music player widget from global playback state: play, shuffle and repeat icons,
 * current track title, artist and album art. Buttons are enabled or dimmed depending on whether a
 * track exists and whether radio mode is on. onUpdate and onReceive both defer themselves until
 * MusicApplication reports ready, then post work to the shared background handler. That keeps the
 * RemoteViews building, including the blocking album-art load, off the calling thread. Skin-change
 * and play-controller-update broadcasts are handled only when at least one instance exists, and
 * both end in onUpdate for all of this provider's ids.
 */
package com.nhn.android.music.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.IdRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.RemoteViews;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.glide.GlideImageLoader;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackController;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.utils.LogUtils;

/**
 * 뮤직 플레이어 위젯 프로바이더
 */
public abstract class MusicPlayerWidgetProvider extends BaseAppWidgetProvider {

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        if (!MusicApplication.isReady()) {
            // Before the app is ready, a lambda that repeats this exact call with the same
            // arguments goes to runWhenReady, and the method returns so no widget is touched yet.
            MusicApplication.runWhenReady(() -> onUpdate(context, appWidgetManager, appWidgetIds));
            return;
        }

        // The actual rebuild runs on the shared background thread, in order with other posted
        // widget work.
        post(() -> updateWidgets(context, appWidgetManager, appWidgetIds));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The framework dispatch runs before the readiness check, so a standard update broadcast
        // reaches onUpdate, which defers itself on its own if needed.
        super.onReceive(context, intent);

        if (!MusicApplication.isReady()) {
            MusicApplication.runWhenReady(() -> onReceive(context, intent));
            return;
        }

        // 뮤직플레이어 위젯이 있을 때만 인텐트 처리
        if (hasWidgets(context)) {
            // The same intent goes to handleSkinChanged, which handles both the skin action and
            // the play-controller action.
            post(() -> handleSkinChanged(context, intent));
        }
    }

    @Override
    protected void handleSkinChanged(Context context, Intent intent) {
        // The base reacts to skin changes; this override adds the play-controller action. The base
        // compares with TextUtils.equals, so a null action only stops here.
        super.handleSkinChanged(context, intent);

        String action = intent.getAction();

        if (action == null) {
            return;
        }

        if (action.equals("com.nhn.android.music.action.UPDATE_PLAY_CONTROLLER")) {
            try {
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context, getProviderClass()));
                // onUpdate posts again, so this rebuild is queued behind the current task on the
                // same background thread.
                onUpdate(context, widgetManager, ids);
            } catch (Exception e) {
                LogUtils.error("MusicPlayerWidgetProvider", Log.getStackTraceString(e));
            }
        }
    }

    @Override
    protected void updateContent(Context context, RemoteViews remoteViews, int appWidgetId) {
        // The theme must be pushed into widgetState before any apply call reads its image and
        // colour ids.
        widgetState.setTheme(theme);

        applyCommonStyle(remoteViews);
        updateControllerPanel(remoteViews);
        updateTrackViews(context, remoteViews);
    }

    @Override
    protected void bindClickEvents(Context context, RemoteViews remoteViews, int appWidgetId) {
        // Nine click targets, each with its own action; the base builds one broadcast
        // PendingIntent per view and widget id.
        setClickIntent(context, remoteViews, appWidgetId, R.id.widget_album_img, "com.nhn.android.music.action.WIDGET_START_ALBUM_END");
        setClickIntent(context, remoteViews, appWidgetId, R.id.widget_prev_btn, "com.nhn.android.music.action.WIDGET_PLAY_PREV");
        setClickIntent(context, remoteViews, appWidgetId, R.id.widget_next_btn, "com.nhn.android.music.action.WIDGET_PLAY_NEXT");
        setClickIntent(context, remoteViews, appWidgetId, R.id.widget_play_btn, "com.nhn.android.music.action.WIDGET_TOGGLE_PLAY");
        setClickIntent(context, remoteViews, appWidgetId, R.id.widget_shuffle_btn, "com.nhn.android.music.action.WIDGET_TOGGLE_SEQUENCE");
        setClickIntent(context, remoteViews, appWidgetId, R.id.widget_repeat_btn, "com.nhn.android.music.action.WIDGET_TOGGLE_REPEAT");

        setClickIntent(context, remoteViews, appWidgetId, R.id.widget_title_view, "com.nhn.android.music.action.WIDGET_START_PLAYER_ACTIVITY");
        setClickIntent(context, remoteViews, appWidgetId, R.id.widget_setttings_btn, "com.nhn.android.music.action.WIDGET_RUN_APP_WIDGET_SETTINGS");
        setClickIntent(context, remoteViews, appWidgetId, R.id.widget_playlist_btn, "com.nhn.android.music.action.WIDGET_RUN_PLAY_LIST");
    }

    /**
     * Controller Panel의 각 버튼을 현재의 재생 상태와 모드에 따라 업데이트 한다.
     */
    protected void updateControllerPanel(RemoteViews remoteViews) {
        updatePlayButton(remoteViews);
        updateShuffleButton(remoteViews);
        updateRepeatButton(remoteViews);
    }

    /**
     * 재생/일시정지 버튼 업데이트
     */
    private void updatePlayButton(RemoteViews remoteViews) {
        PlaybackState playbackState = PlaybackController.getPlaybackState();
        LogUtils.debug("MusicPlayerWidgetProvider", "updateControllerPanel() : " + playbackState);

        // PREPARING and PREPARED show the loading icon, and STARTED shows pause only while
        // actually playing. STARTED while not playing and RELEASED set no image, so the layout's
        // own image stays, since each update starts from a fresh RemoteViews. Every other state
        // shows play.
        switch (playbackState) {
            case PREPARING:
            case PREPARED:
                remoteViews.setImageViewResource(R.id.widget_play_btn, widgetState.loadingButtonImage);
                break;
            case STARTED:
                if (PlaybackController.isPlaying()) {
                    remoteViews.setImageViewResource(R.id.widget_play_btn, widgetState.pauseButtonImage);
                }
                break;
            case RELEASED:
                break;
            default:
                remoteViews.setImageViewResource(R.id.widget_play_btn, widgetState.playButtonImage);
                break;
        }

        // Prev and next images are set whatever the playback state.
        remoteViews.setImageViewResource(R.id.widget_prev_btn, widgetState.prevButtonImage);
        remoteViews.setImageViewResource(R.id.widget_next_btn, widgetState.nextButtonImage);

    }

    /**
     * 셔플 버튼 업데이트
     */
    private void updateShuffleButton(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.widget_shuffle_btn,
                PlayListManager.isShuffleMode() ? widgetState.shuffleOnImage : widgetState.shuffleOffImage);
    }

    /**
     * 반복 버튼 업데이트
     */
    private void updateRepeatButton(RemoteViews remoteViews) {
        // Mode 1 shows repeat-one and 2 repeat-all; any other value, including 0 or an unexpected
        // one, shows repeat-off.
        int repeatMode = PlayListManager.getRepeatMode();

        switch (repeatMode) {
            case 1:
                remoteViews.setImageViewResource(R.id.widget_repeat_btn, widgetState.repeatOneImage);
                break;
            case 2:
                remoteViews.setImageViewResource(R.id.widget_repeat_btn, widgetState.repeatAllImage);
                break;
            default:
                remoteViews.setImageViewResource(R.id.widget_repeat_btn, widgetState.repeatOffImage);
                break;
        }
    }

    /**
     * 트랙 관련 UI 업데이트
     */
    protected void updateTrackViews(Context context, RemoteViews remoteViews) {
        // validTrack becomes true whenever a current item exists, even if getTrack returns null,
        // so each callee checks both flags.
        Track track = null;
        boolean validTrack = false;

        PlayListItem playListItem = PlayListManager.getCurrentPlayListItem();
        if (playListItem != null) {
            validTrack = true;
            track = playListItem.getTrack();
        }

        updateTitle(context, remoteViews, track, validTrack);
        updateArtist(context, remoteViews, track, validTrack);
        updateAlbumArt(context, remoteViews, track, validTrack);

        // In radio mode prev, shuffle, repeat and playlist are always disabled, while play and
        // next follow validTrack. Otherwise play, prev and next follow validTrack and the other
        // three are always enabled.
        if (ChannelManager.isRadioMode()) { // 라디오 재생시
            setButtonEnabled(remoteViews, R.id.widget_play_btn, validTrack); // 재생/일시정지 버튼 활성화/비활성화
            setButtonEnabled(remoteViews, R.id.widget_prev_btn, false);
            setButtonEnabled(remoteViews, R.id.widget_next_btn, validTrack);

            setButtonEnabled(remoteViews, R.id.widget_shuffle_btn, false);
            setButtonEnabled(remoteViews, R.id.widget_repeat_btn, false);
            setButtonEnabled(remoteViews, R.id.widget_playlist_btn, false);
        } else { // 라디오 재생이 아닐시
            setButtonEnabled(remoteViews, R.id.widget_play_btn, validTrack); // 재생/일시정지 버튼 활성화/비활성화
            setButtonEnabled(remoteViews, R.id.widget_prev_btn, validTrack); // 이전 버튼 활성화/비활성화
            setButtonEnabled(remoteViews, R.id.widget_next_btn, validTrack); // 다음 버튼 활성화/비활성화

            setButtonEnabled(remoteViews, R.id.widget_shuffle_btn, true);
            setButtonEnabled(remoteViews, R.id.widget_repeat_btn, true);
            setButtonEnabled(remoteViews, R.id.widget_playlist_btn, true);
        }
    }

    private void setButtonEnabled(RemoteViews remoteViews, @IdRes int buttonId, boolean enabled) {
        // The setEnabled flag alone does not change how an image looks, so the alpha below makes
        // the state visible.
        remoteViews.setBoolean(buttonId, "setEnabled", enabled);
        if (enabled) {
            remoteViews.setInt(buttonId, "setAlpha", 255);
        } else {
            // 255 times 0.4 is 102.0, cast to 102, so disabled buttons draw at 40 percent opacity.
            remoteViews.setInt(buttonId, "setAlpha", (int) (255 * 0.4f));
        }
    }


    /**
     * 제목 업데이트
     */
    private void updateTitle(Context context, RemoteViews remoteViews, Track track, boolean validTrack) {
        if (!validTrack || track == null) {
            // Without a current track the title shows a no-track string resource.
            setStyledText(remoteViews, R.id.widget_title_text, context.getString(R.string.widget_text_no_track));
        } else { // 트랙 데이터 정상이면
            String title = track.getTrackTitle();

            // For items flagged isNdrive with an empty title, the displayName value is shown
            // instead.
            if (track.getBooleanValue("isNdrive") && TextUtils.isEmpty(title)) {
                title = track.getStringValue("displayName");
            }

            if (!ChannelManager.isRadioMode()) { // 라디오 재생이 아닐때
                setStyledText(remoteViews, R.id.widget_title_text, title);
            } else {
                // In radio mode the title is the prefix resource followed directly by the track
                // title.
                setStyledText(remoteViews, R.id.widget_title_text, context.getString(R.string.radio_app_widget_title_prefix) + title);
            }
        }
    }

    /**
     * 아티스트명 업데이트
     */
    private void updateArtist(Context context, RemoteViews remoteViews, Track track, boolean validTrack) {
        if (!validTrack || track == null) {
            // An empty string clears the artist text instead of leaving the previous one.
            setStyledText(remoteViews, R.id.widget_artist_text, "");
        } else { // 트랙 데이터 정상이면
            setStyledText(remoteViews, R.id.widget_artist_text, track.getArtistsName());
        }
    }

    private void setStyledText(RemoteViews remoteViews, @IdRes int textViewId, String text) {

        // Wraps the text in a span so the colour from widgetState applies, since RemoteViews here
        // receives only the styled text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan = null;

        // Title and artist views get their theme colours; any other view id keeps 0, which as an
        // ARGB colour is fully transparent.
        int color = 0;
        if (textViewId == R.id.widget_title_text) {
            color = widgetState.titleTextColor;
        } else if (textViewId == R.id.widget_artist_text) {
            color = widgetState.artistTextColor;
        }

        foregroundColorSpan = new ForegroundColorSpan(color);

        // The span covers the whole string; for empty text it is a zero-length span and nothing
        // shows.
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        remoteViews.setTextViewText(textViewId, spannableStringBuilder);
    }


    /**
     * 앨범 이미지 업데이트
     */
    protected void updateAlbumArt(Context context, RemoteViews remoteViews, Track track, boolean validTrack) {
        // The album title is read whenever a track object exists and is used only for the album
        // image's content description.
        String albumName = "";

        if (track != null) {
            albumName = track.getAlbumTitle();
        }

        if (!validTrack || track == null) {
            setAlbumImage(context, remoteViews, null, albumName);
        } else { // 트랙 데이터 정상이면
            String artUrl = track.getThumbnailImageUrl();
            Bitmap albumBitmap = null;
            try {
                // get() blocks until the bitmap is loaded, which is one reason updates run on the
                // background handler thread rather than the caller's.
                albumBitmap = GlideImageLoader.with(context)
                        .asBitmap()
                        .load(artUrl)
                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();

                setAlbumImage(context, remoteViews, albumBitmap, albumName);
            } catch (Exception e) {
                setAlbumImage(context, remoteViews, null, albumName);
            }
        }
    }

    private void setAlbumImage(Context context, RemoteViews remoteViews, Bitmap albumBitmap, String albumName) {
        if (remoteViews == null) {
            return;
        }

        // RemoteViews setContentDescription needs API 15, so older versions skip the description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // The description is formatted from the album name, which is empty when no track is
            // present.
            remoteViews.setContentDescription(R.id.widget_album_img, context.getString(R.string.desc_go_to_album, albumName));
        }

        // A loaded bitmap wins; a null one shows the theme's default album image.
        if (albumBitmap != null) {
            remoteViews.setImageViewBitmap(R.id.widget_album_img, albumBitmap);
        } else {
            remoteViews.setImageViewResource(R.id.widget_album_img, widgetState.albumDefaultImage);
        }
    }

    protected void updatePlaylistButton(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.widget_playlist_btn, widgetState.playlistButtonImage);
    }
}
