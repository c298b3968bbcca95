/*
 * Robolectric tests that drive the play list screen and its play list model through the app's
 * harness, checking what each user action leaves in PlayListManager. Both tests start the app and
 * call listen before the screen is opened, and the screen is built from the intent that the mini
 * player's button starts. Each step that posts work is followed by AppHarness.settle or an await
 * poll before anything is asserted. The titles helper reads the shared play list state in order.
 * RowCanvas records the vertical offsets a row is drawn at, and the drag helper feeds a down, move
 * and up touch sequence straight to the list's touch listener.
 */
package com.nhn.android.music.playlist;

import static com.nhn.android.music.playback.PlaybackHarness.await;
import static com.nhn.android.music.playback.PlaybackHarness.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.glide.MusicRequestOptions;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackBuilder;
import com.nhn.android.music.mymusic.RecentTrackManager;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackHarness;
import com.nhn.android.music.playlist.ui.single.PlayListActivity;
import com.nhn.android.music.task.ListenUrlTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * The play list screen (the single list, opened from the mini player): a track added from a list
 * shows in it, a row tapped plays, a row dragged moves, rows checked in edit mode are deleted; the
 * track played is in the recently played list with its artist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackHarness.WavMediaPlayer.class)
public class PlayListJobTest {

    /**
     * Reads the titles from PlayListManager in play list order, so an assertion compares the whole
     * order at once. An empty play list gives an empty list, not null.
     */
    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (PlayListItem item : PlayListManager.getPlayListItems()) {
            titles.add(item.getTrack().getTitle());
        }
        return titles;
    }

    /**
     * One long scenario: later steps depend on the order that earlier drags and deletes leave
     * behind, so the steps cannot be reordered or split on their own.
     */
    @Test
    public void addSelectMoveAndRemove() throws Exception {
        ActivityController<MainHolderActivity> app = PlaybackHarness.startApp();
        PlaybackHarness.listen(app, "301,302,303");
        assertTrue(playing("301"));
        // Recently played lists the streamed track with its artist.
        assertTrue(await(() -> !RecentTrackManager.getRecentTrackList(app.get()).isEmpty()
                && "Blue Harbor".equals(RecentTrackManager.getRecentTrackList(app.get()).get(0).getArtistsName()), 5));
        // A list's "add" (tracks loaded by id, then added to the play list).
        List<Track> loaded = new ArrayList<>();
        // The callback fills loaded on another pass, so the await on the next line must see it
        // non-empty before the tracks are added.
        new ListenUrlTask("305", Track.Type.NAVER_MUSIC, (ok, tracks) -> loaded.addAll((List<Track>) tracks)).startTask();
        assertTrue(await(() -> !loaded.isEmpty(), 10));
        PlayListManager.addToPlayList(PlayListSource.createDefault(), loaded, null);
        // Three tracks were listened to and one was loaded, so the count is 4 once the add has
        // gone through.
        assertTrue(await(() -> PlayListManager.getItemCount() == 4, 10));

        app.get().findViewById(R.id.play_list_btn).performClick();
        // peekNextStartedActivity only waits for the intent without consuming it; the next line
        // consumes it to build the screen.
        assertTrue(await(() -> shadowOf(app.get()).peekNextStartedActivity() != null, 5));
        PlayListActivity screen = Robolectric.buildActivity(PlayListActivity.class, shadowOf(app.get()).getNextStartedActivity()).setup().get();
        AppHarness.settle(1);
        ListView list = screen.findViewById(R.id.drag_listview);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(Arrays.asList("Harbor Lights", "Salt Wind", "Lighthouse", "Rainy Window"), titles());
        // The rows' thumbnail options blur the image.
        assertTrue(new MusicRequestOptions().thumbnailOptions().getTransformations().values().stream()
                .anyMatch(t -> t instanceof BlurTransformation));

        // Select: a tapped row plays.
        list.performItemClick(list.getChildAt(2), 2, list.getAdapter().getItemId(2));
        assertTrue(playing("303"));

        // Search mode takes no swipe-to-delete, also once a scroll has come to rest.
        screen.findViewById(R.id.playlist_search_btn).performClick();
        AppHarness.settle(1);
        // Fires the idle state straight through the list's scroll listener, so the swipe that
        // follows runs after a scroll has come to rest.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        // y is 10 px below the first row's top, in screen coordinates. The x values run from 10 px
        // inside the right edge to the middle to 10 px inside the left edge; for a width of 480 at
        // x 0 that is 470, 240, 10, a right-to-left swipe.
        int y = at[1] + list.getChildAt(0).getTop() + 10;
        long now = SystemClock.uptimeMillis();
        View.OnTouchListener swipe = shadowOf(list).getOnTouchListener();
        swipe.onTouch(list, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + list.getWidth() - 10, y, 0));
        swipe.onTouch(list, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, at[0] + list.getWidth() / 2, y, 0));
        swipe.onTouch(list, MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, at[0] + 10, y, 0));
        AppHarness.settle(1);
        assertEquals(4, list.getAdapter().getCount());
        screen.onBackPressed();
        AppHarness.settle(1);

        // Edit mode: a row held and dragged below the third moves there; a checked row is deleted.
        screen.findViewById(R.id.playlist_edit_btn).performClick();
        AppHarness.settle(1);
        // The listener is fetched again after edit mode is turned on instead of reusing swipe, so
        // the drag goes to whatever listener the list holds now.
        View.OnTouchListener drag = shadowOf(list).getOnTouchListener();
        drag(drag, list, 1, 1);
        assertEquals("a row dropped on its own place stays", "Salt Wind", titles().get(1));
        // Moving row 0 (Harbor Lights) onto row 2 shifts Salt Wind and Lighthouse up one place and
        // puts Harbor Lights third.
        drag(drag, list, 0, 2);
        assertTrue(await(() -> titles().equals(Arrays.asList("Salt Wind", "Lighthouse", "Harbor Lights", "Rainy Window")), 5));

        // In edit mode this click checks row 0, which is now Salt Wind, so the delete on the next
        // line removes only that row.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        screen.findViewById(R.id.playlist_action_btn_holder).findViewWithTag("DELETE").performClick();
        assertTrue(await(() -> titles().equals(Arrays.asList("Lighthouse", "Harbor Lights", "Rainy Window")), 5));

        // Multiple lists turned on and off again: the lists are merged into one, and the row that
        // was playing stays the current one.
        PlaybackControl.playAtIndex(2);
        assertTrue(playing("305"));
        new MultiplePlaylistTask(screen, true).execute();
        assertTrue(await(() -> PreferenceHelper.getInstance().isPlaylistMultiMode(), 10));
        // Turning multi mode off is only started once the preference shows it on, so the two tasks
        // do not overlap.
        new MultiplePlaylistTask(screen, false).execute();
        assertTrue(await(() -> !PreferenceHelper.getInstance().isPlaylistMultiMode(), 10));
        assertEquals("Rainy Window", PlayListManager.getCurrentPlayListItem().getTrack().getTitle());
    }

    @Test
    public void selectAllTicksTheRowsAndDeleteClears() throws Exception {
        ActivityController<MainHolderActivity> app = PlaybackHarness.startApp();
        PlaybackHarness.listen(app, "301,302,303");
        assertTrue(playing("301"));
        app.get().findViewById(R.id.play_list_btn).performClick();
        assertTrue(await(() -> shadowOf(app.get()).peekNextStartedActivity() != null, 5));
        PlayListActivity screen = Robolectric.buildActivity(PlayListActivity.class, shadowOf(app.get()).getNextStartedActivity()).setup().get();
        AppHarness.settle(1);

        // By album, an album closing draws its rows each with the list's divider below it (the
        // screen's list has none, so one is given here).
        screen.findViewById(R.id.center_title_layer).performClick();
        AppHarness.settle(1);
        screen.findViewById(R.id.album_filter_mode_btn).performClick();
        AppHarness.settle(1);
        ExpandableListView albums = screen.findViewById(R.id.expandable_listview);
        List<Float> dividerTops = new ArrayList<>();
        RowCanvas canvas = new RowCanvas();
        // The divider paints nothing; each draw records the canvas offset at that moment, which
        // gives the top of each divider.
        albums.setDivider(new ColorDrawable(Color.GRAY) {
            @Override
            public void draw(Canvas c) {
                dividerTops.add(canvas.y);
            }
        });
        // A height of 3 gives the +3 and +6 steps asserted below.
        albums.setDividerHeight(3);
        View[] closing = new View[1];
        albums.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // The test matches the class by its simple name. If more than one such child is
                // added, the last one wins.
                if (child.getClass().getSimpleName().equals("ExpandableChildView")) {
                    closing[0] = child;
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        albums.performItemClick(albums.getChildAt(0), 0, albums.getItemIdAtPosition(0));
        assertTrue(AppHarness.await(() -> closing[0] != null, 5));
        // The captured view is drawn directly onto RowCanvas, so dividerTops fills from that
        // single draw.
        closing[0].draw(canvas);
        screen.findViewById(R.id.center_title_layer).performClick();
        AppHarness.settle(1);
        screen.findViewById(R.id.default_mode_btn).performClick();
        AppHarness.settle(1);
        // Three rows of one height h (the first row's clip), each followed by its 3 px divider.
        float h = canvas.firstClipHeight;
        // h is the int clip height widened to float. For h = 40 the expected tops are 40, 83 and
        // 126.
        assertEquals(Arrays.asList(h, 2 * h + 3, 3 * h + 6), dividerTops);

        ListView list = screen.findViewById(R.id.drag_listview);
        screen.findViewById(R.id.playlist_edit_btn).performClick();
        AppHarness.settle(1);

        // Only attached children are checked, so the loop covers the visible rows, not every row
        // in the adapter.
        screen.findViewById(R.id.playlist_checkbox).performClick();
        AppHarness.settle(1);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue("row " + i + " ticked", ((android.widget.Checkable) list.getChildAt(i).findViewById(R.id.item_layout)).isChecked());
        }
        View delete = screen.findViewById(R.id.playlist_action_btn_holder).findViewWithTag("DELETE");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.playlist_action_btn_holder).getVisibility());
        delete.performClick();
        assertTrue(await(() -> PlayListManager.getItemCount() == 0, 5));

        // The radio's list renumbers its rows after a removal while holding its lock, and its clear
        // waits for whoever holds the lock.
        PlayListImpl radio = new PlayListImpl();
        boolean[] renumberedUnlocked = {false};
        List<PlayListItem> rows = new ArrayList<>();
        for (String title : Arrays.asList("Harbor Lights", "Salt Wind", "Lighthouse")) {
            // Each row overrides setOrder to note whether any call ran without radio.lock held.
            // The flag is OR-ed, so a single unlocked call stays recorded, whether it comes from
            // addItems or from removeRange.
            rows.add(new PlayListItem(new TrackBuilder().setTitle(title).build()) {
                @Override
                public void setOrder(int order) {
                    renumberedUnlocked[0] |= !Thread.holdsLock(radio.lock);
                    super.setOrder(order);
                }
            });
        }
        radio.addItems(rows, false);
        // The range 0 to 0 removes one row, leaving two, which is the size asserted while the lock
        // is held.
        radio.removeRange(0, 0, false);
        assertFalse("rows renumbered outside the lock", renumberedUnlocked[0]);
        assertEquals(0, radio.getItem(0).getOrder());
        Thread clear = new Thread(() -> radio.clearItems(false));
        // With the lock held here, clear cannot finish: join(500) times out and the size is still
        // 2. After the block exits, the untimed join waits for clear to complete.
        synchronized (radio.lock) {
            clear.start();
            clear.join(500);
            assertEquals("cleared while the lock was held", 2, radio.getSize());
        }
        clear.join();
        assertEquals(0, radio.getSize());
    }

    /** Follows the vertical offset a view draws at, and notes the height of the first clip. */
    private static class RowCanvas extends Canvas {
        /**
         * One saved y for each save level, pushed by save and popped by restore.
         */
        final Deque<Float> saved = new ArrayDeque<>();
        float y;
        /**
         * -1 means no clip has been seen yet.
         */
        int firstClipHeight = -1;

        @Override
        public int save() {
            saved.push(y);
            return super.save();
        }

        @Override
        public void restore() {
            y = saved.pop();
            super.restore();
        }

        @Override
        public void restoreToCount(int count) {
            // save returns the count from before it saved, so restoreToCount(1) after one save
            // pops while the stack size is 1 or more, which returns y to its value before that
            // save.
            while (saved.size() >= count) {
                y = saved.pop();
            }
            super.restoreToCount(count);
        }

        @Override
        public void translate(float dx, float dy) {
            // Only dy is tracked, because only vertical positions are asserted.
            y += dy;
            super.translate(dx, dy);
        }

        @Override
        public boolean clipRect(int left, int top, int right, int bottom) {
            if (firstClipHeight < 0) {
                firstClipHeight = bottom - top;
            }
            return super.clipRect(left, top, right, bottom);
        }
    }

    /** Holds a row (long press) and drops it on another, through the list's drag handling. */
    private static void drag(View.OnTouchListener drag, ListView list, int fromRow, int toRow) throws Exception {
        // Unlike the swipe, these positions are relative to the list (row top + 10) with x fixed
        // at 100, and the events go straight to the given listener.
        int from = list.getChildAt(fromRow).getTop() + 10;
        int to = list.getChildAt(toRow).getTop() + 10;
        drag.onTouch(list, MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 100, from, 0));
        // Settling after the down lets posted work, such as the long-press hold, run before the
        // move arrives.
        AppHarness.settle(1);
        drag.onTouch(list, MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, to, 0));
        drag.onTouch(list, MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, to, 0));
        AppHarness.settle(1);
    }
}
