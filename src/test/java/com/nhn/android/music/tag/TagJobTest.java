/*
 * Drives the tag screens of the app under Robolectric in two long tests. Each test starts a fresh
 * app and builds on its own earlier steps: a tag made by makeTag is later found on the tag home,
 * edited and deleted, and likes made on a page later show up on the My tab. Activities started for
 * a result, such as the tag editor and the track browser, are not launched by the runner. The
 * helpers therefore build them from the recorded intent, drive their views, and return their
 * result through receiveResult. Lookups by visible text go through find and texts, which walk the
 * whole view tree; every wait uses AppHarness.await with a limit of 10.
 */
package com.nhn.android.music.tag;

import static com.nhn.android.music.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.ScreenViews;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.home.MainHomeFragment;
import com.nhn.android.music.home.MyMusicCategoryFragment;
import com.nhn.android.music.musician.fragment.MusicianListHolderFragment;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.search.SearchHistoryStore;
import com.nhn.android.music.tag.ui.TagCategoryFragment;
import com.nhn.android.music.tag.ui.TagEditorActivity;
import com.nhn.android.music.tag.ui.TagEndFragment;
import com.nhn.android.music.tag.ui.TagHomeMenuType;
import com.nhn.android.music.tag.ui.TagListHolderFragment;
import com.nhn.android.music.tag.ui.TagTrackBrowserActivity;
import com.nhn.android.music.tag.ui.TagUserArguments;
import com.nhn.android.music.tag.ui.TagUserMyProfileHolderFragment;
import com.nhn.android.music.tag.ui.TagUserProfileCreatedAddedTrackFragment;
import com.nhn.android.music.tag.ui.TagUserProfileCreatedTagFragment;
import com.nhn.android.music.tag.ui.TagUserProfileHolderFragment;
import com.nhn.android.music.tag.ui.TagUserProfileMyLikedTagFragment;
import com.nhn.android.music.tag.ui.TagUserProfileMyLikedUserFragment;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.component.moremenu.MoreMenuId;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tags through the app: the tag home, a tag's page and its playing; a user's tag made, edited and
 * deleted; the home's menu lists and the Musicians tab, with a musician's tag page; tags and a tag
 * user liked and found among the user's likes, and the user's own created tags sorted to their songs
 * and back.
 */
@RunWith(RobolectricTestRunner.class)
public class TagJobTest {

    /**
     * Covers the tag home, a tag's page and playing it, and making, editing and deleting a tag. It
     * then covers the home's menu lists and the Musicians tab. Later steps depend on the back
     * stack and the sign-in left by earlier ones.
     */
    @Test
    public void tagsAreListedPlayedMadeEditedAndDeleted() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        // Page 1 of the main pager is where #rainy_day must appear somewhere in the window.
        assertTrue(await(() -> texts(main.getWindow().getDecorView()).contains("#rainy_day"), 10));

        // A hot tag of the home opens its page, which lists the tag's tracks and plays them all.
        View hotTags = null;
        // Scrolls the list that holds the tag button by 300 pixels at a time, up to 10 tries,
        // until the hot-tag flow layout exists. If it never appears, hotTags stays null, find
        // returns null, and the click below throws.
        for (int i = 0; i < 10 && (hotTags = main.findViewById(R.id.flow_layout)) == null; i++) {
            ((View) main.findViewById(R.id.tag_make_button).getParent().getParent()).findViewById(android.R.id.list).scrollBy(0, 300);
            AppHarness.settle(1);
        }
        find(hotTags, "#rainy_day").performClick();
        // The cast requires the hot tag's click to have made a TagEndFragment the current page.
        TagEndFragment tag = (TagEndFragment) main.getCurrentFragment();
        assertTrue(await(() -> texts(tag.getView()).containsAll(Arrays.asList("Rainy Window", "Paper Moon", "Blue Signal", "Small Hours")), 10));
        // Reloaded again (a sort, a sign-in) before the first reload's ids are handled, the page
        // still lists its tracks; the ids are stored one reload after the other.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.single());
        tag.loadData(AbsRecyclerViewListFragment.RequestType.INIT);
        tag.loadData(AbsRecyclerViewListFragment.RequestType.INIT);
        Thread.sleep(1000);
        AppHarness.settle(2);
        // Passing null restores the default computation scheduler for the rest of the test.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        // Four is the number of tracks listed before the reloads, so the double reload must
        // neither drop nor duplicate rows.
        assertEquals(4, tag.getAdapter().getDataCount());
        // The header's title and its count box ("4 tracks", drawn in subtext grey) read at 4.5 or more on it.
        int header = ((ColorDrawable) tag.getView().findViewById(R.id.scrollable_header).getBackground()).getColor();
        // calculateContrast returns a ratio from 1 to 21. Both the title colour and the subtext
        // grey must reach at least 4.5 against the header.
        assertTrue(ColorUtils.calculateContrast(((TextView) tag.getView().findViewById(R.id.tag_name)).getCurrentTextColor(), header) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(main.getResources().getColor(R.color.subtext), header) >= 4.5);
        // Checks every row first, so onPlay queues all four tracks, which is the count the wait
        // below expects.
        tag.getView().findViewById(R.id.all_check_btn).performClick();
        tag.onPlay();
        assertTrue(await(() -> PlayListManager.getItemCount() == 4, 10));

        // Signed in, the tag button opens the editor: a blank name is not taken, "my mix" is.
        assertTrue(AppHarness.signIn());
        makeTag(main, "my mix");
        TagEndFragment made = (TagEndFragment) main.getCurrentFragment();
        assertTrue(await(() -> texts(made.getView()).containsAll(Arrays.asList("#my_mix", "Harbor Lights", "Salt Wind", "Lighthouse")), 10));

        // On the tag home the DJs list names the maker by nickname; pulled to refresh, the home's
        // "My recent tags" card holds the new tag, which opens from there.
        main.onBackPressed();
        main.onBackPressed();
        // fragment also searches child managers, so it finds the tag home inside the pager.
        TagCategoryFragment tagHome = fragment(main.getSupportFragmentManager(), TagCategoryFragment.class);
        tagHome.onMenuClick(TagHomeMenuType.HOT_DJ);
        // "Music Fan" is the nickname the DJs list must show for the maker of the new tag.
        assertTrue(await(() -> main.getCurrentFragment() instanceof TagListHolderFragment
                && find(((TagListHolderFragment) main.getCurrentFragment()).getCurrentFragment().getView(), "Music Fan") != null, 10));
        main.onBackPressed();
        // SwipeRefreshLayout keeps its listener in the private field mListener and offers no
        // getter. Reflection reads it so onRefresh can be called directly, as a pull gesture
        // would.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(tagHome.getView().findViewById(R.id.swipeRefreshLayout))).onRefresh();
        assertTrue(await(() -> tagHome.getView().findViewById(R.id.my_recently_tag_title) != null
                && find((View) tagHome.getView().findViewById(R.id.my_recently_tag_title).getParent(), "#my_mix") != null, 10));
        View recent = find((View) tagHome.getView().findViewById(R.id.my_recently_tag_title).getParent(), "#my_mix");
        // The matching TextView need not be clickable itself. The climb stops at the first
        // ancestor with a click listener, which is the item that opens the tag.
        while (!recent.hasOnClickListeners()) {
            recent = (View) recent.getParent();
        }
        recent.performClick();
        assertTrue(await(() -> main.getCurrentFragment() instanceof TagEndFragment && texts(main.getCurrentFragment().getView()).contains("Lighthouse"), 10));

        // Edit: a track added from the tag's page; delete: its tracks removed one by one through
        // each row's more menu, which deletes the tag and goes back to the page opened before it.
        ((TagEndFragment) main.getCurrentFragment()).refreshList();
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        // The query "Night" with a count of 1 picks the first match, which must be Night Train.
        Intent added = chooseTracks(add, "Night", 1);
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, added);
        TagEndFragment edited = (TagEndFragment) main.getCurrentFragment();
        // Four rows means the three tracks from makeTag plus the one just added.
        assertTrue(await(() -> texts(edited.getView()).contains("Night Train") && edited.getAdapter().getDataCount() == 4, 10));
        // Each pass deletes row 0 and waits for the count to drop by one, for example 4 to 3 and
        // finally 1 to 0. The last delete removes the tag and leaves its page, so a fragment that
        // is no longer added also ends the wait.
        for (int left = 4; left > 0; left--) {
            deleteRow(edited.getView(), title(edited, 0));
            // A copy of left - 1 is needed because the lambda can only capture an effectively
            // final local.
            int expected = left - 1;
            assertTrue(await(() -> !edited.isAdded() || edited.getAdapter().getDataCount() == expected, 10));
        }
        // Once the tag is deleted, the app returns to the main home.
        assertTrue(await(() -> main.getCurrentFragment() instanceof MainHomeFragment, 10));

        // The tag home's menu lists (New, Popular, DJs) show their tags or DJs; a new tag opens.
        TagCategoryFragment home = fragment(main.getSupportFragmentManager(), TagCategoryFragment.class);
        // menus and shown are parallel arrays, so each menu's list must show the text at the same
        // index; for example, HOT_DJ must show DJ Rain. NEW_TAG comes last, so its list stays
        // current after the loop.
        TagHomeMenuType[] menus = {TagHomeMenuType.HOT_TAG, TagHomeMenuType.HOT_DJ, TagHomeMenuType.NEW_TAG};
        String[] shown = {"#rainy_day", "DJ Rain", "#road_trip"};
        for (int i = 0; i < menus.length; i++) {
            home.onMenuClick(menus[i]);
            // Copied into a local variable so the lambda can capture it.
            String text = shown[i];
            assertTrue(await(() -> main.getCurrentFragment() instanceof TagListHolderFragment
                    && find(((TagListHolderFragment) main.getCurrentFragment()).getCurrentFragment().getView(), text) != null, 10));
        }
        // The New list is still current, so #road_trip is looked up there and its clickable
        // ancestor is tapped.
        View newTag = find(((TagListHolderFragment) main.getCurrentFragment()).getCurrentFragment().getView(), "#road_trip");
        while (!newTag.hasOnClickListeners()) {
            newTag = (View) newTag.getParent();
        }
        newTag.performClick();
        assertTrue(await(() -> main.getCurrentFragment() instanceof TagEndFragment && texts(main.getCurrentFragment().getView()).contains("Northern Road"), 10));

        // The Musicians tab lists the musicians' tags and, on its second page, the musicians; a
        // musician's tag opens its own page, with the musician's message, and plays.
        home.onMenuClick(TagHomeMenuType.MUSICNS);
        // The Musicians holder's first page must list the tag "Mina Park Picks".
        assertTrue(await(() -> main.getCurrentFragment() instanceof MusicianListHolderFragment
                && find(((MusicianListHolderFragment) main.getCurrentFragment()).getCurrentFragment().getView(), "Mina Park Picks") != null, 10));
        MusicianListHolderFragment musicians = (MusicianListHolderFragment) main.getCurrentFragment();
        assertTrue(musicians.getView().findViewById(R.id.titlebar_icon_menu).isShown());
        // The tag's view is found while the first page is current and is kept for the click after
        // the pager turns.
        View musicianTag = find(musicians.getCurrentFragment().getView(), "Mina Park Picks");
        ((ViewPager) musicians.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        // After turning to the second page, that page must list the musician "Mina Park".
        assertTrue(await(() -> find(musicians.getCurrentFragment().getView(), "Mina Park") != null, 10));
        // Climbs to the row's top view, the direct child of the RecyclerView, since that view
        // takes the click.
        while (!(musicianTag.getParent() instanceof RecyclerView)) {
            musicianTag = (View) musicianTag.getParent();
        }
        musicianTag.performClick();
        // Waits until the adapter exists and holds three tracks, because the page may be current
        // before its data arrives.
        assertTrue(await(() -> main.getCurrentFragment() instanceof TagEndFragment
                && ((TagEndFragment) main.getCurrentFragment()).getAdapter() != null
                && ((TagEndFragment) main.getCurrentFragment()).getAdapter().getDataCount() == 3, 10));
        TagEndFragment musicianEnd = (TagEndFragment) main.getCurrentFragment();
        // musicns_text must show the musician's message.
        assertEquals("Songs I play before a show", ((TextView) musicianEnd.getView().findViewById(R.id.musicns_text)).getText().toString());
        musicianEnd.getView().findViewById(R.id.all_check_btn).performClick();
        musicianEnd.onPlay();
        // Passes as soon as any queued item has track id 312; the playlist's size is not checked
        // here.
        assertTrue(await(() -> {
            for (PlayListItem item : PlayListManager.getPlayListItems()) {
                if ("312".equals(item.getTrackId())) {
                    return true;
                }
            }
            return false;
        }, 10));
    }

    /**
     * Likes a newly made tag, #rainy_day, and its maker, and exercises #rainy_day's page:
     * tap-to-play, adding and sorting, and the header's stop. It then finds the likes on the My
     * tab and switches between the profile's sort pages.
     */
    @Test
    public void likedTagAndTagUserAreListed() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        assertTrue(AppHarness.signIn());

        // Liked from their pages: a tag made by the user, the tag #rainy_day, then its maker DJ Rain.
        assertTrue(await(() -> main.findViewById(R.id.tag_make_button) != null, 10));
        makeTag(main, "fan mix");
        // makeTag leaves the new tag's page current, so this like goes to that tag.
        like(main);
        // #rainy_day opens where a tap plays (the app's setting): tapping its second row plays that
        // track; dragged far up, its header stops with its bottom at the title bar's.
        PreferenceHelper.getInstance().setPlaylistPlayMode(true);
        // Opens tag 501 under the key that buildKey derives from the same id.
        main.showFragmentWithTag(TagEndFragment.class, TagEndFragment.createArguments("501"), TagEndFragment.buildKey("501"), true);
        like(main);
        View rainy = main.getCurrentFragment().getView();
        assertTrue(await(() -> ScreenViews.row(rainy, "Paper Moon") != null, 10));
        ScreenViews.row(rainy, "Paper Moon").performClick();
        // Expects all four tracks queued, with the tapped row's track (id 304) as the current
        // item.
        assertTrue(await(() -> PlayListManager.getItemCount() == 4 && "304".equals(PlayListManager.getCurrentPlayListItem().getTrackId()), 10));
        PreferenceHelper.getInstance().setPlaylistPlayMode(false);
        // A track added through the page's add row comes back first, the page turned to Newest; Order added puts it last.
        rainy.findViewById(R.id.add_track_button_holder).performClick();
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, chooseTracks(add, "Night", 1));
        TagEndFragment rainyEnd = (TagEndFragment) main.getCurrentFragment();
        // Five rows means the four tracks plus Night Train. Finding it in row 0 shows the page
        // switched to date order after the add.
        assertTrue(await(() -> rainyEnd.getAdapter().getDataCount() == 5 && "Night Train".equals(title(rainyEnd, 0)), 10));
        assertEquals(TagEndSortType.DATE, rainyEnd.getSortType());
        // Entry 1 of the sort popup puts the added track in row 4, last of the five.
        sort(main, rainy, 1);
        assertTrue(await(() -> rainyEnd.getAdapter().getDataCount() == 5 && "Night Train".equals(title(rainyEnd, 4)), 10));
        // Removed again, so the tag keeps its four tracks for the cases after this one.
        deleteRow(rainy, "Night Train");
        assertTrue(await(() -> rainyEnd.getAdapter().getDataCount() == 4, 10));
        ((RecyclerView) rainy.findViewById(android.R.id.list)).scrollBy(0, 2000);
        // getLocationOnScreen fills [x, y], so index 1 holds each view's top.
        int[] header = new int[2];
        int[] title = new int[2];
        rainy.findViewById(R.id.scrollable_header).getLocationOnScreen(header);
        rainy.findViewById(R.id.layout_titleview).getLocationOnScreen(title);
        // Each bottom edge is top plus height. For example, a title bar at y 0 with height 56
        // requires the header's top plus its height to equal 56.
        assertEquals(title[1] + rainy.findViewById(R.id.layout_titleview).getHeight(),
                header[1] + rainy.findViewById(R.id.scrollable_header).getHeight());
        // Opens DJ Rain's profile by the user id "djrain", under the prefixed key made from it.
        main.showFragmentWithTag(TagUserProfileHolderFragment.class, TagUserArguments.createUserIdArguments("djrain"),
                TagUserProfileHolderFragment.getPrefixedKey("djrain"), true);
        like(main);

        // The My tab's tags card shows the tag on its Liked side; its title opens the profile's liked
        // tags, whose list header's sort turns to the liked users.
        main.onBackPressed();
        main.onBackPressed();
        main.onBackPressed();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        AppHarness.settle(2);
        ListView list = (ListView) fragment(main.getSupportFragmentManager(), MyMusicCategoryFragment.class).getView().findViewById(R.id.list_view);
        // ListView creates views only for rows it shows. Selecting rows 0 to 9 in turn brings the
        // tags card into view, stopping once its Liked tab exists.
        for (int i = 0; i < 10 && list.findViewById(R.id.tab_like_tag) == null; i++) {
            list.setSelection(i);
            AppHarness.settle(1);
        }
        list.findViewById(R.id.tab_like_tag).performClick();
        // Only the chosen side shows as selected.
        assertTrue(list.findViewById(R.id.tab_like_tag).isSelected() && !list.findViewById(R.id.tab_create_tag).isSelected());
        // The card is the grid's parent, so texts covers the card's whole content.
        View card = (View) list.findViewById(R.id.grid_layout).getParent();
        assertTrue(await(() -> texts(card).containsAll(Arrays.asList("#rainy_day", "#fan_mix")), 10));
        // The card's title opens the signed-in user's profile with its liked-tags page.
        card.findViewById(R.id.album_title_view).performClick();
        assertTrue(await(() -> main.getCurrentFragment() instanceof TagUserMyProfileHolderFragment
                && ScreenViews.page(main.getCurrentFragment(), TagUserProfileMyLikedTagFragment.class) != null
                && texts(ScreenViews.page(main.getCurrentFragment(), TagUserProfileMyLikedTagFragment.class)).containsAll(Arrays.asList("#rainy_day", "#fan_mix")), 10));
        // Entry 1 of the liked-tags page's sort turns the holder to the liked-users page.
        sort(main, TagUserProfileMyLikedTagFragment.class, 1);
        assertTrue(await(() -> ScreenViews.page(main.getCurrentFragment(), TagUserProfileMyLikedUserFragment.class) != null
                && texts(ScreenViews.page(main.getCurrentFragment(), TagUserProfileMyLikedUserFragment.class)).contains("DJ Rain"), 10));

        // On the Created tab the list header's sort turns to the tags' songs and back to the tags.
        ((ViewPager) main.getCurrentFragment().getView().findViewById(R.id.fragment_container)).setCurrentItem(0);
        // On the Created page, entry 1 shows the tags' songs and entry 0 goes back. The songs page
        // must then be gone and the tags page must list #fan_mix.
        sort(main, TagUserProfileCreatedTagFragment.class, 1);
        assertTrue(await(() -> ScreenViews.page(main.getCurrentFragment(), TagUserProfileCreatedAddedTrackFragment.class) != null, 10));
        sort(main, TagUserProfileCreatedAddedTrackFragment.class, 0);
        assertTrue(await(() -> ScreenViews.page(main.getCurrentFragment(), TagUserProfileCreatedAddedTrackFragment.class) == null
                && texts(ScreenViews.page(main.getCurrentFragment(), TagUserProfileCreatedTagFragment.class)).contains("#fan_mix"), 10));
    }

    private static String title(TagEndFragment page, int row) {
        // The cast assumes every adapter item is a TagContent. Callers use the title to check row
        // order.
        return ((TagContent) page.getAdapter().getItem(row)).getTagContentItem().getTrack().getTrackTitle();
    }

    /** Removes the row of the title through its more menu's delete, confirmed. */
    private static void deleteRow(View page, String title) throws Exception {
        // Each row has its own more button, so the menu opens for that title's row only.
        ScreenViews.row(page, title).findViewById(R.id.btn_more).performClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Walks the menu's positions until it reaches the delete entry, so the position stays
        // correct if the menu's order changes.
        int delete = 0;
        while (menu.getItemAtPosition(delete) != MoreMenuId.DELETE_TRACK_LIST) {
            delete++;
        }
        // Clicks the entry with a null view and an id of 0. The following confirmation dialog must
        // be accepted before anything is deleted.
        menu.performItemClick(null, delete, 0);
        ScreenViews.confirmDialog();
    }

    /** Chooses the given entry of the sort button of the current holder's page of the type. */
    private static void sort(MainHolderActivity main, Class<? extends Fragment> page, int entry) throws Exception {
        // Waits until the page of that class exists under the current holder and its sort button
        // is in place.
        assertTrue(await(() -> ScreenViews.page(main.getCurrentFragment(), page) != null
                && ScreenViews.page(main.getCurrentFragment(), page).findViewById(R.id.sort_btn) != null, 10));
        sort(main, ScreenViews.page(main.getCurrentFragment(), page), entry);
    }

    /** Chooses the given entry of the sort button under the page's view. */
    private static void sort(MainHolderActivity main, View page, int entry) {
        // The sort button opens a popup. The entry is then clicked in the popup's list, with its
        // position also passed as its id.
        page.findViewById(R.id.sort_btn).performClick();
        ((ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(android.R.id.list)).performItemClick(null, entry, entry);
    }

    /**
     * Makes a tag of three tracks with the tag home's tag button, which opens the editor: a blank
     * name is not taken, the given one is; the tag's page then shows.
     */
    private static void makeTag(MainHolderActivity main, String title) throws Exception {
        // The tag button starts the editor for a result, which is picked up on the next line.
        main.findViewById(R.id.tag_make_button).performClick();
        Intent editorIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        // The editor is not launched by the runner, so it is built from the recorded intent.
        TagEditorActivity editor = Robolectric.buildActivity(TagEditorActivity.class, editorIntent).setup().get();
        EditText name = editor.findViewById(R.id.tag_title_input);
        View addSongs = editor.findViewById(R.id.tag_add_song_btn);
        // A name made only of spaces must leave the add-songs button disabled; settle lets the
        // editor react to the text first.
        name.setText("   ");
        AppHarness.settle(1);
        assertFalse(addSongs.isEnabled());
        name.setText(title);
        // Next from the keyboard (no key event) leaves the editor open.
        name.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // A real name must enable the add-songs button within the limit.
        assertTrue(await(addSongs::isEnabled, 10));
        addSongs.performClick();
        Intent browse = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The query "o" with a count of 3 adds the first three matches to the tag.
        shadowOf(editor).receiveResult(browse, Activity.RESULT_OK, chooseTracks(browse, "o", 3));
        editor.findViewById(R.id.save_tag_info_btn).performClick();
        // Saving opens a popup, and choosing its public entry finishes the editor.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tag_menu_public).performClick();
        assertTrue(await(editor::isFinishing, 10));
        // Hands the editor's result code and intent to main, as the system would when the editor
        // finishes, so main can show the new tag's page.
        shadowOf(main).receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Clicks the current page's like button once it knows the like state, and waits for the answer. */
    private static void like(MainHolderActivity main) throws Exception {
        // Waits until the like button exists and has a click listener, which signals that the page
        // knows the current like state.
        assertTrue(await(() -> main.getCurrentFragment().getView() != null
                && main.getCurrentFragment().getView().findViewById(R.id.like_view) != null
                && main.getCurrentFragment().getView().findViewById(R.id.like_view).hasOnClickListeners(), 10));
        View like = main.getCurrentFragment().getView().findViewById(R.id.like_view);
        like.performClick();
        // The like has been answered once the button is enabled and selected.
        assertTrue(await(() -> like.isEnabled() && like.isSelected(), 10));
    }

    /**
     * Searches a manager's fragments depth first, descending into the child managers of added
     * fragments. It returns the first fragment of the type, or null if none matches.
     */
    private static <T> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the track browser of the intent: searches, picks the first rows and confirms; returns its result. */
    private static Intent chooseTracks(Intent intent, String query, int count) throws Exception {
        // The browser is not launched by the runner, so it is built from the intent it was started
        // with.
        TagTrackBrowserActivity browser = Robolectric.buildActivity(TagTrackBrowserActivity.class, intent).setup().get();
        EditText search = browser.findViewById(R.id.tag_track_search_input);
        search.setText(query);
        // Next from the keyboard (no key event) is let through; Done searches and keeps the query.
        search.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(await(() -> browser.findViewById(R.id.list_holder) != null, 10));
        // The query must show up in the search history, which proves that Done ran the search.
        assertTrue(await(() -> SearchHistoryStore.loadHistory(browser).contains(query), 10));
        ListView list = (ListView) ((ViewGroup) browser.findViewById(R.id.list_holder)).getChildAt(0);
        // Needs at least header count plus count rows. For example, with 1 header and a count of
        // 3, there must be more than 3 children, that is 4.
        assertTrue(await(() -> list.getChildCount() > list.getHeaderViewsCount() + count - 1, 10));
        for (int i = 0; i < count; i++) {
            // Taps the first count rows after the header rows.
            list.getChildAt(list.getHeaderViewsCount() + i).performClick();
        }
        browser.findViewById(R.id.select_track_btn).performClick();
        assertTrue(await(browser::isFinishing, 10));
        // The browser must finish with RESULT_OK, and its result intent is passed back to the
        // caller.
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        return shadowOf(browser).getResultIntent();
    }

    private static View find(View view, String text) {
        // Returns the first TextView in tree order whose trimmed text equals the given text, or
        // null.
        for (View v : all(view)) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
                return v;
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // Collects the trimmed text of every TextView under the view, in tree order, duplicates
        // included.
        for (View v : all(view)) {
            if (v instanceof TextView) {
                texts.add(((TextView) v).getText().toString().trim());
            }
        }
        return texts;
    }

    private static List<View> all(View view) {
        List<View> views = new ArrayList<View>();
        // The view comes first, then each child's whole subtree in order. A view that is not a
        // ViewGroup gives a one-element list.
        views.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }
}
