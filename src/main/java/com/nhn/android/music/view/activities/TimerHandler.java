/*
 * Drives the sleep timer countdown on the main thread. Each message 0 reads the stored alarm time,
 * writes hours, minutes and seconds left into the activity's three views and queues the next tick
 * a second later. When the time has run out it cancels the activity's timer instead, and it stops
 * when the activity is gone or finishing.
 */
package com.nhn.android.music.view.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;

import java.lang.ref.WeakReference;

/**
 * Countdown of the sleep timer screen: each message 0 shows the time left until the stored alarm
 * time and ticks again a second later; when no time is left the screen goes back to its setup
 * panel.
 */
class TimerHandler extends Handler {

    private final WeakReference<PlayerTimerActivity> activityRef;

    TimerHandler(PlayerTimerActivity activity) {
        // Bound to the main looper so the views can be set directly in handleMessage.
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        PlayerTimerActivity activity = activityRef.get();
        // Returning without sending a new message ends the loop, so a closed activity stops the
        // countdown.
        if (msg.what != 0 || activity == null || activity.isFinishing()) {
            return;
        }

        // The stored value is an absolute time in milliseconds, so the time left is measured
        // against the clock on each tick.
        long remainedMillis = PreferenceHelper.getInstance().getMusicTimer() - System.currentTimeMillis();
        if (remainedMillis <= 0) {
            activity.cancelTimer();
            return;
        }

        // Example: 3,725,400 ms left gives 3725 s, 62 min and 1 h, shown as 01, 02 and 05;
        // leftover milliseconds are dropped.
        int seconds = (int) (remainedMillis / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        activity.timerHourView.setText(activity.getString(R.string.setting_string_format_02d, hours));
        activity.timerMinuteView.setText(activity.getString(R.string.setting_string_format_02d, minutes % 60));
        activity.timerSecondView.setText(activity.getString(R.string.setting_string_format_02d, seconds % 60));

        // Ticks are about a second apart, each recomputing from the clock, so delays do not add up
        // in the shown time.
        sendEmptyMessageDelayed(0, 1000);
    }
}
