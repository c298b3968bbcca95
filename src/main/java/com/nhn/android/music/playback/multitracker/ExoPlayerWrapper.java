/*
 * Drives an ExoPlayer-based player behind the AbstractPlaybackEngine interface, keeping its own
 * MediaPlayerState and reporting each change to a PlayerStateListener. setAudioSessionId builds
 * the player with buffer sizes picked from the streaming-bitrate preference. setDataSource builds
 * the media source and prepare hands it to the player; ExoPlayerListener then moves the state to
 * PREPARED, STARTED or PLAYBACK_COMPLETED as the player reports. Command methods check the state
 * with isCommandAllowed, then take a shared lock and check again if the state changed meanwhile.
 * release fades the volume out, detaches the listener and ends in END.
 */
package com.nhn.android.music.playback.multitracker;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.Util;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.playback.PlaybackErrorTracker;
import com.nhn.android.music.playback.StreamingBitrate;
import com.nhn.android.music.utils.NetworkUtils;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;

class ExoPlayerWrapper extends AbstractPlaybackEngine {
    /**
     * Held by the command methods and release; the getters and the listener's state writes do not
     * take it.
     */
    private final Object lock = new Object();
    /**
     * Built with this wrapper so its callbacks update this object's state; it is removed from the
     * player before release.
     */
    private ExoPlayerListener eventListener = new ExoPlayerListener(this);
    /**
     * Receives each state change and the ready notice; cleared on release, after which notices are
     * dropped.
     */
    private PlayerStateListener stateCallback;
    private EqualizerPlayer player;
    private MediaSource mediaSource;
    /**
     * Package-visible so ExoPlayerListener can read it; changed only through updateState.
     */
    MediaPlayerState state = MediaPlayerState.NOT_INIT;

    ExoPlayerWrapper(PlayerStateListener listener) {
        stateCallback = listener;
    }

    private void notifyStateChanged(MediaPlayerState fromState, MediaPlayerState toState) {
        if (stateCallback != null) {
            stateCallback.onStateChanged(fromState, toState);
        }
    }

    final void onPrepared() {
        if (stateCallback != null) {
            // Reached from the listener once the player first becomes ready after prepare(); no
            // value is passed along.
            stateCallback.onReady(null);
        }
    }

    @Override
    public void setAudioSessionId(int audioSessionId) {
        // Acts as the one-time construction of the player; once the started flag is set, later
        // calls only log and return.
        if (isInitialized()) {
            PlaybackLog.debug("PLAYABLE_MP_OP", "### ExoPlayerWrapper can't be initialize duplicated.");
            return;
        }

        Context context = MusicApplication.getAppContext();
        StreamingBitrate bitrate;
        // Mobile data uses the streaming bitrate preference and any other connection the Wi-Fi
        // one; the chosen bitrate sets the buffer sizes below.
        if (NetworkUtils.isMobileConnected(context)) {
            bitrate = PreferenceHelper.getInstance().getStreamingBitrate();
        } else {
            bitrate = PreferenceHelper.getInstance().getWifiStreamingBitrate();
        }
        DefaultLoadControl loadControl;
        // Higher bitrates get longer buffers, in milliseconds: 320K keeps 120 to 240 s buffered,
        // 128K and 192K 60 to 120 s, any other value 30 to 60 s. Playback begins after 2.5 s is
        // buffered, or 5 s after a rebuffer. The unlabeled third argument is the maximum buffer.
        switch (bitrate) {
            case BITRATE_320K:
                loadControl = new DefaultLoadControl(
                        new DefaultAllocator(true, 64 * 1024),
                        120000,  /* minBufferMs */
                        240000,
                        2500, /* bufferForPlaybackMs */
                        5000, /* bufferForPlaybackAfterRebufferMs */
                        -1,           /* targetBufferBytes */
                        true  /* prioritizeTimeOverSizeThresholds */
                );
                break;

            case BITRATE_128K:
            case BITRATE_192K:
                loadControl = new DefaultLoadControl(
                        new DefaultAllocator(true, 64 * 1024),
                        60000,  /* minBufferMs */
                        120000,
                        2500, /* bufferForPlaybackMs */
                        5000, /* bufferForPlaybackAfterRebufferMs */
                        -1,           /* targetBufferBytes */
                        true  /* prioritizeTimeOverSizeThresholds */
                );
                break;

            default:
                loadControl = new DefaultLoadControl(
                        new DefaultAllocator(true, 64 * 1024),
                        30000,  /* minBufferMs */
                        60000,
                        2500, /* bufferForPlaybackMs */
                        5000, /* bufferForPlaybackAfterRebufferMs */
                        -1,           /* targetBufferBytes */
                        true  /* prioritizeTimeOverSizeThresholds */
                );
                break;
        }

        player = new EqualizerPlayer(
                ExoPlayerFactory.newSimpleInstance(
                        new DefaultRenderersFactory(context),
                        new DefaultTrackSelector(),
                        loadControl
                )
        );

        // The listener is attached before any source is prepared, so the first ready report can
        // turn PREPARE into PREPARED.
        player.addListener(eventListener);
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(2).setUsage(1).build();
        player.setAudioAttributes(audioAttributes);

        // IDLE is reported before the started flag is set, so isInitialized turns true only after
        // the state callback has seen IDLE.
        setState(MediaPlayerState.IDLE);
        started.compareAndSet(false, true);
    }

    // Steps the volume down through the fade levels before the player is released.
    private void rampDownVolume() {
        // Integer division spreads the fade over about 450 ms: with four fade levels each step
        // sleeps 112 ms, 448 ms in all. An interrupt is swallowed and the next level follows at
        // once.
        long sleepMillis = 450 / fadeVolumes.length;
        for (float fadeVolume : fadeVolumes) {
            player.setVolume(fadeVolume);
            try {
                Thread.sleep(sleepMillis);
            } catch (InterruptedException ignore) {
            }
        }
    }

    private void releasePlayer() {
        MediaPlayerState currentState = state;
        if (player != null) {
            // The fade runs only while audio is actually playing; a paused or merely prepared
            // player is released at once.
            if (currentState == MediaPlayerState.STARTED && player.getPlayWhenReady()) {
                rampDownVolume();
            }
            player.removeListener(eventListener);
            player.release();
        }
        // END is reported before stateCallback is cleared, so the callback's last notice is this
        // change.
        setState(MediaPlayerState.END);
        stateCallback = null;
    }

    public boolean isInitialized() {
        return started.get();
    }

    @Override
    public boolean setDataSource(String path) {
        // The state is read once without the lock for a quick reject; inside the lock it is
        // checked again only if it changed in between.
        final MediaPlayerState currentState = this.state;
        if (isCommandAllowed(currentState, 1007) == false) {
            return false;
        }

        synchronized (lock) {
            // The state may have changed while waiting for the lock.
            if (currentState != state) {
                if (isCommandAllowed(state, 1007) == false) {
                    return false;
                }
            }
            try {
                Context context = MusicApplication.getAppContext();
                // The user agent and a ProxyDataSourceFactory feed an extractor-based source for
                // the parsed URI; a subclass may wrap it through applyMediaSource before it is
                // stored.
                String userAgent = Util.getUserAgent(context, "ExampleAudio");
                ProxyDataSourceFactory dataSourceFactory = new ProxyDataSourceFactory(context, userAgent);
                ExtractorMediaSource.Factory mediaSourceFactory = new ExtractorMediaSource.Factory(dataSourceFactory);

                Uri contentUri = Uri.parse(path);
                MediaSource mediaSource = mediaSourceFactory.createMediaSource(contentUri);

                this.mediaSource = applyMediaSource(mediaSource);

                // The path goes in as the message, but updateState uses the message only for
                // ERROR.
                updateState(MediaPlayerState.INITIALIZED, path);
                return true;
            } catch (Exception e) {
                // Any exception while building the source is logged and yields false before the
                // field or the state is changed.
                PlaybackLog.debug("PLAYABLE_MP_OP", Log.getStackTraceString(e));
                return false;
            }
        }
    }

    // Hook for subclasses to wrap the created media source.
    protected MediaSource applyMediaSource(MediaSource mediaSource) {
        return mediaSource;
    }

    @Override
    public final void prepare() {
        // Same check-then-lock pattern as setDataSource, with its own command code.
        final MediaPlayerState currentState = this.state;
        if (isCommandAllowed(currentState, 1005) == false) {
            return;
        }

        synchronized (lock) {
            if (currentState != state) {
                if (isCommandAllowed(state, 1005) == false) {
                    return;
                }
            }
            // Preparing before setAudioSessionId or setDataSource does nothing. PREPARED is
            // reached later, from the listener, once the player reports ready.
            if (player == null || mediaSource == null) {
                return;
            }
            // The listener turns PREPARE into PREPARED only on a ready report made while play is
            // not requested.
            player.prepare(mediaSource);
            updateState(MediaPlayerState.PREPARE, null);
        }
    }

    @Override
    public final void start() {
        final MediaPlayerState currentState = this.state;
        if (isCommandAllowed(currentState, 1009) == false) {
            return;
        }

        synchronized (lock) {
            if (currentState != state) {
                if (isCommandAllowed(state, 1009) == false) {
                    return;
                }
            }
            if (player == null) {
                return;
            }
            // Volume is restored to full because pause sets it to zero.
            player.setVolume(1.0f);
            // The state is not changed here: STARTED comes from the listener once the player
            // reports ready with play requested.
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public final void pause() {
        final MediaPlayerState currentState = this.state;
        if (isCommandAllowed(currentState, 1003) == false) {
            return;
        }

        synchronized (lock) {
            if (currentState != state) {
                if (isCommandAllowed(state, 1003) == false) {
                    return;
                }
            }
            if (player == null) {
                return;
            }
            // Volume drops to zero before play stops, and PAUSED is set directly rather than
            // waiting for a player event.
            player.setVolume(0.0f);
            player.setPlayWhenReady(false);
            updateState(MediaPlayerState.PAUSED, null);
        }
    }

    @Override
    public void release() {
        // A wrapper whose player was never built returns here without reaching END; the released
        // flag, read and set under the lock, makes a second call do nothing.
        synchronized (lock) {
            if (player == null) {
                return;
            }
            if (released.get()) {
                return;
            }

            released.compareAndSet(false, true);

            // releasePlayer may sleep about 450 ms for the fade while the lock is held, so other
            // commands wait for it.
            releasePlayer();
        }
    }

    @Override
    public void seekTo(int msec) {
        final MediaPlayerState currentState = this.state;
        if (isCommandAllowed(currentState, 1006) == false) {
            return;
        }

        synchronized (lock) {
            if (currentState != state) {
                if (isCommandAllowed(state, 1006) == false) {
                    return;
                }
            }
            if (player != null) {
                // No state change is recorded for a seek, and the listener's seek callback is
                // empty.
                player.seekTo(msec);
            }
        }
    }

    @Override
    public final boolean isPaused() {
        return state == MediaPlayerState.PAUSED;
    }

    @Override
    public final boolean isPlaybackActive() {
        return state == MediaPlayerState.STARTED;
    }

    @Override
    public int getPlaybackPosition() {
        // The playback position; 0 in any state that does not allow the query. The player value is
        // narrowed to int milliseconds.
        if (isCommandAllowed(state, 1001) == false) {
            return 0;
        }
        if (player != null) {
            return (int) player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        // Same gate as the position query, with its own command code; the player's long duration
        // is narrowed to int.
        if (isCommandAllowed(state, 1011) == false) {
            return 0;
        }
        if (player != null) {
            return (int) player.getDuration();
        }
        return 0;
    }

    @Override
    public final void setVolume(float volume) {
        final MediaPlayerState currentState = this.state;
        if (isCommandAllowed(currentState, 1008) == false) {
            return;
        }

        synchronized (lock) {
            if (currentState != state) {
                if (isCommandAllowed(state, 1008) == false) {
                    return;
                }
            }
            if (player != null) {
                // A volume set here does not persist: start resets it to 1.0 and pause to 0.0.
                player.setVolume(volume);
            }
        }
    }

    void setState(MediaPlayerState toState) {
        updateState(toState, (String) null);
    }

    /**
     * Every call is reported to the callback with the previous state, even when the state is
     * unchanged. An ERROR is recorded with the error tracker, along with msg, before the state
     * changes. It takes no lock, so it runs on whichever thread calls it, the listener's included.
     */
    void updateState(MediaPlayerState toState, String msg) {
        MediaPlayerState fromState = this.state;
        if (toState == MediaPlayerState.ERROR) {
            PlaybackErrorTracker.addError(1000, msg);
        }
        this.state = toState;
        notifyStateChanged(fromState, toState);
    }

    @Override
    public MediaPlayerState getState() {
        return state;
    }

    @Override
    public int getBufferPercent() {
        // Unlike the position and duration queries, no state check is made; only a missing player
        // yields 0.
        if (player != null) {
            return player.getBufferedPercentage();
        }
        return 0;
    }
}
