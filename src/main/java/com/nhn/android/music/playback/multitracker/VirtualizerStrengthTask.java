/*
 * Queued task that stores one virtualizer strength and, when run, hands it to the owning
 * equalizer's setVirtualizerStrength.
 */
package com.nhn.android.music.playback.multitracker;

class VirtualizerStrengthTask extends QueuedTask {

    final short strength;

    VirtualizerStrengthTask(AudioSessionEqualizer owner, boolean replaceable, short strength) {
        super(owner, replaceable);
        this.strength = strength;
    }

    @Override
    public void run() {
        owner.setVirtualizerStrength(strength);
    }
}
