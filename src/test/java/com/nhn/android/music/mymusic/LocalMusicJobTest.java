/*
 * Writes a two-second WAV tone under external storage's Music directory, tags it with
 * jaudiotagger, then checks that the local music screen lists those tags and plays the file. The
 * file and its tags are fully written before the app starts. Media player info is faked, so
 * playback reaches STARTED without decoding. `textView` finds views by their text, and `wav`/`le`
 * build the audio bytes that DownloadJobTest's size check also counts on.
 */
package com.nhn.android.music.mymusic;

import static com.nhn.android.music.mymusic.MyAlbumJobTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.mymusic.local.LocalMusicHolderFragment;
import com.nhn.android.music.playback.MediaPlaybackService;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playlist.PlayListManager;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Local music through the app: an audio file of external storage listed with its tags, then played. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicJobTest {

    @Test
    public void aTaggedFileIsListedAndPlayed() throws Exception {
        // Uses the emulated external storage, the location the local music screen reads from.
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        // `mkdirs` returns false when the directory already exists, so an existing directory also
        // passes.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File file = new File(dir, "take1.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Two seconds gives 16000 samples plus the 44-byte header, 16044 bytes in all.
            out.write(wav(2));
        }
        // Reopens the written file so its tag can be added.
        AudioFile audio = AudioFileIO.read(file);
        // Creates the default tag for the format when the file has none.
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, "Sea Breeze");
        tag.setField(FieldKey.ARTIST, "Local Band");
        tag.setField(FieldKey.ALBUM, "Home Tapes");
        // Writes the tags back into the file on disk.
        audio.commit();

        // The host's media player decodes nothing: every source prepares at once and plays 2 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The app starts only after the file and media info are in place.
        MainHolderActivity main = AppHarness.startApp().get();
        main.showFragment(LocalMusicHolderFragment.class);
        // All three tag values must be shown as separate texts on the screen.
        assertTrue(AppHarness.await(() -> texts(main.getCurrentFragment().getView())
                .containsAll(Arrays.asList("Sea Breeze", "Local Band", "Home Tapes")), 10));

        // A tap selects the row; the action bar's play button plays it from its file.
        View root = main.getCurrentFragment().getView();
        // Starts from the title's text view and climbs parents until it reaches the row whose id
        // is `checkable_layout`.
        View row = textView(root, "Sea Breeze");
        while (row.getId() != R.id.checkable_layout) {
            row = (View) row.getParent();
        }
        // Clicking the row selects it; the play button then acts on the selection.
        row.performClick();
        ((View) textView(root, main.getString(R.string.action_button_play)).getParent()).performClick();
        // The host starts the playback service the app asks for.
        Robolectric.buildService(MediaPlaybackService.class,
                MyAlbumJobTest.startedService(main.getApplication(), MediaPlaybackService.class)).create().startCommand(0, 1);
        // `getInstance` is null until the service has been created, so it is checked before the
        // state.
        assertTrue(AppHarness.await(() -> PlaybackService.getInstance() != null
                && PlaybackService.getInstance().getPlaybackState() == PlaybackState.STARTED, 10));
        // The current play list entry must be the local track, not a catalogue one.
        assertEquals("Sea Breeze", PlayListManager.getTrack(PlayListManager.getCurrentIndex()).getTrack().getTitle());
        // The path shows the track plays from the written file itself.
        assertEquals(file.getAbsolutePath(),
                PlayListManager.getTrack(PlayListManager.getCurrentIndex()).getTrack().getStringValue("localMusicUrl"));
    }

    /** The first text view under a view that shows the given text, or null. */
    static TextView textView(View view, String text) {
        // Depth-first pre-order search; `contentEquals` compares the CharSequence, styled or not,
        // without converting it to a String first.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Also reached for non-TextView leaves and for groups with no match.
        return null;
    }

    /** A tone as an 8-bit mono 8 kHz WAV file of the given seconds. */
    static byte[] wav(int seconds) {
        // 8000 samples per second of 8-bit mono, so one byte per sample.
        int samples = 8000 * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R'); out.write('I'); out.write('F'); out.write('F');
        // RIFF size is the file length minus 8: the 36 bytes after this field up to the data, plus
        // the samples.
        le(out, 36 + samples, 4);
        out.write('W'); out.write('A'); out.write('V'); out.write('E');
        out.write('f'); out.write('m'); out.write('t'); out.write(' ');
        // fmt chunk of 16 bytes: PCM format 1, one channel, 8000 Hz, byte rate 8000 (8000 × 1
        // channel × 1 byte), block align 1, 8 bits per sample.
        le(out, 16, 4); le(out, 1, 2); le(out, 1, 2); le(out, 8000, 4); le(out, 8000, 4); le(out, 1, 2); le(out, 8, 2);
        out.write('d'); out.write('a'); out.write('t'); out.write('a');
        // Data chunk length equals the sample count, so the header totals 44 bytes.
        le(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            // Unsigned 8-bit samples centre on 128; a 440 Hz sine of amplitude 60 keeps every
            // value between 68 and 188 (i = 0 gives 128).
            out.write(128 + (int) (60 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return out.toByteArray();
    }

    /**
     * Writes `value` little-endian in `bytes` bytes.
     */
    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            // Shift binds tighter than `&`, so this is `(value >> 8i) & 0xff`; for example 8000
            // (0x1F40) with 4 bytes gives 0x40, 0x1F, 0x00, 0x00.
            out.write(value >> (8 * i) & 0xff);
        }
    }
}
