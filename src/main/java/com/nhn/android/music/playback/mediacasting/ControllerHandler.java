/*
 * Main-thread handler that drives the controller screen's play button and volume through message
 * codes, reaching the activity only through a weak reference.
 */
package com.nhn.android.music.playback.mediacasting;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ControllerHandler extends Handler {

    private WeakReference<MediaRouteControllerActivity> activityRef;

    public ControllerHandler(MediaRouteControllerActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MediaRouteControllerActivity activity = activityRef.get();
        if (null == activity) {
            // activity가 종료됨
            return;
        }

        switch (msg.what) {
            case 0:
                activity.updatePlayButton(PlayButtonType.UNKNOWN);
                break;

            case 1:
                activity.updatePlayButton(PlayButtonType.VOLUME);
                activity.changeVolume(0, msg.arg1, false);
                // Queues code 0 to put the button back to UNKNOWN 400 ms later; a burst of volume
                // messages queues one reset for each message.
                sendEmptyMessageDelayed(0, 400L);
                break;
        }
    }

}
