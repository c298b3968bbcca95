package com.nhn.android.music.playback.multitracker;

/**
 * Base for tasks run by Equalizer2's dispatcher thread; replaceable lets a full queue drop this
 * task when it is at the head.
 */
abstract class QueuedTask implements Runnable {
    final Equalizer2 owner;
    boolean replaceable;

    QueuedTask(Equalizer2 owner, boolean replaceable) {
        this.owner = owner;
        this.replaceable = replaceable;
    }
}
