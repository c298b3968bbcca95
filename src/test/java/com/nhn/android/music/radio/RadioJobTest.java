package com.nhn.android.music.radio;

import static com.nhn.android.music.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.RadioStation;
import com.nhn.android.music.playback.MediaPlaybackService;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackHarness;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.RadioChannel;
import com.nhn.android.music.utils.DateTimeUtils;
import com.nhn.android.music.utils.RadioUtils;
import com.nhn.android.music.view.component.RadioPagerListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Radio through the app: signed out, the home's stations; signed in, a station playing after the
 * mobile-data question round after round, never a track twice in a row nor one disliked, search (a
 * hit and no result), the daily list and the settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackHarness.WavMediaPlayer.class)
public class RadioJobTest {

    @Test
    public void radioHomeListsStationsThatPlaySearchFindsOneDailyListsItsSeeds() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        RadioUtils.startRadioHome(main, true);
        RadioHomeActivity home = Robolectric.buildActivity(RadioHomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> find(home.getWindow().getDecorView(), "Rainy morning") != null, 10));
        assertTrue(texts(home.getWindow().getDecorView()).contains(home.getString(R.string.radio_home_need_login)));
        // A station pager given its stations again (a refresh) keeps one row of dots, one per page.
        RadioPagerListView pager = new RadioPagerListView(home);
        List<RadioStation> four = Arrays.asList(new RadioStation(), new RadioStation(), new RadioStation(), new RadioStation());
        pager.setItems(new ArrayList<RadioStation>(four));
        pager.setItems(new ArrayList<RadioStation>(four));
        ViewGroup dots = pager.findViewById(R.id.pagecontrol_layout);
        assertEquals(1, dots.getChildCount());
        assertEquals(2, ((ViewGroup) dots.getChildAt(0)).getChildCount());
        // A start whose request cannot be sent (no seed) leaves playback out of radio mode.
        assertFalse(RadioManager.getInstance().startRadio(3, 0));
        AppHarness.settle(1);
        assertFalse(ChannelManager.isRadioMode());
        assertTrue(AppHarness.signIn());

        // A daily station starts the player, whose channel fills with the station's tracks.
        ((View) find(home.getWindow().getDecorView(), "Rainy morning").getParent()).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(3, play.getIntExtra("EXTRA_RADIO_TYPE_PARAM", -1));
        RadioPlayerActivity player = Robolectric.buildActivity(RadioPlayerActivity.class, play).setup().get();
        assertTrue(await(() -> RadioChannel.getInstance().getItemCount() == 3, 10));
        assertTrue(texts(player.getWindow().getDecorView()).contains("Rainy morning"));

        // On mobile data the player asks first, then plays the station's tracks once each; Next and a
        // dislike of the second play on through rounds, never the track just played nor the disliked.
        Dialog[] question = new Dialog[1];
        assertTrue(PlaybackHarness.await(() -> (question[0] = shown(R.string.alert_allowing_3g_network_play)) != null, 20));
        ((MaterialDialog) question[0]).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(PlaybackHarness.await(() -> PlaybackControl.getPlaybackState() == PlaybackState.STARTED, 20));
        // A volume key shows the slider on the device's volume scale; the total time reads the track's length.
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        SeekBar volume = player.findViewById(R.id.player_volume_seekbar);
        assertTrue(volume.getMax() > 0 && volume.getMax() == PlaybackControl.getMaxVolume() && volume.getProgress() == PlaybackControl.getVolume());
        TextView total = player.findViewById(R.id.music_total_time);
        assertTrue(await(() -> total.getText().toString().equals(DateTimeUtils.formatDuration(player, PlaybackControl.getDuration())), 5));
        List<String> heard = new ArrayList<String>(Arrays.asList(PlaybackControl.getCurrentTrack().getId()));
        for (int i = 0; i < 7; i++) {
            PlayListItem playing = RadioChannel.getInstance().getItem(0);
            player.findViewById(i == 1 ? R.id.btn_bad : R.id.btn_music_next).performClick();
            assertTrue(PlaybackHarness.await(() -> PlaybackControl.getPlaybackState() == PlaybackState.STARTED
                    && RadioChannel.getInstance().getItem(0) != playing && RadioChannel.getInstance().getItem(0) != null
                    && RadioChannel.getInstance().getItem(0).getTrack().equals(PlaybackControl.getCurrentTrack()), 20));
            assertNotEquals(heard.get(heard.size() - 1), PlaybackControl.getCurrentTrack().getId());
            heard.add(PlaybackControl.getCurrentTrack().getId());
        }
        assertEquals(new HashSet<String>(Arrays.asList("305", "306", "304")), new HashSet<String>(heard.subList(0, 3)));
        assertFalse(heard.subList(2, heard.size()).contains(heard.get(1)));
        // Opened again from the launcher while the radio plays, the app does not ask to leave it.
        assertTrue(RadioUtils.isRadioPlaying());
        Robolectric.buildActivity(MainHolderActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(main, MainHolderActivity.class)).setup();
        AppHarness.settle(1);
        assertNull(shown(R.string.radio_alert_exit_desc));

        // Each button's word reads on the player; the notification's Prev (none in radio) goes with its word.
        int back = ((ColorDrawable) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor();
        for (int id : new int[] {R.id.btn_bad, R.id.btn_music_play, R.id.btn_good, R.id.btn_radio_home_title, R.id.btn_music_home_title, R.id.btn_music_settings}) {
            TextView word = (TextView) ((ViewGroup) player.findViewById(id).getParent()).getChildAt(1);
            assertTrue(word.isShown() && ColorUtils.calculateContrast(word.getCurrentTextColor(), back) >= 4.5);
        }
        Notification notice = shadowOf(PlaybackHarness.runServices(MediaPlaybackService.class)).getLastForegroundNotification();
        View prev = notice.bigContentView.apply(player.getApplicationContext(), new FrameLayout(player)).findViewById(R.id.prev_btn);
        assertEquals(View.GONE, ((View) prev.getParent()).getVisibility());

        // Search finds an artist, whose row starts that artist's station.
        home.findViewById(R.id.btn_radio_search).performClick();
        RadioSearchActivity search = Robolectric.buildActivity(RadioSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        EditText query = search.findViewById(R.id.edit_search);
        query.setText("Mina");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(await(() -> find(search.findViewById(R.id.artistlist_view), "Mina Park") != null, 10));
        View row = find(search.findViewById(R.id.artistlist_view), "Mina Park");
        android.widget.ListView rows = (android.widget.ListView) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        Intent artist = shadowOf(search).getNextStartedActivity();
        assertEquals(1, artist.getIntExtra("EXTRA_RADIO_TYPE_PARAM", -1));
        assertEquals(102, artist.getIntExtra("EXTRA_SEED_PARAM", -1));

        // A search with no result shows its empty form.
        query.setText("zzqx");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(await(() -> find(search.findViewById(R.id.artistlist_view), search.getString(R.string.no_result_artist)) != null, 10));
        // The search button runs each search it is tapped for, not only the first.
        query.setText("Mina");
        search.findViewById(R.id.btn_search).performClick();
        assertTrue(await(() -> find(search.findViewById(R.id.artistlist_view), "Mina Park") != null, 10));
        query.setText("zzqx");
        search.findViewById(R.id.btn_search).performClick();
        assertTrue(await(() -> find(search.findViewById(R.id.artistlist_view), search.getString(R.string.no_result_artist)) != null, 10));

        // The daily page lists every category's seeds.
        home.findViewById(R.id.btn_daily_all).performClick();
        RadioDailyActivity daily = Robolectric.buildActivity(RadioDailyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> texts(daily.getWindow().getDecorView()).containsAll(Arrays.asList("Morning", "Rainy morning", "Night", "Night drive")), 10));

        // The settings show the recommendation level chosen.
        RadioSettingActivity settings = Robolectric.buildActivity(RadioSettingActivity.class).setup().get();
        ListView settingRows = settings.findViewById(R.id.list_view);
        assertTrue(await(() -> texts(settingRows).contains(settings.getString(R.string.radio_setting_recommand_normal)), 10));
        settingRows.performItemClick(settingRows.getChildAt(0), 0, 0);
        AppHarness.settle(1);
        MaterialDialog levels = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            levels = dialog instanceof MaterialDialog && ((MaterialDialog) dialog).getItems() != null ? (MaterialDialog) dialog : levels;
        }
        levels.getRecyclerView().getChildAt(1).performClick();
        assertTrue(await(() -> texts(settingRows).contains(settings.getString(R.string.radio_setting_recommand_high)), 10));
    }

    /** The dialog shown with the given message, or null. */
    private static Dialog shown(int message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(dialog.getContext().getString(message))) {
                return dialog;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
