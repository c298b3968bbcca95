package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Part of a small replacement of ExoPlayer 2 (not served): the player. It plays the windows of
 * its media source one after another (or one again, or all round, by repeat mode), handing each
 * window's bytes, read through the window's DataSource, to an android.media.MediaPlayer that
 * decodes and plays them. Windows clipped to a range start at the range and end at its end.
 * Events go to the listeners on the thread that made the player.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private static final long CLIP_CHECK_MS = 100;

    private final Handler handler;
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<AudioRendererEventListener> audioDebugListeners = new CopyOnWriteArraySet<>();
    private final DecoderCounters counters = new DecoderCounters();
    private final MediaSource.SourceInfoRefreshListener refreshListener = this::onSourceInfoRefreshed;
    private final Runnable clipCheck = this::checkClipEnd;

    private BaseMediaSource source;
    private Timeline timeline = Timeline.EMPTY;
    private BaseMediaSource.Window window;
    private MediaPlayer mediaPlayer;
    private DataSourceMediaDataSource mediaData;
    private boolean mediaPrepared;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private int windowIndex;
    private long pendingPositionMs;
    private int bufferedPercentage;
    private float volume = 1f;
    private AudioAttributes audioAttributes;
    private int audioSessionId;

    /**
     * All three arguments are ignored, unlike ExoPlayer, which builds its renderers from the
     * factory and uses the track selector and load control; here MediaPlayer decodes, and
     * onTracksChanged, onLoadingChanged and onPlaybackParametersChanged are never sent.
     */
    SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addAudioDebugListener(AudioRendererEventListener listener) {
        audioDebugListeners.add(listener);
    }

    public void removeAudioDebugListener(AudioRendererEventListener listener) {
        audioDebugListeners.remove(listener);
    }

    private interface Event {
        void send(Player.EventListener listener);
    }

    private void notifyListeners(Event event) {
        handler.post(() -> {
            for (Player.EventListener listener : listeners) {
                event.send(listener);
            }
        });
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;
            boolean ready = playWhenReady;
            notifyListeners(l -> l.onPlayerStateChanged(ready, state));
        }
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        if (source != null) {
            source.releaseSource(refreshListener);
        }
        source = (BaseMediaSource) mediaSource;
        timeline = Timeline.EMPTY;
        windowIndex = 0;
        pendingPositionMs = 0;
        setPlaybackState(STATE_BUFFERING);
        source.prepareSource(this, true, refreshListener);
    }

    private void onSourceInfoRefreshed(MediaSource changed, Timeline newTimeline, Object manifest) {
        if (changed != source) {
            return;
        }
        timeline = newTimeline;
        notifyListeners(l -> l.onTimelineChanged(newTimeline, manifest));
        if (mediaPlayer == null && playbackState == STATE_BUFFERING) {
            if (windowIndex < newTimeline.getWindowCount()) {
                loadWindow(windowIndex, pendingPositionMs);
            } else {
                setPlaybackState(STATE_ENDED);
            }
        }
    }

    private void loadWindow(int index, long positionMs) {
        releaseMediaPlayer();
        windowIndex = index;
        pendingPositionMs = Math.max(0, positionMs);
        window = source.getWindow(index);
        bufferedPercentage = 0;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> onMediaPrepared(player));
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer) {
                onWindowEnded();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) {
                onMediaError(what, extra);
            }
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferedPercentage = percent);
        if (audioAttributes != null) {
            player.setAudioAttributes(audioAttributes.getAudioAttributesV21());
        }
        player.setVolume(volume, volume);
        audioSessionId = player.getAudioSessionId();
        int sessionId = audioSessionId;
        handler.post(() -> {
            for (AudioRendererEventListener listener : audioDebugListeners) {
                listener.onAudioEnabled(counters);
                listener.onAudioSessionId(sessionId);
            }
        });
        setPlaybackState(STATE_BUFFERING);
        mediaData = new DataSourceMediaDataSource(window.dataSourceFactory.createDataSource(), window.uri);
        try {
            player.setDataSource(mediaData);
            player.prepareAsync();
        } catch (RuntimeException e) {
            fail(ExoPlaybackException.createForUnexpected(e));
        }
    }

    private void onMediaPrepared(MediaPlayer player) {
        if (player != mediaPlayer) {
            return;
        }
        mediaPrepared = true;
        counters.decoderInitCount++;
        long now = SystemClock.elapsedRealtime();
        handler.post(() -> {
            for (AudioRendererEventListener listener : audioDebugListeners) {
                listener.onAudioDecoderInitialized("android.media.MediaPlayer", now, 0);
            }
        });
        if (bufferedPercentage == 0) {
            bufferedPercentage = 100;
        }
        long startMs = startMs() + pendingPositionMs;
        if (startMs > 0) {
            player.seekTo((int) startMs);
        }
        if (playWhenReady) {
            player.start();
        }
        setPlaybackState(STATE_READY);
        scheduleClipCheck();
    }

    private long startMs() {
        return window == null ? 0 : window.startUs / 1000;
    }

    private long endMs() {
        return window == null || window.endUs == C.TIME_UNSET ? C.TIME_UNSET : window.endUs / 1000;
    }

    private void scheduleClipCheck() {
        handler.removeCallbacks(clipCheck);
        if (endMs() != C.TIME_UNSET) {
            handler.postDelayed(clipCheck, CLIP_CHECK_MS);
        }
    }

    /**
     * The clip end is found by polling every CLIP_CHECK_MS while playing, so playback can run up
     * to about that long past the end, while ExoPlayer ends a clipped window at its end position.
     */
    private void checkClipEnd() {
        if (mediaPlayer == null || !mediaPrepared) {
            return;
        }
        if (mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() >= endMs()) {
            mediaPlayer.pause();
            onWindowEnded();
            return;
        }
        handler.postDelayed(clipCheck, CLIP_CHECK_MS);
    }

    private void onWindowEnded() {
        handler.removeCallbacks(clipCheck);
        if (repeatMode == REPEAT_MODE_ONE) {
            restartWindow();
            return;
        }
        int next = windowIndex + 1;
        if (next >= timeline.getWindowCount()) {
            next = repeatMode == REPEAT_MODE_ALL ? 0 : -1;
        }
        if (next < 0) {
            setPlaybackState(STATE_ENDED);
        } else if (next == windowIndex) {
            restartWindow();
        } else {
            loadWindow(next, 0);
            notifyListeners(l -> l.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION));
        }
    }

    private void restartWindow() {
        mediaPlayer.seekTo((int) startMs());
        if (playWhenReady) {
            mediaPlayer.start();
        }
        scheduleClipCheck();
        notifyListeners(l -> l.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION));
    }

    private void onMediaError(int what, int extra) {
        IOException sourceError = mediaData != null ? mediaData.getError() : null;
        if (sourceError != null) {
            if (window != null) {
                window.onLoadError(sourceError);
            }
            fail(ExoPlaybackException.createForSource(sourceError));
        } else {
            fail(ExoPlaybackException.createForRenderer(
                    new IllegalStateException("MediaPlayer error what=" + what + " extra=" + extra), 0));
        }
    }

    private void fail(ExoPlaybackException error) {
        releaseMediaPlayer();
        setPlaybackState(STATE_IDLE);
        notifyListeners(l -> l.onPlayerError(error));
    }

    private void releaseMediaPlayer() {
        handler.removeCallbacks(clipCheck);
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            mediaPrepared = false;
            player.release();
            counters.decoderReleaseCount++;
            handler.post(() -> {
                for (AudioRendererEventListener listener : audioDebugListeners) {
                    listener.onAudioDisabled(counters);
                }
            });
        }
        if (mediaData != null) {
            try {
                mediaData.close();
            } catch (IOException ignored) {
                // nothing more is read from it
            }
            mediaData = null;
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && mediaPrepared && playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
                scheduleClipCheck();
            } else {
                mediaPlayer.pause();
            }
        }
        int state = playbackState;
        notifyListeners(l -> l.onPlayerStateChanged(playWhenReady, state));
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            notifyListeners(l -> l.onRepeatModeChanged(repeatMode));
        }
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    @Override
    public void seekTo(int index, long positionMs) {
        // Throws when no source has been prepared, unlike ExoPlayer, which takes a seek before
        // prepare while the timeline is empty; an out-of-range window gives a plain
        // IllegalStateException here, where ExoPlayer throws its subclass
        // IllegalSeekPositionException.
        if (source == null || index < 0 || (!timeline.isEmpty() && index >= timeline.getWindowCount())) {
            throw new IllegalStateException("seek to window " + index + " of " + timeline.getWindowCount());
        }
        if (timeline.isEmpty()) {
            windowIndex = index;
            pendingPositionMs = positionMs;
        } else if (index != windowIndex || mediaPlayer == null) {
            loadWindow(index, positionMs);
        } else if (mediaPrepared) {
            mediaPlayer.seekTo((int) (startMs() + Math.max(0, positionMs)));
            if (playbackState == STATE_ENDED) {
                if (playWhenReady) {
                    mediaPlayer.start();
                }
                setPlaybackState(STATE_READY);
            }
            scheduleClipCheck();
        } else {
            pendingPositionMs = positionMs;
        }
        // Both events go out at once here, while ExoPlayer sends onSeekProcessed only after its
        // playback thread has handled the seek.
        notifyListeners(l -> l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK));
        notifyListeners(Player.EventListener::onSeekProcessed);
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        if (source != null) {
            source.releaseSource(refreshListener);
            source = null;
        }
        playbackState = STATE_IDLE;
        handler.removeCallbacksAndMessages(null);
        // Listeners are dropped here, while ExoPlayer keeps them registered and only removes
        // pending events.
        listeners.clear();
    }

    @Override
    public void sendMessages(ExoPlayerMessage... messages) {
        // ExoPlayer delivers messages on its playback thread, while here sendMessages posts them
        // to the application handler and blockingSendMessages runs them at once on the calling
        // thread.
        handler.post(() -> blockingSendMessages(messages));
    }

    @Override
    public void blockingSendMessages(ExoPlayerMessage... messages) {
        for (ExoPlayerMessage message : messages) {
            try {
                message.target.handleMessage(message.messageType, message.message);
            } catch (ExoPlaybackException e) {
                fail(e);
            }
        }
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getDuration() {
        if (mediaPlayer == null || !mediaPrepared) {
            return C.TIME_UNSET;
        }
        long duration = mediaPlayer.getDuration();
        if (duration < 0) {
            return C.TIME_UNSET;
        }
        long end = endMs() == C.TIME_UNSET ? duration : Math.min(duration, endMs());
        return Math.max(0, end - startMs());
    }

    @Override
    public long getCurrentPosition() {
        if (mediaPlayer == null || !mediaPrepared) {
            return pendingPositionMs;
        }
        long position = mediaPlayer.getCurrentPosition() - startMs();
        long duration = getDuration();
        return Math.max(0, duration == C.TIME_UNSET ? position : Math.min(position, duration));
    }

    @Override
    public int getBufferedPercentage() {
        // This is MediaPlayer's buffering percentage for the whole stream, set to 100 on prepare
        // if none came, while ExoPlayer works it out from the buffered position and the window
        // duration.
        return mediaPlayer == null ? 0 : bufferedPercentage;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public float getVolume() {
        return volume;
    }

    /** Applies from the next window loaded; the platform player takes attributes only before it prepares. */
    public void setAudioAttributes(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }
}
