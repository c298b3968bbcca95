/*
 * Extends StateListDrawable to turn each accepted state change into a touch phase and report it,
 * together with the stored drawable, to a StateDrawableApplier; nothing is classified or reported
 * while no applier is set.
 */
package com.nhn.android.music.tag.ui.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;

public class TagStateListDrawable extends StateListDrawable {

    /**
     * Window in milliseconds on the uptime clock that separates a quick tap from a held press.
     */
    private static final int TOUCH_DELAY = 200;

    private Drawable drawable;
    private StateDrawableApplier listener;
    private State state;
    private long lastStateChangeTime;

    public void setPressedColor(int sourceColor) {
        // The pressed color is currently not applied.
    }

    private boolean containsPressedState(int[] states) {
        for (int state : states) {
            if (state == android.R.attr.state_pressed) {
                return true;
            }
        }
        return false;
    }

    private boolean isRecentlyChanged() {
        return lastStateChangeTime + TOUCH_DELAY > SystemClock.uptimeMillis();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean isChanged = super.onStateChange(state);
        if (isChanged && listener != null) {
            boolean isPressed = containsPressedState(state);
            // A press within 200 ms of the previous change becomes IGNORE, and a release less than
            // 200 ms after DOWN becomes CLICK; pressing at 0 and releasing at 150 gives CLICK,
            // releasing at 500 gives UP, and anything else resets to NONE.
            if (this.state != State.DOWN && isPressed) {
                this.state = isRecentlyChanged() ? State.IGNORE : State.DOWN;
            } else if (this.state == State.DOWN && !isPressed) {
                this.state = isRecentlyChanged() ? State.CLICK : State.UP;
            } else {
                this.state = State.NONE;
            }
            // Stamped on every reported change, including NONE and IGNORE, so the window always
            // runs from the latest change.
            lastStateChangeTime = SystemClock.uptimeMillis();

            this.listener.applyState(drawable, this.state);
        }

        return isChanged;
    }

    public enum State {
        NONE, DOWN, UP, CLICK, IGNORE
    }
}
