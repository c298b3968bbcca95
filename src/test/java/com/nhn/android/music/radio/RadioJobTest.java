package com.nhn.android.music.radio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.utils.RadioUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadioJobTest {

    @Test
    public void radioHomeListsStationsAndAStationPlays() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.nhn.android.music.stub.MusicStubServer s = AppHarness.startServers();
        java.lang.reflect.Field f = s.getCatalogue().getClass().getDeclaredField("root");
        f.setAccessible(true);
        ((JsonObject) f.get(s.getCatalogue())).getAsJsonArray("cards").remove(0);
        MainHolderActivity main = AppHarness.startApp().get();
        RadioUtils.startRadioHome(main, true);
        Intent home = shadowOf(main).getNextStartedActivity();
        RadioHomeActivity radio = Robolectric.buildActivity(RadioHomeActivity.class, home).setup().get();
        AppHarness.settle(3);
        radio.findViewById(R.id.radio_home_listview).measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        System.out.println("TEXTS radio " + texts(radio.getWindow().getDecorView()));
        View cell = (View) find(radio.getWindow().getDecorView(), "Rainy morning").getParent();
        cell.performClick();
        Intent player = shadowOf(radio).getNextStartedActivity();
        System.out.println("PLAYER " + player);
        RadioPlayerActivity p = Robolectric.buildActivity(RadioPlayerActivity.class, player).setup().get();
        AppHarness.settle(4);
        System.out.println("TEXTS player " + texts(p.getWindow().getDecorView()));
        radio.findViewById(R.id.btn_radio_search).performClick();
        RadioSearchActivity search = Robolectric.buildActivity(RadioSearchActivity.class, shadowOf(radio).getNextStartedActivity()).setup().get();
        android.widget.EditText q = search.findViewById(R.id.edit_search);
        q.setText("Mina");
        q.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppHarness.settle(3);
        System.out.println("TEXTS search " + texts(search.getWindow().getDecorView()));
        android.widget.ListView artists = (android.widget.ListView) search.findViewById(R.id.artistlist_view).findViewById(android.R.id.list);
        System.out.println("ARTISTS " + artists);
        radio.findViewById(R.id.btn_daily_all).performClick();
        RadioDailyActivity daily = Robolectric.buildActivity(RadioDailyActivity.class, shadowOf(radio).getNextStartedActivity()).setup().get();
        AppHarness.settle(3);
        System.out.println("TEXTS daily " + texts(daily.getWindow().getDecorView()));
        System.out.println("RADIO on=" + RadioManager.getInstance().isRadioOn() + " ch=" + com.nhn.android.music.playlist.RadioChannel.getInstance().getItemCount());
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
