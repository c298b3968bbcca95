/*
 * Full-screen video player that plays either a single URL passed in the intent or a serialized
 * list of video entries. For list entries, it first asks the league API for each entry's stream
 * URL and then hands that URL to a VideoView. onCreate reads the intent extras, pauses any running
 * audio playback, wires the custom media controller and the VideoView callbacks, then starts the
 * direct URL or the first list entry; completion moves through the list and finishes after the
 * last one. A network monitor, active between onStart and onStop, pauses playback and asks for
 * confirmation on a non-Wi-Fi connection while the mobile quality preference is MV_720P. When the
 * intent asks for it, a background poll and the completion callback send one STA play log, and the
 * server's reply to it can close the player.
 */
package com.nhn.android.music.view.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.R;
import com.nhn.android.music.api.parser.TvCastVideoResponse;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.controller.ContentVideo;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.controller.VideoParameter;
import com.nhn.android.music.league.LeagueApi;
import com.nhn.android.music.league.TvCastVideoCountInfo;
import com.nhn.android.music.model.entry.NaverDialog;
import com.nhn.android.music.model.entry.VideoMetadata;
import com.nhn.android.music.model.entry.VideoStLog;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackRequest;
import com.nhn.android.music.playback.PlaybackRequestCallback;
import com.nhn.android.music.playback.ApiRequestExecutor;
import com.nhn.android.music.playback.log.PendingStaLogCache;
import com.nhn.android.music.playback.log.StaErrorReporter;
import com.nhn.android.music.playback.log.StaLogRequest;
import com.nhn.android.music.playback.log.StaVideoLogRequestBuilder;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.tracking.SpLogManager;
import com.nhn.android.music.utils.DialogHelper;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkMonitorFactory;
import com.nhn.android.music.utils.NetworkStateMonitor;
import com.nhn.android.music.utils.NetworkUtils;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.VersionUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.video.VideoPlayCount;
import com.nhn.android.music.view.component.CustomMediaController;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.PlayerMessageListener;
import com.nhncorp.nelo2.android.NeloLog;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ListIterator;
import java.util.Locale;

/**
 * 전용 비디오 플레이어 이다.
 */
public class VideoPlayerActivity extends ParentsActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, PlayerMessageListener {

    static final String TAG = VideoPlayerActivity.class.getSimpleName();
    /**
     * loading is true while the progress overlay is visible and makes the back key do nothing.
     * wifiWarningAccepted becomes true once the user answers the mobile-data dialog either way,
     * after which network changes are ignored.
     */
    private boolean loading, wifiWarningAccepted, isMusicianLeagueContent;
    /**
     * Id of the video being played or requested, sent in the STA play log; stays -1 when neither
     * the extra nor a list supplies one.
     */
    private int videoId = -1;
    /**
     * userId and loginToken come from LogInHelper at creation; logToken, logInfo and videoQuality
     * come from the intent and are only copied into the STA play log.
     */
    private String videoUrl, userId, loginToken, logToken, logInfo, videoQuality;
    private View progressBg;
    private VideoView videoView;
    private ArrayList<VideoMetadata> videoList;
    private MediaController mediaController;
    /**
     * Cursor over videoList kept just past the entry being played, so next() gives the following
     * entry and previousIndex() the current one; null when no list was passed.
     */
    private ListIterator<VideoMetadata> videoIterator;
    private VideoMetadata currentVideo;
    /**
     * When true, onPause only pauses the video instead of stopping it and finishing; onResume
     * resets it to false.
     */
    private boolean pendingPause = false;
    /**
     * Read from the intent; turns on both the position poll and the play log sent at completion.
     */
    private boolean shouldSendStaPlayLog;
    /**
     * Makes sendPlayLogIfNeeded send at most once per activity instance, even across several list
     * entries, because nothing in this class sets it back to false.
     */
    private boolean playLogSent;
    /**
     * Kept so onPause can cancel the poll that onResume started.
     */
    private AsyncTask<Void, Void, Void> positionPollTask;
    /**
     * Created in onCreate, started in onStart and stopped in onStop, so state changes only arrive
     * while the activity is visible.
     */
    private NetworkStateMonitor networkMonitor;

    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle savedInstanceState) {
        Logger2.warn(TAG, ">> onCreate()");
        super.onCreate(savedInstanceState);

        // Inflating the layout can throw; the player then reports the stack trace, shows a toast
        // and finishes before any other field is set up.
        try {
            setContentView(R.layout.main_video_player);
        } catch (Exception e) {
            NeloLog.error("VIDEO_PLAYER_ACTIVITY", Log.getStackTraceString(e));
            ToastUtils.showResToast(R.string.player_activity_not_started);
            finish();
            return;
        }

        progressBg = findViewById(R.id.progress_bg);

        SpLogManager.getInstance().setCurPage(this.getClass());

        // Pauses the app's own audio playback so it does not play under the video.
        if (PlaybackControl.isPrepared()) {
            PlaybackControl.pausePlayback();
        }

        networkMonitor = new NetworkMonitorFactory().createNetworkMonitor(this, this::onNetworkStateChanged);
        Intent intent = getIntent();
        // Login id and hashed device id are read once here and reused for every STA play log from
        // this instance.
        userId = LogInHelper.getInstance().getLoginId();
        loginToken = LogInHelper.getInstance().getHashedDeviceId();

        boolean likeButton = false;
        if (intent != null) {
            videoUrl = intent.getStringExtra("KEY_VIDEO_PLAY_URL");
            videoQuality = intent.getStringExtra("KEY_VIDEO_QUALITY");
            logInfo = intent.getStringExtra("KEY_LOG_INFO");
            logToken = intent.getStringExtra("KEY_LOG_TOKEN");
            likeButton = intent.getBooleanExtra("KEY_USE_LIKE_BUTTON", false);
            isMusicianLeagueContent = intent.getBooleanExtra("KEY_IS_MUSICIAN_LEAGUE_CONTENT", false);
            shouldSendStaPlayLog = intent.getBooleanExtra("KEY_SHOULD_SEND_STA_PLAY_LOG", false);
            videoId = intent.getIntExtra("KEY_VIDEO_ID", -1);
            videoList = (ArrayList<VideoMetadata>) intent.getSerializableExtra("KEY_VIDEOS");

            // A video list always marks the content as league content with a like button, and the
            // first entry's id replaces any KEY_VIDEO_ID extra. An empty list keeps the extra's id.
            if (videoList != null) {
                isMusicianLeagueContent = true;
                likeButton = true;

                videoId = videoList.isEmpty() ? videoId : videoList.get(0).getVideoId();
                videoIterator = videoList.listIterator();
            }
        }

        videoView = (VideoView) findViewById(R.id.video_view);
        mediaController = new CustomMediaController(this, videoId, likeButton, isMusicianLeagueContent);
        ((CustomMediaController) mediaController).setListener(this);

        // Previous and next buttons are wired only for a list of two or more entries; with no
        // list, an empty list or a single entry the controller is disabled.
        if (videoList == null || videoList.size() == 1 || videoList.isEmpty()) {
            mediaController.setEnabled(false);
        } else {
            mediaController.setPrevNextListeners(this::playNextVideo, this::playPreviousVideo);
        }

        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);

        // With neither a URL nor a list there is nothing to play: the error dialog's confirm
        // button finishes the activity, and the rest of setup is skipped.
        if (TextUtils.isEmpty(videoUrl) && videoList == null) {
            showPlayErrorDialog(R.string.failto_show_musicvideo_temp);
            return;
        } else {
            SpLogManager.getInstance().willLoadDataWithKey(2);
        }

        // An empty list falls back to the URL extra. Otherwise the first entry is taken from the
        // iterator, leaving its cursor at 1, and its stream URL is requested.
        if (videoList == null || videoList.isEmpty()) {
            isLoaded();
        } else {
            VideoMetadata firstVideo = videoIterator.next();
            playVideoMetadata(firstVideo);
        }
    }

    /**
     * After either dialog button has been pressed, this returns at once. On Wi-Fi, or when the
     * mobile quality preference is anything but MV_720P, nothing happens; otherwise the video is
     * paused and the warning dialog asks whether to go on.
     */
    private void onNetworkStateChanged(NetworkStateMonitor.State state) {
        if (wifiWarningAccepted) {
            return;
        }
        if (state == NetworkStateMonitor.State.CONNECTED_WIFI) {
            return;
        }
        if (!"MV_720P".equals(PreferenceHelper.getInstance().getLteVideoQuality())) {
            return;
        }
        showPlaylist();
        showBigDataWarning(this::onWifiWarningAccepted);
    }

    /**
     * Positive choice: stop asking and restart the paused video.
     */
    private void onWifiWarningAccepted(MaterialDialog dialog, DialogAction which) {
        wifiWarningAccepted = true;
        resumePlayback();
    }

    /**
     * Wraps to the first entry after the last. Example with [A, B, C] while C plays: hasNext is
     * false, a fresh iterator is made and next() returns A.
     */
    private void playNextVideo(View view) {
        if (!videoIterator.hasNext()) {
            videoIterator = videoList.listIterator();
        }
        VideoMetadata nextVideo = videoIterator.next();
        playVideoMetadata(nextVideo);
    }

    /**
     * Steps back one entry, wrapping to the last when the current one is first. Example with [A,
     * B, C]: while A plays (cursor 1, previousIndex 0) it jumps to C with the cursor at 3; while C
     * plays (previousIndex 2) it picks index 1, B, and previous() moves the cursor to 2, so it
     * stays one past the current entry.
     */
    private void playPreviousVideo(View view) {
        if (!videoIterator.hasPrevious() || videoIterator.previousIndex() == 0) {
            currentVideo = videoList.get(videoList.size() - 1);
            videoIterator = videoList.listIterator(videoList.size());
        } else {
            currentVideo = videoList.get(videoIterator.previousIndex() - 1);
            videoIterator.previous();
        }
        playVideoMetadata(currentVideo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NetworkUtils.startMonitoring(networkMonitor);
    }

    @Override
    protected void onStop() {
        NetworkUtils.stopMonitoring(networkMonitor);
        super.onStop();
    }

    /**
     * Shown only when ActivityUtils.isFragmentHost accepts this activity. The positive button runs
     * the given callback, and the negative button marks the warning as answered without resuming.
     */
    private void showBigDataWarning(MaterialDialog.SingleButtonCallback onClickListener) {
        if (!ActivityUtils.isFragmentHost(this)) {
            return;
        }
        DialogFactory.createDialog(this).content(getString(R.string.setting_video_quality_big_data_warning_message))
                .positiveText(getString(R.string.play_movie)).onPositive(onClickListener).negativeText(getString(R.string.title_btn_cancel))
                .onNegative(this::onWifiWarningDeclined).show();
    }

    /**
     * Declining leaves the video paused but still stops further warnings.
     */
    private void onWifiWarningDeclined(MaterialDialog dialog, DialogAction which) {
        wifiWarningAccepted = true;
    }

    @Override
    public void onResume() {
        Logger2.debug(TAG, "onResume");
        super.onResume();
        // The poll is restarted on each resume because onPause cancels it.
        if (shouldSendStaPlayLog) {
            startPositionPolling();
        }
        pendingPause = false;
    }

    @Override
    protected void onPause() {
        Logger2.debug(TAG, "onPause()");
        super.onPause();

        // pendingPause chooses between only pausing and tearing down. Otherwise playback is
        // stopped, videoView is dropped, and the activity finishes unless a load is still in
        // progress.
        if (pendingPause) {
            showPlaylist();
        } else {
            hideLoading();

            if (!loading) {
                finish();
            }
        }

        // Runs in both branches: the overlay is hidden and the poll is cancelled.
        setLoadingVisible(false);
        stopPositionPolling();
        SpLogManager.getInstance().setPrevPage(this.getClass());
    }

    @Override
    protected void onDestroy() {
        Logger2.debug(TAG, "onDestroy()");
        super.onDestroy();

        // Releases the player and detaches the controller's listener so it no longer calls back
        // into this activity.
        hideLoading();
        if (mediaController != null) {
            ((CustomMediaController) mediaController).setListener(null);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        Logger2.debug(TAG, "onBackPressed()");

        if (loading) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * Only pauses the VideoView; exceptions from the player are logged rather than thrown.
     */
    private void showPlaylist() {
        try {
            if (videoView != null) {
                videoView.pause();
            }
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Stops playback and sets videoView to null. After that, startVideoPlayback and resumePlayback
     * do nothing, and the poll's reads fall into its catch block.
     */
    private void hideLoading() {
        try {
            if (videoView != null) {
                videoView.stopPlayback();
                videoView = null;
            }
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Records the entry's id for the play log, requests its stream URL so playback starts
     * asynchronously, and tells the controller which video is showing.
     */
    private void playVideoMetadata(VideoMetadata videoMetadata) {
        Logger2.debug(TAG, "playVideoContents()");
        videoId = videoMetadata.getVideoId();
        requestStreamingUrl(videoMetadata);
        if (mediaController != null) {
            ((CustomMediaController) mediaController).setVideoId(videoMetadata.getVideoId());
        }
    }

    /**
     * Plays the URL from the intent directly, with no server lookup.
     */
    private void isLoaded() {
        startVideoPlayback(videoUrl);
    }

    /**
     * Returns quietly once videoView has been released. VideoView accepts start() before the media
     * is prepared and begins playing when it is, at which point onPrepared runs.
     */
    private void startVideoPlayback(String publicUrl) {
        Logger2.debug(TAG, "playVideo()");
        if (videoView == null) {
            return;
        }
        try {
            String playPath = publicUrl;
            Logger2.debug(TAG, "playPath:" + playPath);
            videoView.setVideoPath(playPath);
            videoView.requestFocus();
            videoView.start();
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    private void resumePlayback() {
        try {
            if (videoView != null) {
                videoView.start();
            }
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Turns off the search key in the player; returning true marks the request as handled.
     */
    @Override
    public boolean onSearchRequested() {
        ToastUtils.showResToast(R.string.msg_limited_function);
        return true;
    }

    /*
     * 동영상 비율에 맞추어 Landscape, Portrait 화면을 전환한다.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger2.debug(TAG, "onPrepared");
        loading = false;
        setLoadingVisible(false);

        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();

        // Width equal to or above height picks landscape, so 1920x1080 and square videos go
        // landscape and 720x1280 goes portrait; the sensor variants still allow both rotations of
        // that orientation.
        if (videoWidth >= videoHeight) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        mp.setScreenOnWhilePlaying(true);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger2.debug(TAG, "onCompletion");
        // Covers videos that end before the poll's one-minute mark; if the poll already sent the
        // log, the flag turns this into a no-op.
        if (shouldSendStaPlayLog) {
            sendPlayLogIfNeeded(mp.getCurrentPosition(), mp.getDuration());
        }
        // Unlike the next button, completion does not wrap: after the last entry, or for a single
        // URL, the player finishes.
        if (videoList != null && videoIterator.hasNext()) {
            VideoMetadata nextVideo = videoIterator.next();
            playVideoMetadata(nextVideo);
        } else {
            finish();
        }
    }

    /**
     * Asks the server for the entry's play info by its id; the stream URL arrives in onSuccess.
     */
    private void requestStreamingUrl(VideoMetadata videoMetadata) {
        Logger2.debug(TAG, "requestVideoStreamingUrl()");

        final VideoParameter parameter = new VideoParameter();
        parameter.setContentId(videoMetadata.getVideoId());
        parameter.setOs("ANDROID");
        new ServiceRequest<TvCastVideoResponse, LeagueApi>(MusicApiType.MUSIC, LeagueApi.class) {

            @Override
            protected void requestWith(LeagueApi LeagueApi, RequestResultHandler handler) {
                LeagueApi.getContentPlay(parameter).enqueue(new RetrofitCallback<TvCastVideoResponse>(handler));
            }

            @Override
            public void onSuccess(TvCastVideoResponse tvCastVideoResponse) {
                // The shared progress dialog state is reset on both success and error.
                ProgressDialogHelper.reset();
                ContentVideo result = tvCastVideoResponse.getTvCastResult().getContentVideo();
                // A missing content video closes the player, while an empty play URL below only
                // shows the toast and leaves the activity open.
                if (result == null) {
                    ToastUtils.showResToast(R.string.failto_show_musicvideo);
                    VideoPlayerActivity.this.finish();
                    return;
                }
                String sid = result.getSid();
                String vid = result.getNmvVid();
                String playPath = result.getContentPlayUrl();

                if (TextUtils.isEmpty(playPath)) {
                    ToastUtils.showResToast(R.string.failto_show_musicvideo);
                    return;
                }
                // Playback starts before the play-count request is sent, so the count's outcome
                // never holds up the video.
                startVideoPlayback(playPath);

                // The play count is posted to the play-count log endpoint with the response's sid
                // and vid as URL-encoded JSON.
                final String params = buildVideoCountParams(VideoPlayerActivity.this.getApplicationContext(), sid, vid);
                new ServiceRequest<VideoPlayCount, LeagueApi>(MusicApiType.VIDEO_PLAY_COUNT_LOG_URL, LeagueApi.class) {

                    @Override
                    protected void requestWith(LeagueApi LeagueApi, RequestResultHandler handler) {
                        LeagueApi.postPlayLog(params).enqueue(new RetrofitCallback<VideoPlayCount>(handler));
                    }

                    @Override
                    public void onSuccess(VideoPlayCount videoPlayCount) {
                        // The response code is checked only when Logger2 is enabled, and a
                        // non-zero code then raises an AssertionError.
                        if (Logger2.isEnabled() && videoPlayCount.getCode() != 0) {
                            throw new AssertionError("PlayCount request failed");
                        }
                    }
                }.execute();
            }

            @Override
            public void onError(RequestError error) {
                // A failed lookup shows only a toast; the activity stays open.
                ProgressDialogHelper.reset();
                ToastUtils.showResToast(R.string.failto_show_musicvideo);
            }
        }.execute();
    }

    /**
     * Builds the play-count payload from the sid and vid plus app version, Build.DEVICE, the fixed
     * OS name and Build.VERSION.RELEASE, serialized by Gson and URL-encoded as UTF-8. If encoding
     * throws, the stack trace is printed and the initial empty value is returned.
     */
    final String buildVideoCountParams(Context context, String sid, String vid) {
        TvCastVideoCountInfo videoDataObject = new TvCastVideoCountInfo();
        videoDataObject.setSid(sid);
        videoDataObject.setPv(VersionUtils.getAppVersion(context));
        videoDataObject.setVid(vid);
        videoDataObject.setD(Build.DEVICE);
        videoDataObject.setOs("ANDROID");
        videoDataObject.setOsv(Build.VERSION.RELEASE);

        String http_param = "";
        Gson gson = new Gson();
        try {
            http_param = URLEncoder.encode(gson.toJson(videoDataObject), "UTF-8");
            System.out.println(http_param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return http_param;
    }

    /**
     * Maps the MediaPlayer error kind to one of four messages, each shown in a dialog that
     * finishes the activity on confirm. Returning true marks the error as handled, so VideoView
     * shows no dialog of its own and the completion listener is not called.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger2.debug(TAG, "onError");
        setLoadingVisible(false);

        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                showPlayErrorDialog(R.string.failto_show_musicvideo_temp_02);
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                showPlayErrorDialog(R.string.failto_show_musicvideo_temp_03);
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                showPlayErrorDialog(R.string.failto_show_musicvideo_temp_04);
                break;
            default:
                showPlayErrorDialog(R.string.failto_show_musicvideo);

                break;
        }

        return true;
    }

    /**
     * Skipped unless ActivityUtils.isFragmentHost accepts this activity. The dialog cannot be
     * cancelled, so confirm, which finishes the activity, is the only way out; a BadTokenException
     * from a window that can no longer host the dialog is only reported.
     */
    private void showPlayErrorDialog(int msg) {
        if (!ActivityUtils.isFragmentHost(this)) {
            return;
        }
        try {
            DialogFactory.createDialog(this).content(msg).positiveText(getString(R.string.ok_text))
                    .onPositive(this::onErrorDialogConfirmed).cancelable(false).show();
        } catch (WindowManager.BadTokenException e) {
            NeloLog.error("VIDEO_PLAYER_FAILURE", e.getMessage());
        }
    }

    private void onErrorDialogConfirmed(MaterialDialog dialog, DialogAction which) {
        finish();
    }

    /**
     * Keeps the loading flag and the overlay's visibility in step.
     */
    private void setLoadingVisible(boolean isShow) {
        loading = isShow;
        progressBg.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Messages from the media controller: the login-required id gets a login dialog, and any other
     * id gets a plain dialog.
     */
    @Override
    public void showMessage(int messageId) {
        if (messageId == R.string.msg_login_require) {
            PopupDialogHelper.showLoginDialog(this::onLoginDialogClick);
        } else {
            PopupDialogHelper.showDialog(messageId);
        }
    }

    /**
     * Only the positive button acts. Login is launched from the activity reported on top, then the
     * player finishes; if there is no top activity, a toast is shown and the dialog stays open.
     */
    private void onLoginDialogClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Activity currentActivity = ActivityTrackerFacade.getTopActivity();
            if (currentActivity == null) {
                ToastUtils.showResToast(R.string.error_disallowed_request_login_activity);
                return;
            }
            dialog.dismiss();
            LogInHelper.getInstance().login(currentActivity);
            finish();
        }
    }

    /**
     * Polls the VideoView once a second on the thread-pool executor until the activity is
     * finishing. Once the position reaches 60,001 ms or more with a positive duration, it asks for
     * the play log; sendPlayLogIfNeeded ignores every call after the first.
     */
    private void startPositionPolling() {
        positionPollTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                while (!VideoPlayerActivity.this.isFinishing()) {
                    int currentPosition = 0, duration = 0;
                    try {
                        // Read from the worker thread. If videoView was already released, the
                        // exception is logged and both values stay 0, so no log is sent on that
                        // tick.
                        currentPosition = videoView.getCurrentPosition();
                        duration = videoView.getDuration();
                    } catch (Exception e) {
                        Logger2.verbose(TAG, Log.getStackTraceString(e));
                    }

                    int MINIMUM_VIDEO_PLAY_TIME = 60 * 1000;
                    if (currentPosition >= MINIMUM_VIDEO_PLAY_TIME + 1 && duration > 0) {
                        sendPlayLogIfNeeded(currentPosition, duration);
                    }

                    try {
                        // cancel(true) from onPause interrupts this sleep; the interrupt is
                        // swallowed and the loop checks isFinishing again.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // ignore InterruptedException
                    }
                }

                return null;
            }
        };
        positionPollTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void stopPositionPolling() {
        if (positionPollTask != null) {
            positionPollTask.cancel(true);
        }
    }

    /**
     * Synchronized because the poll thread and the completion callback on the main thread can both
     * call it; the flag is set before the request, so later calls return at once. Times go out in
     * whole seconds: position 61,500 ms and duration 200,000 ms give end time 61 and total time
     * 200. The log time is the local time as yyyyMMddHHmmss.
     */
    private synchronized void sendPlayLogIfNeeded(int position, int duration) {
        if (playLogSent) {
            return;
        }

        Logger2.warn(TAG, "sendPlayLogIfNeeded()");
        playLogSent = true;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String playtime = formatter.format(Calendar.getInstance().getTime());

        StaLogRequest param =
                new StaVideoLogRequestBuilder("ANDROID", String.valueOf(videoId)).setUserId(userId)
                        .setDeviceId(loginToken).setLogTime(playtime).setEndTime(position / 1000)
                        .setTotalTime(duration / 1000).setVideoSourceType(videoQuality).setInfo(logInfo)
                        .setToken(logToken).build();

        // A failed request or a thrown exception both store the request in PendingStaLogCache so
        // it can be sent later.
        try {
            ApiRequestExecutor.getInstance().request(param.createParser(), param.getRequestUrl(),
                    new PlaybackRequestCallback() {
                @Override
                public void onFailure(PlaybackRequest request) {
                    Logger2.debug(TAG, "sendVideoPlayLog onListFailed");
                    PendingStaLogCache.getInstance().registerPendingStaRequest(param);
                }

                @Override
                public void onSuccess(PlaybackRequest request) {
                    Logger2.debug(TAG, "sendVideoPlayLog onListCompleted");
                    // A missing response is reported with code -4, and the auth check is skipped.
                    VideoStLog videoStLog = (VideoStLog) request.getResponse();
                    if (videoStLog == null) {
                        StaErrorReporter.logFailure(-4, param, null, null);
                        return;
                    }
                    handleStaAuth(param, videoStLog);
                    // After a successful send, the cache is asked to dispatch any requests it has
                    // stored.
                    PendingStaLogCache.getInstance().scheduleDispatchIfNeeded();
                }

            });
        } catch (Exception e) {
            PendingStaLogCache.getInstance().registerPendingStaRequest(param);
        }
    }

    /**
     * Compares the server's STA value with the one the request built. No value gives code -1, and
     * a case-insensitive mismatch gives -2; either one stops playback, shows the auth failure
     * message with that code, reports the same code and finishes on dismiss. On a match, an
     * optional server dialog is shown, and a next action of STOP in any case stops playback with
     * code -3.
     */
    private void handleStaAuth(StaLogRequest param, VideoStLog response) {
        String outputSta = param.getStaInfo();
        String receivedSta = response.getSta();

        Logger2.debug(TAG, "## output sta-info : " + outputSta);
        Logger2.debug(TAG, "## received sta-info : " + receivedSta);

        if (receivedSta == null) {
            // No STAuth info
            Logger2.error(TAG, "### Failed : No STAuth info");
            hideLoading();
            DialogFactory.createDialog(this)
                    .content(String.format(getString(R.string.msg_failed_streaming_auth_stplay), -1))
                    .positiveText(getString(R.string.confirm)).dismissListener(this::onStaAuthFailureDismissed).show();
            StaErrorReporter.logFailure(-1, param, outputSta, null);

            return;
        }

        if (!receivedSta.equalsIgnoreCase(outputSta)) {
            // Invalid STAuth info
            Logger2.error(TAG, "### Failed : Invalid STAuth info");
            hideLoading();
            DialogFactory.createDialog(this)
                    .content(String.format(getString(R.string.msg_failed_streaming_auth_stplay), -2))
                    .positiveText(R.string.confirm).dismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    VideoPlayerActivity.this.finish();
                }
            }).show();
            StaErrorReporter.logFailure(-2, param, outputSta, receivedSta);

            return;
        }

        // Valid STAuth response
        Logger2.debug(TAG, "### Succeed : Valid STAuth info");
        // The server-supplied dialog is shown on whichever activity is reported on top, not
        // necessarily this one.
        NaverDialog naverDialog = response.getDialog();
        if (naverDialog != null) {
            DialogHelper.showMessageDialog(ActivityTrackerFacade.getTopActivity(), naverDialog, 2);
        }

        // Check STOP action for force stop
        String action = response.getNextAction();
        if (action != null && action.equalsIgnoreCase("STOP")) {
            Logger2.error(TAG, "### Force stop video player by server request");
            hideLoading();
            DialogFactory.createDialog(this)
                    .content(String.format(getString(R.string.msg_failed_streaming_auth_stplay), -3))
                    .positiveText(getString(R.string.confirm)).dismissListener(this::onStaStopDismissed).show();
            StaErrorReporter.logFailure(-3, param, outputSta, receivedSta);
        }
    }

    private void onStaAuthFailureDismissed(DialogInterface dialog) {
        finish();
    }

    private void onStaStopDismissed(DialogInterface dialog) {
        finish();
    }

}
