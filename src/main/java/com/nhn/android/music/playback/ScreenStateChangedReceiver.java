/*
 * Receiver for screen-off broadcasts. It starts the lock screen activity when screen lock is
 * enabled in preferences and playback is in a playing state.
 */
package com.nhn.android.music.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.screenlock.LockScreenActivity;

/**
 * Opens the lock screen player when the screen turns off during playback, if the user keeps the
 * lock screen setting on.
 */
public class ScreenStateChangedReceiver extends BroadcastReceiver {

    /**
     * Screen-off is delivered only to receivers registered at run time, so this filter is meant
     * for registerReceiver.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action that reaches this receiver is ignored.
        if (!Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            return;
        }
        if (PreferenceHelper.getInstance().isUseScreenLock() && PlaybackControl.isPlayingState()) {
            LockScreenActivity.start(context);
        }
    }
}
