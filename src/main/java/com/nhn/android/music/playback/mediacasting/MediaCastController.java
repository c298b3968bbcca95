/*
 * Drives playback on an external renderer through the MediaCasting SDK and exposes it as a
 * PlaybackController. init prepares the icon and logo paths and initializes the SDK with
 * castingListener, so it must run before anything else does work; until then every SDK call is
 * skipped by the mediaCasting null checks. The SDK reports back through castingListener, which
 * updates position, duration and volume and calls syncPlaybackState. syncPlaybackState reads the
 * renderer's play state, keeps a per-track PlaybackRecord and forwards changes through notifyState
 * and sendPlaybackState to the PlaybackControllerListener. Commands such as openAsync, start,
 * pause, stop and seekTo go straight to the SDK, and pause and stop may also report a state at
 * once.
 */
package com.nhn.android.music.playback.mediacasting;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.naver.mediacasting.sdk.MediaCasting;
import com.naver.mediacasting.sdk.MediaCastingListener;
import com.naver.mediacasting.sdk.MediaCastingNotificationData;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.data.MediaCastingMediaData;
import com.naver.mediacasting.sdk.data.RendererDeviceData;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.MediaSource;
import com.nhn.android.music.playback.CastModeListener;
import com.nhn.android.music.playback.PlaybackController;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.playback.PlaybackControllerListener;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playback.PreparedListener;
import com.nhn.android.music.playback.StreamingBitrate;
import com.nhn.android.music.playback.config.PlaybackDialogs;
import com.nhn.android.music.playback.multitracker.EqualizerAdapter;
import com.nhn.android.music.playback.multitracker.PlayableType;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MediaCastController implements PlaybackController {

    public static final String TAG = "MediaCastController";
    /**
     * Set by init. The listener's device-update case uses it to send a broadcast, so that case
     * needs init to have run.
     */
    Context context = null;
    MediaCasting mediaCasting = null;
    private String iconPath;
    private String logoPath;

    /**
     * Both are held in milliseconds. The listener multiplies the SDK's duration and position
     * reports by 1000, seekTo stores its millisecond argument, and stop, completion handling and
     * resetState set them back to 0.
     */
    int duration = 0;
    int position = 0;
    /**
     * Last positive position seen by getPlaybackPosition. getCurrentPosition takes the larger of
     * this and the live position, so the reported position does not fall back to 0 between
     * reports. Only resetState clears it.
     */
    private int lastPosition;

    /**
     * Controller-side state. sendPlaybackState is the only place that moves it to a reported
     * state, while init and resetState put it back to NOT_INIT.
     */
    private PlaybackState state;
    PreparedListener playbackCallback = null;
    private CastSource currentMedia;
    private CastModeListener playbackListener;
    /**
     * True between the session-start and session-stop notifications. While it is false,
     * notifyState reports NOT_INIT instead of the requested state.
     */
    private boolean sessionConnected;
    private PlaybackControllerListener stateListener;

    /**
     * Last volume the renderer reported, or -1 before any report and after a session stops.
     */
    int volume = -1;
    /**
     * Set by stop before SenderStop and cleared by openAsync. It keeps the STOPPED that follows a
     * requested stop from being reported by notifyState or logged as an incomplete playback.
     */
    boolean stopRequested = false;

    /**
     * Keyed by track id and holding the PlaybackRecord that syncPlaybackState builds from
     * successive renderer reports. That record is used to judge whether a stop means the track
     * finished.
     */
    private final LruMap mediaInfoCache = new LruMap(2);

    /**
     * Receives every SDK notification and branches on the message's ordinal. It stores position,
     * duration and volume, forwards session start and stop, and pushes device-list changes out as
     * a broadcast. It always returns false.
     */
    private MediaCastingListener castingListener = new MediaCastingListener() {
        @Override
        public boolean notify(MediaCastingDefine.MESSAGE eMessage, int nResult, String strMessage) {
            if (Logger2.isEnabled()) {
                PlaybackLog.debug(TAG, "notify message : %s, nResult : %s", eMessage, nResult);
            }

            // SDK 메시지의 순서값으로 분기.
            switch (eMessage.ordinal()) {
                case 6:
                    onSessionStarted();
                    break;
                case 7:
                    onSessionStopped();
                    break;
                case 0:
                    // Duration reports arrive in whole units and are scaled by 1000 into the
                    // millisecond field, so a report of 215 gives 215000.
                    duration = nResult * 1000;
                    PlaybackLog.debug(TAG, "media_duration : " + duration);
                    break;
                case 1:
                    position = nResult * 1000;
                    logPosition();
                    break;
                // This case uses no value from the message; it reads the full state from the SDK
                // in syncPlaybackState.
                case 4:
                    syncPlaybackState();
                    break;
                case 3:
                    volume = nResult;
                    PlaybackLog.debug(TAG, "mVolume : " + volume);
                    break;
                case 5:
                    boolean mute = nResult != 0;
                    PlaybackLog.debug(TAG, "cur_mute : " + mute);
                    break;
                // Builds the device list afresh from the SDK and broadcasts it through
                // MediaCastProviderService.
                case 22:
                    context.sendBroadcast(MediaCastProviderService
                            .createDevicesUpdatedIntent(getDeviceList()));
                    break;
                // Unlike the other position case, this value is stored without scaling.
                case 31:
                    PlaybackLog.debug(TAG, "R_SEEK : " + nResult);
                    position = nResult;
                    logPosition();
                    break;
                case 36:
                    volume = nResult;
                    PlaybackLog.debug(TAG, "volume : " + volume);
                    break;
                // Only logs the sender's media data; no field changes.
                case 28:
                    if (mediaCasting != null) {
                        MediaCastingMediaData mediaData = mediaCasting.GetNotifySenderData()
                                .getMediaCastingMediaData();
                        PlaybackLog.debug(TAG, "mediaData : " + mediaData);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    @Override
    public void play(MediaSource mediaSource, PreparedListener playbackCallback) {
        // The source is cast to CastSource, so any other MediaSource type throws
        // ClassCastException here.
        openAsync((CastSource)mediaSource, playbackCallback);
    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isReplayable() {
        return false;
    }

    @Override
    public boolean isPaused() {
        // Returns true only while paused. stop relies on this to decide whether to report a
        // PAUSED to RELEASED change.
        return state == PlaybackState.PAUSED;
    }

    @Override
    @Nullable
    public EqualizerAdapter getEqualizer() {
        return null;
    }

    @Override
    public com.nhn.android.music.playback.MediaSource getPlaybackItem() {
        return getCurrentMedia();
    }

    /**
     * Player 초기화.
     */
    public void init(Context context) {

        PlaybackLog.info(TAG, "## init()");

        // The context is stored before prepareResources, which reads assets and the files
        // directory from it.
        this.context = context;
        state = PlaybackState.NOT_INIT;

        prepareResources();

        // The SDK receives a handler built on this controller, along with the listener, the
        // DLNA-only protocol list and the icon folder prepared above.
        MediaCastHandler handler = new MediaCastHandler(this);
        ArrayList<MediaCastingDefine.PROTOCOL> protocol = new ArrayList<MediaCastingDefine.PROTOCOL>();
        protocol.add(MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_DLNA);
        // Both Exception and UnsatisfiedLinkError are caught, the latter because it is an Error
        // thrown when a native library cannot be linked. In either case the failure is only logged
        // and init returns normally.
        try {
            mediaCasting = MediaCasting.Instance(this.context);
            mediaCasting.Initialize(castingListener,
                MediaCastingDefine.EModule.EMODULE_SENDER,
                protocol, iconPath, handler, null, "NaverMusic[Android]", true);
            mediaCasting.SetSenderLogo(logoPath);
        } catch (Exception e) {
            NeloLog.error("MEDIA_CASTING_CONTROLLER_INIT", e.getMessage());
        } catch (UnsatisfiedLinkError e) {
            NeloLog.error("MEDIA_CASTING_CONTROLLER_LINK_ERROR", e.getLocalizedMessage());
        }
    }

    /**
     * Clears the state, positions and duration on each session change. The PlaybackRecord cache is
     * left as it is.
     */
    private void resetState() {
        state = PlaybackState.NOT_INIT;
        lastPosition = 0;
        position = 0;
        duration = 0;
    }

    /**
     * Called for the session-start message. It marks the session connected, resets the playback
     * fields, asks the renderer for its volume and tells the cast-mode listener.
     */
    final void onSessionStarted() {
        sessionConnected = true;
        resetState();
        syncVolume();

        if (playbackListener != null) {
            playbackListener.onCastModeChanged(2);
        }
    }

    /**
     * Called for the session-stop message. After this, notifyState reports only NOT_INIT until
     * another session starts, and volume stays -1 until the renderer reports again.
     */
    final void onSessionStopped() {
        sessionConnected = false;

        resetState();

        volume = -1;

        if (playbackListener != null) {
            playbackListener.onCastStateChanged(2);
        }
    }

    /**
     * Player 시작.
     */
    public void openAsync(final CastSource CastSource, final PreparedListener playbackCallback) {
        // Without an initialized SDK the call does nothing, and the callback is neither stored nor
        // called.
        if (mediaCasting == null) {
            return;
        }

        if (PlaybackLog.isEnabled()) {
            PlaybackLog.info(TAG, "## openAsync() %s, %s", CastSource.getTitle(), CastSource.getMediaData().GetURL());
        }

        // The source and callback are kept before the media is opened, so syncPlaybackState can
        // look up the track when the renderer reports.
        currentMedia = CastSource;
        this.playbackCallback = playbackCallback;
        // Cleared here so the STOPPED that ends this new media can again be judged complete or
        // incomplete.
        stopRequested = false;
        MediaCastingMediaData mediaCastingMediaData = CastSource.getMediaData();
        String url = mediaCastingMediaData.GetURL();
        PlaybackLog.debug(TAG, "media cast url %s ", url);

        // URLs on the local loopback address select proxy mode 1 and all others mode 0. The mode
        // is set again before SenderOpenMedia on every open.
        if (url.startsWith("http://127.0.0.1")) {
            mediaCasting.SetProxyMode(1);
        } else {
            mediaCasting.SetProxyMode(0);
        }
        mediaCasting.SenderOpenMedia(mediaCastingMediaData);

        com.nhncorp.nstatlog.ace.AceEventTracker.a().b("COMMON", "MEDIA_CAST", "DLNA", CastSource.getMediaType().name());
    }

    @Override
    public PlayableType getPlayableType() {
        // Falls back to UNSPECIFIED before any media has been opened.
        MediaSource mediaSource = getCurrentMedia();
        if (mediaSource != null) {
            return mediaSource.getPlayableType();
        }
        return PlayableType.UNSPECIFIED;
    }

    @Override
    public Track getTrack() {
        MediaSource source = getCurrentMedia();
        return source != null ? source.getTrack() : null;
    }

    public CastSource getCurrentMedia() {
        return currentMedia;
    }

    @Override
    public boolean isPlaybackActive() {
        return state == PlaybackState.STARTED;
    }

    /**
     * Converts the SDK's renderer list into provider devices, and a null or empty list yields an
     * empty list. Each device takes the UUID as id, the name, the model description as address,
     * and as port the category mapped by toDeviceCategory.
     */
    final ArrayList<MediaCastProvider.Device> getDeviceList() {
        List<RendererDeviceData> rendererDeviceDataList = getRendererDevices();
        ArrayList<MediaCastProvider.Device> devices = new ArrayList<MediaCastProvider.Device>();

        if (rendererDeviceDataList == null || rendererDeviceDataList.size() == 0) {
            return devices;
        }

        for (RendererDeviceData deviceData : rendererDeviceDataList) {
            MediaCastProvider.Device device = new MediaCastDeviceBuilder()
                    .withId(deviceData.GetDeviceUUID())
                    .withName(deviceData.GetDeviceName())
                    .withAddress(deviceData.GetDeviceModelDesc())
                    .withPort(toDeviceCategory(deviceData.GetDeviceCategory()))
                    .build();
            devices.add(device);
        }

        return devices;
    }

    /**
     * Pulls the renderer's current state and reports any change. With no media opened it reports
     * NOT_INIT. Otherwise it updates the track's PlaybackRecord first, then decides whether a
     * STARTED-to-STOPPED change means completion, an incomplete stop or bad data.
     */
    final void syncPlaybackState() {

        if (mediaCasting == null) {
            return;
        }

        MediaCastingNotificationData notify = mediaCasting.GetNotifySenderData();
        if (notify == null) {
            return;
        }

        CastSource currentMedia = getCurrentMedia();
        if (currentMedia == null) {
            updateState(PlaybackState.NOT_INIT);
            return;
        }

        // The previous state is read from the global PlaybackService, not from this.state.
        PlaybackState oldState = PlaybackService.getInstance().getPlaybackState();
        PlaybackState newState = translateState(notify.getPlayState());

        int newPosition = notify.getPosition();
        int newDuration = notify.getDuration();

        // The first report for a track seeds all three values. Later reports keep the last
        // positive position and duration and raise maxPosition, so a record of 120/200 followed by
        // a report of 0/0 stays 120/200.
        PlaybackRecord mediaInfo = mediaInfoCache.get(currentMedia.getTrackId());
        if (mediaInfo == null) {
            mediaInfo = new PlaybackRecord();
            mediaInfo.lastPosition = newPosition;
            mediaInfo.maxPosition = newPosition;
            mediaInfo.duration = newDuration;
            mediaInfoCache.put(currentMedia.getTrackId(), mediaInfo);
        } else {
            if (newPosition > 0) {
                mediaInfo.lastPosition = newPosition;
            }
            if (newDuration > 0) {
                mediaInfo.duration = newDuration;
            }
            mediaInfo.maxPosition = Math.max(mediaInfo.maxPosition, newPosition);
        }

        if (currentMedia.isPreview()) {
            // This compares against 60, while getPlaybackPosition and getDuration use 60000 ms, so
            // units differ between these values.
            mediaInfo.duration = Math.min(mediaInfo.duration, 60);
        }

        // 재생 상태중 Duration이 0일 경우 무시.
        if (newState == PlaybackState.STARTED && newDuration == 0) {
            // The record above is already updated when this early return skips the state report.
            return;
        }

        if (Logger2.isEnabled()) {
            PlaybackLog.debug(TAG, "syncPlaybackState : %s, %s, %s, %d, %d, %d, %d, %s",
                    currentMedia.getTrackId(), oldState, newState,
                    position, duration, newPosition, newDuration, mediaInfo);
        }

        // 플레이어 종료의 경우 체크.
        if (oldState == PlaybackState.STARTED && newState == PlaybackState.STOPPED) {

            // 재생 완료 또는 미완료 상태 체크.
            PlaybackLog.debug(TAG, "syncPlaybackState.onCompleted Check %s", mediaInfo);
            // Completion needs all three recorded values to be positive and the last position to
            // reach 95% of the duration. A duration of 200 gives a threshold of 190, so a last
            // position of 195 counts as completion and 150 does not.
            if (mediaInfo.duration > 0 && mediaInfo.maxPosition > 0 && mediaInfo.lastPosition > 0
                    && (mediaInfo.duration * 0.95) <= mediaInfo.lastPosition) {

                // 재생 완료 상태.
                PlaybackLog.info(TAG, "syncPlaybackState.onCompleted");
                // Both fields are zeroed before the report. lastPosition is not, so
                // getCurrentPosition can still return the earlier value.
                position = duration = 0;
                updateState(PlaybackState.PLAYBACK_COMPLETED);
                return;

            } else if (!stopRequested && mediaInfo.duration > 0 && mediaInfo.maxPosition > 0 && mediaInfo.lastPosition > 0) {

                // 재생 미완료 상태.
                // 단, 사용자 인터랙션에 의한 완료인 경우 재생 미완료 처리하지 않음.
                NeloLog.warn("MEDIA_CAST_PLAYBACK_STOP_INCOMPLETE", "" + mediaInfo);
                // An incomplete stop is reported as ERROR, and only when the stop was not
                // requested through stop.
                PlaybackLog.info(TAG, "syncPlaybackState.onIncomplete");
                position = duration = 0;
                updateState(PlaybackState.ERROR);
                return;

            } else {

                // 데이터 오류 상태.
                // 별도의 ERROR 처리 하지 않고 NELO 경고 로깅만 수행.
                NeloLog.warn("MEDIA_CAST_PLAYBACK_STOP", "" + mediaInfo);
            }
        }

        // A STARTED-to-STOPPED change that matched neither case above, and every other change,
        // goes on to notifyState.
        if (oldState != newState) {
            notifyState(oldState, newState);
        }
    }

    /**
     * Uses this.state as the old state, unlike syncPlaybackState, which passes the service-wide
     * state.
     */
    void updateState(PlaybackState state) {
        notifyState(this.state, state);
    }

    /**
     * Routes a change to the listener. With no session it reports NOT_INIT and leaves state
     * untouched. Otherwise STARTED, PAUSED, ERROR and PLAYBACK_COMPLETED go through, STOPPED goes
     * through only when the old state was not NOT_INIT and no stop was requested, and any other
     * state is dropped.
     */
    private void notifyState(PlaybackState oldState, PlaybackState newState) {

        if (stateListener == null) {
            return;
        }

        if (!sessionConnected) {
            stateListener.onPlaybackStateChanged(this, oldState, PlaybackState.NOT_INIT);
            return;
        }

        if (Logger2.isEnabled()) {
            PlaybackLog.debug(TAG, "notifyPlaybackState : %s, %s", oldState, newState);
        }

        // 상태 동기화.
        switch (newState) {
            case STARTED:
                sendPlaybackState(oldState, newState);
                break;
            case PAUSED:
                sendPlaybackState(oldState, newState);
                break;
            case STOPPED:
                // Stop 요청시 Release 는 이 지점에 도달하기 전에 통지 완료.
                if (oldState != PlaybackState.NOT_INIT
                        && !stopRequested) {
                    sendPlaybackState(oldState, newState);
                }
                break;
            case ERROR:
                sendPlaybackState(oldState, newState);
                break;
            case PLAYBACK_COMPLETED:
                sendPlaybackState(oldState, newState);
                break;
            default:
                break;
        }

    }

    /**
     * A change whose old and new states match is dropped. Otherwise state is set before the
     * listener is called, so getPlaybackState already returns the new value inside the callback.
     */
    final void sendPlaybackState(PlaybackState oldState, PlaybackState newState) {
        if (oldState == newState) {
            return;
        }

        if (Logger2.isEnabled()) {
            PlaybackLog.info(TAG, "sendPlaybackState : %s, %s", oldState, newState);
        }

        state = newState;
        PlaybackControllerListener listener = stateListener;
        if (listener != null) {
            listener.onPlaybackStateChanged(this, oldState, newState);
        }
    }

    /**
     * Maps renderer play states to controller states. IDLE and any unlisted state both become
     * RELEASED, and BUFFERING becomes PREPARING, which notifyState does not forward.
     */
    private PlaybackState translateState(MediaCastingDefine.PLAYSTATE state) {
        PlaybackLog.debug(TAG, "translateState : " + state);
        switch (state) {
            case NO_MEDIA_PRESENT:
                return PlaybackState.NOT_INIT;
            case PLAY:
                return PlaybackState.STARTED;
            case PAUSED:
                return PlaybackState.PAUSED;
            case STOPPED:
                return PlaybackState.STOPPED;
            case IDLE:
                return PlaybackState.RELEASED;
            case BUFFERING:
                return PlaybackState.PREPARING;
            default:
                return PlaybackState.RELEASED;
        }
    }

    /**
     * icons, logo resource setting.
     */
    private void prepareResources() {
        // The icon folder path keeps a trailing separator. The logo is copied from assets into the
        // files directory only when it is absent. Any failure is printed and ignored, so iconPath
        // and logoPath may be set even when the copy did not happen.
        AssetManager am = context.getAssets();

        try {
            iconPath = context.getFilesDir().getPath() + File.separator + "Icons" + File.separator;
            String logoDir = context.getFilesDir().getPath() + File.separator + "logo";
            logoPath = logoDir + File.separator + "logo.jpg";

            File logo = new File(logoPath);
            if (!logo.exists()) {
                // mkdir creates only this last directory level, inside the app's files directory.
                File parent = new File(logoDir);
                if (!parent.exists()) {
                    parent.mkdir();
                }

                InputStream is = am.open("logo" + File.separator + "logo.jpg");
                OutputStream os = new FileOutputStream(logo);
                copyStream(is, os);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 5 KB chunks until read returns 0 or less. An IOException ends the copy and is only
     * printed.
     */
    private void copyStream(InputStream is, OutputStream os) {
        byte[] buf = new byte[1024 * 5];
        try {
            int length = is.read(buf);
            while (length > 0) {
                os.write(buf, 0, length);
                length = is.read(buf);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        // This sends play to the renderer.
        PlaybackLog.info(TAG, "## play()");
        if (mediaCasting != null) {
            mediaCasting.SenderPlay();
        }
    }

    @Override
    public void pause() {
        PlaybackLog.info(TAG, "## pause()");

        if (mediaCasting == null) {
            return;
        }

        mediaCasting.SenderPause();

        // 일시정지 상태 즉시 반영.
        updateState(PlaybackState.PAUSED);
    }

    /**
     * 플레이어 멈춤.
     */
    @Override
    public void stop(boolean isCmdStop) {

        // isCmdStop picks between two paths. When it is false, an active or paused playback is
        // first reported as RELEASED. When it is true, the positions are cleared and the current
        // state is reported as STOPPED after SenderStop.
        PlaybackLog.info(TAG, "## stop()");

        if (mediaCasting == null) {
            return;
        }

        // 미리 RELEASED 상태로 통지.
        if (!isCmdStop) {
            if (isPlaybackActive()) {
                // sendPlaybackState sets state to RELEASED here. A STOPPED that reaches
                // notifyState afterward is then dropped, because stopRequested is set.
                sendPlaybackState(PlaybackState.STARTED, PlaybackState.RELEASED);
            } else if (isPaused()) {
                sendPlaybackState(PlaybackState.PAUSED, PlaybackState.RELEASED);
            }
        }

        // Must be set before SenderStop so that the STOPPED notification that follows is not
        // treated as an incomplete playback. openAsync sets it back to false for the next media.
        stopRequested = true;
        mediaCasting.SenderStop();

        if (isCmdStop) {
            // 상태 정리.
            position = duration = 0;
            logPosition();
            // The old state here is whatever state holds, so nothing is sent if it is already
            // STOPPED.
            sendPlaybackState(state, PlaybackState.STOPPED);
        }
    }

    /**
     * 재생 위치 이동.
     *
     * @param startPoint seeking 위치
     */
    @Override
    public void seekTo(int startPoint) {
        PlaybackLog.info(TAG, "## seekTo() : " + startPoint);

        if (mediaCasting == null) {
            return;
        }

        // The SDK takes whole units, so the milliseconds are divided by 1000 and the remainder
        // dropped. 90500 becomes 90, while position keeps 90500 until the next report.
        mediaCasting.SenderSeek(startPoint / 1000);
        position = startPoint;
        logPosition();
    }

    /**
     * 플레이어 상태 값 리턴.
     *
     * @return the player status
     */
    @Override
    public PlaybackState getPlaybackState() {
        return state;
    }

    /**
     * After stop clears position, a lastPosition of 42000 keeps this returning 42000 until
     * resetState runs.
     */
    @Override
    public int getCurrentPosition() {
        // Combines the cached last position with the current one. The call to getPlaybackPosition also
        // refreshes lastPosition.
        return Math.max(lastPosition, getPlaybackPosition());
    }

    /**
     * Preview media caps the value at 60000 without recording it in lastPosition, so a position of
     * 75000 returns 60000. Any other positive position is copied into lastPosition first.
     */
    @Override
    public int getPlaybackPosition() {
        CastSource currentMedia = getCurrentMedia();
        if (currentMedia != null && currentMedia.isPreview()) {
            if (position > 60000) {
                return 60000;
            }
        }
        if (position > 0) {
            lastPosition = position;
        }
        return position;
    }

    /**
     * Preview media always reports 60000 ms, whatever duration the renderer gives.
     */
    @Override
    public int getDuration() {
        CastSource currentMedia = getCurrentMedia();
        if (currentMedia != null && currentMedia.isPreview()) {
            return 60000;
        }
        return duration;
    }

    @Override
    public int getBufferPercent() {
        return -1;
    }

    @Override
    public void replay() {

    }

    @Override
    public int getMaxVolume() {
        return 100;
    }

    @Override
    public StreamingBitrate getStreamingBitrate() {
        return StreamingBitrate.BITRATE_UNDEFINED;
    }

    /**
     * Flags a streaming, cacheable source whose duration is positive and at most 1000 ms while the
     * repeat mode is not 0. A duration of 800 shows the dialog and returns true, while 0 or 1500
     * returns false. Preview sources read 60000 here and never match.
     */
    @Override
    public boolean checkIllegalDuration() {
        if (getPlayableType() == PlayableType.NAVER_MUSIC_STREAMING
                && currentMedia != null && currentMedia.isCacheable()) {
            int position = getPlaybackPosition();
            int duration = getDuration();
            boolean isSupportSeek = PlayListManager.getRepeatMode() != 0;

            if (duration > 0 && duration <= 1000L && isSupportSeek) {
                showIllegalState("MediaCastingController Illegal duration without seekTo", position, duration);
                return true;
            }
        }
        return false;
    }

    /**
     * Logs the message, the values and a stack trace of the current call, then shows the
     * illegal-state dialog through the application context.
     */
    private void showIllegalState(String message, int position, int duration) {
        NeloLog.warn("MediaCastingController_ERROR_ILLEGAL_DURATION",
                message + " : [position_" + position + "_duration_" + duration,
                Log.getStackTraceString(new Throwable()));
        PlaybackDialogs.showDialog(MusicApplication.getAppContext(),
                MusicApplication.getAppContext().getString(R.string.msg_illegal_state, Integer.valueOf(-5)));
    }

    /**
     * Returns the last value the renderer reported, not the value last requested through
     * setAudioVolume.
     */
    @Override
    public int getVolume() {
        return volume;
    }

    @Override
    public void setAudioVolume(int volume) {
        PlaybackLog.info(TAG, "## setAudioVolume() : " + volume);
        if (mediaCasting != null) {
            mediaCasting.SenderSetVolume(volume);
        }
    }

    /**
     * Steps from the last reported volume, so with 30 reported it requests 31. volume changes only
     * when the renderer reports back, so two quick calls both request 31.
     */
    @Override
    public boolean increaseVolume() {
        PlaybackLog.info(TAG, "## increaseVolume()");
        setAudioVolume(getVolume() + 1);
        return true;
    }

    @Override
    public boolean decreaseVolume() {
        PlaybackLog.info(TAG, "## decreaseVolume()");
        setAudioVolume(getVolume() - 1);
        return true;
    }

    public void setPlaybackListener(CastModeListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    @Override
    public void setEventListener(PlaybackControllerListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Only releases the SDK. Fields such as currentMedia and state keep their values.
     */
    @Override
    public void release() {
        PlaybackLog.info(TAG, "## release()");
        if (mediaCasting != null) {
            mediaCasting.Release();
        }
    }

    /**
     * Only sends the request to the renderer; the volume field is set later by a listener message.
     */
    final void syncVolume() {
        PlaybackLog.info(TAG, "## syncVolume()");
        if (mediaCasting != null) {
            mediaCasting.SenderGetVolume();
        }
    }

    /**
     * Returns false without an SDK, and otherwise the SDK's own result for the connect request.
     */
    public boolean connectDevice(String deviceId) {
        PlaybackLog.info(TAG, "## connectDevice() : " + deviceId);
        if (mediaCasting == null) {
            return false;
        }
        return mediaCasting.SenderConnectDevice(deviceId);
    }

    /**
     * Asks the SDK to search for renderer devices; no media command is sent.
     */
    @Override
    public void playNext() {
        if (mediaCasting != null) {
            mediaCasting.SenderSearchDevices();
        }
    }

    public void disconnectDevice() {
        PlaybackLog.info(TAG, "## disconnectDevice()");
        if (mediaCasting != null) {
            mediaCasting.SenderDisconnectDevice();
        }
    }

    /**
     * True only when the current renderer's category is 1. It is false when there is no SDK or no
     * current device.
     */
    @Override
    public boolean isBuffering() {
        if (mediaCasting == null) {
            return false;
        }

        RendererDeviceData curDeviceData = mediaCasting.SenderGetCurDeviceData();
        if (curDeviceData == null) {
            return false;
        }

        return curDeviceData.GetDeviceCategory() == 1;
    }

    /**
     * Without an SDK this returns a new empty list. With one, the SDK's list is returned as is,
     * and getDeviceList also handles a null result.
     */
    public List<RendererDeviceData> getRendererDevices() {
        if (mediaCasting == null) {
            return new ArrayList<RendererDeviceData>();
        }
        return mediaCasting.SenderEnumerateDevices(false);
    }

    final void logPosition() {
        if (Logger2.isEnabled()) {
            PlaybackLog.debug(TAG, "curPos : %s", position);
        }
    }

    @Override
    public String toString() {
        return "MediaCastController{" +
                "type=" + getPlayableType() +
                ", source=" + getCurrentMedia() +
                '}';
    }

    /**
     * Category 1 stays 1, and every other value, including 0 and negatives, becomes 2.
     */
    private int toDeviceCategory(int category) {
        if (category != 1) {
            return 2;
        }
        return 1;
    }
}
