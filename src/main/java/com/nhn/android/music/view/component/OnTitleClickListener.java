/*
 * Callback for taps on a title bar item; a true result tells TitleViewHelper to skip its default
 * action.
 */
package com.nhn.android.music.view.component;

public interface OnTitleClickListener {
    public boolean onClick(TitleView.ItemType item);
}
