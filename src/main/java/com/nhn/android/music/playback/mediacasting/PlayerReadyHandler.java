/*
 * Start-and-poll handler for a MediaCastRouteController: a start message begins playback and
 * checks at once, then every 300 ms it checks whether the session's device is selected. It calls
 * onPlayerReady when the device is selected, and onPlayerTimeout once 30 wait messages have been
 * handled.
 */
package com.nhn.android.music.playback.mediacasting;

import android.os.Handler;
import android.os.Message;

import com.nhn.android.music.playback.KeyEventConsumer;

import java.lang.ref.WeakReference;

/**
 * 재생 핸들러.
 */
final class PlayerReadyHandler extends Handler {

    static final int MSG_START_PLAYBACK = 0;
    static final int MSG_WAIT_PLAYER_READY = 1;

    static final int MAX_RETRY_COUNT = 30;

    /**
     * A weak reference, so pending messages do not keep a released controller alive; once the
     * controller is collected, messages are dropped.
     */
    private WeakReference<MediaCastRouteController> controllerRef;

    private int retryCount = 0;

    private String sessionId;

    public PlayerReadyHandler(MediaCastRouteController controller, String sessionId) {
        controllerRef = new WeakReference<>(controller);
        this.sessionId = sessionId;
    }

    @Override
    public void handleMessage(Message msg) {
        MediaCastRouteController controller = controllerRef.get();
        if (null == controller) {
            return;
        }

        if (msg.what == MSG_START_PLAYBACK) {
            controller.startPlayback();
        } else if (msg.what == MSG_WAIT_PLAYER_READY) {
            retryCount++;
        }

        // Trace: start at count 0 and check; waits 1 to 29 each check again; the 30th wait, about
        // 9 s after start, times out without checking.
        if (retryCount >= MAX_RETRY_COUNT) {
            controller.onPlayerTimeout();
        } else {
            if (KeyEventConsumer.isDeviceSelected(sessionId)) {
                // 재생준비 완료. 재생을 시작한다...
                controller.onPlayerReady();
            } else {
                sendEmptyMessageDelayed(MSG_WAIT_PLAYER_READY, 300);
            }
        }
    }

}
