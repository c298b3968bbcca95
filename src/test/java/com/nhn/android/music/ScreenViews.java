/*
 * Static helpers for tests of the browse screens; they work on the live view tree rather than on
 * adapters. texts and row walk a view hierarchy depth-first, and page finds a child fragment's
 * view inside a holder. touch builds a MotionEvent aimed at one view but expressed in another
 * view's coordinates. runPlaybackService turns the service starts the app queued into running
 * service instances, and confirmDialog taps the positive button of the newest MaterialDialog.
 */
package com.nhn.android.music;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.playback.MediaPlaybackService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Test helpers for the browse screens: finding a holder's page, reading and tapping its rows. */
public final class ScreenViews {
    private ScreenViews() {
    }

    /** A touch on the screen over the middle of a view, given to the row in its own coordinates. */
    public static MotionEvent touch(View row, long downTime, int action, View over) {
        int[] at = new int[2];
        // For example, a target at screen position (100,400) with size 200×80 gets its centre at
        // (200,440).
        over.getLocationOnScreen(at);
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                at[0] + over.getWidth() / 2f, at[1] + over.getHeight() / 2f, 0);
        // The same array is reused for the row's position; subtracting it gives row coordinates,
        // so with the row at (0,380) the event lands at (200,60).
        row.getLocationOnScreen(at);
        event.offsetLocation(-at[0], -at[1]);
        return event;
    }

    /** As the device would: runs the playback service the app started, and decodes its streams. */
    public static void runPlaybackService() {
        Intent started;
        // Drains the started-service queue: each call removes one intent, so starts of other
        // services are dropped without being run.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(MediaPlaybackService.class.getName())) {
                // The service is created, then given one start command with flags 0 and start id
                // 1.
                Robolectric.buildService(MediaPlaybackService.class, started).create().startCommand(0, 1);
            }
        }
        // From here on, every data source the shadow MediaPlayer opens reports a 20,000 ms
        // duration and a 0 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
    }

    /** The view of the holder's page (child fragment) of the given class, or null before it is made. */
    public static View page(Fragment holder, Class<? extends Fragment> type) {
        for (Fragment f : holder.getChildFragmentManager().getFragments()) {
            // A matching fragment without a view is passed over, so null comes back until some
            // match has been laid out.
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** The texts of the text views with the given id under v, in layout order. */
    public static List<String> texts(View v, int id) {
        List<String> texts = new ArrayList<>();
        // The view itself is checked before its children, giving pre-order and so the order in
        // which children are laid out.
        if (v instanceof TextView && v.getId() == id) {
            texts.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) v).getChildAt(i), id));
        }
        return texts;
    }

    /** The list row (a child of its RecyclerView) showing the text. */
    public static View row(View v, String text) {
        // The whole text must match exactly. The matching view must sit somewhere under a
        // RecyclerView, since the climb stops only at a view whose parent is one.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                v = (View) v.getParent();
            }
            return v;
        }
        // Children are searched in order, and the first match found depth-first is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the dialog the app shows (such as its mobile data question) and confirms it. */
    public static void confirmDialog() throws Exception {
        // The await result is not checked: if no dialog is showing within 10 s, the next line
        // fails on the missing dialog instead.
        AppHarness.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }
}
