/*
 * Each callback is an empty no-op, as in the library; unlike it, this class implements no
 * VideoCastConsumer interface and lacks base callbacks such as onConnectionSuspended.
 */
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.common.ConnectionResult;

import java.util.Locale;

/**
 * Stand-in for the cast companion library's VideoCastConsumerImpl (cast SDK, not served): the
 * callbacks VideoCastManager makes; each does nothing unless overridden.
 */
public class VideoCastConsumerImpl {
    public void onCastDeviceDetected(MediaRouter.RouteInfo info) {
    }

    public void onDeviceSelected(CastDevice device, MediaRouter.RouteInfo routeInfo) {
    }

    public void onConnected() {
    }

    public void onDisconnected() {
    }

    public void onDisconnectionReason(int reason) {
    }

    public void onConnectionFailed(ConnectionResult result) {
    }

    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
    }

    public void onApplicationConnectionFailed(int errorCode) {
    }

    public void onApplicationStatusChanged(String appStatus) {
    }

    public void onApplicationDisconnected(int errorCode) {
    }

    public void onApplicationStopFailed(int errorCode) {
    }

    public void onRemoteMediaPlayerMetadataUpdated() {
    }

    public void onRemoteMediaPlayerStatusUpdated() {
    }

    public void onMediaLoadResult(int statusCode) {
    }

    public void onDataMessageReceived(String message) {
    }

    public void onDataMessageSendFailed(int errorCode) {
    }

    public void onVolumeChanged(double value, boolean isMute) {
    }

    public void onTextTrackEnabledChanged(boolean isTextTrackEnabled) {
    }

    public void onTextTrackLocaleChanged(Locale locale) {
    }

    public void onTextTrackStyleChanged(TextTrackStyle textTrackStyle) {
    }

    public void onFailed(int resourceId, int statusCode) {
    }
}
