/*
 * Callback contract for VerticalSeekBar drags; the bar passes itself to each method and calls them
 * in the order start, progress, stop.
 */
package com.nhn.android.music.view.component.verticalseekbar;

/**
 * Changes of a VerticalSeekBar, as SeekBar.OnSeekBarChangeListener reports them for a horizontal
 * one.
 */
public interface VerticalSeekBarListener {
    void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(VerticalSeekBar seekBar);

    void onStopTrackingTouch(VerticalSeekBar seekBar);
}
