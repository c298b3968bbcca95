/*
 * Persists equalizer settings. Flags and strengths go through PreferenceHelper, while user presets
 * live in the private SharedPreferences file "my_eq_list", one string per key in the form
 * name:time:level:level. savePreset writes that string and marks the key as the current preset.
 * loadPresets parses every entry back into EqualizerPreset objects in the caller's map. For
 * example, name "Rock", time 1000 and levels {300, -200} are stored as "Rock:1000:300:-200".
 */
package com.nhn.android.music.playback.multitracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.controller.PreferenceHelper;

import java.util.Map;

public class EqualizerPreferences {

    public static boolean isEqualizerEnabled() {
        return PreferenceHelper.getInstance().isEqEnabled();
    }

    public static void setEqualizerEnabled(boolean enabled) {
        PreferenceHelper.getInstance().setEqEnabled(enabled);
    }

    public static short getPreferredBassBoost() {
        // The stored int is narrowed to short, so values outside the short range wrap.
        return (short) PreferenceHelper.getInstance().getBassBoost();
    }

    public static short getPreferredVirtualizer() {
        return (short) PreferenceHelper.getInstance().getVirtualizer();
    }

    public static String getLastPresetName() {
        return PreferenceHelper.getInstance().getEqPresetName();
    }

    public static void saveCurrentPresetName(String key) {
        PreferenceHelper.getInstance().setEqPresetName(key);
    }

    public static void savePreset(String key, String name, short[] levels, long time) {
        // Any null argument aborts the save, leaving both the stored presets and the current
        // preset name unchanged.
        if (key == null || name == null || levels == null) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(name)
                .append(":")
                .append(time);

        // Each level is prefixed with a colon. A colon inside the name would be read back as
        // another separator and shift the time and levels.
        for (short level : levels) {
            stringBuilder.append(":")
                    .append(level);
        }

        SharedPreferences settings = MusicApplication.getAppContext()
                .getSharedPreferences("my_eq_list", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, stringBuilder.toString());
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        editor.apply();

        saveCurrentPresetName(key);
    }

    public static void loadPresets(Map<String, EqualizerPreset> settings) {
        if (settings == null) {
            throw new IllegalArgumentException("settings is null");
        }
        // The map is cleared before reading, so presets absent from storage disappear from it.
        settings.clear();

        SharedPreferences preferences = MusicApplication.getAppContext()
                .getSharedPreferences("my_eq_list", Context.MODE_PRIVATE);

        Map<String, ?> elements = preferences.getAll();
        for (Map.Entry<String, ?> entry : elements.entrySet()) {
            String key = entry.getKey();
            String value = (String) entry.getValue();
            if (key == null || value == null) {
                continue;
            }

            String presetName = parsePresetName(value);
            long savedTime = parseSavedTime(value);
            short[] bandLevels = parseBandLevels(value);
            // Entries with an empty name or unparsable levels are dropped, while an unparsable
            // time only yields 0.
            if (!TextUtils.isEmpty(presetName) && bandLevels != null) {
                Equalizer.Settings temp = new Equalizer.Settings();
                temp.bandLevels = bandLevels;
                settings.put(key, new EqualizerPreset(presetName, temp, savedTime));
            }
        }
    }

    private static long parseSavedTime(String value) {
        long saveTime = 0;
        try {
            String[] split = value.split(":");
            // A missing or non-numeric second field is caught and leaves the time at 0.
            saveTime = Long.parseLong(split[1]);
        } catch (Exception e) {
        }
        return saveTime;
    }

    private static String parsePresetName(String value) {
        try {
            String[] split = value.split(":");
            return split[0];
        } catch (Exception e) {
            return null;
        }
    }

    private static short[] parseBandLevels(String value) {
        // Levels start at the third field, so "Rock:1000:300:-200" gives {300, -200} and
        // "Rock:1000" gives an empty array. With fewer than two fields, the negative array size is
        // caught and null is returned, as it is for any level that is not a valid short.
        String[] split = value.split(":");
        try {
            short[] bandLevels = new short[split.length - 2];
            for (int i = 2; i < split.length; i++) {
                bandLevels[i - 2] = Short.parseShort(split[i]);
            }
            return bandLevels;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void deletePreset(String key) {
        // Null or empty keys are ignored, and deleting leaves the saved current preset name
        // untouched.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences preferences = MusicApplication.getAppContext()
                .getSharedPreferences("my_eq_list", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void setVirtualizerStrength(short strength) {
        PreferenceHelper.getInstance().setPrefferdVirtualizerSettings(strength);
    }

    public static void setBassBoostStrength(short strength) {
        PreferenceHelper.getInstance().setPrefferdBassBoostSettings(strength);
    }

    public static int getEqPreset() {
        return PreferenceHelper.getInstance().getEqPreset();
    }

    public static void setEqPreset(int eqPreset) {
        PreferenceHelper.getInstance().setPrefferdEqPreset(eqPreset);
    }

}
