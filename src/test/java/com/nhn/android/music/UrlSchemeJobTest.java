/*
 * Robolectric tests that open app links the way the system does, through CustomDataSchemeActivity,
 * and check which screen or extra each one starts. The first test runs every entry of TARGETS and
 * collects mismatches, then checks what some screens show, then checks that an unknown link falls
 * back to MainHolderActivity with no extras, and that a request link connects only to a server on
 * its own loopback host. The second test plays a track and checks that a volume link leaves it
 * playing. Both rely on the app and playback harness helpers to start the app and wait for
 * results.
 */
package com.nhn.android.music;

import static com.nhn.android.music.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackHarness;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.player.MusicPlayerFragment;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.search.ui.MusicSearchHolderFragment;
import com.nhn.android.music.tag.ui.TagEndFragment;
import com.nhn.android.music.view.activities.CustomDataSchemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/** Links the app is opened with (comnhncorpnavermusic://...) open their screens; a bad one the main screen. */
@RunWith(RobolectricTestRunner.class)
public class UrlSchemeJobTest {
    /**
     * Appended to each link in TARGETS, so every link gets all the parameters at once; url is
     * percent-encoded, as a query value needs.
     */
    private static final String PARAMS = "?version=3&albumId=201&artistId=101&trackIds=301,302&tagId=501&tagName=rainy_day"
            + "&trackId=301&videoId=401&seed=102&type=artist&genre=1&url=http%3A%2F%2F127.0.0.1%3A8080%2Fhelp&query=Paper"
            + "&command=playNextTrack&myAlbumId=1&domain=DOMESTIC&sort=POPULAR&userId=musicfan";

    /** Each link and the screen (fragment, activity or main-screen extra) it opens. */
    private static final String[] TARGETS = ("listen:MusicPlayerFragment myMusic:MainHomeFragment albumEnd:AlbumEndFragment"
            + " artistEnd:MusicianHomeHolderFragment top100:ChartHolderFragment musicHome:MainHomeFragment"
            + " newAlbum:ReleaseAlbumListHolderFragment genreMusic:GenreListFragment musicVideo:VideoHolderFragment"
            + " favoriteMusic:MyLikeHolderFragment myAlbum:MyAlbumListFragment purchaseMusic:PurchaseRentListHolderFragment"
            + " playList:EXTRA_SHOW_PLAY_LIST navermusic/listen:MusicPlayerFragment webView:WebViewLoaderActivity"
            + " mp3Download:CartListFragment listenRadio:RadioPlayerActivity listenRadioEx:RadioPlayerActivity"
            + " radioHome:RadioHomeActivity listenLocalTop100:EXTRA_LISTEN_LOCAL_TOP100 listenRecentRadio:EXTRA_LISTEN_RECENT_RADIO"
            + " listenMyList:EXTRA_LISTEN_MYLIST savedMusic:DownloadedMusicHolderFragment playlistCardEnd:ChartHolderFragment"
            + " musicianLeaguePlaylistCardEnd:ChartHolderFragment listenPlaylistTagEndAll:EXTRA_LISTEN_NAVER_MUSIC"
            + " listenPlaylistTagEnd:TagEndFragment ageTopChart:ChartHolderFragment mainPlayer:MusicPlayerActivity"
            + " userEnd:TagUserMyProfileHolderFragment musicianTopChart:MusicianListHolderFragment"
            + " musicianLeagueDownload:EXTRA_START_LEAGUE_DOWNLOAD_SCHEME"
            + " search:MusicSearchHolderFragment musicnsNow:MainHomeFragment listenAlbum:EXTRA_LISTEN_ALBUM_ID"
            + " playlistTagEnd:MainHolderActivity").split(" ");

    @Test
    public void eachLinkOpensItsScreenAndABadOneTheMainScreen() throws Exception {
        ActivityController<MainHolderActivity> app = AppHarness.startApp();
        List<String> wrong = new ArrayList<String>();
        for (String entry : TARGETS) {
            // Splits on the colon into link path and expected target; e.g.
            // "navermusic/listen:MusicPlayerFragment" gives the path "navermusic/listen" and the
            // target MusicPlayerFragment.
            String[] link = entry.split(":");
            Intent opened = open("comnhncorpnavermusic://" + link[0] + PARAMS);
            // The target starts as the started component's short class name. It becomes the
            // expected name itself when that name is an extra key (e.g. playList with
            // EXTRA_SHOW_PLAY_LIST), and otherwise becomes EXTRA_CLASSNAME when one is set.
            String target = opened == null ? null : opened.getComponent().getShortClassName();
            if (opened != null && opened.hasExtra(link[1])) {
                target = link[1];
            } else if (opened != null && opened.getStringExtra("EXTRA_CLASSNAME") != null) {
                target = opened.getStringExtra("EXTRA_CLASSNAME");
            }
            // endsWith lets a full class name in EXTRA_CLASSNAME, or a short name with a leading
            // dot, match the plain name in TARGETS.
            if (target == null || !target.endsWith(link[1])) {
                wrong.add(entry + " -> " + target);
            }
        }
        // Comparing against an empty list puts every failing entry and what it opened into one
        // assertion message.
        assertEquals(new ArrayList<String>(), wrong);

        // Their content: a search link shows its keyword's results, a tag's page (opened after it)
        // lists its tracks, a tag's play link fills the play list, which the player control link then needs.
        app.newIntent(open("comnhncorpnavermusic://search?version=3&query=Harbor"));
        assertTrue(await(() -> app.get().getCurrentFragment() instanceof MusicSearchHolderFragment
                && ScreenViews.texts(app.get().getCurrentFragment().getView(), R.id.title).contains("Harbor Lights"), 10));
        app.newIntent(open("comnhncorpnavermusic://listenPlaylistTagEnd?version=3&tagId=502"));
        assertTrue(await(() -> app.get().getCurrentFragment() instanceof TagEndFragment
                && ((TagEndFragment) app.get().getCurrentFragment()).getAdapter() != null
                && ((TagEndFragment) app.get().getCurrentFragment()).getAdapter().getDataCount() == 4, 10));
        // The count is taken first, so the check asks for exactly three new tracks whatever the
        // list held before.
        int before = PlayListManager.getItemCount();
        open("comnhncorpnavermusic://playlistTagEnd?version=3&tagId=503");
        assertTrue(await(() -> PlayListManager.getItemCount() == before + 3, 10));
        assertEquals(MusicPlayerFragment.class.getName(),
                open("comnhncorpnavermusic://playControl?version=3&command=playNextTrack").getStringExtra("EXTRA_CLASSNAME"));

        // A link the app does not know goes to the main screen with nothing to show.
        Intent fallback = open("comnhncorpnavermusic://noSuchScreen?version=3");
        assertEquals(MainHolderActivity.class.getName(), fallback.getComponent().getClassName());
        assertNull(fallback.getExtras());

        // A request link fetches its url (with the sign-in cookie) from the app's own host only.
        try (ServerSocket other = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.2"));
                ServerSocket own = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            for (ServerSocket server : new ServerSocket[] {other, own}) {
                // The short accept timeout makes each accepted() call return quickly, so await can
                // keep polling until its own limit.
                server.setSoTimeout(100);
                String url = "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/help";
                Robolectric.buildActivity(CustomDataSchemeActivity.class, new Intent(Intent.ACTION_VIEW,
                        Uri.parse("comnhncorpnavermusic://requestApi?version=3&url=" + Uri.encode(url)))).setup();
                // The url is the failure message; the own host must receive a connection within
                // 10, while the other host must receive none, checked over a shorter limit of 3.
                assertEquals(url, server == own, await(() -> accepted(server), server == own ? 10 : 3));
            }
        }
    }

    /** Whether a connection came to the server (closed at once). */
    private static boolean accepted(ServerSocket server) throws Exception {
        // The accepted socket is closed as soon as the try block ends, and only the arrival
        // matters.
        try (Socket connection = server.accept()) {
            return true;
        } catch (SocketTimeoutException e) {
            return false;
        }
    }

    /** A volume link (voice control) changes the volume only: the track playing goes on playing. */
    @Test
    @Config(shadows = PlaybackHarness.WavMediaPlayer.class)
    public void volumeLinkKeepsTheTrackPlaying() throws Exception {
        PlaybackHarness.listen(PlaybackHarness.startApp(), "303");
        assertTrue(PlaybackHarness.playing("303"));
        open("comnhncorpnavermusic://playControl?version=3&command=volumeUp");
        // This gives the link time to act before the state is read, so a pause caused by the link
        // would be seen.
        AppHarness.settle(1);
        assertEquals(PlaybackState.STARTED, PlaybackControl.getPlaybackState());
    }

    /** Opens the link as the system does, through the app's scheme activity; returns the screen it starts. */
    private static Intent open(String link) throws Exception {
        Robolectric.buildActivity(CustomDataSchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        // Waits up to 5 for the scheme activity to start any screen; if none starts, the method
        // returns null.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Drains the remaining started intents so the next open() call sees only the screens its
        // own link starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Only the first screen a link starts counts.
        }
        return started;
    }
}
