/*
 * Sleep timer that stops playback at a wall-clock time. scheduleAlarm, isAlarmSet and cancelAlarm
 * all address one broadcast PendingIntent by the same request code and target, and the fired alarm
 * delivers it back to onReceive. The stored timer preference is set on scheduling and reset to 0
 * on cancel.
 */
package com.nhn.android.music.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.playback.PlaybackControl;

public class MusicTimer extends BroadcastReceiver {

    private static final int ALARM_ID = 2004;

    @Override
    public void onReceive(Context context, Intent intent) {

        PlaybackControl.stopPlayback();

        // Dropping the fired PendingIntent lets isAlarmSet report false afterwards and clears the
        // stored time.
        MusicTimer.cancelAlarm(context);
    }

    public static void scheduleAlarm(Context context,
            long triggerTime) {
        if (context == null) {
            return;
        }

        // FLAG_CANCEL_CURRENT makes a new schedule replace an earlier pending one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_ID, new Intent(context, MusicTimer.class),
                PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // triggerTime is epoch milliseconds for RTC_WAKEUP; from API 23 the alarm may fire during
        // Doze, and from API 19 exact delivery must be asked for explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }

        PreferenceHelper.getInstance().setMusicTimer(triggerTime);
    }

    public static boolean isAlarmSet(Context context) {
        if (context == null) {
            return false;
        }
        // FLAG_NO_CREATE returns null instead of creating an intent when none is pending.
        return PendingIntent.getBroadcast(context, ALARM_ID, new Intent(context, MusicTimer.class),
                PendingIntent.FLAG_NO_CREATE) != null;
    }

    public static void cancelAlarm(Context context) {
        if (context == null) {
            return;
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_ID, new Intent(context, MusicTimer.class),
                PendingIntent.FLAG_NO_CREATE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }

        // Reset even when no pending alarm was found.
        PreferenceHelper.getInstance().setMusicTimer(0L);

    }

}
