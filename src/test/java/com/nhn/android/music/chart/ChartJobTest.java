/*
 * These tests drive the chart screen end to end inside Robolectric. Each one starts the app
 * through AppHarness, shows ChartHolderFragment and finds the top-100 page with ScreenViews.page.
 * It then polls with AppHarness.await until the list has rows, or until the error form shows,
 * before it checks titles, ranks or playback. The third test also reads the shared-preferences XML
 * file through readSettings, so it can watch coach-mark confirmations reach storage before it
 * opens the chart filter popup.
 */
package com.nhn.android.music.chart;

import static com.nhn.android.music.ScreenViews.page;
import static com.nhn.android.music.ScreenViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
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
import com.nhn.android.music.playback.MediaSource;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.tutorial.CoachMarkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The top 100 chart lists the catalogue's tracks ranked in its order; a row chosen and played
 * (selection click mode: tap, then the action bar's play) asks its play URL and plays the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartJobTest {

    @Test
    public void top100ListsTheCatalogueAndPlaysAChosenTrack() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        ScreenViews.runPlaybackService();
        main.showFragment(ChartHolderFragment.class);
        Fragment holder = main.getCurrentFragment();
        // The page is looked up again on each poll, so a page view that appears after the fragment
        // is shown is still found; the test fails if three titles do not appear within the limit
        // of 15.
        assertTrue(AppHarness.await(() -> texts(page(holder, ChartTrackListFragment.class), R.id.title).size() >= 3, 15));
        View top = page(holder, ChartTrackListFragment.class);
        assertEquals(Arrays.asList("Harbor Lights", "Salt Wind", "Lighthouse"), texts(top, R.id.title).subList(0, 3));
        // Ranks are checked as the chart_num texts, so they must start at 1 and follow row order.
        assertEquals(Arrays.asList("1", "2", "3"), texts(top, R.id.chart_num).subList(0, 3));
        // Every tab text, selected or not, reads at 4.5 or more on the tab bar.
        ViewGroup tabs = holder.getView().findViewById(R.id.tabLayout);
        // The tab bar's background is taken from its current drawable state, and the colour state
        // list's default colour is the one the contrast check compares against.
        int bar = ((GradientDrawable) tabs.getBackground().getCurrent()).getColor().getDefaultColor();
        // Child 0 of the tab layout holds one view per tab, and each of those is cast to TextView
        // below.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            // calculateContrast gives a ratio from 1 (same colour) to 21 (black on white), so 4.5
            // is the usual minimum for normal-size text.
            assertTrue(ColorUtils.calculateContrast(((TextView) strip.getChildAt(i)).getCurrentTextColor(), bar) >= 4.5);
        }

        ScreenViews.row(top, "Salt Wind").performClick();
        ((View) top.findViewById(R.id.action_btn_holder).findViewById(R.id.action_btn).getParent()).performClick();
        ScreenViews.confirmDialog(); // on mobile data the app asks before streaming
        assertTrue(AppHarness.await(() -> {
            MediaSource playing = PlaybackService.getInstance().getPlaybackManager().getCurrentItem();
            // Track id 302 is the one expected for the second row, "Salt Wind", so this confirms
            // the tapped row was played rather than the first row, and played as a preview.
            return playing != null && "302".equals(playing.getTrackId()) && playing.isPreview() && PlaybackControl.isPlayingState();
        }, 20));
    }

    /** A chart opened with no network shows its error form, and loads once the network returns. */
    @Test
    public void aChartOpenedOfflineShowsItsErrorFormAndLoadsWhenTheNetworkReturns() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that the same NetworkInfo can be restored later, and the
        // reload runs against the original connection.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The connectivity broadcast tells the app about the change; changing the shadow alone
        // would not send one.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        main.showFragment(ChartHolderFragment.class);
        Fragment holder = main.getCurrentFragment();
        // Letting the UI settle lets the failed load finish before the error form is checked.
        AppHarness.settle(2);
        View top = page(holder, ChartTrackListFragment.class);
        assertTrue(top.findViewById(R.id.empty_view_container).isShown());
        assertTrue(ScreenViews.texts(top, R.id.title).isEmpty());
        assertTrue(texts(top.findViewById(R.id.empty_view), View.NO_ID).contains(main.getString(R.string.no_list_server_failed)));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The same page view is checked after the network returns, so the list must load into it
        // in place rather than on a replacement page.
        assertTrue(AppHarness.await(() -> texts(top, R.id.title).size() >= 3, 15));
        assertFalse(top.findViewById(R.id.empty_view_container).isShown());
    }

    @Test
    public void theFilterPopupListsTheChartsAndAPickReloadsTheList() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        main.showFragment(ChartHolderFragment.class);
        Fragment holder = main.getCurrentFragment();
        assertTrue(AppHarness.await(() -> texts(page(holder, ChartTrackListFragment.class), R.id.title).size() >= 3, 15));
        View top = page(holder, ChartTrackListFragment.class);
        // A tapped coach mark is confirmed in the settings file, also when the app started with
        // one already confirmed there (the settings loaded again, as at the next start).
        File settings = new File(main.getDataDir(), "shared_prefs/" + PreferenceHelper.APP_PREFNAME + ".xml");
        // The latest popup window here is the first coach mark, and clicking its content view
        // confirms it.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().performClick();
        // The coach-mark key appears as element text in the preferences XML, hence the > and <
        // around it; the write can lag behind the click, so the file is polled.
        assertTrue(AppHarness.await(() -> readSettings(settings).contains(">TRACK_LIST_SELECT<"), 10));
        // Clearing the singleton's initialized flag makes it reload from the file, as it would at
        // the next start.
        ReflectionHelpers.setField(PreferenceHelper.getInstance(), "initialized", false);
        assertTrue(PreferenceHelper.getInstance().isCoachMarkConfirmed(CoachMarkType.TRACK_LIST_SELECT));
        // Confirming the first coach mark brings up the next one, which is dismissed the same way.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().performClick();
        assertTrue(AppHarness.await(() -> readSettings(settings).contains(">TRACK_LIST_PLAY<"), 10));
        top.findViewById(R.id.sort_btn).performClick();

        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView choices = popup.getContentView().findViewById(android.R.id.list);
        // The popup offers three charts, and position 2 is the overseas one.
        assertEquals(3, choices.getAdapter().getCount());
        // The overseas chart: the catalogue's tracks of overseas albums only.
        choices.performItemClick(null, 2, 2);
        assertTrue(!popup.isShowing() && texts(top, R.id.sort_btn).contains(main.getString(R.string.tab_out_korea)));
        assertTrue(AppHarness.await(() -> texts(top, R.id.title).size() >= 3
                && texts(top, R.id.title).subList(0, 3).equals(Arrays.asList("Night Train", "Blue Signal", "Last Stop")), 15));
    }

    /** The settings file as the next start reads it; empty while a write has it moved aside. */
    private static String readSettings(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // While the file is missing or moved aside the read throws; returning an empty string
            // keeps the poll going instead of failing the test.
            return "";
        }
    }
}
