/*
 * Forwards cast session and remote player callbacks from the companion library into the shared
 * GoogleCastController, writing its package-visible fields directly. Connection callbacks flip
 * applicationConnected, which gates media loads, and onApplicationConnected replays any load
 * postponed meanwhile. Status updates feed updatePlaybackState, and data messages and load results
 * reach the current source controller. Disconnect clears that controller and stops the image
 * dispatcher service.
 */
package com.nhn.android.music.playback.mediacasting;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.utils.Logger2;

class CastConsumer extends VideoCastConsumerImpl {
    final GoogleCastController controller;

    CastConsumer(GoogleCastController controller) {
        this.controller = controller;
    }

    @Override
    public void onConnected() {
        // The device is connected but the receiver application has not been reported yet, so
        // canLoadMedia returns false and loads are queued until onApplicationConnected.
        this.controller.applicationConnected = false;
        Logger2.trace(GoogleCastController.TAG);
        if (this.controller.castModeListener != null) {
            this.controller.castModeListener.onCastModeChanged(3);
        }
        // A new session starts from position 0, duration 0 and NOT_INIT, whatever the previous
        // session left behind.
        this.controller.resetState();
        if (CastRouteUtils.isCastDeviceReady(this.controller.castDevice)) {
            this.controller.startImageDispatcher();
        }
    }

    @Override
    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
        this.controller.applicationConnected = true;
        Logger2.debug(GoogleCastController.TAG, "appMetadata : " + appMetadata + ", wasLaunched : " + wasLaunched);
        // Replays the load queued by postponeLoad while the application was not up; nothing
        // happens when none is queued.
        this.controller.runPendingLoad();
    }

    @Override
    public void onApplicationDisconnected(int errorCode) {
        this.controller.applicationConnected = false;
        Logger2.debug(GoogleCastController.TAG, "errorCode : " + CastStatusNames.errorCode(errorCode));
    }

    @Override
    public void onRemoteMediaPlayerMetadataUpdated() {
        Logger2.trace(GoogleCastController.TAG);
    }

    @Override
    public void onRemoteMediaPlayerStatusUpdated() {
        Logger2.trace(GoogleCastController.TAG);
        this.controller.updatePlaybackState();
    }

    @Override
    public void onDataMessageReceived(String message) {
        Logger2.debug(GoogleCastController.TAG, "message : " + message);
        if (this.controller.currentController != null) {
            this.controller.currentController.onDataMessage(message);
        }
    }

    @Override
    public void onMediaLoadResult(int statusCode) {
        Logger2.debug(GoogleCastController.TAG, "statusCode : " + CastStatusNames.errorCode(statusCode));
        // Any non-zero status counts as a failed load and leaves the source controller untouched;
        // only status 0 resumes it.
        if (statusCode != 0) {
            return;
        }
        if (this.controller.currentController != null) {
            this.controller.currentController.resume();
        }
    }

    @Override
    public void onDisconnectionReason(int reason) {
        Logger2.debug(GoogleCastController.TAG, "reason : " + CastStatusNames.disconnectReason(reason));
    }

    @Override
    public void onDisconnected() {
        Logger2.trace(GoogleCastController.TAG);
        if (this.controller.castModeListener != null) {
            this.controller.castModeListener.onCastStateChanged(3);
        }
        // Dropping the current controller makes hasSource false and silences notifyStateChanged
        // until the next play call.
        this.controller.currentController = null;
        this.controller.stopImageDispatcher();
    }

    @Override
    public void onFailed(int resourceId, int statusCode) {
        Logger2.debug(GoogleCastController.TAG, CastStatusNames.errorCode(statusCode));
        // Only these two status codes are reported, as a move from the current state to ERROR;
        // other failures are only logged.
        if (statusCode == 15 || statusCode == 2100) {
            this.controller.notifyStateChanged(this.controller.playbackState, PlaybackState.ERROR);
        }
    }
}
