/*
 * Single callback without arguments; a listener reads the new text from the view itself.
 */
package com.nhn.android.music.view.component;

/**
 * Called when a CustomTextView's text changes length.
 */
public interface OnTextChangedListener {
    void onTextChanged();
}
