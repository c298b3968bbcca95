/*
 * Walks the home screen in one long test: the today page's cards, the musicians and my tabs, then
 * taps on cards whose started intents are collected and later fed back into the running activity.
 * tapCard() scrolls the card list until a card of the given view class is on screen, clicks it and
 * takes the activity it starts off the application's queue. Because all checks share that queue,
 * it is drained before the card taps. Intents from tapCard() are not launched by the tap itself;
 * app.newIntent replays them, in an order that need not match the taps.
 */
package com.nhn.android.music.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.ScreenViews;
import com.nhn.android.music.album.ReleaseAlbumListHolderFragment;
import com.nhn.android.music.chart.ChartHolderFragment;
import com.nhn.android.music.card.data.Card;
import com.nhn.android.music.card.data.CardType;
import com.nhn.android.music.card.view.BrandNewAlbumCategoryCard;
import com.nhn.android.music.card.view.ChartCard;
import com.nhn.android.music.card.view.GenreMenuCard;
import com.nhn.android.music.card.view.MagazineCard;
import com.nhn.android.music.genre.GenreListFragment;
import com.nhn.android.music.home.MainHomeFragment.HomeCategoryType;
import com.nhn.android.music.musician.fragment.MusicianHomeHolderFragment;
import com.nhn.android.music.playlist.PlayListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * The home screen: the today page lists the catalogue's cards, and the musicians and my tabs open;
 * the album and artist cards open their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobTest {

    @Test
    public void homeListsTheCardsAndItsTabsOpen() throws Exception {
        ActivityController<MainHolderActivity> app = AppHarness.startApp();
        MainHolderActivity main = app.get();
        MainHomeFragment home = null;
        // Keeps the last MainHomeFragment among the activity's fragments; if there is none, home
        // stays null and the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            home = f instanceof MainHomeFragment ? (MainHomeFragment) f : home;
        }
        TodayCategoryFragment today = (TodayCategoryFragment) home.categoryPages.get(HomeCategoryType.TODAY);
        assertTrue(AppHarness.await(() -> today.adapter.getDataSize() > 0, 10));

        // The catalogue's banner, track and artist cards, in its order, with the banner and the tracks they name.
        List<String> titles = new ArrayList<>();
        for (Card card : today.adapter.getItems()) {
            titles.add(card.getTitle());
        }
        // The list of titles is the failure message, so a wrong order shows every card.
        assertTrue(titles.toString(), titles.indexOf("Today") == 0 && titles.indexOf("Top 100") > 0 && titles.indexOf("Top tracks") > 0
                && titles.indexOf("Artist of the week") > titles.indexOf("Top tracks"));
        // indexOfType gives the banner card's position in the adapter.
        Card banner = today.adapter.getItem(today.adapter.indexOfType(CardType.BANNER));
        assertEquals(2, banner.getCardCollectionBannerList().size());
        assertEquals(4, today.adapter.getItem(titles.indexOf("Top tracks")).getCardCollectionTrackList().size());
        // The list takes the screen down to the mini player (56dp) and lays out its card rows.
        RecyclerView cards = (RecyclerView) today.getView().findViewById(android.R.id.list);
        View miniPlayer = main.findViewById(R.id.mini_player_view);
        int[] list = new int[2];
        int[] mini = new int[2];
        cards.getLocationInWindow(list);
        miniPlayer.getLocationInWindow(mini);
        // Window y coordinates: the list's top plus its height must equal the mini player's top,
        // so the list ends exactly where the mini player begins.
        assertEquals(mini[1], list[1] + cards.getHeight());
        // 56dp in pixels, e.g. at density 2.0 this is 112.
        assertEquals(Math.round(56 * main.getResources().getDisplayMetrics().density), miniPlayer.getHeight());
        assertTrue(cards.getChildCount() >= 2);

        // The musicians tab, chosen in the indicator, shows its page.
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        main.findViewById(R.id.home_indicator_jamm_btn).performClick();
        AppHarness.settle(3);
        // The pager's page must equal the TAG ordinal, so pages follow the enum's order.
        assertEquals(HomeCategoryType.TAG.ordinal(), pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.home_indicator_jamm_btn).isSelected());
        assertTrue(home.categoryPages.get(HomeCategoryType.TAG).getView().getHeight() > 0);

        // So does the my tab, its list showing the header and cards.
        main.findViewById(R.id.home_indicator_my_btn).performClick();
        AppHarness.settle(3);
        assertEquals(HomeCategoryType.MY_MUSIC.ordinal(), pager.getCurrentItem());
        ListView myList = (ListView) home.categoryPages.get(HomeCategoryType.MY_MUSIC).getView().findViewById(R.id.list_view);
        // More than one child means the header and at least one card are laid out.
        assertTrue(myList.getHeight() > 0 && myList.getChildCount() > 1);

        // Back on the today page, the album card's header opens the new releases of its tab's
        // domain, and the artist card the artist's page, whose introduction opens its description.
        main.switchHomeCategory(HomeCategoryType.TODAY);
        AppHarness.settle(2);
        // Activity starts left from launch would otherwise be returned by tapCard() as a card's
        // screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier starts (the intro) are not this job's
        }
        RecyclerView todayCards = (RecyclerView) today.getView().findViewById(android.R.id.list);
        // Only the started intent is kept; the album screen itself is opened later through
        // newIntent.
        Intent albums = tapCard(todayCards, BrandNewAlbumCategoryCard.class);
        // The album card's selected tab reads at 4.5 or more on the white list.
        TextView domestic = ScreenViews.row(todayCards, "New albums").findViewById(R.id.btn_tab_domestic);
        assertTrue(ColorUtils.calculateContrast(domestic.getCurrentTextColor(), Color.WHITE) >= 4.5);
        // The genre card's title opens the genre menu.
        Intent genres = tapCard(todayCards, GenreMenuCard.class);
        assertEquals(ReleaseAlbumListHolderFragment.class.getName(), albums.getStringExtra("EXTRA_CLASSNAME"));
        // The tab the card had selected when its header was tapped is passed as TAB_ID.
        assertEquals("DOMESTIC", albums.getStringExtra("TAB_ID"));
        // The domestic chart card lists the chart's first ranks; its rows open that chart and Play all plays it.
        Intent top = tapCard(todayCards, ChartCard.class);
        assertEquals(ChartHolderFragment.class.getName(), top.getStringExtra("EXTRA_CLASSNAME"));
        assertEquals("DOMESTIC_V2", top.getStringExtra("KEY"));
        View chart = ScreenViews.row(todayCards, "Top 100");
        assertEquals(Arrays.asList("1", "2", "3"), ScreenViews.texts(chart, R.id.chart_num).subList(0, 3));
        assertEquals("Harbor Lights", ScreenViews.texts(chart, R.id.title).get(0));
        // The count is taken first so the check is relative: Play all must add exactly 7 tracks.
        int queued = PlayListManager.getItemCount();
        chart.findViewById(R.id.home_all_listen_btn).performClick();
        assertTrue(AppHarness.await(() -> PlayListManager.getItemCount() == queued + 7, 10));
        Intent artist = tapCard(todayCards, MagazineCard.class);
        app.newIntent(artist);
        assertTrue(AppHarness.await(() -> main.getCurrentFragment() instanceof MusicianHomeHolderFragment
                && "Mina Park".equals(((TextView) main.getCurrentFragment().getView().findViewById(R.id.musician_name)).getText().toString()), 10));
        main.getCurrentFragment().getView().findViewById(R.id.musician_introduce).performClick();
        // Clicking the introduction starts an activity whose "url" extra is the description page's
        // address.
        String page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url");
        try (InputStream in = new URL(page).openStream()) {
            // The \A delimiter makes the whole stream one token, so next() returns the full page;
            // the try block closes the stream.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html, html.contains("<h1>Mina Park</h1>") && html.contains("A Korean singer-songwriter of quiet piano ballads."));
        }
        // The album and genre intents saved earlier are replayed now, after the artist page.
        app.newIntent(albums);
        assertTrue(AppHarness.await(() -> main.getCurrentFragment() instanceof ReleaseAlbumListHolderFragment
                && ScreenViews.texts(main.getCurrentFragment().getView(), R.id.title).contains("Paper Moon"), 10));
        app.newIntent(genres);
        assertTrue(AppHarness.await(() -> main.getCurrentFragment() instanceof GenreListFragment, 10));
    }

    /** Scrolls the home's card list to the card of the given view class, taps it and returns the screen it starts. */
    static Intent tapCard(RecyclerView cards, Class<? extends View> type) throws Exception {
        // Positions are scrolled into view one by one because a RecyclerView only has children for
        // positions on screen; settle lets the layout run.
        for (int position = 0; position < cards.getAdapter().getItemCount(); position++) {
            cards.scrollToPosition(position);
            AppHarness.settle(1);
            for (int i = 0; i < cards.getChildCount(); i++) {
                // Visible children are checked, not the adapter position, so the first card of the
                // type on screen is tapped.
                if (type.isInstance(cards.getChildAt(i))) {
                    // The click target depends on the card: the genre card's title, the chart
                    // card's touch guard, otherwise card_view; the child itself is clicked when no
                    // such view exists.
                    View card = cards.getChildAt(i).findViewById(type == GenreMenuCard.class ? R.id.title_view
                            : type == ChartCard.class ? R.id.recycler_view_touch_guard : R.id.card_view);
                    (card != null ? card : cards.getChildAt(i)).performClick();
                    // Waits up to 5 for a started activity, then takes it off the queue; null if
                    // none started.
                    AppHarness.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5);
                    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
            }
        }
        // Null when no card of the given class appears at any position.
        return null;
    }
}
