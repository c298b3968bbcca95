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
import com.nhn.android.music.ScreenViews;
import com.nhn.android.music.controller.MusicDownloadService;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.ArtistBuilder;
import com.nhn.android.music.model.entry.DownloadTrack.DownloadState;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackBuilder;
import com.nhn.android.music.mymusic.downloaded.DownloadedMusicArtistListFragment;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.SelectionMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Downloads through the app's download service: a purchase is refused by the billing side (nobody
 * has bought anything); a rental (DRM) track gets its URL from the API stand-in, its file is
 * downloaded, and the DRM licence is refused on the device. Each ends with the app's message and
 * neither track becomes playable.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    @Test
    public void aPurchaseIsRefusedAndARentalStopsAtTheLicence() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        MyAlbumJobTest.signIn();
        Artist band = new ArtistBuilder().setId(41).setName("Harbor Quartet").build();

        // A purchase (type 1, MP3): nobody has bought anything, so its download URL is refused and
        // the app says there is no ticket.
        Track bought = new TrackBuilder().setTrackId(304).setTitle("Paper Moon").addArtist(band).build();
        bought.setValue("drmMusic", String.valueOf(false));
        bought.setValue("purchaseMusicType", String.valueOf(1));
        assertTrue(MusicDownloadService.requestDownload(main, new ArrayList<Track>(Collections.singletonList(bought))));
        // The host starts the download service the app asks for.
        Intent start = MyAlbumJobTest.startedService(main.getApplication(), MusicDownloadService.class);
        Robolectric.buildService(MusicDownloadService.class, start).create().startCommand(0, 1);
        // On the host's mobile network the app asks first; the user lets it download.
        assertTrue(AppHarness.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 10));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppHarness.await(() -> dialogShows(main.getString(R.string.msg_not_have_ticket)), 20));
        assertNull(DownloadedTrackList.getInstance().findDownloadedTrackWithFile(bought));
        ShadowDialog.getLatestDialog().dismiss();

        // A rental, marked as the cart marks one (DRM, purchase type 0): the file comes down whole
        // (the DCF signature and the track's 20 s of audio), the licence is refused, the app says
        // the download failed, and the track is not kept as downloaded.
        Track track = new TrackBuilder().setTrackId(301).setTitle("Harbor Lights").addArtist(band).build();
        track.setValue("drmMusic", String.valueOf(true));
        track.setValue("purchaseMusicType", String.valueOf(0));
        assertTrue(MusicDownloadService.requestDownload(main, new ArrayList<Track>(Collections.singletonList(track))));
        assertTrue(AppHarness.await(() -> dialogShows(main.getString(R.string.alert_download_poor_network)), 60));
        DownloadTrack download = DownloadedTrackList.getInstance().findByTrack(track);
        assertEquals(4 + 44 + 8000 * 20, new File(download.getFilePath()).length());
        assertFalse(download.hasState(DownloadState.DOWNLOADED));
        assertNull(DownloadedTrackList.getInstance().findDownloadedTrackWithFile(track));

        // The download manager's Cancel all, confirmed, cancels both waiting tracks and empties the
        // queue; it does not download them again.
        ShadowDialog.getLatestDialog().dismiss();
        main.showFragment(DownloadManagerFragment.class);
        AppHarness.settle(1);
        DownloadManagerFragment manager = (DownloadManagerFragment) main.getCurrentFragment();
        assertEquals(2, manager.downloadTracks.size());
        manager.getView().findViewById(R.id.textview_download_cancel).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppHarness.settle(1);
        for (Track queued : new Track[]{bought, track}) {
            DownloadTrack cancelled = DownloadedTrackList.getInstance().findByTrack(queued);
            assertTrue(cancelled != null && cancelled.hasState(DownloadState.CANCELED));
        }
        assertTrue(manager.downloadTracks.isEmpty());

        // With a file on storage for each, saved music by artist shows the band's one row with
        // one album and two tracks.
        File paperMoon = new File(new File(download.getFilePath()).getParentFile(), "Paper Moon.mp3");
        try (FileOutputStream out = new FileOutputStream(paperMoon)) {
            out.write(LocalMusicJobTest.wav(1));
        }
        DownloadedTrackList.getInstance().findByTrack(bought).setFilePath(paperMoon.getPath());
        main.showFragment(DownloadedMusicArtistListFragment.class);
        assertTrue(AppHarness.await(() -> MyAlbumJobTest.texts(main.getCurrentFragment().getView())
                .containsAll(Arrays.asList("Harbor Quartet", "1 albums", "2 tracks")), 10));

        // A purchase by a second artist, refused the same way and given a file, adds her row. With
        // the three taken as saved (the stand-ins sell and license nothing), deleting her checked
        // row in edit mode leaves the band's row and both its tracks.
        Track other = new TrackBuilder().setTrackId(305).setTitle("Rainy Window")
                .addArtist(new ArtistBuilder().setId(102).setName("Mina Park").build()).build();
        other.setValue("drmMusic", String.valueOf(false));
        other.setValue("purchaseMusicType", String.valueOf(1));
        assertTrue(MusicDownloadService.requestDownload(main, new ArrayList<Track>(Collections.singletonList(other))));
        assertTrue(AppHarness.await(() -> dialogShows(main.getString(R.string.msg_not_have_ticket)), 20));
        ShadowDialog.getLatestDialog().dismiss();
        File rainyWindow = new File(paperMoon.getParentFile(), "Rainy Window.mp3");
        try (FileOutputStream out = new FileOutputStream(rainyWindow)) {
            out.write(LocalMusicJobTest.wav(1));
        }
        DownloadedTrackList.getInstance().findByTrack(other).setFilePath(rainyWindow.getPath());
        for (Track saved : new Track[]{bought, track, other}) {
            DownloadedTrackList.getInstance().findByTrack(saved).setDownloadState(DownloadState.DOWNLOADED);
        }
        main.showFragment(DownloadedMusicArtistListFragment.class);
        AppHarness.settle(1);
        DownloadedMusicArtistListFragment artists = (DownloadedMusicArtistListFragment) main.getCurrentFragment();
        assertTrue(AppHarness.await(() -> MyAlbumJobTest.texts(artists.getView()).contains("Mina Park"), 10));
        artists.setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE, SelectionMode.EDIT);
        AppHarness.settle(1);
        ScreenViews.row(artists.getView(), "Mina Park").performClick();
        artists.handleActionButton(ActionButtonType.DELETE);
        assertTrue(AppHarness.await(() -> !MyAlbumJobTest.texts(artists.getView()).contains("Mina Park"), 10));
        assertTrue(MyAlbumJobTest.texts(artists.getView()).containsAll(Arrays.asList("Harbor Quartet", "2 tracks")));
        assertNull(DownloadedTrackList.getInstance().findByTrack(other));
    }

    private static boolean dialogShows(String text) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && MyAlbumJobTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
    }
}
