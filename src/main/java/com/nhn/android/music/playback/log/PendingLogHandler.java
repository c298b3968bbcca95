/*
 * Plain Handler that runs posted work on the looper it is given.
 */
package com.nhn.android.music.playback.log;

import android.os.Handler;
import android.os.Looper;

class PendingLogHandler extends Handler {
    public PendingLogHandler(Looper looper) {
        super(looper);
    }
}
