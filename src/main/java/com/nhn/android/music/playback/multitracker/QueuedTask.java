package com.nhn.android.music.playback.multitracker;

/**
 * Base for tasks run by AudioSessionEqualizer's dispatcher thread; replaceable lets a full queue drop this
 * task when it is at the head.
 */
abstract class QueuedTask implements Runnable {
    final AudioSessionEqualizer owner;
    boolean replaceable;

    QueuedTask(AudioSessionEqualizer owner, boolean replaceable) {
        this.owner = owner;
        this.replaceable = replaceable;
    }
}
