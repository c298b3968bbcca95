package com.nhn.android.music.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.ScreenViews;
import com.nhn.android.music.search.ui.MusicSearchRecognitionActivity;
import com.nhn.android.music.search.ui.MusicSearchResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Music recognition, opened from the side menu: the microphone (ShadowAudioRecord's source) plays
 * a catalogue track's tone and the result page shows that track; silence gives the no-result state.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognitionJobTest {

    @Test
    public void toneShowsItsTrackAndSilenceShowsNoResult() throws Exception {
        ActivityController<MainHolderActivity> controller = AppHarness.startApp();
        MainHolderActivity main = controller.get();

        microphone(420); // "Paper Moon"
        MusicSearchRecognitionActivity recognition = openRecognition(main);
        assertTrue(AppHarness.await(() -> shadowOf(recognition).peekNextStartedActivity() != null, 20));
        Intent result = shadowOf(recognition).getNextStartedActivity();
        assertEquals(MusicSearchResultFragment.class.getName(), result.getStringExtra("EXTRA_CLASSNAME"));
        controller.newIntent(result);
        assertTrue(AppHarness.await(() -> main.getCurrentFragment() instanceof MusicSearchResultFragment, 10));
        View page = main.getCurrentFragment().getView();
        assertEquals("Paper Moon", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("Mina Park", ((TextView) page.findViewById(R.id.searchResultArtistText)).getText().toString());

        microphone(0);
        MusicSearchRecognitionActivity silent = openRecognition(main);
        View noResult = silent.findViewById(R.id.status_retry_text);
        assertTrue(AppHarness.await(() -> noResult.getVisibility() == View.VISIBLE, 10));
    }

    private static MusicSearchRecognitionActivity openRecognition(MainHolderActivity main) throws Exception {
        ((DrawerLayout) main.findViewById(R.id.main_sliding_drawer)).openDrawer(Gravity.START);
        View menu = main.findViewById(R.id.side_menu_content);
        String title = main.getString(R.string.title_music_search);
        assertTrue(AppHarness.await(() -> ScreenViews.row(menu, title) != null, 5));
        ScreenViews.row(menu, title).performClick();
        assertTrue(AppHarness.await(() -> shadowOf(main).peekNextStartedActivity() != null, 5));
        return Robolectric.buildActivity(MusicSearchRecognitionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The host's microphone: a sine of the given hertz (0: silence), delivered at the recording's pace. */
    private static void microphone(int hertz) {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            long frame;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                int rate = record.getSampleRate();
                for (int i = 0; i < size; i++, frame++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * hertz * frame / rate));
                }
                try {
                    Thread.sleep(size * 1000L / rate);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }
}
