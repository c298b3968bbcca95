/*
 * Starts voice search from the search screen after replacing the shadow microphone with a source
 * that returns silence at real-time pace and counts the samples read. The voice activity is built
 * from the intent the main activity recorded. The test then polls its recording flag until it
 * drops and checks the ready text, the guide and the hidden result area. After a pause-to-resume
 * cycle with touch exploration on, a tap on the intensity view must start a second recording of at
 * least a second's worth of samples.
 */
package com.nhn.android.music.search.voicecommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.search.ui.MusicSearchHolderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Voice search from the search screen: it opens listening, records from the microphone, and with
 * nothing recognized in it shows the ready guide again; left and come back to, it listens again.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchJobTest {

    @Test
    public void voiceSearchListensAndShowsNothingRecognized() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        main.showFragment(MusicSearchHolderFragment.class);
        AppHarness.settle(2);
        // The host's microphone: silence, read as fast as a device records it (16 kHz).
        AtomicInteger recorded = new AtomicInteger();
        // Each read sleeps size * 1000 / 16000 ms: a 1600-sample read waits 100 ms, so recording
        // spans real time instead of ending at once. Returning size counts every requested sample
        // as read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / 16000);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so code further up the recording loop can still
                    // see it.
                    Thread.currentThread().interrupt();
                }
                recorded.addAndGet(size);
                return size;
            }
        });

        main.findViewById(R.id.voice_search_btn).performClick();
        // The intent comes from the button click; setup runs create, start and resume.
        ActivityController<VoiceCommandActivity> screen = Robolectric.buildActivity(VoiceCommandActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        VoiceCommandActivity voice = screen.get();
        TextView status = voice.findViewById(R.id.status_text_view);
        assertTrue(voice.recording);
        assertEquals(voice.getString(R.string.voice_command_voice_state_recording), status.getText().toString());

        assertTrue(AppHarness.await(() -> !voice.recording, 15));
        // 16000 samples is one second at the pace above, so at least a second of audio must be
        // read before listening stops.
        assertTrue(recorded.get() >= 16000);
        assertEquals(voice.getString(R.string.voice_command_voice_state_ready), status.getText().toString());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.guid_layout).getVisibility());
        assertEquals(View.GONE, voice.findViewById(R.id.manage_result).getVisibility());

        // Left for Home and back with touch exploration on, a tap listens again.
        shadowOf((AccessibilityManager) voice.getSystemService(Context.ACCESSIBILITY_SERVICE)).setTouchExplorationEnabled(true);
        // Simulates leaving and returning, with restart as the step between stop and start.
        screen.pause().stop().restart().start().resume();
        // Snapshot so that only the second recording's samples are counted below.
        int before = recorded.get();
        voice.findViewById(R.id.intensity).performClick();
        assertTrue(voice.recording);
        assertTrue(AppHarness.await(() -> !voice.recording, 15));
        assertTrue(recorded.get() - before >= 16000);
    }
}
