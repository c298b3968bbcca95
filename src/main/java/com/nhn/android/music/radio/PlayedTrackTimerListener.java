package com.nhn.android.music.radio;

class PlayedTrackTimerListener implements RadioDelayTimerCallback {
    final RadioManager radioPlayer;

    PlayedTrackTimerListener(RadioManager aTHis) {
        radioPlayer = aTHis;
    }
    @Override
    public void onTimerFinished(RadioDelayTimer timer) {
        // The same lock as the stop path, so a track is reported as either played or skipped, not
        // both.
        synchronized (radioPlayer.timerLock) {
            if (timer != null) {
                int trackId = timer.getSourceId();
                int idx = timer.getIndex();
                radioPlayer.addPlayedTrack(trackId, idx);
            }
        }
    }
}
