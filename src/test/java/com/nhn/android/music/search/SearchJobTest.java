/*
 * Drives the search screen end to end under Robolectric, with the harness starting the app and
 * polling for asynchronous results. The test finds the track and league tabs among the holder's
 * child fragments and types into the one shared edit field. It then either taps a suggestion or
 * fires the keyboard's search action, and waits on the tab's last query and adapter before
 * asserting. One helper collects track titles from a tab's adapter. Another reports, per button
 * id, whether every copy of the league tab's selection header shows it. The search helper presses
 * back, switches the pager and submits a word, and the league steps rely on that order.
 */
package com.nhn.android.music.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.search.ui.MusicSearchHolderFragment;
import com.nhn.android.music.search.ui.MusicSearchMusicianLeagueListFragment;
import com.nhn.android.music.search.ui.MusicSearchTrackListFragment;
import com.nhn.android.music.view.component.AbsSelectionHeaderView;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search screen: its tabs wait for a query; a typed word brings suggestions, one tapped is
 * searched and kept in the history; a word in no catalogue name gives the empty form.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Test
    public void suggestionOpensItsResultAndAnUnknownWordShowsTheEmptyForm() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        main.showFragment(MusicSearchHolderFragment.class);
        // Lets pending work run so the holder's child fragments exist before the loop below looks
        // for them.
        AppHarness.settle(2);
        MusicSearchHolderFragment search = (MusicSearchHolderFragment) main.getCurrentFragment();
        MusicSearchTrackListFragment tracks = null;
        // The loop keeps the last child that is a track list fragment; if none matches, the tab
        // stays null and the first assertion throws a NullPointerException.
        for (Fragment f : search.getChildFragmentManager().getFragments()) {
            tracks = f instanceof MusicSearchTrackListFragment ? (MusicSearchTrackListFragment) f : tracks;
        }
        // Copied into an effectively final local so the lambdas passed to await can capture it.
        MusicSearchTrackListFragment trackTab = tracks;
        // Opened with no query, the tab has asked for nothing.
        assertNull(trackTab.getLastQuery());

        View root = search.getView();
        EditText edit = root.findViewById(R.id.search_edit_text);
        edit.setText("harb");
        ExpandableListView suggestions = root.findViewById(R.id.listview_recommend_search);
        // The adapter is set asynchronously, so the condition checks for null before counting
        // groups; the second argument is the wait limit given to the harness.
        assertTrue(AppHarness.await(() -> suggestions.getExpandableListAdapter() != null
                && suggestions.getExpandableListAdapter().getGroupCount() > 0, 10));
        // The lowercase prefix must yield the capitalised title as the first child of the first
        // group.
        assertEquals("Harbor Lights", suggestions.getExpandableListAdapter().getChild(0, 0));
        // Typed text shows Clear; each bar button shows with its word below it.
        for (int id : new int[] {R.id.search_back_btn, R.id.btn_delete_searchtext, R.id.music_search_btn, R.id.voice_search_btn}) {
            // The parent's child at index 1 is checked as the button's word; isShown also needs
            // every ancestor visible, so a hidden bar fails every id.
            assertTrue(root.findViewById(id).isShown() && ((ViewGroup) root.findViewById(id).getParent()).getChildAt(1).isShown());
        }
        // performItemClick takes a flat list position, so the packed group 0, child 0 position is
        // converted first; the view is null and the id 0.
        suggestions.performItemClick(null, suggestions.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        // The result order is compared exactly, so any change in ranking breaks this check.
        assertTrue(AppHarness.await(() -> titles(trackTab).equals(Arrays.asList("Harbor Lights", "Salt Wind", "Lighthouse")), 10));
        // The history entry is written asynchronously, hence the poll rather than a direct read.
        assertTrue(AppHarness.await(() -> SearchHistoryStore.loadHistory(main).contains("Harbor Lights"), 5));

        root.findViewById(R.id.search_back_btn).performClick();
        edit.setText("zzqx");
        // Submits through the keyboard's search action, the same path the search helper below
        // uses.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View empty = trackTab.getView().findViewById(R.id.empty_view_container);
        // Polling both conditions together ties the empty form to this query rather than to a
        // state before it was sent.
        assertTrue(AppHarness.await(() -> "zzqx".equals(trackTab.getLastQuery()) && empty.getVisibility() == View.VISIBLE, 10));
        // The adapter holds no rows, so the empty form is not drawn over results.
        assertEquals(0, trackTab.getAdapter().getDataCount());

        // The league tab's header: league tracks found show every button; only league videos
        // found show the sort button alone.
        MusicSearchMusicianLeagueListFragment league = null;
        // Same last-match lookup as for the track tab.
        for (Fragment f : search.getChildFragmentManager().getFragments()) {
            league = f instanceof MusicSearchMusicianLeagueListFragment ? (MusicSearchMusicianLeagueListFragment) f : league;
        }
        MusicSearchMusicianLeagueListFragment leagueTab = league;
        search(root, edit, "Quiet");
        // Each league word is expected to find exactly one entry.
        assertTrue(AppHarness.await(() -> "Quiet".equals(leagueTab.getLastQuery()) && leagueTab.getAdapter().getDataCount() == 1, 10));
        assertEquals(Arrays.asList(true, true), shown(leagueTab, R.id.all_check_btn, R.id.sort_btn));
        search(root, edit, "Rooftop");
        assertTrue(AppHarness.await(() -> "Rooftop".equals(leagueTab.getLastQuery()) && leagueTab.getAdapter().getDataCount() == 1, 10));
        // Gives the header one more pass to update its buttons after the count reaches one, before
        // their visibility is read.
        AppHarness.settle(1);
        assertEquals(Arrays.asList(false, true), shown(leagueTab, R.id.all_check_btn, R.id.sort_btn));
        // The header asked to show a button shows it on both its copies.
        leagueTab.getListContainer().getSelectedPairListSelectionViewContainer().showButtons(R.id.all_check_btn);
        // Both ids now read true on every copy, because the helper ANDs each id over all header
        // copies.
        assertEquals(Arrays.asList(true, true), shown(leagueTab, R.id.all_check_btn, R.id.sort_btn));
    }

    /**
     * Presses back, moves the pager to index 5, then types and submits the word; callers poll the
     * league tab afterwards.
     */
    private static void search(View root, EditText edit, String word) throws Exception {
        root.findViewById(R.id.search_back_btn).performClick();
        ((ViewPager) root.findViewById(R.id.viewPager)).setCurrentItem(5);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Per id, whether the button shows on every copy of the tab's selection header. */
    private static List<Boolean> shown(MusicSearchMusicianLeagueListFragment tab, int... ids) {
        List<Boolean> shown = new ArrayList<>();
        for (int id : ids) {
            boolean all = true;
            // all starts true and is ANDed over each header copy, so one hidden copy makes the id
            // false; with no copies it stays true.
            for (AbsSelectionHeaderView header : tab.getListContainer().getSelectedPairListSelectionViewContainer().getItems()) {
                all &= ((ListSelectionHeaderView) header).findCachedView(id).getVisibility() == View.VISIBLE;
            }
            shown.add(all);
        }
        return shown;
    }

    /**
     * Casts every adapter item to Track, so a non-track item throws ClassCastException; order
     * follows the adapter, which the exact list comparison depends on.
     */
    private static List<String> titles(MusicSearchTrackListFragment tab) {
        List<String> titles = new ArrayList<>();
        for (Object item : tab.getAdapter().getItems()) {
            titles.add(((Track) item).getTrackTitle());
        }
        return titles;
    }
}
