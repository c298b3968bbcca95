/*
 * Drives playback on a cast receiver through VideoCastManager behind the PlaybackController
 * interface. play picks or lazily creates the source controller for the media type, which then
 * either loads the new source or attaches to what the receiver already plays. loadMedia sends the
 * request, or parks it as a single pending load while the receiver application is not up or a stop
 * is in flight. CastConsumer callbacks then drive updatePlaybackState, which maps receiver player
 * state and idle reason to PlaybackState and reports changes. init must run before the other
 * calls, and release undoes its registrations.
 */
package com.nhn.android.music.playback.mediacasting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.media.MediaRouter;
import android.util.Log;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.CastModeListener;
import com.nhn.android.music.playback.MediaSource;
import com.nhn.android.music.playback.PlaybackController;
import com.nhn.android.music.playback.PlaybackControllerListener;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playback.PreparedListener;
import com.nhn.android.music.playback.StreamingBitrate;
import com.nhn.android.music.playback.config.PlaybackDialogs;
import com.nhn.android.music.playback.multitracker.EqualizerAdapter;
import com.nhn.android.music.playback.multitracker.PlayableType;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.utils.EnumUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhncorp.nelo2.android.NeloLog;
import com.nhncorp.nstatlog.ace.AceClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays media on a cast receiver through VideoCastManager and hands source-specific work to one
 * CastSourceController per MediaType. State changes reach the listener only while a current controller
 * is set.
 */
public class GoogleCastController implements PlaybackController<MediaSource> {
    static final String TAG = "b";
    /**
     * Set by play and cleared by onDisconnected; most source-dependent calls check it through
     * hasSource.
     */
    CastSourceController currentController;
    CastModeListener castModeListener;
    MediaRouter mediaRouter;
    PlaybackState playbackState;
    /**
     * Written by CastConsumer: true from onApplicationConnected until the next device connect or
     * application disconnect, and read by canLoadMedia.
     */
    boolean applicationConnected;
    CastDevice castDevice;
    private VideoCastManager castManager;
    /**
     * Adds route switching on device selection; every other callback comes from the base
     * CastConsumer.
     */
    private CastConsumer castConsumer = new CastConsumer(this) {
        @Override
        public void onDeviceSelected(CastDevice device, MediaRouter.RouteInfo info) {
            controller.castDevice = device;
            if (controller.mediaRouter != null && device != null) {
                // switch to the cast route only while the default route is still selected
                if (!info.isDefault() && controller.mediaRouter.getSelectedRoute().isDefault()) {
                    controller.mediaRouter.selectRoute(info);
                    // Restarts the PlaybackHandler poll from a zero retry count.
                    controller.startMediaCheck();
                }
            }
        }
    };
    private LocalBroadcastManager broadcastManager;
    private Context context;
    private int position;
    private int duration;
    /**
     * Last positive position read from the receiver; getCurrentPosition never reports less than
     * this.
     */
    private int lastPosition;
    private PlaybackControllerListener playbackListener;
    private final PlaybackHandler playbackHandler = new PlaybackHandler(this);
    /**
     * Source controllers keyed by MediaType ordinal, filled lazily by getController, so each type
     * keeps one instance.
     */
    private final SparseArrayCompat<CastSourceController> controllers = new SparseArrayCompat<>(MediaType.values().length);
    /**
     * Set when stop asks the receiver to stop; loads are postponed until updatePlaybackState sees
     * the resulting idle STOPPED state.
     */
    private boolean stopRequested;

    /**
     * Holds at most one pending load, under key 0; postponeLoad overwrites it, so only the latest
     * request survives.
     */
    private final SparseArrayCompat<Runnable> pendingLoads = new SparseArrayCompat<>(1);

    private BroadcastReceiver playModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Play mode broadcasts are ignored until a source is set.
            if (!hasSource()) {
                return;
            }
            GoogleCastReceiverPlayMode mode = GoogleCastReceiverPlayMode.find(intent.getStringExtra("playMode"));
            currentController.setPlayMode(mode);
        }
    };

    /**
     * Builds the broadcast that playModeReceiver handles; the mode travels by enum name and is
     * mapped back by GoogleCastReceiverPlayMode.find.
     */
    static Intent createPlayModeIntent(GoogleCastReceiverPlayMode mode) {
        Intent intent = new Intent("com.nhn.android.music.intent.action.CHANGE_PLAY_MODE");
        intent.putExtra("playMode", mode.name());
        return intent;
    }

    public void init(Context context) {
        this.context = context;
        // Without Play Services no cast manager, router or receiver is set up, and the remote
        // calls below fall back to their null-manager branches.
        if (MusicApplication.isPlayServicesAvailable()) {
            this.castManager = VideoCastManager.getInstance();
            this.castManager.setVolumeType(VideoCastManager.VolumeType.DEVICE);
            // Keeps the receiver application running when this sender disconnects.
            this.castManager.setStopOnDisconnect(false);
            this.castManager.addVideoCastConsumer(this.castConsumer);
            this.mediaRouter = MediaRouter.getInstance(context.getApplicationContext());
            this.broadcastManager = LocalBroadcastManager.getInstance(context);
            this.broadcastManager.registerReceiver(this.playModeReceiver, new IntentFilter("com.nhn.android.music.intent.action.CHANGE_PLAY_MODE"));
        }
        // Runs even without Play Services, so getPlaybackState starts as NOT_INIT instead of null.
        resetState();
    }

    final void resetState() {
        this.position = 0;
        this.duration = 0;
        this.playbackState = PlaybackState.NOT_INIT;
    }

    final void startMediaCheck() {
        this.playbackHandler.restart();
    }

    /**
     * Maps the Cast idle reasons 1 finished, 2 canceled, 3 interrupted and 4 error; any other
     * value, including no reason, gives NOT_INIT.
     */
    private PlaybackState toPlaybackState(int reason) {
        switch (reason) {
            case 1:
                return PlaybackState.PLAYBACK_COMPLETED;
            case 2:
                return PlaybackState.STOPPED;
            case 3:
                return PlaybackState.RELEASED;
            case 4:
                return PlaybackState.ERROR;
            default:
                return PlaybackState.NOT_INIT;
        }
    }

    final void updatePlaybackState() {
        PlaybackState prevState;
        PlaybackState currState;

        // Without a source or a cast manager nothing is computed and the stored state stays as it
        // is.
        if (hasSource() && this.castManager != null) {
            prevState = this.playbackState;

            int playerState = this.castManager.getPlaybackStatus();
            int reason = this.castManager.getIdleReason();

            if (Logger2.isEnabled()) {
                Logger2.debug(TAG, "prevState %s, currState %s, reason %s",
                        prevState,
                        CastStatusNames.playerState(playerState),
                        CastStatusNames.idleReason(reason));
            }

            // Starting from the previous state lets player states that set nothing keep it; e.g.
            // paused after PREPARING leaves PREPARING and nothing is reported.
            currState = prevState != null ? prevState : PlaybackState.NOT_INIT;
            switch (playerState) {
                case MediaStatus.PLAYER_STATE_UNKNOWN:
                    currState = PlaybackState.NOT_INIT;
                    break;
                case MediaStatus.PLAYER_STATE_IDLE:
                    currState = toPlaybackState(reason);
                    // Skips a completion reported while the state is still NOT_INIT, as after
                    // resetState in play or onConnected, so no PLAYBACK_COMPLETED reaches the
                    // listener before anything has played.
                    if (prevState == PlaybackState.NOT_INIT && currState == PlaybackState.PLAYBACK_COMPLETED) {
                        return;
                    }
                    // The STOPPED that follows stop(true) ends the stop: the flag clears so
                    // canLoadMedia allows loading again, and a load queued meanwhile runs instead
                    // of the stop being reported.
                    if (stopRequested && currState == PlaybackState.STOPPED) {
                        stopRequested = false;
                        if (hasPendingLoad()) {
                            runPendingLoad();
                            return;
                        }
                    }
                    break;
                case MediaStatus.PLAYER_STATE_BUFFERING:
                    currState = PlaybackState.PREPARING;
                    break;
                case MediaStatus.PLAYER_STATE_PLAYING:
                    currState = PlaybackState.STARTED;
                    break;
                case MediaStatus.PLAYER_STATE_PAUSED:
                    // Idle reason 3 maps to RELEASED here, as in toPlaybackState; otherwise PAUSED
                    // is reported only after PREPARED or STARTED.
                    if (reason == 3) {
                        currState = PlaybackState.RELEASED;
                    } else if (EnumUtils.containsEnum(prevState,
                            new PlaybackState[]{PlaybackState.PREPARED, PlaybackState.STARTED})) {
                        currState = PlaybackState.PAUSED;
                    }
                    break;
                default:
                    break;
            }
            // Only real changes are stored and reported, so repeated status updates with the same
            // mapping produce no callback.
            if (currState != prevState) {
                this.playbackState = currState;
                notifyStateChanged(prevState, currState);
            }
        }
    }

    @Override
    public PlayableType getPlayableType() {
        MediaSource playbackItem = getPlaybackItem();
        return playbackItem != null ? playbackItem.getPlayableType() : PlayableType.UNSPECIFIED;
    }

    @Override
    public Track getTrack() {
        MediaSource playbackItem = getPlaybackItem();
        if (playbackItem != null) {
            return playbackItem.getTrack();
        }
        return null;
    }

    @Override
    public MediaSource getPlaybackItem() {
        if (hasSource()) {
            return (MediaSource) this.currentController.getSource();
        }
        return null;
    }

    /**
     * Connection exceptions count as nothing loaded, so the commands that check this first skip
     * the remote call.
     */
    private boolean isMediaLoaded() {
        try {
            return this.castManager != null && this.castManager.isRemoteMediaLoaded();
        } catch (TransientNetworkDisconnectionException | NoConnectionException unused) {
            return false;
        }
    }

    boolean isRemotePlaying() {
        try {
            return this.castManager != null && this.castManager.isRemoteMediaPlaying();
        } catch (TransientNetworkDisconnectionException | NoConnectionException unused) {
            return false;
        }
    }

    /**
     * Loading waits while connected without the receiver application, or while a stop is pending;
     * when not connected at all the request is not postponed and goes straight to the cast
     * manager.
     */
    private boolean canLoadMedia() {
        if (isConnected() && !this.applicationConnected) {
            return false;
        }
        return !this.stopRequested;
    }

    private boolean hasPendingLoad() {
        return this.pendingLoads.size() > 0;
    }

    /**
     * Runs the queued load without removing it; loadMedia clears the queue once it passes
     * canLoadMedia, or queues the request again if it still cannot load.
     */
    final void runPendingLoad() {
        Runnable r = this.pendingLoads.get(0);
        if (r != null) {
            r.run();
        }
    }

    private void postponeLoad(MediaInfo mediaInfo, JSONObject jSONObject) {
        // Keying the lambda at 0 replaces any earlier pending load.
        this.pendingLoads.put(0, () -> retryLoad(mediaInfo, jSONObject));
    }

    private void retryLoad(MediaInfo mediaInfo, JSONObject jSONObject) {
        loadMedia(mediaInfo, jSONObject);
    }

    private void clearPendingLoads() {
        this.pendingLoads.clear();
    }

    void loadMedia(MediaInfo mediaInfo, JSONObject jSONObject) {
        try {
            if (!canLoadMedia()) {
                postponeLoad(mediaInfo, jSONObject);
                return;
            }
            // The custom data gets the image dispatcher service's host name before it is sent.
            if (jSONObject != null) {
                jSONObject.put("hostName", GoogleCastMediaImageDispatcherService.getHostName());
            }
            // Clearing before the send keeps a replayed load from running a second time.
            clearPendingLoads();
            if (this.castManager != null) {
                // Sent with autoplay off and start position 0; onMediaLoadResult later resumes the
                // source controller when the load succeeds.
                this.castManager.loadMedia(mediaInfo, false, 0, jSONObject);
            }
        } catch (TransientNetworkDisconnectionException | NoConnectionException | JSONException unused) {
            // Connection loss or a failed JSON put is reported as a move from the current state to
            // ERROR.
            notifyStateChanged(this.playbackState, PlaybackState.ERROR);
        }
    }

    private CastSourceController getController(MediaType type) {
        CastSourceController controller = this.controllers.get(type.ordinal());
        if (controller != null) {
            return controller;
        }
        // VIDEO gets a LocalMediaController and every other type a GoogleCastPlaybackController,
        // each created once and then cached.
        switch (type) {
            case VIDEO:
                controller = new LocalMediaController(this);
                break;
            default:
                controller = new GoogleCastPlaybackController(this);
                break;
        }
        this.controllers.put(type.ordinal(), controller);
        return controller;
    }

    @Override
    public void play(@NonNull MediaSource mediaSource, PreparedListener preparedListener) {
        // Locks on the controller cache so concurrent play calls cannot interleave the reset,
        // lookup and load.
        synchronized (controllers) {
            // Resetting first means the state refreshed below is compared against NOT_INIT.
            resetState();
            // Read before currentController is replaced, so this is the item of the previous
            // controller.
            MediaSource playbackItem = getPlaybackItem();
            this.currentController = getController(mediaSource.getMediaType());
            // Attaching needs no previous item, media already playing remotely and a chosen
            // controller that has no source yet.
            if (!(playbackItem == null && isRemotePlaying() && this.currentController.getSource() == null)) {
                if (needsLoad(playbackItem, mediaSource)) {
                    this.currentController.loadSource(mediaSource, preparedListener);
                } else {
                    updatePlaybackState();
                }
            } else {
                // already playing on the receiver: attach to it instead of reloading
                this.currentController.setSource(mediaSource);
                updatePlaybackState();
                return;
            }
        }
        // Only the load or refresh path reaches the analytics event; the attach path returns
        // before it.
        AceClient.getInstance().sendEvent("COMMON", "MEDIA_CAST", "GOOGLE_CAST", mediaSource.getMediaType().name());
    }

    /**
     * A different media type, a true matchesSource or an idle remote player each force a load;
     * otherwise the playing media is kept and only the state is refreshed.
     */
    private boolean needsLoad(MediaSource playbackItem, MediaSource newSource) {
        if (playbackItem != null && playbackItem.getMediaType() != newSource.getMediaType()) {
            return true;
        }
        if (this.currentController.matchesSource(newSource)) {
            return true;
        }
        return !isRemotePlaying();
    }

    CastDevice getCastDevice() {
        return this.castDevice;
    }

    final boolean hasSource() {
        return (this.currentController == null || this.currentController.getSource() == null) ? false : true;
    }

    /**
     * Dropped unless media is loaded; on connection loss the message is only logged.
     */
    protected void sendMessage(GoogleCastMessage message) {
        try {
            if (isMediaLoaded()) {
                this.castManager.sendDataMessage(message.toString());
            }
        } catch (TransientNetworkDisconnectionException | NoConnectionException unused) {
            Logger2.debug(TAG, message.toString());
        }
    }

    @Override
    public void start() {
        try {
            if (isMediaLoaded()) {
                this.castManager.play();
            }
        } catch (TransientNetworkDisconnectionException | NoConnectionException | CastException unused) {
            Logger2.trace(TAG);
        }
    }

    @Override
    public boolean isPlaybackActive() {
        try {
            return this.castManager != null && this.castManager.isRemoteMediaPlaying();
        } catch (TransientNetworkDisconnectionException | NoConnectionException unused) {
            Logger2.trace(TAG);
            return false;
        }
    }

    @Override
    public boolean isPaused() {
        try {
            return this.castManager != null && this.castManager.isRemoteMediaPaused();
        } catch (TransientNetworkDisconnectionException | NoConnectionException unused) {
            Logger2.trace(TAG);
            return false;
        }
    }

    @Override
    public void pause() {
        try {
            if (isMediaLoaded()) {
                this.castManager.pause();
            }
        } catch (TransientNetworkDisconnectionException | NoConnectionException | CastException unused) {
            Logger2.trace(TAG);
        }
    }

    @Override
    public void stop(boolean stopRemote) {
        // With stopRemote false the receiver keeps playing and the listener only hears RELEASED,
        // with STARTED or PAUSED as the old state; nothing is reported when neither applies.
        if (!stopRemote) {
            if (isPlaybackActive()) {
                notifyStateChanged(PlaybackState.STARTED, PlaybackState.RELEASED);
            } else if (isPaused()) {
                notifyStateChanged(PlaybackState.PAUSED, PlaybackState.RELEASED);
            }
            return;
        }
        try {
            if (isMediaLoaded()) {
                // Set before the stop so the idle STOPPED status it triggers is recognised in
                // updatePlaybackState.
                this.stopRequested = true;
                this.castManager.stop();
                resetState();
            }
        } catch (TransientNetworkDisconnectionException | NoConnectionException | CastException unused) {
            // The stop failed, so no STOPPED will arrive and loads must not stay blocked.
            this.stopRequested = false;
            Logger2.trace(TAG);
        }
    }

    @Override
    public PlaybackState getPlaybackState() {
        return this.playbackState;
    }

    /**
     * E.g. 95000 ms for a limited source becomes 60000; any other value is narrowed to int
     * unchanged.
     */
    private int limitDuration(long millis) {
        // limited sources are capped at one minute
        if (hasSource() && this.currentController.isLimited() && millis > 60000) {
            return 60000;
        }
        return (int) millis;
    }

    @Override
    public int getPlaybackPosition() {
        // When disconnected, the last value read is returned.
        if (!isConnected()) {
            return this.position;
        }
        try {
            this.position = limitDuration(this.castManager.getCurrentMediaPosition());
            // Zero is not recorded, so getCurrentPosition keeps the furthest point reached before a
            // reset or disconnect.
            if (this.position > 0) {
                this.lastPosition = this.position;
            }
        } catch (TransientNetworkDisconnectionException | NoConnectionException unused) {
            Logger2.warn(TAG, "Exception getting media position");
        }
        return this.position;
    }

    @Override
    public int getCurrentPosition() {
        // A zero after a stop or reset does not move the reported position back, since the larger
        // value wins.
        return Math.max(this.lastPosition, getPlaybackPosition());
    }

    @Override
    public int getDuration() {
        if (!isConnected()) {
            return this.duration;
        }
        try {
            this.duration = limitDuration(this.castManager.getMediaDuration());
        } catch (TransientNetworkDisconnectionException | NoConnectionException unused) {
            Logger2.warn(TAG, "Exception getting media duration");
        }
        return this.duration;
    }

    @Override
    public int getBufferPercent() {
        // All or nothing: 100 once media is loaded, otherwise 0.
        if (isMediaLoaded()) {
            return 100;
        }
        return 0;
    }

    @Override
    public void seekTo(int msec) {
        try {
            if (isMediaLoaded()) {
                this.castManager.seek(msec);
            }
        } catch (TransientNetworkDisconnectionException | NoConnectionException unused) {
            Logger2.debug(TAG, "pos " + msec);
        }
    }

    @Override
    public StreamingBitrate getStreamingBitrate() {
        return StreamingBitrate.BITRATE_UNDEFINED;
    }

    @Override
    public boolean checkIllegalDuration() {
        // Only playable streaming sources are checked.
        if (getPlayableType() == PlayableType.NAVER_MUSIC_STREAMING && this.currentController != null
                && this.currentController.isPlayable()) {
            int currentPosition = getPlaybackPosition();
            int mediaDuration = getDuration();
            // With repeat on, a duration from 0 to 1000 ms is logged, shown in a dialog and
            // reported as true.
            if (PlayListManager.getRepeatMode() != 0 && mediaDuration >= 0 && mediaDuration <= 1000L) {
                NeloLog.warn("GoogleCastMediaCast_ERROR_ILLEGAL_DURATION",
                        "GoogleCastMediaCast Illegal duration without seekTo : [position_" + currentPosition
                                + "_duration_" + mediaDuration,
                        Log.getStackTraceString(new Throwable()));
                PlaybackDialogs.showDialog(MusicApplication.getContext(),
                        MusicApplication.getContext().getString(R.string.msg_illegal_state, Integer.valueOf(-5)));
                return true;
            }
        }
        return false;
    }

    @Override
    public int getVolume() {
        try {
            if (!isConnected()) {
                return 0;
            }
            // Cast device volume is a fraction from 0.0 to 1.0, scaled to 0 to 100; e.g. 0.37
            // gives 37.
            return (int) (this.castManager.getDeviceVolume() * getMaxVolume());
        } catch (TransientNetworkDisconnectionException | NoConnectionException | NullPointerException unused) {
            Logger2.trace(TAG);
            return 0;
        }
    }

    @Override
    public void setAudioVolume(int volume) {
        try {
            if (isConnected()) {
                // Inverse of getVolume: 40 becomes 0.4.
                this.castManager.setDeviceVolume(((double) volume) / ((double) getMaxVolume()));
            }
        } catch (TransientNetworkDisconnectionException | NoConnectionException | CastException unused) {
            Logger2.debug(TAG, "volume " + volume);
        }
    }

    @Override
    public boolean increaseVolume() {
        // E.g. volume 97 plus step 5 is 102: 100 is set and false returned, marking that the top
        // was reached.
        int maxVolume = Math.max(getMaxVolume(), 1);
        int currentVolume = getVolume() + getVolumeStep();
        setAudioVolume(Math.min(currentVolume, maxVolume));
        return currentVolume <= maxVolume;
    }

    @Override
    public boolean decreaseVolume() {
        // Below zero the volume is clamped to 0 and false is returned.
        int currVolume = getVolume() - getVolumeStep();
        setAudioVolume(Math.max(currVolume, 0));
        return currVolume >= 0;
    }

    final MediaInfo getRemoteMediaInfo() {
        VideoCastManager videoCastManager = this.castManager;
        if (videoCastManager == null) {
            return null;
        }
        try {
            return videoCastManager.getRemoteMediaInformation();
        } catch (TransientNetworkDisconnectionException | NoConnectionException unused) {
            Logger2.trace(TAG);
            return null;
        }
    }

    private int getVolumeStep() {
        // One twentieth of the maximum, at least 1: a maximum of 100 gives steps of 5.
        int max = Math.max(getMaxVolume(), 1);
        int i = 1;
        if (max > 0) {
            i = Math.max(max / 20, 1);
        }
        return i;
    }

    @Override
    public void setEventListener(PlaybackControllerListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setCastModeListener(CastModeListener listener) {
        this.castModeListener = listener;
    }

    @Override
    public void replay() {
    }

    @Override
    public void release() {
        // Removes the consumer and receiver added by init and stops the image service; the cast
        // session itself is not ended.
        if (this.castManager != null) {
            this.castManager.removeVideoCastConsumer(this.castConsumer);
        }
        if (this.broadcastManager != null) {
            this.broadcastManager.unregisterReceiver(this.playModeReceiver);
        }
        stopImageDispatcher();
    }

    /**
     * Started from onConnected when the device is ready, and stopped on disconnect or release.
     */
    final void startImageDispatcher() {
        this.context.startService(new Intent(this.context, GoogleCastMediaImageDispatcherService.class));
    }

    final void stopImageDispatcher() {
        this.context.stopService(new Intent(this.context, GoogleCastMediaImageDispatcherService.class));
    }

    public boolean isConnected() {
        return this.castManager != null && this.castManager.isConnected();
    }

    @Override
    public int getMaxVolume() {
        return 100;
    }

    @Override
    public void playNext() {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isBuffering() {
        return CastRouteUtils.isCastDeviceReady(this.castDevice);
    }

    @Override
    public boolean isReplayable() {
        return false;
    }

    @Override
    public void setVolume(float multitrackVolume) {
    }

    @Override
    @Nullable
    public EqualizerAdapter getEqualizer() {
        return null;
    }

    void notifyStateChanged(PlaybackState oldState, PlaybackState newState) {
        if (this.playbackListener != null && this.currentController != null) {
            this.playbackListener.onPlaybackStateChanged(this, oldState, newState);
        }
    }

    @Override
    public String toString() {
        return "GoogleCastController{type=" + getPlayableType() + ", source=" + getPlaybackItem() + "}";
    }

}
