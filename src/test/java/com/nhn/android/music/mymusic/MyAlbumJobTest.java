/*
 * Walks one my-album through its whole life on screen: create, a refused duplicate name, rename,
 * adding six tracks, removing one, then deleting one album of two. Popups are run by hand:
 * Robolectric only records the intents the list starts, and the results are fed back with
 * `receiveResult` or a direct `onActivityResult`. Each step reads the server's state back through
 * the screens, so the steps must run in order. The static helpers `signIn`, `startedService`,
 * `lastToast` and `texts` are also used by the other job tests in this package.
 */
package com.nhn.android.music.mymusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.ScreenViews;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.mymusic.myalbum.MyAlbumChoiceListActivity;
import com.nhn.android.music.mymusic.myalbum.MyAlbumChoiceListFragment;
import com.nhn.android.music.mymusic.myalbum.MyAlbumIntentHelper;
import com.nhn.android.music.mymusic.myalbum.MyAlbumListFragment;
import com.nhn.android.music.mymusic.myalbum.MyAlbumPopupActivity;
import com.nhn.android.music.mymusic.myalbum.MyAlbumTrackListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My albums through the app: create, rename, fill, remove a track, and delete one of two, against
 * the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumJobTest {

    @Test
    public void createRenameFillAndDeleteAMyAlbum() throws Exception {
        // Every my-album request needs a signed-in user.
        MainHolderActivity main = AppHarness.startApp().get();
        signIn();
        main.showFragment(MyAlbumListFragment.class);
        // Lets the list's first load finish before it is used.
        AppHarness.settle(2);
        MyAlbumListFragment list = (MyAlbumListFragment) main.getCurrentFragment();

        // Create: the list's add button opens the popup, whose dialog takes the name.
        list.onCreateAlbumClick();
        // Robolectric does not launch the popup; it only records the intent that
        // `startActivityForResult` was given.
        Intent popupIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        // `enterName` runs the popup from that intent and returns the result intent it finishes
        // with.
        Intent created = enterName(popupIntent, "Road trip");
        assertEquals("Road trip", MyAlbumIntentHelper.getAlbumFromIntent(created).getTitle());
        // Hands the popup's result back to the activity as if the popup had returned, so the list
        // receives it.
        shadowOf(main).receiveResult(popupIntent, Activity.RESULT_OK, created);
        // The new name must appear in the list's visible texts.
        assertTrue(AppHarness.await(() -> texts(list.getView()).contains("Road trip"), 10));

        // A second album of the same name is refused by the server; the dialog stays open.
        list.onCreateAlbumClick();
        // The popup is built by hand here rather than through `enterName`, which would fail
        // because the popup neither finishes nor returns RESULT_OK.
        Intent popup = shadowOf(main).getNextStartedActivityForResult().intent;
        MyAlbumPopupActivity again = Robolectric.buildActivity(MyAlbumPopupActivity.class, popup).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Road trip");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The refusal is shown as a toast with the same-name message.
        assertTrue(AppHarness.await(() -> main.getString(R.string.popup_make_mylist_samename)
                .equals(lastToast()), 10));
        // The dialog stays open for another name after the refusal.
        assertTrue(dialog.isShowing());
        // Closes the popup the refusal left open.
        again.finish();

        // Rename: the popup with the album in its intent.
        Intent rename = MyAlbumIntentHelper.createIntentWithAlbum(MyAlbumIntentHelper.getAlbumFromIntent(created));
        // `setClass` targets the popup explicitly, and `enterName` runs it with the album in the
        // intent. Its result is not passed to the list, which is refreshed further on.
        Intent renamed = enterName(rename.setClass(main, MyAlbumPopupActivity.class), "Night drive");

        // Fill: the album choice screen adds six catalogue tracks to the first (checked) album.
        Intent choice = MyAlbumIntentHelper.createIntent(1, "301,304,302,303,305,306").setClass(main, MyAlbumChoiceListActivity.class);
        // The intent carries 1 and a comma-separated list of catalogue track ids.
        MyAlbumChoiceListActivity chooser = Robolectric.buildActivity(MyAlbumChoiceListActivity.class, choice).setup().get();
        // The chooser shows the new name, so the rename has reached the server.
        assertTrue(AppHarness.await(() -> texts(chooser.getWindow().getDecorView()).contains("Night drive"), 10));
        ((MyAlbumChoiceListFragment) chooser.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).onComplete();
        // `onComplete` adds the tracks, and the chooser finishes once that is done.
        assertTrue(AppHarness.await(chooser::isFinishing, 10));

        // Calls the list's result handler directly with request code 9991 and no data, which the
        // following wait shows makes the list reload.
        list.onActivityResult(9991, Activity.RESULT_OK, null);
        // The reload must show both the new name and the track count text formatted for 6.
        assertTrue(AppHarness.await(() -> texts(list.getView()).containsAll(Arrays.asList("Night drive",
                main.getString(R.string.my_music_track_count, 6))), 10));
        // Built from the rename result so the album opens under its new name; the same Bundle is
        // reused to reopen it later.
        Bundle nightDrive = MyAlbumIntentHelper.toBundle(MyAlbumIntentHelper.getAlbumFromIntent(renamed));
        main.showFragmentWithArgs(MyAlbumTrackListFragment.class, nightDrive);
        assertTrue(AppHarness.await(() -> texts(main.getCurrentFragment().getView())
                .containsAll(Arrays.asList("Night drive", "Harbor Lights", "Paper Moon")), 10));
        // Dragging the list moves the album's header up by the drag.
        View header = main.getCurrentFragment().getView().findViewById(R.id.scrollable_header);
        ((RecyclerView) main.getCurrentFragment().getView().findViewById(android.R.id.list)).scrollBy(0, 40);
        // Scrolling the list down by 40 px must move the header up by exactly 40 (tolerance 0).
        assertEquals(-40f, header.getTranslationY(), 0f);

        // Remove a track: Edit, tick it, the bottom bar's Delete; the album opened again lacks it.
        View page = main.getCurrentFragment().getView();
        // `sort_btn` is the button this test presses to enter edit mode.
        page.findViewById(R.id.sort_btn).performClick();
        AppHarness.settle(1);
        // In edit mode, clicking the row ticks it.
        ScreenViews.row(page, "Paper Moon").performClick();
        View bar = page.findViewById(R.id.action_btn_holder);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The Delete button is found by its tag inside the bottom bar.
        bar.findViewWithTag("DELETE").performClick();
        assertTrue(AppHarness.await(() -> !texts(page).contains("Paper Moon"), 10));
        // Leaves the album, then opens it again from the same Bundle, so the removal is read back
        // after a fresh load.
        main.onBackPressed();
        AppHarness.settle(1);
        main.showFragmentWithArgs(MyAlbumTrackListFragment.class, nightDrive);
        assertTrue(AppHarness.await(() -> texts(main.getCurrentFragment().getView()).contains("Harbor Lights"), 10));
        assertFalse(texts(main.getCurrentFragment().getView()).contains("Paper Moon"));
        // Returns to the album list for the delete step.
        main.onBackPressed();
        AppHarness.settle(1);

        // Delete one of two: Edit (which alone shows the Delete bar), check the first, delete;
        // leaving edit mode sends the change. The list opened again keeps the other one alone.
        list.onCreateAlbumClick();
        // The second album is created by the same popup path as the first, with its result fed
        // straight back.
        Intent second = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(second, Activity.RESULT_OK, enterName(second, "Morning"));
        assertTrue(AppHarness.await(() -> texts(list.getView()).contains("Morning"), 10));
        // The test does not fix which album comes first, so it reads row 0's title and keeps the
        // other one.
        String deleted = list.getAdapter().getItems().get(0).getTitle();
        String kept = "Morning".equals(deleted) ? "Night drive" : "Morning";
        bar = list.getView().findViewById(R.id.action_btn_holder);
        // The Delete bar is hidden outside edit mode.
        assertEquals(View.GONE, bar.getVisibility());
        // Before edit mode the rows show their play-button word, which the wait below expects to
        // vanish.
        assertTrue(texts(list.getView()).contains(main.getString(R.string.play_btn)));
        // The title bar's edit icon turns edit mode on and shows the bar.
        list.getView().findViewById(R.id.titlebar_icon_edit).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Edit mode hides each row's play button, and its word with it.
        assertTrue(AppHarness.await(() -> !texts(list.getView()).contains(main.getString(R.string.play_btn)), 5));
        // Checks row 0, the album held in `deleted`.
        list.getListContainer().getItemChoiceHelper().setItemChecked(0, true, true);
        // Per the step's comment, the deletion is sent only when edit mode is left, so the back
        // press below is part of the delete.
        list.onDelete();
        AppHarness.settle(2);
        main.onBackPressed();
        // Opens the list again so it reloads from the server.
        main.showFragment(MyAlbumListFragment.class);
        assertTrue(AppHarness.await(() -> texts(main.getCurrentFragment().getView()).contains(kept), 10));
        // Exactly one album remains after the delete.
        assertEquals(1, ((MyAlbumListFragment) main.getCurrentFragment()).getAdapter().getDataCount());
        assertFalse(texts(main.getCurrentFragment().getView()).contains(deleted));
    }

    /** Signs the stand-in user in, then lets the app fetch the device hash that completes it. */
    static void signIn() throws Exception {
        // Signs in through the harness; the assertion requires it to succeed.
        assertTrue(AppHarness.signIn());
        // Passes no listener and waits below until LogInHelper reports the login complete.
        LogInHelper.getInstance().loginWithListener(null);
        assertTrue(AppHarness.await(() -> LogInHelper.getInstance().isLoggedIn(), 10));
    }

    /** Runs the popup of the intent, types the name in its dialog, confirms; returns its result. */
    private static Intent enterName(Intent popup, String name) throws Exception {
        // `setup` runs the popup through its lifecycle, which shows the name dialog read on the
        // next line.
        MyAlbumPopupActivity activity = Robolectric.buildActivity(MyAlbumPopupActivity.class, popup).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The popup finishes once the server accepts the name; a refusal keeps it open and fails
        // this wait.
        assertTrue(AppHarness.await(activity::isFinishing, 10));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent is what callers hand back to the list or read the album from.
        return shadowOf(activity).getResultIntent();
    }

    /** The next start of the given service the app asked the host for, or null. */
    static Intent startedService(Application app, Class<?> service) {
        Intent started;
        // Drains Robolectric's queue of started services. Intents for other services are consumed
        // and dropped, and the first match is returned; null when the queue runs out.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // Intents without a component never match.
            if (started.getComponent() != null && service.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** The text of the app's latest toast (its own view), or null. */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown; otherwise the text of the `R.id.text` view in the
        // toast's own layout.
        return toast == null ? null : String.valueOf(((TextView) toast.getView().findViewById(R.id.text)).getText());
    }

    /** The texts of the visible text views under a view, in tree order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // A null, invisible or gone view contributes nothing, and neither do its children, so
        // hidden subtrees drop out as a whole.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            // Pre-order: a view's own text comes before its children's.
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
