/*
 * Plays tracks 301 and 302 from a listen intent, then drives the foreground notification of
 * MediaPlaybackService as a user would. shown() hosts any pending services, waits for a foreground
 * notification and inflates its big content view, so its buttons can be clicked as ordinary views.
 * Each click is checked against playback state or the activity it starts.
 */
package com.nhn.android.music.playback.notification;

import static com.nhn.android.music.playback.PlaybackHarness.await;
import static com.nhn.android.music.playback.PlaybackHarness.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.playback.MediaPlaybackService;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackHarness;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.player.MusicPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The playing notification: it shows the track, its buttons skip and pause through the playback
 * service, and its title opens the player screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackHarness.WavMediaPlayer.class)
public class NotificationJobTest {

    /**
     * Each call inflates the latest notification afresh. After any change the test calls shown()
     * again rather than reusing an older view.
     */
    private static View shown() throws Exception {
        // Returns the hosted playback service. It is null if the service was never started, in
        // which case the next line would fail.
        MediaPlaybackService service = PlaybackHarness.runServices(MediaPlaybackService.class);
        assertTrue(await(() -> shadowOf(service).getLastForegroundNotification() != null, 5));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // bigContentView is a RemoteViews. apply inflates it into a throwaway FrameLayout parent,
        // giving real views to read and click.
        return notification.bigContentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void notificationShowsTheTrackAndItsButtonsWork() throws Exception {
        ActivityController<MainHolderActivity> app = PlaybackHarness.startApp();
        PlaybackHarness.listen(app, "301,302");
        assertTrue(playing("301"));
        View view = shown();
        assertEquals("Harbor Lights", ((TextView) view.findViewById(R.id.title)).getText().toString());

        // The click goes back to the playback service, which moves on to the next listed track.
        view.findViewById(R.id.next_btn).performClick();
        assertTrue(playing("302"));
        // The notification can lag the track change, so fresh notifications are polled until the
        // new title appears.
        assertTrue(await(() -> "Salt Wind".equals(((TextView) shown().findViewById(R.id.title)).getText().toString()), 5));
        shown().findViewById(R.id.playpause_btn).performClick();
        assertTrue(await(() -> PlaybackControl.getPlaybackState() == PlaybackState.PAUSED, 5));
        // The title opens the player screen.
        Application context = RuntimeEnvironment.getApplication();
        // Earlier started activities are cleared, so the next one peeked can only come from the
        // title click.
        shadowOf(context).clearNextStartedActivities();
        shown().findViewById(R.id.title).performClick();
        assertTrue(await(() -> shadowOf(context).peekNextStartedActivity() != null, 5));
        Intent player = shadowOf(context).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player is built from the exact intent the click sent. Its title shows that it opens
        // on the current track, "Salt Wind".
        TextView title = Robolectric.buildActivity(MusicPlayerActivity.class, player).setup().get().findViewById(R.id.music_title);
        assertEquals("Salt Wind", title.getText().toString());
    }
}
