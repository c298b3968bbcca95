/*
 * Turns cast SDK result messages into updates on the MediaCastController passed in at
 * construction. Each Message carries a MESSAGE command under "cmd", and most also carry a boolean
 * "ret" success flag. The handler reads and writes the controller's position, duration, volume,
 * stopRequested and playbackCallback fields and calls its state methods. It is built with the
 * no-argument Handler constructor, so it runs on the looper of the thread that created it.
 */
package com.nhn.android.music.playback.mediacasting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.MESSAGE;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;

@SuppressLint("HandlerLeak")
class MediaCastHandler extends Handler {

    final MediaCastController controller;

    MediaCastHandler(MediaCastController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        final Bundle data = msg.getData();
        MESSAGE cmd = (MESSAGE) data.getSerializable("cmd");
        // Messages without a command are ignored.
        if (cmd == null) {
            return;
        }
        PlaybackLog.debug(MediaCastController.TAG, "MediaCastingHandler.handleMessage() : " + cmd);
        switch (cmd) {
            case S_CONNECT:
                controller.onSessionStarted();
                break;
            case S_DISCONNECT:
                controller.onSessionStopped();
                break;
            case S_OPENMEDIA:
                if (controller.playbackCallback != null) {
                    controller.playbackCallback.onPrepared(controller);
                    // The callback is cleared after one call, so onPrepared fires only once per
                    // callback set on the controller, even if S_OPENMEDIA arrives again.
                    controller.playbackCallback = null;
                }
                break;
            case S_PLAY:
                boolean success = data.getBoolean("ret");
                PlaybackLog.debug(MediaCastController.TAG, "S_PLAY : " + success);
                if (success) {
                    controller.syncPlaybackState();
                } else {
                    controller.updateState(PlaybackState.ERROR);
                }
                break;
            case S_PAUSE:
                if (data.getBoolean("ret")) {
                    controller.updateState(PlaybackState.PAUSED);
                }
                break;
            case S_SEEK:
                boolean result = data.getBoolean("ret");
                PlaybackLog.debug(MediaCastController.TAG, "S_SEEK : " + result);
                if (result) {
                    Bundle bundle = data.getBundle("bundle");
                    // A missing bundle or a pos of -1 leaves the position unchanged and sends no
                    // state.
                    if (bundle == null) {
                        break;
                    }
                    int pos = bundle.getInt("pos", -1);
                    PlaybackLog.debug(MediaCastController.TAG, "pos from bundle : " + pos);
                    if (pos != -1) {
                        // Scales the reported value by 1000, so pos 42 becomes position 42000.
                        controller.position = pos * 1000;
                        controller.logPosition();
                        // The state pair sent depends on whether playback was active, so a seek
                        // made while paused stays paused.
                        if (controller.isPlaybackActive()) {
                            controller.sendPlaybackState(PlaybackState.PREPARING, PlaybackState.STARTED);
                        } else {
                            controller.sendPlaybackState(PlaybackState.PREPARING, PlaybackState.PAUSED);
                        }
                    }
                }
                break;
            case S_STOP:
                if (data.getBoolean("ret")) {
                    controller.updateState(PlaybackState.STOPPED);
                    controller.position = 0;
                    controller.duration = 0;
                }
                // Cleared whether or not the stop succeeded.
                controller.stopRequested = false;
                break;
            case S_SETVOLUME:
                controller.syncVolume();
                break;
            case S_GETVOLUME:
                int vol = data.getInt("ret", -1);
                if (vol != -1) {
                    // A volume of -1 means it is not yet known, so the first reading is stored
                    // silently. Only later readings, such as 7 after 6, show a toast.
                    if (controller.volume != -1) {
                        ToastUtils.showToast("Volume " + vol);
                    }
                    controller.volume = vol;
                    PlaybackLog.debug(MediaCastController.TAG, "volume : " + controller.volume);
                }
                break;
        }
    }

}
