/*
 * Declares the equalizer settings API used by EqualizerPlayer, covering presets, band levels, bass
 * boost, virtualizer and change callbacks. Every method here is a no-op or returns a fixed
 * default: null for objects, 0 for numbers and false for flags. Callers therefore see no presets,
 * no bands, an unsupported equalizer and a non-playing state. addCallback keeps no reference and
 * notifyChanged does nothing, so registered listeners are never called, and EqualizerPlayer's
 * setPreset and reset calls store nothing.
 */
package com.nhn.android.music.playback.multitracker;

import java.util.ArrayList;

public class EqualizerAdapter {
    public void setPresetName(String name) {
    }

    public void setPresetLabels(String key, String name) {
    }

    /**
     * Returns null for every key, so callers must handle a missing preset.
     */
    public EqualizerPreset getPreset(String key) {
        return null;
    }

    public void reset() {
    }

    public void setPresetBands(String key, String name, short[] bands) {
    }

    public boolean isDirty() {
        return false;
    }

    public void addCallback(PlayerCallback presetListener) {
    }

    public void notifyChanged() {
    }

    public void removeCallback(PlayerCallback presetListener) {
    }

    public void removePreset(String key) {
    }

    public void setEnabled(boolean enabled) {
    }

    public short getMinBandLevel() {
        return 0;
    }

    public short getMaxBandLevel() {
        return 0;
    }

    public void setBandLevelRange(short minBandLevelRange, short maxBandLevelRange,
            boolean isDirty) {
    }

    public short getBandCount() {
        return 0;
    }

    public short getBandLevelRange() {
        return 0;
    }

    public void setBandEnabled(short band, boolean enabled) {
    }

    /**
     * Returns null rather than an empty array, so code that indexes the result needs a null check.
     */
    public short[] getBandLevels() {
        return null;
    }

    public void setBandLevel(short band) {
    }

    public int getCurrentPreset() {
        return 0;
    }

    public void setPreset(int preset) {
    }

    public String getPresetName() {
        return null;
    }

    public ArrayList<String> getPresetNames() {
        return null;
    }

    public String getPresetKey() {
        return null;
    }

    public void save() {
    }

    public void stop() {
    }

    public String getBandName(short band) {
        return null;
    }

    public int getNumBands() {
        return 0;
    }

    public boolean isPlaying() {
        return false;
    }

    public boolean isSupported() {
        return false;
    }

    public short getVirtualizer() {
        return 0;
    }

    public boolean isBassBoostEnabled() {
        return false;
    }

    public short getBassBoost() {
        return 0;
    }

    public void setBassBoost(short bassBoost) {
    }

    public int getBandLevel(short band) {
        return 0;
    }

    public short getBandGain(short band) {
        return 0;
    }

    public void setBandGain(short band, boolean isDirty) {
    }
}
