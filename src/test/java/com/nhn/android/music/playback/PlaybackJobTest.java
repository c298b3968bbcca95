package com.nhn.android.music.playback;

import static com.nhn.android.music.playback.PlaybackHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.ConnectivityManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.log.PendingStaLogCache;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/**
 * Playing a list: catalogue tracks streamed from the API stand-in (after the mobile-data question;
 * the finished track's streaming log is accepted), then the phone's own files, with the readings
 * the player shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackHarness.WavMediaPlayer.class)
public class PlaybackJobTest {

    @Test
    public void catalogueTracksStreamThenLocalFilesPlay() throws Exception {
        ActivityController<MainHolderActivity> app = AppHarness.startApp();
        PlaybackHarness.network(ConnectivityManager.TYPE_MOBILE);
        PlaybackHarness.listen(app, "303,304");
        // Streaming on mobile data is asked first; the answer allows it and plays.
        String question = app.get().getString(R.string.alert_allowing_3g_network_play);
        assertTrue(await(() -> dialog(question) != null, 20));
        assertNotEquals(PlaybackState.STARTED, PlaybackControl.getPlaybackState());
        dialog(question).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(PlaybackHarness.playing("303"));
        // The audio is the stand-in's 20 s file for the track, fetched by the player from the play URL.
        assertEquals(20000, PlaybackControl.getDuration());
        assertEquals(100, PlaybackControl.getBufferedPercent());
        int before = PlaybackControl.getProgress();
        AppHarness.settle(2);
        int after = PlaybackControl.getProgress();
        assertTrue(before + " -> " + after, after >= before + 1500 && after < 20000);
        // At its end the next track streams, and the streaming log of the finished one is accepted.
        assertTrue(PlaybackHarness.playing("304"));
        assertTrue(await(() -> PendingStaLogCache.getInstance().dumpPendingLogs().isEmpty(), 5));
        assertTrue(ShadowLog.getLogsForTag("NELO/STA_PLAYER_ERR_LOG").isEmpty());

        List<Track> files = Arrays.asList(PlaybackHarness.localTrack("Morning", PlaybackHarness.wav("morning.wav", 3)),
                PlaybackHarness.localTrack("Evening", PlaybackHarness.wav("evening.wav", 5)));
        PlayListManager.listenPlayList(PlayListSource.create("GROUP_LOCAL_MUSIC", "Phone music"), files, 0, null, null);
        assertTrue(await(() -> PlaybackControl.getPlaybackState() == PlaybackState.STARTED
                && "Morning".equals(PlaybackControl.getCurrentTrack().getTitle()), 20));
        assertEquals(3000, PlaybackControl.getDuration());
        // At its end the next file plays.
        assertTrue(await(() -> "Evening".equals(PlaybackControl.getCurrentTrack().getTitle())
                && PlaybackControl.getPlaybackState() == PlaybackState.STARTED, 20));
        assertEquals(5000, PlaybackControl.getDuration());
    }

    private static MaterialDialog dialog(String content) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof MaterialDialog
                    && content.equals(String.valueOf(((MaterialDialog) dialog).getContentView().getText()))) {
                return (MaterialDialog) dialog;
            }
        }
        return null;
    }
}
