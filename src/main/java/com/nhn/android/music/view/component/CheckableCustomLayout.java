/*
 * Delegates its checked state to one descendant named by the "checkable" attribute in the app
 * namespace, looking that view up by id on every check, set and toggle. Its drawable state gains
 * state_checked whenever that child reports checked, and setChecked and toggle report the child's
 * resulting state to a ToggleListener.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

public class CheckableCustomLayout extends FocusStrokeRelativeLayout implements Checkable {

    /**
     * Holds only the result of the latest lookup; each method searches by id again before using
     * it.
     */
    private Checkable checkable;
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
    /**
     * 0 when the attribute is absent; then isChecked reports false and setChecked and toggle do
     * nothing.
     */
    private int checkableResId;
    private ToggleListener listener;

    public CheckableCustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attrs is read directly, so this view must be built with a non-null attribute set, as
        // when inflated from XML.
        checkableResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "checkable", 0);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public boolean isChecked() {
        if (checkableResId == 0) {
            return false;
        }

        checkable = (Checkable) findViewById(checkableResId);
        if (checkable == null) {
            return false;
        } else {
            return checkable.isChecked();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Returns when the child already has the requested state, so no refresh or listener call
        // happens for a no-op.
        if (isChecked() == checked) {
            return;
        }
        if (checkableResId == 0) {
            return;
        }

        checkable = (Checkable) findViewById(checkableResId);
        if (checkable == null) {
            return;
        }
        checkable.setChecked(checked);

        refreshDrawableState();

        if (listener != null) {
            // The listener gets the state read back from the child, not the argument.
            listener.onToggle(isChecked());
        }
    }

    @Override
    public void toggle() {
        if (checkableResId == 0) {
            return;
        }

        checkable = (Checkable) findViewById(checkableResId);
        if (checkable == null) {
            return;
        }
        checkable.toggle();

        if (listener != null) {
            listener.onToggle(isChecked());
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        // Pressed goes only to children with duplicateParentState enabled; other children keep
        // their own pressed state.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.isDuplicateParentStateEnabled()) {
                child.setPressed(pressed);
            }
        }
    }

    public void setOnCheckedChangeListener(ToggleListener listener) {
        this.listener = listener;
    }
}
