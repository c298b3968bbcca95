/*
 * Callback contract that receives a new width and height as two ints.
 */
package com.nhn.android.music.view.component;

public interface DimensionChangeListener {
    void onDimensionChanged(int width, int height);
}
