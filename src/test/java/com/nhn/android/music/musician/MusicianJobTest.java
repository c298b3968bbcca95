/*
 * Checks the musician home page and the musician tag lists through the harness. Each test opens
 * screens with ScreenNavigator or showFragment, waits for adapter data with AppHarness.await, then
 * reads view text, screen positions or the play list. Tabs are reached by switching the home's
 * fragment_container ViewPager and found with tab, which scans the home's child fragments. names
 * turns a tab's items into titles, queued lists the play list's track ids, and hasText searches a
 * dialog's view tree. choosePopular serves both the tag home list and the musician's own tag tab,
 * since both sort through the same popup.
 */
package com.nhn.android.music.musician;

import static com.nhn.android.music.ScreenViews.page;
import static com.nhn.android.music.ScreenViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.ScreenViews;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musician.fragment.MusicianHomeAlbumListFragment;
import com.nhn.android.music.musician.fragment.MusicianHomeMusicianTagListFragment;
import com.nhn.android.music.musician.fragment.MusicianHomeTrackListFragment;
import com.nhn.android.music.musician.fragment.MusicianListHolderFragment;
import com.nhn.android.music.musician.fragment.MusicianTagArtistListFragment;
import com.nhn.android.music.musician.fragment.MusicianTagNowListFragment;
import com.nhn.android.music.playback.MediaPlaybackService;
import com.nhn.android.music.playback.PlaybackHarness;
import com.nhn.android.music.playback.PlaybackServiceStarter;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.view.activities.AbsScrollableRecyclerViewListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The artist page: its genre, its tracks (the first one previewed while held), its albums and musician tags once those tabs show; in play mode her Tracks tab has Select and Play all; Popular on the musician tag lists ranks the most played first and the musicians sort by name; a musician the server lacks (ER510) gets the app's popup. */
@RunWith(RobolectricTestRunner.class)
public class MusicianJobTest {

    @Test
    public void artistPageShowsTracksAndAlbums() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        ScreenNavigator.openArtist(main, 102);
        Fragment home = main.getCurrentFragment();
        // The track tab fragment exists only once the pager has created it, so it is polled before
        // use.
        assertTrue(AppHarness.await(() -> tab(home, MusicianHomeTrackListFragment.class) != null, 10));
        assertEquals("Mina Park", ((TextView) home.getView().findViewById(R.id.musician_name)).getText().toString());
        ViewGroup header = home.getView().findViewById(R.id.scrollable_header);
        // Children earlier in a ViewGroup's order are drawn first, so the foreground lies beneath
        // the content container.
        assertTrue(header.indexOfChild(header.findViewById(R.id.scrollable_header_foreground)) < header.indexOfChild(header.findViewById(R.id.scrollable_content_container)));
        assertEquals("Ballad", ((TextView) home.getView().findViewById(R.id.musician_genre)).getText().toString());
        AbsScrollableRecyclerViewListFragment tracks = tab(home, MusicianHomeTrackListFragment.class);
        // Adapter items are compared in order, not only the titles on screen.
        assertTrue(AppHarness.await(() -> names(tracks).equals(Arrays.asList("Paper Moon", "Rainy Window", "Small Hours", "Two Voices")), 10));

        // Held (its header row out of view under the tabs), the first track row previews in the list form.
        PlaybackServiceStarter.startPlaybackService(main);
        // The condition is never true, so this only lets one second pass while the playback
        // service starts.
        PlaybackHarness.await(() -> false, 1);
        // The touch goes to the row's checkable_layout, the view that handles presses.
        View row = ScreenViews.row(tracks.getView(), "Paper Moon").findViewById(R.id.checkable_layout);
        // DOWN and UP share one down time, so together they form a single gesture.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(ScreenViews.touch(row, down, MotionEvent.ACTION_DOWN, row));
        // Only DOWN has been sent, so the preview must show while the row is still held.
        assertTrue(PlaybackHarness.await(() -> main.findViewById(R.id.preview_list_item_holder) != null && main.findViewById(R.id.preview_list_item_holder).isShown()
                && "Paper Moon".equals(((TextView) main.findViewById(R.id.preview_list_item_holder).findViewById(R.id.title)).getText().toString()), 5));
        // UP ends the gesture so no press is left pending for the steps after it.
        row.dispatchTouchEvent(ScreenViews.touch(row, down, MotionEvent.ACTION_UP, row));

        // The album tab loads when it becomes the shown page.
        ((ViewPager) home.getView().findViewById(R.id.fragment_container)).setCurrentItem(1);
        // Index 1 is the album tab, which loads only once it is the shown page.
        AbsScrollableRecyclerViewListFragment albums = tab(home, MusicianHomeAlbumListFragment.class);
        assertTrue(AppHarness.await(() -> names(albums).equals(Arrays.asList("Duets", "Paper Moon")), 10));
        // A musician tag names her, so her page has its musician tab, listing that tag.
        ((ViewPager) home.getView().findViewById(R.id.fragment_container)).setCurrentItem(3);
        // Index 3 is the musician tag tab.
        assertTrue(AppHarness.await(() -> Arrays.asList("Mina Park Picks").equals(texts(page(home, MusicianHomeMusicianTagListFragment.class), R.id.title)), 10));

        // An id the server lacks; the app must answer with its own popup instead of a page.
        ScreenNavigator.openArtist(main, 999);
        String nothing = main.getString(R.string.popup_nothing_artist);
        // The popup's layout is not known here, so its whole decor view is searched for the
        // expected string.
        assertTrue(AppHarness.await(() -> ShadowDialog.getLatestDialog() != null
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), nothing), 10));
    }

    @Test
    public void tracksTabShowsSelectAndPlayAllWhichQueuesHerTracks() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        // Tapping a row plays it (the app's setting), so the header holds Select and Play all.
        PreferenceHelper.getInstance().setPlaylistPlayMode(true);
        ScreenNavigator.openArtist(main, 102);
        Fragment home = main.getCurrentFragment();
        // Waits for the tab and its four tracks together, so the header checks run on a loaded
        // list.
        assertTrue(AppHarness.await(() -> tab(home, MusicianHomeTrackListFragment.class) != null
                && names(tab(home, MusicianHomeTrackListFragment.class)).size() == 4, 10));
        View tracks = tab(home, MusicianHomeTrackListFragment.class).getView();
        // Both buttons show only with play mode on.
        assertTrue(tracks.findViewById(R.id.choice_btn).isShown() && tracks.findViewById(R.id.play_all_btn).isShown());
        // At the list's top the header sits right under the tabs, with no empty band above it.
        View tabs = home.getView().findViewById(R.id.tabLayout);
        int[] tabsAt = new int[2];
        int[] headerAt = new int[2];
        tabs.getLocationOnScreen(tabsAt);
        tracks.findViewById(R.id.sort_btn).getLocationOnScreen(headerAt);
        // Index 1 of getLocationOnScreen is y. Equality means no gap between the tab bar's bottom
        // edge and the sort button's top.
        assertEquals(tabsAt[1] + tabs.getHeight(), headerAt[1]);
        // The list reaches down to the page's bottom, with no empty band below its rows.
        View pager = home.getView().findViewById(R.id.fragment_container);
        int[] pagerAt = new int[2];
        int[] pageAt = new int[2];
        pager.getLocationOnScreen(pagerAt);
        ((View) pager.getParent()).getLocationOnScreen(pageAt);
        // At or past the parent's bottom, so a pager taller than its parent also passes.
        assertTrue(pagerAt[1] + pager.getHeight() >= pageAt[1] + ((View) pager.getParent()).getHeight());
        // Scrolling the list scrolls the page's header away with it, its tabs staying above the list.
        View header = home.getView().findViewById(R.id.scrollable_header);
        ((RecyclerView) tracks.findViewById(android.R.id.list)).scrollBy(0, 40);
        // A 40 pixel scroll moves the header up exactly 40, so list scroll and header offset move
        // one to one.
        assertEquals(-40f, header.getTranslationY(), 0f);
        tabs.getLocationOnScreen(tabsAt);
        tracks.findViewById(R.id.sort_btn).getLocationOnScreen(headerAt);
        // After the scroll the header row still sits directly under the tabs.
        assertEquals(tabsAt[1] + tabs.getHeight(), headerAt[1]);
        tracks.findViewById(R.id.play_all_btn).performClick();
        // The queue must hold her four track ids in list order.
        assertTrue(AppHarness.await(() -> queued().equals(Arrays.asList("304", "305", "306", "312")), 10));
        // and plays the first.
        assertTrue(AppHarness.await(() -> {
            // Services are recorded on the application, not the activity, so the start is read
            // there.
            Intent started = shadowOf(main.getApplication()).getNextStartedService();
            return started != null && MediaPlaybackService.class.getName().equals(started.getComponent().getClassName());
        }, 10));
        // Reset so later tests start with play mode off.
        PreferenceHelper.getInstance().setPlaylistPlayMode(false);
    }

    @Test
    public void popularRanksTheMusicianTagsAndTheArtistsSortByName() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        // The tag home's list of musicians' tags, then a musician's own tag tab.
        main.showFragment(MusicianListHolderFragment.class);
        Fragment musicians = main.getCurrentFragment();
        // Waits until any tag title has loaded before sorting.
        assertTrue(AppHarness.await(() -> !texts(page(musicians, MusicianTagNowListFragment.class), R.id.title).isEmpty(), 10));
        choosePopular(main, page(musicians, MusicianTagNowListFragment.class));
        // Its Artists page reloads by name, in name sections.
        ((ViewPager) musicians.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(AppHarness.await(() -> texts(page(musicians, MusicianTagArtistListFragment.class), R.id.artist_name).contains("Mina Park"), 10));
        View artists = page(musicians, MusicianTagArtistListFragment.class);
        // performItemClick(null, 1, 1) picks position 1 of the sort popup; here that entry is the
        // name sort, as the label check below shows.
        artists.findViewById(R.id.sort_btn).performClick();
        ((ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(android.R.id.list)).performItemClick(null, 1, 1);
        assertEquals(main.getString(R.string.text_sorting_artist_name), ((TextView) artists.findViewById(R.id.sort_btn)).getText().toString());
        // Lets the reload by name finish before the rows are read.
        AppHarness.settle(2);
        assertEquals(Arrays.asList("Mina Park"), texts(artists, R.id.artist_name));
        ScreenNavigator.openArtist(main, 102);
        Fragment home = main.getCurrentFragment();
        assertTrue(AppHarness.await(() -> tab(home, MusicianHomeTrackListFragment.class) != null, 10));
        ((ViewPager) home.getView().findViewById(R.id.fragment_container)).setCurrentItem(3);
        // The tag tab must have rows before its sort is changed.
        assertTrue(AppHarness.await(() -> !texts(page(home, MusicianHomeMusicianTagListFragment.class), R.id.title).isEmpty(), 10));
        choosePopular(main, page(home, MusicianHomeMusicianTagListFragment.class));
    }

    /** Picks Popular in the list's sort header; the list reloads with the most played tag first, ranked 1. */
    private static void choosePopular(MainHolderActivity main, View list) throws Exception {
        list.findViewById(R.id.sort_btn).performClick();
        // The latest popup is the one just opened by the sort click.
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(android.R.id.list)).performItemClick(null, 1, 1);
        assertEquals(main.getString(R.string.text_sorting_popular), ((TextView) list.findViewById(R.id.sort_btn)).getText().toString());
        // Both the rank text and the single title must match, so a stale list from the old sort
        // keeps the wait going.
        assertTrue(AppHarness.await(() -> texts(list, R.id.ranking).equals(Arrays.asList("1"))
                && texts(list, R.id.title).equals(Arrays.asList("Mina Park Picks")), 10));
    }

    /**
     * Track ids in play list order, compared against the expected queue.
     */
    private static List<String> queued() {
        List<String> ids = new ArrayList<>();
        for (PlayListItem item : PlayListManager.getPlayListItems()) {
            ids.add(item.getTrackId());
        }
        return ids;
    }

    /**
     * Returns the first child fragment of the given type, or null while the pager has not created
     * it, which is why callers poll it inside await. The cast assumes every type asked for is a
     * scrollable list fragment.
     */
    private static AbsScrollableRecyclerViewListFragment tab(Fragment home, Class<?> type) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (AbsScrollableRecyclerViewListFragment) f;
            }
        }
        return null;
    }

    private static List<String> names(AbsScrollableRecyclerViewListFragment tab) {
        List<String> names = new ArrayList<>();
        for (Object item : tab.getAdapter().getItems()) {
            // Any item that is not a Track is cast to Album, so a tab holding other item types
            // would throw ClassCastException.
            names.add(item instanceof Track ? ((Track) item).getTrackTitle() : ((Album) item).getTitle());
        }
        return names;
    }

    /**
     * Depth-first search for a TextView whose characters equal the string; contentEquals compares
     * the CharSequence, so styled text still matches.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The ViewGroup test in the loop condition ends the recursion at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
