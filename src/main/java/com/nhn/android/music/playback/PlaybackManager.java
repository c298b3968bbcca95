/*
 * Keeps a registry of playback controllers keyed by integer id and forwards every playback, volume
 * and query call to the controller selected as the current mode. initPlayers has to run first: it
 * builds the local, media casting and Google Cast controllers, registers them under ids 1 to 3 and
 * selects mode 1. A mode switch gives the shared callback only to the newly active controller and
 * passes null to all the others. When no controller is registered for the current mode, calls go
 * to an IdlePlayer instead of failing on null. Registration, removal and mode switches take the
 * lock, but reads of the registry do not.
 */
package com.nhn.android.music.playback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;

import com.naver.mediacasting.sdk.data.RendererDeviceData;
import com.nhn.android.music.playback.mediacasting.GoogleCastController;
import com.nhn.android.music.playback.mediacasting.MediaCastController;
import com.nhn.android.music.playback.mediacasting.MediaType;
import com.nhn.android.music.playback.multitracker.EqualizerAdapter;
import com.nhn.android.music.playback.multitracker.MultiTrackerController;

import java.util.List;

public class PlaybackManager {

    /**
     * Controllers keyed by id. setCastMode accepts only ids present here.
     */
    private final SparseArrayCompat<PlaybackController> players = new SparseArrayCompat<>();

    /**
     * Listener handed to whichever controller is active; it is also told of every mode change.
     */
    private final PlaybackControllerListener callback;

    /**
     * Starts at 0, which no controller uses, so getActivePlayer returns idlePlayer until
     * setCastMode runs.
     */
    private int currentMode;

    /**
     * Makes registration, removal and mode switches run one at a time.
     */
    private final Object lock = new Object();

    /**
     * Fallback that getActivePlayer returns when the current mode has no controller, so that
     * method never returns null.
     */
    private final IdlePlayer idlePlayer = new IdlePlayer();

    public PlaybackManager(PlaybackControllerListener callback) {
        this.callback = callback;
    }

    public void initPlayers(Context context, CastModeListener listener) {
        MultiTrackerController localPlayer = new MultiTrackerController();
        localPlayer.init(context);

        MediaCastController castPlayer = new MediaCastController();
        castPlayer.init(context);
        // Each casting controller receives the same CastModeListener, but through a different
        // setter.
        castPlayer.setPlaybackListener(listener);

        GoogleCastController googleCastPlayer = new GoogleCastController();
        googleCastPlayer.init(context);
        googleCastPlayer.setCastModeListener(listener);

        // player ids: 1 = local, 2 = media casting, 3 = google casting
        registerPlayer(1, localPlayer);
        registerPlayer(2, castPlayer);
        registerPlayer(3, googleCastPlayer);

        // Selecting mode 1 attaches the callback to the local player, passes null to both casting
        // players and reports mode 1 to the callback.
        setCastMode(1);
    }

    /**
     * Releases each controller and then removes ids 1 to 3. currentMode keeps its value, so
     * afterwards every call goes to idlePlayer.
     */
    public void releaseAll() {
        int count = players.size();
        for (int i = 0; i < count; i++) {
            players.valueAt(i).release();
        }

        unregisterPlayer(1);
        unregisterPlayer(2);
        unregisterPlayer(3);
    }

    private void registerPlayer(int id, PlaybackController player) {
        synchronized (lock) {
            players.put(id, player);
        }
    }

    private void unregisterPlayer(int id) {
        synchronized (lock) {
            players.remove(id);
        }
    }

    public void refreshCastDevices() {
        int count = players.size();
        for (int i = 0; i < count; i++) {
            players.valueAt(i).playNext();
        }
    }

    public boolean isCastable() {
        // Asks the active controller whether it is ready; this is idlePlayer when none is
        // registered.
        return getActivePlayer().isReady();
    }

    @NonNull
    public PlaybackController getActivePlayer() {
        PlaybackController player = players.get(currentMode);
        if (player != null) {
            return player;
        }
        return idlePlayer;
    }

    /**
     * Unlike getActivePlayer, returns null for an unregistered id instead of idlePlayer, which
     * lets the casting helpers below detect a missing controller.
     */
    @Nullable
    public PlaybackController findPlayer(int id) {
        PlaybackController player = players.get(id);
        if (player != null) {
            return player;
        }
        return null;
    }

    /**
     * Throws IllegalArgumentException for an id with no controller and leaves the mode and
     * listeners unchanged. Example: setCastMode(3) sets currentMode to 3, gives the callback to
     * the Google Cast controller, passes null to ids 1 and 2, then calls onPlaybackModeChanged(3).
     */
    public void setCastMode(int castMode) {
        synchronized (lock) {
            PlaybackController activeMediaSourceController = players.get(castMode);
            if (activeMediaSourceController == null) {
                throw new IllegalArgumentException("unknown id");
            } else {
                currentMode = castMode;

                int count = players.size();
                for (int i = 0; i < count; i++) {
                    PlaybackController player = players.valueAt(i);

                    if (players.keyAt(i) == castMode) {
                        player.setEventListener(callback);
                    } else {
                        player.setEventListener(null);
                    }
                }
                // Runs while the lock is still held, after every listener has been reassigned.
                callback.onPlaybackModeChanged(castMode);
            }
        }
    }

    public int getCastMode() {
        return currentMode;
    }

    public void play(MediaSource source, PreparedListener preparedListener) {
        getActivePlayer().play(source, preparedListener);
    }

    public MediaSource getCurrentItem() {
        return getActivePlayer().getPlaybackItem();
    }

    public boolean isPaused() {
        return getActivePlayer().isPaused();
    }

    public boolean isPlaying() {
        return getActivePlayer().isPlaybackActive();
    }

    /**
     * A track is loaded: playing or paused.
     */
    public boolean isPrepared() {
        return isPlaying() || isPaused();
    }

    public MediaType getMediaType() {
        MediaSource source = getActivePlayer().getPlaybackItem();
        // When nothing is loaded the media type defaults to AUDIO.
        return source == null ? MediaType.AUDIO : source.getMediaType();
    }

    /**
     * Calls pausePlayback while playing and resumePlayback otherwise.
     */
    public void togglePlayPause() {
        if (isPlaying()) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    public void resumePlayback() {
        getActivePlayer().start();
    }

    public void pausePlayback() {
        getActivePlayer().pause();
    }

    public void stop(boolean endPlayback) {
        getActivePlayer().stop(endPlayback);
    }

    public PlaybackState getPlaybackState() {
        return getActivePlayer().getPlaybackState();
    }

    public void seekTo(int msec) {
        getActivePlayer().seekTo(msec);
    }

    public int getDuration() {
        return getActivePlayer().getDuration();
    }

    public int getPosition() {
        return getActivePlayer().getCurrentPosition();
    }

    /**
     * This accessor and the two after it return the same buffer percent from the active
     * controller.
     */
    public int getBufferedPercent() {
        return getActivePlayer().getBufferPercent();
    }

    public int getBufferPercentage() {
        return getActivePlayer().getBufferPercent();
    }

    public int getBufferPercent() {
        return getActivePlayer().getBufferPercent();
    }

    public int getCurrentVolume() {
        return getActivePlayer().getVolume();
    }

    public StreamingBitrate getStreamingBitrate() {
        return getActivePlayer().getStreamingBitrate();
    }

    public void setAudioVolume(int volume) {
        getActivePlayer().setAudioVolume(volume);
    }

    public int getMaxVolume() {
        return getActivePlayer().getMaxVolume();
    }

    public boolean increaseVolume() {
        return getActivePlayer().increaseVolume();
    }

    public boolean decreaseVolume() {
        return getActivePlayer().decreaseVolume();
    }

    public void setPlayerVolume(float volume) {
        getActivePlayer().setVolume(volume);
    }

    public boolean isStopped() {
        return getActivePlayer().isBuffering();
    }

    /**
     * Stops every registered player, not just the active one.
     */
    public void stopAll() {
        int count = players.size();
        for (int i = 0; i < count; i++) {
            // Always passes true, whatever endPlayback a caller might use with stop.
            players.valueAt(i).stop(true);
        }
    }

    public EqualizerAdapter getEqualizer() {
        return getActivePlayer().getEqualizer();
    }

    public boolean connectToDevice(String uuid) {
        // Device calls go to controller 2 whatever the current mode is. If that id holds nothing,
        // or holds a different type, the instanceof check fails and the method returns false.
        PlaybackController player = findPlayer(2);
        if (player != null && player instanceof MediaCastController) {
            return ((MediaCastController)player).connectDevice(uuid);
        }
        return false;
    }

    public void disconnectDevice() {
        // Does nothing when controller 2 is absent or is not a MediaCastController.
        PlaybackController player = findPlayer(2);
        if (player != null && player instanceof MediaCastController) {
            ((MediaCastController)player).disconnectDevice();
        }
    }

    /**
     * The volume last reported by the media casting renderer (player 2), 0 when it is unavailable.
     */
    public int getCastVolume() {
        PlaybackController player = findPlayer(2);
        if (player != null && player instanceof MediaCastController) {
            return ((MediaCastController)player).getVolume();
        }
        return 0;
    }

    /**
     * Callers get null, not an empty list, when controller 2 is absent or of another type.
     */
    public List<RendererDeviceData> getRendererDevices() {
        PlaybackController player = findPlayer(2);
        if (player != null && player instanceof MediaCastController) {
            return ((MediaCastController)player).getRendererDevices();
        }
        return null;
    }
}
