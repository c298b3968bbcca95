/*
 * Shows the new-release holder on the main activity and reads each domain tab's album titles and
 * dates. tab() picks, among the holder's child fragments, the ReleaseAlbumListFragment whose tab
 * field matches and returns its view. Each list loads asynchronously, so its row count is awaited
 * before order and dates are compared.
 */
package com.nhn.android.music.album;

import static com.nhn.android.music.ScreenViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** New releases: the domestic and oversea tabs list the catalogue's albums of their domain, newest first. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseAlbumJobTest {

    @Test
    public void newReleasesListEachDomainsAlbums() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        main.showFragment(ReleaseAlbumListHolderFragment.class);
        Fragment holder = main.getCurrentFragment();
        assertTrue(AppHarness.await(() -> texts(tab(holder, ReleaseAlbumListHolderFragment.Tab.DOMESTIC), R.id.title).size() == 3, 15));
        assertEquals(Arrays.asList("Duets", "Paper Moon", "Harbor Lights"), texts(tab(holder, ReleaseAlbumListHolderFragment.Tab.DOMESTIC), R.id.title));
        // Only the first row's release date is checked, the newest album's.
        assertEquals("2018.11.20", texts(tab(holder, ReleaseAlbumListHolderFragment.Tab.DOMESTIC), R.id.release_date).get(0));

        ((ViewPager) holder.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        // The oversea list is awaited only after the pager moves to page 1.
        assertTrue(AppHarness.await(() -> texts(tab(holder, ReleaseAlbumListHolderFragment.Tab.OVERSEA), R.id.title).size() == 2, 15));
        assertEquals(Arrays.asList("Northern Roads", "Night Trains"), texts(tab(holder, ReleaseAlbumListHolderFragment.Tab.OVERSEA), R.id.title));
    }

    /**
     * Returns null when no child fragment has that tab yet.
     */
    private static View tab(Fragment holder, ReleaseAlbumListHolderFragment.Tab tab) {
        for (Fragment f : holder.getChildFragmentManager().getFragments()) {
            if (f instanceof ReleaseAlbumListFragment && ((ReleaseAlbumListFragment) f).tab == tab) {
                return f.getView();
            }
        }
        return null;
    }
}
