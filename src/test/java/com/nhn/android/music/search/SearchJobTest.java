/*
 * Exercises the search holder fragment shown in the main activity. It finds the track-list tab
 * among the holder's child fragments and types into the search field to get the suggestion list.
 * It then taps the first suggestion and checks the tab's results and the stored history. Finally
 * it searches a word that matches nothing, using the keyboard's search action. The same tab
 * instance is checked after both searches, so the second query has to reach the tab found at the
 * start.
 */
package com.nhn.android.music.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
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
import com.nhn.android.music.search.ui.MusicSearchTrackListFragment;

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
        AppHarness.settle(2);
        MusicSearchHolderFragment search = (MusicSearchHolderFragment) main.getCurrentFragment();
        MusicSearchTrackListFragment tracks = null;
        for (Fragment f : search.getChildFragmentManager().getFragments()) {
            // The loop keeps the last MusicSearchTrackListFragment among the children, or null if
            // there is none.
            tracks = f instanceof MusicSearchTrackListFragment ? (MusicSearchTrackListFragment) f : tracks;
        }
        // It is copied to a variable that is never reassigned, because the lambdas below need an
        // effectively final one.
        MusicSearchTrackListFragment trackTab = tracks;
        // Opened with no query, the tab has asked for nothing.
        assertNull(trackTab.getLastQuery());

        View root = search.getView();
        EditText edit = root.findViewById(R.id.search_edit_text);
        edit.setText("harb");
        ExpandableListView suggestions = root.findViewById(R.id.listview_recommend_search);
        // Suggestions appear later, so both an adapter and at least one group are awaited before
        // child (0, 0) is read.
        assertTrue(AppHarness.await(() -> suggestions.getExpandableListAdapter() != null
                && suggestions.getExpandableListAdapter().getGroupCount() > 0, 10));
        assertEquals("Harbor Lights", suggestions.getExpandableListAdapter().getChild(0, 0));
        // Typed text shows Clear; each bar button shows with its word below it.
        for (int id : new int[] {R.id.search_back_btn, R.id.btn_delete_searchtext, R.id.music_search_btn, R.id.voice_search_btn}) {
            assertTrue(root.findViewById(id).isShown() && ((ViewGroup) root.findViewById(id).getParent()).getChildAt(1).isShown());
        }
        // The packed position of group 0, child 0 is turned into a flat list position, so the
        // click lands on the first suggestion.
        suggestions.performItemClick(null, suggestions.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        // The list comparison checks the three titles in exactly this order.
        assertTrue(AppHarness.await(() -> titles(trackTab).equals(Arrays.asList("Harbor Lights", "Salt Wind", "Lighthouse")), 10));
        assertTrue(AppHarness.await(() -> SearchHistoryStore.loadHistory(main).contains("Harbor Lights"), 5));

        root.findViewById(R.id.search_back_btn).performClick();
        edit.setText("zzqx");
        // The keyboard's search action submits the typed word, since no suggestion is tapped this
        // time.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View empty = trackTab.getView().findViewById(R.id.empty_view_container);
        // The last query is checked too, so an empty view left over from before cannot satisfy the
        // wait.
        assertTrue(AppHarness.await(() -> "zzqx".equals(trackTab.getLastQuery()) && empty.getVisibility() == View.VISIBLE, 10));
        assertEquals(0, trackTab.getAdapter().getDataCount());
    }

    /**
     * Reads the titles from the tab's adapter by casting each item to Track; an item of any other
     * type would throw ClassCastException.
     */
    private static List<String> titles(MusicSearchTrackListFragment tab) {
        List<String> titles = new ArrayList<>();
        for (Object item : tab.getAdapter().getItems()) {
            titles.add(((Track) item).getTrackTitle());
        }
        return titles;
    }
}
