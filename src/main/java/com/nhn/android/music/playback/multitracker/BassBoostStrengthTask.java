/*
 * Queued task that carries one bass boost strength and, when run, applies it through the owning
 * equalizer's setBassBoost.
 */
package com.nhn.android.music.playback.multitracker;

class BassBoostStrengthTask extends QueuedTask {

    final short strength;

    BassBoostStrengthTask(AudioSessionEqualizer owner, boolean replaceable, short band) {
        super(owner, replaceable);
        this.strength = band;
    }

    @Override
    public void run() {
        owner.setBassBoost(strength);
    }
}
