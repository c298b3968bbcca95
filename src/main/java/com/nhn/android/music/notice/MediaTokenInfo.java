/*
 * Immutable style values for drawing one media token: text size, normal and selected colors, a
 * background drawable and the label text, all fixed at construction.
 */
package com.nhn.android.music.notice;

import android.graphics.drawable.Drawable;

/**
 * Span marking a media token in a rich text: it is drawn as a labelled box with its own size,
 * colors and background.
 */
public class MediaTokenInfo {
    private final int textSize;
    private final int color;
    private final int selectedColor;
    /**
     * The Drawable is held by reference, so changes to it, such as its bounds, show in every token
     * that shares it.
     */
    private final Drawable background;
    private final String label;

    public MediaTokenInfo(int textSize, int color, int selectedColor, Drawable background, String label) {
        this.textSize = textSize;
        this.color = color;
        this.selectedColor = selectedColor;
        this.background = background;
        this.label = label;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getColor() {
        return color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public String getLabel() {
        return label;
    }
}
