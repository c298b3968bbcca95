/*
 * Queued task that holds a band index and a level, both fixed at construction, and passes them to
 * the owner's setEqBandLevel when run.
 */
package com.nhn.android.music.playback.multitracker;

class EqBandLevelTask extends QueuedTask {

    final short level;

    final short band;

    EqBandLevelTask(AudioSessionEqualizer owner, boolean replaceable, short band, short level) {
        super(owner, replaceable);
        this.band = band;
        this.level = level;
    }

    @Override
    public void run() {
        owner.setEqBandLevel(band, level);
    }
}
