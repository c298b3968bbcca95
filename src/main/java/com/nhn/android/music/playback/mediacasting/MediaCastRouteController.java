/*
 * Base route controller whose selection starts playback through a PlayerReadyHandler. onSelect
 * restarts the handler's start-and-poll cycle, which calls startPlayback, then onPlayerReady once
 * the session's device is selected, or onPlayerTimeout after too many waits. Unselecting cancels
 * the cycle and stops playback, and volume requests go to the playback service.
 */
package com.nhn.android.music.playback.mediacasting;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.media.MediaRouteProvider;
import android.support.v7.media.MediaRouter;

import com.nhn.android.music.playback.KeyEventConsumer;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.utils.Logger2;
import com.nhncorp.nstatlog.ace.AceLogger;

/**
 * player를 구동하는 기본 RouteController.
 */
public abstract class MediaCastRouteController extends MediaRouteProvider.RouteController {

    private static final String TAG = "aa";

    private PlayerReadyHandler handler;

    public MediaCastRouteController(String sessionId) {
        handler = new PlayerReadyHandler(this, sessionId);
    }

    @Override
    public boolean onControlRequest(Intent intent, @Nullable MediaRouter.ControlRequestCallback callback) {
        Logger2.initLogger(TAG);
        return false;
    }

    /**
     * 재생을 시작한다.
     */
    @Override
    public void onSelect() {
        Logger2.initLogger(TAG);
        // Drops any pending start or wait message so a repeated selection does not run two polling
        // cycles.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(PlayerReadyHandler.MSG_START_PLAYBACK);
        AceLogger.getInstance().sendEvent("COMMON", "MEDIA_ROUTE", "ROUTE_SELECTED_DLNA");
    }

    @Override
    public void onUnselect() {
        Logger2.initLogger(TAG);
    }

    /**
     * 재생을 종료한다.
     */
    @Override
    public void onUnselect(int reason) {
        Logger2.debug(TAG, "reason : " + reason);
        // Clearing pending messages first keeps onPlayerReady or onPlayerTimeout from firing after
        // unselection.
        handler.removeCallbacksAndMessages(null);

        KeyEventConsumer.stopPlayback();
    }

    @Override
    public void onRelease() {
        Logger2.initLogger(TAG);
    }

    @Override
    public void onSetVolume(int volume) {
        Logger2.debug(TAG, "volume : " + volume);
        PlaybackService.getInstance().setAudioSystemVolume(volume);
    }

    @Override
    public void onUpdateVolume(int delta) {
        Logger2.debug(TAG, "delta : " + delta);
        // Only the sign counts: a delta of 3 raises the volume, and a delta of 0 or -2 lowers it.
        if (delta > 0) {
            PlaybackService.getInstance().increaseVolume();
        } else {
            PlaybackService.getInstance().decreaseVolume();
        }
    }

    public abstract void startPlayback();

    public abstract void onPlayerReady();

    public abstract void onPlayerTimeout();

}
