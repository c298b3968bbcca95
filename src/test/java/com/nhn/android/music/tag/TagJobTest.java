package com.nhn.android.music.tag;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.tag.ui.TagEndFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagJobTest {

    @Test
    public void tagHomeListsTagsAndATagEndPlaysItsTracks() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.nhn.android.music.stub.MusicStubServer s = AppHarness.startServers();
        java.lang.reflect.Field f = s.getCatalogue().getClass().getDeclaredField("root");
        f.setAccessible(true);
        ((JsonObject) f.get(s.getCatalogue())).getAsJsonArray("cards").remove(0);
        MainHolderActivity main = AppHarness.startApp().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        AppHarness.settle(3);
        System.out.println("TEXTS home " + texts(main.getWindow().getDecorView()));
        View flow = null;
        for (int i = 0; i < 10 && (flow = main.findViewById(R.id.flow_layout)) == null; i++) {
            for (View v : all(main.getWindow().getDecorView())) {
                if (v instanceof android.support.v7.widget.RecyclerView && v.getParent() instanceof com.nhn.android.music.tag.ui.TagRecyclerViewContainer) {
                    ((android.support.v7.widget.RecyclerView) v).scrollBy(0, 300);
                }
            }
            AppHarness.settle(1);
        }
        System.out.println("FLOW " + flow + " " + texts(flow));
        ((ViewGroup) flow).getChildAt(0).performClick();
        AppHarness.settle(4);
        System.out.println("TEXTS end " + texts(main.getCurrentFragment().getView()));
        main.getCurrentFragment().getView().findViewById(R.id.all_check_btn).performClick();
        AppHarness.settle(2);
        System.out.println("TEXTS sel " + texts(main.getCurrentFragment().getView()));
        ((TagEndFragment) main.getCurrentFragment()).onPlay();
        AppHarness.settle(4);
        System.out.println("PLAYLIST " + com.nhn.android.music.playlist.PlayListManager.getItemCount() + " " + com.nhn.android.music.playlist.PlayListManager.getCurrentIndex());
    }

    @Test
    public void aSignedInUserMakesEditsAndDeletesATag() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.nhn.android.music.stub.MusicStubServer s = AppHarness.startServers();
        java.lang.reflect.Field f = s.getCatalogue().getClass().getDeclaredField("root");
        f.setAccessible(true);
        ((JsonObject) f.get(s.getCatalogue())).getAsJsonArray("cards").remove(0);
        MainHolderActivity main = AppHarness.startApp().get();
        assertTrue(AppHarness.signIn());
        assertTrue(AppHarness.await(() -> com.nhn.android.music.controller.LogInHelper.getInstance().isLoggedIn(), 10));
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        AppHarness.settle(2);
        main.findViewById(R.id.tag_make_button).performClick();
        android.content.Intent editorIntent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        com.nhn.android.music.tag.ui.TagEditorActivity editor = org.robolectric.Robolectric.buildActivity(
                com.nhn.android.music.tag.ui.TagEditorActivity.class, editorIntent).setup().get();
        android.widget.EditText name = editor.findViewById(R.id.tag_title_input);
        View add = editor.findViewById(R.id.tag_add_song_btn);
        name.setText("   ");
        AppHarness.settle(1);
        System.out.println("EMPTY enabled=" + add.isEnabled() + " " + texts(editor.getWindow().getDecorView()));
        name.setText("my mix");
        System.out.println("AWAIT " + AppHarness.await(add::isEnabled, 10));
        add.performClick();
        android.content.Intent browse = org.robolectric.Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        com.nhn.android.music.tag.ui.TagTrackBrowserActivity browser = org.robolectric.Robolectric.buildActivity(
                com.nhn.android.music.tag.ui.TagTrackBrowserActivity.class, browse).setup().get();
        AppHarness.settle(1);
        android.widget.EditText search = browser.findViewById(R.id.tag_track_search_input);
        search.setText("o");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        AppHarness.settle(3);
        System.out.println("TEXTS browser " + texts(browser.getWindow().getDecorView()));
        android.widget.ListView tracks = null;
        for (View v : all(browser.findViewById(R.id.tracklist_view))) {
            if (v instanceof android.widget.ListView) tracks = (android.widget.ListView) v;
        }
        int h = tracks.getHeaderViewsCount();

        System.out.println("TRACKS " + tracks + " " + tracks.getCount() + " headers " + h);
        for (int i = 0; i < 3; i++) {
            tracks.getChildAt(h + i).performClick();
        }
        AppHarness.settle(1);
        System.out.println("TEXTS selected " + texts(browser.getWindow().getDecorView()));
        browser.findViewById(R.id.select_track_btn).performClick();
        AppHarness.settle(1);
        org.robolectric.Shadows.shadowOf(editor).receiveResult(browse, org.robolectric.Shadows.shadowOf(browser).getResultCode(), org.robolectric.Shadows.shadowOf(browser).getResultIntent());
        AppHarness.settle(1);
        System.out.println("TEXTS editor " + texts(editor.getWindow().getDecorView()));
        System.out.println("SAVE enabled " + editor.findViewById(R.id.save_tag_info_btn).isEnabled());
        editor.findViewById(R.id.save_tag_info_btn).performClick();
        AppHarness.settle(1);
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tag_menu_public).performClick();
        AppHarness.settle(2);
        System.out.println("CREATED " + editor.isFinishing() + " " + org.robolectric.Shadows.shadowOf(editor).getResultIntent());
        org.robolectric.Shadows.shadowOf(main).receiveResult(editorIntent, org.robolectric.Shadows.shadowOf(editor).getResultCode(), org.robolectric.Shadows.shadowOf(editor).getResultIntent());
        AppHarness.settle(3);
        System.out.println("TEXTS newtag " + main.getCurrentFragment() + " " + texts(main.getCurrentFragment().getView()));
        TagEndFragment end = (TagEndFragment) main.getCurrentFragment();
        end.refreshList();
        android.content.Intent addIntent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        com.nhn.android.music.tag.ui.TagTrackBrowserActivity adder = org.robolectric.Robolectric.buildActivity(
                com.nhn.android.music.tag.ui.TagTrackBrowserActivity.class, addIntent).setup().get();
        android.widget.EditText search2 = adder.findViewById(R.id.tag_track_search_input);
        search2.setText("Night");
        search2.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        AppHarness.settle(3);
        android.widget.ListView tracks2 = null;
        for (View v : all(adder.findViewById(R.id.tracklist_view))) {
            if (v instanceof android.widget.ListView) tracks2 = (android.widget.ListView) v;
        }
        int h2 = tracks2.getHeaderViewsCount();
        System.out.println("TEXTS adder " + texts(adder.getWindow().getDecorView()));
        tracks2.getChildAt(h2).performClick();
        adder.findViewById(R.id.select_track_btn).performClick();
        AppHarness.settle(2);
        System.out.println("ADDED " + adder.isFinishing() + " " + org.robolectric.Shadows.shadowOf(adder).getResultCode());
        org.robolectric.Shadows.shadowOf(main).receiveResult(addIntent, org.robolectric.Shadows.shadowOf(adder).getResultCode(), org.robolectric.Shadows.shadowOf(adder).getResultIntent());
        AppHarness.settle(3);
        end = (TagEndFragment) main.getCurrentFragment();
        System.out.println("TEXTS edited " + texts(end.getView()));
        for (int n = 0; n < 6 && end.getAdapter() != null && end.getAdapter().getDataCount() > 0 && end.isAdded(); n++) {
            end.replaceContent((com.nhn.android.music.tag.TagContent) end.getAdapter().getItem(0), 0);
            AppHarness.settle(2);
            System.out.println("LEFT " + end.getAdapter().getDataCount() + " " + end.isAdded());
        }
        System.out.println("AFTER " + main.getCurrentFragment());
    }

    static void dump(View v, int d) {
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
        System.out.println("TREE " + "  ".repeat(d) + v.getClass().getSimpleName() + " #" + id + " " + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), d + 1);
    }

    static List<View> all(View view) {
        List<View> views = new ArrayList<View>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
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
