/*
 * Upright seek bar made from AppCompatSeekBar by swapping the axes at each stage. Measuring and
 * size changes pass width and height to the parent swapped, and drawing rotates the canvas. Touch
 * handling replaces the parent's and maps y to progress. Drags report to a VerticalSeekBarListener
 * in the order start, changes, stop. The parent therefore always works as if horizontal, along a
 * track as long as this view is tall.
 */
package com.nhn.android.music.view.component.verticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Seek bar standing upright, its minimum at the bottom: a SeekBar laid out with width and height
 * swapped and drawn turned by -90 degrees, with touches mapped along its height.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * Set through the overload that takes a VerticalSeekBarListener; it may stay null, so every
     * callback checks for that first.
     */
    private VerticalSeekBarListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekBarChangeListener(VerticalSeekBarListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent sizes its track from the width it is given, so it receives the view's height
        // as its width.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The parent measures against swapped specs and returns a horizontal bar's size, which is
        // swapped back so the view reports a tall, narrow size.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 turns the parent's left-to-right drawing upward from the origin, above
        // the top edge; the translate by -getHeight() maps its start to the bottom edge and its
        // end to the top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    /**
     * Keeps the drawn thumb in step when the progress is set from code.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false and consumes none of the gesture.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag once the finger moves
                    // vertically.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                // The up position is applied before pressed is cleared and the stop callback runs,
                // so the listener sees the final value first.
                trackTouch(event);
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void trackTouch(MotionEvent event) {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or when padding fills the view, there is no track to map onto, so the
        // touch is ignored.
        if (available <= 0) {
            return;
        }
        float fromBottom = getHeight() - getPaddingBottom() - event.getY();
        // Progress counts up from the bottom padding edge and is clamped to 0..max. With height
        // 200, paddings 10 and max 100, a touch at y 100 gives fromBottom 90 of 180, scale 0.5 and
        // progress 50. Touches below or above the track give 0 or max.
        float scale = Math.max(0f, Math.min(1f, fromBottom / available));
        int progress = Math.round(scale * getMax());
        // Only a real change calls setProgress and the listener, so moves within one step stay
        // silent.
        if (progress != getProgress()) {
            setProgress(progress);
            if (listener != null) {
                listener.onProgressChanged(this, progress, true);
            }
        }
    }
}
