/*
 * Takes the first positive height as a baseline and, after every later size change, posts a
 * callback telling the listener whether the height now differs from that baseline. resetHeight
 * clears the baseline so that the next positive height becomes the new one.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 이전 측정과 사이즈가 다르면 소프트키패드가 올라온것으로 판단, VisibilityListener 를 호출한다.
 */
public class SizeDetectableLinearLayout extends LinearLayout {
    /**
     * -1 means no baseline has been recorded yet.
     */
    private int lastHeight = -1;
    VisibilityListener softKeyListener;

    public SizeDetectableLinearLayout(Context context) {
        super(context);
    }

    public SizeDetectableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, no baseline is recorded either, so the first height seen after a
        // listener is set becomes the baseline.
        if (softKeyListener == null) {
            return;
        }

        if (lastHeight == -1 && h > 0) {
            lastHeight = h;
        }
        // Captured as a final value now, because lastHeight can change before the posted runnable
        // runs.
        final boolean heightChanged = lastHeight != h;

        // Posted to the view's message queue, so the listener runs after onSizeChanged returns
        // instead of in the middle of layout.
        post(new Runnable() {
            @Override
            public void run() {
                if (heightChanged) {
                    softKeyListener.onVisible(true);
                }
                else {
                    softKeyListener.onVisible(false);
                }
            }
        });
    }

    public void setOnSoftKeyVisibleListener(VisibilityListener listener) {
        this.softKeyListener = listener;
    }

    public void resetHeight() {
        lastHeight = -1;
    }
}
