/*
 * Contract for equalizer control: pick a named preset, reset, or set one band's level.
 */
package com.nhn.android.music.player.eq;

public interface EqualizerController {
    void setPreset(final String presetName);

    void reset();

    void setBandLevel(final short band);
}
