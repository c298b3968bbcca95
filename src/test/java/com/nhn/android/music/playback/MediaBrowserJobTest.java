/*
 * Acts as a car client of MediaPlaybackService's media browser: checks the roots a known and an
 * unknown caller get, a pause during buffering, the root's child nodes, and a play started from a
 * tag node's media id. A second track must already be playing, because the play list node lists
 * the current play list. Children are loaded through `onLoadChildren` and read from the service's
 * `childrenCache`. The session callback is reached by reflection so client commands can be sent
 * the way the media session would send them. The main looper is stepped by hand to catch the short
 * buffering state.
 */
package com.nhn.android.music.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.nhn.android.music.MainHolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The media browser a car client (Android Auto) uses: the root nodes, the play list node and the
 * chart node (from the API stand-in), the genre and tag nodes and a play from one of their media
 * ids; a client the app does not know gets the empty root.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackHarness.WavMediaPlayer.class)
public class MediaBrowserJobTest {

    /**
     * Loads one node's children and returns them from `childrenCache`, not from the Result object.
     */
    private static List<MediaBrowserCompat.MediaItem> children(MediaPlaybackService service, String parentId) throws Exception {
        // Result's constructor is not public, so it is made accessible and called with the parent
        // id as its argument.
        Constructor<?> result = MediaBrowserServiceCompat.Result.class.getDeclaredConstructor(Object.class);
        result.setAccessible(true);
        service.onLoadChildren(parentId, (MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>) result.newInstance(parentId));
        // Waits until the service has cached this parent's children; if that never happens, the
        // wait's result is ignored and `get` returns null.
        PlaybackHarness.await(() -> service.childrenCache.containsKey(parentId), 10);
        return service.childrenCache.get(parentId);
    }

    @Test
    public void carClientBrowsesRootAndChildren() throws Exception {
        // Starts the app through PlaybackHarness so tracks can be played.
        ActivityController<MainHolderActivity> app = PlaybackHarness.startApp();
        // Plays 301 and 302, so 301 is current and 302 is next.
        PlaybackHarness.listen(app, "301,302");
        assertTrue(PlaybackHarness.playing("301"));
        // A separate service instance built by Robolectric answers the browser calls.
        MediaPlaybackService service = Robolectric.buildService(MediaPlaybackService.class).create().get();
        // Offsets from this process's uid give two distinct uids for the two callers.
        int carUid = Process.myUid() + 7;
        int strangerUid = Process.myUid() + 8;
        // Maps each uid to its package, so `onGetRoot` can check the caller's package against its
        // uid.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(carUid, "com.google.android.projection.gearhead");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(strangerUid, "com.example.stranger");

        // A client the app does not know gets the empty root.
        assertEquals("empty", service.onGetRoot("com.example.stranger", strangerUid, null).getRootId());

        // The known car package gets the "root" node.
        assertEquals("root", service.onGetRoot("com.google.android.projection.gearhead", carUid, null).getRootId());
        // The client's pause while the next track still loads keeps that track.
        PlaybackControl.playAtIndex(1);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Steps the main looper until buffering is seen or 10 s of real time pass. When idle, the
        // clock moves 1 ms and the thread sleeps 5 ms so background work can post.
        for (long end = System.currentTimeMillis() + 10000; !PlaybackControl.isBuffering() && System.currentTimeMillis() < end; ) {
            if (main.isIdle()) {
                main.idleFor(Duration.ofMillis(1));
                Thread.sleep(5);
            } else {
                main.runOneTask(); // one task at a time, so the short buffering state is seen
            }
        }
        // Fails if buffering was never observed.
        assertTrue(PlaybackControl.isBuffering());
        // Sends the pause while the next track is still buffering.
        sessionCallback(service).onPause();
        // The condition is always false, so this just runs the wait for its full time and ignores
        // the result.
        PlaybackHarness.await(() -> false, 2);
        // The pause must not drop back to or lose track 302.
        assertEquals("302", PlaybackControl.getCurrentTrack().getId());
        List<String> nodes = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem item : children(service, "root")) {
            nodes.add(item.getMediaId());
        }
        // The root lists its five nodes in this fixed order.
        assertEquals(Arrays.asList("/root/playlist", "/root/chart", "/root/new_album", "/root/genre", "/root/tag"), nodes);
        // The play list node holds the play list; the chart node the stand-in's chart, playable.
        assertEquals(Arrays.asList("Harbor Lights", "Salt Wind"), titles(children(service, "/root/playlist")));
        List<MediaBrowserCompat.MediaItem> chart = children(service, "/root/chart");
        assertEquals("Harbor Lights", chart.get(0).getDescription().getTitle().toString());
        // Chart items must be playable, not browsable.
        assertTrue(chart.get(0).isPlayable());

        // The genre node lists the genre-albums card's genres, a genre its chart; the tag node the
        // musicians' tags, a tag its tracks; one media id of a node plays that list from its start.
        List<MediaBrowserCompat.MediaItem> genres = children(service, "/root/genre");
        // The genre titles come in this fixed order.
        assertEquals(Arrays.asList("Rock", "Ballad", "Pop"), titles(genres));
        // A genre's children are playable chart tracks.
        assertTrue(children(service, genres.get(0).getMediaId()).get(0).isPlayable());
        List<MediaBrowserCompat.MediaItem> tags = children(service, "/root/tag");
        assertEquals(Arrays.asList("Mina Park Picks"), titles(tags));
        List<MediaBrowserCompat.MediaItem> picks = children(service, tags.get(0).getMediaId());
        // The one tag holds three tracks.
        assertEquals(3, picks.size());
        // The client's play command, as the media session hands it to the app's session callback.
        sessionCallback(service).onPlayFromMediaId(picks.get(0).getMediaId(), null);
        // Playing the first media id of the tag list starts its first track, 305.
        assertTrue(PlaybackHarness.playing("305"));
    }

    /**
     * Reads the service's private `controller` field, then that controller's private
     * `sessionCallback`, since the test has no other way to reach them.
     */
    private static MediaSessionCompat.Callback sessionCallback(MediaPlaybackService service) throws Exception {
        Field controller = MediaPlaybackService.class.getDeclaredField("controller");
        controller.setAccessible(true);
        Field callback = MediaSessionController.class.getDeclaredField("sessionCallback");
        callback.setAccessible(true);
        return (MediaSessionCompat.Callback) callback.get(controller.get(service));
    }

    /**
     * Collects each item's description title as a String, in list order.
     */
    private static List<String> titles(List<MediaBrowserCompat.MediaItem> items) {
        List<String> titles = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem item : items) {
            titles.add(item.getDescription().getTitle().toString());
        }
        return titles;
    }
}
