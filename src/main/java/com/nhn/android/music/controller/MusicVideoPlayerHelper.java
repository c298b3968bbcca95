/*
 * Starts music video playback: callers pass a track, a new video or a bare id, which becomes a
 * VideoMetadata and goes to play. play chooses the path by network: Wi-Fi plays at once, no
 * network shows a dialog, and mobile data first asks for 3G consent and then, for 720p quality,
 * shows a large-data warning. startPlayback calls requestStreamingUrl, which shows a progress
 * dialog, builds the streaming URL and, on success, adds the stream details to the metadata and
 * hands it to VideoPlaybackLauncher with a playback log. The shared ProgressDialogHelper is reset
 * on entry, on failure, on success and when the progress dialog is dismissed.
 */
package com.nhn.android.music.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.login.connection.NetworkState;
import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.R;
import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.WorkApiHelper;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.callback.LegacyDownloadListener;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.model.entry.NewVideo;
import com.nhn.android.music.model.entry.StreamingVideo;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.VideoMetadata;
import com.nhn.android.music.model.entry.VideoMetadataBuilder;
import com.nhn.android.music.playback.KeyEventConsumer;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.VideoPlaybackLauncher;
import com.nhn.android.music.playback.log.ServiceTypeResolver;
import com.nhn.android.music.playback.log.StaVideoPlaybackLog;
import com.nhn.android.music.playback.multitracker.PlayableType;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.request.MusicListRequest;
import com.nhn.android.music.tracking.SpLogManager;
import com.nhn.android.music.utils.DialogHelper;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.view.component.DialogFactory;

/**
 * Holds only static methods, so no instance carries state between calls.
 */
public class MusicVideoPlayerHelper {

    /**
     * The builder's url and date slots hold the track title and artist name here, not a URL or a
     * date.
     */
    public static void playTrackMusicVideo(Context c, Track t) {

        VideoMetadata videoMetadata = new VideoMetadataBuilder()
                .setId(t.getTrackVideoId()).setUrl(t.getTrackTitle()).setDate(t.getArtistsName())
                .build();

        play(c, videoMetadata);
    }

    /**
     * As for tracks, the title goes into the url slot and the artist name into the date slot.
     */
    public static void playNewVideo(Context context, NewVideo v) {
        VideoMetadata videoMetadata = new VideoMetadataBuilder()
                        .setId(v.getVideoId()).setUrl(v.getTitle()).setDate(v.getArtistName()).build();

        play(context, videoMetadata);
    }

    /**
     * Only the id is set; every other field stays at the builder's default.
     */
    public static void playVideoById(final Context c,int videoId) {
        VideoMetadata videoMetadata = new VideoMetadataBuilder()
                .setId(videoId).build();

        play(c, videoMetadata);
    }

    /**
     * A null context is ignored without feedback. The Wi-Fi check runs first, so a Wi-Fi
     * connection never shows the data dialogs, even if mobile data is also on.
     */
    public static void play(final Context c, VideoMetadata videoMetadata) {

        if (c == null) {
            return;
        }

        ProgressDialogHelper.reset();

        final NetworkStater ns = NetworkStater.getInstance();

        if (ns.isWifiConnected()) {
            startPlayback(c, videoMetadata);
        } else if (!ns.isNetworkConnected()) {
            DialogFactory.createDialog(c).content(R.string.network_not_connect)
                    .positiveText(c.getString(R.string.confirm)).cancelable(false).show();
        } else {
            playWithDataWarning(c, videoMetadata);
        }
    }

    /**
     * The toast here covers only a request that was never created, such as a null context; later
     * failures are reported by the listener in requestStreamingUrl.
     */
    private static void startPlayback(Context c, VideoMetadata videoMetadata) {
        MusicListRequest request = requestStreamingUrl(c, videoMetadata);
        if (request == null) {
            ToastUtils.showResToast(R.string.failto_show_musicvideo);
        }
    }

    /**
     * Public, so callers can skip the network check; the 3G preference, when set, skips the
     * consent dialog but still goes through the quality check.
     */
    public static void playWithDataWarning(final Context context,
            final VideoMetadata videoMetadata) {

        if (PreferenceHelper.getInstance().isAllow3gNetwork()) {
            playWithQualitySetting(context, videoMetadata);
        } else {
            PopupDialogHelper
                    .showDialogForContext(context, R.string.alert_allowing_3g_network_play_video, (dialog, which) -> onDataWarningConfirmed(context, videoMetadata, dialog, which));
        }

    }

    /**
     * Any action other than the positive button drops the playback request.
     */
    private static void onDataWarningConfirmed(Context context, VideoMetadata videoMetadata, MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            playWithQualitySetting(context,videoMetadata);
        }
    }

    /**
     * Only the "MV_720P" mobile quality needs the warning; any other value plays at once.
     */
    public static void playWithQualitySetting(final Context context, VideoMetadata videoMetadata) {
        if ("MV_720P".equals(PreferenceHelper.getInstance().getLteVideoQuality())) {
            showBigDataWarning(context, (dialog, which) -> onQualityConfirmed(context, videoMetadata, dialog, which));
        } else {
            startPlayback(context, videoMetadata);
        }
    }

    /**
     * The button is not checked because showBigDataWarning registers this only through onPositive;
     * the click is logged after playback starts.
     */
    private static void onQualityConfirmed(Context context, VideoMetadata videoMetadata, MaterialDialog dialog, DialogAction which) {
        startPlayback(context, videoMetadata);
        NClickSender.getInstance().requestClick("mvd.hplay");
    }

    /**
     * Returns null for a null context or when WorkApiHelper creates no request; the network result
     * is delivered to the listener later.
     */
    private static MusicListRequest requestStreamingUrl(Context c, final VideoMetadata videoMetadata) {

        Logger2.debug("MusicVideoPlayerHelper", "request");

        if (c == null) {
            Logger2.error("MusicVideoPlayerHelper",
                    "Failed requestVideoStreamingUrl : context is null");
            return null;
        }

        // The progress dialog is shown only when there is a top activity, and dismissing it resets
        // the helper so no stale dialog state is left.
        Activity activity = ActivityTrackerFacade.getTopActivity();

        if (activity != null) {
            ProgressDialogHelper.show(activity, (d) -> hideProgress(d), true);
        }

        String hashedDeviceId = LogInHelper.getInstance().getHashedDeviceId();
        final ApiUrlBuilder builder = ServerApiHelper.getInstance().getUrl(
                MusicApiType.VIDEO_STREAMING_PLAY);
        builder.appendIntParam("play.videoId", videoMetadata.getVideoId());
        builder.appendParam("deviceId", hashedDeviceId);

        String videoSourceType;

        // This Wi-Fi check uses NetworkState with the context, not the NetworkStater used in play,
        // and picks which quality preference is sent.
        if (NetworkState.isWifiConnected(c)) {
            videoSourceType = PreferenceHelper.getInstance().getWifiVideoQuality();
        } else {
            videoSourceType = PreferenceHelper.getInstance().getLteVideoQuality();
        }

        // The forced flag overrides both preferences, so "MV_720P" is sent even when the
        // preference says otherwise.
        if (KeyEventConsumer.isHighQualityVideoForced()) {
            videoSourceType = "MV_720P";
        }

        builder.appendParam("play.videoSourceType", videoSourceType);

        // videoSourceType is assigned more than once, so the inner listener needs this final copy.
        final String sourceType = videoSourceType;

        MusicListRequest request = WorkApiHelper.getVideoPlay(
                builder.toString(), new LegacyDownloadListener() {
                    @Override
                    public void onItemFailed(MusicListRequest restRequest) {
                        ProgressDialogHelper.reset();
                        ToastUtils.showResToast(R.string.failto_show_musicvideo);
                    }

                    @Override
                    public void onItemSucceeded(MusicListRequest restRequest) {

                        ProgressDialogHelper.reset();
                        SpLogManager.getInstance().didLoadDataWithUrl(ServerApiHelper.getInstance().getUrlString(MusicApiType.VIDEO_STREAMING_PLAY));

                        // The payload is cast to StreamingVideo; a null payload falls through to
                        // the failure toast below.
                        StreamingVideo streamingVideo = (StreamingVideo) restRequest.getPayload();
                        if (streamingVideo != null) {
                            // The server's dialog is shown before the play type is checked, so its
                            // message still appears when playback is refused.
                            DialogHelper.showMessageDialog(
                                    ActivityTrackerFacade.getTopActivity(), streamingVideo.getDialog(), 2);

                            // 재생불가 처리
                            if (streamingVideo.getPlayType() != null
                                    && streamingVideo.getPlayType().equals("NOT_PLAY")) {
                                // A NOT_PLAY response ends here without a toast; the server's
                                // dialog is the only feedback.
                                return;
                            }

                            String url = streamingVideo.getPlayUrl();
                            String imageUrl = streamingVideo.getLogInfo();
                            String token = streamingVideo.getLogToken();

                            if (TextUtils.isEmpty(url)) {
                                ToastUtils.showResToast(R.string.failto_show_musicvideo);
                            } else {
                                // The metadata slots are reused: artist holds the quality sent,
                                // album the play URL, image URL the log info and genre the log
                                // token.
                                VideoMetadata vm = videoMetadata.buildUpon()
                                        .setPlayableType(PlayableType.NAVER_MUSIC_VIDEO)
                                        .setArtist(sourceType).setAlbum(url).setImageUrl(imageUrl)
                                        .setGenre(token).setExplicit(true).setPlayable(true)
                                        .build();

                                // The service type for the playback log depends on the queue size
                                // and on whether the channel is in radio mode.
                                VideoPlaybackLauncher.playVideo(c, vm, new StaVideoPlaybackLog(
                                        PlayableType.NAVER_MUSIC_VIDEO,
                                        ServiceTypeResolver.resolveServiceType(PlaybackControl.getQueueSize(), ChannelManager.isRadioMode()),
                                        LogInHelper.getInstance().getLoginId(),
                                        vm
                                ));
                            }
                        } else {
                            ToastUtils.showResToast(R.string.failto_show_musicvideo);
                        }
                    }
                });

        // The "will load" event is logged only if a request exists, matching the "did load" event
        // sent on success.
        if (request != null) {
            SpLogManager.getInstance().willLoadDataWithUrl(ServerApiHelper.getInstance().getUrlString(MusicApiType.VIDEO_STREAMING_PLAY));
        }

        return request;
    }

    private static void hideProgress(DialogInterface d) {
        ProgressDialogHelper.reset();
    }

    /**
     * Only the positive button runs the callback; the cancel button just closes the dialog, and
     * cancelling by other means logs "mvd.hcancel".
     */
    private static void showBigDataWarning(Context context, com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback callback) {
        DialogFactory.createDialog(context).content(context.getString(R.string.setting_video_quality_big_data_warning_message))
                .positiveText(context.getString(R.string.play_movie)).onPositive(callback).negativeText(context.getString(R.string.title_btn_cancel))
                .cancelListener((DialogInterface.OnCancelListener) dialog -> logCancel(dialog)).show();
    }

    private static void logCancel(DialogInterface dialog) {
        NClickSender.getInstance().requestClick("mvd.hcancel");
    }
}
