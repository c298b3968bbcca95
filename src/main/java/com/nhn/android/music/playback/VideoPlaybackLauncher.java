/*
 * Starts a video either in the local VideoPlayerActivity or on a cast target, depending on what
 * KeyEventConsumer and PlaybackService report. playVideo picks the route: a local player opens the
 * activity directly, and TV cast content is refused with a dialog. A non-castable device shows a
 * dialog whose action callback stops playback and opens the local player. Otherwise, player type 3
 * builds a Google Cast source and type 2 a MediaCasting payload, and both go to
 * PlaybackControl.logPlayback with the caller's logs.
 */
package com.nhn.android.music.playback;

import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.data.MediaCastingMediaData;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.VideoMetadata;
import com.nhn.android.music.playback.log.PlaybackLog;
import com.nhn.android.music.playback.mediacasting.GoogleCastMediaVideoSourceBuilder;
import com.nhn.android.music.playback.mediacasting.VideoCastSource;
import com.nhn.android.music.utils.StringUtils;
import com.nhn.android.music.view.activities.VideoPlayerActivity;
import com.nhn.android.music.view.component.DialogFactory;

public class VideoPlaybackLauncher {

    public static void playVideo(Context context, VideoMetadata metadata, PlaybackLog... logs) {
        if (KeyEventConsumer.isLocalPlayer()) {
            startLocalPlayer(context, metadata);
            return;
        }

        if (metadata.isTvCastContent()) {
            DialogFactory.createDialog(context)
                    .content(R.string.cast_not_supported_tv_cast_content)
                    .positiveText(R.string.btn_ok)
                    .show();
            return;
        }

        PlaybackManager castManager = PlaybackService.getInstance().getPlaybackManager();
        if (!castManager.isCastable()) {
            DialogFactory.createDialog(context)
                    .content(R.string.cast_not_supported_device)
                    .positiveText(R.string.btn_ok)
                    .negativeText(R.string.btn_cancel)
                    .onAny((dialog, which)
                            -> fallBackToLocalPlayer(context, metadata, dialog, which))
                    .show();
            return;
        }

        // Player types other than 2 and 3 fall through with no action.
        int playerType = PlaybackService.getInstance().getPlayerType();
        if (playerType == 3) {
            castVideo(metadata, logs);
        } else if (playerType == 2) {
            castMediaData(metadata, logs);
        }
    }

    private static void fallBackToLocalPlayer(Context context, VideoMetadata metadata,
                                              MaterialDialog dialog, DialogAction which) {
        PlaybackControl.stopPlayback();
        startLocalPlayer(context, metadata);
    }

    private static void castVideo(VideoMetadata metadata, PlaybackLog... logs) {
        // Current playback is stopped only when the player is prepared and skipping is disabled,
        // unlike castMediaData, which always stops playback first.
        if (PlaybackControl.isPrepared() && !PlaybackControl.isSkipEnabled()) {
            PlaybackControl.stopPlayback();
        }
        GoogleCastMediaVideoSourceBuilder sourceBuilder =
                new GoogleCastMediaVideoSourceBuilder(metadata.getType(), metadata.getId());
        PlaybackControl.logPlayback(sourceBuilder.setVideoMetadata(metadata).build(), logs);
    }

    private static void castMediaData(VideoMetadata metadata, PlaybackLog... logs) {
        PlaybackControl.stopPlayback();
        // Title and artist pass through removeSpecialChars, and the current login cookie is
        // attached to the payload.
        MediaCastingMediaData mediaData = new MediaCastingMediaData();
        mediaData.SetTitle(StringUtils.removeSpecialChars(metadata.getTitle()));
        mediaData.SetArtist(StringUtils.removeSpecialChars(metadata.getSubtitle()));
        mediaData.SetURL(metadata.getUrl());
        mediaData.SetType(MediaCastingDefine.MEDIACATEGORY.VIDEO);
        mediaData.SetCookie(LogInHelper.getInstance().getLoginCookie());

        // The numeric id is turned into a String here, whereas the Google Cast builder takes it as
        // it is.
        PlaybackControl.logPlayback(new VideoCastSource(metadata.getType(), String.valueOf(metadata.getId()), mediaData), logs);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context. Each extra is
     * copied straight from metadata under its KEY_ name.
     */
    public static void startLocalPlayer(Context context, VideoMetadata metadata) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_VIDEO_ID", metadata.getVideoId());
        intent.putExtra("KEY_VIDEO_QUALITY", metadata.getQuality());
        intent.putExtra("KEY_VIDEO_PLAY_URL", metadata.getUrl());
        intent.putExtra("KEY_LOG_INFO", metadata.getLogInfo());
        intent.putExtra("KEY_LOG_TOKEN", metadata.getLogToken());
        intent.putExtra("KEY_TITLE", metadata.getTitle());
        intent.putExtra("KEY_SUBTITLE", metadata.getSubtitle());
        intent.putExtra("KEY_IS_MUSICIAN_LEAGUE_CONTENT", metadata.isMusicianLeagueContent());
        intent.putExtra("KEY_IS_TV_CAST_CONTENT", metadata.isTvCastContent());
        intent.putExtra("KEY_SHOULD_SEND_STA_PLAY_LOG", metadata.isShouldSendStaPlayLog());
        intent.putExtra("KEY_USE_LIKE_BUTTON", metadata.isUseLikeButton());
        context.startActivity(intent);
    }

    /**
     * Stops playback of any player type, but only when PlaybackControl reports that playback is
     * active.
     */
    public static void stopCastIfRunning() {
        if (!PlaybackControl.isPlaybackActive()) {
            return;
        }

        PlaybackControl.stopPlayback();
    }

}
