package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the cast companion library's VideoCastManager (cast devices are devices; the cast
 * SDK is not served). Discovery finds the routes of the app's MediaRouter that carry a
 * CastDevice in their extras, so no device is found unless one is added that way. A device set
 * here is treated as connected, and its media player is kept as state here: loading, play,
 * pause, seek, stop and volume change that state and are reported to the consumers.
 */
public class VideoCastManager {
    public enum VolumeType { STREAM, DEVICE }

    private static VideoCastManager instance;

    private final Context context;
    private final CastConfiguration configuration;
    private final List<VideoCastConsumerImpl> consumers = new ArrayList<>();
    private final MediaRouter.Callback discoveryCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            if (CastDevice.getFromBundle(route.getExtras()) != null) {
                for (VideoCastConsumerImpl consumer : snapshot()) {
                    consumer.onCastDeviceDetected(route);
                }
            }
        }

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            CastDevice device = CastDevice.getFromBundle(route.getExtras());
            if (device != null && !device.equals(VideoCastManager.this.device)) {
                for (VideoCastConsumerImpl consumer : snapshot()) {
                    consumer.onDeviceSelected(device, route);
                }
                setDevice(device);
            }
        }
    };
    private MediaRouter router;
    private VolumeType volumeType = VolumeType.STREAM;
    private boolean stopOnDisconnect = true;
    private CastDevice device;
    private String sessionId;
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private long position;
    private long positionTime;
    private double volume = 1.0;
    private boolean muted;

    private VideoCastManager(Context context, CastConfiguration configuration) {
        this.context = context.getApplicationContext();
        this.configuration = configuration;
    }

    public static synchronized VideoCastManager initialize(Context context, CastConfiguration configuration) {
        if (instance == null) {
            instance = new VideoCastManager(context, configuration);
        }
        return instance;
    }

    public static synchronized VideoCastManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("No VideoCastManager instance was found, did you forget to initialize it?");
        }
        return instance;
    }

    private List<VideoCastConsumerImpl> snapshot() {
        return new ArrayList<>(consumers);
    }

    public void addVideoCastConsumer(VideoCastConsumerImpl consumer) {
        if (consumer != null && !consumers.contains(consumer)) {
            consumers.add(consumer);
        }
    }

    public void removeVideoCastConsumer(VideoCastConsumerImpl consumer) {
        consumers.remove(consumer);
    }

    public void startCastDiscovery() {
        router = MediaRouter.getInstance(context);
        router.addCallback(MediaRouteSelector.EMPTY, discoveryCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
        for (MediaRouter.RouteInfo route : router.getRoutes()) {
            discoveryCallback.onRouteAdded(router, route);
        }
    }

    public void stopCastDiscovery() {
        if (router != null) {
            router.removeCallback(discoveryCallback);
        }
    }

    /** Connects to the device and launches the receiver application on it; null disconnects. */
    public void setDevice(CastDevice newDevice) {
        if (newDevice == null) {
            disconnect();
            return;
        }
        if (newDevice.equals(device)) {
            return;
        }
        device = newDevice;
        // The connection here is immediate: a random session id is made, and onConnected and
        // onApplicationConnected run before setDevice returns, while the companion library
        // connects through Google Play services and reports these later.
        sessionId = UUID.randomUUID().toString();
        for (VideoCastConsumerImpl consumer : snapshot()) {
            consumer.onConnected();
        }
        ApplicationMetadata metadata = new ApplicationMetadata(configuration != null ? configuration.getApplicationId() : null, "receiver");
        for (VideoCastConsumerImpl consumer : snapshot()) {
            consumer.onApplicationConnected(metadata, sessionId, true);
        }
    }

    public void disconnect() {
        if (device == null) {
            return;
        }
        device = null;
        sessionId = null;
        if (stopOnDisconnect) {
            mediaInfo = null;
            playerState = MediaStatus.PLAYER_STATE_IDLE;
            idleReason = MediaStatus.IDLE_REASON_INTERRUPTED;
        }
        for (VideoCastConsumerImpl consumer : snapshot()) {
            // The reason is always 0 here, whatever ended the session.
            consumer.onDisconnectionReason(0);
            consumer.onDisconnected();
        }
    }

    public void stopApplication() throws IOException {
        if (device == null) {
            return;
        }
        mediaInfo = null;
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        for (VideoCastConsumerImpl consumer : snapshot()) {
            consumer.onApplicationDisconnected(0);
        }
    }

    public boolean isConnected() {
        return device != null;
    }

    public boolean isConnecting() {
        // Always false here, since setDevice connects at once, while the companion library gives
        // true while a connection is in progress.
        return false;
    }

    public void setVolumeType(VolumeType volumeType) {
        // The type is only stored here, and setVolume and getVolume use the device volume whatever
        // it is, unlike the companion library, which uses the stream volume for VolumeType.STREAM.
        this.volumeType = volumeType;
    }

    public void setStopOnDisconnect(boolean stopOnDisconnect) {
        this.stopOnDisconnect = stopOnDisconnect;
    }

    private void checkConnectivity() throws TransientNetworkDisconnectionException, NoConnectionException {
        if (device == null) {
            throw new NoConnectionException();
        }
    }

    public void loadMedia(MediaInfo media, boolean autoPlay, int startPosition)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        loadMedia(media, autoPlay, startPosition, null);
    }

    /**
     * customData is not sent anywhere here, and onMediaLoadResult always gets 0 at once, while the
     * companion library passes customData with the load request and reports the receiver's status
     * code when the request completes.
     */
    public void loadMedia(MediaInfo media, boolean autoPlay, int startPosition, JSONObject customData)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        mediaInfo = media;
        idleReason = MediaStatus.IDLE_REASON_NONE;
        setPosition(startPosition);
        playerState = autoPlay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
        for (VideoCastConsumerImpl consumer : snapshot()) {
            consumer.onMediaLoadResult(0);
            consumer.onRemoteMediaPlayerMetadataUpdated();
        }
        statusChanged();
    }

    private void setPosition(long value) {
        position = value;
        positionTime = SystemClock.elapsedRealtime();
    }

    private void statusChanged() {
        for (VideoCastConsumerImpl consumer : snapshot()) {
            consumer.onRemoteMediaPlayerStatusUpdated();
        }
    }

    private void checkMedia() throws NoConnectionException {
        if (mediaInfo == null) {
            throw new NoConnectionException("no media loaded");
        }
    }

    public void play() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        play(null);
    }

    /**
     * customData is ignored here as well, unlike the companion library, which sends it with the
     * play request.
     */
    public void play(JSONObject customData) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        checkMedia();
        if (playerState != MediaStatus.PLAYER_STATE_PLAYING) {
            setPosition(currentPosition());
            playerState = MediaStatus.PLAYER_STATE_PLAYING;
            statusChanged();
        }
    }

    public void pause() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        checkMedia();
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            setPosition(currentPosition());
            playerState = MediaStatus.PLAYER_STATE_PAUSED;
            statusChanged();
        }
    }

    public void stop() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        setPosition(0);
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        idleReason = MediaStatus.IDLE_REASON_CANCELED;
        statusChanged();
    }

    public void seek(int positionMs) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        checkMedia();
        setPosition(Math.max(0, positionMs));
        statusChanged();
    }

    private long currentPosition() {
        long value = position;
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            value += SystemClock.elapsedRealtime() - positionTime;
        }
        long duration = mediaInfo != null ? mediaInfo.getStreamDuration() : -1;
        return duration > 0 ? Math.min(value, duration) : value;
    }

    public long getCurrentMediaPosition() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return currentPosition();
    }

    public long getMediaDuration() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mediaInfo != null ? mediaInfo.getStreamDuration() : MediaInfo.UNKNOWN_DURATION;
    }

    public long getMediaTimeRemaining() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        long duration = mediaInfo != null ? mediaInfo.getStreamDuration() : -1;
        return duration > 0 ? duration - currentPosition() : 0;
    }

    public int getPlaybackStatus() {
        return playerState;
    }

    public int getIdleReason() {
        return idleReason;
    }

    public MediaStatus getMediaStatus() {
        return device == null ? null : new MediaStatus(mediaInfo, playerState, idleReason, currentPosition());
    }

    public MediaInfo getRemoteMediaInformation() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mediaInfo;
    }

    public boolean isRemoteMediaLoaded() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mediaInfo != null && playerState != MediaStatus.PLAYER_STATE_IDLE;
    }

    public boolean isRemoteMediaPlaying() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return playerState == MediaStatus.PLAYER_STATE_PLAYING || playerState == MediaStatus.PLAYER_STATE_BUFFERING;
    }

    public boolean isRemoteMediaPaused() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return playerState == MediaStatus.PLAYER_STATE_PAUSED;
    }

    /**
     * No message is sent anywhere in this stub: with a namespace configured this returns quietly,
     * and without one every consumer gets onDataMessageSendFailed(0), while the companion library
     * sends the message over the configured namespace.
     */
    public void sendDataMessage(String message) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        if (configuration == null || configuration.getNamespaces().isEmpty()) {
            for (VideoCastConsumerImpl consumer : snapshot()) {
                consumer.onDataMessageSendFailed(0);
            }
        }
    }

    public double getDeviceVolume() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return volume;
    }

    public void setDeviceVolume(double value) throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        volume = Math.max(0.0, Math.min(1.0, value));
        for (VideoCastConsumerImpl consumer : snapshot()) {
            consumer.onVolumeChanged(volume, muted);
        }
    }

    public double getVolume() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return volume;
    }

    public void setVolume(double value) throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        setDeviceVolume(value);
    }

    public boolean isMute() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return muted;
    }

    public void setMute(boolean mute) throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        muted = mute;
        for (VideoCastConsumerImpl consumer : snapshot()) {
            consumer.onVolumeChanged(volume, muted);
        }
    }
}
