/*
 * Drives the lock screen end to end under Robolectric, with the PlaybackHarness WAV player shadow
 * standing in for media playback. The app plays a two-track queue, then a screen-off broadcast is
 * sent twice: once with the lock setting off and once with it on. The LockScreenActivity is then
 * built from the intent that was captured. The single test leans on shared state
 * (PreferenceHelper, PlaybackControl, the shadow application's started-activity queue), so each
 * step depends on what the steps before it left. For example, the like made after signing in is
 * what the later back-skip expects to see again.
 */
package com.nhn.android.music.screenlock;

import static com.nhn.android.music.playback.PlaybackHarness.await;
import static com.nhn.android.music.playback.PlaybackHarness.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.login.R$id;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;
import com.nhn.android.login.ui.view.NLoginGlobalEditView;
import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The lock screen: the screen turning off while music plays opens it (only with its setting on); it
 * shows the track and its likes, its like asks for sign-in or likes the track, and its buttons skip, go
 * back within the first 3 s and restart the track past them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackHarness.WavMediaPlayer.class)
public class LockScreenJobTest {

    @Test
    public void screenOffOpensTheLockScreenPlayer() throws Exception {
        ActivityController<MainHolderActivity> app = PlaybackHarness.startApp();
        Application context = RuntimeEnvironment.getApplication();
        PlaybackHarness.listen(app, "301,302");
        assertTrue(playing("301"));
        // The queue is cleared so that only activities started by the screen-off broadcasts below
        // are inspected.
        shadowOf(context).clearNextStartedActivities();

        PreferenceHelper.getInstance().setUseScreenLock(false);
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // A condition that never holds makes await run out its whole timeout, giving the receiver
        // time to act, so the null check below cannot pass merely by looking too early.
        await(() -> false, 1);
        assertNull("the setting is off", shadowOf(context).getNextStartedActivity());

        PreferenceHelper.getInstance().setUseScreenLock(true);
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // peek leaves the intent in the queue, so getNextStartedActivity can take it on the next
        // line.
        assertTrue(await(() -> shadowOf(context).peekNextStartedActivity() != null, 5));
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume on the captured intent, as a real launch would.
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        await(() -> false, 1);
        TextView title = lock.findViewById(R.id.screen_lock_title);
        assertEquals("Harbor Lights", title.getText().toString());
        // No word shows whose button is hidden (this page hides like and dislike); the like count reads light.
        for (int id : new int[] {R.id.screen_lock_good_btn, R.id.screen_lock_bad_btn, R.id.screen_lock_control_prev}) {
            View button = lock.findViewById(id);
            assertEquals(button.isShown(), ((ViewGroup) button.getParent()).getChildAt(1).isShown());
        }
        TextView likes = lock.findViewById(R.id.like_text);
        // A luminance above 0.5 means the colour lies on the light half of the scale.
        assertTrue(Color.luminance(likes.getCurrentTextColor()) > 0.5f);

        // Like: signed out, a tap asks for sign-in, whose "Log in" opens the sign-in screen; signed in
        // there, it likes the track and counts the like, which the label shows for this track only.
        View like = lock.findViewById(R.id.like_view);
        like.performClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(lock.getString(R.string.msg_login_require), ask.getContentView().getText().toString());
        // 4.5 is the minimum contrast ratio for normal-size text, measured here against white.
        assertTrue("Log in reads", ColorUtils.calculateContrast(ask.getActionButton(DialogAction.POSITIVE).getCurrentTextColor(), Color.WHITE) >= 4.5);
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        // The sign-in screen is launched for a result, so its intent comes from the for-result
        // queue and its result has to be handed back by hand.
        ShadowActivity.IntentForResult signIn = shadowOf(lock).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(NLoginGlobalNormalSignInActivity.class, signIn.intent).setup().get();
        ((NLoginGlobalEditView) screen.findViewById(R$id.nloginglobal_normal_signin_textview_id)).setText(AppHarness.USER);
        ((NLoginGlobalEditView) screen.findViewById(R$id.nloginglobal_normal_signin_textview_pw)).setText(AppHarness.PASSWORD);
        screen.findViewById(R$id.nloginglobal_normal_signin_bt_signin).performClick();
        assertTrue(await(screen::isFinishing, 10));
        // Robolectric does not route a finished activity's result to its caller, so the sign-in
        // screen's result code is passed to the lock screen here.
        shadowOf(lock).receiveResult(signIn.intent, shadowOf(screen).getResultCode(), null);
        // Both the selected state and the count "1" are awaited, because the like lands only after
        // the sign-in result has been handled.
        assertTrue(await(() -> like.isSelected() && "1".equals(likes.getText().toString()), 10));

        lock.findViewById(R.id.screen_lock_control_next).performClick();
        assertTrue(playing("302"));
        assertTrue(await(() -> "Salt Wind".equals(title.getText().toString()), 5));
        // On the next track the like is cleared and the count is empty, which shows the label
        // follows the current track rather than keeping the previous one.
        assertTrue(await(() -> !like.isSelected() && "".equals(likes.getText().toString()), 10));
        lock.findViewById(R.id.screen_lock_control_prev).performClick();
        assertTrue(playing("301"));
        // Going back within the first 3 s returns to 301, and its like and count come back with
        // it.
        assertTrue(await(() -> like.isSelected() && "1".equals(likes.getText().toString()), 10));
        // Waiting for more than 3500 ms of progress puts the track past the 3 s limit with a
        // margin, so the next prev restarts 301 instead of stepping back.
        assertTrue(await(() -> PlaybackControl.getProgress() > 3500, 10));
        lock.findViewById(R.id.screen_lock_control_prev).performClick();
        // Progress below 3000 together with the unchanged track id proves a restart, not a move to
        // another track.
        assertTrue(await(() -> PlaybackControl.getProgress() < 3000, 5));
        assertEquals("301", PlaybackControl.getCurrentTrack().getId());
    }
}
