package com.nhn.android.music.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.card.data.Card;
import com.nhn.android.music.card.data.CardType;
import com.nhn.android.music.home.MainHomeFragment.HomeCategoryType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The home screen: the today page lists the catalogue's cards, and the musicians and my tabs open. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobTest {

    @Test
    public void homeListsTheCardsAndItsTabsOpen() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        MainHomeFragment home = null;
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
        assertTrue(titles.toString(), titles.indexOf("Today") == 0 && titles.indexOf("Top tracks") > 0
                && titles.indexOf("Artist of the week") > titles.indexOf("Top tracks"));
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
        assertEquals(mini[1], list[1] + cards.getHeight());
        assertEquals(Math.round(56 * main.getResources().getDisplayMetrics().density), miniPlayer.getHeight());
        assertTrue(cards.getChildCount() >= 2);

        // The musicians tab, chosen in the indicator, shows its page.
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        main.findViewById(R.id.home_indicator_jamm_btn).performClick();
        AppHarness.settle(3);
        assertEquals(HomeCategoryType.TAG.ordinal(), pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.home_indicator_jamm_btn).isSelected());
        assertTrue(home.categoryPages.get(HomeCategoryType.TAG).getView().getHeight() > 0);

        // So does the my tab, its list showing the header and cards.
        main.findViewById(R.id.home_indicator_my_btn).performClick();
        AppHarness.settle(3);
        assertEquals(HomeCategoryType.MY_MUSIC.ordinal(), pager.getCurrentItem());
        ListView myList = (ListView) home.categoryPages.get(HomeCategoryType.MY_MUSIC).getView().findViewById(R.id.list_view);
        assertTrue(myList.getHeight() > 0 && myList.getChildCount() > 1);
    }
}
