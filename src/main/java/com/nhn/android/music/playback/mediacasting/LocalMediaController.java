/*
 * Plays standalone video sources on the receiver through the shared bridge, with a minimal version
 * of the controller contract: loadSource sends the video's MediaInfo with no custom data, and
 * resume only reports readiness to the stored callback. Play-mode changes, source replacement and
 * data messages are ignored, and the controller never reports itself as limited or playable.
 */
package com.nhn.android.music.playback.mediacasting;

import android.support.annotation.NonNull;

import com.nhn.android.music.playback.PreparedListener;

public class LocalMediaController implements CastSourceController<GoogleCastMediaVideoSource> {

    private final GoogleCastController bridge;
    private GoogleCastMediaVideoSource mediaSource;
    private PreparedListener playbackCallback;


    public LocalMediaController(GoogleCastController bridge) {
        this.bridge = bridge;
    }

    public GoogleCastMediaVideoSource getSource() {
        return mediaSource;
    }

    public boolean matchesSource(GoogleCastMediaVideoSource source) {
        // Every source counts as a match, unlike in the track controller, which compares ids and
        // play modes.
        return true;
    }

    @Override
    public void loadSource(@NonNull GoogleCastMediaVideoSource source, PreparedListener callback) {
        this.mediaSource = source;
        this.playbackCallback = callback;
        bridge.loadMedia(source.buildMediaInfo(), null);
    }

    @Override
    public void setPlayMode(GoogleCastReceiverPlayMode playMode) {

    }

    public void setSource(@NonNull GoogleCastMediaVideoSource source) {
    }

    @Override
    public void onDataMessage(String data) {
    }

    @Override
    public void resume() {
        // Without a callback from a prior loadSource, resume reports nothing.
        if (playbackCallback!= null && bridge!=null) {
            playbackCallback.onPrepared(bridge);
        }
    }

    @Override
    public boolean isLimited() {
        return false;
    }

    @Override
    public boolean isPlayable() {
        return false;
    }
}
