/*
 * Wraps AppCompatImageView so that a FocusStrokeDrawer created for this view receives its
 * will-not-draw, focus and size changes and gets two chances to draw. Each call is made after the
 * superclass has handled the event.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import com.nhn.android.music.utils.FocusStrokeDrawer;

public class FocusStrokeImageView extends AppCompatImageView {
    /**
     * Field initializers run only after the superclass constructor returns, so an override called
     * during construction would see null here; every hook checks for that.
     */
    private FocusStrokeDrawer focusStroke = FocusStrokeDrawer.create(this);

    public FocusStrokeImageView(Context context) {
        this(context, null);
    }

    public FocusStrokeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusStrokeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWillNotDraw(boolean willNotDraw) {
        super.setWillNotDraw(willNotDraw);
        if (focusStroke != null) {
            focusStroke.onFocusChanged(this, willNotDraw);
        }
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        // Super runs first, so the drawer's output lands over both the image and the view's
        // foreground.
        super.onDrawForeground(canvas);
        if (focusStroke != null) {
            focusStroke.draw(this, canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This runs after the image is drawn but before onDrawForeground, so drawOverlay's output
        // sits under the foreground and under whatever draw paints.
        super.onDraw(canvas);
        if (focusStroke != null) {
            focusStroke.drawOverlay(this, canvas);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (focusStroke != null) {
            focusStroke.onViewScrolled(this, gainFocus, direction, previouslyFocusedRect);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (focusStroke != null) {
            focusStroke.updateBounds(this, false, w, h, oldw, oldh);
        }
    }
}
