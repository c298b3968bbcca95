/*
 * Wraps one track in a player that picks a playback backend when it is constructed and forwards
 * transport and status calls to it. createEngine chooses between a MediaPlayerWrapper and an
 * ExoPlayerWrapper whose media source is clipped for previews. Subclasses change behaviour by
 * overriding hooks such as isPreview and isCacheable. load sets the data source and starts
 * preparation. The engine is given this player, and the state changes and readiness it reports are
 * relayed to the event listener and the state listener. release tears the engine down and marks
 * the player inactive for good.
 */
package com.nhn.android.music.playback.multitracker;

import android.os.Build;

import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.StreamingBitrate;
import com.nhn.android.music.playback.MediaSource;
import com.nhn.android.music.playback.PlaybackStatus;
import com.nhn.android.music.playback.PlaybackNetworkPolicy;
import com.nhn.android.music.playback.config.PlaybackConfig;
import com.nhn.android.music.playback.mediacasting.MediaType;
import com.nhn.android.music.utils.FileUtils;

import java.util.concurrent.TimeUnit;

/**
 * Base player for a single track that delegates playback to a {@link PlaybackEngine}.
 */
public abstract class AbstractNaverPlayer implements PlaybackStatus, MediaSource<Track>, PlaybackEngine,
        PlayerStateListener {

    /**
     * Receives state changes with this player attached; while it is null, onStateChanged drops
     * them.
     */
    private PlayerEventListener listener;

    private PlayableType type;

    private final Track track;

    /**
     * Set only by a successful load; onReady is forwarded to it.
     */
    private PlayerStateListener stateListener;

    /**
     * Path handed to the engine by load; release sets it to null.
     */
    private String sourcePath;

    private PlaybackEngine engine;

    /**
     * True from construction until release; nothing sets it back to true.
     */
    private boolean active;

    AbstractNaverPlayer(PlayableType type, Track track, String sourcePath) {
        // The engine is chosen from the constructor arguments alone, before any field of this
        // object is assigned.
        this.engine = createEngine(type, sourcePath);
        this.track = track;
        this.type = type;
        this.sourcePath = sourcePath;
        this.active = true;
    }

    /**
     * Picks the simpler backend in three cases: devices below API 16, local files whose lowercased
     * extension contains "wav" (so ".WAV" counts too), and any time an HTTP proxy is configured.
     * Every other case gets the ExoPlayer-based engine.
     */
    private boolean useSimpleEngine(PlayableType type, String sourcePath) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return true;
        }

        if (type == PlayableType.ETC_LOCAL_MUSIC) {
            String ext = FileUtils.getFileExtension(sourcePath).toLowerCase();
            if (ext.contains("wav")) {
                // Local WAV files always use the platform media player
                return true;
            }
        }

        if (PlaybackNetworkPolicy.isHttpProxySet()) {
            return true;
        }

        return false;
    }

    private PlaybackEngine createEngine(PlayableType type, String sourcePath) {
        if (useSimpleEngine(type, sourcePath)) {
            return new MediaPlayerWrapper(this);
        } else {
            // For previews the source is wrapped in a ClippingMediaSource from 0 to 60,000,000
            // microseconds, so ExoPlayer stops after the first 60 seconds; other sources pass
            // through unchanged. isPreview is evaluated each time this runs, so a subclass
            // override decides the clipping.
            return new ExoPlayerWrapper(this) {
                @Override
                protected com.google.android.exoplayer2.source.MediaSource applyMediaSource(
                        com.google.android.exoplayer2.source.MediaSource source) {
                    if (isPreview()) {
                        return new ClippingMediaSource(source, 0, TimeUnit.SECONDS.toMicros(60));
                    } else {
                        return source;
                    }
                }
            };
        }
    }

    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    public PlayerEventListener getListener() {
        return listener;
    }

    @Override
    public void setAudioSessionId(int sessionId) {
        engine.setAudioSessionId(sessionId);
    }

    @Override
    public boolean setDataSource(String path) {
        return engine.setDataSource(path);
    }

    @Override
    public void prepare() {
        engine.prepare();
    }

    @Override
    public void start() {
        engine.start();
    }

    @Override
    public void pause() {
        engine.pause();
    }

    @Override
    public MediaPlayerState getState() {
        return engine.getState();
    }

    @Override
    public void replay() {
        // Rewinds to the beginning and restarts the engine instead of stopping it.
        engine.seekTo(0);
        engine.start();
    }

    @Override
    public int getPlaybackPosition() {
        return engine.getPlaybackPosition();
    }

    @Override
    public int getDuration() {
        return engine.getDuration();
    }

    /**
     * Built from the playable type plus the track id, so the same track under two types yields two
     * different keys.
     */
    public String getKey() {
        return buildKey(this.type, this.track.getId());
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.AUDIO;
    }

    @Override
    public PlayableType getPlayableType() {
        return this.type;
    }

    @Override
    public boolean isPreview() {
        return false;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    /**
     * Every named state except NOT_INIT and END counts as valid, including ERROR and STOPPED;
     * StreamingPlayer.isActive relies on this.
     */
    final boolean hasValidState() {
        switch (engine.getState()) {
            case IDLE:
            case INITIALIZED:
            case PREPARE:
            case PREPARING:
            case PREPARED:
            case STARTED:
            case PAUSED:
            case STOPPED:
            case ERROR:
            case PLAYBACK_COMPLETED:
                return true;
            case NOT_INIT:
            case END:
            default:
                return false;
        }
    }

    /**
     * Only PREPARED, STARTED and PAUSED are treated as ready.
     */
    final boolean isReady() {
        switch (engine.getState()) {
            case PREPARED:
            case STARTED:
            case PAUSED:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns false and keeps the previous state listener when the engine rejects the path.
     * Otherwise the listener is stored before prepare runs, so a readiness report raised during
     * preparation already reaches it.
     */
    boolean load(PlayerStateListener stateListener) {
        if (engine.setDataSource(sourcePath)) {
            this.stateListener = stateListener;
            engine.prepare();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final Track getTrack() {
        return this.track;
    }

    @Override
    public boolean isPlaybackActive() {
            return engine.isPlaybackActive();
    }

    @Override
    public boolean isPaused() {
        return engine.isPaused();
    }

    @Override
    public boolean isReplayable() {
        // Tablets never report replayable; on other devices the player must not be released and
        // must be in PREPARED, STARTED or PAUSED.
        if(PlaybackConfig.isTabletDevice(MusicApplication.getAppContext())) {
            return false;
        } else {
            return active && isReady();
        }
    }

    @Override
    public StreamingBitrate getStreamingBitrate() {
        return StreamingBitrate.BITRATE_UNDEFINED;
    }

    @Override
    public MediaSource getPlaybackItem() {
        return this;
    }

    @Override
    public String getTitle() {
        return this.track.getTrackTitle();
    }

    @Override
    public String getArtistName() {
        return this.track.getArtistsName();
    }

    @Override
    public String getTrackId() {
        return this.track.getId();
    }

    public String getTrackTitle() {
        return this.track.getTrackTitle();
    }

    @Override
    public final void release() {
        // Afterwards isActive and isReplayable return false; track and type are kept, so getKey
        // and toString still work.
        engine.release();
        active = false;
        sourcePath = null;
    }

    @Override
    public void seekTo(int msec) {
        engine.seekTo(msec);
    }

    @Override
    public int getBufferPercent() {
        // On devices flagged by PlaybackConfig.isBuggyAudioDevice, the four file-backed types
        // report a full buffer of 100 without asking the engine; every other case uses the
        // engine's figure.
        if (PlaybackConfig.isBuggyAudioDevice() && (type == PlayableType.NAVER_MUSIC_MP3 || type == PlayableType.NDRIVE_DOWNLOAD
                || type == PlayableType.ETC_LOCAL_MUSIC || type == PlayableType.MUSICIAN_LEAGUE_DOWNLOAD)) {
            return 100;
        } else {
            return engine.getBufferPercent();
        }
    }

    @Override
    public void setVolume(float leftVolume) {
        engine.setVolume(leftVolume);
    }

    @Override
    public void onReady(AbstractNaverPlayer player) {
        // The callback's argument is ignored, and the state listener receives this player instead.
        if (stateListener != null) {
            stateListener.onReady(this);
        }
    }

    @Override
    public boolean checkIllegalDuration() {
        // The base version never flags a problem; StreamingPlayer overrides it with its duration
        // checks.
        return false;
    }

    @Override
    public void onStateChanged(MediaPlayerState oldState, MediaPlayerState newState) {
        if (listener != null) {
            listener.onStateChanged(this, oldState, newState);
        }
    }

    /**
     * Joins the enum constant name and the id with an underscore; e.g. NAVER_MUSIC_STREAMING and
     * "123" give "NAVER_MUSIC_STREAMING_123".
     */
    public static String buildKey(PlayableType type, String trackId) {
        return type.name() + "_" + trackId;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public String toString() {
        // The state is read live from the engine, so the text changes as playback moves on.
        return "NaverMediaPlayer(" + "mType=" + this.type + ", mTrack=" + this.track.getTrackTitle() + ", state="
                + engine.getState() + ")";
    }
}
