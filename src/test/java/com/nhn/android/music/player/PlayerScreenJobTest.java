package com.nhn.android.music.player;

import static com.nhn.android.music.playback.PlaybackHarness.await;
import static com.nhn.android.music.playback.PlaybackHarness.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/**
 * The player screen the listen link opens: its title, and its buttons (next, previous within and
 * past the first 3 s, pause, back).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackHarness.WavMediaPlayer.class)
public class PlayerScreenJobTest {

    @Test
    public void playerScreenButtonsDriveThePlayback() throws Exception {
        ActivityController<MainHolderActivity> app = PlaybackHarness.startApp();
        PlaybackHarness.listen(app, "301,302");
        assertTrue(playing("301"));
        // The mini player's track area opens the player screen.
        app.get().findViewById(R.id.mini_player_ctrl_main).performClick();
        assertTrue(await(() -> shadowOf(app.get()).peekNextStartedActivity() != null, 5));
        ActivityController<MusicPlayerActivity> screen = Robolectric.buildActivity(MusicPlayerActivity.class,
                shadowOf(app.get()).getNextStartedActivity()).setup();
        MusicPlayerActivity player = screen.get();
        TextView title = player.findViewById(R.id.music_title);
        assertTrue(await(() -> "Harbor Lights".equals(title.getText().toString()), 5));
        // The seek bar shows the position and the 20 s length.
        assertEquals("0:20", ((TextView) player.findViewById(R.id.remain_time)).getText().toString());
        assertNotEquals("0:20", ((TextView) player.findViewById(R.id.progress_time)).getText().toString());

        player.findViewById(R.id.player_btn_next).performClick();
        assertTrue(playing("302"));
        assertTrue(await(() -> "Salt Wind".equals(title.getText().toString()), 5));
        // Within the first 3 s "previous" goes back a track; past them it restarts the track.
        player.findViewById(R.id.player_btn_prev).performClick();
        assertTrue(playing("301"));
        assertTrue(await(() -> PlaybackControl.getProgress() > 3500, 10));
        player.findViewById(R.id.player_btn_prev).performClick();
        assertTrue(await(() -> PlaybackControl.getProgress() < 3000, 5));
        assertEquals("301", PlaybackControl.getCurrentTrack().getId());

        player.findViewById(R.id.player_btn_play).performClick();
        assertTrue(await(() -> PlaybackControl.getPlaybackState() == PlaybackState.PAUSED, 5));
        player.findViewById(R.id.titlebar_icon_back).performClick();
        assertTrue(player.isFinishing());
    }
}
