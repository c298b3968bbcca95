/*
 * Replaces the microphone with a generated sine tone, through ShadowAudioRecord's source provider,
 * and runs music recognition three ways. The first is from the side menu of the running main
 * activity. The second is from a recognition screen that starts without the recording permission.
 * The third is from the widget's service. On the side-menu path the recognized track comes back as
 * an intent naming MusicSearchResultFragment, which is delivered to the main activity with
 * newIntent. Each microphone call replaces the source, so it must come before the recognition it
 * feeds.
 */
package com.nhn.android.music.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.ScreenViews;
import com.nhn.android.music.search.ui.MusicSearchRecognitionActivity;
import com.nhn.android.music.search.ui.MusicSearchResultFragment;
import com.nhn.android.music.widget.MusicRecognitionService;
import com.nhn.android.music.widget.WidgetEventReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Music recognition, opened from the side menu: the microphone (ShadowAudioRecord's source) plays
 * a catalogue track's tone and the result page shows that track; silence gives the no-result state;
 * the recognition widget's service recognizes a tone too.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognitionJobTest {

    @Test
    public void toneShowsItsTrackAndSilenceShowsNoResult() throws Exception {
        ActivityController<MainHolderActivity> controller = AppHarness.startApp();
        MainHolderActivity main = controller.get();

        microphone(420); // "Paper Moon"
        MusicSearchRecognitionActivity recognition = openRecognition(main);
        // The result page is the main screen's, opened with the recognized track.
        assertTrue(AppHarness.await(() -> shadowOf(recognition).peekNextStartedActivity() != null
                && shadowOf(recognition).peekNextStartedActivity().hasExtra("EXTRA_CLASSNAME"), 20));
        // getNextStartedActivity removes the intent that peek matched, so later checks see only
        // later launches.
        Intent result = shadowOf(recognition).getNextStartedActivity();
        assertEquals(MusicSearchResultFragment.class.getName(), result.getStringExtra("EXTRA_CLASSNAME"));
        // newIntent hands the result intent to the running main activity, so the activity swaps
        // its current fragment instead of a new activity being built.
        controller.newIntent(result);
        // The view is awaited as well, since the fragment can become current before its view
        // exists.
        assertTrue(AppHarness.await(() -> main.getCurrentFragment() instanceof MusicSearchResultFragment
                && main.getCurrentFragment().getView() != null, 10));
        View page = main.getCurrentFragment().getView();
        assertEquals("Paper Moon", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("Mina Park", ((TextView) page.findViewById(R.id.searchResultArtistText)).getText().toString());
        assertEquals("2018.11.01", ((TextView) page.findViewById(R.id.searchResultReleaseText)).getText().toString());

        // With 0 Hz every sample is 8000·sin(0) = 0, so the recognizer hears pure silence.
        microphone(0);
        MusicSearchRecognitionActivity silent = openRecognition(main);
        View noResult = silent.findViewById(R.id.status_retry_text);
        assertTrue(AppHarness.await(() -> noResult.getVisibility() == View.VISIBLE, 10));

        // Without the recording permission the screen asks for it; the grant arrives while the
        // request pauses the screen, and listening starts once it resumes.
        microphone(420);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<MusicSearchRecognitionActivity> asking = Robolectric.buildActivity(MusicSearchRecognitionActivity.class).setup();
        // settle gives the screen time to make its permission request before it is paused.
        AppHarness.settle(1);
        asking.pause();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // No system dialog exists here, so the grant is delivered by hand with request code 9996
        // while the screen is paused, as on a device where the dialog covers it.
        asking.get().onRequestPermissionsResult(9996, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Listening is expected to begin on this resume, now that the permission is granted.
        asking.resume();
        assertTrue(AppHarness.await(() -> {
            Intent next = shadowOf(asking.get()).getNextStartedActivity(); // the request's, then the result's
            return next != null && next.hasExtra("EXTRA_CLASSNAME");
        }, 20));

        // The recognition widget's start button runs the same recognition in its service.
        microphone(510); // "Night Train"
        // Cleared so that only the service started by the widget broadcast is found.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(app, WidgetEventReceiver.class).setAction("com.nhn.android.music.action.WIDGET_RECOGNITION_START_SCANNING"));
        assertTrue(AppHarness.await(() -> shadowOf(app).peekNextStartedService() != null, 5));
        // Robolectric does not run a started service by itself, so the service is built from the
        // captured intent and given create and onStartCommand with flags 0 and startId 1.
        MusicRecognitionService service = Robolectric.buildService(MusicRecognitionService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        // getTrackTitle is read only after the static state reaches 3, the value this test waits
        // for.
        assertTrue(AppHarness.await(() -> MusicRecognitionService.state == 3, 15));
        assertEquals("Night Train", service.getTrackTitle());
    }

    /**
     * Returns the recognition activity built from the intent that the side menu's music search row
     * starts. The main activity's queue is cleared first, so an earlier launch is not mistaken for
     * it.
     */
    private static MusicSearchRecognitionActivity openRecognition(MainHolderActivity main) throws Exception {
        shadowOf(main).clearNextStartedActivities();
        ((DrawerLayout) main.findViewById(R.id.main_sliding_drawer)).openDrawer(Gravity.START);
        View menu = main.findViewById(R.id.side_menu_content);
        String title = main.getString(R.string.title_music_search);
        RecyclerView list = menu.findViewById(android.R.id.list);
        // The menu is scrolled down until its music search row shows.
        assertTrue(AppHarness.await(() -> {
            boolean shown = ScreenViews.row(menu, title) != null;
            if (!shown) {
                // Scrolling half a page per poll moves the list on while keeping each stretch of
                // rows visible in two polls, so the row cannot be skipped past.
                list.scrollBy(0, list.getHeight() / 2);
            }
            return shown;
        }, 5));
        // The row is looked up again because the lambda only reports whether it was shown.
        ScreenViews.row(menu, title).performClick();
        assertTrue(AppHarness.await(() -> shadowOf(main).peekNextStartedActivity() != null, 5));
        return Robolectric.buildActivity(MusicSearchRecognitionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The host's microphone: a sine of the given hertz (0: silence), delivered at the recording's pace. */
    private static void microphone(int hertz) {
        // A one-element array lets the anonymous source advance the sample index. The index
        // persists across reads, so the sine carries on smoothly from one buffer to the next
        // instead of restarting at zero.
        long[] frame = new long[1];
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                int rate = record.getSampleRate();
                for (int i = 0; i < size; i++, frame[0]++) {
                    // Sample n is 8000·sin(2π·hertz·n/rate), which stays inside short's ±32767.
                    // For example, at 420 Hz and a 16000 Hz rate one cycle spans about 38 samples.
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * hertz * frame[0] / rate));
                }
                try {
                    // Each read lasts as long as the audio it delivers: 1600 samples at 16000 Hz
                    // take 100 ms.
                    Thread.sleep(size * 1000L / rate);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the reading thread can still see it.
                    Thread.currentThread().interrupt();
                }
                // The full request is always reported as read, so the recorder never sees a short
                // or failed read.
                return size;
            }
        });
    }
}
