/*
 * One test follows the app from Application creation to the home screen and asserts each hand-off.
 * It checks the manifest's MusicApplication and its static accessors, plus the first-launch flag
 * and media receiver set up by onCreate. It then checks that MainHolderActivity starts
 * IntroActivity for a result, and that the intro finishes with RESULT_OK after background
 * initialisation. Finally, once MainHolderActivity receives that result, it must show home with
 * catalogue cards. The intro steps are done by hand rather than through AppHarness.startApp, so
 * each stage can be checked, and the main looper is advanced explicitly at every stage.
 */
package com.nhn.android.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.nhn.android.music.controller.MusicIntentReceiver;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.home.MainHomeFragment;
import com.nhn.android.music.view.activities.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts the app the way the host does: the Application from the manifest, then the launch
 * screens. MainHolderActivity takes the launcher intent and runs IntroActivity for a result while
 * the application's data loads; IntroActivity finishes with RESULT_OK once the application reports
 * it is initialised, and MainHolderActivity then goes on with its startup.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Waits for the data-loading thread onCreate starts, then runs the listeners it posts (50 ms). */
    private static void awaitInitialized() throws InterruptedException {
        // The deadline is 30 s of wall time; idle runs the looper's due tasks, and the sleep gives
        // the loading thread time to progress.
        long end = System.currentTimeMillis() + 30_000;
        while (!MusicApplication.isDataLoaded() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A timeout fails here with a message, rather than as a puzzling failure in a later step.
        assertTrue("the application's background initialisation did not finish", MusicApplication.isDataLoaded());
        // 100 ms of looper time covers the 50 ms delay of the listeners posted after loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Intent launcherIntent(Application app) {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainHolderActivity.class);
    }

    /**
     * One test, since the host makes the Application once per process: ChannelManager and
     * PlayListManager refuse a second init, and a second onCreate would chain its crash handler to
     * itself.
     */
    @Test
    public void appStartsFromTheLauncherThroughTheIntroToTheMainScreen() throws Exception {
        // 1. The Application of the manifest, and what its onCreate set up; the sign-in and API
        // stand-ins answer on loopback.
        Application app = RuntimeEnvironment.getApplication();
        // The runner has already created the Application before the test body runs, so the
        // assertions below check what its onCreate did.
        AppHarness.startServers();
        assertTrue(app instanceof MusicApplication);
        // Both static accessors must return the very object the runner created from the manifest.
        assertSame(app, MusicApplication.getInstance());
        assertSame(app, MusicApplication.getAppContext());
        // loadUserPreferences consumed the first-launch flag.
        assertFalse(PreferenceHelper.getInstance().isFirstLaunch());
        // registerMediaReceiver ran (main process).
        boolean mediaReceiver = false;
        // Only a MusicIntentReceiver whose filter has ACTION_MEDIA_MOUNTED counts. Another
        // receiver for that action, or that receiver without the action, leaves the flag false.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            mediaReceiver |= receiver instanceof MusicIntentReceiver
                    && wrapper.getIntentFilter().hasAction(Intent.ACTION_MEDIA_MOUNTED);
        }
        assertTrue("MusicIntentReceiver is not registered for media broadcasts", mediaReceiver);

        // 2. The launcher intent reaches MainHolderActivity, which keeps it and runs the intro
        // for a result (no storage permission yet).
        ActivityController<MainHolderActivity> controller =
                Robolectric.buildActivity(MainHolderActivity.class, launcherIntent(app)).setup();
        MainHolderActivity main = controller.get();
        assertFalse("MainHolderActivity finished in onCreate", main.isFinishing());
        assertNotNull(main.getContentHolder());

        // Robolectric records a start for result in two queues, and each getNext call removes the
        // entry it returns. That is why the plain queue below still holds the same start, and why
        // the null check later means nothing new was started.
        ShadowActivity.IntentForResult introRequest = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("MainHolderActivity started nothing", introRequest);
        assertEquals(IntroActivity.class.getName(), introRequest.intent.getComponent().getClassName());
        // The same start is also in the list of plain starts.
        assertEquals(IntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 3. The intro waits for the background initialisation, then finishes with RESULT_OK.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, introRequest.intent).setup().get();
        awaitInitialized();
        AtomicBoolean ran = new AtomicBoolean();
        // The application is already initialised here, so the listener must run inside
        // addInitializedListener itself; ran is checked without idling the looper.
        MusicApplication.addInitializedListener(() -> ran.set(true));
        assertTrue("an initialised application runs a listener at once", ran.get());
        // The splash is held at least 500 ms, or 1000 ms while login is initialised.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // isFinishing shows that finish was called, and the result code shows what setResult was
        // given.
        assertTrue("IntroActivity did not finish", intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());

        // 4. Its result goes back to MainHolderActivity, which goes on (tutorial already seen,
        // permissions granted) and shows the home screen.
        PreferenceHelper.getInstance().setTutorialShown(true);
        // Granted before the result arrives, so MainHolderActivity's continuation finds storage
        // and phone state already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        shadowOf(main).receiveResult(introRequest.intent, Activity.RESULT_OK, null);
        // One second of looper time for the continuation to reach the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(main.isFinishing());
        // The earlier getNext calls emptied the queue, so null means no activity was started after
        // the intro result.
        assertNull("nothing else should be started after the intro", shadowOf(main).getNextStartedActivity());
        assertTrue(main.isMainHomeShown());
        // The home page lists the catalogue's cards.
        RecyclerView cards = (RecyclerView) main.findViewById(android.R.id.list);
        // Polls up to 10 s until the adapter holds more than one card, which needs the API stub's
        // answer to have reached the home page.
        assertTrue(AppHarness.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 1, 10));

        // Takes the activity through pause, stop and destroy, so its teardown callbacks also run.
        controller.pause().stop().destroy();
    }
}
