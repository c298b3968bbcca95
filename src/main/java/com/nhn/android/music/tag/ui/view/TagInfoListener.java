package com.nhn.android.music.tag.ui.view;

/**
 * Receives count, flag and text changes from a tag info view.
 */
public interface TagInfoListener {
    void onCountChanged(int count);
    void onFlagChanged(boolean flag);
    void onTextChanged(String text);
}
