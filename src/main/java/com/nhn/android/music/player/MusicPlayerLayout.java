/*
 * A RelativeLayout that can paint a background fill from stroke style attributes and that watches
 * every touch for a fast downward fling. Each event reaches the gesture detector in
 * dispatchTouchEvent before any child sees it. A qualifying fling goes to the GestureHandler set
 * through setOnGestureListener, and if the handler returns true the event is consumed.
 */
package com.nhn.android.music.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.nhn.android.music.utils.StrokeHelper;

public class MusicPlayerLayout extends RelativeLayout {
    private StrokeHelper strokeHelper;

    private GestureDetectorCompat gestureDetector;

    int maxFlingVelocity;

    GestureHandler gestureListener;

    public MusicPlayerLayout(Context context) {
        this(context, null);
    }

    public MusicPlayerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper is created and drawing is turned on only when stroke attributes are present.
        // Otherwise the layout keeps the ViewGroup default of skipping onDraw.
        if (StrokeHelper.hasStrokeAttributes(context, attrs, defStyleAttr)) {
            strokeHelper = new StrokeHelper(StrokeHelper.readStyle(context, attrs, defStyleAttr));
            setWillNotDraw(false);
        }

        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent downEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
                // A positive velocityY means a downward fling, and it must exceed a third of the
                // system maximum, using integer division. With a maximum of 8000 px/s the
                // threshold is 2666.
                if (velocityY > (maxFlingVelocity / 3)) {
                    if (gestureListener != null) {
                        // The handler's result decides whether the fling is consumed; with no
                        // handler set it never is.
                        return gestureListener.onHandleGesture();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void setWillNotDraw(boolean willNotDraw) {
        super.setWillNotDraw(willNotDraw);
        // Redraws once when drawing is switched off.
        if (willNotDraw) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (willNotDraw()) {
            return;
        }

        // A transparent fill is skipped, since it would paint nothing.
        if (strokeHelper != null && strokeHelper.getFillColor() != Color.TRANSPARENT) {
            strokeHelper.drawFill(canvas);
        }
    }

    public void setOnGestureListener(GestureHandler listener) {
        this.gestureListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events the detector handles never reach the children.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (strokeHelper != null) {
            // Keeps the fill bounds equal to the full view size, so drawFill covers the new size.
            strokeHelper.updateBounds(0, 0, w, h);
        }
    }
}
