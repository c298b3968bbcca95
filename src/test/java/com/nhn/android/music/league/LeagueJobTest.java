package com.nhn.android.music.league;

import static com.nhn.android.music.ScreenViews.page;
import static com.nhn.android.music.ScreenViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.chart.MusicianLeagueChartFragment;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.DownloadHelper;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The musician league: its tracks and videos, newest first, and its chart ranked by plays. A league
 * track nobody bought has no download right: asking to download it opens the purchase page.
 */
@RunWith(RobolectricTestRunner.class)
public class LeagueJobTest {

    @Test
    public void leagueListsItsTracksVideosAndChart() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        assertTrue(AppHarness.signIn());
        main.showFragment(MusicianLeagueHolderFragment.class);
        Fragment league = main.getCurrentFragment();
        assertTrue(AppHarness.await(() -> texts(page(league, MusicianLeagueTrackListFragment.class), R.id.title).size() == 2, 15));
        assertEquals(Arrays.asList("Quiet Street", "Garage Morning"), texts(page(league, MusicianLeagueTrackListFragment.class), R.id.title));

        RecyclerView tracks = (RecyclerView) page(league, MusicianLeagueTrackListFragment.class).findViewById(android.R.id.list);
        Track quietStreet = (Track) ((HeaderFooterAdapter) tracks.getAdapter()).getItem(0);

        ViewPager pager = (ViewPager) league.getView().findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        assertTrue(AppHarness.await(() -> texts(page(league, MusicianLeagueVideoListFragment.class), R.id.album_title).size() == 2, 15));
        assertEquals(Arrays.asList("Rooftop Session", "Garage Morning (live)"), texts(page(league, MusicianLeagueVideoListFragment.class), R.id.album_title));
        pager.setCurrentItem(2);
        assertTrue(AppHarness.await(() -> texts(page(league, MusicianLeagueChartFragment.class), R.id.title).size() >= 3, 15));
        assertEquals(Arrays.asList("Garage Morning (live)", "Garage Morning", "Quiet Street"),
                texts(page(league, MusicianLeagueChartFragment.class), R.id.title).subList(0, 3));

        while (shadowOf(main).getNextStartedActivity() != null) {
            // earlier starts (the intro) are not this job's
        }
        DownloadHelper.downloadTrack(main, quietStreet, null, false);
        assertTrue(AppHarness.await(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && WebViewLoaderActivity.class.getName().equals(next.getComponent().getClassName());
        }, 15));
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").contains("trackId=502"));
    }
}
