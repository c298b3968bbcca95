/*
 * Adds a checked flag held in this view to IndependentStateImageView and exposes it as
 * state_checked in the drawable state, so state-list drawables can show checked and unchecked
 * images.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

public class CheckableIndependentStateImageView extends IndependentStateImageView implements Checkable {

    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
    private boolean checked;

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so state_checked fits when merged in.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is refreshed only on a real change; toggle also goes through here.
        if( this.checked != checked ) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public CheckableIndependentStateImageView(Context context) {
        super(context);
    }

    public CheckableIndependentStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableIndependentStateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
