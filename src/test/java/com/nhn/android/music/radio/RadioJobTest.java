package com.nhn.android.music.radio;

import static com.nhn.android.music.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.playlist.RadioChannel;
import com.nhn.android.music.utils.RadioUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Radio through the app, signed out: the home's stations, a station playing, search and the daily list. */
@RunWith(RobolectricTestRunner.class)
public class RadioJobTest {

    @Test
    public void radioHomeListsStationsThatPlaySearchFindsOneDailyListsItsSeeds() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        RadioUtils.startRadioHome(main, true);
        RadioHomeActivity home = Robolectric.buildActivity(RadioHomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> find(home.getWindow().getDecorView(), "Rainy morning") != null, 10));
        assertTrue(texts(home.getWindow().getDecorView()).contains(home.getString(R.string.radio_home_need_login)));

        // A daily station starts the player, whose channel fills with the station's tracks.
        ((View) find(home.getWindow().getDecorView(), "Rainy morning").getParent()).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(3, play.getIntExtra("EXTRA_RADIO_TYPE_PARAM", -1));
        RadioPlayerActivity player = Robolectric.buildActivity(RadioPlayerActivity.class, play).setup().get();
        assertTrue(await(() -> RadioChannel.getInstance().getItemCount() == 3, 10));
        assertTrue(texts(player.getWindow().getDecorView()).contains("Rainy morning"));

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

        // The daily page lists every category's seeds.
        home.findViewById(R.id.btn_daily_all).performClick();
        RadioDailyActivity daily = Robolectric.buildActivity(RadioDailyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> texts(daily.getWindow().getDecorView()).containsAll(Arrays.asList("Morning", "Rainy morning", "Night", "Night drive")), 10));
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
