/*
 * Drives the musician league screens end to end in one test that shares a single
 * MainHolderActivity, its signed-in session and the league holder fragment across all steps. Each
 * step switches the holder's ViewPager, waits with AppHarness.await for rows to load, reads them
 * through ScreenViews.texts, or clicks a view and checks the started activity, the current
 * fragment or the play list. Later steps depend on earlier ones: the track captured from the first
 * page feeds the download step, and the back presses unwind fragments opened before. The order of
 * the steps must therefore be kept.
 */
package com.nhn.android.music.league;

import static com.nhn.android.music.ScreenViews.page;
import static com.nhn.android.music.ScreenViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.ScreenViews;
import com.nhn.android.music.card.view.MusicianLeagueCard;
import com.nhn.android.music.chart.MusicianLeagueChartFragment;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.home.MainHomeFragment;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musician.fragment.MusicianHomeHolderFragment;
import com.nhn.android.music.musician.fragment.MusicianHomeLeagueOnlyTrackListFragment;
import com.nhn.android.music.musician.fragment.MusicianHomeLeagueOnlyVideoListFragment;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.utils.DownloadHelper;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The musician league: its tracks and videos, newest first, and its chart ranked by plays. A league
 * track nobody bought has no download right: asking to download it opens the purchase page. The
 * home's league card opens its page, which lists and plays the card's tracks.
 */
@RunWith(RobolectricTestRunner.class)
public class LeagueJobTest {

    /**
     * One long sequence rather than separate tests, because later checks reuse the captured track,
     * the pages and the fragment stack built by earlier ones.
     */
    @Test
    public void leagueListsItsTracksVideosAndChart() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        ScreenViews.runPlaybackService();
        // Sign-in must succeed before anything else, so a failure stops here instead of surfacing
        // later as a timed-out wait.
        assertTrue(AppHarness.signIn());
        main.showFragment(MusicianLeagueHolderFragment.class);
        Fragment league = main.getCurrentFragment();
        // Waits, with a limit of 15, until exactly two titles have loaded; the next line then
        // fixes their order.
        assertTrue(AppHarness.await(() -> texts(page(league, MusicianLeagueTrackListFragment.class), R.id.title).size() == 2, 15));
        assertEquals(Arrays.asList("Quiet Street", "Garage Morning"), texts(page(league, MusicianLeagueTrackListFragment.class), R.id.title));
        assertTrue(league.getView().findViewById(R.id.titlebar_icon_menu).isShown());

        RecyclerView tracks = (RecyclerView) page(league, MusicianLeagueTrackListFragment.class).findViewById(android.R.id.list);
        // The top track is captured now, while its page is loaded, and is handed to DownloadHelper
        // further down.
        Track quietStreet = (Track) ((HeaderFooterAdapter) tracks.getAdapter()).getItem(0);

        ViewPager pager = (ViewPager) league.getView().findViewById(R.id.viewPager);
        // Pager pages are used by index throughout: 0 tracks, 1 videos, 2 chart.
        pager.setCurrentItem(1);
        assertTrue(AppHarness.await(() -> texts(page(league, MusicianLeagueVideoListFragment.class), R.id.album_title).size() == 2, 15));
        assertEquals(Arrays.asList("Rooftop Session", "Garage Morning (live)"), texts(page(league, MusicianLeagueVideoListFragment.class), R.id.album_title));
        assertEquals(Arrays.asList("2018.12.10", "2018.12.01"), texts(page(league, MusicianLeagueVideoListFragment.class), R.id.album_release_date));
        // Back on Tracks, its rows are still there; the edit mode it had when left is dropped.
        MusicianLeagueTrackListFragment trackPage = (MusicianLeagueTrackListFragment) league.getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof MusicianLeagueTrackListFragment).findFirst().get();
        // Edit mode is set while the track page is current; the pager then leaves and returns, and
        // settle lets the page change finish before the rows and the mode are read.
        pager.setCurrentItem(0);
        trackPage.setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE, SelectionMode.EDIT);
        assertEquals(SelectionMode.EDIT, trackPage.getSelectionMode());
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        AppHarness.settle(1);
        assertEquals(Arrays.asList("Quiet Street", "Garage Morning"), texts(trackPage.getView(), R.id.title));
        // Only the loss of edit mode is checked, not which mode replaces it.
        assertNotEquals(SelectionMode.EDIT, trackPage.getSelectionMode());
        // A league video's thumbnail plays it.
        pager.setCurrentItem(1);
        AppHarness.settle(1);
        // Drains every recorded activity start, because getNextStartedActivity removes each one it
        // returns, so the next start seen is the one caused by the thumbnail click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // earlier starts (the intro) are not this job's
        }
        page(league, MusicianLeagueVideoListFragment.class).findViewById(R.id.thumbnail_image).performClick();
        ScreenViews.confirmDialog(); // on mobile data the app asks before streaming
        // peek waits without consuming the intent, so the get on the next line still finds it.
        assertTrue(AppHarness.await(() -> shadowOf(main).peekNextStartedActivity() != null, 15));
        // Only the end of the stream url is compared, so the host part is not pinned.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("KEY_VIDEO_PLAY_URL").endsWith("/stream/video/504.wav"));
        pager.setCurrentItem(2);
        // At least three rows are required because the chart may list more; only the first three
        // are compared in play order.
        assertTrue(AppHarness.await(() -> texts(page(league, MusicianLeagueChartFragment.class), R.id.title).size() >= 3, 15));
        assertEquals(Arrays.asList("Garage Morning (live)", "Garage Morning", "Quiet Street"),
                texts(page(league, MusicianLeagueChartFragment.class), R.id.title).subList(0, 3));

        // Drained again so that the purchase page start is the head of the queue for the wait
        // below.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // earlier starts (the intro) are not this job's
        }
        // The unbought track from page 0 is passed in; the expected result is a
        // WebViewLoaderActivity start rather than a download.
        DownloadHelper.downloadTrack(main, quietStreet, null, false);
        assertTrue(AppHarness.await(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            // peek sees only the head of the queue, so this holds only once the first pending
            // start is WebViewLoaderActivity.
            return next != null && WebViewLoaderActivity.class.getName().equals(next.getComponent().getClassName());
        }, 15));
        // The purchase url is checked only for carrying the track's id parameter.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").contains("trackId=502"));
        // A league track's thumbnail opens its musician's page on the League tab, listing the musician's tracks.
        pager.setCurrentItem(0);
        // The thumbnail view inside the row is clicked, not the row itself.
        ScreenViews.row(trackPage.getView(), "Quiet Street").findViewById(R.id.track_thumb_view).performClick();
        assertTrue(AppHarness.await(() -> main.getCurrentFragment() instanceof MusicianHomeHolderFragment && Arrays.asList("Quiet Street")
                .equals(texts(page(main.getCurrentFragment(), MusicianHomeLeagueOnlyTrackListFragment.class), R.id.title)), 15));
        // Index 3 of the musician page's fragment_container pager is the League tracks tab.
        assertEquals(3, ((ViewPager) main.getCurrentFragment().getView().findViewById(R.id.fragment_container)).getCurrentItem());
        // Back returns to the league holder, which the next step reaches through
        // getCurrentFragment.
        main.onBackPressed();
        // A Ranking video's thumbnail opens its musician's page on the League videos tab, listing the video.
        ((ViewPager) main.getCurrentFragment().getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        assertTrue(AppHarness.await(() -> ScreenViews.row(page(main.getCurrentFragment(), MusicianLeagueChartFragment.class), "Garage Morning (live)") != null, 15));
        ScreenViews.row(page(main.getCurrentFragment(), MusicianLeagueChartFragment.class), "Garage Morning (live)").findViewById(R.id.track_thumb_view).performClick();
        assertTrue(AppHarness.await(() -> main.getCurrentFragment() instanceof MusicianHomeHolderFragment
                && ScreenViews.row(page(main.getCurrentFragment(), MusicianHomeLeagueOnlyVideoListFragment.class), "Garage Morning (live)") != null, 15));
        // Index 4 of the same pager is the League videos tab.
        assertEquals(4, ((ViewPager) main.getCurrentFragment().getView().findViewById(R.id.fragment_container)).getCurrentItem());
        // This press leaves the musician page, and the one below leaves the league holder, so the
        // home fragment is current again.
        main.onBackPressed();

        // Back home, the "Top tracks" card opens its page, which lists the card's tracks; all of
        // them selected, the play action plays them.
        main.onBackPressed();
        AppHarness.settle(2);
        RecyclerView cards = (RecyclerView) main.getCurrentFragment().getView().findViewById(android.R.id.list);
        // Scrolls to each card position while the home is current, clicking any MusicianLeagueCard
        // child on screen. A click that replaces the home ends the loop at the next position
        // check.
        for (int position = 0; main.getCurrentFragment() instanceof MainHomeFragment && position < cards.getAdapter().getItemCount(); position++) {
            cards.scrollToPosition(position);
            AppHarness.settle(1);
            for (int i = 0; i < cards.getChildCount(); i++) {
                if (cards.getChildAt(i) instanceof MusicianLeagueCard) {
                    cards.getChildAt(i).performClick();
                }
            }
        }
        // Waits for the card's end page and its four titles together, so the text check is not
        // made on the home list.
        assertTrue(AppHarness.await(() -> main.getCurrentFragment() instanceof MusicianLeagueCardEndFragment
                && texts(main.getCurrentFragment().getView(), R.id.title).size() == 4, 10));
        assertEquals(Arrays.asList("Harbor Lights", "Paper Moon", "Night Train", "Northern Road"), texts(main.getCurrentFragment().getView(), R.id.title));
        // Selects every row. The first child of action_btn_holder, the play action, is then
        // clicked, and all four tracks are expected in the play list.
        main.getCurrentFragment().getView().findViewById(R.id.all_check_btn).performClick();
        ((ViewGroup) main.getCurrentFragment().getView().findViewById(R.id.action_btn_holder)).getChildAt(0).performClick();
        assertTrue(AppHarness.await(() -> PlayListManager.getItemCount() == 4, 10));

        // Where a tap plays (the app's setting), tapping a Ranking row plays the chart from that row.
        PreferenceHelper.getInstance().setPlaylistPlayMode(true);
        // Play mode is switched on just before the holder is shown again and switched off at the
        // end, so later tests start with it off.
        main.showFragment(MusicianLeagueHolderFragment.class);
        Fragment ranking = main.getCurrentFragment();
        ((ViewPager) ranking.getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        assertTrue(AppHarness.await(() -> ScreenViews.row(page(ranking, MusicianLeagueChartFragment.class), "Quiet Street") != null, 15));
        // The whole row is clicked here, unlike the thumbnail clicks above.
        ScreenViews.row(page(ranking, MusicianLeagueChartFragment.class), "Quiet Street").performClick();
        // Playback starts from the tapped row when the current play list index points at that
        // track.
        assertTrue(AppHarness.await(() -> "Quiet Street".equals(PlayListManager.getTrack(PlayListManager.getCurrentIndex()).getTrack().getTitle()), 10));
        PreferenceHelper.getInstance().setPlaylistPlayMode(false);
    }
}
