/*
 * Advances a 12-second recording sweep, counted in degrees, while recording is on. Each run adds
 * 50 ms to progress and posts service.heartBeatRunnable again 50 ms later. It stores the swept
 * angle in service.retryCount and the audio level in lastState, then re-renders with state 1.
 * Reaching 360 clears service.enabled, which stops the posting. Nothing advances until
 * startProgress sets enabled.
 */
package com.nhn.android.music.widget;

import android.util.Log;

import com.nhn.android.music.utils.Logger2;

class RecordingProgressUpdater implements Runnable {
    private static final String TAG = "MusicRecognitionService";

    float degreesPerUnit = 0;
    float progress = 0.0f;
    int totalDuration = 12000;
    final MusicRecognitionService service;

    RecordingProgressUpdater(MusicRecognitionService musicRecognitionService) {
        service = musicRecognitionService;
        // The rate is 360 / 12000 = 0.03 degrees per millisecond, so 6000 ms of progress sweeps
        // roughly 180 degrees.
        degreesPerUnit = (float) 360 / totalDuration;

    }

    public void startProgress() {
        progress = 0.0f;
        service.enabled = true;
    }

    @Override
    public void run() {
        // Returning without a post here ends the loop once recording stops.
        if (!MusicRecognitionService.recording) {
            Logger2.debug(TAG, "++ mRecording == false");
            return;
        }

        if (service.enabled) {
            progress += 50;
            service.retryCount =  (int) (degreesPerUnit * progress);
            if (360 > service.retryCount) {
                try {
                    // Posting comes before the level read, so an exception from the read or from
                    // processState is logged without breaking the loop.
                    service.heartBeatHandler.postDelayed(service.heartBeatRunnable, 50);
                    service.lastState = (int) MusicRecognitionService.filterGraph.audioListener.level;
                    service.processState(1);
                } catch (Exception e) {
                    Logger2.error(TAG, Log.getStackTraceString(e));
                }
            } else {
                service.enabled = false;
            }
        }
    }
}
