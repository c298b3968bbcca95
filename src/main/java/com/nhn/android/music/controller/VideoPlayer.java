/*
 * Static entry points that start music-video playback after network and data-usage checks.
 * playMetadata picks a path from the network state. Wi-Fi goes straight to requestStreamingUrl. No
 * connection shows a blocking notice. Mobile data may first ask to allow cellular play, then warn
 * before 720p. requestStreamingUrl runs StreamingUrlRequest and then PlayCountRequest in one
 * SequentialRequestManager, with PlayCountCallback as listener. PlayCountRequest starts the player
 * and posts a play log built by buildPlayCountJson. Cancelling or confirming the 720p warning
 * sends a click event.
 */
package com.nhn.android.music.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.league.LeagueApi;
import com.nhn.android.music.league.TvCastVideoCountInfo;
import com.nhn.android.music.model.entry.NewVideo;
import com.nhn.android.music.model.entry.VideoMetadata;
import com.nhn.android.music.model.entry.VideoMetadataBuilder;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.manager.SequentialRequestManager;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.VersionUtils;
import com.nhn.android.music.view.component.DialogFactory;

import java.net.URLEncoder;

public class VideoPlayer {
    public static final String TAG = "s";

    private static final String QUALITY_TYPE_720P = "MV_720P";

    /**
     * Builds live metadata whose title holds the video id, url the video title and date the artist
     * name. It then goes through the same checks as playMetadata.
     */
    public static void playNewVideo(Context context, NewVideo video) {
        VideoMetadata videoMetadata = new VideoMetadataBuilder()
                .setTitle(video.getVideoId())
                .setLive(true)
                .setUrl(video.getTitle())
                .setDate(video.getArtistName()).build();
        playMetadata(context, videoMetadata);
    }

    /**
     * A null context does nothing.
     */
    public static void playMetadata(Context context, VideoMetadata metadata) {
        if (context == null) {
            return;
        }

        // Wi-Fi is checked first, so a Wi-Fi connection skips every prompt and the quality
        // setting.
        if (NetworkStater.getInstance().isWifiConnected()) {
            playOnWifi(context, metadata);
        } else if (!NetworkStater.getInstance().isNetworkConnected()) {
            DialogFactory.createDialog(context)
                    .content(R.string.network_not_connect)
                    .positiveText(context.getString(R.string.confirm))
                    .cancelable(false)
                    .show();
        } else {
            playWithNetworkCheck(context, metadata);
        }
    }

    private static void playOnWifi(Context context, VideoMetadata metadata) {
        requestStreamingUrl(context, metadata);
    }

    /**
     * When the allow-cellular preference is on there is no prompt. When it is off, the dialog's
     * callback decides.
     */
    private static void playWithNetworkCheck(Context context, VideoMetadata metadata) {
        if (PreferenceHelper.getInstance().isAllow3gNetwork()) {
            playWithQualityCheck(context, metadata);
        } else {
            PopupDialogHelper.showDialogForContext(context, R.string.alert_allowing_3g_network_play_video,
                    (dialog, action) -> onPlayConfirmed(context, metadata, dialog, action));
        }
    }

    /**
     * Only the positive button continues; any other action ends the flow without playing.
     */
    private static void onPlayConfirmed(Context context, VideoMetadata videoMetadata, MaterialDialog dialog, DialogAction action) {
        if (action != DialogAction.POSITIVE) return;
        playWithQualityCheck(context, videoMetadata);
    }

    private static void playWithQualityCheck(Context context, VideoMetadata trackMetadata) {
        final String qualityType = PreferenceHelper.getInstance().getLteVideoQuality();
        // Only the exact value "MV_720P" triggers the warning. Any other value, including null,
        // plays at once.
        if (QUALITY_TYPE_720P.equals(qualityType)) {
            showBigDataWarning(context, (dialog, action) -> onHdPlayConfirmed(context, trackMetadata, dialog, action));
        } else {
            playOnWifi(context, trackMetadata);
        }
    }

    /**
     * The action is not checked because showBigDataWarning registers this only through onPositive.
     * Playback starts before the "mvd.hplay" click is sent.
     */
    private static void onHdPlayConfirmed(Context context, VideoMetadata trackMetadata, MaterialDialog dialog, DialogAction action) {
        playOnWifi(context, trackMetadata);
        NClickSender.getInstance().requestClick("mvd.hplay");
    }

    private static void requestStreamingUrl(Context context, VideoMetadata videoMetadata) {
        Logger2.debug(TAG, "requestVideoStreamingUrl()");
        if (context == null) {
            Logger2.error(TAG, "Failed requestVideoStreamingUrl : context is null");
            return;
        }

        // 1st - Nmv vid 로 Streaming url 획득
        StreamingUrlRequest streamingUrlRequest = new StreamingUrlRequest(MusicApiType.MUSIC, LeagueApi.class, videoMetadata);

        // 2nd - vid 로 PlayCount 기록
        PlayCountRequest playCountRequest = new
                PlayCountRequest(MusicApiType.VIDEO_PLAY_COUNT_LOG_URL, LeagueApi.class, videoMetadata, context);

        // 3rd - 재생건수 이후 callback 처리
        PlayCountCallback playCountCallback = new PlayCountCallback();

        // Order matters. The streaming request must be added before the play-count request, which
        // takes its TvCastVideoResponse as input.
        SequentialRequestManager manager = SequentialRequestManager.create();
        manager.add(streamingUrlRequest);
        manager.add(playCountRequest);
        manager.setListener(playCountCallback);
        manager.execute();
    }

    /**
     * Fills the count info with sid, app version, vid, device name, the fixed OS "ANDROID" and the
     * OS release. It serializes that with Gson and URL-encodes the whole JSON as UTF-8. Any
     * exception is printed and "" is returned.
     */
    static String buildPlayCountJson(Context context, String sid, String nmvVid) {

        TvCastVideoCountInfo tvCastCount = new TvCastVideoCountInfo();
        tvCastCount.setSid(sid);
        tvCastCount.setPv(VersionUtils.getAppVersion(context));
        tvCastCount.setVid(nmvVid);
        tvCastCount.setD(Build.DEVICE);
        tvCastCount.setOs("ANDROID");
        tvCastCount.setOsv(Build.VERSION.RELEASE);

        Gson gson = new Gson();

        String jsonStr = "";

        try {
            jsonStr = URLEncoder.encode(gson.toJson(tvCastCount), "UTF-8");
            System.out.println(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonStr;
    }

    /**
     * Cancelling the dialog, for example with back, sends the "mvd.hcancel" click. The negative
     * button has no handler of its own here.
     */
    private static void showBigDataWarning(Context context, MaterialDialog.SingleButtonCallback positiveCallback) {
        DialogFactory.createDialog(context)
                .content(context.getString(R.string.setting_video_quality_big_data_warning_message))
                .positiveText(context.getString(R.string.play_movie))
                .onPositive(positiveCallback)
                .negativeText(context.getString(R.string.title_btn_cancel))
                .cancelListener((DialogInterface.OnCancelListener) dialog -> logCancelClick(dialog))
                .show();
    }

    private static void logCancelClick(DialogInterface dialog) {
        NClickSender.getInstance().requestClick("mvd.hcancel");
    }
}
