/*
 * Drains commands from the owning PreferenceHelper on a lowest-priority background thread. Kind 0
 * stores a value and kind 1 removes one; any other kind runs its callback. The loop ends when
 * dequeue returns null.
 */
package com.nhn.android.music.controller;

import android.os.Process;

class CommandThread extends Thread {
    final PreferenceHelper owner;

    CommandThread(PreferenceHelper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // 19 is the lowest Linux niceness Android accepts, so this thread yields to UI and
        // playback work. The Java priority is lowered as well.
        Process.setThreadPriority(19);
        this.setPriority(Thread.MIN_PRIORITY);
        while(true) {
            Command command = this.owner.dequeue();
            // A null command is the only exit from the loop; the thread then ends.
            if(command == null) {
                return;
            }
            else if(command.kind == 0) {
                // store a value
                this.owner.putValue(command.path, command.name, command.data, command.flag);
            }
            else if(command.kind == 1) {
                // remove a value
                this.owner.removeValue(command.path, command.name);
            }
            else if(command.callback != null) {
                // A command of another kind with no callback is dropped without any effect.
                command.callback.execute();
            }
        }
    }
}
