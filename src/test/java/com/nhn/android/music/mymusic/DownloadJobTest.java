package com.nhn.android.music.mymusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.MusicDownloadService;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.DownloadTrack.DownloadState;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A download through the app's download service: a rental (DRM) track gets its URL from the API
 * stand-in, its file is downloaded, and the DRM licence is refused on the device; the track fails
 * with the app's message and is not playable.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    @Test
    public void aRentalDownloadIsRefusedAtTheLicence() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        MyAlbumJobTest.signIn();

        // A rental, marked as the cart marks one: DRM, purchase type 0.
        Track track = new TrackBuilder().setTrackId(301).setTitle("Harbor Lights").build();
        track.setValue("drmMusic", String.valueOf(true));
        track.setValue("purchaseMusicType", String.valueOf(0));
        assertTrue(MusicDownloadService.requestDownload(main, new ArrayList<Track>(Collections.singletonList(track))));

        // The host starts the download service the app asks for.
        Intent start = MyAlbumJobTest.startedService(main.getApplication(), MusicDownloadService.class);
        Robolectric.buildService(MusicDownloadService.class, start).create().startCommand(0, 1);

        // On the host's mobile network the app asks first; the user lets it download.
        assertTrue(AppHarness.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 10));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // The file comes down whole (the DCF signature and the track's 20 s of audio); the licence
        // is refused, the app says the download failed, and the track is not kept as downloaded.
        String failed = main.getString(R.string.alert_download_poor_network);
        assertTrue(AppHarness.await(() -> ShadowDialog.getLatestDialog().isShowing()
                && MyAlbumJobTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(failed), 60));
        DownloadTrack download = DownloadedTrackList.getInstance().findByTrack(track);
        assertEquals(4 + 44 + 8000 * 20, new File(download.getFilePath()).length());
        assertFalse(download.hasState(DownloadState.DOWNLOADED));
        assertNull(DownloadedTrackList.getInstance().findDownloadedTrackWithFile(track));
    }
}
