/*
 * Wraps RelativeLayout so that a FocusStrokeDrawer created for this view receives its
 * will-not-draw, focus and size changes and gets two chances to draw. Each call is made only after
 * the superclass has handled the event.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import com.nhn.android.music.utils.FocusStrokeDrawer;

public class FocusStrokeRelativeLayout extends RelativeLayout {
    /**
     * Field initializers run only after the superclass constructor returns, so an override called
     * during construction would see null here; every hook checks for that.
     */
    private FocusStrokeDrawer focusStroke = FocusStrokeDrawer.create(this);

    public FocusStrokeRelativeLayout(Context context) {
        this(context, null);
    }

    public FocusStrokeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusStrokeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The foreground pass follows the children, so whatever the drawer paints here lies on top
        // of them.
        super.onDrawForeground(canvas);
        if (focusStroke != null) {
            focusStroke.draw(this, canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw precedes the children's drawing, so drawOverlay's output ends up underneath the
        // children, unlike the output of draw.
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
