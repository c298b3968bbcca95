/*
 * Static entry points for equalizer screens. They open the in-app settings activity, open the
 * system audio-effect control panel, or show a dialog that lets the user choose between the two.
 * The dialog passes the chosen EqualizerType to applySelectedType, which calls one of the two
 * launchers.
 */
package com.nhn.android.music.player.eq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;

import com.nhn.android.music.utils.PushPackageChecker;

public class EqualizerLauncher {
    public static void startSettingsActivity(Context context) {
        context.startActivity(new Intent(context, EqualizerSettingsActivity.class));
    }

    public static void openSystemEqualizer(Context context) {
        Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        // Starts the panel only when some activity resolves the intent, so a device without one
        // does nothing instead of throwing.
        if (null != intent.resolveActivity(context.getPackageManager())) {
            context.startActivity(intent);
        }
    }

    public static boolean isSoundAliveInstalled() {
        // Delegates to PushPackageChecker with a fixed package name.
        return PushPackageChecker.isPackageEnabled("com.sec.android.app.soundalive");
    }

    public static void showEqualizerDialog(final Activity activity) {
        EqualizerDialog dialog = new EqualizerDialog(activity, type -> applySelectedType(activity, type));
        dialog.show();
    }

    private static void applySelectedType(final Activity activity, final EqualizerType type) {
        switch (type) {
            case NAVER_MUSIC_EQ:
                startSettingsActivity(activity);
                break;
            case SOUND_ALIVE:
                openSystemEqualizer(activity);
                break;
            // Any other type is ignored and the dialog choice has no effect.
            default:
                break;
        }
    }
}
