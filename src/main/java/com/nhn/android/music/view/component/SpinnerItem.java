/*
 * One spinner option: text, an optional string resource, a label and a selected flag.
 */
package com.nhn.android.music.view.component;

import android.support.annotation.StringRes;

/**
 * 팝업 스피너 아이템
 *
 */
public class SpinnerItem {
    String label;
    String text;
    Boolean selected;
    int stringRes;

    /**
     * Stores the given text in text, not label. A positive stringRes takes precedence when the
     * item is shown.
     */
    SpinnerItem(String text, @StringRes int stringRes, Boolean selected) {
        this.text = text;
        this.stringRes = stringRes;
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public String getLabel() {
        return label;
    }

    public Boolean getSelected() {
        return selected;
    }

    public int getStringRes() {
        return stringRes;
    }
}
