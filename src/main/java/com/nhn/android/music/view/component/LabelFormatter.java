/*
 * Turns a progress value into the label string displayed for it.
 */
package com.nhn.android.music.view.component;

/**
 * Text shown above a LabeledSeekBar's thumb for a progress value.
 */
public interface LabelFormatter {
    String getLabel(int progress);
}
