/*
 * Base for header rows in selection lists: it stores an ItemClickListener for subclasses and makes
 * each subclass show the select-all button's selected state.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class AbsSelectionHeaderView extends LinearLayout {

    /**
     * Null until setCallback is called.
     */
    protected ItemClickListener callback;

    public AbsSelectionHeaderView(Context context) {
        super(context);
    }

    public AbsSelectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(ItemClickListener listener) {
        this.callback = listener;
    }

    public abstract void setSelectAllButtonSelected(boolean isSelected);
}
