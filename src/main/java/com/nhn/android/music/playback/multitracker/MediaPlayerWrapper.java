/*
 * Wraps one Android MediaPlayer behind a state machine that decides which playback commands may
 * run and reports every state change to a listener. The player is created once in
 * setAudioSessionId and is then driven by setDataSource, prepare, start, pause, seekTo and
 * release, in that order. Each command checks the current state with isCommandAllowed, then checks
 * again inside a shared lock if the state moved in between. MediaPlayer callbacks for prepared,
 * completion, error and buffering flow back into the same state field. Errors become the ERROR
 * state rather than exceptions thrown to the caller.
 */
package com.nhn.android.music.playback.multitracker;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.playback.PlaybackErrorTracker;
import com.nhn.android.music.playback.config.PlaybackConfig;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;

import java.io.IOException;

class MediaPlayerWrapper extends AbstractPlaybackEngine {

    /**
     * Monitor held by every command that touches the player and by the prepared, completion and
     * error callbacks, so that a state change and the player call that caused it happen together.
     */
    private final Object lock = new Object();

    private MediaPlayer mediaPlayer;

    /**
     * Written only through transitionTo. Command pre-checks and the getters read it without the
     * lock.
     */
    private MediaPlayerState state = MediaPlayerState.NOT_INIT;

    /**
     * Last buffering percent reported by the player. transitionTo sets it back to 0 whenever the
     * player leaves the data-bearing states.
     */
    private int extra = 0;

    private PlayerStateListener listener;

    /**
     * The listener may be null. Both notify helpers skip it in that case, and no MediaPlayer
     * exists until setAudioSessionId runs.
     */
    MediaPlayerWrapper(PlayerStateListener listener) {
        this.listener = listener;
    }

    private void notifyStateChanged(MediaPlayerState oldState, MediaPlayerState newState) {
        if (listener != null) {
            listener.onStateChanged(oldState, newState);
        }
    }

    /**
     * Called only from onPrepared, and always with null as the player argument.
     */
    private void notifyEvent(AbstractNaverPlayer player) {
        if (listener != null) {
            listener.onReady(player);
        }
    }


    @Override
    public void setAudioSessionId(int audioSessionId) {
        if (isInitialized()) {
            PlaybackLog.verbose("PLAYABLE_MP_OP", "### MediaPlayerWrapper can't be initialize duplicated.");
            return;
        }

        // The player is built here rather than in the constructor, so the session id can be
        // applied while it is still idle, before any data source is set.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setWakeMode(MusicApplication.getAppContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // 오디오 통합 이퀄라이저를 위한 세션 아이디를 등록한다.
        if (PlaybackConfig.supportsHardwareDecoding()) {
            mediaPlayer.setAudioSessionId(audioSessionId);
        }
        // IDLE is set before the started flag, so listeners see the state change first. From then
        // on, isInitialized blocks any second creation.
        setState(MediaPlayerState.IDLE);
        started.compareAndSet(false, true);
    }

    /**
     * Must run under the lock, as release does. It moves to END first, then detaches each
     * callback, so a late MediaPlayer callback can no longer reach this wrapper.
     */
    private void releasePlayer() {
        setState(MediaPlayerState.END);

        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer = null;
        }
    }

    /**
     * Fixed listener instances that route the MediaPlayer callbacks to the private handlers below,
     * which take the lock themselves where needed.
     */
    private final MediaPlayer.OnPreparedListener preparedListener = mp -> onPrepared(mp);

    private final MediaPlayer.OnCompletionListener completionListener = mp -> onCompletion(mp);

    private final MediaPlayer.OnBufferingUpdateListener bufferingListener = (mp, percent) -> onBufferingUpdate(mp, percent);

    private final MediaPlayer.OnErrorListener errorListener = (mp, what, extra) -> onError(mp, what, extra);

    /**
     * MediaPlayer 인스턴스가 초기화 되었는지 여부
     * 최초 한번만 초기화 되어 하나의 인스턴스에서 setDataSource 호출하면서
     * Player 인스턴스를 재사용한다.
     *
     * @return MediaPlayer 인스턴스가 초기화 되었는지 여부
     */
    public final boolean isInitialized() {
        return started.get();
    }

    @Override
    public final boolean setDataSource(String dataSource) {
        // Same pattern as the other commands: a quick check on a snapshot of the state, then a
        // second check under the lock only if another thread changed the state meanwhile.
        MediaPlayerState state = this.state;
        if (!isCommandAllowed(state, 1007)) {
            return false;
        }
        synchronized (lock) {
            if (state != this.state && !isCommandAllowed(this.state, 1007)) {
                return false;
            }
            try {
                if (mediaPlayer != null) {
                    PlaybackLog.info("PLAYABLE_MP_OP", "### mMediaPlayer[" + hashCode() + "].setDataSource() : " + dataSource);
                    mediaPlayer.setDataSource(dataSource);
                    // The data source string is passed along but only matters to transitionTo when
                    // the new state is ERROR, so here it is ignored.
                    transitionTo(MediaPlayerState.INITIALIZED, dataSource);
                    return true;
                } else {
                    PlaybackLog.verbose("PLAYABLE_MP_OP", "### skip mMediaPlayer[" + hashCode() + "].setDataSource() : " + dataSource);
                }
            } catch (Exception e) {
                PlaybackLog.verbose("PLAYABLE_MP_OP", Log.getStackTraceString(e));
                setState(MediaPlayerState.ERROR);
                return false;
            }
        }
        return false;
    }

    @Override
    public final void prepare() {
        try {
            prepareAsync();
        } catch (IOException ioException) {
            setState(MediaPlayerState.ERROR);
        }
    }

    private void prepareAsync() throws IOException {
        MediaPlayerState state = this.state;
        if (!isCommandAllowed(state, 1005)) {
            return;
        }
        synchronized (lock) {
            if (state != this.state && !isCommandAllowed(this.state, 1005)) {
                return;
            }
            try {
                if (mediaPlayer != null) {
                    PlaybackLog.info("PLAYABLE_MP_OP", "### mMediaPlayer[" + hashCode() + "].prepareAsync()");
                    mediaPlayer.prepareAsync();
                } else {
                    PlaybackLog.verbose("PLAYABLE_MP_OP", "### skip mMediaPlayer[" + hashCode() + "].prepareAsync()");
                }
            } catch (IllegalStateException e) {
                setState(MediaPlayerState.ERROR);
                return;
            }
            // PREPARE means preparation is in flight. PREPARED is reached later, only when
            // onPrepared fires while the state is still PREPARE.
            setState(MediaPlayerState.PREPARE);
        }
    }

    @Override
    public final void start() {
        MediaPlayerState state = this.state;
        if (!isCommandAllowed(state, 1009)) {
            return;
        }
        // Restores full volume, undoing the drop to 0 done by pause, before playback resumes.
        setVolume(1);

        synchronized (lock) {
            if (state != this.state && !isCommandAllowed(this.state, 1009)) {
                return;
            }
            try {
                if (mediaPlayer != null) {
                    PlaybackLog.info("PLAYABLE_MP_OP", "### mMediaPlayer[" + hashCode() + "].start()");
                    mediaPlayer.start();
                } else {
                    PlaybackLog.verbose("PLAYABLE_MP_OP", "### skip mMediaPlayer[" + hashCode() + "].start()");
                }
            } catch (IllegalStateException e) {
                setState(MediaPlayerState.ERROR);
                return;
            }
            setState(MediaPlayerState.STARTED);
        }
    }

    @Override
    public final void pause() {
        MediaPlayerState state = this.state;
        if (!isCommandAllowed(state, 1003)) {
            return;
        }
        // Volume is dropped to 0 before pausing. setVolume takes the same lock on its own, so it
        // is called before this method enters the lock.
        setVolume(0);

        synchronized (lock) {
            if (state != this.state && !isCommandAllowed(this.state, 1003)) {
                return;
            }
            try {
                if (mediaPlayer != null) {
                    PlaybackLog.info("PLAYABLE_MP_OP", "### mMediaPlayer[" + hashCode() + "].pause()");
                    mediaPlayer.pause();
                } else {
                    PlaybackLog.info("PLAYABLE_MP_OP", "### skip mMediaPlayer[" + hashCode() + "].pause()");
                }
            } catch (IllegalStateException e) {
                setState(MediaPlayerState.ERROR);
                return;
            }
            setState(MediaPlayerState.PAUSED);
        }
    }

    @Override
    public void release() {
        synchronized (lock) {
            if (mediaPlayer == null) {
                return;
            }
            // The released flag is set before the native release, so it is already true even if
            // that call throws.
            released.compareAndSet(false, true);
            try {
                PlaybackLog.info("PLAYABLE_MP_OP", "### mMediaPlayer[" + hashCode() + "].release()");
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                PlaybackLog.verbose("PLAYABLE_MP_OP", "### Failed release() : " + Log.getStackTraceString(e));
            }
            // Runs whether or not the native release succeeded, so the state always ends as END
            // and the field as null.
            releasePlayer();
        }
    }

    @Override
    public void seekTo(int milliSecond) {
        MediaPlayerState state = this.state;
        if (!isCommandAllowed(state, 1006)) {
            return;
        }
        synchronized (lock) {
            if (state != this.state && !isCommandAllowed(this.state, 1006)) {
                return;
            }
            try {
                if (mediaPlayer != null) {
                    PlaybackLog.info("PLAYABLE_MP_OP", "### mMediaPlayer[" + hashCode() + "].seekTo()");
                    // A successful seek leaves the state unchanged. Only a failure moves it to
                    // ERROR.
                    mediaPlayer.seekTo(milliSecond);
                } else {
                    PlaybackLog.verbose("PLAYABLE_MP_OP", "### skip mMediaPlayer[" + hashCode() + "].seekTo()");
                }
            } catch (IllegalStateException e) {
                setState(MediaPlayerState.ERROR);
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
        // Returns 0 when the state forbids the query, when no player exists, or when the player
        // throws. Callers cannot tell these cases from a real position of 0.
        if (!isCommandAllowed(state, 1001)) {
            return 0;
        }

        // The field is copied to a local, because release may set it to null from another thread
        // between the check and the call. These getters do not take the lock.
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                setState(MediaPlayerState.ERROR);
            }
        }
        return 0;
    }

    @Override
    public int getDuration() {
        // Same three fallbacks to 0 as getPlaybackPosition, but a missing player is also logged.
        if (!isCommandAllowed(state, 1011)) {
            return 0;
        }
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.getDuration();
            } catch (IllegalStateException e) {
                setState(MediaPlayerState.ERROR);
            }
        } else {
            PlaybackLog.verbose("PLAYABLE_MP_OP", "### skip mMediaPlayer[" + hashCode() + "].getDuration()");
        }
        return 0;
    }

    @Override
    public final void setVolume(float value) {
        MediaPlayerState state = this.state;
        if (!isCommandAllowed(state, 1008)) {
            return;
        }
        synchronized (lock) {
            if (state != this.state && !isCommandAllowed(this.state, 1008)) {
                return;
            }
            try {
                if (mediaPlayer != null) {
                    PlaybackLog.debug("PLAYABLE_MP_OP", "### mMediaPlayer[" + hashCode() + "].setVolume()");
                    // The same value goes to the left and right channels. Callers in this class
                    // pass only 0 and 1.
                    mediaPlayer.setVolume(value, value);
                } else {
                    PlaybackLog.verbose("PLAYABLE_MP_OP", "### skip mMediaPlayer[" + hashCode() + "].setVolume()");
                }
            } catch (IllegalStateException e) {
                setState(MediaPlayerState.ERROR);
            }
        }
    }

    private void setState(MediaPlayerState newState) {
        transitionTo(newState, null);
    }

    private void transitionTo(MediaPlayerState newState, String extra) {
        MediaPlayerState oldState = state;
        PlaybackLog.debug("PlaybackLog", "### mMediaPlayer[" + hashCode() + "]'s State : ["
                + oldState.toString() + "] -> [" + newState.toString() + "]");

        this.state = newState;

        // Switches on the field just assigned. For example, a buffer at 80 percent keeps 80
        // through STARTED and PAUSED, but release moves to END and resets it to 0.
        switch (state) {
            case NOT_INIT:
            case IDLE:
            case INITIALIZED:
            case ERROR:
            case END:
                this.extra = 0;
                break;
            default:
                break;
        }

        if (newState == MediaPlayerState.ERROR) {
            // Here "extra" is the String parameter, which shadows the int field. It is null for
            // plain setState calls and carries "what:...,extra:..." only when it comes from
            // onError.
            PlaybackErrorTracker.addError(1000, extra);
        }

        // The listener is told even when the old and new states are equal. When called from a
        // locked section, it runs while the lock is held.
        notifyStateChanged(oldState, newState);
    }

    @Override
    public MediaPlayerState getState() {
        return state;
    }

    /**
     * BufferingUpdateListener 로 부터 전달받은 Buffering Update 퍼센트 값을 반환한다.
     *
     * @see MediaPlayer.OnBufferingUpdateListener
     */
    @Override
    public int getBufferPercent() {
        return extra;
    }

    private void onPrepared(MediaPlayer mp) {
        synchronized (lock) {
            // Only a prepare started through prepareAsync is acted on. A callback that arrives in
            // any other state, for example after release or an error, is ignored and the listener
            // is not notified.
            if (state == MediaPlayerState.PREPARE) {
                PlaybackLog.debug("PLAYABLE_MP_OP", "### mMediaPlayer[" + hashCode() + "].onPreparedAsync() for prepareAsync");
                setState(MediaPlayerState.PREPARED);
                notifyEvent(null);
                return;
            }
        }
    }

    private void onCompletion(MediaPlayer mp) {
        synchronized (lock) {
            // Completion is applied whatever the current state is. No command check is made here.
            setState(MediaPlayerState.PLAYBACK_COMPLETED);
        }
    }

    /**
     * Gets the percent reported by the player. Nothing here clamps or validates it.
     */
    private void onBufferingUpdate(MediaPlayer mp, int percent) {
        // This is written from the MediaPlayer callback without the lock, and it is read by
        // getBufferPercent.
        this.extra = percent;
    }

    private boolean onError(MediaPlayer mp, int what, int extra) {
        synchronized (lock) {
            PlaybackLog.verbose("PLAYABLE_MP_OP", "### mMediaPlayer[" + hashCode() + "].onError() [: " + what + ", " + extra + "]");
            // For example, what 1 and extra 0 give "what:1,extra:0", which transitionTo passes to
            // the error tracker.
            String extraStr = "what:" + what + "," + "extra:" + extra;
            transitionTo(MediaPlayerState.ERROR, extraStr);
            // Returning true tells MediaPlayer that the error was handled, so the completion
            // callback is not triggered for this error.
            return true;
        }
    }

}
