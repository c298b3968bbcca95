/*
 * Queues tracks 301 and 302, adds one of each widget through Robolectric's shadow AppWidgetManager
 * and clicks buttons on the views it returns. Titles are polled because a widget's view changes
 * only after a later update.
 */
package com.nhn.android.music.widget;

import static com.nhn.android.music.playback.PlaybackHarness.await;
import static com.nhn.android.music.playback.PlaybackHarness.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackHarness;
import com.nhn.android.music.playback.PlaybackState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The player widgets on the home screen: the big one shows the playing track and its buttons skip
 * and pause; the small one shows the same track.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackHarness.WavMediaPlayer.class)
public class WidgetJobTest {

    @Test
    public void widgetsShowTheTrackAndTheirButtonsWork() throws Exception {
        ActivityController<MainHolderActivity> app = PlaybackHarness.startApp();
        // A two-track queue gives the next button a track to move to.
        PlaybackHarness.listen(app, "301,302");
        assertTrue(playing("301"));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // createWidget inflates the given layout and runs the provider's update, so the title is
        // set before any click.
        int big = widgets.createWidget(MusicBigWidget.class, R.layout.widget_layout_big_white);
        int small = widgets.createWidget(MusicControlWidget.class, R.layout.widget_layout_small_white);
        View bigView = widgets.getViewFor(big);
        assertEquals("Harbor Lights", ((TextView) bigView.findViewById(R.id.widget_title_text)).getText().toString());
        assertEquals("Harbor Lights", ((TextView) widgets.getViewFor(small).findViewById(R.id.widget_title_text)).getText().toString());

        bigView.findViewById(R.id.widget_next_btn).performClick();
        // The track switch is checked at once, but the title only by polling.
        assertTrue(playing("302"));
        assertTrue(await(() -> "Salt Wind".equals(((TextView) widgets.getViewFor(big).findViewById(R.id.widget_title_text)).getText().toString()), 5));
        // The view is fetched again rather than reusing bigView from before the update.
        widgets.getViewFor(big).findViewById(R.id.widget_play_btn).performClick();
        // Pressing play on a playing track pauses it.
        assertTrue(await(() -> PlaybackControl.getPlaybackState() == PlaybackState.PAUSED, 5));
    }
}
