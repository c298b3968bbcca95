/*
 * Walks the album page from loading to playback in one test, so its steps share the main activity,
 * the play list and the preview manager singleton and must run in this order. Rows are found with
 * text(), a depth-first search for a TextView by exact text, and climbed to their
 * checkable_layout. The play service is started by hand before the held-row previews, and a
 * three-track queue is built between the first and second preview. The preview helpers reach into
 * MusicPreviewManager's private player wrapper through field() to read the SimpleExoPlayer it
 * holds.
 */
package com.nhn.android.music.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.nhn.android.music.ScreenViews.touch;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.playback.MediaPlaybackService;
import com.nhn.android.music.playback.PlaybackHarness;
import com.nhn.android.music.playback.PlaybackServiceStarter;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.sns.ShareDialog;
import com.nhn.android.music.task.ListenUrlTask;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The album page: its header and tracks; a row's more menu and its share; a chosen track played
 * through the play list; an unknown album's error form; a track row held plays its preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackHarness.WavMediaPlayer.class)
public class AlbumJobTest {

    @Test
    public void albumPageListsItsTracksAndPlaysOne() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        ScreenNavigator.openAlbum(main, 201);
        AlbumEndFragment album = (AlbumEndFragment) main.getCurrentFragment();
        // The adapter fills from the catalogue asynchronously; the titles must match exactly and
        // in order.
        assertTrue(AppHarness.await(() -> titles(album).equals(Arrays.asList("Harbor Lights", "Salt Wind", "Lighthouse")), 10));
        View root = album.getView();
        assertEquals("Harbor Lights", ((TextView) root.findViewById(R.id.album_title)).getText().toString());
        assertEquals("Blue Harbor", ((TextView) root.findViewById(R.id.artist_name)).getText().toString());
        // The header's palette layer lies under its texts, and its like count reads light on it.
        ViewGroup header = root.findViewById(R.id.scrollable_header);
        // In a ViewGroup a lower child index draws first, so a smaller index for the foreground
        // layer puts it under the content container.
        assertTrue(header.indexOfChild(root.findViewById(R.id.scrollable_header_foreground)) < header.indexOfChild(root.findViewById(R.id.scrollable_content_container)));
        // A luminance above 0.5 means the like count is drawn in a light colour.
        assertTrue(Color.luminance(((TextView) root.findViewById(R.id.like_text)).getCurrentTextColor()) > 0.5f);

        // The row's more button opens its menu; the menu's share opens the share dialog.
        View lighthouse = text(root, "Lighthouse");
        // Climbs from the title text to the row's checkable_layout, where the more button and the
        // row's click live; if the text were missing, text() returns null and this throws.
        while (lighthouse.getId() != R.id.checkable_layout) {
            lighthouse = (View) lighthouse.getParent();
        }
        lighthouse.findViewById(R.id.btn_more).performClick();
        // getLatestDialog() is the most recently shown dialog, so the more menu must be the newest
        // one here.
        MoreMenuDialog more = (MoreMenuDialog) ShadowDialog.getLatestDialog();
        assertEquals("Lighthouse", ((TextView) more.findViewById(R.id.more_menu_title)).getText().toString());
        more.findViewById(R.id.more_menu_share_img).performClick();
        assertFalse(more.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // Dismissed so the share dialog is not left showing over the next steps.
        ShadowDialog.getLatestDialog().dismiss();

        // A tap chooses the row; the action bar's play button plays it.
        while (shadowOf(main.getApplication()).getNextStartedService() != null) {
            // drops the services asked for at start
        }
        View row = text(root, "Salt Wind");
        while (row.getId() != R.id.checkable_layout) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Lets the selection reach the action bar before its play button is looked up.
        AppHarness.settle(1);
        ((View) text(root.findViewById(R.id.action_btn_holder), main.getString(R.string.action_button_play)).getParent()).performClick();
        assertTrue(AppHarness.await(() -> PlayListManager.getItemCount() == 1
                && "Salt Wind".equals(PlayListManager.getTrack(PlayListManager.getCurrentIndex()).getTrack().getTitle()), 10));
        // Each poll takes one started service off the queue, so other services are skipped one per
        // poll until MediaPlaybackService appears or the limit runs out.
        assertTrue(AppHarness.await(() -> {
            Intent started = shadowOf(main.getApplication()).getNextStartedService();
            return started != null && MediaPlaybackService.class.getName().equals(started.getComponent().getClassName());
        }, 10));

        // The play service the app asked for, hosted as the system does; then a row held plays its
        // preview, with one track queued, then with several.
        PlaybackServiceStarter.startPlaybackService(main);
        // A condition that is never true makes this a plain wait of 1, letting the service just
        // started settle.
        PlaybackHarness.await(() -> false, 1);
        previewPlaysWhileHeld(row);
        List<Track> queued = new ArrayList<>();
        // Fetches tracks 301 and 303 asynchronously; the callback appends them, with an unchecked
        // cast to a list of Track.
        new ListenUrlTask("301,303", Track.Type.NAVER_MUSIC, (ok, tracks) -> queued.addAll((List<Track>) tracks)).startTask();
        assertTrue(PlaybackHarness.await(() -> !queued.isEmpty(), 10));
        // Two fetched tracks on top of the one already queued give the 3 awaited next.
        PlayListManager.addToPlayList(PlayListSource.createDefault(), queued, null);
        assertTrue(PlaybackHarness.await(() -> PlayListManager.getItemCount() == 3, 10));
        previewPlaysWhileHeld(row);
        // Runs after a full hold-and-release, so the manager starts it from its idle state.
        previewSilentWhenLetGoEarly(row);

        // An album the catalogue lacks: the server's error turns into the failure form.
        ScreenNavigator.openAlbum(main, 999);
        AlbumEndFragment missing = (AlbumEndFragment) main.getCurrentFragment();
        // A visible empty view container is the failure form the server's error turns into.
        assertTrue(AppHarness.await(() -> missing.getView().findViewById(R.id.empty_view_container).getVisibility() == View.VISIBLE, 10));
    }

    /** Holds the row (a long press): the list form shows that row and plays it; letting go stops it. */
    private static void previewPlaysWhileHeld(View row) throws Exception {
        // The same down time goes into both events so the later up ends this gesture.
        long down = SystemClock.uptimeMillis();
        // A down with no up, left to run, makes the press a hold.
        row.dispatchTouchEvent(touch(row, down, MotionEvent.ACTION_DOWN, row));
        MusicPreviewManager manager = MusicPreviewManager.getInstance();
        assertTrue(PlaybackHarness.await(() -> manager.getStateSubject().getValue() == MusicPreviewManager.MusicPreviewState.STARTED, 5));
        // The preview row is looked up from the root view, since it lies outside the list row.
        View held = row.getRootView().findViewById(R.id.preview_list_item_holder);
        assertTrue(PlaybackHarness.await(() -> held.getVisibility() == View.VISIBLE, 5));
        assertEquals("Salt Wind", ((TextView) held.findViewById(R.id.title)).getText().toString());
        // The manager's "player" field holds a wrapper whose own "player" field is the
        // SimpleExoPlayer.
        SimpleExoPlayer preview = (SimpleExoPlayer) field(field(manager, "player"), "player");
        // A position past 500 ms shows audio actually advanced, not only that playback was
        // requested.
        assertTrue(PlaybackHarness.await(() -> preview.getPlayWhenReady() && preview.getCurrentPosition() > 500, 10));
        row.dispatchTouchEvent(touch(row, down, MotionEvent.ACTION_UP, row));
        AppHarness.settle(1);
        assertEquals(MusicPreviewManager.MusicPreviewState.IDLE, manager.getStateSubject().getValue());
        assertFalse(preview.getPlayWhenReady());
    }

    /** Let go before the preview's address arrives: the preview player is released and stays silent. */
    private static void previewSilentWhenLetGoEarly(View row) throws Exception {
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(touch(row, down, MotionEvent.ACTION_DOWN, row));
        MusicPreviewManager manager = MusicPreviewManager.getInstance();
        assertTrue(PlaybackHarness.await(() -> manager.getStateSubject().getValue() == MusicPreviewManager.MusicPreviewState.STARTED, 5));
        // The wrapper is kept so its field can be read again after release; the player itself is
        // taken before the up.
        Object player = field(manager, "player");
        SimpleExoPlayer late = (SimpleExoPlayer) field(player, "player");
        row.dispatchTouchEvent(touch(row, down, MotionEvent.ACTION_UP, row));
        AppHarness.settle(2);
        // After release the wrapper's player field is null.
        assertEquals(null, field(player, "player"));
        assertFalse(late.getPlayWhenReady());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own runtime class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static List<String> titles(AlbumEndFragment album) {
        List<String> titles = new ArrayList<>();
        for (Object item : album.getAdapter().getItems()) {
            // Every adapter item is cast to Track; any other item type throws.
            titles.add(((Track) item).getTrackTitle());
        }
        return titles;
    }

    private static TextView text(View view, String text) {
        // contentEquals compares character content, so styled text with the same characters
        // matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The instanceof test sits in the loop condition, so a plain view never enters the loop;
        // children are searched depth-first and the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Null when no TextView under the view holds the text.
        return null;
    }
}
