package com.nhn.android.music.radio;

import com.nhn.android.music.radio.IRadioPlayerController.RadioState;

/**
 * Runs on the main looper and passes one state transition to every listener.
 */
class RadioStateNotifier implements Runnable {
    final RadioManager radioPlayer;
    final RadioState oldState;
    final RadioState newState;

    RadioStateNotifier(RadioManager aTHis, RadioState beforeState, RadioState currentState) {
        radioPlayer = aTHis;
        oldState = beforeState;
        newState = currentState;
    }

    @Override
    public void run() {
        for (RadioPlayerListener l : radioPlayer.listeners) {
            if (l != null)
                l.onStateChanged(oldState, newState);
        }
    }
}
