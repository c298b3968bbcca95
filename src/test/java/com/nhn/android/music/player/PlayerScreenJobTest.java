package com.nhn.android.music.player;

import static com.nhn.android.music.playback.PlaybackHarness.await;
import static com.nhn.android.music.playback.PlaybackHarness.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.LyricLine;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackHarness;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.webplayer.MobileWebMusicPlayActivity;
import com.nhn.android.music.webplayer.MobileWebPlaybackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The player screen the listen link opens: its title, and its buttons (next, previous within and
 * past the first 3 s, pause, back); its landscape form after a turn, with a plain lyric; the web
 * player's position and duration.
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

    @Test
    public void landscapePlayerShowsAPlainLyricAndFollowsTheTurn() throws Exception {
        ActivityController<MainHolderActivity> app = PlaybackHarness.startApp();
        PlaybackHarness.listen(app, "301");
        assertTrue(playing("301"));
        ActivityController<MusicPlayerActivity> screen = Robolectric.buildActivity(MusicPlayerActivity.class,
                MusicPlayerActivity.createIntent(app.get())).setup();
        assertEquals(MusicPlayerFragment.class, screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content).getClass());

        // The device turned: the player takes its landscape form, whose lyrics pane shows the plain lyric.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        screen.configurationChange();
        MusicPlayerActivity turned = screen.get();
        assertEquals(MusicPlayerLandscapeFragment.class, turned.getSupportFragmentManager().findFragmentById(android.R.id.content).getClass());
        ListView lyrics = turned.findViewById(R.id.lyrics_listview);
        assertTrue(await(() -> lyrics.getAdapter().getCount() == 1
                && ((LyricLine) lyrics.getAdapter().getItem(0)).text.startsWith("Harbor Lights\nla la la"), 10));
        assertEquals(View.GONE, turned.findViewById(R.id.lyrics_empty).getVisibility());
    }

    @Test
    public void webPlayerShowsPositionAndDurationInTheirPlaces() throws Exception {
        ActivityController<MainHolderActivity> app = PlaybackHarness.startApp();
        File song = PlaybackHarness.wav("web.wav", 20);
        // The web player plays what a web page links, with its own service.
        MobileWebPlaybackService service = Robolectric.buildService(MobileWebPlaybackService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app.get(), MobileWebPlaybackService.class), service.onBind(new Intent()));
        MobileWebMusicPlayActivity web = Robolectric.buildActivity(MobileWebMusicPlayActivity.class,
                new Intent(app.get(), MobileWebMusicPlayActivity.class).setData(Uri.parse(song.getAbsolutePath()))).setup().get();
        SeekBar bar = web.findViewById(R.id.player_seekbar);
        TextView position = web.findViewById(R.id.progress_time);
        assertTrue(await(() -> bar.getProgress() > 100 && "0:20".equals(((TextView) web.findViewById(R.id.remain_time)).getText().toString()), 10));
        assertTrue(bar.getProgress() < 1000);
        assertNotEquals("0:20", position.getText().toString());
    }
}
