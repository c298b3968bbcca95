/*
 * Plays track 301 through PlaybackHarness with its WavMediaPlayer shadow configured for media,
 * then drives PlayerTimerActivity's views and the shadow AlarmManager. The alarm is fired by hand,
 * so the test does not wait out the minute.
 */
package com.nhn.android.music.view.activities;

import static com.nhn.android.music.playback.PlaybackHarness.await;
import static com.nhn.android.music.playback.PlaybackHarness.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackHarness;
import com.nhn.android.music.playback.PlaybackState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The sleep timer: the time is set with the presets and the steppers (never to 00:00), started,
 * and when its alarm goes off the music stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackHarness.WavMediaPlayer.class)
public class SleepTimerJobTest {

    @Test
    public void timerSetStartedAndStopsTheMusic() throws Exception {
        ActivityController<MainHolderActivity> app = PlaybackHarness.startApp();
        PlaybackHarness.listen(app, "301");
        assertTrue(playing("301"));
        PlayerTimerActivity timer = Robolectric.buildActivity(PlayerTimerActivity.class).setup().get();
        TextView hours = timer.findViewById(R.id.display_hour);
        TextView minutes = timer.findViewById(R.id.display_minute);

        // The 60 preset sets one hour.
        timer.findViewById(R.id.timer_btn_60).performClick();
        assertEquals("01:00", hours.getText() + ":" + minutes.getText());
        // An hour less would be 00:00, which is never set: 00:01 instead.
        timer.findViewById(R.id.btn_hour_down).performClick();
        assertEquals("00:01", hours.getText() + ":" + minutes.getText());

        // Read before the click, so the scheduled time can be checked against start plus the one
        // minute that was set.
        long start = System.currentTimeMillis();
        timer.findViewById(R.id.player_timer_btn).performClick();
        // The countdown panel being shown means the timer started.
        assertEquals(View.VISIBLE, timer.findViewById(R.id.ll_setting_timer_count).getVisibility());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) timer.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 00:01 is 60000 ms; 5 s of slack covers the time the click takes.
        assertTrue(Math.abs(alarm.triggerAtTime - start - 60000) < 5000);
        // Starting the timer leaves the music playing.
        assertEquals(PlaybackState.STARTED, PlaybackControl.getPlaybackState());

        // Sends the alarm's PendingIntent directly instead of moving the clock forward.
        alarm.operation.send();
        // Together the two checks require a full stop rather than a pause.
        assertTrue(await(() -> !PlaybackControl.isPlayingState() && PlaybackControl.getPlaybackState() == PlaybackState.NOT_INIT, 5));
    }
}
