/*
 * Opens the genre list and follows one genre into its holder, checking each page against the
 * catalogue. The holder's pager is switched by hand, and each page's texts are awaited, since
 * pages load as they are shown.
 */
package com.nhn.android.music.genre;

import static com.nhn.android.music.ScreenViews.page;
import static com.nhn.android.music.ScreenViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.ScreenViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The genre list shows the catalogue's genres under their domains; a genre opens on its chart, and its albums page lists its albums newest first, its artists page their debut dates. */
@RunWith(RobolectricTestRunner.class)
public class GenreJobTest {

    @Test
    public void aGenreOpensOnItsChartAndListsItsAlbums() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        main.showFragment(GenreListFragment.class);
        assertTrue(AppHarness.await(() -> texts(main.getCurrentFragment().getView(), R.id.genre_name).size() == 3, 15));
        // Genre names in list order, under the two domain labels checked next.
        assertEquals(Arrays.asList("Rock", "Ballad", "Pop"), texts(main.getCurrentFragment().getView(), R.id.genre_name));
        assertEquals(Arrays.asList(main.getString(R.string.domestic), main.getString(R.string.oversea)),
                texts(main.getCurrentFragment().getView(), R.id.label));

        // The row holding "Pop" is clicked; the genre holder opens on its track chart page.
        ScreenViews.row(main.getCurrentFragment().getView(), "Pop").performClick();
        assertTrue(AppHarness.await(() -> main.getCurrentFragment() instanceof GenreEndListHolderFragment
                && texts(page(main.getCurrentFragment(), GenreEndTrackListFragment.class), R.id.title).size() >= 3, 15));
        Fragment genre = main.getCurrentFragment();
        assertEquals(Arrays.asList("Night Train", "Blue Signal", "Last Stop"),
                texts(page(genre, GenreEndTrackListFragment.class), R.id.title).subList(0, 3));

        ((ViewPager) genre.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        // The albums page is awaited only after the pager moves to page 1, and must list exactly
        // 2.
        assertTrue(AppHarness.await(() -> texts(page(genre, GenreEndAlbumListFragment.class), R.id.title).size() == 2, 15));
        assertEquals(Arrays.asList("Northern Roads", "Night Trains"), texts(page(genre, GenreEndAlbumListFragment.class), R.id.title));
        ((ViewPager) genre.getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page 2 lists the genre's artists; their debut dates must match in this order.
        assertTrue(AppHarness.await(() -> Arrays.asList("2005.09.01", "2014.02.22").equals(texts(page(genre, GenreEndArtistListFragment.class), R.id.artist_debut)), 15));
    }
}
