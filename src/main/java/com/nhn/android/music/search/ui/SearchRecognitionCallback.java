/*
 * Routes recognition events to the activity and ignores them once the activity is destroyed. Event
 * 1 only updates the status. Event 200 stops recognition as a success and then hands the result to
 * parseSearchResult. Any other id stops it as a failure with no follow-up action. Both kinds of
 * ending vibrate.
 */
package com.nhn.android.music.search.ui;

import com.nhn.android.search.music.SoundRecogEffectController.EndType;
import com.nhn.android.task.EventListener;

class SearchRecognitionCallback implements EventListener {

    final MusicSearchRecognitionActivity activity;

    SearchRecognitionCallback(final MusicSearchRecognitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(final int eventId, final Object value) {
        if (activity.isDestroyed) {
            return;
        }

        if (eventId == 1) {
            activity.showStatus(1);
        } else if (eventId == 200) {
            // recognition succeeded: show loading, then hand the recognized text over
            activity.showStatus(4);
            // Parsing is deferred to the callback given to stopRecognition instead of running here
            // directly.
            activity.stopRecognition(EndType.SUCCESS, () -> handleRecognizedText(value));
            activity.vibrate();
        } else {
            activity.stopRecognition(EndType.FAIL, null);
            activity.vibrate();
        }
    }

    private void handleRecognizedText(final Object value) {
        // The event value is cast to String; a value of any other type throws ClassCastException.
        activity.parseSearchResult((String) value);
    }

}
