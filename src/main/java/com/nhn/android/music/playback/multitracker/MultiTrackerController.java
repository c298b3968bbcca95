/*
 * Sends most playback commands to one focused player and passes that player's events on to a
 * single listener on a shared background thread. init must run first: it picks an audio session
 * id, may build an equalizer on that session, and only then marks the controller initialized;
 * release clears that flag again. attachPlayer stops the current player, gives the new one the
 * shared session id, makes it the focused player and starts its load. The load callback passes the
 * player to the PreparedListener only if it is still focused and in a playable state. Player
 * errors are sorted in onError, and repeats of some error codes are timed in a small queue, while
 * stop and state notices are posted to callbackHandler.
 */
package com.nhn.android.music.playback.multitracker;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.MediaSource;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackController;
import com.nhn.android.music.playback.PlaybackControllerListener;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playback.PreparedListener;
import com.nhn.android.music.playback.StreamingBitrate;
import com.nhn.android.music.playback.config.PlaybackConfig;
import com.nhn.android.music.playback.config.PlaybackDialogs;
import com.nhn.android.music.utils.FixedSizeQueue;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiTrackerController implements PlayerEventListener, PlaybackController {

    private static final String LOG_TAG = "PlaybackLog";

    /**
     * Static, so every controller instance shares this one thread; it is started in the static
     * block so its looper exists before the handler is built.
     */
    private static HandlerThread callbackThread = new HandlerThread("multi-tracker-callback");

    /**
     * Every listener notification (onPlaybackStopped, onPlaybackStateChanged) is posted here, so
     * listeners run on the callback thread in posting order, never on the caller's thread.
     */
    private static final Handler callbackHandler;

    static {
        callbackThread.start();
        callbackHandler = new Handler(callbackThread.getLooper());
    }

    /**
     * Gate for attachPlayer, getEqualizer and the volume methods: false before init and after
     * release.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Package-private and read without a lock; each method copies it into a local first so the
     * null check and the call act on the same reference.
     */
    AbstractNaverPlayer focusedPlayer;

    private Context context;

    private PlaybackControllerListener listener;

    private AudioSessionEqualizer equalizer;

    /**
     * Written once in init and given to each attached player, so every player shares one session
     * and the equalizer built on it; reads 0 before init.
     */
    private AtomicInteger audioSessionId = new AtomicInteger();

    @Override
    public MediaSource getPlaybackItem() {
        // The focused player itself is the MediaSource; null when nothing is attached.
        return getFocusedPlayer();
    }

    @Override
    public void play(MediaSource playbackItem, PreparedListener preparedListener) {
        // Casts without checking, so a MediaSource that is not an AbstractNaverPlayer throws
        // ClassCastException.
        attachPlayer((AbstractNaverPlayer)playbackItem, preparedListener);
    }

    public void init(Context context) {
        this.context = context;

        // fixed session id used when the system cannot generate one
        int audioSession = 9935;
        // Below Lollipop, or when no AudioManager is returned, the fixed id above stays in use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioMgr != null) {
                audioSession = audioMgr.generateAudioSessionId();
            }
        }
        audioSessionId.set(audioSession);

        PlaybackLog.info(LOG_TAG, "### LocalCastController.init()");
        PlaybackLog.info(LOG_TAG, "### audioSessionId : " + audioSession);

        // The equalizer is built only when seamless playback is supported. If its constructor
        // throws IllegalArgumentException the field keeps its earlier value, which is null on a
        // first init. If reset fails, stop is tried and a second failure is only logged; the
        // object is kept either way.
        if (PlaybackConfig.supportsSeamlessPlayback()) {
            try {
                equalizer = new AudioSessionEqualizer(audioSession);

                if (EqualizerPreferences.isEqualizerEnabled()) {
                    try {
                        equalizer.reset();
                    } catch (RuntimeException e) {
                        NeloLog.warn(e, "EQ_INIT_ERROR", e.getLocalizedMessage());
                        try {
                            equalizer.stop();
                        } catch (RuntimeException delayedException) {
                            PlaybackLog.verbose(AudioSessionEqualizer.TAG, Log.getStackTraceString(delayedException));
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                NeloLog.warn(e, "EQ_INIT_ERROR", e.getLocalizedMessage());
            }
        }

        // Set last, so getEqualizer and attachPlayer see the equalizer only once init has
        // finished.
        initialized.compareAndSet(false, true);
    }

    @Override
    public void release() {
        // Cleared before any teardown so an attachPlayer call arriving during release returns
        // early instead of attaching a player.
        initialized.compareAndSet(true, false);
        // Clears focus, releases the active player and posts onPlaybackStopped to the listener.
        stopAndReset();

        PlaybackLog.info(LOG_TAG, "### LocalCastController.destroy()");

        AbstractNaverPlayer player = focusedPlayer;
        if (player != null) {
            player.setListener(null);
            player.release();
        }
        focusedPlayer = null;

        // Mirrors the condition under which init may have built the equalizer.
        if (PlaybackConfig.supportsSeamlessPlayback() && equalizer != null) {
            equalizer.release();
        }
    }

    // start times of recent illegal plays, used to detect rapid repeats
    private FixedSizeQueue<Long> recentPlayTimes = new FixedSizeQueue<Long>(4);

    /**
     * 0 until init has run.
     */
    public int getSharedAudioSessionId() {
        return audioSessionId.get();
    }


    /**
     * Null before init, after release, or when init built no equalizer.
     */
    @Override
    @Nullable
    public EqualizerAdapter getEqualizer() {
        if (!isInitialized()) {
            return null;
        }

        return equalizer;
    }

    public boolean isInitialized() {
        return initialized.get();
    }

    /**
     * Does nothing before init or after release. The session id is bound and focus is switched
     * before load starts, so callbacks from the new player are already routed to this controller.
     */
    public synchronized void attachPlayer(final AbstractNaverPlayer target, final PreparedListener preparedListener) {
        if (!isInitialized()) {
            return;
        }

        // Releases the current player if it is active but keeps it focused and sends no stop
        // notice; focus moves at setFocusedPlayer below.
        stop(false);

        // Binding also runs reinitEqualizer for the new session.
        bindTrack(target, getSharedAudioSessionId());
        setFocusedPlayer(target);

        // The onStateChanged of this load listener is empty; state changes reach the controller
        // via setListener(this) in setFocusedPlayer and arrive at its own onStateChanged.
        target.load(new PlayerStateListener() {
            @Override
            public void onStateChanged(MediaPlayerState from, MediaPlayerState to) {
            }

            @Override
            public void onReady(AbstractNaverPlayer player) {
                final String key = player.getKey();
                PlaybackLog.debug(LOG_TAG, "## start waitForFinishLoading() - [" + player.hashCode() + "][playerId : " + key + "]");
                if (!player.isReady()) {
                    PlaybackLog.verbose(LOG_TAG, "## [playerId : " + key + "] is not prepared");
                    return;
                }

                MediaPlayerState state = player.getState();
                // Only PREPARED, PAUSED and PLAYBACK_COMPLETED count as playable; a player that
                // reached END or ERROR while loading is dropped here.
                if (state != MediaPlayerState.PREPARED && state != MediaPlayerState.PAUSED && state != MediaPlayerState.PLAYBACK_COMPLETED) {
                    PlaybackLog.info(LOG_TAG, "### [" + state + "] cancel playing " + key);
                    return;
                }

                // Matches by key, not by object, so a load finishing after another track took
                // focus is ignored, while a different player object with the same key would still
                // pass.
                if (focusedPlayer == null || !TextUtils.equals(focusedPlayer.getKey(), player.getKey())) {
                    PlaybackLog.info(LOG_TAG, "### [" + state + "] skip playing " + key);
                    return;
                }

                if (preparedListener != null) {
                    PlaybackLog.debug(LOG_TAG, "### mFocusedPlayer prepared : " + key + "[" + player.hashCode() + "]");
                    preparedListener.onPrepared(player);
                }
            }
        });
    }

    private void bindTrack(@NonNull AbstractNaverPlayer player, int sessionId) {
        // Runtime guard despite @NonNull; a null player fails here before any session or focus
        // change.
        if (player == null) {
            throw new IllegalArgumentException("track or trackId within NaverMediaPlayer can't be null");
        }

        PlaybackLog.info(LOG_TAG, "### MultiTrackHolder.bind() : " + player.getKey());
        player.setAudioSessionId(sessionId);

        reinitEqualizer();
    }

    /**
     * Returns at once on Jelly Bean and newer; below that it stops the equalizer only when the
     * KitKat check and the equalizer preference both hold.
     */
    private void reinitEqualizer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        if (PlaybackConfig.isKitKatDevice() && EqualizerPreferences.isEqualizerEnabled()) {
            try {
                if (equalizer != null) {
                    equalizer.stop();
                }
            } catch (RuntimeException e) {
                // After a first failure stop is tried once more, and a second failure is only
                // logged.
                try {
                    equalizer.stop();
                } catch (Exception delayedException) {
                    PlaybackLog.verbose(AudioSessionEqualizer.TAG, Log.getStackTraceString(delayedException));
                }
            }
        }
    }

    /**
     * A null target just clears focus. The old player's listener is removed before its release, so
     * events raised by that release are not forwarded to this controller's listener; it is
     * released only if isActive reports true.
     */
    private void setFocusedPlayer(AbstractNaverPlayer target) {
        PlaybackLog.debug(LOG_TAG, "### LocalCastController.setFocusedPlayer() - " + (target != null ? target.getKey() : null));

        AbstractNaverPlayer active = focusedPlayer;
        if (active != null) {
            active.setListener(null);
            if (active.isActive()) {
                active.release();
            }
        }

        if (target != null) {
            // From here on the new player's errors and state changes arrive at onError and
            // onStateChanged of this class.
            target.setListener(this);
        }
        focusedPlayer = target;
    }

    @Override
    public PlayableType getPlayableType() {
        AbstractNaverPlayer player = focusedPlayer;
        return player != null ? player.getPlayableType() : null;
    }

    @Override
    public Track getTrack() {
        AbstractNaverPlayer player = focusedPlayer;
        return player != null ? player.getTrack() : null;
    }

    public AbstractNaverPlayer getFocusedPlayer() {
        return focusedPlayer;
    }

    @Override
    public void start() {
        AbstractNaverPlayer player = focusedPlayer;
        if (player != null) {
            player.start();
        }
    }

    @Override
    public boolean isPaused() {
        AbstractNaverPlayer player = focusedPlayer;
        return player != null && player.isPaused();
    }

    @Override
    public boolean isReplayable() {
        AbstractNaverPlayer player = focusedPlayer;
        return player != null && player.isReplayable();
    }

    @Override
    public void replay() {
        AbstractNaverPlayer player = focusedPlayer;
        if (player != null) {
            player.replay();
        }
    }

    @Override
    public boolean isPlaybackActive() {
        AbstractNaverPlayer player = focusedPlayer;
        return player != null && player.isPlaybackActive();
    }

    @Override
    public void seekTo(int msec) {
        AbstractNaverPlayer player = focusedPlayer;
        if (player != null) {
            player.seekTo(msec);
        }
    }

    @Override
    public void setVolume(float volume) {
        AbstractNaverPlayer player = focusedPlayer;
        if (player != null) {
            player.setVolume(volume);
        }
    }

    @Override
    public StreamingBitrate getStreamingBitrate() {
        AbstractNaverPlayer player = focusedPlayer;
        // With no player this reports BITRATE_UNDEFINED rather than null.
        return player != null ? player.getStreamingBitrate() : StreamingBitrate.BITRATE_UNDEFINED;
    }

    /**
     * Returns true when the error was handled here with a dialog, and possibly a stop notice, and
     * false for unknown codes and for the -3 and -1 cases that are only logged. Codes -5, -4 and
     * -2 show a dialog but send no stop notice. Example: a first -3 from a cacheable player finds
     * the queue not full, so isRapidRepeat is false, the player is cacheable, showErrorAndReset
     * runs and true is returned.
     */
    @Override
    public boolean onError(final AbstractNaverPlayer player, int errorCode, String errorMessage) {
        String prefix = errorMessage + "\n";
        Track currentTrack = PlaybackControl.getCurrentTrack();
        // With no current track the text holds the literal "null".
        String detailMessage = "targetTrack: " + "\n" + (currentTrack != null ? "[" + currentTrack.getId() + ":" + currentTrack.getTrackTitle() + "]" : null) + "\n";

        switch (errorCode) {
            case -5:
                NeloLog.warn("NaverMediaPlayer_ERROR_ILLEGAL_DURATION", prefix + detailMessage, Log.getStackTraceString(new Throwable()));
                PlaybackDialogs.showDialog(MusicApplication.getContext(), MusicApplication.getContext().getString(R.string.msg_illegal_state, errorCode));
                break;
            case -4:
                NeloLog.warn("NaverMediaPlayer_ERROR_ILLEGAL_TIMESTAMP", prefix + detailMessage, Log.getStackTraceString(new Throwable()));
                PlaybackDialogs.showDialog(MusicApplication.getContext(), MusicApplication.getContext().getString(R.string.msg_illegal_state, errorCode));
                break;
            case -3: {
                // isRapidRepeat also records the time, so -3 and -1 errors fill the same queue.
                if (isRapidRepeat()) {
                    showErrorAndReset(errorCode);
                    NeloLog.warn("NaverMediaPlayer_STOP_CAUSED_WASTE_LOG_ALLOWABLE_TIME", prefix + detailMessage, Log.getStackTraceString(new Throwable()));
                } else {
                    if (player.isCacheable()) {
                        showErrorAndReset(errorCode);
                        NeloLog.warn("NaverMediaPlayer_STOP_CAUSED_WASTE_INSTANT_PLAY", prefix + detailMessage, Log.getStackTraceString(new Throwable()));
                    } else {
                        NeloLog.warn("NaverMediaPlayer_WARNING_WASTE_ILLEGAL_PLAY_LOG", prefix + detailMessage, Log.getStackTraceString(new Throwable()));
                        return false;
                    }
                }
                break;
            }
            case -2:
                NeloLog.warn("NaverMediaPlayer_ILLEGAL_COMPLETION", prefix + detailMessage, Log.getStackTraceString(new Throwable()));
                PlaybackDialogs.showDialog(MusicApplication.getContext(), MusicApplication.getContext().getString(R.string.msg_illegal_state, errorCode));
                break;
            case -1:
                if (isRapidRepeat()) {
                    showErrorAndReset(errorCode);
                    NeloLog.warn("NaverMediaPlayer_STOP_CAUSED_WASTE_LOG_ALLOWABLE_TIME", prefix + detailMessage, Log.getStackTraceString(new Throwable()));
                } else {
                    NeloLog.warn("NaverMediaPlayer_ILLEGAL_PLAYBACK_DURATION", prefix + detailMessage, Log.getStackTraceString(new Throwable()));
                    return false;
                }
                break;

            default: {
                return false;
            }
        }
        return true;
    }

    // true when the queue is full and its oldest entry is less than 15 seconds old
    private boolean isRapidRepeat() {
        long currentTimeMillis = System.currentTimeMillis();
        // Queue capacity is 4. Example: entries at 0, 3, 6 and 9 s and a call at 12 s give 12 − 0
        // < 15, so the queue is emptied and true is returned without storing 12. A call at 16 s
        // fails the test and its time is added instead.
        if (recentPlayTimes.isFull() && currentTimeMillis - recentPlayTimes.get(0) < 15 * 1000) {
            recentPlayTimes.clear();
            return true;
        }

        recentPlayTimes.add(currentTimeMillis);
        return false;
    }

    /**
     * Posts onPlaybackStopped but does not release or unfocus the player itself.
     */
    private void showErrorAndReset(int errorCode) {
        PlaybackDialogs.showDialog(MusicApplication.getContext(), MusicApplication.getContext().getString(R.string.msg_illegal_state, errorCode));

        dispatchFinished();
    }

    @Override
    public void pause() {
        if (PlaybackLog.isEnabled()) {
            PlaybackLog.info(LOG_TAG, "### LocalCastController.pause()");
        }

        AbstractNaverPlayer player = focusedPlayer;
        if (player != null) {
            player.pause();
        }
    }

    /**
     * true clears focus, releases the player and notifies the listener. false only releases an
     * active player, keeps it focused and sends no notice.
     */
    @Override
    public void stop(boolean endPlayback) {
        if (PlaybackLog.isEnabled()) {
            PlaybackLog.info(LOG_TAG, "### LocalCastController.stop() %s", endPlayback);
        }

        if (endPlayback) {
            stopAndReset();
        } else {
            AbstractNaverPlayer player = focusedPlayer;
            if (player != null && player.isActive()) {
                player.release();
            }
        }
    }

    @Override
    public PlaybackState getPlaybackState() {
        final AbstractNaverPlayer player = focusedPlayer;
        if (player == null) {
            return PlaybackState.NOT_INIT;
        }

        MediaPlayerState playerState = player.getState();
        // A player that has no state yet is reported as NOT_INIT, the same as having no player.
        return playerState == null ? PlaybackState.NOT_INIT : toPlaybackState(playerState);
    }

    @Override
    public boolean checkIllegalDuration() {
        AbstractNaverPlayer player = focusedPlayer;
        return player != null && player.checkIllegalDuration();
    }

    /**
     * Synchronized like attachPlayer, so a reset cannot interleave with attach's stop, bind and
     * focus steps.
     */
    private synchronized void stopAndReset() {
        setFocusedPlayer(null);
        dispatchFinished();
    }

    @Override
    public void setEventListener(PlaybackControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public int getPlaybackPosition() {
        AbstractNaverPlayer player = focusedPlayer;
        return player == null ? 0 : player.getPlaybackPosition();
    }

    @Override
    public int getCurrentPosition() {
        AbstractNaverPlayer player = focusedPlayer;
        // With no player this falls back to getPlaybackPosition, which returns 0 in that case.
        return player != null ? player.getCurrentPosition() : getPlaybackPosition();
    }

    @Override
    public int getDuration() {
        AbstractNaverPlayer player = focusedPlayer;
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public int getBufferPercent() {
        AbstractNaverPlayer player = focusedPlayer;
        return player == null ? 0 : player.getBufferPercent();
    }

    @Override
    public boolean increaseVolume() {
        // Moves the system music stream up one step with the flag that suppresses feedback sound
        // and vibration; always returns true.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        return true;
    }


    @Override
    public void playNext() {
    }

    @Override
    public boolean isBuffering() {
        // Fixed result, independent of the focused player.
        return true;
    }

    @Override
    public boolean decreaseVolume() {
        // Moves the music stream down one step; always returns true.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        return true;
    }

    @Override
    public boolean isReady() {
        // Fixed result, independent of the focused player.
        return false;
    }

    @Override
    public void setAudioVolume(int index) {
        // No-op before init or without an AudioManager; index is passed straight to
        // setStreamVolume for the music stream.
        if (!isInitialized()) {
            return;
        }

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }

        am.setStreamVolume(AudioManager.STREAM_MUSIC, index, AudioManager.FLAG_VIBRATE);
    }

    @Override
    public int getVolume() {
        // 0 before init or without an AudioManager, otherwise the system music stream level.
        if (!isInitialized()) {
            return 0;
        }

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return 0;
        }

        return am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public int getMaxVolume() {
        // 0 in the same cases as getVolume, otherwise the music stream's maximum index.
        if (!isInitialized()) {
            return 0;
        }

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return 0;
        }

        return am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * NOT_INIT, IDLE and INITIALIZED all collapse to NOT_INIT, PREPARE and PREPARING to PREPARING,
     * and END becomes RELEASED. Any other constant throws, which on the callback thread would
     * surface from dispatchStateChanged.
     */
    private PlaybackState toPlaybackState(@NonNull MediaPlayerState state) {
        switch (state) {
            case NOT_INIT:
            case IDLE:
            case INITIALIZED:
                return PlaybackState.NOT_INIT;
            case PREPARE:
            case PREPARING:
                return PlaybackState.PREPARING;
            case PREPARED:
                return PlaybackState.PREPARED;
            case STARTED:
                return PlaybackState.STARTED;
            case PAUSED:
                return PlaybackState.PAUSED;
            case STOPPED:
                return PlaybackState.STOPPED;
            case PLAYBACK_COMPLETED:
                return PlaybackState.PLAYBACK_COMPLETED;
            case ERROR:
                return PlaybackState.ERROR;
            case END:
                return PlaybackState.RELEASED;
            default:
                throw new IllegalArgumentException("undefined state");
        }
    }

    private void dispatchFinished() {
        // Posting rather than calling means stopAndReset, which holds the monitor, never runs
        // listener code inline.
        callbackHandler.post(this::finishedCallback);
    }

    private void finishedCallback() {
        // Read at run time, so the listener set when the post runs is notified, not the one set
        // when it was posted.
        PlaybackControllerListener listener = this.listener;
        if (listener != null) {
            listener.onPlaybackStopped();
        }
    }

    private void dispatchStateChanged(@NonNull AbstractNaverPlayer playItem, @NonNull MediaPlayerState from, @NonNull MediaPlayerState to) {
        PlaybackControllerListener listener = this.listener;
        if (listener != null) {
            listener.onPlaybackStateChanged(playItem, toPlaybackState(from), toPlaybackState(to));
        }
    }

    @Override
    public void onStateChanged(final AbstractNaverPlayer player, final MediaPlayerState from, final MediaPlayerState to) {
        // Player events reach the listener only through this post, so they keep their order on the
        // callback thread.
        callbackHandler.post(() -> dispatchStateChanged(player, from, to));
    }

}
