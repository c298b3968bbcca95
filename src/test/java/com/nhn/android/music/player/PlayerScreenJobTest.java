package com.nhn.android.music.player;

import static com.nhn.android.music.playback.PlaybackHarness.await;
import static com.nhn.android.music.playback.PlaybackHarness.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.album.AlbumEndFragment;
import com.nhn.android.music.controller.LyricCache;
import com.nhn.android.music.model.entry.LyricLine;
import com.nhn.android.music.musician.fragment.MusicianHomeHolderFragment;
import com.nhn.android.music.mymusic.myalbum.MyAlbumChoiceListActivity;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackHarness;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.sns.ShareDialog;
import com.nhn.android.music.webplayer.MobileWebMusicPlayActivity;
import com.nhn.android.music.webplayer.MobileWebPlaybackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The player screen the listen link opens: its title, and its buttons (next, previous within and
 * past the first 3 s, pause, lyrics and back from them, the more menu, add, back); its landscape
 * form after a turn, with a plain lyric; the web player's position and duration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackHarness.WavMediaPlayer.class)
public class PlayerScreenJobTest {

    @Test
    public void playerScreenButtonsDriveThePlayback() throws Exception {
        ActivityController<MainHolderActivity> app = PlaybackHarness.startApp();
        PlaybackHarness.listen(app, "301,302");
        assertTrue(playing("301"));
        // The mini player's bar (0 to 1000) shows the whole track buffered.
        assertTrue(await(() -> ((ProgressBar) app.get().findViewById(R.id.seek_bar)).getSecondaryProgress() == 1000, 5));
        // The mini player's track area opens the player screen.
        app.get().findViewById(R.id.mini_player_ctrl_main).performClick();
        assertTrue(await(() -> shadowOf(app.get()).peekNextStartedActivity() != null, 5));
        ActivityController<MusicPlayerActivity> screen = Robolectric.buildActivity(MusicPlayerActivity.class,
                shadowOf(app.get()).getNextStartedActivity()).setup();
        MusicPlayerActivity player = screen.get();
        TextView title = player.findViewById(R.id.music_title);
        assertTrue(await(() -> "Harbor Lights".equals(title.getText().toString()), 5));
        // The seek bar shows the position and the 20 s length.
        assertTrue(await(() -> "0:20".equals(((TextView) player.findViewById(R.id.remain_time)).getText().toString()), 5));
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

        // The album page opens the lyrics panel, which shows the lyric fetched after it opened;
        // back returns to the album view rather than closing the player.
        LyricCache.getInstance().removeLyric(PlaybackControl.getCurrentTrack());
        player.findViewById(R.id.lyrics_btn).performClick();
        assertTrue(await(() -> shows(player.findViewById(R.id.lyrics_listview), "la la la"), 5));
        // Play from the lyrics panel: once playback starts, the panel's play button shows it.
        View lyricsPlay = ((View) player.findViewById(R.id.lyrics_listview).getParent()).findViewById(R.id.player_btn_play);
        lyricsPlay.performClick();
        assertTrue(await(lyricsPlay::isSelected, 5));
        player.onBackPressed();
        assertFalse(player.isFinishing());
        assertEquals(View.VISIBLE, player.findViewById(R.id.mode_controller_layout).getVisibility());

        // The more menu: album and artist open their pages in the main screen, share its dialog;
        // the header's add opens the choice of my albums.
        assertEquals(AlbumEndFragment.class.getName(), moreMenu(player, 0).getStringExtra("EXTRA_CLASSNAME"));
        assertEquals(MusicianHomeHolderFragment.class.getName(), moreMenu(player, 1).getStringExtra("EXTRA_CLASSNAME"));
        player.findViewById(R.id.btn_more).performClick();
        await(() -> false, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.player_more_menu_share_img).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog, 5));
        ShadowDialog.getLatestDialog().dismiss();
        player.findViewById(R.id.mylist_add_btn).performClick();
        assertEquals(MyAlbumChoiceListActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        player.findViewById(R.id.titlebar_icon_back).performClick();
        assertTrue(player.isFinishing());
    }

    /** Picks the more menu's item at the given place; returns the screen it starts. */
    private static Intent moreMenu(MusicPlayerActivity player, int item) throws Exception {
        while (shadowOf(player).getNextStartedActivity() != null) {
        }
        player.findViewById(R.id.btn_more).performClick();
        await(() -> false, 1);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.music_player_menu_list)).getChildAt(item).performClick();
        assertTrue(await(() -> shadowOf(player).peekNextStartedActivity() != null, 5));
        return shadowOf(player).getNextStartedActivity();
    }

    private static boolean shows(View v, String part) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), part)) {
                return true;
            }
        }
        return false;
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
        // Its track takes the audio focus, so other players fall silent.
        assertNotNull(shadowOf((AudioManager) app.get().getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest());
    }
}
