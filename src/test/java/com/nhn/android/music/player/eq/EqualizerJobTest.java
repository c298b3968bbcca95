package com.nhn.android.music.player.eq;

import static com.nhn.android.music.playback.PlaybackHarness.await;
import static com.nhn.android.music.playback.PlaybackHarness.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.Equalizer;
import android.os.SystemClock;
import android.support.v4.graphics.ColorUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackHarness;
import com.nhn.android.music.playback.multitracker.EqualizerAdapter;
import com.nhn.android.music.player.MusicPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

/**
 * The equalizer screen, opened from the player's button: a band moved changes that band's level, on
 * the device's equalizer too (and switches the equalizer on), the bands are saved as a preset of the
 * user's (not without a name), and that preset chosen from the list after another move brings the
 * level back, the edit panel naming it one of the user's own; Reset flattens the bands, after a
 * preset of the device's too, and they stay flat when the effects are made anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlaybackHarness.WavMediaPlayer.class, EqualizerJobTest.DeviceEqualizer.class})
public class EqualizerJobTest {

    /** The device's equalizer: five bands of -15..+15 dB, flat at first, and presets Flat and Bass. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        private static final String[] PRESETS = {"Flat", "Bass"};
        private static final short[][] PRESET_LEVELS = {{0, 0, 0, 0, 0}, {600, 300, 0, 0, 0}};
        @RealObject
        private Equalizer device;

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            ByteBuffer value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
            switch (param.duplicate().order(ByteOrder.nativeOrder()).getInt(0)) {
                case 1: // PARAM_LEVEL_RANGE
                    return Optional.of(ByteBuffer.wrap(value.putShort((short) -1500).putShort((short) 1500).array()));
                case 2: // PARAM_BAND_LEVEL
                    return Optional.of(ByteBuffer.wrap(value.putShort((short) 0).array(), 0, 2).slice());
                case 3: // PARAM_CENTER_FREQ (milliHertz)
                    return Optional.of(ByteBuffer.wrap(value.putInt(60000 << (2 * param.duplicate().order(ByteOrder.nativeOrder()).getInt(4))).array()));
                case 7: // PARAM_GET_NUM_OF_PRESETS
                    return Optional.of(ByteBuffer.wrap(value.putShort((short) PRESETS.length).array(), 0, 2).slice());
                case 8: // PARAM_GET_PRESET_NAME
                    return Optional.of(ByteBuffer.wrap(PRESETS[param.duplicate().order(ByteOrder.nativeOrder()).getInt(4)].getBytes(StandardCharsets.ISO_8859_1)));
                case 9: // PARAM_PROPERTIES: the preset in use (PARAM_CURRENT_PRESET), the band count, the levels
                    short current = device.getCurrentPreset();
                    ByteBuffer properties = ByteBuffer.allocate(14).order(ByteOrder.nativeOrder()).putShort(current).putShort((short) 5);
                    for (short level : PRESET_LEVELS[current]) {
                        properties.putShort(level);
                    }
                    return Optional.of(ByteBuffer.wrap(properties.array()));
                default:
                    return super.getDefaultParameter(param);
            }
        }
    }

    private static View band(EqualizerSettingsActivity screen, int band) {
        ViewGroup fader = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.eq_panel)).getChildAt(band);
        return ((ViewGroup) fader.getChildAt(0)).getChildAt(0);
    }

    /**
     * Drags a band's slider by its thumb (pressing there writes nothing) to the given part of its
     * height (0 is the top).
     */
    private static void slide(View slider, float to) throws Exception {
        SeekBar bar = (SeekBar) slider;
        float thumb = bar.getHeight() - bar.getPaddingBottom()
                - (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom()) * bar.getProgress() / (float) bar.getMax();
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, thumb, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, slider.getHeight() * to, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, slider.getHeight() * to, 0));
        await(() -> false, 1);
    }

    /** The band's level on the device's equalizer, the effect that the app's equalizer drives. */
    private static short deviceLevel(EqualizerAdapter equalizer, int band) {
        return ReflectionHelpers.<Equalizer>getField(equalizer, "equalizer").getBandLevel((short) band);
    }

    /** The page of the preset list whose first preset row is the given one. */
    private static ListView presetPage(ViewGroup pages, String first) {
        ListView found = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            ListView page = (ListView) pages.getChildAt(i);
            if (page.getChildCount() > 1 && first.equals(((TextView) page.getChildAt(1).findViewById(R.id.title)).getText().toString())) {
                found = page;
            }
        }
        return found;
    }

    @Test
    public void bandMovedSavedAsPresetAndChosenBack() throws Exception {
        ActivityController<MainHolderActivity> app = PlaybackHarness.startApp();
        PlaybackHarness.listen(app, "301");
        assertTrue(playing("301"));
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, MusicPlayerActivity.createIntent(app.get())).setup().get();
        player.findViewById(R.id.eq_btn).performClick();
        Intent started = shadowOf(player).getNextStartedActivity();
        assertEquals(EqualizerSettingsActivity.class.getName(), started.getComponent().getClassName());
        EqualizerSettingsActivity screen = Robolectric.buildActivity(EqualizerSettingsActivity.class, started).setup().get();
        EqualizerAdapter equalizer = PlaybackControl.getMultiTrackerPlayer();
        // Close carries its word, which reads on the screen.
        TextView close = (TextView) ((ViewGroup) screen.findViewById(R.id.btn_close).getParent()).getChildAt(1);
        int back = ((ColorDrawable) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor();
        assertTrue("Close reads", close.isShown() && ColorUtils.calculateContrast(close.getCurrentTextColor(), back) >= 4.5);

        // Moving a band while the equalizer is off switches it on.
        assertFalse(equalizer.isPlaying());
        slide(band(screen, 1), 0.25f);
        assertTrue(equalizer.isPlaying());
        short raised = equalizer.getBandLevels()[1];
        assertTrue("raised " + raised, raised > 0);
        assertEquals(raised, deviceLevel(equalizer, 1));

        screen.findViewById(R.id.save_user_eq_btn).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        assertFalse("no name yet", save.findViewById(R.id.btn_confirm).isEnabled());
        ((EditText) save.findViewById(R.id.text)).setText("Mine");
        // Typed text shows Clear, with its word below it.
        View clear = save.findViewById(R.id.btn_delete_all);
        assertTrue(clear.isShown() && ((ViewGroup) clear.getParent()).getChildAt(1).isShown());
        save.findViewById(R.id.btn_confirm).performClick();
        await(() -> false, 1);
        TextView preset = screen.findViewById(R.id.preset_btn);
        assertEquals("Mine", preset.getText().toString());

        slide(band(screen, 1), 0.75f);
        assertTrue(equalizer.getBandLevels()[1] < 0);
        assertEquals(equalizer.getBandLevels()[1], deviceLevel(equalizer, 1));
        preset.performClick();
        screen.findViewById(R.id.eq_edit_tab_usersetting).performClick();
        await(() -> false, 1);
        ViewGroup pages = screen.findViewById(R.id.eq_edit_pager);
        ListView mine = presetPage(pages, "Mine");
        mine.performItemClick(mine.getChildAt(1), 1, mine.getItemIdAtPosition(1));
        await(() -> false, 1);
        assertEquals(raised, equalizer.getBandLevels()[1]);
        assertEquals("Mine", preset.getText().toString());
        // Edit heads the user's presets with the one in use as one of the user's own.
        mine.getChildAt(0).performClick();
        TextView kind = screen.findViewById(R.id.eq_edit_title_setting_type);
        assertTrue(kind.isShown());
        assertEquals(screen.getString(R.string.eq_edit_title_my_eq), kind.getText().toString());
        screen.onBackPressed();

        // Back closes the preset list; Reset flattens every band.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.eq_reset_btn).performClick();
        for (short level : equalizer.getBandLevels()) {
            assertEquals(0, level);
        }

        // A preset of the device's, then Reset: the bands stay flat when the effects are made anew
        // from what was stored.
        preset.performClick();
        await(() -> false, 1);
        ListView device = presetPage(pages, "Bass");
        device.performItemClick(device.getChildAt(1), 1, device.getItemIdAtPosition(1));
        await(() -> false, 1);
        assertEquals("Bass", preset.getText().toString());
        assertEquals(600, equalizer.getBandLevels()[0]);
        screen.onBackPressed();
        screen.findViewById(R.id.eq_reset_btn).performClick();
        equalizer.stop();
        for (short level : equalizer.getBandLevels()) {
            assertEquals(0, level);
        }
    }
}
