/*
 * Receives recognition graph events and forwards them to MusicRecognitionService. Event 1 is only
 * logged. Event 200 stops recording with state 3, passes the string payload to handleSearchResult
 * and vibrates. Any other event stops recording with state 2, vibrates, and schedules a restart
 * three seconds later on the service's main handler.
 */
package com.nhn.android.music.widget;

import com.nhn.android.music.utils.Logger2;
import com.nhn.android.recognition.graph.GraphEventListener;

class RecognitionEventListener implements GraphEventListener {
    private static final String TAG = "MusicRecognitionService";

    final MusicRecognitionService service;

    RecognitionEventListener(MusicRecognitionService musicRecognitionService) {
        service = musicRecognitionService;
    }

    @Override
    public void onEvent(int event, Object data) {
        Logger2.debug(TAG, ">> onEvent()");
        if (event == 1) {
            Logger2.debug(TAG, "++ MusicRecongnitionGraph.EVENT_RECORDING");
        } else if (event == 200) {
            Logger2.debug(TAG, "++ event == 200");
            service.stopRecording(3);
            service.handleSearchResult((String) data);
            service.vibrate();
        } else {
            Logger2.debug(TAG, "++ event error");
            service.stopRecording(2);
            service.mainHandler.postDelayed(() -> restartRecognition(), 3000);
            service.vibrate();
        }
    }

    /**
     * The restart happens only if the service is still in state 2 after the delay, so any state
     * change in between cancels it.
     */
    private void restartRecognition() {
        if (MusicRecognitionService.state == 2) {
            service.processState(0);
        }
    }
}
